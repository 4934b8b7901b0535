/*
 * Shows six hazard-inspection counts on a home card, and opens a React page of rectification
 * reports when the card is tapped. When the view is built, initView binds the six TextViews and
 * then decides what to show. If a user is logged in and the network is up, it calls onRefresh,
 * which requests the shared home statistics; otherwise every count is set to "0". On success,
 * MyGsonCallBack_HS reads the inspect_record group of the answer and writes each number into the
 * fields initView bound, so the binding must happen before the request is sent, as it does here.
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
import com.veltarex.service.dr._my.UPMy;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.ghttp.RequestParams;

/**
 * 隐患排查Fragment
 */
public class SafeHiddenFragment extends AbsBaseFragment {

    private TextView mTv_complete_total;
    private TextView mTv_running_total;
    private TextView mTv_total;
    private TextView mTv_year_complete_total;
    private TextView mTv_year_total;
    private TextView mTv_month_total;

    public SafeHiddenFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false, so the container is used only for layout
        // parameters and the view is handed back for the fragment to place.
        View view = inflater.inflate(R.layout.safe_fragment_hidden, container, false);
        initView(view);
        return AppTools.detachFromParent(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.rl_all_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //安全管理-安全检查-隐患排查-隐患记录
                if(ServiceUtil.ensureLoggedIn(view.getContext())){
                    // This runs only after ServiceUtil.ensureLoggedIn returns true. The pageName
                    // chooses which React page AppUiHelper.openReactPage opens, and isForShow is
                    // passed to it as a flag.
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", "RunningSafeRectifyReportList");
                    bundle.putBoolean("isForShow", true);
                    AppUiHelper.openReactPage(view.getContext(),bundle);
                }
            }
        });

        mTv_month_total = (TextView) view.findViewById(R.id.tv_month_total);
        mTv_year_total = (TextView) view.findViewById(R.id.tv_year_total);
        mTv_total = (TextView) view.findViewById(R.id.tv_total);
        mTv_running_total = (TextView) view.findViewById(R.id.tv_running_total);
        mTv_year_complete_total = (TextView) view.findViewById(R.id.tv_year_complete_total);
        mTv_complete_total = (TextView) view.findViewById(R.id.tv_complete_total);

        // A request is sent only when both checks pass. With no login or no network nothing is
        // fetched, and each count is set to "0" rather than left at the layout's own text.
        if (ServiceUtil.isLoggedIn(getActivity()) && NetworkUtils.isNetworkAvailable(getActivity())) {
            onRefresh(false,false);
        } else {
            mTv_month_total.setText("0");
            mTv_year_total.setText("0");
            mTv_total.setText("0");
            mTv_running_total.setText("0");
            mTv_year_complete_total.setText("0");
            mTv_complete_total.setText("0");
        }
    }

    @Override
    public void onRefresh(boolean isPulldown,boolean isShowTips, int... positions) {
        RequestParams params = new RequestParams();
        // The params are sent without any fields added. The four home fragments make this same
        // homeStatistics call, and each reads its own group from the answer.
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
            // A null result leaves the numbers already shown untouched. Each value becomes text by
            // concatenation with an empty string, so a count of 7 shows as "7".
            if (resultBean.result!=null) {
                mTv_month_total.setText((resultBean.result.inspect_record.this_month_total)+"");
                mTv_year_total.setText((resultBean.result.inspect_record.this_year_total)+"");
                mTv_total.setText((resultBean.result.inspect_record.total)+"");

                // The second row of three counts comes from the same inspect_record group:
                // running, completed this year and completed in total.
                mTv_running_total.setText((resultBean.result.inspect_record.running_total)+"");
                mTv_year_complete_total.setText((resultBean.result.inspect_record.this_year_complete_total)+"");
                mTv_complete_total.setText((resultBean.result.inspect_record.complete_total)+"");
            }
        }
    }

}
