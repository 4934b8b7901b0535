/*
 * Shows the paged progress entries of one supervise item in a pull-to-refresh list, and lets the
 * user add an entry through a bottom dialog. onCreate reads the arguments, which fix the supervise
 * id and whether the add bar shows. setup then wires the refresh layout, whose refresh callback
 * calls onRefresh. onRefresh requests a page over the network or, when offline, loads the last
 * cached response for the same id. MyGsonCallBack_L merges each page into InsideListAdapter,
 * caches it and ends the refresh, and closing the dialog starts a new refresh.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.SupervisionMattersScheduleListBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersScheduleListBean.DataBean;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.MyPTRFatherListView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.adapter.DataListAdapter;
import g.api.tools.adapter.ViewHolder;
import g.api.tools.ghttp.RequestParams;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * Description: 进度
 */

public class SupervisionMattersScheduleFragment extends AbsBaseFragment implements View.OnClickListener, UpdateScheuleFragment.OnDialogDimissCallBack{

    private MyPTRRefreshLayout refreshLayout;
    private MyPTRFatherListView lv_list;
    private LinearLayout mLLUpdateSchedule;
    private InsideListAdapter adapter;
    private SharedPrefs mCache;
    /**
     * Page to request next from the server. A refresh resets it to 1, a load-more raises it by
     * one, and a load-more page that comes back empty lowers it again.
     */
    private int mListPageIndex = 1;
    /**
     * Read from the "position" argument; stays -1 when the key is absent.
     */
    private int position = -1;
    /**
     * Root view kept after the first inflate, so later onCreateView calls reuse it and setup runs
     * only once per fragment instance.
     */
    private View rootView;
    /**
     * Supervise id from the "id" argument. It is sent with every list request, passed to the
     * update dialog, and appended to the offline cache key.
     */
    private String superviseid;
    /**
     * Defaults to true; false hides the update-schedule bar in setup.
     */
    private boolean isExecute=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each argument is read only when its key is present, so absent keys keep the field
        // defaults above.
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
        	if(args.containsKey("position")){
        		position = args.getInt("position");
        	}
        	if(args.containsKey("id")){
        		superviseid=args.getString("id");
        	}
        	if(args.containsKey("execute")){
        		isExecute=args.getBoolean("execute",true);
        	}
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and setup happen on the first call only; later calls hand back the same cached
        // view through AppTools.detachFromParent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sup_matters_schedule, container, false);
            setup(rootView);
        }
        return AppTools.detachFromParent(rootView);
    }

    private void setup(View view) {
        mCache = SharedPrefs.get(getActivity());
        refreshLayout = (MyPTRRefreshLayout) view.findViewById(R.id.ptr_refresh);
        AppUiHelper.setupRefreshLayout(refreshLayout, this);
        // The pull check reads lv_list only when a pull happens, after the lookup below has
        // assigned it, so the handler can be set first.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads from page 1.
                onRefresh(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when lv_list can no longer scroll up, using the
                // ultra-pull-to-refresh default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_list, header);
            }
        });

        lv_list = (MyPTRFatherListView) view.findViewById(R.id.lv_list);
		mLLUpdateSchedule=(LinearLayout) view.findViewById(R.id.ll_update_schedule);
		// With execute false the add bar is hidden, though its click listener is still set below.
		if(!isExecute){
			mLLUpdateSchedule.setVisibility(View.GONE);
		}
		mLLUpdateSchedule.setOnClickListener(this);
        
        // Non-selectable divider views in the background colour, d_modular pixels high, pad the
        // top and bottom of the list; both are added here, before onRefresh attaches the adapter.
        lv_list.addHeaderView(AppUiHelper.createDividerView(view.getContext(),
                view.getResources().getColor(R.color.c_background),
                (int) view.getResources().getDimension(R.dimen.d_modular), false, false), null, false);
        lv_list.addFooterView(AppUiHelper.createDividerView(view.getContext(),
                view.getResources().getColor(R.color.c_background),
                (int) view.getResources().getDimension(R.dimen.d_modular), false, false) , null, false);
        refreshLayout.doRefreshFirst();

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
    
    /**
	 * 刷新当前列表
	 */
	public void doScheduleRefresh() {
		// Does nothing until setup has assigned refreshLayout.
		if (refreshLayout != null)
			refreshLayout.doRefreshFirst();
	}
    
    private void showPopFormBottom(View view) {
		// The dialog gets this fragment as its dismiss callback and the supervise id under the
		// "superviseid" key.
		UpdateScheuleFragment pop = new UpdateScheuleFragment();
		pop.setmCallBack(this);
		Bundle bundle = new Bundle();
		bundle.putString("superviseid", superviseid);
		pop.setArguments(bundle);
		pop.show(getFragmentManager(),UpdateScheuleFragment.class.getName());
	}
     
     /**
	 * 监听弹出框消失
	 */
	@Override
	public void onDialogDimisslistener() {
		// Reloads the list once the update dialog closes.
		refreshLayout.doRefresh(false);
	}

    private void onRefresh(boolean isLoadMore) {
        // Returns early when detached from its activity, since the adapter, network check and
        // callback all need a context.
        if (getActivity() == null)
            return;
        // The adapter is created and attached on the first refresh only.
        if (adapter == null) {
            adapter = new InsideListAdapter(getActivity());
            lv_list.setAdapter(adapter);
        }
        // Example: after two load-mores the index is 3; a pull then resets it to 1.
        if (isLoadMore) {
            mListPageIndex++;
        } else {
            mListPageIndex = 1;
        }
        // Online, asks for 20 entries of the current page in descending order. Offline, falls back
        // to the cached response for this supervise id, which is whichever page last came back
        // non-empty.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RequestParams params = new RequestParams();
            params.put("superviseid",superviseid);
            params.put("sortorder","desc");
            params.put("pageindex", mListPageIndex + "");
            params.put("pagesize", 20);
            UPSupervise.getInstance().getSuperviseExecuteList(getActivity(), params, new MyGsonCallBack_L(getActivity(), isLoadMore));
        } else {
            SupervisionMattersScheduleListBean data = (SupervisionMattersScheduleListBean) mCache.getAsObject("cache_key_sup_progress_list" + superviseid);
            if (data != null && data.result != null && data.result.data != null && data.result.data.size() != 0){
            	// A first page, or an empty adapter, replaces the rows; any other page is appended
            	// to the adapter's current list.
            	if (adapter.getCount() == 0 || mListPageIndex == 1) {
					adapter.setDatas(data.result.data);	
				} else {
					List<DataBean> list = adapter.getDatas();
					list.addAll(data.result.data);
					adapter.setDatas(list);
				}
                refreshLayout.setResultState(100);
            }
            else{
                // With nothing cached, the list is emptied and result state 101 is set.
                adapter.setDatas(null);
                refreshLayout.setResultState(101);
            }
            // Both offline branches end by redrawing the list and closing the refresh indicator,
            // the same steps the network callback takes.
            adapter.notifyDataSetChanged();
            refreshLayout.refreshComplete();
        }
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_update_schedule:
			showPopFormBottom(v);
			break;
		}
	}
    
    /**
     * Handles one list response; isLoadMore records whether the request that produced it was a
     * load-more.
     */
    private class MyGsonCallBack_L extends GsonCallBack<SupervisionMattersScheduleListBean> {
        private boolean isLoadMore;

        public MyGsonCallBack_L(Context context, boolean isLoadMore) {
            super(context);
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onDoSuccess(SupervisionMattersScheduleListBean bean) {
            // Only a non-empty page is cached, so offline mode replays the last page that had
            // rows.
            if (bean.result != null && bean.result.data != null && bean.result.data.size() != 0){
                mCache.put("cache_key_sup_progress_list" + superviseid, bean);
                // Example: with 20 rows shown and mListPageIndex at 2, a page of 5 is appended,
                // giving 25 rows.
                if (adapter.getCount() == 0 || mListPageIndex == 1) {
                    adapter.setDatas(bean.result.data);
                } else {
                    List<DataBean> list = adapter.getDatas();
                    list.addAll(bean.result.data);
                    adapter.setDatas(list);
                }
                refreshLayout.setResultState(100);
            }
            else if (isLoadMore && adapter.getCount() != 0) {
                // An empty load-more page keeps the rows already shown.
                mListPageIndex--;
            }
            else{
                // An empty page clears the whole list.
                adapter.setDatas(null);
                refreshLayout.setResultState(101);
            }
            adapter.notifyDataSetChanged();
            refreshLayout.refreshComplete();
            // Ends the loading state that the GsonCallBack base manages.
            dismissLoading();
        }

        @Override
        public void onFailure(String errMsg) {
            // A failed load-more goes to the GsonCallBack default handling and keeps the rows. A
            // failed refresh empties the list and shows errMsg through the refresh layout.
            if (isLoadMore)
                super.onFailure(errMsg);
            else {
                adapter.setDatas(null);
                adapter.notifyDataSetChanged();
                AppUiHelper.showRefreshResult(refreshLayout, errMsg, null);
            }
        }
    }

    /**
     * Static, so it holds no reference to the fragment. Rows are recycled by keeping a
     * ScheduleViewHolder in each row view's tag.
     */
    private static class InsideListAdapter extends DataListAdapter<DataBean> {

        private DisplayImageOptions options;

        public InsideListAdapter(Context context) {
            super(context);
            // Avatar display options are built once, from 15dp converted to pixels, and shared by
            // every row.
            options = AppUiHelper.createAvatarOptions(AppTools.dip2px(context, 15));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ScheduleViewHolder vh;
        	// A new row view is inflated only when the list has none to recycle; otherwise the
        	// holder stored in its tag is reused.
        	if (convertView == null) {
        		vh = new ScheduleViewHolder(context);
        		convertView = vh.getConvertView();
        		convertView.setTag(vh);
        	} else {
        		vh = (ScheduleViewHolder) convertView.getTag();
        	}
        	vh.showData(getItem(position), options, position, getCount());
        	return convertView;
        }
        
        private class ScheduleViewHolder extends ViewHolder{
        	TextView tvScheduleStatus, tvScheduleTitle, tvScheduleDesc;
        	ImageView ivRegisterPersonHeader;
        	TextView tvRegisterPerson, tvRegisterTime;
        	TextView tv_time_icon, tv_white_blank;
        	LinearLayout llSchedule;
        	public ScheduleViewHolder(Context context) {
				super(context);
				tvScheduleStatus = (TextView) findViewById(R.id.tv_schedule_status);
				llSchedule = (LinearLayout) findViewById(R.id.ll_schedule);
				tvScheduleTitle = (TextView) findViewById(R.id.tv_schedule_title);
				tvScheduleDesc = (TextView) findViewById(R.id.tv_schedule_desc);
				ivRegisterPersonHeader = (ImageView) findViewById(R.id.iv_register_person_header);
				tvRegisterPerson = (TextView) findViewById(R.id.tv_register_person);
				tvRegisterTime = (TextView) findViewById(R.id.tv_register_time);
				tv_time_icon=(TextView) findViewById(R.id.tv_time_icon);
				tv_white_blank=(TextView) findViewById(R.id.tv_white_blank);
				ServiceUtil.setIconFont(context, tv_time_icon);
			}
        	
        	public void showData(DataBean dataBean, DisplayImageOptions options, int position, int count){
        		// The status strip colour comes from ServiceUtil.getStatusColor for the entry's
        		// status.
        		tvScheduleStatus.setBackgroundColor(ServiceUtil.getStatusColor(context, dataBean.status));
        		tvScheduleTitle.setText(dataBean.title);
        		// The description row collapses when the text is null or empty.
        		if(TextUtils.isEmpty(dataBean.description))
        			tvScheduleDesc.setVisibility(View.GONE);
        		else
        			tvScheduleDesc.setVisibility(View.VISIBLE);
        		tvScheduleDesc.setText(dataBean.description);
        		
        		ImageLoader.getInstance().displayImage(dataBean.creater.header, ivRegisterPersonHeader, options);
        		// Joins department, post and user name with no separator, skipping empty parts;
        		// e.g. "Dept", "" and "Name" give "DeptName".
        		StringBuffer name = new StringBuffer();
        		if (!TextUtils.isEmpty(dataBean.creater.depaterment)) {
					name.append(dataBean.creater.depaterment + "");
				}
				if (!TextUtils.isEmpty(dataBean.creater.post)) {
					name.append(dataBean.creater.post + "");
				}
				if (!TextUtils.isEmpty(dataBean.creater.uname)) {
					name.append(dataBean.creater.uname + "");
				}
        		tvRegisterPerson.setText(name.toString());
        		// createtime is parsed and formatted back with the same yyyy-MM-dd pattern.
        		tvRegisterTime.setText(AppTools.formatDate(AppTools.parseDate(dataBean.createtime, "yyyy-MM-dd"), null, "yyyy-MM-dd"));
        		// Only the last row shows the trailing blank; e.g. with count 3, rows 0 and 1 hide
        		// it and row 2 shows it.
        		if(position < count -1){
        			tv_white_blank.setVisibility(View.GONE);
        		}else{
        			tv_white_blank.setVisibility(View.VISIBLE);
        		}
        	}

			@Override
			protected int onSetConvertViewResId() {
				return R.layout.item_sup_matters_schedule;
			}		
        }
    }

}
