/*
 * Shows one news item. onCreate reads the id, and onCreateView sets up the title bar, a
 * JavaScript-enabled WebView and the refresh frame, then starts one automatic refresh. The frame's
 * handler calls onRefresh, which asks UPCommonFunction for the detail. DetailCallBack either loads
 * the item's URL or builds an HTML page from its fields, then sets the frame's result state before
 * ending the refresh, so the closing header shows that outcome.
 */
package com.veltarex.appPlatform.ui.news;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.HomeHeadNewsDetailBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.MyPTRRefreshLayout;
import com.veltarex.service.dr._commonfunction.UPCommonFunction;
import com.veltarex.service.util.GsonCallBack;

import api.app.AbsBaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * One news article (argument "newsid"): its page when showtype is "url", else its title, author,
 * publish time and hit count above its HTML content.
 */
public class NewsDetailFragment extends AbsBaseFragment {
    private String newsid;
    private TextView tvTopTitle;
    private WebView webView;
    private MyPTRRefreshLayout ptrRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // newsid stays null when there are no arguments, and onRefresh then requests with a
            // null id.
            newsid = getArguments().getString("newsid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_activity_web, container, false);
        tvTopTitle = (TextView) view.findViewById(R.id.tv_top_title);
        tvTopTitle.setText("新闻详情");
        view.findViewById(R.id.iv_top_close_all).setVisibility(View.GONE);
        view.findViewById(R.id.iv_top_more).setVisibility(View.GONE);
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        webView = (WebView) view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        ptrRefresh = (MyPTRRefreshLayout) view.findViewById(R.id.ptr_refresh);
        AppUiHelper.setupRefreshLayout(ptrRefresh, this);
        ptrRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false means the header can never be pulled by hand, so the only load
                // comes from doRefreshFirst below.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh(false, true);
            }
        });
        ptrRefresh.doRefreshFirst();
        return view;
    }

    @Override
    public void onRefresh(boolean forceLoad, boolean fullRefresh, int... showconditions) {
        // The refresh flags are ignored; every call fetches the same detail again.
        UPCommonFunction.getInstance().getStoreNewsDetail(getActivity(), newsid, new DetailCallBack(getActivity()));
    }

    private class DetailCallBack extends GsonCallBack<HomeHeadNewsDetailBean> {
        DetailCallBack(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(HomeHeadNewsDetailBean bean) {
            HomeHeadNewsDetailBean.ResultBean news = bean.result;
            if (news == null) {
                // 101 is the frame's empty state, and its closing header shows the no-data text;
                // 100 further down is the success state.
                ptrRefresh.setResultState(101);
            } else {
                tvTopTitle.setText(news.title);
                // A URL is loaded only when showtype is exactly "url" and the URL is non-empty.
                // Any other case, including "url" with an empty URL, falls through to the built
                // page.
                if ("url".equals(news.showtype) && !TextUtils.isEmpty(news.url)) {
                    webView.loadUrl(news.url);
                } else {
                    // Missing parts are dropped together with their spacing; for example, author
                    // "A", no publish time and hitcount 12 give "A  阅读 12".
                    String info = (news.author == null ? "" : news.author + "  ")
                            + (news.publishtime == null ? "" : news.publishtime + "  ") + "阅读 " + news.hitcount;
                    // The title and info line are HTML-escaped, and content is inserted as HTML as
                    // it is. String.valueOf turns a null title into "null". The viewport and the
                    // max-width style scale images and videos to the screen width.
                    String html = "<html><head><meta charset='utf-8'>"
                            + "<meta name='viewport' content='width=device-width, initial-scale=1'>"
                            + "<style>img,video{max-width:100%;height:auto}</style></head><body>"
                            + "<h3>" + TextUtils.htmlEncode(String.valueOf(news.title)) + "</h3>"
                            + "<p style='color:#999;font-size:12px'>" + TextUtils.htmlEncode(info) + "</p>"
                            + (news.content == null ? "" : news.content) + "</body></html>";
                    webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                }
                ptrRefresh.setResultState(100);
            }
            // This runs after the result state is set, because the header reads that state when
            // the refresh completes.
            ptrRefresh.refreshComplete();
        }

        @Override
        public void onFailure(String message) {
            super.onFailure(message);
            // A failure leaves the page as it was and passes the message to AppUiHelper for the
            // frame.
            AppUiHelper.showRefreshResult(ptrRefresh, message, message);
        }
    }
}
