/*
 * Shows the paged comment list for one supervised item and lets the user post a top-level comment
 * or reply to a comment. Pull-to-refresh calls onRefresh, which either requests a page through
 * UPSupervise.directlist or, without a network, loads the last cached response from SharedPrefs
 * under a key built from the item id. MyGsonCallBack_L fills the adapter, caches non-empty
 * responses and sets the refresh layout's result state. The bottom input view posts text through
 * directadd, adding a replyid when it was opened from a comment's reply icon, and a successful
 * post clears the input and reloads page 1. The direct argument hides the add-comment bar and the
 * reply icons when false.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.SupervisionMattersCommentListBean;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.BottomInputView;
import com.veltarex.appPlatform.ui.views.MyPTRFatherListView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.List;

/**
 * 督办事项评论列表
 */
public class SupervisionMattersCommentFragment extends AbsBaseFragment implements View.OnClickListener,
		SupervisionMattersCommentAdapter.CallBack {
	private View rootView;
	private MyPTRFatherListView lv_list;
	private MyPTRRefreshLayout refreshLayout;
	private SupervisionMattersCommentAdapter mAdapter;
	private LinearLayout mLLAddFeedback;
	private TextView tv_bottom_line;
	private BottomInputView m_input_v;

	/**
	 * One-based page number: reset to 1 on refresh and incremented on load-more, and read again by
	 * both the cache path and the list callback to choose between replacing and appending.
	 */
	private int mListPageIndex = 1;

	private int position = -1;
	private String superviseid;
	/**
	 * Stays true when the arguments carry no direct key.
	 */
	private boolean isDirect = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("position")) {
				position = bundle.getInt("position");
			}
			if (bundle.containsKey("id")) {
				superviseid = bundle.getString("id");
			}
			if (bundle.containsKey("direct")) {
				isDirect = bundle.getBoolean("direct",true);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation so setup runs only once;
		// detachFromParent lets the same view be returned again after the fragment's container
		// changes.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_sup_matters_comment, container, false);
			setup(rootView);
		}
		return AppTools.detachFromParent(rootView);
	}

	private SharedPrefs mCache;

	private void setup(View rootView) {
		mCache = SharedPrefs.get(getActivity());
		refreshLayout = (MyPTRRefreshLayout) rootView.findViewById(R.id.ptr_refresh);
		lv_list = (MyPTRFatherListView) rootView.findViewById(R.id.lv_list);
		// Header and footer dividers are added before setAdapter is called below, as older Android
		// versions require, and are passed as not selectable.
		lv_list.addHeaderView(AppUiHelper.createDividerView(
				rootView.getContext(),
				rootView.getResources().getColor(R.color.c_background),
				(int) rootView.getResources().getDimension(R.dimen.d_modular),
				false, false), null, false);
		lv_list.addFooterView(AppUiHelper.createDividerView(
				rootView.getContext(),
				rootView.getResources().getColor(R.color.c_background),
				(int) rootView.getResources().getDimension(R.dimen.d_modular),
				false, false), null, false);
		AppUiHelper.setupRefreshLayout(refreshLayout, this);
		// Replaces the handler installed by setupRefreshLayout: a pull always reloads page 1, and
		// it is allowed only while the list is scrolled to its top.
		refreshLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onRefresh(false);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_list, header);
			}
		});
		mLLAddFeedback = (LinearLayout) rootView.findViewById(R.id.ll_add_comment);
		if(!isDirect) {
			mLLAddFeedback.setVisibility(View.GONE);
		}
		mLLAddFeedback.setOnClickListener(this);
		m_input_v = (BottomInputView) rootView.findViewById(R.id.m_input_v);
		m_input_v.attachRootView(rootView.findViewById(R.id.rl_outside));
		m_input_v.setSendText("发送");
		// Input is capped at 250 characters.
		m_input_v.setMaxLength(250);
		m_input_v.setTextSendListener(new BottomInputView.TextSendListener() {
			@Override
			public void onTextSend(String result, Object cell) {
				if(TextUtils.isEmpty(result)){
					return;
				}
				SupervisionMattersCommentListBean.DataBean data = null;
				// cell is the object given to showKeyBoard: a DataBean means a reply to that
				// comment, and null sends a top-level comment with no replyid.
				if (cell instanceof SupervisionMattersCommentListBean.DataBean) {
					data = (SupervisionMattersCommentListBean.DataBean) cell;
				}
				RequestParams p = new RequestParams();
				p.put("superviseid", superviseid);
				p.put("content", result);
				if(data!=null){
					p.put("replyid", data.id);
				}
				UPSupervise.getInstance().directadd(getActivity(),p,new MyGsonCallBack_AC(getActivity()));
			}
		});

		tv_bottom_line = (TextView) rootView.findViewById(R.id.tv_bottom_line);
		m_input_v.setVisibleListener(new BottomInputView.VisibleListener() {
			@Override
			public void visible(boolean isShow) {
				// The bottom divider is shown only while the input view is visible.
				tv_bottom_line.setVisibility(isShow?View.VISIBLE:View.GONE);
			}
		});

		mAdapter = new SupervisionMattersCommentAdapter(getActivity(), this,isDirect);
		lv_list.setAdapter(mAdapter);
		// Starts the first load as soon as the view is built.
		refreshLayout.doRefreshFirst();
	}

	/**
	 * Lets the owner reload the list from page 1; does nothing before the view has been set up.
	 */
	public void doCommentRefresh() {
		if (refreshLayout != null) {
			refreshLayout.doRefreshFirst();
		}
	}


	private void onRefresh(final boolean isLoadMore) {
		// The request and the cache both need the activity, so a detached fragment skips the load.
		if (getActivity() == null) {
			return;
		}

		if (isLoadMore) {
			mListPageIndex++;
		} else {
			mListPageIndex = 1;
		}
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			RequestParams p = new RequestParams();
			p.put("superviseid",superviseid);
			p.put("pageindex", mListPageIndex+"");
			// Pages hold 20 items.
			p.put("pagesize",20);
			UPSupervise.getInstance().directlist(getActivity(), p, new MyGsonCallBack_L(getActivity(), isLoadMore));
		} else {
			// 无网时先获得缓存数据，如果为空数组，显示数据为空界面。
			SupervisionMattersCommentListBean mListSupBean = (SupervisionMattersCommentListBean) mCache
					.getAsObject("cache_key_sup_comment_list" + superviseid);
			// The cache holds only the last non-empty response saved by MyGsonCallBack_L, so
			// offline this shows at most one page for this item.
			if (mListSupBean != null && mListSupBean.result != null && mListSupBean.result.data != null
					&& mListSupBean.result.data.size() != 0) {
				// 缓存中有数据则加载，否则显示无数据界面
				if (mAdapter.getCount() == 0 || mListPageIndex == 1) {
					mAdapter.setDatas(mListSupBean.result.data);
				} else {
					// The list returned by getDatas is extended in place and then set back.
					List<SupervisionMattersCommentListBean.DataBean> tempList = mAdapter.getDatas();
					tempList.addAll(mListSupBean.result.data);
					mAdapter.setDatas(tempList);
				}
				// 100 is set when there are rows to show, and 101 on the branch below when there
				// are none.
				refreshLayout.setResultState(100);
			} else {
				mAdapter.setDatas(null);
				refreshLayout.setResultState(101);
			}
			mAdapter.notifyDataSetChanged();
			// Ends the pull-to-refresh animation on the offline path, where no callback will do
			// it.
			refreshLayout.refreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_add_comment://添加主评
				showKeyBoard(null);
				break;
		}
	}


	//弹出键盘
	protected void showKeyBoard(SupervisionMattersCommentListBean.DataBean bean) {

		// The current draft text is kept; a reply adds a hint naming the comment's author and
		// passes the bean so it comes back as cell in onTextSend.
		if (bean != null) {
			m_input_v.showKeyBoard(m_input_v.getEdittext().getText()
							.toString(), "回复" + bean.creater.uname + "：",
					bean);
		} else {
			m_input_v.showKeyBoard(m_input_v.getEdittext().getText()
					.toString(), "", null);
		}
	}

	//Adapter 回复的回调
	@Override
	public void replyClick(View v, int index) {
		// index comes from the adapter's row position, which matches the index into its data list
		// because header views are not counted there.
		SupervisionMattersCommentListBean.DataBean bean = (SupervisionMattersCommentListBean.DataBean) mAdapter.getDatas().get(index);
		showKeyBoard(bean);
	}

	private class MyGsonCallBack_L extends GsonCallBack<SupervisionMattersCommentListBean> {

		private boolean isLoadMore;

		public MyGsonCallBack_L(Context context, boolean isLoadMore) {
			super(context);
			this.isLoadMore = isLoadMore;
		}

		@Override
		protected void onDoSuccess(SupervisionMattersCommentListBean t) {
			// Only non-empty responses are cached, so an empty result never overwrites what is
			// stored offline.
			if (t.result != null && t.result.data != null && t.result.data.size() != 0) {
				mCache.put("cache_key_sup_comment_list" + superviseid, t);
				// An empty list or page 1 replaces the rows; otherwise the page is appended, e.g.
				// page 2 with 20 rows already shown gives 40.
				if (mAdapter.getCount() == 0 || mListPageIndex == 1) {
					mAdapter.setDatas(t.result.data);
				} else {
					List<SupervisionMattersCommentListBean.DataBean> tempList = mAdapter.getDatas();
					tempList.addAll(t.result.data);
					mAdapter.setDatas(tempList);
				}
				refreshLayout.setResultState(100);
			} else {
				mAdapter.setDatas(null);
				refreshLayout.setResultState(101);
			}
			mAdapter.notifyDataSetChanged();
			refreshLayout.refreshComplete();
			// Closes the loading dialog if one is showing.
			dismissLoading();
		}

		@Override
		public void onFailure(String msg) {
			// A failed load-more uses the base failure handling; a failed refresh clears the list
			// and shows the message in the refresh layout.
			if (isLoadMore) {
				super.onFailure(msg);
			} else {
				mAdapter.setDatas(null);
				mAdapter.notifyDataSetChanged();
				AppUiHelper.showRefreshResult(refreshLayout, msg, null);
			}
		}
	}


	private class MyGsonCallBack_AC extends GsonCallBack<JsonElementBean> {

		public MyGsonCallBack_AC(Context context) {
			super(context);
		}


		@Override
		public void onStart() {
			super.onStart();
			// A blocking loading dialog is shown while the comment is being posted.
			showLoading(LoadingDialog.newInstance(), getFragmentManager());
		}

		@Override
		protected void onDoSuccess(JsonElementBean t) {
			dismissLoading();
			// When result is null the dialog closes, but the draft text stays and the list is not
			// reloaded.
			if(t.result != null){
				m_input_v.getEdittext().setText("");
				AppTools.showToast(context,"评论成功");
				// Reloads page 1 so the new comment appears.
				onRefresh(false);
			}
		}
	}

}
