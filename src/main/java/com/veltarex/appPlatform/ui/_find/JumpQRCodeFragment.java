/*
 * Opens the URL passed as "ZxingURL" in a WebView with JavaScript and DOM storage on. It watches
 * every navigation the page starts. Links to app.html are turned into native screens: type
 * "safe_learn" opens a notice page and "labor_worker" opens a worker page, each given the link's
 * id, and then the activity closes. Navigation to any other link stays inside the WebView.
 */
package com.veltarex.appPlatform.ui._find;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;

public class JumpQRCodeFragment extends AbsBaseFragment {

    private String           mUrl;
    private WebView          mWv_web;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when the fragment was created without arguments.
            mUrl = args.getString("ZxingURL");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View it = inflater.inflate(R.layout.fragment_jumpqrcode, container, false);
        setup(it);
        return AppTools.detachFromParent(it);
    }

    private void setup(View root) {
        mWv_web = (WebView) root.findViewById(R.id.wv_web);

        //拿到WebSetting对象
        android.webkit.WebSettings webSettings = mWv_web.getSettings();

        //开启缓存
        webSettings.setAppCacheEnabled(true);

        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        // Loads from the network instead of the cache, even though the app cache is switched on
        // above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //开启javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        // Together with overview mode, this lays the page out at a wide viewport and zooms out to
        // fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        mWv_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every requested URL is loaded into this WebView first. Returning true tells the
                // WebView not to handle the navigation itself a second time.
                view.loadUrl(url);
                if (url.indexOf("app.html") == -1) {

                    return true;
                }
                //根据app.html后参数type判断跳转到哪里

                String type = AppUiHelper.extractQueryParam(url, "type");
                String id = AppUiHelper.extractQueryParam(url, "id");
                AppUiHelper.extractQueryParam(url, "datetime");

                // A type other than these two opens nothing, but the activity is still closed
                // below.
                if (type.equals("safe_learn")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pageName", "ConfigureableNoticeDetailForShow");
                    bundle.putString("noticeId", id);
                    bundle.putBoolean("isAnonymous", true);
                    bundle.putBoolean("isEntrance", false);
                    AppUiHelper.openReactPage(getContext(), bundle);
                } else if (type.equals("labor_worker")) {
                    // For "labor_worker" with no signed-in user, only the login screen is started.
                    // The worker page is not opened, and the activity still finishes.
                    if (!ServiceUtil.isLoggedIn(getContext())) {
                        ServiceUtil.startLogin(getContext());
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("pageName", "WorkerQRScanDetailPage");
                        bundle.putString("workerId", id);
                        bundle.putBoolean("isForShow", true);
                        bundle.putBoolean("isEntrance", false);
                        AppUiHelper.openReactPage(getContext(), bundle);
                    }

                }

                // Closes the host activity after handling any app.html link, whatever its type.
                getActivity().finish();
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });
        // Starts loading the scanned URL once the settings and client are in place.
        mWv_web.loadUrl(mUrl);

    }

}
