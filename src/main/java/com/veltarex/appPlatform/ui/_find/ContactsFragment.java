/*
 * Shows the contacts tree from the server in a pull-to-refresh list, filters it by name from the
 * search box, and opens a user's home page when a user leaf is tapped. Each refresh, including the
 * first one started at the end of setup, calls onRefresh, which calls getContactsData.
 * MyGsonCallBack_C then sorts the response, keeps it in mContactsList, caches it in SharedPrefs
 * and hands it to the adapter. Searches always filter the full mContactsList rather than what the
 * adapter currently shows, so they do nothing until one load has succeeded.
 */
package com.veltarex.appPlatform.ui._find;

import android.content.Context;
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
import com.veltarex.appPlatform.dr._find.ContactsBean;
import com.veltarex.appPlatform.dr._find.ContactsListBean;
import com.veltarex.appPlatform.dr._find.UPFind;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.MyPTRFatherListView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.util.GsonCallBack;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.views.tree.Node;
import g.api.views.tree.TreeListViewAdapter;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsFragment extends AbsBaseFragment  {

    @BindView(R.id.iv_top_back) ImageView ivTopBack;
    @BindView(R.id.et_search) EditText etSearch;

    Unbinder unbinder;
    @BindView(R.id.lv_list) MyPTRFatherListView lvList;
    @BindView(R.id.ptr_refresh) MyPTRRefreshLayout ptrRefresh;
    @BindView(R.id.tv_top_sure) TextView tvTopSure;

    private String search;
    private List<ContactsBean> mContactsList;
    private TreeListViewAdapter mAdpter;
    /**
     * Read from the "isSingleSelect" argument and applied to the adapter after its click listener
     * is set. Stays false when the key is absent.
     */
    private boolean isSingleSelect = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b.containsKey("isSingleSelect")) {
            isSingleSelect = b.getBoolean("isSingleSelect", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View it = inflater.inflate(R.layout.fragment_sup_matters_organization, container, false);
        unbinder = ButterKnife.bind(this, it);
        setup(it);
        return AppTools.detachFromParent(it);
    }

    private void setup(View root) {
        tvTopSure.setVisibility(View.GONE);
        AppUiHelper.setupRefreshLayout(ptrRefresh, this);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull asks for a forced, non-cache refresh, which ends in a fresh
                // getContactsData request.
                ContactsFragment.this.onRefresh(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list can no longer scroll up, so it does
                // not fight normal scrolling.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvList, header);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's send, search or done action, or to a hardware Enter
                // key-down. Returning false at the end leaves the editor's default handling in
                // place.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    AppTools.hideSoftInput((View) etSearch);
                    search = AppTools.getText(etSearch, null);
                    if(mContactsList!=null){
                        // An empty query restores the whole list. Otherwise the match is a
                        // case-sensitive substring test on the name, so "an" keeps "Dan" and
                        // "Jiang" but not "Anna".
                        List<ContactsBean> list = TextUtils.isEmpty(search) ? mContactsList : searchFilter(mContactsList, search);
                        try {
                            mAdpter.setDatas(list);
                            mAdpter.notifyDataSetChanged();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }

                }
                return false;
            }
        });
        try {
            mAdpter = new ContactsAdapter(lvList, getActivity());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        mAdpter.setDefaultExpandLevel(0);
        mAdpter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, View view1, int position) {
                // Only leaf nodes are acted on here. Nodes with children are left to the adapter.
                if (node.getChildren() == null || node.getChildren().size() == 0) {
                    // 除了用户，什么都不做
                    for (ContactsBean bean : (List<ContactsBean>) mAdpter.getDatas()) {
                        // A leaf whose matching bean has a catalog other than "user" returns here
                        // without changing the selection or navigating.
                        if(bean.getId().equals(node.getId()) && !bean.getCatalog().equals("user")){
                            return;
                        }
                    }

                    ((Node) mAdpter.getItem(position)).isChecked();
                    // Clearing first, then unchecking every other node, leaves at most one node
                    // checked. Tapping a checked node unchecks it. Tapping an unchecked one checks
                    // it and marks it selected.
                    mAdpter.clearAllSelected();
                    for (int i = 0; i < mAdpter.getNodeDatas().size(); i++) {
                        if(i == position){
                            if(((Node) mAdpter.getNodeDatas().get(i)).isChecked()){
                                ((Node) mAdpter.getNodeDatas().get(i)).setChecked(false);
                            }else{
                                ((Node) mAdpter.getNodeDatas().get(i)).setChecked(true);
                                mAdpter.setSelected(i,true);
                            }
                        }else{
                            ((Node) mAdpter.getNodeDatas().get(i)).setChecked(false);
                        }
                    }
                    mAdpter.notifyDataSetChanged();

                    // 进入用户主页
                    // 联系人ID
                    AppUiHelper.openUserHome(getActivity(), 0, node.getId());
                }
            }
        });
        mAdpter.setSingleSelectMode(isSingleSelect);
        lvList.setAdapter(mAdpter);
        // Starts the first load as soon as the list is wired up.
        ptrRefresh.doRefreshFirst();
    }



    @Override
    public void onRefresh(boolean fromCache, boolean force, int... indexs) {
        super.onRefresh(fromCache, force, indexs);
        // The flags only go to the superclass. Every refresh fetches from the network.
        getContactsData();

    }

    /**
     * 获取联系人数据
     */
    private void getContactsData() {
        RequestParams reqParams = new RequestParams();
        reqParams.put("takeroot", false);//获取组织结构

        // The result comes back through MyGsonCallBack_C, which updates the adapter and ends the
        // refresh animation.
        UPFind.getInstance().getContactsList(getActivity(), reqParams, new MyGsonCallBack_C(getActivity()));
    }

    @OnClick(R.id.iv_top_back)
    public void onClick(View v) {
        if(v.getId() == R.id.iv_top_back){
            getActivity().finish();
        }
    }

    /**
     * 像树状数组之类转换Bean
     * @param treeNodes
     * @return
     */
    private List<ContactsBean> nodeCastBean(List<Node> treeNodes) {
        // Keeps the beans whose id equals some node's id, in mContactsList order. A bean is added
        // once per matching node, so repeated node ids give repeated beans. mContactsList must
        // already be loaded.
        List<ContactsBean> beans = new ArrayList<ContactsBean>();
        for (ContactsBean bean : mContactsList) {
            for (Node node : treeNodes) {
                if(bean.getId().equals(node.getId())){
                    beans.add(bean);
                }
            }
        }
        return beans;
    }

    /**
     * 搜索原数组返回匹配的数据集合
     * @param datas
     * @param search
     * @return
     */
    private List<ContactsBean> searchFilter(List<ContactsBean> datas,String search){
        // Always returns a new list. Null or empty input gives an empty list, and the input is not
        // changed.
        List<ContactsBean> searchDatas = new ArrayList<ContactsBean>();
        if(datas != null && datas.size() > 0){
            for (ContactsBean bean : datas) {
                if(bean.getName().contains(search)){
                    searchDatas.add(bean);
                }
            }
        }
        return searchDatas;
    }


    private class MyGsonCallBack_C extends GsonCallBack<ContactsListBean>{

        public MyGsonCallBack_C(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(ContactsListBean resObj) {
            // An empty or missing result clears the adapter and reports state 101. mContactsList
            // keeps the previous load, so later searches still filter that older data.
            if(resObj.result == null || resObj.result.size() == 0){
                try {
                    mAdpter.setDatas(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ptrRefresh.setResultState(101);
            } else {
                Collections.sort(resObj.result,new Comparator<ContactsBean>() {
                    @Override
                    public int compare(ContactsBean o1, ContactsBean o2) {
                        // Sorts ascending by sort value. For sort values 3 and 5 the difference is
                        // -2, so the 3 comes first.
                        return o1.getSort() - o2.getSort();
                    }
                });

                // This sorted list is the base that every later search filters.
                mContactsList = resObj.result;

                // The whole response object is stored under this key each time a non-empty load
                // succeeds.
                SharedPrefs.get(getActivity()).put("cache_key_hlmc_contacts", resObj);
                try {
                    mAdpter.setDatas(resObj.result);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                ptrRefresh.setResultState(100);
            }
            // Runs on both branches, so the list redraws and the pull animation ends whether the
            // result was empty or not.
            mAdpter.notifyDataSetChanged();
            ptrRefresh.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String msg) {
            // On failure only a message is shown. The adapter and mContactsList keep their
            // previous contents.
            AppUiHelper.showRefreshResult(ptrRefresh, msg, null);
        }
    }


}
