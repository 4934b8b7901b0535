/*
 * Shows risk-source counts and a pie chart of active risks by level on a home card, and opens the
 * risk-source list page when the card is tapped. initView loads ConfigsInfoList from SharedPrefs
 * and binds the three counts and the PieView. It then sets the pie display options and either
 * requests the home statistics or, with no login or network, shows zeros and hides the pie. On
 * success, MyGsonCallBack_HS writes the risk counts and builds one coloured slice for each
 * non-zero level, with each slice sized as that level's share of the sum. The tap handler reads
 * infoList when the tap happens, so it uses the list that initView loaded.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.HomeStatisticsBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.PieHelper;
import com.veltarex.appPlatform.ui.views.PieView;
import com.veltarex.service.dr._html5.ConfigsInfoList;
import com.veltarex.service.dr._my.UPMy;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;

import java.util.ArrayList;

import lecho.lib.hellocharts.model.PieChartData;

/**
 * 风险源Fragment
 */
public class SafeRiskFragment extends AbsBaseFragment {

    /**
     * This is the chart that the callback fills and shows or hides, depending on whether a result
     * arrived.
     */
    private PieView mPieChart;
    /**
     * The options for this chart data are set in initPieChart, but the callback passes its slices
     * to mPieChart.setDate and does not use this object.
     */
    private PieChartData mPieChardata;
    private TextView mTv_month_total;
    private TextView mTv_year_total;
    private TextView mTv_total;

    /**
     * This cache handle is kept from initView and is only read there, to load ConfigsInfoList.
     */
    private SharedPrefs mACache;
    /**
     * This is loaded from the cache in initView. The click handler looks up the form id in it for
     * the function id "FXYQD".
     */
    private ConfigsInfoList infoList;

