/*
 * Shows a paged list of history records for one supervision item, whose id comes from the fragment
 * arguments under "id". onCreate stores that id, and onCreateView binds the views and runs setup.
 * setup wires the pull-to-refresh layout, the footer divider and the adapter, then requests a
 * first refresh. Each refresh goes through onRefresh, which sets mListPageIndex and calls
 * getSupervisehistory, and the response arrives in MyGsonCallBack_L. The callback reads
 * mListPageIndex to choose between replacing and appending rows, so the index must stay unchanged
 * until the matching response arrives.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.dr._message.SupervisionMattersHistoryListBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.MyPTRFatherListView;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.util.GsonCallBack;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.ghttp.RequestParams;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import g.api.views.textview.ScrollTextView;

import java.util.List;

public class SupervisionMattersHistoryFragment extends AbsBaseFragment {


    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    ScrollTextView tvTopTitle;
    @BindView(R.id.lv_list)
    MyPTRFatherListView lvList;
    @BindView(R.id.ptr_refresh)
    MyPTRRefreshLayout ptrRefresh;
    /**
     * Owns the rows on screen; the callback either replaces its list or extends it.
     */
    private SupervisionMattersHistoryAdapter mHistoryAdapter;
    /**
     * Sent as pageindex. A pull refresh resets it to 1, and each load of the next page raises it
     * by one.
     */
    private int mListPageIndex = 1;//默认加载第一页
    /**
     * Stays null when the arguments lack the "id" key, and then getSupervisehistory sends no
     * request.
     */
    private String superviseid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle rootBundle = getArguments();
        if (rootBundle != null && rootBundle.containsKey("id"))
            superviseid = rootBundle.getString("id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_sup_matters_history, container, false);
        ButterKnife.bind(this, _view);
        setup(_view);
        return AppTools.detachFromParent(_view);
    }

    private void setup(View parentView) {
        tvTopTitle.setText("修改记录");
        AppUiHelper.setupRefreshLayout(ptrRefresh, this);
        ptrRefresh.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout pfl) {
                // A pull always reloads from page 1, because isOnLastItemVisible is passed as
                // false.
                onRefresh(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout pfl, View content, View header) {
                // The check uses lvList rather than the content view passed in, so a pull can
                // start only while the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(pfl, lvList, header);
            }
        });

        //listView的分割线
        View divideView = AppUiHelper.createDividerView(getActivity(), 0, (int) getResources().getDimension(R.dimen.d_modular), false, false);
        // The footer is added as not selectable, so taps on the divider are not delivered as item
        // clicks.
        lvList.addFooterView(divideView, null, false);
        lvList.setDividerHeight((int) getResources().getDimension(R.dimen.d_modular));

        mHistoryAdapter = new SupervisionMattersHistoryAdapter(getActivity());
        lvList.setAdapter(mHistoryAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // Requested last, after the handler and adapter exist, because the response handling
        // writes into mHistoryAdapter.
        ptrRefresh.doRefreshFirst();

    }

    @Override
    public void onRefresh(boolean isOnLastItemVisible, boolean needCache, int... version) {
        super.onRefresh(isOnLastItemVisible, needCache, version);
        // Example: with page 2 loaded, a next-page load sets 3, and a pull sets 1 again.
        if (isOnLastItemVisible) {
            mListPageIndex++;
        } else {
            mListPageIndex = 1;
        }
        getSupervisehistory();
    }


    /**
     * Sends one page request for superviseid. Nothing is sent, and no callback runs, when the id
     * is null or empty.
     */
    private void getSupervisehistory() {
        if (!TextUtils.isEmpty(superviseid)) {
            RequestParams reqParams_sh = new RequestParams();
            reqParams_sh.put("id", superviseid);
            reqParams_sh.put("pageindex", mListPageIndex);//当前页码
            reqParams_sh.put("pagesize", 20);//一页加载多少条数据
            reqParams_sh.put("sortorder", "desc");//降序排列
            // Each request gets a new MyGsonCallBack_L, which fills the adapter and ends the
            // refresh.
            UPSupervise
                    .getInstance()
                    .getSupervisehistoryList(getActivity(), reqParams_sh, new MyGsonCallBack_L(getActivity()));
        }
    }


    /**
     * Reached from the back button through the binding class. It closes the host activity and does
     * nothing once the fragment is detached.
     */
    @OnClick(R.id.iv_top_back)
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_top_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }


    /**
     * Applies a history list response to whichever page mListPageIndex names when the response
     * arrives.
     */
    private class MyGsonCallBack_L extends GsonCallBack<SupervisionMattersHistoryListBean> {

        public MyGsonCallBack_L(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(SupervisionMattersHistoryListBean list) {
            // A later page is appended to the loaded rows; an empty later page keeps them and sets
            // state 101. On page 1, a missing result, missing data or an empty list all clear the
            // adapter and set state 101. Any rows set state 100.
            if (list.result != null && list.result.data != null && list.result.data.size() > 0) {
                // Example: page 1 with 20 rows replaces the list, and then page 2 with 5 rows
                // gives 25 rows.
                if (mListPageIndex > 1) {
                    // The adapter's current list is extended with the new rows and set back, so
                    // earlier pages stay above them.
                    List<SupervisionMattersHistoryListBean.HistoryBean> rows = mHistoryAdapter.getDatas();
                    rows.addAll(list.result.data);
                    mHistoryAdapter.setDatas(rows);
                } else {
                    mHistoryAdapter.setDatas(list.result.data);
                }
                ptrRefresh.setResultState(100);
            } else {
                if (mListPageIndex == 1) {
                    mHistoryAdapter.setDatas(null);
                }
                ptrRefresh.setResultState(101);
            }

            // Both branches end here: the list is redrawn, the refresh indicator stops and the
            // loading view is dismissed.
            mHistoryAdapter.notifyDataSetChanged();
            ptrRefresh.refreshComplete();
            dismissLoading();
        }

        @Override
        public void onFailure(String error) {
            // The base failure handling runs first, and then the error text is passed to
            // showRefreshResult for ptrRefresh.
            super.onFailure(error);
            AppUiHelper.showRefreshResult(ptrRefresh, error, null);
        }
    }

}
