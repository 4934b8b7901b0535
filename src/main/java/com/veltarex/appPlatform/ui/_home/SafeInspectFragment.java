/*
 * Shows six safety-inspection counts on a home card, and opens the React page of this month's
 * inspections when the card is tapped. initView binds the TextViews, then calls onRefresh only
 * when a user is logged in and the network is available; otherwise it puts "0" in every count.
 * onRefresh asks for the shared home statistics, and the success callback MyGsonCallBack_HS copies
 * the numbers from the answer's inspect group into the bound views. Because the callback writes
 * into fields that initView fills, the binding has to come before the request, which is the order
 * initView follows.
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
 * 安全检查Fragment
 */
public class SafeInspectFragment extends AbsBaseFragment {

    private TextView mTv_month_total;
    private TextView mTv_year_total;
    private TextView mTv_total;
    private TextView mTv_running_total;
    private TextView mTv_year_complete_total;
    private TextView mTv_complete_total;

    public SafeInspectFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.safe_fragment_inspect, container, false);
        initView(view);
        return AppTools.detachFromParent(view);
    }

    private void initView(View view) {
        view.findViewById(R.id.rl_all_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
			     //安全管理-安全检查-本月安全检查
			    	if(ServiceUtil.ensureLoggedIn(view.getContext())){
						if(ServiceUtil.ensureLoggedIn(view.getContext())) {
							// This is reached only after the login check passes. The pageName
							// chooses the React page to open, and isForShow is sent with it as a
							// flag.
							Bundle bundle = new Bundle();
							bundle.putString("pageName", "SafeInspectionOfThisMonth");
							bundle.putBoolean("isForShow", true);
		                    AppUiHelper.openReactPage(view.getContext(),bundle);
			    	    }
            	   }
            }
        });

        mTv_month_total = (TextView) view.findViewById(R.id.tv_month_total);
        mTv_year_total = (TextView) view.findViewById(R.id.tv_year_total);
        mTv_total = (TextView) view.findViewById(R.id.tv_total);
        mTv_running_total = (TextView) view.findViewById(R.id.tv_running_total);
        mTv_year_complete_total = (TextView) view.findViewById(R.id.tv_year_complete_total);
        mTv_complete_total = (TextView) view.findViewById(R.id.tv_complete_total);

        // Without a login or a network connection nothing is requested, and the six counts are set
        // to "0" so they never keep the layout's text.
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
        // An empty RequestParams is sent. The answer carries groups for several home cards, and
        // this fragment reads only the inspect group.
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
            // When result is null, nothing is rewritten and the earlier numbers stay. Each count
            // becomes text by concatenation, so 12 shows as "12".
            if (resultBean.result!=null) {
                mTv_month_total.setText((resultBean.result.inspect.this_month_total)+"");
                mTv_year_total.setText((resultBean.result.inspect.this_year_total)+"");
                mTv_total.setText((resultBean.result.inspect.total)+"");

                // The lower row reads running, completed-this-year and completed-total from the
                // same inspect group as the row above.
                mTv_running_total.setText((resultBean.result.inspect.running_total)+"");
                mTv_year_complete_total.setText((resultBean.result.inspect.this_year_complete_total)+"");
                mTv_complete_total.setText((resultBean.result.inspect.complete_total)+"");
            }
        }
    }
}
