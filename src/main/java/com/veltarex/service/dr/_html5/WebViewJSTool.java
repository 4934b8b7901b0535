/*
 * Connects a JsBridge BridgeWebView to native Android actions by registering named handlers that
 * page scripts call to read app and login info, start login, share, drive the title bar and
 * top-right menu, open or close pages, reload, clear caches, step back through history and
 * broadcast an event. The constructors only store the host fragment, activity or view. Handlers
 * are registered only when setBridgeWebView runs. The title, more-icon and title-layout views are
 * read from fields each time a handler runs, so their setters must be called before a script uses
 * those handlers. Most handlers answer the script at once with the fixed reply built by
 * doCallBack.
 */
package com.veltarex.service.dr._html5;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.AppBootstrap;
import com.veltarex.appPlatform.dr.bean.WebShareBean;
import com.veltarex.appPlatform.ui.views.TopPopMenuView;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.dr._my.UPMy;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;
import com.veltarex.ssdk.share.ShareDialog;
import com.veltarex.ssdk.share.ShareViewItem;
import g.api.tools.AppTools;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJSTool implements BridgeBeanImpl {

    /**
     * Handler names that scripts must use exactly. LOGIN_NOTICE and LOGOUT_NOTICE are public, but
     * no handler here is registered under them; RELOAD is both public and registered.
     */
    private static final String LOGIN = "login";
    private static final String GET_USER_INFO = "getUserInfo";//获取用户信息
    private static final String GET_APP_INFO = "getAPPInfo";//获取app信息
    private static final String SHARE = "share";
    private static final String SETUP_TOP_RIGHT_MENU_ITEMS = "setupTopRightMenuItems";
    private static final String SET_TITLE = "setTitle";
    private static final String SET_NAVIGATION_BAR_HIDDEN = "setNavigationBarHidden";
    private static final String CLOSE_PAGE = "closePage";
    private static final String OPEN_PAGE = "openPage";
    private static final String BROADCAST_EVENT_TO_APP = "broadcastEventToApp";
    public static final String LOGIN_NOTICE = "loginNotice";
    public static final String LOGOUT_NOTICE = "logoutNotice";
    public static final String RELOAD = "reload";
    private static final String DELETECACHES = "deleteCaches";
    private static final String BACK_TO_FIRST_LEVEL = "backToFirstLevel";
    private Handler mHandler = new Handler() {

    };
    /**
     * Number of history steps the backToFirstLevel handler goes back, set through setWebViewLevel;
     * a level of 3 becomes goBackOrForward(-3).
     */
    private int webViewLevel = 0;
    private static final String TAG = "WebViewJSTool";
    private BridgeWebView bridgeWebView;
    private Fragment mFragment;
    private FragmentActivity mActivity;
    private TextView tv_top_title;
    protected ImageView mIVTopMore;
    /**
     * Callback of the latest login request, kept so the host can answer the script after login
     * finishes.
     */
    private CallBackFunction mCallBackFunction;
    private RelativeLayout mWebLayoutTitle;

    /**
     * The activity is taken from the fragment now, so the fragment must already be attached;
     * getActivity returns null otherwise.
     */
    public WebViewJSTool(Fragment fragment) {
        this.mFragment = fragment;
        this.mActivity = fragment.getActivity();
    }

    /**
     * mFragment stays null here, so login is started for result with a null fragment argument.
     */
    public WebViewJSTool(FragmentActivity fragmentActivity) {
        this.mActivity = fragmentActivity;
    }

    /**
     * Stores only the view: no handlers are registered and no activity is known.
     */
    public WebViewJSTool(BridgeWebView bv) {
        bridgeWebView = bv;
    }

    /**
     * Installs the default handler and every named handler on the current bridgeWebView; each
     * handler reads the fields at call time, not at registration.
     */
    private void intiBridgeWebview() {
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        // The two longer openFileChooser forms forward to the one-argument form.
        bridgeWebView.setWebChromeClient(new WebChromeClient() {
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                        String captureType) {
                openFileChooser(uploadMsg);
            }
        });

        //获取app的信息
        bridgeWebView.registerHandler(GET_APP_INFO, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The whole envelope from getAppInfo, including its numeric status 1, is sent as a
                // string.
                JSONObject appInfo = getAppInfo();
                function.onCallBack(appInfo.toString());
            }
        });
        // 获取用户信息
        bridgeWebView.registerHandler(GET_USER_INFO, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(ServiceUtil.getLoginJson(mActivity));
            }
        });
        // 登录
        bridgeWebView.registerHandler(LOGIN, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Only one pending login callback is kept; a new login request replaces any
                // earlier one.
                if (mCallBackFunction != null) {
                    mCallBackFunction = null;
                }
                mCallBackFunction = function;
                ServiceUtil.startLoginForResult(mActivity, mFragment);
            }
        });

        //分享
        bridgeWebView.registerHandler(SHARE, new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // The script's JSON is mapped onto ShareBean by Gson; the reply below is sent as
                // soon as the dialog is shown, without waiting for the share outcome.
                WebShareBean.ShareBean shareBean = new Gson().fromJson(data, WebShareBean.ShareBean.class);
                doShare(shareBean);
                doCallBack(function);
            }
        });

        bridgeWebView.registerHandler(SETUP_TOP_RIGHT_MENU_ITEMS, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // data is expected to be a JSON array of objects with title and callBackCode.
                showPopMenuView(data);
                doCallBack(function);
            }
        });

        bridgeWebView.registerHandler(SET_TITLE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // data is used verbatim as the title text.
                setTitle(tv_top_title, data);
                doCallBack(function);
            }
        });

        bridgeWebView.registerHandler(SET_NAVIGATION_BAR_HIDDEN, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                setNavigationBarHidden(mWebLayoutTitle, tv_top_title, data);
                doCallBack(function);
            }
        });

        bridgeWebView.registerHandler(CLOSE_PAGE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                closePage();
                doCallBack(function);
            }
        });

        bridgeWebView.registerHandler(OPEN_PAGE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Gson maps the script's JSON onto WebViewJSBean, and ServiceUtil opens the page
                // from it.
                WebViewJSBean bean = new Gson().fromJson(data, WebViewJSBean.class);
                ServiceUtil.openPage(mActivity, bean);
                doCallBack(function);
            }
        });

        bridgeWebView.registerHandler(RELOAD, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                bridgeWebView.reload();
                doCallBack(function);
            }
        });


        bridgeWebView.registerHandler(DELETECACHES, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Clears the app cache, then the WebView cache including disk files (true), then
                // its back/forward history.
                AppTools.clearAppCache(mActivity);
                bridgeWebView.clearCache(true);
                bridgeWebView.clearHistory();
                doCallBack(function);
            }
        });


        bridgeWebView.registerHandler(BACK_TO_FIRST_LEVEL, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Replies status "0" after going back, or status "1" when there is no history to
                // go back through.
                StringBean sb = new StringBean();
                if (bridgeWebView.canGoBack()) {
                    // A negative offset moves back; with webViewLevel 2 this is
                    // goBackOrForward(-2).
                    bridgeWebView.goBackOrForward(0 - webViewLevel);
                    sb.status = "0";
                    sb.result = "";
                    sb.reason = "成功";
                    Gson gson = new Gson();
                    String json = gson.toJson(sb);
                } else {
                    sb.status = "1";
                    sb.result = "";
                    sb.reason = "没有层级返回";
                }
                // The reply is built from whichever branch filled sb.
                Gson gson = new Gson();
                String json = gson.toJson(sb);
                function.onCallBack(json);
            }
        });


        bridgeWebView.registerHandler(BROADCAST_EVENT_TO_APP, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // Only eventName is read; "orderStatusChange" is the one name handled, and any
                // other name gets no reply.
                EventParam eventParam = gson.fromJson(data, EventParam.class);
                String eventName = eventParam.eventName;
                switch (eventName) {
                    case "orderStatusChange":

                        // The result is set before finish so the calling activity receives
                        // RESULT_OK.
                        mActivity.setResult(Activity.RESULT_OK);
                        function.onCallBack("success");
                        mActivity.finish();
                        break;
                }
            }

        });

    }

    /**
     * Uses the URL's host as the cookie domain; before Lollipop a CookieSyncManager is created
     * first and synced at the end, otherwise flush persists the store.
     */
    public static void setCookie(Context context, String url, String cookie) {
        String domain = Uri.parse(url).getHost();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieSyncManager.createInstance(context);
        }

        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // removeSessionCookie drops every session cookie, not just this domain's, before the new
        // cookie is set.
        cookieManager.removeSessionCookie();
        // A null cookie leaves the store with session cookies cleared and nothing added.
        if (cookie != null) {
            cookieManager.setCookie(domain, cookie);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.flush();
        }
    }

    /**
     * Fixed reply for handlers with nothing to return: status "0", empty result and a constant
     * reason.
     */
    private void doCallBack(CallBackFunction function) {
        StringBean sb = new StringBean();
        sb.status = "0";
        sb.result = "";
        sb.reason = "没数据";
        String json = new Gson().toJson(sb);
        function.onCallBack(json);
    }

    /**
     * Gson target for the broadcastEventToApp payload.
     */
    class EventParam {
        public String eventType;
        public String eventName;
    }


    //获取appinfo
    public JSONObject getAppInfo() {
        // Builds the envelope status 1, empty reason and a result object; a null value from any
        // getter makes JSONObject.put drop that key.
        JSONObject webInfo = new JSONObject();
        JSONObject resultObj = new JSONObject();

        String bundleVersion = AppTools.getVersionName(mActivity, "1.0");
        String servePath = AppBootstrap.getServePath().replace("api/", "");
        String accessKey = AppBootstrap.getAccessKey();
        String systemVersion = AppTools.getSystemVersion();
        String deviceName = AppTools.getDeviceName();

        try {
            resultObj.put("bundleVersion", bundleVersion);
            resultObj.put("servePath", servePath);
            resultObj.put("accessKey", accessKey);
            resultObj.put("systemName", "Android");
            resultObj.put("systemVersion", systemVersion);
            resultObj.put("deviceName", deviceName);
            webInfo.put("status", 1);
            webInfo.put("reason", "");
            webInfo.put("result", resultObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return webInfo;
    }


    /**
     * Fills the Bundle keys ShareDialog reads; empty or null content falls back to a string
     * resource.
     */
    public void doShare(WebShareBean.ShareBean mShareBean) {
        Bundle mBundle = new Bundle();
        mBundle.putString("SHARE_TITLE", mShareBean.title);
        if (TextUtils.isEmpty(mShareBean.content)) {
            mBundle.putString("SHARE_CONTENT", mActivity.getString(R.string.ad_language));
        } else {
            mBundle.putString("SHARE_CONTENT", mShareBean.content);
        }
        mBundle.putString("SHARE_URL", mShareBean.url);
        try {
            // Looks up the already downloaded title image in Universal Image Loader's disk cache;
            // if it is missing, the exception is caught and SHARE_IMAGE is left out.
            mBundle.putString("SHARE_IMAGE", ImageLoader.getInstance().getDiskCache()
                    .get(mShareBean.titleimg).getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareDialog mDShare = new ShareDialog();
        mDShare.setArguments(mBundle);
        // Both callbacks forward the chosen site to UPMy; onComplete also passes the shared url
        // and a fixed "activity" argument.
        mDShare.setShareListener(new ShareViewItem.ShareActionListener() {
            @Override
            public void onShare(Context ac, String site) {
                // 分享送积分
                UPMy.getInstance().score_sharesendscore(ac, site);
            }

            @Override
            public void onComplete(Context ac, String site, String url) {
                //广告分享送积分
                UPMy.getInstance().shareinto_add(ac, site, "", "activity", url);
            }
        });
        // The dialog is shown with its class name as the fragment tag.
        mDShare.show(mActivity.getSupportFragmentManager(), ShareDialog.class.getName());
    }

    public void setTitle(TextView tv_top_title, String data) {
        tv_top_title.setText(data);
    }

    /**
     * Parses data as a JSON object; optBoolean gives false for an absent key, so only "hidden":
     * true has any effect, and it only hides the layout, never shows it again. Bad JSON is printed
     * and ignored.
     */
    public void setNavigationBarHidden(RelativeLayout layout, TextView tv_top_title, String data) {
        try {
            JSONObject dataObject = new JSONObject(data);
            boolean isHidden = dataObject.optBoolean("hidden");
            boolean animated = dataObject.optBoolean("animated");
            if (isHidden == true)
                layout.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the host activity, closing the page with it.
     */
    public void closePage() {
        mActivity.finish();
    }

    /**
     * Gson target for each top-right menu entry.
     */
    class PopBen {
        public String title;
        public String callBackCode;
    }

    ;

    private List<PopBen> benList;
    private TopPopMenuView mPopMenuView;

    /**
     * Each call builds a new popup and replaces benList and mPopMenuView, so the menu always
     * reflects the latest script call. Every entry gets the same icon and the entry's title.
     */
    public void showPopMenuView(String data) {
        Type listType = new TypeToken<ArrayList<PopBen>>() {}.getType();


        // 初始化右上角菜单按钮
        benList = new ArrayList<PopBen>();
        // The list is replaced by the parsed JSON.
        benList = new Gson().fromJson(data, listType);

        mPopMenuView = new TopPopMenuView(mActivity, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<TopPopMenuView.TopMenuData> menuDatas = new ArrayList<TopPopMenuView.TopMenuData>();

        for (int i = 0; i < benList.size(); i++) {
            PopBen ben = benList.get(i);
            menuDatas.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, ben.title));
        }
        // 设置菜单项的数据
        mPopMenuView.setDatas(menuDatas);
        mIVTopMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the popup under the more icon, shifted up by 8dp converted to pixels.
                mPopMenuView.showAsDropDown(v, 0, -AppTools.dip2px(v.getContext(), 8.0F));
            }
        });
        mPopMenuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopPopMenuView.TopMenuData item = mPopMenuView.getItem(position);
                // Entries are matched by title, not position, so duplicate titles run every
                // matching callBackCode.
                for (int i = 0; i < benList.size(); i++) {
                    PopBen ben = benList.get(i);
                    if (ben.title.equals(item.getMenu())) {
                        bridgeWebView.clearCache(true);
                        bridgeWebView.clearHistory();
                        // Loading a "javascript:" URL runs callBackCode in the current page, after
                        // its cache and history were cleared.
                        String url = "javascript:" + ben.callBackCode;
                        bridgeWebView.loadUrl(url);
                    }
                }
            }
        });
        // 为空不显示右上角菜单按钮
        if (benList.size() > 0) {
            mIVTopMore.setVisibility(View.VISIBLE);
        } else {
            mIVTopMore.setVisibility(View.GONE);
        }
    }

    /**
     * Storing the view and registering all handlers happen together, so this is the call that
     * makes the bridge live.
     */
    public void setBridgeWebView(BridgeWebView bridgeWebView) {
        this.bridgeWebView = bridgeWebView;
        intiBridgeWebview();
    }

    public void setTv_top_title(TextView tv_top_title) {
        this.tv_top_title = tv_top_title;
    }

    public void setmIVTopMore(ImageView mIVTopMore) {
        this.mIVTopMore = mIVTopMore;
    }

    public void setmWebLayoutTitle(RelativeLayout mWebLayoutTitle) {
        this.mWebLayoutTitle = mWebLayoutTitle;
    }

    /**
     * The host reads the stored login callback here to answer the script once login returns.
     */
    public CallBackFunction getmCallBackFunction() {
        return mCallBackFunction;
    }


    @Override
    public BridgeWebView getBridgeWebView() {
        return bridgeWebView;
    }

    /**
     * Sets how many steps backToFirstLevel goes back; it takes effect on the next call of that
     * handler.
     */
    public void setWebViewLevel(int webViewLevel) {
        this.webViewLevel = webViewLevel;
    }
}
