/*
 * Pages through the news list. pageIndex, loading and hasMore are shared by the scroll listener,
 * onRefresh and NewsCallBack. A pull or the first automatic refresh calls onRefresh(false, …),
 * which restarts at page 1. Reaching the list end while hasMore is true and no load is running
 * calls onRefresh(true, …) for the next page. The callback replaces or appends rows, works out
 * hasMore from the server's total, and a failed next-page request steps pageIndex back so it can
 * be tried again.
 */
package com.veltarex.appPlatform.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._news.NewsBeanList;
import com.veltarex.appPlatform.dr._news.NewsListAdapter;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._commonfunction.UPCommonFunction;
import com.veltarex.service.util.GsonCallBack;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.ghttp.RequestParams;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * All news, newest first: pull down reloads the first page, scrolling to the end loads the next,
 * a row opens NewsDetailFragment.
 */
public class NewsFragment extends AbsBaseFragment {
    /**
     * Sent as the page size. Whether more pages exist is decided from the server's total, not from
     * this number.
     */
    private static final int PAGE_SIZE = 20;

    private MyPTRRefreshLayout ptrRefresh;
    private ListView lvList;
    private NewsListAdapter adapter;
    /**
     * 1-based number of the page requested last.
     */
    private int pageIndex = 1;
    /**
     * Set before each request and cleared in either callback. onScroll keeps firing while the end
     * is visible, and this flag blocks duplicate next-page requests.
     */
    private boolean loading;
    /**
     * False until a page answers, so scrolling cannot ask for page 2 before page 1 has arrived.
     */
    private boolean hasMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sup_matters_history, container, false);
        ((TextView) view.findViewById(R.id.tv_top_title)).setText("新闻");
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        lvList = (ListView) view.findViewById(R.id.lv_list);
        ptrRefresh = (MyPTRRefreshLayout) view.findViewById(R.id.ptr_refresh);
        AppUiHelper.setupRefreshLayout(ptrRefresh, this);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh(false, true);
            }
        });
        adapter = new NewsListAdapter(view.getContext());
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Bundle bundle = new Bundle();
                // The position counts header views, so they are subtracted: with one header,
                // position 3 is adapter item 2.
                bundle.putString("newsid", adapter.getItem(position - lvList.getHeaderViewsCount()).newsid);
                Intent intent = FragmentShellActivity.createIntent(v.getContext(), NewsDetailFragment.class, bundle);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        lvList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visibleCount, int totalCount) {
                // The end is reached when the last visible row is the last row: first 15 with 5
                // visible of 20 gives 20 >= 20. totalCount > 0 keeps an empty list from
                // triggering.
                if (hasMore && !loading && totalCount > 0 && first + visibleCount >= totalCount) {
                    onRefresh(true, false);
                }
            }
        });
        ptrRefresh.doRefreshFirst();
        return view;
    }

    /** nextPage: load the page after the shown ones; otherwise reload from the first page. */
    @Override
    public void onRefresh(boolean nextPage, boolean fullRefresh, int... showconditions) {
        // A next-page call moves from page 2 to 3; any other call restarts at page 1.
        pageIndex = nextPage ? pageIndex + 1 : 1;
        loading = true;
        RequestParams params = new RequestParams();
        params.put("istop", false);
        params.put("typeid", "news");
        params.put("pageindex", pageIndex + "");
        params.put("pagesize", PAGE_SIZE + "");
        // The page number is frozen into the callback, so the answer is handled as that page even
        // if pageIndex changes before it arrives.
        UPCommonFunction.getInstance().getStoreNewsList(getActivity(), params, new NewsCallBack(getActivity(), pageIndex));
    }

    private class NewsCallBack extends GsonCallBack<NewsBeanList> {
        private final int page;

        NewsCallBack(Context context, int page) {
            super(context);
            this.page = page;
        }

        @Override
        protected void onDoSuccess(NewsBeanList list) {
            loading = false;
            if (page == 1) {
                // Page 1 replaces all rows, and a result with no data passes null. Later pages
                // only append when data came back.
                adapter.setDatas(list.result != null ? list.result.data : null);
            } else if (list.result != null && list.result.data != null) {
                adapter.addDatas(list.result.data);
            }
            // With total 45, pages 1 and 2 give 40 rows, so more remain; page 3 adds 5 and reaches
            // 45, so loading stops. An empty page also stops it.
            hasMore = list.result != null && list.result.data != null && !list.result.data.isEmpty()
                    && adapter.getCount() < list.result.total;
            adapter.notifyDataSetChanged();
            // 100 makes the header show success, and 101 makes it show no data when the list ended
            // up empty.
            ptrRefresh.setResultState(adapter.getCount() > 0 ? 100 : 101);
            ptrRefresh.refreshComplete();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            loading = false;
            // Rolling back means the next scroll asks for the same page again: a failed page 3
            // sets pageIndex back to 2, and the next call requests 3.
            if (page > 1) pageIndex--;
            AppUiHelper.showRefreshResult(ptrRefresh, message, message);
        }
    }
}
