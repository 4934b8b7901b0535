/*
 * Shows a paged list of supervision matters in two tabs, in progress and all, with
 * pull-to-refresh, load-more and per-row swipe actions for delete, edit and close. Tab changes,
 * pulls, load-more and returns from the add, edit or close screens all lead into onRefresh. It
 * builds the request from tab_position and mListPageIndex and hands the reply to MyGsonCallBack_L.
 * Non-empty replies are cached per tab in SharedPrefs, and onRefresh reads that cache instead when
 * no network is available. The top-right add menu appears only when a cached or fetched permission
 * list grants ADD on the supervise module, and deletes go through a confirm dialog whose positive
 * button calls back into this fragment.
 */
package com.veltarex.appPlatform.ui._home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._find.UPFind;
import com.veltarex.appPlatform.dr._home.PermissionListBean;
import com.veltarex.appPlatform.dr._home.PermitBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.MyPTRFatherSwipeListView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.appPlatform.ui.views.TopPopMenuView;
import com.veltarex.sdl.fragment.ConfirmDialog;
import com.veltarex.sdl.listener.PositiveButtonListener;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.views.loadmoreview.LoadMoreContainer;
import g.api.views.loadmoreview.LoadMoreHandler;
import g.api.views.loadmoreview.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import g.api.views.swipelistview.SwipeMenuCreator;
import g.api.views.swipelistview.SwipeMenu;
import g.api.views.swipelistview.SwipeMenuListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the two top-bar icons and as the positive-button listener of the
 * delete confirm dialog, which targets this fragment through setTargetFragment.
 */
public class SupervisionMattersFragment extends AbsBaseFragment implements View.OnClickListener, PositiveButtonListener {

    private ImageView ivTopBack;
    private ImageView ivTopMore;
    private LoadMoreListViewContainer load_more_container;
    private MyPTRFatherSwipeListView lv_list;
    private SupervisionMattersAdapter adapter;
    private MyPTRRefreshLayout refreshLayout;
    /**
     * 1-based index of the last page requested: onRefresh sets it to 1 for a refresh and raises it
     * by one for load-more, and a failed load-more lowers it again.
     */
    private int mListPageIndex = 1;
    /**
     * Kept across onCreateView calls, so the layout is inflated and setup runs once per fragment
     * instance; later calls return the same view.
     */
    private View rootView;
    private TopPopMenuView mPopMenuView;
    private SharedPrefs mCache;
    private TabLayout mTbLayout;
    /**
     * Selected tab: 0 requests in-progress matters and 1 requests all of them, and the same value
     * picks the cache key. It starts at -1 and is then set from the arguments, by setup, by tab
     * clicks and by returned results.
     */
    private int tab_position = -1;
    /**
     * The order here fixes the tab indices that tab_position, the status switch and the cache keys
     * in onRefresh depend on.
     */
    private String[] tabTitle = new String[]{"进行中", "全部"};

