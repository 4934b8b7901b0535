/*
 * Lets the user pick organization entries from a tree list and hands the chosen ones back to the
 * calling activity. onCreate reads the selection options and any preselected entries from the
 * arguments, and setup wires pull-to-refresh, search and row clicks before starting the first
 * load. Each refresh fetches the list through UPFind when a network is available, or reads the
 * last cached copy when it is not. Both paths store the full list in mOrganizelist, give the
 * adapter either that list or the user's department subset, then expand and check the preselected
 * entries. The confirm button maps the checked nodes back to beans from mOrganizelist and returns
 * them as the activity result.
 */
package com.veltarex.appPlatform.ui._home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._find.UPFind;
import com.veltarex.appPlatform.dr._home.OrganizationBean;
import com.veltarex.appPlatform.dr._home.OrganizationListBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.MyPTRFatherListView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import g.api.views.tree.Node;
import g.api.views.tree.TreeListViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 督办管理  选择 组织机构
 */
public class SupervisionMattersOrganizationFragment extends AbsBaseFragment {

    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView.
     */
    Unbinder unbinder;


    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.tv_top_sure)
    TextView tvTopSure;

    @BindView(R.id.lv_list)
    MyPTRFatherListView lvList;


    @BindView(R.id.ptr_refresh)
    MyPTRRefreshLayout ptrRefresh;

    /**
     * Latest search text, read each time the keyboard action fires.
     */
    private String search;

    /**
     * Full list from the last successful load, sorted when it came from the network. It is never
     * narrowed by department or search, so searching and nodeCastBean both start from it.
     */
    private List<OrganizationBean> mOrganizelist;

    private TreeListViewAdapter mAdpter;
    /**
     * 是否单选
     */
    private boolean isSingleSelect = false;
    /**
     * 是否只能选择用户所在部门的组织
     */
    private boolean isOnlySelectInUserDepartment = false;


    /**
     * Preselected entries from the arguments. Their uid values are matched against node ids to
     * expand parents and check rows. The value read from the bundle may be null, which
     * expandParentIteminitSelected allows for.
     */
    private List<SupervisionMattersListBean.OrganizationInfo> initSelectedList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, since the bundle is used without a null check. Each key is
        // optional, and a missing key leaves the field's default.
        Bundle bundle = getArguments();
        if (bundle.containsKey("isSingleSelect")) {
            isSingleSelect = bundle.getBoolean("isSingleSelect", false);
        }
        if (bundle.containsKey("isOnlySelectInUserDepartment")) {
            isOnlySelectInUserDepartment = bundle.getBoolean("isOnlySelectInUserDepartment", false);
        }
        if (bundle.containsKey("selected_org_list")) {
            // Unchecked cast, so the caller must store a List of OrganizationInfo under this key.
            initSelectedList = (List<SupervisionMattersListBean.OrganizationInfo>) bundle.getSerializable("selected_org_list");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sup_matters_organization, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        setup(rootView);
        return AppTools.detachFromParent(rootView);
    }

    private void setup(View rootView) {
        AppUiHelper.setupRefreshLayout(ptrRefresh, this);
        // Pulling down reloads the data with showLoading false.
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frameLayout) {
                SupervisionMattersOrganizationFragment.this.onRefresh(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list itself can be pulled down, that is, when it
                // is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, SupervisionMattersOrganizationFragment.this.lvList, header);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Reacts to the send, search and done actions and to an Enter key press, taking
                // only its down event so one press runs once.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //隐藏软键盘
                    AppTools.hideSoftInput(etSearch);
                    //搜索数据

                    search = AppTools.getText(etSearch, null);
                    // An empty search shows the whole list again, and nothing is filtered before the
                    // first load has filled mOrganizelist.
                    if (mOrganizelist == null) {
                        return false;
                    }
                    // Filtering runs over the department-restricted list when that restriction is
                    // set, so a search shows only entries from the user's department.
                    List<OrganizationBean> searchFilterCompanyList = isOnlySelectInUserDepartment ? loadUserDeparmentList(mOrganizelist) : mOrganizelist;
                    if (!TextUtils.isEmpty(search)) {
                        searchFilterCompanyList = searchFilter(searchFilterCompanyList, search);
                    }
                    try {

                        // The filtered list replaces the adapter data, while mOrganizelist stays
                        // whole, so the next search starts again from the full list.
                        mAdpter.setDatas(searchFilterCompanyList);
                        mAdpter.notifyDataSetChanged();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    //刷新列表
                    return false;
                }
                return false;
            }
        });


        try {
            mAdpter = new SupervisionMattersOrganizationAdapter(lvList, getActivity());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Set before any data is given to the adapter, which happens only once a load finishes.
        mAdpter.setDefaultExpandLevel(1);
        mAdpter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, View view, int position) {
                //父类点击不生效
                if (node.getChildren() == null || node.getChildren().size() == 0) {

                    // A leaf whose id matches an adapter entry with a catalog other than "user" is
                    // ignored, so only user entries can be selected.
                    for (OrganizationBean organizationBean : (List<OrganizationBean>) mAdpter.getDatas()) {
                        if (organizationBean.getId().equals(node.getId()) && !organizationBean.getCatalog().equals("user")) return;
                    }

                    // The checked state is read before single-select clearing, so it reflects the
                    // row as it was before the click.
                    boolean hasSelected = ((Node) mAdpter.getItem(position)).isChecked();
                    if (isSingleSelect) {
                        //清除所有的数据
                        mAdpter.clearAllSelected();
                        // Positions index the visible node list. The clicked row flips its own
                        // checked flag and every other visible row is unchecked.
                        int size = mAdpter.getNodeDatas().size();
                        for (int i = 0; i < size; i++) {
                            if (i == position) {
                                if (((Node) mAdpter.getNodeDatas().get(i)).isChecked()) {
                                    ((Node) mAdpter.getNodeDatas().get(i)).setChecked(false);
                                    mAdpter.setSelected(i, false);
                                } else {
                                    ((Node) mAdpter.getNodeDatas().get(i)).setChecked(true);
                                    mAdpter.setSelected(i, true);
                                }
                            } else {
                                ((Node) mAdpter.getNodeDatas().get(i)).setChecked(false);
                            }
                        }
                    } else {
                        ((Node) mAdpter.getItem(position)).setChecked(!hasSelected);
                        // In multi-select mode only the clicked row flips, and other selections
                        // are kept.
                        mAdpter.setSelected(position, !hasSelected);
                    }
                    //更新视图
                    mAdpter.notifyDataSetChanged();

                }
            }
        });

        mAdpter.setSingleSelectMode(isSingleSelect);

        lvList.setAdapter(mAdpter);

        // Starts the first load through the refresh layout, which ends in onRefresh.
        ptrRefresh.doRefreshFirst();
    }

    @Override
    public void onRefresh(boolean showLoading, boolean showNoHeadData,
                          int... refreshWithRealType) {
        super.onRefresh(showLoading, showNoHeadData, refreshWithRealType);
        // refreshWithRealType is passed to the parent only and does not change which data is
        // loaded.
        getOrganizationData();
    }


    //获取组织机构列表
    private void getOrganizationData() {

        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = new RequestParams();
            // Sends an empty parameter set, and the result arrives in MyGsonCallBack_O.
            UPFind.getInstance().getOrganizeList(getActivity(), params, new MyGsonCallBack_O(getActivity()));
        } else {
            // Offline, the list comes from the same key onDoSuccess writes, so it is the last list
            // fetched successfully, already sorted.
            OrganizationListBean cacheOrganizationBean = (OrganizationListBean) SharedPrefs.get(getActivity()).getAsObject(
                    "cache_key_hlmc_organize");

            if (null != cacheOrganizationBean
                    && cacheOrganizationBean.result.size() > 0) {
                // The full list is kept even when the adapter gets only the department subset.
                mOrganizelist = cacheOrganizationBean.result;

                try {
                    if (isOnlySelectInUserDepartment) {
                        mAdpter.setDatas(loadUserDeparmentList(cacheOrganizationBean.result));
                    } else {
                        mAdpter.setDatas(cacheOrganizationBean.result);
                    }
                    // Order matters here: data is set first so the nodes exist, then parents are
                    // expanded so hidden preselected rows become visible, and only then is the
                    // view refreshed.
                    expandParentIteminitSelected();
                    mAdpter.notifyDataSetChanged();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                ptrRefresh.setResultState(100);
            } else {
                // An absent or empty cache sets a different result state from the one used when
                // data was found.
                ptrRefresh.setResultState(101);
            }


            ptrRefresh.refreshComplete();
        }
    }

    /**
     * Finds the entry whose id equals the logged-in user's uid and returns every entry with the
     * same pid, the user included. For example, if user u7 has pid d2, the result is every entry
     * whose pid is d2. Entries with an empty pid are never returned.
     */
    private List<OrganizationBean> loadUserDeparmentList(List<OrganizationBean> originalData) {

        List<OrganizationBean> result = new ArrayList<>();
        LoginResultBean loginResultBean = ServiceUtil.getLoginResult(getActivity());
        OrganizationBean organizationBean = new OrganizationBean();
        // Only the first match is used. Without a match, the comparison below uses the pid of a
        // newly built OrganizationBean.
        for (OrganizationBean bean : originalData) {
            if (bean.getId().equals(loginResultBean.uid)) {
                organizationBean = bean;
                break;
            }
        }
        for (OrganizationBean bean : originalData) {
            if (!TextUtils.isEmpty(bean.getPid()) && bean.getPid().equals(organizationBean.getPid())) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * For each preselected uid, searches all nodes, including collapsed ones, for the matching
     * node, then expands its parent if that parent is a visible row. Only one level is opened, so
     * a parent that is itself hidden is not found and nothing expands.
     */
    private void expandParentIteminitSelected() {
        if (initSelectedList == null || initSelectedList.size() <= 0) {
            return;
        }
        for (SupervisionMattersListBean.OrganizationInfo administratorBean : initSelectedList) {
            int size = mAdpter.getAllNodeDatas().size();
            for (int i = 0; i < size; i++) {
                Node tempNode = (Node) mAdpter.getAllNodeDatas().get(i);
                if (administratorBean.uid.equals(tempNode.getId())) {
                    Node parentNode = tempNode.getParent();
                    if (parentNode != null) {
                        // Re-read for each parent because an earlier expansion adds rows and
                        // shifts positions.
                        int count = mAdpter.getNodeDatas().size();
                        for (int j = 0; j < count; j++) {
                            Node nodeTemp = (Node) mAdpter.getNodeDatas().get(j);
                            if (parentNode.getId().equals(nodeTemp.getId()) && !nodeTemp.isExpanded()) {
                                mAdpter.expandOrCollapse(j);
                                break;
                            }
                        }
                    }
                }
            }
        }
        refreshSelectedPoi();
    }

    /**
     * Checks and selects every visible row whose id matches a preselected uid. Rows that are still
     * hidden stay unmarked.
     */
    private void refreshSelectedPoi() {
        for (SupervisionMattersListBean.OrganizationInfo administratorBean : initSelectedList) {
            int size = mAdpter.getNodeDatas().size();
            for (int j = 0; j < size; j++) {
                Node nodeTemp = (Node) mAdpter.getNodeDatas().get(j);
                if (administratorBean.uid.equals(nodeTemp.getId())) {
                    nodeTemp.setChecked(true);
                    mAdpter.setSelected(j, true);
                }
            }
        }
    }


    @OnClick({R.id.iv_top_back, R.id.tv_top_sure})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_top_back) {
            // Back closes the activity without setting a result.
            getActivity().finish();
        } else if (id == R.id.tv_top_sure) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Collects checked nodes from the whole tree, not only the visible rows.
            List<Node> selectedDatas = mAdpter.getSelectedDatasInAll();
            List<OrganizationBean> organizationBeans = nodeCastBean(selectedDatas);
            int size = 0;
            if (organizationBeans != null) {
                size = organizationBeans.size();
            }

            bundle.putSerializable("organizationList", (Serializable) organizationBeans);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }


    /**
     * Maps nodes back to beans when both id and pid match, so a node matches only the bean under
     * the same parent. Results follow mOrganizelist order, not the order of selection, and the
     * list is empty if nothing has loaded yet.
     */
    private List<OrganizationBean> nodeCastBean(List<Node> nodes) {
        List<OrganizationBean> organizationBeans = new ArrayList<>();
        if (mOrganizelist == null || mOrganizelist.size() <= 0) {
            return organizationBeans;
        }
        for (OrganizationBean organizationBeanLocal : mOrganizelist) {
            for (Node nods : nodes) {
                if (organizationBeanLocal.getId().equals(nods.getId())) {
                    if (organizationBeanLocal.getPid().equals(nods.getPid())) {
                        organizationBeans.add(organizationBeanLocal);
                    }
                }
            }
        }
        return organizationBeans;
    }


    /**
     * Case-sensitive substring match on the name. For example, "Fin" keeps "Finance Dept" but not
     * "finance". The result is a flat list, and parents are not added unless their own names
     * match.
     */
    private List<OrganizationBean> searchFilter(List<OrganizationBean> searchList, String search) {
        List<OrganizationBean> searchListData = new ArrayList<>();
        if (searchList == null || searchList.size() <= 0) {
            return searchListData;
        }
        for (OrganizationBean company : searchList) {
            if (company.getName().contains(search)) {
                searchListData.add(company);
            }
        }
        return searchListData;
    }

    private class MyGsonCallBack_O extends GsonCallBack<OrganizationListBean> {

        public MyGsonCallBack_O(Context activity) {
            super(activity);
        }

        @Override
        protected void onDoSuccess(OrganizationListBean data) {

            if (null != data && data.result.size() > 0) {
                // Sorts by ascending sort value using subtraction. For example, values 3 and 5
                // give -2, so the entry with 3 comes first.
                Collections.sort(data.result, new Comparator<OrganizationBean>() {
                    @Override
                    public int compare(OrganizationBean bean, OrganizationBean t1) {
                        return bean.getSort() - t1.getSort();
                    }
                });
                mOrganizelist = data.result;
                // Caches the sorted response, which the offline branch of getOrganizationData
                // reads back.
                SharedPrefs.get(SupervisionMattersOrganizationFragment.this.getActivity()).put("cache_key_hlmc_organize", data);
                try {
                    if (isOnlySelectInUserDepartment) {
                        mAdpter.setDatas(loadUserDeparmentList(data.result));
                    } else {
                        mAdpter.setDatas(data.result);
                    }
                    // Same order of steps as the cache branch: set data, expand preselected
                    // parents, then refresh the view.
                    expandParentIteminitSelected();
                    mAdpter.notifyDataSetChanged();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ptrRefresh.setResultState(100);
            } else {
                ptrRefresh.setResultState(101);
            }


            ptrRefresh.refreshComplete();
            dismissLoading();

        }

        @Override
        public void onFailure(String code) {
            super.onFailure(code);
            // Shows the failure code on the refresh layout after the parent callback has handled
            // it.
            AppUiHelper.showRefreshResult(ptrRefresh, code, null);
        }
    }

}