    public SafeRiskFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safe_fragment_risk, container, false);
        initView(view);
        return AppTools.detachFromParent(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.rl_all_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //安全管理-风险源排查清单
                if(ServiceUtil.ensureLoggedIn(view.getContext())){
                    // The formId is looked up when the tap happens and sent in the bundle along
                    // with the pageName, so the risk-source page receives the form matching
                    // "FXYQD" in the cached config list.
                    String formId = ServiceUtil.findFormIdByFunctionId(infoList, "FXYQD");
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", "SafeRiskSource");
                    bundle.putString("formId", formId);
                    bundle.putBoolean("isForShow", true);
                    AppUiHelper.openReactPage(view.getContext(),bundle);
                }
            }
        });

        mACache = SharedPrefs.get(getActivity());
        // The config list is read once, when the view is built, under the key "ConfigsInfoList".
        // Later taps reuse this copy.
        infoList = (ConfigsInfoList) mACache.getAsObject("ConfigsInfoList");

        mTv_month_total = (TextView) view.findViewById(R.id.tv_month_total);
        mTv_year_total = (TextView) view.findViewById(R.id.tv_year_total);
        mTv_total = (TextView) view.findViewById(R.id.tv_total);
        mPieChart = (PieView) view.findViewById(R.id.pie_chart);
        // initPieChart uses mPieChart, so it must run after the findViewById above.
        initPieChart();

        if (ServiceUtil.isLoggedIn(getActivity()) && NetworkUtils.isNetworkAvailable(getActivity())) {
            onRefresh(false,false);
        } else {
            mTv_month_total.setText("0");
            mTv_year_total.setText("0");
            mTv_total.setText("0");
            // With no login or no network the pie is hidden as well as the counts zeroed, because
            // there are no level counts to draw.
            mPieChart.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化饼状图
     */
    private void initPieChart() {
        // 饼图数据的显示选项
        mPieChardata = new PieChartData();
        mPieChardata.setHasLabels(true);
        mPieChardata.setHasLabelsOnlyForSelected(false);
        mPieChardata.setHasLabelsOutside(false);
        mPieChardata.setHasCenterCircle(false);
        mPieChardata.setValueLabelBackgroundEnabled(false);
        mPieChardata.setValueLabelBackgroundAuto(false);
        mPieChardata.setCenterCircleColor(0);
        mPieChardata.setCenterCircleScale(1f);
        mPieChart.setAlpha(1);// 设置透明度，范围（0~1）
        // Passing -1 to selectedPie is the call that sets the selected slice.
        mPieChart.selectedPie(-1);// 设置选中项
        mPieChart.showPercentLabel(false);
    }
    @Override
    public void onRefresh(boolean isPulldown,boolean isShowTips, int... positions) {
        RequestParams params = new RequestParams();
        UPMy.getInstance().homeStatistics(getActivity(), params, new MyGsonCallBack_HS(getActivity()));
    }

    /**
     * 首页统计
     */
    private class MyGsonCallBack_HS extends GsonCallBack<HomeStatisticsBean> {
        public MyGsonCallBack_HS(Context c) {
            super(c);
        }

        @Override
        protected void onDoSuccess(HomeStatisticsBean resultBean) {
            // An answer that comes after the home closed is left: with no resources to colour the
            // pie with, it would be reported as a network failure.
            if (getActivity() == null) return;
            if (resultBean.result != null) {
                // The first view shows activity_total and the second shows cancel_total, as the
                // code reads them from the risk group.
                mTv_month_total.setText((resultBean.result.risk.activity_total)+"");
                mTv_year_total.setText((resultBean.result.risk.cancel_total)+"");
                mTv_total.setText((resultBean.result.risk.total)+"");

                int other = resultBean.result.risk.activity_levelgroup_total.other;
                int level1 = resultBean.result.risk.activity_levelgroup_total.level1;
                int level2 = resultBean.result.risk.activity_levelgroup_total.level2;
                int level3 = resultBean.result.risk.activity_levelgroup_total.level3;
                int level4 = resultBean.result.risk.activity_levelgroup_total.level4;


                // The sum and every slice are each multiplied by m, so m cancels out of each
                // percentage. For example, with level1 = 2, level2 = 3 and the rest 0, the sum is
                // 50. Level1 gets 20 × 100 / 50 = 40 and level2 gets 60.
                int sum = 0; // 总和
                ArrayList<PieHelper> pies = new ArrayList<>();
                PieHelper ph;
                int m = 10;
                sum += other*m + level1*m + level2*m + level3*m+level4*m;

                // Slices are added only for non-zero levels, in the order 1, 2, 3, 4 and then
                // other, each with its own colour. When every count is zero no division is done
                // and the list stays empty.
                if (level1 != 0) {
                    float value = level1*m * 100.0F / sum;
                    ph = new PieHelper(value, level1+"",getResources().getColor(R.color.c_web_blue));
                    pies.add(ph);
                }
                if (level2 != 0) {
                    float value = level2*m * 100.0F / sum;
                    ph = new PieHelper(value, level2+"",getResources().getColor(R.color.c_web_yellow));
                    pies.add(ph);
                }

                if (level3 != 0) {
                    float value = level3*m * 100.0F / sum;
                    ph = new PieHelper(value, level3+"",getResources().getColor(R.color.c_web_orange));
                    pies.add(ph);
                }
                if (level4 != 0) {
                    float value = level4*m * 100.0F / sum;
                    ph = new PieHelper(value, level4+"",getResources().getColor(R.color.c_web_red));
                    pies.add(ph);
                }
                if (other != 0) {
                    float value = other*m * 100.0F / sum;
                    ph = new PieHelper(value, other+"",getResources().getColor(R.color.c_web_gray));
                    pies.add(ph);
                }
                // The slice list goes to setDate and the pie is made visible each time a result
                // arrives, even when the list is empty.
                mPieChart.setDate(pies);
                mPieChart.setVisibility(View.VISIBLE);
            } else {
                // A null result hides the pie but leaves the three counts as they were.
                mPieChart.setVisibility(View.GONE);
            }
        }
    }
}
