/*
 * Shows counts of safety technical briefings on a home card, with a progress bar comparing this
 * month's figure to this year's, and opens the React briefing list when the card is tapped.
 * initView binds the three counts and the bar. It calls onRefresh when a user is logged in and the
 * network is available; otherwise it zeroes the counts and the bar. onRefresh requests the shared
 * home statistics, and MyGsonCallBack_HS reads the classgroup group from the answer. It writes the
 * year, month and total counts, and sets the bar's maximum to the yearly figure and its progress
 * to the monthly one.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.HomeStatisticsBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.service.dr._my.UPMy;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.ghttp.RequestParams;

/**
 * 安全技术交底Fragment
 */
public class SafeWorkerFragment extends AbsBaseFragment {

    private TextView mTv_month_intotal;
    private TextView mTv_year_intotal;
    private TextView mTv_total;
    private ProgressBar mProgress_bar;

    public SafeWorkerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safe_fragment_worker, container, false);
        initView(view);
        return AppTools.detachFromParent(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.rl_all_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //安全管理-安全技术交底-所有技术交底
                if(ServiceUtil.ensureLoggedIn(view.getContext())){
                    // This runs only once ServiceUtil.ensureLoggedIn returns true. The pageName
                    // picks the React page and isForShow is passed with it as a flag.
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", "TeamAdminList");
                    bundle.putBoolean("isForShow", true);
                    AppUiHelper.openReactPage(view.getContext(),bundle);
                }
            }
        });

        mProgress_bar = (ProgressBar)view. findViewById(R.id.progress_bar);
        mTv_year_intotal = (TextView) view.findViewById(R.id.tv_year_intotal);
        mTv_total = (TextView) view.findViewById(R.id.tv_total);
        mTv_month_intotal = (TextView) view.findViewById(R.id.tv_month_intotal);


        // Nothing is requested without a login or network. Instead the bar is emptied and the
        // three counts show "0".
        if (ServiceUtil.isLoggedIn(getActivity()) && NetworkUtils.isNetworkAvailable(getActivity())) {
            onRefresh(false,false);
        } else {
            mProgress_bar.setProgress(0);
            mTv_year_intotal.setText("0");
            mTv_month_intotal.setText("0");
            mTv_total.setText("0");
        }
    }

    @Override
    public void onRefresh(boolean isPulldown,boolean isShowTips, int... positions) {
        RequestParams params = new RequestParams();
        // An empty RequestParams is sent. This fragment reads only the classgroup part of the
        // shared answer.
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
            // A null result leaves the counts and the bar as they were.
            if (resultBean.result!=null) {

                mTv_year_intotal.setText((resultBean.result.classgroup.this_year_intotal)+"");

                mTv_month_intotal.setText((resultBean.result.classgroup.this_month_intotal)+"");
                mTv_total.setText((resultBean.result.classgroup.total)+"");

                // The maximum is set before the progress, so the progress is measured against this
                // year's total. For example, a year value of 40 and a month value of 10 fill a
                // quarter of the bar.
                mProgress_bar.setMax(resultBean.result.classgroup.this_year_intotal);
                mProgress_bar.setProgress(resultBean.result.classgroup.this_month_intotal);
            }
        }
    }
}
