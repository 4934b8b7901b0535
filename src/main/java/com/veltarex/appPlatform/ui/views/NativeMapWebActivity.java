/*
 * Hosts a bridge WebView that loads the map address returned by AppBootstrap.getMapUrl(), and lets
 * HTML file inputs upload an image taken with the camera or picked from the gallery. onCreate
 * calls reveiveData and then setup, and setup's first refresh reaches onRefresh and load, which
 * sets the login cookie, installs a WebChromeClient and loads the URL or wraps an HTML fragment.
 * The page can call a Login method on an injected JavaScript object, and the login result comes
 * back to it as a javascript: URL sent through load. For an upload, the chrome client stores the
 * WebView's callback in a field and opens selectImage; the camera or gallery activity then returns
 * to onActivityResult, which answers that callback and clears it. The camera and gallery steps
 * share the fields cameraUri, imagePaths and compressPath between the launch and the result.
 */
package com.veltarex.appPlatform.ui.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.veltarex.AppBootstrap;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.dr._html5.LoginBroadcastReceiver;
import com.veltarex.service.dr._html5.LogoutBroadcastReceiver;
import com.veltarex.service.dr._html5.WebViewJSTool;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseActivity;
import g.api.tools.AppTools;
import g.api.tools.FileUtils;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GSubUIscriber;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeMapWebActivity extends AbsBaseActivity implements
        View.OnClickListener {
    private RelativeLayout mWebLayoutTitle;
    protected TextView tv_top_title;
    protected ImageView mViewTopBack;
    protected ImageView mViewTopCloseAll;
    protected ImageView mIVTopMore;

    /**
     * Title set by reveiveData; it is also the page name passed to AnalyticsHelper in onResume and
     * onPause.
     */
    protected String mTitle;
    protected String mUrl;
    /**
     * HTML body fragment that load wraps in a full page, used only when mUrl is null.
     */
    protected String mData;
    protected BridgeWebView mBridgeWebView;
    protected MyPTRRefreshLayout refreshLayout;

    private LogoutBroadcastReceiver mLogoutReceiver;
    private LoginBroadcastReceiver mLoginReceiver;
    private WebViewJSTool webViewJSTool;
    private LinearLayout ll_webview;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or failure, only the two upload request codes need an answer: the pending
        // callback gets null and both fields are cleared, so the next file input can start a new
        // request.
        if (resultCode != RESULT_OK) {
            if (requestCode == REQ_CAMERA || requestCode == REQ_CHOOSE) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                mFilePathCallback = null;
                mUploadMessage = null;
            }
            return;
        }

        switch (requestCode) {
            // Request 1160 hands the returned string to the JavaScript callback held by
            // webViewJSTool; a missing or empty extra is ignored and nothing is sent back.
            case 1160:
                if (data != null && data.hasExtra("webview_js_login_string")) {
                    String data_url = data.getStringExtra("webview_js_login_string");
                    if (!TextUtils.isEmpty(data_url)) {
                        webViewJSTool.getmCallBackFunction().onCallBack(data_url);
                    }
                }

                break;
            // Request 1161 works the same way as 1160, with a different extra key.
            case 1161:
                if (data != null && data.hasExtra("webview_js_chooseaddress_string")) {
                    String chooseaddress = data.getStringExtra("webview_js_chooseaddress_string");
                    if (!TextUtils.isEmpty(chooseaddress)) {
                        webViewJSTool.getmCallBackFunction().onCallBack(chooseaddress);
                    }
                }
                break;
        }
        // 图片上传
        Uri result = null;
        // Execution reaches this point after the switch for every successful result, but only
        // REQ_CAMERA and REQ_CHOOSE set a result; any other code leaves it null, and a pending
        // callback would receive null.
        if (requestCode == REQ_CAMERA && cameraUri != null) {
            File f = new File(cameraUri.getPath());
            // When the camera wrote no file, cameraUri becomes an empty Uri, so the callback gets
            // a non-null but empty value instead of null.
            if (!f.exists()) {
                cameraUri = Uri.parse("");
            }
            // afterOpenCamera uses imagePaths rather than cameraUri, so the gallery insert runs
            // even when the file is missing.
            afterOpenCamera();
            result = cameraUri;
        } else if (requestCode == REQ_CHOOSE) {
            result = afterChosePic(data);
        }
        if (mFilePathCallback != null) {
            // The newer callback takes an array, so a single result is wrapped in a one-element
            // array and null stays null; the older callback takes the Uri directly.
            mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);
        }
        mFilePathCallback = null;
        mUploadMessage = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isSub returns false here, so setup always runs; a subclass that returns true must fill
        // the fields and build the views itself, or onResume will fail on a null WebView.
        if (!this.isSub()) {
            reveiveData();
            setup();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's timers and scripts in step with the activity lifecycle.
        mBridgeWebView.onResume();
        AnalyticsHelper.startPage(mTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBridgeWebView.onPause();
        AnalyticsHelper.endPage(mTitle);
    }

    @Override
    protected void onDestroy() {
        // Receivers are unregistered before the WebView they were built with is destroyed, and the
        // field is nulled so nothing later touches the destroyed view.
        if (null != mLogoutReceiver) {
            BroadcastReceiverTools
                    .unregisterLogoutBroadcastReceiver(this, mLogoutReceiver);
        }
        if (null != mLoginReceiver) {
            BroadcastReceiverTools
                    .unregisterLoginBroadcastReceiver(this, mLoginReceiver);
        }
        // 释放WebVIew
        if (null != mBridgeWebView) {
            mBridgeWebView.destroy();
            mBridgeWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Supplies the fixed title and map URL that setup and load read; mData is null, so load always
     * takes the URL branch unless the map URL is null.
     */
    protected void reveiveData() {
        mTitle = "地图";
        mUrl = AppBootstrap.getMapUrl();
        mData = null;
    }

    @SuppressLint("JavascriptInterface")
    protected void setup() {
        setContentView(R.layout.service_activity_web);
        mWebLayoutTitle = (RelativeLayout) findViewById(R.id.web_layout_title);
        ll_webview = (LinearLayout) findViewById(R.id.ll_webview);
        mViewTopBack = (ImageView) findViewById(R.id.iv_top_back);
        mViewTopCloseAll = (ImageView) findViewById(R.id.iv_top_close_all);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_title.setText(mTitle);
        mViewTopBack.setOnClickListener(this);
        mViewTopCloseAll.setOnClickListener(this);
        mIVTopMore= (ImageView) findViewById(R.id.iv_top_more);
        // 页面配置
        mBridgeWebView = (BridgeWebView) findViewById(R.id.webView);
        refreshLayout = (MyPTRRefreshLayout) findViewById(R.id.ptr_refresh);
        AppUiHelper.setupRefreshLayout(refreshLayout, this);
        // Starting a refresh calls onRefresh and so reloads the current URL or data.
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                NativeMapWebActivity.this.onRefresh(false, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout,
                                             View view, View view1) {
                // Returning false means the user can never pull to refresh; the only load comes
                // from the doRefreshFirst call at the end of setup.
                return false;
            }
        });

        // The tool is given the title text, the more button, the title bar and the WebView so it
        // can act on them; onActivityResult later reads its stored callback.
        webViewJSTool = new WebViewJSTool(this);

        webViewJSTool.setTv_top_title(tv_top_title);
        webViewJSTool.setmIVTopMore(mIVTopMore);
        webViewJSTool.setmWebLayoutTitle(mWebLayoutTitle);
        webViewJSTool.setBridgeWebView(mBridgeWebView);

        // 页面设置
        if (mBridgeWebView != null) {

            WebSettings settings = mBridgeWebView.getSettings();
            if (settings != null) {
                settings.setDefaultTextEncodingName("utf-8"); // 设置编码格式
                settings.setDomStorageEnabled(true);

                // LOAD_NO_CACHE on the next line makes every load go to the network, whatever the
                // app cache setting.
                settings.setAppCacheEnabled(true); // 开启缓存机制
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
                settings.setAppCacheEnabled(true);
                settings.setJavaScriptEnabled(true); // 支持JavaScript
                settings.setDisplayZoomControls(false); // 隐藏缩放控制系
                settings.setBuiltInZoomControls(true); // 支持缩放
                settings.setSupportZoom(true); // 设置可以支持缩放
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                settings.setBuiltInZoomControls(true);
                settings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
                settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
                settings.setTextSize(WebSettings.TextSize.NORMAL);
                settings.setDefaultTextEncodingName("utf-8");

                if (Build.VERSION.SDK_INT < 17) {
                    mBridgeWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                }
                // Exposes the object from getHtmlObject to page scripts under the name given here;
                // on API 17 and above only its @JavascriptInterface methods can be called from the
                // page.
                mBridgeWebView.addJavascriptInterface(getHtmlObject(), "HeraApp");
            }
        }

        // 广播接收器
        mLogoutReceiver = new LogoutBroadcastReceiver(mBridgeWebView);
        mLoginReceiver = new LoginBroadcastReceiver(mBridgeWebView);
        BroadcastReceiverTools.registerLogoutBroadcastReceiver(this,
                mLogoutReceiver);
        BroadcastReceiverTools
                .registerLoginBroadcastReceiver(this, mLoginReceiver);

        // Starts the first load through the refresh layout.
        refreshLayout.doRefreshFirst();
    }

    @Override
    public void onRefresh(boolean isManual, boolean isOnCreate, int... params) {
        load(mUrl, mData);
    }

    /**
     * Each call sets the login cookie, installs a new chrome client in place of the old one and
     * then loads; the upload callbacks live in activity fields, so they are not lost when the
     * client is replaced. The Login callbacks also send javascript: URLs through here, so those
     * get the same cookie step and trust check.
     */
    protected void load(String url, String data) {
        if (ServiceUtil.isLoggedIn(this)) {
            String userId = "";
            try {
                // The user id is the "result" field of the stored login JSON; for example
                // {"result":"42"} gives the cookie rhea_login_user=42. If parsing fails, the id
                // stays empty and the cookie is still set with an empty value.
                String str = new JSONObject(ServiceUtil.getLoginJson(this))
                        .getString("result");
                userId = str;
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            WebViewJSTool.setCookie(this, url,
                    "rhea_login_user=" + userId);// 同步cookie
        } else {
            // When the user is logged out, a null value is passed for this URL.
            WebViewJSTool.setCookie(this, url, null);
        }

        WebChromeClient mWebChromeClient = new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Because reveiveData sets a non-empty title, the page's own title is shown only
                // if a subclass leaves mTitle empty.
                if (TextUtils.isEmpty(mTitle)) {
                    tv_top_title.setText(title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The refresh indicator is closed when the page reports full progress, and it is
                // marked with state 100.
                if (newProgress == 100) {
                    refreshLayout.setResultState(100);
                    refreshLayout.refreshComplete();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView that the activity will answer filePathCallback;
                // the stored callback is answered either in onActivityResult or in the dialog's
                // cancel handler.
                mFilePathCallback = filePathCallback;
                selectImage();
                return true;
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                if (mUploadMessage != null)
                    return;
                mUploadMessage = uploadMsg;
                selectImage();
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                this.openFileChooser(uploadMsg, "");
            }

            @SuppressWarnings("unused")
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                // The capture hint is dropped, and the request is handled like the two-argument
                // form.
                openFileChooser(uploadMsg, acceptType);
            }
        };

        if (mBridgeWebView != null) {
            mBridgeWebView.setWebChromeClient(mWebChromeClient);
        }

        // A URL takes precedence over data. An untrusted URL, or a missing WebView, is not loaded
        // and marks the layout with state 103. refreshComplete runs right after loadUrl starts, so
        // the indicator may close before the page finishes.
        if (url != null) {
            if (ServiceUtil.isTrustedUrl(url) && null != mBridgeWebView) {
                mBridgeWebView.loadUrl(url);
            } else {
                refreshLayout.setResultState(103);
            }
            refreshLayout.refreshComplete();
        } else if (data != null && null != mBridgeWebView) {
            // Wraps the fragment in a page whose styles stretch images to full width, plus a
            // script that caps video width at the window width minus 20 pixels; for example, in a
            // 360-pixel window a 400-wide video becomes 340.
            String html = "<!DOCTYPE html>\n"
                    + "                <html>\n"
                    + "                    <head>\n"
                    + "                        <meta charset='utf-8'>\n"
                    + "                        <meta name='viewport' content='initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width'>\n"
                    + "                    </head>\n" + "                    <body>\n"
                    + "                        <style type='text/css'>\n"
                    + "                            .news-container{\n"
                    + "                                width: 100%;\n"
                    + "                                font-size:15px;\n"
                    + "                            }\n"
                    + "                            .news-container p{\n"
                    + "                                display: block;\n"
                    + "                                margin: 5;\n"
                    + "                                -webkit-margin-before: 1em;\n"
                    + "                                -webkit-margin-after: 1em;\n"
                    + "                                -webkit-margin-start: 0px;\n"
                    + "                                -webkit-margin-end: 0px;\n"
                    + "                               text-align:'justify' !important\n"
                    + "                            }\n"
                    + "                            .news-container video{\n"
                    + "                                text-align: center;\n"
                    + "                                background:#000;\n"
                    + "                            }\n"
                    + "                            .news-container img{\n"
                    + "                                width: 100%;\n"
                    + "                                height:auto;\n"
                    + "                                text-align: center;\n"
                    + "                            }\n"
                    + "                        </style>\n"
                    + "                        <div class='news-container'>\n"
                    + data
                    + "                        </div>\n"
                    + "                        <script>\n"
                    + "                            var screenWidth = window.innerWidth-20;\n"
                    + "                            var _videos = document.getElementsByTagName('video');\n"
                    + "                            for(var i=0;i<_videos.length;i++){\n"
                    + "                                var _video = _videos[i];\n"
                    + "                                if(_video.width>screenWidth)_video.width = screenWidth;\n"
                    + "                            }\n" + "                        </script>\n"
                    + "                    </body>\n" + "                </html>";
            // A null base URL means relative links in the fragment have no origin to resolve
            // against.
            mBridgeWebView.loadDataWithBaseURL(null, html, "text/html",
                    "utf-8", null);
        } else {
            // When there is neither a URL nor data, the layout gets state 101 and the indicator
            // closes.
            refreshLayout.setResultState(101);
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is nothing
        // left to go back to.
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            onBackPressedSuper();
        }
    }

    /**
     * Skips the WebView history; the close-all button uses it to leave the activity at once.
     */
    protected void onBackPressedSuper() {
        super.onBackPressed();
    }

    // HTML交互类
    private Object getHtmlObject() {
        // Script calls arrive on a WebView worker thread, so Login moves its work to the UI
        // thread. There it builds a subscriber for the "Login" event before it starts the login
        // flow, then reports back to the page by calling onHeraAppLoginSuccess with the refresh
        // token, or onHeraAppLoginFailed with a fixed message.
        Object insertObj = new Object() {
            @JavascriptInterface
            public void Login() {
                final Activity activity = NativeMapWebActivity.this;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new GSubUIscriber("Login", true) {
                                @Override
                                protected void onSucc(GEvent event) {
                                    super.onSucc(event);
                                    String token = ServiceUtil
                                            .getLoginResult(activity).reftoken;
                                    StringBuffer url = new StringBuffer();
                                    url.append("javascript: ");
                                    url.append("onHeraAppLoginSuccess(");
                                    // The token is placed inside single quotes as the script's
                                    // string argument.
                                    url.append("'" + token + "')");
                                    load(url.toString(), null);
                                }

                                @Override
                                protected void onFail(GEvent event) {
                                    super.onFail(event);
                                    StringBuffer url = new StringBuffer();
                                    url.append("javascript: ");
                                    url.append("onHeraAppLoginFailed(");
                                    url.append("'登录取消')");
                                    // load runs the script with a null data argument, so it takes
                                    // the URL branch.
                                    load(url.toString(), null);
                                }
                            };
                            ServiceUtil.startLoginWithEvent(activity,
                                    new GEvent("Login"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        return insertObj;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                onBackPressed();
                break;
            case R.id.iv_top_close_all:
                onBackPressedSuper();
                break;

        }
    }

    /**
     * Request codes shared by the launches in openCarcme and chosePic and the checks in
     * onActivityResult.
     */
    final private static int REQ_CAMERA = 0x02;
    final private static int REQ_CHOOSE = 0x03;
    public final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Target file for the compressed gallery image; it is set in the dialog click handler, and
     * afterChosePic writes to it.
     */
    String compressPath = "";//压缩后的路径
    /**
     * File Uri the camera writes to; openCarcme sets it and onActivityResult reads it.
     */
    Uri cameraUri;
    /**
     * At most one of these two callbacks is pending in the normal flow; the newer one takes an
     * array of Uris, the older one a single Uri.
     */
    ValueCallback<Uri[]> mFilePathCallback;
    ValueCallback<Uri> mUploadMessage;

    public final boolean checkSDcard() {
        // Returns true only when external storage is mounted; otherwise it shows a toast asking
        // for a storage card and returns false.
        boolean flag = Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (!flag)
            Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT)
                    .show();
        return flag;
    }

    /**
     * 弹出拍照或相册选择框
     */
    protected final void selectImage() {
        // When storage is not mounted, no dialog opens and the method returns.
        if (!checkSDcard()) {
            return;
        }
        final String[] items = new String[]{"拍照", "相册"};
        new AlertDialog.Builder(this).setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens the camera and item 1 the gallery, matching the order of
                        // the items array.
                        switch (which) {
                            case 0:
                                openCarcme();
                                break;
                            case 1:
                                chosePic();
                                break;
                            default:
                                break;
                        }

                        // The compress target is rebuilt on each click as temp/compress.jpg under
                        // external storage, so every gallery pick overwrites the same file; the
                        // result only arrives later, so the path is ready by the time
                        // afterChosePic uses it.
                        compressPath = Environment.getExternalStorageDirectory()
                                .getPath()
                                + "/fuiou_wmp/temp";

                        new File(compressPath).mkdirs();
                        compressPath = compressPath + File.separator
                                + "compress.jpg";
                    }
                })
                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing the dialog answers the pending callback with an empty
                                // Uri rather than null and clears it, so the file input can be
                                // used again.
                                if (mFilePathCallback != null) {
                                    Uri[] uriArray = new Uri[]{Uri.parse("")};
                                    mFilePathCallback
                                            .onReceiveValue(uriArray);
                                    mFilePathCallback = null;
                                } else {
                                    mUploadMessage.onReceiveValue(Uri.parse(""));
                                    mUploadMessage = null;
                                }
                            }
                        }).show();
    }

    String imagePaths;

    /**
     * Each photo gets a time-stamped name under the temp directory, so earlier photos are kept;
     * the parent directory is created when the file is new, and any file already at that path is
     * deleted.
     */
    private void openCarcme() {
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        imagePaths = Environment.getExternalStorageDirectory().getPath()
                + "/fuiou_wmp/temp/" + System.currentTimeMillis() + ".jpg";
        File imageFile = new File(imagePaths);
        if (!imageFile.exists()) {
            imageFile.getParentFile().mkdirs();
        } else if (imageFile.exists()) {
            imageFile.delete();
        }
        cameraUri = Uri.fromFile(imageFile);
        // The camera writes the full image to this file Uri, so the result intent needs no data.
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(openCameraIntent, REQ_CAMERA);
    }

    private void afterOpenCamera() {
        addImageGallery(new File(imagePaths));
    }

    /**
     * Adds the captured file to the MediaStore as a JPEG by its absolute path, so it shows up in
     * the gallery.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
    }

    private void chosePic() {
        // Deletes the previous compressed image before a new pick; on the first pick compressPath
        // is still empty.
        FileUtils.deleteFile(compressPath);

        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); // "android.intent.action.GET_CONTENT"
        innerIntent.setType("image/*");
        // Wraps the image picker in a system chooser with no title.
        Intent wrapperIntent = Intent.createChooser(innerIntent, null);
        startActivityForResult(wrapperIntent, REQ_CHOOSE);
    }

    private Uri afterChosePic(Intent data) {
        // Turns the picked content Uri into a file path through the MediaStore DATA column. If the
        // query returns no cursor, the same format toast is shown and null is returned.
        String[] proj = {MediaStore.Images.Media.DATA};
        @SuppressWarnings("deprecation")
        Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
        if (cursor == null) {
            AppTools.showToast(this, "上传的图片仅支持png或jpg格式");
            return null;
        }
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        // Only the exact endings .png, .PNG, .jpg and .JPG pass; for example photo.Jpg or
        // photo.jpeg is rejected with a toast and null.
        if (path != null
                && (path.endsWith(".png") || path.endsWith(".PNG")
                || path.endsWith(".jpg") || path.endsWith(".JPG"))) {
            // The accepted image is compressed into compressPath, and the Uri of that file, not of
            // the original, goes back to the page.
            File file = FileUtils.compressImage(path, compressPath);
            Uri uri = Uri.fromFile(file);
            return uri;
        } else {
            AppTools.showToast(this, "上传的图片仅支持png或jpg格式");
        }
        return null;
    }

    protected boolean isSub() {
        // Returning false makes onCreate run reveiveData and setup; a subclass that returns true
        // takes over that setup.
        return false;
    }

}