    /**
     * This only acts on RESULT_OK for request codes 1146 (add, edit) and 1148 (close): the tab the
     * screen sends back is reloaded from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1146:
            case 1148:
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("tab_position")) {
                    tab_position = data.getIntExtra("tab_position", 0);
                    // Only tab_position changes here; the TabLayout selection is not moved, so the
                    // list is reloaded for the returned tab whatever tab the bar highlights.
                    refreshLayout.doRefreshFirst();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before any view exists; setup later sets tab_position to 0 before its first
            // load, so the first list shown is the in-progress tab.
            if (bundle.containsKey("tab_position")) {
                tab_position = bundle.getInt("tab_position", 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup happen only while rootView is null, so listeners and tabs are never
        // added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sup_matters_list, container, false);
            setup(rootView);
        }
        return AppTools.detachFromParent(rootView);
    }

    /**
     * Looks up every view, attaches every listener, then loads permissions and starts the first
     * refresh. Those last two calls must stay at the end, because showMorePop and the refresh path
     * use ivTopMore, mPopMenuView, refreshLayout, load_more_container and lv_list.
     */
    private void setup(View rootView) {
        // 顶部标题
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
        tvTitle.setText("督办事项");

        // 相关设置
        tab_position = 0;
        mCache = SharedPrefs.get(getActivity());
        ivTopBack = (ImageView) rootView.findViewById(R.id.iv_top_back);
        ivTopMore = (ImageView) rootView.findViewById(R.id.iv_top_more);
        mTbLayout = (TabLayout) rootView.findViewById(R.id.tb_layout);
        // Tabs are added before the listener is attached: TabLayout selects the first tab it
        // receives, and a listener attached earlier would then call refreshLayout while it is
        // still null.
        for (int i = 0; i < tabTitle.length; i++) {
            mTbLayout.addTab(mTbLayout.newTab().setText(tabTitle[i]));
        }
        mTbLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each new selection reloads page 1 for that tab; reselecting the current tab does
                // nothing.
                int pos = tab.getPosition();
                tab_position = pos;
                refreshLayout.doRefreshFirst();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //*** 操作 ***//
        // 顶部
        ivTopBack.setOnClickListener(this);
        ivTopMore.setOnClickListener(this);

        //*** 列表 ***//
        // 下拉刷新
        refreshLayout = (MyPTRRefreshLayout) rootView.findViewById(R.id.ptr_refresh);
        AppUiHelper.setupRefreshLayout(refreshLayout, this);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads from page 1, not the next page.
                onRefresh(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests lv_list rather than the content view, so a pull starts a refresh only when
                // the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_list, header);
            }
        });

        // Created with no items; showMorePop gives it the single add item once the ADD permission
        // is found.
        mPopMenuView = new TopPopMenuView(rootView.getContext(), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopMenuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopPopMenuView.TopMenuData data = mPopMenuView.getItem(position);
                // The item is recognised by its label, so the text set in showMorePop and this
                // check must use the same string resource.
                if (getString(R.string.add).equals(data.getMenu())) {
                    Bundle mBundle = new Bundle();
                    // The current tab goes to the add screen, and onActivityResult reloads
                    // whichever tab comes back under request code 1146.
                    mBundle.putInt("tab_position", tab_position);
                    Intent mIntent = FragmentShellActivity.createIntent(view.getContext(),
                            SupervisionMattersAddFragment.class, mBundle);
                    if (mIntent != null) {
                        startActivityForResult(mIntent, 1146);
                    }
                }
            }
        });

        // 上拉加载
        load_more_container = (LoadMoreListViewContainer) rootView.findViewById(R.id.load_more_container);
        AppUiHelper.setupLoadMore(load_more_container);

        load_more_container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                // Load-more asks for the next page and appends its rows to those already shown.
                onRefresh(true);
            }
        });

        lv_list = (MyPTRFatherSwipeListView) rootView.findViewById(R.id.lv_list);
        // One non-selectable header and one non-selectable footer divider. The header shifts every
        // list position by one, which the row click handler undoes with getHeaderViewsCount.
        lv_list.addHeaderView(AppUiHelper.createDividerView(rootView.getContext(),
                rootView.getResources().getColor(R.color.c_background),
                (int) rootView.getResources().getDimension(R.dimen.d_modular),
                false, false), null, false);
        lv_list.addFooterView(AppUiHelper.createDividerView(rootView.getContext(),
                rootView.getResources().getColor(R.color.c_background),
                (int) rootView.getResources().getDimension(R.dimen.d_modular),
                false, false), null, false);
        // Builds each row's swipe buttons from its view type: 1 gives delete, edit, close; 2
        // delete, edit; 3 delete, close; 4 edit, close; 5 edit; 6 delete; 7 close. Any other type
        // gets no buttons.
        lv_list.setMenuCreator(new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 1:
                        // 删除
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.delete),
                                0xffe7505a));
                        // 编辑
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.edit),
                                getResources().getColor(R.color.c_blue)));
                        // 关闭
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.close),
                                0xff808080));
                        break;
                    case 2:
                        // 删除
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.delete),
                                0xffe7505a));
                        // 编辑
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.edit),
                                getResources().getColor(R.color.c_blue)));
                        break;
                    case 3:
                        // 删除
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.delete),
                                0xffe7505a));
                        // 关闭
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.close),
                                0xff808080));
                        break;
                    case 4:
                        // 编辑
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.edit),
                                getResources().getColor(R.color.c_blue)));
                        // 关闭
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.close),
                                0xff808080));
                        break;
                    case 5:
                        // 编辑
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.edit),
                                getResources().getColor(R.color.c_blue)));
                        break;
                    case 6:
                        // 删除
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.delete),
                                0xffe7505a));
                        break;
                    case 7:
                        // 关闭
                        menu.addMenuItem(AppUiHelper.createTipView(menu.getContext(),
                                getString(R.string.close),
                                0xff808080));
                        break;
                    default:
                        break;
                }
            }
        });
        // The index is the button's place in the order create added it, so each case here must
        // list actions in the same order as its case above. For example, type 4 maps index 0 to
        // edit and 1 to close, while type 3 maps 1 to close.
        lv_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (menu.getViewType()) {
                    case 1:
                        switch (index) {
                            case 0:
                                // 删除
                                doDelete(position);
                                break;
                            case 1:
                                // 编辑
                                doEdit(position);
                                break;
                            case 2:
                                // 关闭
                                doClose(position);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        switch (index) {
                            case 0:
                                // 删除
                                doDelete(position);
                                break;
                            case 1:
                                // 编辑
                                doEdit(position);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 3:
                        switch (index) {
                            case 0:
                                // 删除
                                doDelete(position);
                                break;
                            case 1:
                                // 关闭
                                doClose(position);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 4:
                        switch (index) {
                            case 0:
                                // 编辑
                                doEdit(position);
                                break;
                            case 1:
                                // 关闭
                                doClose(position);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 5:
                        switch (index) {
                            case 0:
                                // 编辑
                                doEdit(position);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 6:
                        switch (index) {
                            case 0:
                                // 删除
                                doDelete(position);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 7:
                        switch (index) {
                            case 0:
                                // 关闭
                                doClose(position);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts the header divider, so a tap on list position 1 opens
                // adapter item 0.
                AppUiHelper.openMatterDetail(getActivity(), adapter.getItem(position - lv_list.getHeaderViewsCount()).id);
            }
        });

        // Runs before the first refresh and needs ivTopMore and mPopMenuView, which are both
        // assigned above.
        loadPermitData();

        // 刷新数据
        refreshLayout.doRefreshFirst();
    }

    /**
     * The row position is passed as the dialog's request code and comes back as the argument of
     * onPositiveButtonClicked; only that handler sends a delete request.
     */
    private void doDelete(int position) {
        ConfirmDialog.createBuilder(getActivity(), getFragmentManager())
                .setMessage("确定要删除么？")
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setTargetFragment(SupervisionMattersFragment.this, position)
                .setPositiveButtonText("确定").setNegativeButtonText("取消")
                .show();
    }

    /**
     * This uses the position from the swipe menu without subtracting the header count. Row clicks
     * do subtract it.
     */
    private void doEdit(int position) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("tab_position", tab_position);
        mBundle.putString("id", adapter.getItem(position).id);
        Intent mIntent = FragmentShellActivity.createIntent(getActivity(),
                SupervisionMattersAddFragment.class, mBundle);
        if (mIntent != null) {
            startActivityForResult(mIntent, 1146);
        }
    }

    /**
     * Passes the row's id, progress and leader to the close screen and waits on request code 1148,
     * which onActivityResult handles the same way as an add or edit.
     */
    private void doClose(int position) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("tab_position", tab_position);
        mBundle.putString("id", adapter.getItem(position).id);
        mBundle.putInt("progress", adapter.getItem(position).progress);
        mBundle.putSerializable("leader_info", adapter.getItem(position).leader);
        Intent mIntent = FragmentShellActivity.createIntent(getActivity(),
                SupervisionMattersCloseFragment.class, mBundle);
        if (mIntent != null) {
            startActivityForResult(mIntent, 1148);
        }
    }

    /**
     * A cached permission list with entries is applied at once. A missing or empty cache starts a
     * fetch, and MyGsonCallBack_P caches and applies the result.
     */
    private void loadPermitData() {
        SharedPrefs mCache = SharedPrefs.get(getContext());
        List<PermitBean> m = (List<PermitBean>) mCache.getAsObject("cache_key_hlmc_permit");
        if (m != null && m.size() > 0) {
            showMorePop(m);
        } else {
            // 用户资源权限
            RequestParams mParam = new RequestParams();
            UPFind.getInstance().getPermitList(getActivity(), mParam, new MyGsonCallBack_P(getActivity()));
        }
    }

    private void showMorePop(List<PermitBean> m) {
        if (m != null && m.size() > 0) {
            for (PermitBean mm : m) {
                // getOperids holds the joined text of a list, so contains is a substring test, and
                // text such as "[ADD, EDIT]" passes.
                if ("module_store_supervise".equals(mm.getResid())
                        && mm.getOperids().contains("ADD")) {
                    // The first matching entry shows the more icon and sets a single add item, and
                    // the loop stops there. With a non-empty list and no match, the icon keeps
                    // whatever visibility the layout gave it.
                    ivTopMore.setVisibility(View.VISIBLE);

                    List<TopPopMenuView.TopMenuData> mMenuDatas = new ArrayList<TopPopMenuView.TopMenuData>();
                    mMenuDatas.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.add)));
                    mPopMenuView.setDatas(mMenuDatas);
                    break;
                }
            }
        } else {
            ivTopMore.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新数据
     *
     * @param isAdd 是否追加
     */
    private void onRefresh(boolean isAdd) {
        // Without an activity there is no context for the adapter, the network check or the
        // request, so nothing is loaded.
        if (getActivity() == null) return;
        // The adapter is created on the first load, after setup has added the header and footer
        // views.
        if (adapter == null) {
            adapter = new SupervisionMattersAdapter(getActivity());
            lv_list.setAdapter(adapter);
        }

        // Example: a refresh requests page 1, and two following load-mores request pages 2 and 3.
        if (isAdd) {
            mListPageIndex++;
        } else {
            mListPageIndex = 1;
        }

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            RequestParams mParams = new RequestParams();
            // Tab 0 filters on the in-progress status and tab 1 sends an empty status. Any other
            // value sends no status parameter at all.
            switch (tab_position) {
                case 0:
                    mParams.put("status", "excuting");
                    break;
                case 1:
                    mParams.put("status", "");
                    break;
                default:
                    break;
            }
            mParams.put("sortorder", "desc");
            mParams.put("pageindex", "" + mListPageIndex);
            mParams.put("pagesize", "20");
            // The tab is captured when the request is made, so the reply is cached under the tab
            // it was requested for even if the user switches tabs before it arrives.
            UPSupervise.getInstance().getSuperviseList(getActivity(), mParams, new MyGsonCallBack_L(getActivity(), isAdd, tab_position));
        } else {
            // Offline, the last cached reply for the tab takes the place of the server reply and
            // goes through the same replace-or-append and result-state steps as MyGsonCallBack_L.
            // Nothing here updates the load-more container.
            SupervisionMattersListBean tmpDatas = null;
            switch (tab_position) {
                case 0:
                    tmpDatas = (SupervisionMattersListBean) mCache.getAsObject("cache_key_sup_list_ing");
                    break;
                case 1:
                    tmpDatas = (SupervisionMattersListBean) mCache.getAsObject("cache_key_sup_list_all");
                    break;
                default:
                    break;
            }

            if (tmpDatas != null && tmpDatas.result != null && tmpDatas.result.data != null && tmpDatas.result.data.size() != 0) {
                // Rows are replaced on page 1 or when nothing is shown yet; otherwise the new rows
                // are added to the end of the adapter's current list.
                if (adapter.getCount() == 0 || mListPageIndex == 1) {
                    adapter.setDatas(tmpDatas.result.data);
                } else {
                    List<SupervisionMattersListBean.DataBean> mData = adapter.getDatas();
                    mData.addAll(tmpDatas.result.data);
                    adapter.setDatas(mData);
                }
                refreshLayout.setResultState(100);
            } else {
                adapter.setDatas(null);
                refreshLayout.setResultState(101);
            }

            adapter.notifyDataSetChanged();
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onPositiveButtonClicked(int i) {
        RequestParams mParams = new RequestParams();
        // The dialog request code carries the swipe menu's position, already an adapter index.
        mParams.put("id", adapter.getItem(i).id);
        UPSupervise.getInstance().delSupervise(getActivity(), mParams, new MyGsonCallBack_DS(getActivity()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.iv_top_more:
                // Shows the menu below the icon, moved up by 8dp converted to pixels.
                mPopMenuView.showAsDropDown(v, 0, -AppTools.dip2px(v.getContext(), 8f));
                break;
            default:
                break;
        }
    }

    /**
     * Handles list replies. isLoadMore and position record whether the request was a load-more and
     * which tab it was made for.
     */
    private class MyGsonCallBack_L extends GsonCallBack<SupervisionMattersListBean> {
        private boolean isLoadMore = false;
        private int position;

        public MyGsonCallBack_L(Context context, boolean isLoadMore, int position) {
            super(context);
            this.isLoadMore = isLoadMore;
            this.position = position;
        }

        @Override
        protected void onDoSuccess(SupervisionMattersListBean t) {
            // Only replies with rows are cached, so the offline fallback always holds the last
            // reply that had data.
            if (t.result != null && t.result.data != null && t.result.data.size() != 0) {
                switch (position) {
                    case 0:
                        mCache.put("cache_key_sup_list_ing", t);
                        break;
                    case 1:
                        mCache.put("cache_key_sup_list_all", t);
                        break;
                    default:
                        break;
                }
                // Same rule as the offline path: replace on page 1 or when the list is empty,
                // otherwise append.
                if (adapter.getCount() == 0 || mListPageIndex == 1) {
                    adapter.setDatas(t.result.data);
                } else {
                    List<SupervisionMattersListBean.DataBean> mData = adapter.getDatas();
                    mData.addAll(t.result.data);
                    adapter.setDatas(mData);
                }
                refreshLayout.setResultState(100);
            } else {
                adapter.setDatas(null);
                refreshLayout.setResultState(101);
            }

            adapter.notifyDataSetChanged();
            if (t.result != null) {
                // The page size 20 must match pagesize in onRefresh; for example, total 45 on page
                // 2 passes 45, 20 and 2 to AppTools.hasMore. When result is null, the load-more
                // state is left unchanged.
                load_more_container.loadMoreFinish(false, AppTools.hasMore(t.result.total, 20, mListPageIndex));
            }
            refreshLayout.refreshComplete();

            dismissLoading();
        }

        @Override
        public void onFailure(String s) {
            // A failed load-more moves the page index back so the next attempt asks for the same
            // page, for example from 3 back to 2. A failed refresh empties the list and shows the
            // error through the refresh layout.
            if (isLoadMore) {
                super.onFailure(s);
                mListPageIndex--;
                load_more_container.loadMoreError(0, s);
            } else {
                adapter.setDatas(null);
                adapter.notifyDataSetChanged();
                AppUiHelper.showRefreshResult(refreshLayout, s, null);
            }
        }
    }

    private class MyGsonCallBack_DS extends GsonCallBack<StringBean> {
        private Context context;

        public MyGsonCallBack_DS(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onDoSuccess(StringBean t) {
            // The server's reason is shown whether or not the delete succeeded.
            AppTools.showToast(context, t.reason);
            // Status "1" reloads the list from page 1, without the deleted row.
            if (t.status.equals("1")) {
                refreshLayout.doRefreshFirst();
            }

            dismissLoading();
        }

        @Override
        public void onFailure(String s) {
            super.onFailure(s);
        }
    }

    private class MyGsonCallBack_P extends GsonCallBack<PermissionListBean> {

        public MyGsonCallBack_P(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(PermissionListBean model) {
            // An empty or missing result caches nothing, so the next loadPermitData call asks the
            // server again.
            if (model.result != null && model.result.size() != 0) {
                List<PermitBean> mData = new ArrayList<PermitBean>();
                for (PermissionListBean.DataBean t : model.result) {
                    PermitBean mm = new PermitBean();

                    mm.setResid(t.resid);
                    mm.setResname(t.resname);
                    mm.setRestype(t.restype);
                    if (t.operids != null && t.operids.size() > 0) {
                        // List.toString joins the ids into text such as "[ADD, EDIT]", which
                        // showMorePop searches with contains. No ids become an empty string.
                        mm.setOperids(t.operids.toString());
                    } else {
                        mm.setOperids("");
                    }

                    mData.add(mm);
                }
                SharedPrefs mCache = SharedPrefs.get(SupervisionMattersFragment.this.getActivity());
                // Later loadPermitData calls read this cached list instead of fetching; the cast
                // works because ArrayList is Serializable.
                mCache.put("cache_key_hlmc_permit", (Serializable) mData);
                showMorePop(mData);
            }

            dismissLoading();
        }

        @Override
        public void onFailure(String error) {
            super.onFailure(error);
        }
    }
}
