/*
 * Shows the detail screen for one supervision item, loaded by the id passed in the fragment
 * arguments. onCreate reads that id, onCreateView binds the views, and setup wires a
 * pull-to-refresh layout whose handler calls onRefresh. With a network, onRefresh requests the
 * detail through UPSupervise, and MyGsonCallBack_D caches and renders the reply. Without one,
 * onRefresh renders the copy cached under the same key. setDetailData fills every label from the
 * result, and onClick opens the file or history screen for the same id inside
 * FragmentShellActivity.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.SupervisionMattersDetailBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 督办事项 详情
 */

public class SupervisionMattersDetailFragment extends AbsBaseFragment {



    /**
     * Optional position read from the arguments; it stays -1 when the "position" key is absent.
     */
    private int position = -1;
    /**
     * Item id from the "id" argument. It is both the request parameter and the suffix of the cache
     * key, so online and offline loads read and write the same cache entry.
     */
    private String mId;

    @BindView(R.id.tv_detail_supervision_basis)
    TextView tvDetailSupervisionBasis;
    @BindView(R.id.tv_detail_plan_complete_time)
    TextView tvDetailPlanCompleteTime;
    @BindView(R.id.tv_detail_warning_time)
    TextView tvDetailWarningTime;
    @BindView(R.id.tv_detail_leader)
    TextView tvDetailLeader;
    @BindView(R.id.tv_detail_assisleader)
    TextView tvDetailAssisleader;
    @BindView(R.id.tv_tv_detail_director_title)
    TextView tvTvDetailDirectorTitle;
    @BindView(R.id.tv_detail_assis_title)
    TextView tvDetailAssisTitle;
    @BindView(R.id.tv_detail_director)
    TextView tvDetailDirector;
    @BindView(R.id.tv_detail_assis)
    TextView tvDetailAssis;
    @BindView(R.id.tv_detail_participant)
    TextView tvDetailParticipant;
    @BindView(R.id.tv_detail_cc)
    TextView tvDetailCc;
    @BindView(R.id.tv_detail_content)
    TextView tvDetailContent;
    @BindView(R.id.tv_detail_remark)
    TextView tvDetailRemark;
    @BindView(R.id.rl_file)
    RelativeLayout rlFile;
    @BindView(R.id.tv_detail_creater)
    TextView tvDetailCreater;
    @BindView(R.id.tv_detail_create_time)
    TextView tvDetailCreateTime;
    @BindView(R.id.tv_detail_complete_time)
    TextView tvDetailCompleteTime;
    @BindView(R.id.tv_detail_valuation)
    TextView tvDetailValuation;
    @BindView(R.id.tv_detail_isshow)
    TextView tvDetailIsshow;
    @BindView(R.id.tv_detail_status)
    TextView tvDetailStatus;
    @BindView(R.id.ptr_refresh)
    MyPTRRefreshLayout refreshLayout;
    @BindView(R.id.tv_detail_complete_time_line)
    TextView tvDetailCompleteTimeLine;
    @BindView(R.id.tv_detail_valuation_line)
    TextView tvDetailValuationLine;
    @BindView(R.id.ll_detail_complete_time)
    LinearLayout llDetailCompleteTime;
    @BindView(R.id.ll_detail_valuation)
    LinearLayout llDetailValuation;
    @BindView(R.id.tv_file_num)
    TextView tvFileNum;
    @BindView(R.id.iv_file_go)
    ImageView ivFileGo;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.tv_history_num)
    TextView tvHistoryNum;
    @BindView(R.id.iv_history_go)
    ImageView ivHistoryGo;
    @BindView(R.id.scrollView_detail)
    ScrollView scrollViewDetail;


    /**
     * The offline branch of onRefresh reads this cache and MyGsonCallBack_D writes it. It is
     * assigned only in setup, so nothing may use it before onCreateView has run.
     */
    private SharedPrefs mCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are optional and each key is checked on its own, so a missing key leaves
        // its field at the default (-1 or null).
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
            }
            if (bundle.containsKey("id")) {
                mId = bundle.getString("id");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ui = inflater.inflate(R.layout.fragment_sup_matters_detail,
                container, false);
        // Binding must come before setup, because setup dereferences refreshLayout and
        // scrollViewDetail.
        ButterKnife.bind(this, ui);
        setup(ui);
        return AppTools.detachFromParent(ui);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void setup(View contentView) {
        mCache = SharedPrefs.get(getActivity());
        AppUiHelper.setupRefreshLayout(refreshLayout, this);
        // The handler routes every pull to onRefresh(false, true) and decides when a pull is
        // allowed at all.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the scroll view cannot scroll further up, so a drag
                // inside long content scrolls the content instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollViewDetail, header);
            }
        });
        // Called after setPtrHandler, so a refresh it begins reaches onRefresh through the handler
        // above.
        refreshLayout.doRefreshFirst();

    }

    /**
     * Public hook for reloading from outside. The null check covers calls made before the views
     * are bound or after unbind has cleared them.
     */
    public void doDetailRefresh() {
        if (refreshLayout != null) {
            refreshLayout.doRefreshFirst();
        }
    }

    @Override
    public void onRefresh(boolean up, boolean showDialog, int... requsetCodes) {
        // Returns early for calls that arrive after the fragment has left its activity, since the
        // network check, the request and the cache all need a context.
        if(getActivity()==null){return;}
        if(NetworkUtils.isNetworkAvailable(getActivity())){
            RequestParams params = new RequestParams();
            // No request is sent without an id. Instead the layout gets result state 103 and the
            // refresh is ended directly.
            if (!TextUtils.isEmpty(mId)) {
                params.put("id", mId);
                UPSupervise.getInstance().getSuperviseDetail(getActivity(), params, new MyGsonCallBack_D(getActivity()));
            } else {
                refreshLayout.setResultState(103);
                refreshLayout.refreshComplete();
            }
        } else {
            // 无网络时读取缓存
            SupervisionMattersDetailBean cacheData = (SupervisionMattersDetailBean) mCache.getAsObject("cache_key_sup_detail" + mId);
            // A cache hit that has a result is rendered with state 100, the same state as a
            // network success. A miss or an empty result gives 101, and both paths end the pull
            // with refreshComplete.
            if(cacheData!=null&&cacheData.result!=null){
                setDetailData(cacheData.result);
                refreshLayout.setResultState(100);
            } else {
                refreshLayout.setResultState(101);
            }
            refreshLayout.refreshComplete();
        }
    }


    /**
     * Both rows open a new screen in FragmentShellActivity with the item id as its only argument.
     * Once data has loaded, setDetailData makes a row unclickable when it has nothing behind it.
     */
    @OnClick({R.id.rl_file, R.id.rl_history})
    public void onClick(View view) {
        Bundle bundle = null;
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_file:
                bundle=new Bundle();
                bundle.putString("id",mId);
                intent= FragmentShellActivity.createIntent(getActivity(),SupervisionMattersFileFragment.class,bundle);
                if(intent!=null){startActivity(intent);}
                break;
            case R.id.rl_history:
                bundle=new Bundle();
                bundle.putString("id",mId);
                intent= FragmentShellActivity.createIntent(getActivity(),SupervisionMattersHistoryFragment.class,bundle);
                if(intent!=null){startActivity(intent);}
                break;
        }
    }

    /**
     * Handles the reply to the detail request. On success it caches and renders the result; on
     * failure it hands the message to AppUiHelper for the refresh layout.
     */
    private class MyGsonCallBack_D extends GsonCallBack<SupervisionMattersDetailBean> {

        public MyGsonCallBack_D(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(SupervisionMattersDetailBean supervisionMattersDetailBean) {
            // Only a reply that has a result overwrites the cache, so an empty reply keeps the
            // last good copy for offline use. That case still ends the refresh, with state 101.
            if(supervisionMattersDetailBean.result!=null){
                // The reply is cached before rendering, under exactly the key that onRefresh reads
                // when offline.
                mCache.put("cache_key_sup_detail" + mId, supervisionMattersDetailBean);
                setDetailData(supervisionMattersDetailBean.result);
                refreshLayout.setResultState(100);
            } else {
                refreshLayout.setResultState(101);
            }
            refreshLayout.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            AppUiHelper.showRefreshResult(refreshLayout, msg, null);
        }
    }

    /**
     * Writes one item's fields into the bound views. It is called both for fresh network replies
     * and for cached copies.
     */
    private void setDetailData(SupervisionMattersListBean.DataBean data) {

        // typecode picks the row titles and the name format. "company" titles the rows as
        // departments and shows the director as department(name): department "Ops" with uname "u1"
        // gives "Ops(u1)". "department" titles the rows as people and shows the bare uname. Any
        // other code leaves both titles and both values unchanged.
        switch (data.typecode) {
            case "company":
                //公司
                tvTvDetailDirectorTitle.setText("主办部门");
                tvDetailAssisTitle.setText("协办部门");
                if(data.director!=null){tvDetailDirector.setText(data.director.department+"("+data.director.uname+")");}
                if(data.assis!=null&&data.assis.size()>0){tvDetailAssis.setText(ServiceUtil.joinDepartmentAndNames(data.assis));}
                break;
            case "department":
                //部门
                tvTvDetailDirectorTitle.setText("负责人");
                tvDetailAssisTitle.setText("协办人");
                if(data.director!=null){tvDetailDirector.setText(data.director.uname);}
                if(data.assis!=null&&data.assis.size()>0){tvDetailAssis.setText(ServiceUtil.joinOrganizationNames(data.assis));}
                break;
        }


        tvDetailSupervisionBasis.setText(data.basis);
        tvDetailPlanCompleteTime.setText(data.completetime);
        tvDetailWarningTime.setText(data.warningtime);
        // A null leader, or a null or empty list, skips setText. The label then keeps its layout
        // text or the value from an earlier load rather than being cleared.
        if(data.leader!=null){tvDetailLeader.setText(data.leader.uname);}
        if(data.assisleader!=null&&data.assisleader.size()>0){tvDetailAssisleader.setText(ServiceUtil.joinOrganizationNames(data.assisleader));}
        if(data.user!=null&&data.user.size()>0){tvDetailParticipant.setText(ServiceUtil.joinOrganizationNames(data.user));}
        if(data.cc!=null&&data.cc.size()>0){tvDetailCc.setText(ServiceUtil.joinOrganizationNames(data.cc));}
        tvDetailContent.setText(data.content);
        tvDetailRemark.setText(data.memo);
        tvDetailCreater.setText(data.createuser);
        tvDetailCreateTime.setText(AppTools.formatDate(AppTools.parseDate(data.createtime, "yyyy-MM-dd"), null, "yyyy-MM-dd"));
        tvDetailIsshow.setText(data.isshow?"是":"否");

        //状态( new/excuting/warning/overtime/completed )
        String status=null;
        // Maps the server status codes to display text. Any other value leaves status null, and a
        // TextView shows null text as empty.
        switch (data.status){
            case "new":
                status="草稿";
                break;
            case "excuting":
                status="正常";
                break;
            case "warning":
                status="预警";
                break;
            case "overtime":
                status="超期";
                break;
            case "completed":
                status="关闭";
                break;
        }
        tvDetailStatus.setText(status);

        // Completion time and valuation, with their separator lines, appear only for completed
        // items. Every other status hides all four views, so a reload that finds the item no
        // longer completed hides them again.
        if("completed".equals(data.status)){
            llDetailCompleteTime.setVisibility(View.VISIBLE);
            llDetailValuation.setVisibility(View.VISIBLE);
            tvDetailCompleteTimeLine.setVisibility(View.VISIBLE);
            tvDetailValuationLine.setVisibility(View.VISIBLE);
            tvDetailCompleteTime.setText(data.endtime);
            tvDetailValuation.setText(data.valuation);
        } else {
            llDetailCompleteTime.setVisibility(View.GONE);
            llDetailValuation.setVisibility(View.GONE);
            tvDetailCompleteTimeLine.setVisibility(View.GONE);
            tvDetailValuationLine.setVisibility(View.GONE);
        }

        // A row with no files, or with zero updates, is made unclickable, so onClick cannot open
        // an empty list.
        if(data.files.size()==0){
            rlFile.setClickable(false);
        } else {
            rlFile.setClickable(true);
        }
        if(data.updatecount==0){
            rlHistory.setClickable(false);
        } else {
            rlHistory.setClickable(true);
        }
        // The counts are concatenated into strings because TextView.setText(int) would treat a
        // bare int as a string resource id.
        tvFileNum.setText(""+data.files.size());
        tvHistoryNum.setText(""+data.updatecount);
    }

}
