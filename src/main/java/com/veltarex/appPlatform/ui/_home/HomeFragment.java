/*
 * Home screen fragment: a pull-to-refresh news list whose header view holds a banner, headlines, a
 * fixed business menu, supervision items and three file-center sections. A refresh (a pull, or the
 * initial one started at the end of setup) resets the page index to 1, fires the header requests
 * in setHeaderData and loads news page 1; reaching the list end loads the next page instead. Each
 * request has its own GsonCallBack inner class that pushes its result into headerView or the
 * adapter, so responses may arrive in any order. Login state and network availability decide
 * whether supervision and file-center data are requested, taken from the SharedPrefs cache or
 * cleared. Scrolling drives the back-to-top button and fades in the title background.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.HomeMenuListBean;
import com.veltarex.appPlatform.dr._home.HomeStatisticsBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.dr._news.NewsBeanList;
import com.veltarex.appPlatform.dr._news.NewsListAdapter;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.news.NewsDetailFragment;
import com.veltarex.appPlatform.ui.views.AbsListViewFloatButton;
import com.veltarex.appPlatform.ui.views.AbsListViewTopBar;
import com.veltarex.appPlatform.ui.views.MyPTRFatherListView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._commonfunction.FileCenterBeanList;
import com.veltarex.service.dr._commonfunction.UPCommonFunction;
import com.veltarex.service.dr._my.UPMy;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.views.loadmoreview.LoadMoreContainer;
import g.api.views.loadmoreview.LoadMoreHandler;
import g.api.views.loadmoreview.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AbsBaseFragment implements View.OnClickListener {
	// 公共
	private View rootView;
	// 浮动控件相关
	private MyPTRRefreshLayout refreshLayout;
	/**
	 * List hosting the header view, the news rows and a footer divider; also passed to the header
	 * and used as the content in the pull-down check.
	 */
	private MyPTRFatherListView lv_list;
	/**
	 * Wraps the list for load-more; its end-of-list callback calls onRefresh(true, false) and is
	 * told by the news callback whether more pages exist.
	 */
	private LoadMoreListViewContainer load_more_container;

	/**
	 * Shows or hides iv_to_top based on the list scroll position it receives from the scroll
	 * listener.
	 */
	private AbsListViewFloatButton floatButton;
	private ImageView iv_to_top;

	// title view
	private TextView tv_find_background;
	// 头部导航条
	private AbsListViewTopBar topBar;
	// header
	private HomeHeaderView headerView;
	// 缓存
	private SharedPrefs mACache;

	// list view
	private int mListPageIndex = 1;
	/**
	 * Holds news rows after the first page only; page 1 is given to the header, so a refresh
	 * clears this adapter.
	 */
	private NewsListAdapter adapter;
	/**
	 * Total count from the last non-empty news response, kept across empty responses and used with
	 * page size 20 to decide if load-more should continue.
	 */
	private int mListTotal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and setup run only on the first call; later calls reuse the same rootView, so
		// listeners, header and adapter state survive view recreation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.share_fragment_home, container, false);
			setup(rootView);
		}

		return AppTools.detachFromParent(rootView);
	}

	/**
	 * 初始化view
	 * 
	 * @param rootView
	 */
	private void setup(View rootView) {
		tv_find_background = (TextView) rootView.findViewById(R.id.tv_find_background);
		// The title background starts blue but fully transparent; the top bar raises its alpha as
		// the list scrolls.
		tv_find_background.setBackgroundColor(getResources().getColor(R.color.c_blue));
		tv_find_background.getBackground().setAlpha(0);
		tv_find_background.setOnClickListener(this);

		// 回到顶部
		iv_to_top = (ImageView) rootView.findViewById(R.id.iv_to_top);
		iv_to_top.setOnClickListener(this);
		floatButton = new AbsListViewFloatButton(iv_to_top);

		// 列表的浮动条初始化
		float factor = 0.24f;
		// The fade distance is 24% of the screen height, e.g. a 1920 px screen gives (int)(1920 *
		// 0.24) = 460 px.
		final int heightPiexl = rootView.getContext().getResources().getDisplayMetrics().heightPixels;
		topBar = new AbsListViewTopBar(null, (int) (heightPiexl * factor)) {
			@Override
			public void doChange(View v, float alpha) {
				// Maps the bar's alpha factor to a 0–255 drawable alpha, e.g. 0.5 becomes
				// (int)(127.5) = 127.
				tv_find_background.getBackground().setAlpha((int) (alpha * 255));
			}
		};

		// 缓存
		mACache = SharedPrefs.get(getActivity());

		// 下拉刷新控件
		refreshLayout = (MyPTRRefreshLayout) rootView.findViewById(R.id.ptr_refresh);
		AppUiHelper.setupRefreshLayout(refreshLayout, this);
		refreshLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				onRefresh(false, true);
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Pull-to-refresh starts only when the list can be pulled down from its top and
				// the header does not report that it should move.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_list, header) && !headerView.isShouldMove();
			}
		});

		// 加载更多控件
		load_more_container = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_container);
		AppUiHelper.setupLoadMore(load_more_container);
		// With both pause flags false, image loading keeps running while the list scrolls or
		// flings; the wrapped listener still gets each scroll event.
		load_more_container.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false, new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				floatButton.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// 浮动条滚动事件
				topBar.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}));
		load_more_container.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer container) {
				onRefresh(true, false);
			}
		});

		// header
		headerView = new HomeHeaderView(rootView.getContext(), getActivity());

		lv_list = (MyPTRFatherListView) rootView.findViewById(R.id.lv_list);
		// 去除listview的滚动背景，这样背景就会丢失listview item之间的缝隙显示为透明的
		lv_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Added as non-selectable, so taps on the header never reach the item click listener
		// below.
		lv_list.addHeaderView(headerView, null, false);
		// Non-selectable footer: a divider view sized from the d_modular dimension.
		lv_list.addFooterView(AppUiHelper.createDividerView(rootView.getContext(), 0, (int) rootView.getResources().getDimension(R.dimen.d_modular), false, false), null, false);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle data = new Bundle();
				// Header rows shift adapter positions; with the single header added here, list
				// position 1 maps to adapter item 0.
				data.putString("newsid", ((NewsBeanList.Data) adapter.getItem(position - lv_list.getHeaderViewsCount())).newsid);
				Intent intent = FragmentShellActivity.createIntent(view.getContext(), NewsDetailFragment.class, data);
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		// The header keeps references to the refresh layout and list, which its touch handling and
		// shouldMove state work with.
		headerView.setRefreshLayout(refreshLayout);
		headerView.setMyPTRFatherI(lv_list);

		// adapter
		adapter = new NewsListAdapter(rootView.getContext());
		lv_list.setAdapter(adapter);

		initHeaderFuncMenu(null);
		initHeaderBusinessMenu();

		// A logged-out user gets a toast, empty supervision and to-do sections and a hidden title
		// news area before the first load.
		if (!ServiceUtil.isLoggedIn(getActivity())) {
			AppTools.showToast(getActivity(), "你还没有登录");
			headerView.setSupMattersDatas(null);
			headerView.setTodoMattersDatas(null);
			headerView.setTitleNewsVisiable(false);
		}

		// Started last, after the handler, header and adapter exist, because the refresh path
		// reads lv_list, headerView and adapter.
		refreshLayout.doRefreshFirst();
	}

	@Override
	public void onClick(View v) {
		// Only the back-to-top button acts here; clicks on the title background reach this method
		// but do nothing.
		if (v.getId() == R.id.iv_to_top) {
			lv_list.setSelection(0);
		}
	}

	@Override
	public void onPause() {
		// headerView is created in setup, which runs from onCreateView, so lifecycle calls before
		// that skip it.
		if (headerView != null) {
			headerView.onPause();
		}
		super.onPause();
		// Analytics page timing ends on pause and starts again on resume, pairing each visible
		// period.
		AnalyticsHelper.endFragmentPage(this);
	}

	@Override
	public void onResume() {
		if (headerView != null) {
			headerView.onResume();
		}
		super.onResume();
		AnalyticsHelper.startFragmentPage(this);
	}

	@Override
	public void onDestroy() {
		if (headerView != null) {
			headerView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh(boolean isLoadMore, boolean isShowLoading, int... para) {
		// Requests use getActivity() as their context, so nothing is fired once the fragment is
		// detached.
		if (getActivity() == null) {
			return;
		}

		if (!isLoadMore) {
			// Touch interception stays blocked during a refresh and is released again by the news
			// list callback on success or failure.
			headerView.requestFatherDisallowInterceptTouchEvent(true);
			// Reset before setHeaderData because the supervision request also sends
			// mListPageIndex, so it always asks for page 1 on refresh.
			mListPageIndex = 1;
			// 初始化
			setHeaderData();
			// 普通新闻列表
			getNomalList(false);
		} else {
			// Load-more advances the page index, which getNomalList sends as the page to fetch.
			mListPageIndex++;
			// 普通新闻列表
			getNomalList(true);
		}
	}

	/**
	 * 获取头部
	 */
	private void setHeaderData() {
		// 首页大图
		getBanner();
		// 头条列表
		getTopNews();
		// 督办事项
		getSupervise();
		// 文件中心
		getFileCenter("WJZX");
		// 信息中心
		getFileCenter("XXZX");
		// 安全文化
		getFileCenter("AQWH");
	}

	/**
	 * Banner request: non-headline items of type banner, page 1 of size 5; MyGsonCallBack_AD
	 * passes them to the header.
	 */
	private void getBanner() {
		RequestParams mParams = new RequestParams();
		mParams.put("istop", false); // 是否是头条　false
		mParams.put("typeid", "banner"); // banner 大图　
		mParams.put("pageindex", "1"); // 分页索引，这里是1(必填)
		mParams.put("pagesize", "5"); // 分页尺寸，这里是5(必填)

		UPCommonFunction.getInstance().getStoreNewsList(getActivity(), mParams, new MyGsonCallBack_AD(getActivity()));
	}

	/**
	 * 获取头条
	 */
	private void getTopNews() {
		// Same store news request as the banner but with istop true and type news, giving up to
		// five headlines.
		RequestParams mParams = new RequestParams();
		mParams.put("istop", true); // 是否是头条　true
		mParams.put("typeid", "news"); // 新闻　news
		mParams.put("pageindex", "1"); // 分页索引，这里是1(必填)
		mParams.put("pagesize", "5"); // 分页尺寸，这里是5(必填)

		UPCommonFunction.getInstance().getStoreNewsList(getActivity(), mParams, new MyGsonCallBack_HH(getActivity()));
	}

	private void getSupervise() {
		if (ServiceUtil.isLoggedIn(getActivity())) {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				// 督办事项列表
				initHeaderSupMatters();
			} else {
				// 督办事项列表
				SupervisionMattersListBean mSupMattersListBean = (SupervisionMattersListBean) mACache.getAsObject("cache_key_sup_list_home");
				// Offline fallback: the last non-empty supervision list saved by
				// MyGsonCallBack_Sup under this key is shown; an absent or empty cache leaves the
				// section unchanged.
				if (mSupMattersListBean != null && mSupMattersListBean.result != null && mSupMattersListBean.result.data != null && mSupMattersListBean.result.data.size() != 0) {
					headerView.setSupMattersDatas(mSupMattersListBean.result.data);
					headerView.setTodoMattersDatas(null);
					refreshLayout.setResultState(100);
				}
				// The refresh spinner is closed here because no supervision request is sent
				// offline.
				refreshLayout.refreshComplete();
			}
		} else {
			headerView.setSupMattersDatas(null);
			headerView.setTodoMattersDatas(null);
			headerView.setTitleNewsVisiable(false);
			refreshLayout.refreshComplete();
		}
	}

	private void getFileCenter(String type) {
		if (ServiceUtil.isLoggedIn(getActivity())) {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				initFileCenter(type);
			}
		} else {
			// A logged-out state clears every header section, not only the one for this type, and
			// this runs once for each of the three file-center calls.
			headerView.setSupMattersDatas(null);
			headerView.setTodoMattersDatas(null);
			headerView.setWJZXDatas(null);
			headerView.setXXZXDatas(null);
			headerView.setAQWHDatas(null);
			headerView.setTitleNewsVisiable(false);
			refreshLayout.refreshComplete();
		}
	}

	/**
	 * 文件中心
	 */
	private void initFileCenter(String from) {
		RequestParams mParams = new RequestParams();
		String fromId = "";
		// The type string picks the form id sent to the server and is also handed to the callback
		// so the result lands in the matching header section.
		switch (from) {
		case "WJZX":
			fromId = "store_form_notice_02";
			break;
		case "XXZX":
			fromId = "store_form_notice_03";
			break;
		case "AQWH":
			fromId = "store_form_notice_04";
			break;
		default:
			break;
		}
		mParams.put("formid", fromId);
		mParams.put("sortfield", "createtime"); // 排序字段
		mParams.put("sortorder", "desc"); // 排序方式（升序asc和降序desc）
		mParams.put("pageindex", "1"); // 分页索引，这里是1(必填)
		mParams.put("pagesize", "5"); // 分页尺寸，这里是5(必填)

		UPCommonFunction.getInstance().getStoreNoticeList(getActivity(), mParams, new MyGsonCallBack_FC(getActivity(), from));
	}

	/**
	 * 初始化功能菜单 获取信息显示
	 */
	private void loadHomeStatisticsData() {
		// Statistics are fetched only when logged in and online; when logged out the function menu
		// is reset with null.
		if (ServiceUtil.isLoggedIn(getActivity())) {
			if (NetworkUtils.isNetworkAvailable(getActivity())) {
				inithomeStatistics();
			}
		} else {
			initHeaderFuncMenu(null);
		}
	}

	/**
	 * 普通新闻列表
	 */
	private void getNomalList(boolean isLoadMore) {
		RequestParams mParams = new RequestParams();
		mParams.put("istop", false); // 是否是头条　false
		mParams.put("typeid", "news"); // 新闻　news
		// The page index is sent as text; after a refresh and three load-mores it goes 1, 2, 3, 4
		// and sends "4". Page size 20 must match the 20 used in hasMore on success.
		mParams.put("pageindex", "" + mListPageIndex); // 分页索引(必填)
		mParams.put("pagesize", "20"); // 分页尺寸，这里是20(必填)

		UPCommonFunction.getInstance().getStoreNewsList(getActivity(), mParams, new MyGsonCallBack_N(getActivity(), isLoadMore));
	}

	/**
	 * 初始化业务菜单
	 */
	private void initHeaderBusinessMenu() {
		// The business menu is a fixed local list of four entries, each with a name, font icon,
		// image and tint color resource; no request is made.
		List<HomeMenuListBean.MenuBean> dataList = new ArrayList<>();
		HomeMenuListBean.MenuBean item1 = new HomeMenuListBean.MenuBean();
		item1.name = "待办事项";
		item1.fontIcon = R.string.fa_edit;
		item1.ico = R.mipmap.ic_home_todo_task;
		item1.tintColor = R.color.c_danger;
		dataList.add(item1);

		HomeMenuListBean.MenuBean item2 = new HomeMenuListBean.MenuBean();
		item2.name = "督办事项";
		item2.fontIcon = R.string.fa_list_ol;
		item2.ico = R.mipmap.ic_home_supervision;
		item2.tintColor = R.color.c_web_yellow;
		dataList.add(item2);

		HomeMenuListBean.MenuBean item3 = new HomeMenuListBean.MenuBean();
		item3.name = "日历";
		item3.fontIcon = R.string.fa_calendar;
		item3.ico = R.mipmap.schedule;
		item3.tintColor = R.color.c_green;
		dataList.add(item3);

		HomeMenuListBean.MenuBean item4 = new HomeMenuListBean.MenuBean();
		item4.name = "地图";
		item4.fontIcon = R.string.fa_map;
		item4.ico = R.mipmap.ic_home_map;
		item4.tintColor = R.color.c_web_blue;
		dataList.add(item4);

		headerView.setBusinessMenuDatas(dataList);
	}

	/**
	 * 功能菜单内容
	 */
	private void inithomeStatistics() {
		RequestParams mParams = new RequestParams();

		UPMy.getInstance().homeStatistics(getActivity(), mParams, new MyGsonCallBack_HS(getActivity()));
	}

	/**
	 * 督办事项
	 */
	private void initHeaderSupMatters() {
		RequestParams mParams = new RequestParams();
		// Supervision items are limited to the excuting status, five per page, newest order first.
		mParams.put("status", "excuting");
		mParams.put("pageindex", "" + mListPageIndex);
		mParams.put("pagesize", "5");
		mParams.put("sortorder", "desc");

		UPSupervise.getInstance().getSuperviseList(getActivity(), mParams, new MyGsonCallBack_Sup(getActivity()));
	}

	private class MyGsonCallBack_HS extends GsonCallBack<HomeStatisticsBean> {
		public MyGsonCallBack_HS(Context context) {
			super(context);
		}

		@Override
		protected void onDoSuccess(HomeStatisticsBean t) {
			// A response without a result is treated like no data and passed on as null.
			if (t.result != null) {
				initHeaderFuncMenu(t);
			} else {
				initHeaderFuncMenu(null);
			}
		}
	}

	private void initHeaderFuncMenu(HomeStatisticsBean entity) {
	}

	private class MyGsonCallBack_AD extends GsonCallBack<NewsBeanList> {
		public MyGsonCallBack_AD(Context context) {
			super(context);
		}

		@Override
		protected void onDoSuccess(NewsBeanList t) {
			// Banner data reaches the header only when both the response and its result exist.
			if (t != null && t.result != null) {
				headerView.setHeaderDatas(t.result.data);
			}
		}
	}

	private class MyGsonCallBack_HH extends GsonCallBack<NewsBeanList> {
		public MyGsonCallBack_HH(Context context) {
			super(context);
		}

		@Override
		protected void onDoSuccess(NewsBeanList t) {
			if (t.result != null) {
				headerView.setHomeHeadlineDatas(t);
			}
		}
	}

	private class MyGsonCallBack_N extends GsonCallBack<NewsBeanList> {
		private boolean isLoadMore; // 是否是加载更多

		public MyGsonCallBack_N(Context context, boolean isLoadMore) {
			super(context);
			this.isLoadMore = isLoadMore;
		}

		@Override
		protected void onDoSuccess(NewsBeanList t) {
			// Empty or missing data leaves the list and header untouched, but the load-more state,
			// touch interception and refresh spinner are still finished below.
			if (t.result != null && t.result.data != null && t.result.data.size() != 0) {
				mListTotal = t.result.total;
				if (isLoadMore) {
					// Later pages go to the list under the header, which shows the first page.
					List<NewsBeanList.Data> rows = adapter.getDatas();
					// Appends the new page to the adapter's current rows and sets them back,
					// keeping earlier pages in order.
					rows.addAll(t.result.data);
					adapter.setDatas(rows);
				} else {
					headerView.setNewsDatas(t.result.data);
					// Page 1 goes to the header, so rows from earlier load-mores are dropped from
					// the adapter.
					adapter.setDatas(null);
				}
				adapter.notifyDataSetChanged();
				refreshLayout.setResultState(100);
			}
			// Finishes the load-more with the flag from hasMore on total, page size 20 and current
			// page index.
			load_more_container.loadMoreFinish(false, AppTools.hasMore(mListTotal, 20, mListPageIndex));
			headerView.requestFatherDisallowInterceptTouchEvent(false);
			refreshLayout.refreshComplete();
			dismissLoading();
		}

		@Override
		public void onFailure(String msg) {
			headerView.setTitleNewsVisiable(false);
			// Load-more failures keep the shown rows and report the error in the load-more footer;
			// refresh failures clear the adapter and show the message on the refresh layout.
			if (isLoadMore) {
				super.onFailure(msg);
				load_more_container.loadMoreError(0, msg);
			} else {
				headerView.requestFatherDisallowInterceptTouchEvent(false);
				adapter.setDatas(null);
				adapter.notifyDataSetChanged();
				AppUiHelper.showRefreshResult(refreshLayout, msg, null);
			}
		}
	}

	private class MyGsonCallBack_Sup extends GsonCallBack<SupervisionMattersListBean> {
		public MyGsonCallBack_Sup(Context context) {
			super(context);
		}

		@Override
		protected void onDoSuccess(SupervisionMattersListBean t) {
			if (t.result != null && t.result.data != null && t.result.data.size() != 0) {
				// Only non-empty results are cached, so the offline path in getSupervise never
				// replaces good data with an empty list.
				mACache.put("cache_key_sup_list_home", t);
				headerView.setSupMattersDatas(t.result.data);
				headerView.setTodoMattersDatas(null);
			}
		}
	}

	private class MyGsonCallBack_FC extends GsonCallBack<FileCenterBeanList> {
		private String type;

		public MyGsonCallBack_FC(Context context, String type) {
			super(context);
			this.type = type;
		}

		@Override
		protected void onDoSuccess(FileCenterBeanList t) {
			if (t.result != null && t.result.data != null && t.result.data.size() != 0) {
				// Routes the result by the type given at request time; an unknown type still
				// clears the to-do section below.
				switch (type) {
				case "WJZX":
					headerView.setWJZXDatas(t.result.data);
					break;
				case "XXZX":
					headerView.setXXZXDatas(t.result.data);
					break;
				case "AQWH":
					headerView.setAQWHDatas(t.result.data);
					break;
				default:
					break;
				}
				headerView.setTodoMattersDatas(null);
			}
		}
	}
}
