/*
 * Bridges React Native JavaScript to native Android features. These include login and token
 * refresh, organization and WBS trees, permission lists, QR scanning, photo and file picking,
 * attachment viewing, page navigation and app exit. Most methods reply through a Callback with a
 * JSON string of result, status (1 or 0) and reason. Static fields (mContext, sInstance, the map
 * of registered RN pages and the current page mFragmentActivity) are shared by every instance, and
 * launches that need an Activity go through the current page. Results of camera, album,
 * file-chooser, scanner and login launches come back to onActivityResult by request code and are
 * delivered to mCallback, which login and pickImages set before launching.
 */
package com.veltarex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.dr._find.UPFind;
import com.veltarex.appPlatform.dr._home.EngineeringStructureBean;
import com.veltarex.appPlatform.dr._home.EngineeringStructureListBean;
import com.veltarex.appPlatform.dr._home.OrganizationBean;
import com.veltarex.appPlatform.dr._home.OrganizationListBean;
import com.veltarex.appPlatform.dr._home.PermissionListBean;
import com.veltarex.appPlatform.dr._home.PermitBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui._find.JumpQRCodeFragment;
import com.veltarex.appPlatform.ui._home.BaseReactActivity;
import com.veltarex.appPlatform.ui._message.MessageEvent;
import com.veltarex.appPlatform.ui._showFile.AttachmentVideoPlayer;
import com.veltarex.appPlatform.ui._showFile.FileDisplayActivity;
import com.veltarex.files.FileChooser;
import com.veltarex.files.FileSelectKeys;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.photo.PhotoAlbumActivity;
import com.veltarex.photo.PhotoAlbumData;
import com.veltarex.photo.PhotoData;
import com.veltarex.photo.ImageUriHelper;
import com.veltarex.service.dr._html5.AndroidPageBean;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.dr._html5.WebViewJSBean;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;
import com.veltarex.zxing.ZxingScannerActivity;

import de.greenrobot.event.EventBus;

import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.FileUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.tools.permission.PermissionHelper;
import g.api.tools.permission.Permissions;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ActivityEventListener is what lets the constructor register this module so that
 * onActivityResult receives results started in the React context.
 */
public class ReactNativeManager extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Built from the first non-empty organization response and kept for this instance; later
     * responses do not rebuild it, and failures still reply with it.
     */
    private JSONArray organizeTree = null;
    /**
     * Maps a section id to its built WBS JSONArray tree, so each section's tree is built at most
     * once per instance.
     */
    private HashMap engineeringStructureTreeMap = new HashMap();
    /**
     * SharedPrefs store for raw server responses and the permit list; obtained once in the
     * constructor.
     */
    private SharedPrefs mCache;
    /**
     * The one pending JS callback for results that arrive later in onActivityResult; login and
     * pickImages overwrite it, so a newer request replaces an older pending one without invoking
     * it.
     */
    private Callback mCallback;

    public static final String EVENT_NAME = "ReceivePushNotification";

    /**
     * Static, so the context of the most recently constructed module is the one every method and
     * getInstance use.
     */
    static ReactApplicationContext mContext;

    private static ReactNativeManager sInstance;

    // 当前的 RN Activity，用于跳转到其他各个页面
    private static BaseReactActivity mFragmentActivity;
    /**
     * Registered RN pages keyed by their module name; insertion order matters because
     * changeTopActivity takes the first key, and re-putting an existing key replaces the page but
     * keeps its original position.
     */
    public static LinkedHashMap<String, Object> map = new LinkedHashMap<>();
    /**
     * Request code given to the file chooser in toOpenFiles and matched in onActivityResult.
     */
    private static final int CHOOSEFILES = 7758;
    private File mPhotoDir;
    /**
     * Camera output file; toCamera sets it, and case 301 reloads it from the cached path rather
     * than trusting the field.
     */
    private File mPhotoTempFile;
    /**
     * SharedPrefs key for the camera file path, written in toCamera before the camera starts and
     * read back in onActivityResult case 301.
     */
    private static final String CAMERAIMGPATHKEY = "cameraImgPath";


    /**
     * Every construction overwrites the static mContext, registers this instance for activity
     * results on that context and makes it the instance getInstance returns.
     */
    public ReactNativeManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
        sInstance = this;
        mContext.addActivityEventListener(this);
        // mContext is assigned first so that the listener registration and the SharedPrefs lookup
        // both use the new context.
        mCache = SharedPrefs.get(mContext);
    }

    /**
     * The module that RheaReactPackage handed to React Native (its constructor sets sInstance).
     */
    public static ReactNativeManager getInstance() {
        if (sInstance == null) {
            // Only reached when no module has been constructed yet; it then builds one from
            // whatever static context is stored.
            sInstance = new ReactNativeManager(mContext);
        }

        return sInstance;
    }

    // 测试类，用于测试 RN 调用 Native 部分代码
    @ReactMethod
    public void callNativeMethod(String message) {
        Toast.makeText(getReactApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @ReactMethod
    public void getUserLoginInfo(Callback callback) {
        // Passes the stored login JSON string to JS unchanged, without any parsing or refresh.
        String userloginInfo = ServiceUtil.getLoginJson(getReactApplicationContext());
        callback.invoke(userloginInfo);
    }

    /**
     * 在后台刷新登录信息
     *
     * @param callback
     */
    @ReactMethod
    public void updateTokenLogin(final Callback callback) {
        // The success branch serializes the whole response bean with Gson. The failure branch
        // builds a StringBean with status "0" as a string and the failure message as reason, so JS
        // sees a string status here rather than the number used elsewhere.
        ServiceUtil.AutoLoginGsonCallBack gsonCallBack = new ServiceUtil.AutoLoginGsonCallBack(mContext) {

            @Override
            protected void onDoSuccess(JsonElementBean data) {
                super.onDoSuccess(data);
                Gson gson = new Gson();
                String returnJsonString = gson.toJson(data);
                // 执行回调
                callback.invoke(returnJsonString);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);

                StringBean stringBean = new StringBean();
                stringBean.status = "0";
                stringBean.result = null;
                stringBean.reason = strMsg;
                Gson gson = new Gson();
                String returnJsonString = gson.toJson(stringBean);
                // 执行回调
                callback.invoke(returnJsonString);
            }
        };
        // Starts the refresh request; the callback is invoked later from one of the overridden
        // methods above, not before this method returns.
        ServiceUtil.refreshLogin(mContext, gsonCallBack);
    }


    @ReactMethod
    public void login(final Callback successCallBack) {
        // Net effect is to replace any earlier pending callback; the older one is dropped without
        // ever being invoked.
        if (mCallback != null) {
            mCallback = null;
        }
        mCallback = successCallBack;
        // Opens the login page from the current RN page; case 1160 in onActivityResult, marked as
        // the login page's result, hands its string to mCallback.
        ServiceUtil.startLoginForResult((Activity) mFragmentActivity, (Fragment) null);
    }

    /**
     * Lets other classes reach the callback that login or pickImages left pending.
     */
    public Callback getmCallBack() {
        return mCallback;
    }


    /**
     * Appends to node's "childArr" every element of arr whose parent id equals the node's id (read
     * from the key named by wbsPorSectionId), recursing into each child and removing it from arr.
     * arr must be sorted by parent id, so all children of one node are adjacent. Example: sorted
     * [B(parent A), C(parent A), D(parent B)] under root A: B matches, and its recursion moves D
     * under B and removes it. Then B is removed, C matches and is removed, giving A{B{D}, C}.
     */
    private void generateChildren(JSONObject node, String wbsPorSectionId, ArrayList<JsonTreeNode> arr) throws JSONException {
        String wbsOrSectionId = node.getString(wbsPorSectionId);
        JSONArray children = node.getJSONArray("childArr");
        // Once a matching run has started, the first non-matching element ends the scan, because
        // sorting put all siblings together.
        Boolean isFind = false;

        for (int i = 0; i < arr.size(); i++) {
            JsonTreeNode c = arr.get(i);
            String parendId = c.getParentId();
            if (parendId == null) {
                parendId = "";
            }
            // A null parent id is compared as "", so root-level nodes never match a real id.
            if (wbsOrSectionId.compareTo(parendId) == 0) {
                JSONObject childNode = c.convertToJSONObject();
                children.put(childNode);
                // The recursion runs before c is removed and may delete grandchildren that sit
                // earlier in arr, shifting c's position.
                generateChildren(childNode, wbsPorSectionId, arr);
                isFind = true;
                // 递归可能已移除前面的元素，需重新定位
                int index = arr.indexOf(c);
                arr.remove(index);
                // Index - 1 makes the loop's i++ land on the element that slid into c's old slot,
                // so none is skipped.
                i = index - 1;
            } else if (isFind) {
                break;
            }
        }
    }

    /**
     * Builds a forest from a flat list. It sorts arr in place by parent id (null counted as ""),
     * so the caller's list order changes. It then takes leading nodes with a null parent id as
     * roots and fills each root's subtree from the remaining nodes. Nodes whose parent never
     * appears are left in cpyArr and do not appear in the result.
     */
    private JSONArray generateTree(List<JsonTreeNode> arr, String wbsPorSectionId) throws JSONException {
        Collections.sort(arr, new Comparator() {
            @Override
            public int compare(Object o, Object t1) {
                return compareParentIds((JsonTreeNode) o, (JsonTreeNode) t1);
            }

            public int compareParentIds(JsonTreeNode obj1, JsonTreeNode obj2) {
                String parentId1 = obj1.getParentId();
                if (parentId1 == null)
                    parentId1 = "";
                String parentId2 = obj2.getParentId();
                if (parentId2 == null)
                    parentId2 = "";
                return parentId1.compareTo(parentId2);
            }
        });

        JSONArray trees = new JSONArray();
        ArrayList<JsonTreeNode> cpyArr = new ArrayList<>(arr);
        // Stops at the first element whose parent id is not null, so only the leading null-parent
        // run becomes roots.
        while (cpyArr.size() > 0) {
            JsonTreeNode c = cpyArr.get(0);
            String parentId = c.getParentId();
            if (parentId != null)
                break;

            JSONObject node = c.convertToJSONObject();
            trees.put(node);

            cpyArr.remove(0);
        }
        // trees 为 tree的root
        for (int i = 0; i < trees.length(); i++) {
            JSONObject node = (JSONObject) trees.get(i);
            generateChildren(node, wbsPorSectionId, cpyArr);
        }

        return trees;
    }

    @ReactMethod
    public void getProjectPartOfSection(final String selectionId, final Callback callback) {

        // Empty params: the full WBS list is fetched on every call and filtered by section in the
        // callback.
        RequestParams params = new RequestParams();
        UPFind.getInstance().getSelectionWbsList(mContext, params,
                new MyGsonCallBack_WBS(mContext, selectionId, callback));
    }

    /**
     * Exact match on selection id; when nothing matches, the list is empty rather than null.
     */
    private List<EngineeringStructureBean> getSectionIdList(String sectionId, List<EngineeringStructureBean> parentNodes) {
        List<EngineeringStructureBean> list = new ArrayList<>();

        for (EngineeringStructureBean bean : parentNodes) {
            if (bean.getSelectionid().equals(sectionId)) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Per-request callback carrying the section id to filter by and the JS callback to answer.
     */
    private class MyGsonCallBack_WBS extends GsonCallBack<EngineeringStructureListBean> {
        private String sectionId;
        private Callback callback;

        public MyGsonCallBack_WBS(Context context, String _sectionId, Callback successCallback) {
            super(context);
            this.sectionId = _sectionId;
            this.callback = successCallback;
        }

        @Override
        protected void onDoSuccess(EngineeringStructureListBean data) {
            if (data.result == null || data.result.size() <= 0) {
                // 无数据时不回调
            } else {
                // The whole response is cached before any tree work, even if the section later
                // yields no tree.
                mCache.put("cache_key_hlmc_selection_wbs", data);


                /*****************处理发送过来的信息**********************************/
                JSONArray tree = (JSONArray) engineeringStructureTreeMap.get(sectionId);
                // A section whose tree is already in the map is answered from it; fresh data then
                // only updates mCache.
                if (tree == null) {
                    List<EngineeringStructureBean> orgArr = data.result;

                    List<EngineeringStructureBean> arr = null;
                    // An empty section id leaves arr null, so the reply is the failure JSON with
                    // status 0.
                    if (!TextUtils.isEmpty(sectionId) && orgArr != null && orgArr.size() > 0) {
                        arr = getSectionIdList(sectionId, orgArr);
                    }
                    // A non-empty list with no match for the section still builds an empty
                    // JSONArray, which counts as success and is stored.
                    if (arr != null) {
                        try {
                            // The double cast depends on the beans being JsonTreeNode instances;
                            // otherwise the sort in generateTree throws ClassCastException.
                            tree = generateTree((List<JsonTreeNode>) (List) arr, "wbsid");//level: parent, child
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only built trees are stored, so a failed build is attempted again on the
                        // next call.
                        if (tree != null) {
                            engineeringStructureTreeMap.put(sectionId, tree);
                        }
                    }
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    if (tree != null) {

                        jsonObject.put("result", tree);
                        jsonObject.put("status", 1);
                        jsonObject.put("reason", "成功");

                    } else {
                        jsonObject.put("result", null);
                        jsonObject.put("status", 0);
                        jsonObject.put("reason", "获取工程分解结构失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String strJson = jsonObject.toString();
                callback.invoke(strJson);
            }
        }
    }


    @ReactMethod
    public void getOrganize(final Callback callback) {
        RequestParams params = new RequestParams();
        // Unlike the WBS request, every path here replies. If the first call fails, JS gets status
        // 0. After one success builds the tree, later failures or empty responses still reply with
        // that tree and status 1.
        UPFind.getInstance().getOrganizeList(mContext, params, new GsonCallBack<OrganizationListBean>(mContext) {
            @Override
            protected void onDoSuccess(OrganizationListBean data) {

                if (data == null || data.result == null || data.result.size() <= 0) {
                    // 无数据时返回已有的组织机构树
                } else {
                    mCache.put("cache_key_hlmc_organize", data);
                    // The tree is built only once per module instance; later non-empty data is
                    // cached but does not change the tree.
                    if (organizeTree == null) {
                        List<OrganizationBean> arr = data.result;
                        try {
                            // Organization nodes are linked by their "id" key, whereas WBS nodes
                            // use "wbsid".
                            organizeTree = generateTree((List<JsonTreeNode>) (List) arr, "id");//level: parent, child
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                callBackOrganize(organizeTree, callback);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                callBackOrganize(organizeTree, callback);
            }
        });
    }


    @ReactMethod
    public void openZXQRCode() {
        // There are three outcomes: scan when the camera permission is held, send the user to
        // settings when it was permanently denied, and otherwise ask for it.
        boolean allow = PermissionHelper.hasPermissions(mFragmentActivity, Permissions.CAMERA);
        if (allow == true) {
            Intent intent = new Intent(getReactApplicationContext(), ZxingScannerActivity.class);
            // Request code 1121 is the case onActivityResult uses to route the scanned text.
            getReactApplicationContext().startActivityForResult(intent, 1121, null);
        } else {
            // 检查相机权限是否被永久拒绝
            allow = PermissionHelper.somePermissionPermanentlyDenied((Object) mFragmentActivity, Permissions.CAMERA);
            if (allow == true) {
                // Shows a settings dialog with request code 99.
                PermissionHelper.showSettingsDialog(mFragmentActivity, mFragmentActivity.getString(R.string.go_settings_rationale), "去设置", 99);
            } else {
                // Asks for the camera permission with request code 101.
                PermissionHelper.requestPermissions(mFragmentActivity, mContext.getString(R.string.message_permission_failed), 101, Permissions.CAMERA);
            }
        }
    }


    private void callBackOrganize(JSONArray organizeTree, final Callback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (organizeTree != null) {
                jsonObject.put("result", organizeTree);
                jsonObject.put("status", 1);
                jsonObject.put("reason", "成功");
            } else {
                // org.json removes a key when put with a null value, so a failure reply has no
                // "result" key at all.
                jsonObject.put("result", null);
                jsonObject.put("status", 0);
                jsonObject.put("reason", "获取组织机构失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strJson = jsonObject.toString();
        callback.invoke(strJson);
    }


    @ReactMethod
    public void getPermit(final Callback callback) {
        // Cache first: a non-empty stored list answers immediately, and this method never
        // refreshes it.
        List<PermitBean> permitList = (List<PermitBean>) mCache.getAsObject("cache_key_hlmc_permit");
        //本地存储已存在
        if (permitList != null && permitList.size() > 0) {
            JSONArray array = new JSONArray();
            for (PermitBean dataBean : permitList) {
                JSONObject object = new JSONObject();
                try {
                    object.put("resid", dataBean.getResid());
                    object.put("resname", dataBean.getResname());
                    object.put("restype", dataBean.getRestype());
                    // In the cached copy operids is the list's toString, or "" when it was empty,
                    // so a cache hit reports it as that string.
                    object.put("operids", dataBean.getOperids());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
            callBackPermit(array, callback);
        } else {
            RequestParams params = new RequestParams();
            UPFind.getInstance().getPermitList(mContext, params, new GsonCallBack<PermissionListBean>(mContext) {

                @Override
                protected void onDoSuccess(PermissionListBean data) {
                    JSONArray array = new JSONArray();

                        // An empty or missing result still replies with status 1 and an empty
                        // array, but caches nothing, so the next call fetches again.
                        if (data != null && data.result != null && data.result.size() > 0) {
                            List<PermitBean> permitBeanList = new ArrayList<>();

                            List<PermissionListBean.DataBean> list = data.result;
                            for (PermissionListBean.DataBean dataBean : list) {
                                PermitBean permitBean = new PermitBean();
                                permitBean.setResid(dataBean.resid);
                                permitBean.setResname(dataBean.resname);
                                permitBean.setRestype(dataBean.restype);
                                JSONObject entity = new JSONObject();
                                if (dataBean.operids != null && dataBean.operids.size() > 0) {
                                    permitBean.setOperids(dataBean.operids.toString());
                                } else {
                                    permitBean.setOperids("");
                                }

                                try {
                                    entity.put("resid", dataBean.resid);
                                    entity.put("resname", dataBean.resname);
                                    entity.put("restype", dataBean.restype);
                                    // This network reply puts the raw operids value, while the
                                    // cached PermitBean keeps the string form built above.
                                    entity.put("operids", dataBean.operids);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                array.put(entity);
                                permitBeanList.add(permitBean);
                            }
                            // The list is an ArrayList, which is Serializable, as the cache's
                            // object store needs.
                            mCache.put("cache_key_hlmc_permit", (Serializable) permitBeanList);
                        }
                        callBackPermit(array, callback);
                }

                @Override
                public void onFailure(String strMsg) {
                    super.onFailure(strMsg);
                    // A null array becomes the status 0 reply.
                    callBackPermit(null, callback);
                }
            });
        }
    }


    /**
     * The reply goes straight to successCallBack, so a callback pending in mCallback from login
     * or pickImages is kept.
     */
    private void callBackPermit(JSONArray arr, Callback successCallBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (arr != null) {
                jsonObject.put("result", arr);
                jsonObject.put("status", 1);
                jsonObject.put("reason", "成功");
            } else {
                jsonObject.put("result", null);
                jsonObject.put("status", 0);
                jsonObject.put("reason", "获取权限失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strJson = jsonObject.toString();
        successCallBack.invoke(strJson);
    }


    /**
     * 向 RN 发送事件
     *
     * @param data
     */
    public void nativeCallRn(String eventName, String data) {
        // JS receives data as a plain string on listeners registered for eventName through the
        // device event emitter.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);

    }

    /**
     * 展示文件
     */
    @ReactMethod
    public void showAttachment(String data) throws JSONException {
        // A string that is not valid JSON throws JSONException out to the bridge. Missing keys
        // become "" via optString, so no activity starts when the type or URL is absent.
        JSONObject jsonObject = new JSONObject(data);
        String attachmentUrl = jsonObject.optString("attachmentUrl");
        String attachmentType = jsonObject.optString("attachmentType");
        String attachmentName = jsonObject.optString("attachmentName");

        if (!AppTools.isEmpty(attachmentType)) {
            // 视频
            if (".mp4".equals(attachmentType)) {
                if (!AppTools.isEmpty(attachmentUrl)) {
                    Intent detailIntent = new Intent(mContext, AttachmentVideoPlayer.class);
                    detailIntent.putExtra("path", attachmentUrl);
                    detailIntent.putExtra("type", attachmentType);
                    detailIntent.putExtra("title", attachmentName);
                    // Starting an activity from a non-Activity context such as the React
                    // application context requires FLAG_ACTIVITY_NEW_TASK.
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(detailIntent);
                }
            } else {
                // 展示文件
                if (!AppTools.isEmpty(attachmentUrl)) {
                    Intent detailIntent = new Intent(mContext, FileDisplayActivity.class);
                    detailIntent.putExtra("path", attachmentUrl);
                    detailIntent.putExtra("type", attachmentType);
                    detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(detailIntent);
                }
            }
        }
    }

    @ReactMethod
    public void openNativePage(String jsonUrl, final Callback successCallBack) {
        JSONObject jsonObject = new JSONObject();
        if (!AppTools.isEmpty(jsonUrl)) {
            Gson gson = new Gson();
            // The page description is parsed by Gson into AndroidPageBean, and only its android
            // part is used.
            AndroidPageBean bean = gson.fromJson(jsonUrl, AndroidPageBean.class);
            WebViewJSBean jsBean = bean.android;
            //需要登录时并且没有得到登录信息时调到登录页面
            if (jsBean.needLogin && !ServiceUtil.isLoggedIn(getReactApplicationContext())) {
                ServiceUtil.startLogin(getReactApplicationContext());
            } else {
                ServiceUtil.openPage(mFragmentActivity, jsBean);
            }
            try {
                jsonObject.put("result", null);
                jsonObject.put("status", 1);
                jsonObject.put("reason", "成功");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Only an empty argument yields status 0; the callback is always invoked before the
            // method returns.
            try {
                jsonObject.put("result", null);
                jsonObject.put("status", 0);
                jsonObject.put("reason", "参数传递错误");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String strJson = jsonObject.toString();
        successCallBack.invoke(strJson);
    }

    @ReactMethod
    public void pickImages(int totalNum, boolean needCamera, final Callback callback) {
        // The callback is stored before the null check, so with no current page it stays pending
        // and nothing is shown.
        mCallback = callback;
        if (mFragmentActivity != null) {
            // The same callback also goes to the page's dialog; onListItemSelected receives the
            // choice and uses it directly for cancel replies.
            mFragmentActivity.showwDialog(totalNum, needCamera, callback);

        }
    }

    @ReactMethod
    public void toChatPage(String chatToUserId, String chatToUserName) {
        // Navigation here uses the React current activity rather than mFragmentActivity.
        AppUiHelper.sendMessageEvent(getCurrentActivity(), chatToUserId, chatToUserName, "", null, null, null, null, null);
    }

    @ReactMethod
    public void toSupervisionMattersDetail(String matterId) {
        AppUiHelper.openMatterDetail(getCurrentActivity(), matterId);
    }

    @ReactMethod
    public void toUserMainPage(final String userId, final int needCallBack) {

        // AppUiHelper takes the flag before the user id, the reverse of this method's parameter
        // order.
        AppUiHelper.openUserHome(getCurrentActivity(), needCallBack, userId);
    }

    @ReactMethod
    public void postDataToPage(String pageUrl, String data) {
        // The data string is sent as a work-config broadcast through BroadcastReceiverTools.
        BroadcastReceiverTools.sendWorkConfigBroadcastReceiver(mContext, data);
    }

    @ReactMethod
    public void closePage(String type, Callback callback) {
        final Activity activity = (Activity) map.get(type);
        // The current page is reset to the first registered page before the back press is posted.
        changeTopActivity();

        // React methods run off the UI thread, so the back press is posted to the activity's UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.onBackPressed();
            }
        });

    }

    @ReactMethod
    public void refreshEntrancePage(String type) {
        // Each refresh posts two MessageEvent types to EventBus subscribers.
        EventBus.getDefault().post(new MessageEvent(11, null, null));
        EventBus.getDefault().post(new MessageEvent(25, null, null));
    }

    /**
     * Makes the earliest still-registered page current; for example, after registering "home" then
     * "detail", "home" becomes current. With an empty map, mFragmentActivity is left unchanged.
     */
    public static void changeTopActivity() {
        // 取第一个登记的 RN Activity
        for (String key : map.keySet()) {
            mFragmentActivity = (BaseReactActivity) map.get(key);
            break;
        }
    }

    @Override
    public Map<String, Object> getConstants() {
        // 可以向rn部分返回去一些常量
        final Map<String, Object> constants = new HashMap<>();
        // String.replace removes every "/api/" occurrence, so a path ending in "/api/" loses that
        // suffix before reaching JS.
        constants.put("servePath", AppBootstrap.getServePath().replace("/api/", ""));
        constants.put("accessKey", AppBootstrap.getAccessKey());
        constants.put("secretKey", AppBootstrap.getSecretKey());
        constants.put("deviceId", AppBootstrap.getDeviceId());
        constants.put("coreServePath", AppBootstrap.getCoreServePath().replace("/api/", ""));
        constants.put("storeServePath", AppBootstrap.getStoreServePath().replace("/api/", ""));
        constants.put("appVersion", AppBootstrap.getAppVersion());
        constants.put("appName", AppBootstrap.getAppName());
        return constants;
    }

    @Override
    public String getName() {
        // 为react native提供的模块名
        return "ReactNativeManager";
    }

    /**
     * The newest registered page becomes current, and registering the same key again replaces the
     * page stored under it.
     */
    public static void addRNActivity(BaseReactActivity activity, String topModel) {
        mFragmentActivity = activity;
        map.put(topModel, activity);
    }

    /**
     * A page that ends leaves the registry; if it was the current page, the first registered one
     * is current again.
     */
    public static void removeRNActivity(BaseReactActivity activity) {
        // Removing from the values view deletes one entry that maps to this activity.
        map.values().remove(activity);
        if (mFragmentActivity == activity) {
            mFragmentActivity = null;
            changeTopActivity();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 1121:
                if (intent != null) {
                    // The scanner branch never invokes a callback; resultCode is not checked, only
                    // whether text came back.
                    String relt = intent.getStringExtra(ZxingScannerActivity.scanResultKey);
                    if (!TextUtils.isEmpty(relt)) {
                        try {
                            URL url = new URL(relt);
                            String path = url.getPath();
                            // Example: a URL whose path is "/d/123" opens JumpQRCodeFragment in a
                            // shell activity with the full text. Other URLs open in a viewer only
                            // if they match WEB_URL, and text that is not a URL just logs
                            // MalformedURLException.
                            if (path.startsWith("/d/")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("ZxingURL", relt);
                                Intent intent1 = FragmentShellActivity.createIntent(mContext, JumpQRCodeFragment.class, bundle);
                                mFragmentActivity.startActivity(intent1);
                            } else {
                                if (Patterns.WEB_URL.matcher(relt).matches()) {
                                    // 如果是WEB_URL
                                    Uri uri = Uri.parse(relt);
                                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                                    mFragmentActivity.startActivity(intent1);
                                }
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;
            case 301:

                if (resultCode == Activity.RESULT_OK) {
                    List<PhotoData> uiPhotoDataList = new ArrayList<>();
                    File lastImgFile = mPhotoTempFile;
                    SharedPrefs cache = SharedPrefs.get(mContext);
                    // The photo path is reread from SharedPrefs, the value toCamera stored before
                    // launching the camera.
                    mPhotoTempFile = new File(cache.getAsString(CAMERAIMGPATHKEY));
                    // A single PhotoData with the file's current length describes the shot;
                    // getPhotoObject then compresses and encodes it.
                    PhotoData item = new PhotoData(mPhotoTempFile.getAbsolutePath(),
                            301, mPhotoTempFile.length(), true);
                    uiPhotoDataList.add(item);
                    PhotoAlbumData uiPhotoAlbumData = new PhotoAlbumData(uiPhotoDataList);
                    JSONObject jsonObject = getPhotoObject(activity, uiPhotoAlbumData);
                    if (jsonObject != null && mCallback != null) {
                        mCallback.invoke(jsonObject.toString());
                    }
                } else {
                    // Any result other than OK, including a cancelled camera, replies with status
                    // 0 and an empty result.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("result", "");
                        jsonObject.put("status", 0);
                        jsonObject.put("reason", "取消");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mCallback != null) {
                        mCallback.invoke(jsonObject.toString());
                    }
                }
                break;
            case 302:
                // For the album, a missing intent counts as a cancel; resultCode is not consulted.
                if (intent != null) {
                    Bundle extraBundles = intent.getExtras();
                    if (extraBundles != null) {
                        // The album returns its selection under the same key onListItemSelected
                        // sends in.
                        PhotoAlbumData uiPhotoAlbumData = (PhotoAlbumData) extraBundles.getSerializable(
                                "PHOTO_SELECT_DATAS_STR");
                        JSONObject jsonObject = getPhotoObject(activity, uiPhotoAlbumData);
                        if (jsonObject != null && mCallback != null) {
                            mCallback.invoke(jsonObject.toString());
                        }
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("result", "");
                        jsonObject.put("status", 0);
                        jsonObject.put("reason", "取消");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mCallback != null) {
                        mCallback.invoke(jsonObject.toString());
                    }
                }
                break;
            case CHOOSEFILES:
                if (intent != null) {
                    // The chooser returns selected paths under FileSelectKeys.SELECTED_FILES, and
                    // they are encoded without compression.
                    List<String> currentFileList = intent.getStringArrayListExtra(FileSelectKeys.SELECTED_FILES);
                    JSONObject jsonObject = getFileObject(activity, currentFileList);
                    if (jsonObject != null && mCallback != null) {
                        mCallback.invoke(jsonObject.toString());
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("result", "");
                        jsonObject.put("status", 0);
                        jsonObject.put("reason", "取消");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mCallback != null) {
                        mCallback.invoke(jsonObject.toString());
                    }
                }
                break;
            // 登录页面返回的结果
            case 1160:
                if (intent != null) {
                    // Without that extra, no reply is sent; with an empty value, a cancel JSON
                    // with status 0 is sent instead.
                    if (intent.hasExtra("webview_js_login_string")) {
                        String webViewJsLoginString = intent.getStringExtra("webview_js_login_string");
                        if (TextUtils.isEmpty(webViewJsLoginString)) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("result", null);
                                jsonObject.put("status", 0);
                                jsonObject.put("reason", "取消登陆");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            webViewJsLoginString = jsonObject.toString();
                        }
                        if (mCallback != null) {
                            mCallback.invoke(webViewJsLoginString);
                        }
                    }
                }
                break;

        }
    }

    @ReactMethod
    public void isChatingWithUser(String mChatToUserId, final Callback mCallback) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            if ("com.veltarex.appPlatform.ui._message.MessageChatActivity".equals(componentName.getClassName())) {
                //   是当前的 MessageChatActivity
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", true);
                    jsonObject.put("status", 1);
                    jsonObject.put("activity", componentName.getClassName());
                    jsonObject.put("reason", "成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mCallback != null) {
                    String connectedDevices = jsonObject.toString();
                    mCallback.invoke(connectedDevices);
                }
            } else {
                //   不是当前的 MessageChatActivity
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", false);
                    jsonObject.put("status", 1);
                    jsonObject.put("activity", componentName.getClassName());
                    jsonObject.put("reason", "成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mCallback != null) {
                    String connectedDevices = jsonObject.toString();
                    mCallback.invoke(connectedDevices);
                }
            }
        } else {
            //  没有当前页面
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", false);
                jsonObject.put("status", 1);
                jsonObject.put("reason", "当前没有打开的Activity");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mCallback != null) {
                String connectedDevices = jsonObject.toString();
                mCallback.invoke(connectedDevices);
            }
        }
    }


    @ReactMethod
    public void reportRNError(String reportString) {
        // 参数：错误信息
        HashMap hashMap = new HashMap();
        hashMap.put("错误信息", reportString);
        // Reports the JS error text as an "rn-error" analytics event.
        AnalyticsHelper.onEvent(mContext, "rn-error", hashMap);
    }

    /**
     * 应用内唤起权限 设置页
     */
    @ReactMethod
    public void setThePermissions() {
        // The brand is lowercased before comparing. Three brand groups get their own permission
        // screens through ServiceUtil, and all others get the app's settings screen.
        String blandName = Build.BRAND;
        if (TextUtils.equals(blandName.toLowerCase(), "redmi") || TextUtils.equals(blandName.toLowerCase(), "xiaomi")) {
            ServiceUtil.openMiuiPermissionSettings(mContext);
        } else if (TextUtils.equals(blandName.toLowerCase(), "meizu")) {
            ServiceUtil.openMeizuPermissionSettings(mContext);
        } else if (TextUtils.equals(blandName.toLowerCase(), "huawei") || TextUtils.equals(blandName.toLowerCase(), "honor")) {
            ServiceUtil.openHuaweiPermissionSettings(mContext);
        } else {
            mContext.startActivity(ServiceUtil.buildAppSettingsIntent(mContext));
        }
    }

    @ReactMethod
    public void exitApp() {
        // Each registered page is finished in turn, leaving mFragmentActivity set to the last one.
        for (String key : map.keySet()) {
            mFragmentActivity = (BaseReactActivity) map.get(key);
            mFragmentActivity.finish();
        }
        // The process is ended 500 ms later on a background thread, after the finish calls have
        // been issued; an interrupt during the wait skips the exit.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(500);
                    System.exit(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @ReactMethod
    public void isMessageCenterOpen(final Callback mCallback) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            if ("api.app.FragmentShellActivity".equals(componentName.getClassName())) {
                //   是当前的 FragmentShellActivity
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", true);
                    jsonObject.put("status", 1);
                    jsonObject.put("activity", componentName.getClassName());
                    jsonObject.put("reason", "成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mCallback != null) {
                    String connectedDevices = jsonObject.toString();
                    mCallback.invoke(connectedDevices);
                }
            } else {
                //   不是当前的 FragmentShellActivity
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("result", false);
                    jsonObject.put("status", 1);
                    jsonObject.put("activity", componentName.getClassName());
                    jsonObject.put("reason", "成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (mCallback != null) {
                    String connectedDevices = jsonObject.toString();
                    mCallback.invoke(connectedDevices);
                }
            }
        } else {
            //  没有当前页面
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", false);
                jsonObject.put("status", 1);
                jsonObject.put("reason", "当前没有打开的Activity");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mCallback != null) {
                String connectedDevices = jsonObject.toString();
                mCallback.invoke(connectedDevices);
            }
        }
    }

    /**
     * 登录信息过期，清除本地登录信息
     */
    @ReactMethod
    public void userLogInfoExpired() {
        // The stored login JSON is blanked first, then the login result is cleared, then
        // ServiceUtil is told the login expired.
        SharedPrefs.get(getReactApplicationContext()).put("user_login_json_string", "");
        ServiceUtil.clearLoginResult(getReactApplicationContext());
        ServiceUtil.onLoginExpired(getReactApplicationContext());
    }

    /**
     * 选择图片的结果
     *
     * @param activity
     */
    private JSONObject getPhotoObject(Activity activity, PhotoAlbumData photoAlbumData) {
        // For each non-null photo, it compresses the image to a file and Base64-encodes that
        // compressed file. It also adds width, height, file name and path. The reply is always
        // status 1, with an empty array when there are no photos.
        int length = photoAlbumData != null ? photoAlbumData.datas.size() : 0;
        JSONArray jsonArray = new JSONArray();

        if (photoAlbumData != null && length > 0) {
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = new JSONObject();
                PhotoData photoData = photoAlbumData.datas.get(i);
                if (photoData != null) {
                    // 获取图片类型的数据
                    String path = AppUiHelper.compressImageToFile(activity, photoData.photoFilePath);
                    String data = AppTools.toBase64(path);
                    int width = ImageUriHelper.getImageWidth(path);
                    int height = ImageUriHelper.getImageHeight(path);
                    //  文件名称
                    String fileName = AppTools.getFileName(path);

                    try {
                        jsonObject.put("data", data);
                        jsonObject.put("width", width);
                        jsonObject.put("height", height);
                        jsonObject.put("filename", fileName);
                        jsonObject.put("path", path);
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", jsonArray);
            jsonObject.put("status", 1);
            jsonObject.put("reason", "成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获取的文件地址的集合
     *
     * @param activity
     */
    private JSONObject getFileObject(Activity activity, List<String> listStr) {
        // Each path is Base64-encoded as is, with name and path; a null or empty list gives status
        // 1 and an empty array.
        int length = listStr != null ? listStr.size() : 0;
        JSONArray jsonArray = new JSONArray();

        if (listStr != null && length > 0) {
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = new JSONObject();
                String path = listStr.get(i);
                String data = AppTools.toBase64(path);
                //  文件名称
                String fileName = AppTools.getFileName(path);
                try {
                    jsonObject.put("data", data);
                    jsonObject.put("filename", fileName);
                    jsonObject.put("path", path);
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", jsonArray);
            jsonObject.put("status", 1);
            jsonObject.put("reason", "成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Only request code 9527 is handled. Item 0 opens the camera (result 301), 1 the album (302),
     * 2 the file chooser (CHOOSEFILES) and 3 cancels. Cancel replies go to mProjectCallback at
     * once, while camera, album and file results arrive later through mCallback.
     */
    public void onListItemSelected(int totalNum, boolean needCamera, int itemIndex, int appRequestCodes, Callback mProjectCallback) {
        final int camera = 0;
        final int openPic = 1;
        final int openDocument = 2;
        final int cancel = 3;
        Bundle bundle = new Bundle();
        // Starts the album with no preselected photos, under the same key case 302 reads back.
        bundle.putSerializable("PHOTO_SELECT_DATAS_STR", null);
        bundle.putInt("PHOTO_SELECT_TOTAL_NUM", totalNum);
        switch (appRequestCodes) {
            case 9527:
                switch (itemIndex) {
                    case camera:
                        //   拍照
                        toCamera(bundle);
                        break;
                    case openPic:
                        //   选择照片
                        toAlbum(bundle);
                        break;
                    case openDocument:
                        //   打开文档
                        if (needCamera) {
                            toOpenFiles();
                        } else {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("result", "");
                                jsonObject.put("status", 0);
                                jsonObject.put("reason", "取消");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (mProjectCallback != null) {
                                String connectedDevices = jsonObject.toString();
                                mProjectCallback.invoke(connectedDevices);
                            }
                        }
                        break;
                    case cancel:
                        //   取消
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", "");
                            jsonObject.put("status", 0);
                            jsonObject.put("reason", "取消");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mProjectCallback != null) {
                            String connectedDevices = jsonObject.toString();
                            mProjectCallback.invoke(connectedDevices);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 打开相机的方法
     */
    @SuppressLint("RestrictedApi")
    public void toCamera(Bundle bundle) {
        // The photo goes to the public DCIM/Camera folder, named "IMG_" plus the current time as
        // yyyyMMdd_HHmmss plus "_R.jpg".
        mPhotoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        mPhotoTempFile = new File(mPhotoDir, "IMG_" + AppTools.getCurrentTime("yyyyMMdd_HHmmss")
                + "_R.jpg");
        // 把图片的地址在本地缓存一下
        SharedPrefs cache = SharedPrefs.get(mContext);
        // The path is stored before launching, so case 301 can rebuild the file from it.
        cache.put(CAMERAIMGPATHKEY, mPhotoTempFile.getAbsolutePath());
        Intent cameraIntent = ImageUriHelper.getCameraIntent(mFragmentActivity, mPhotoTempFile);
        // If no camera intent can be built, nothing starts and no reply is sent.
        if (cameraIntent != null) {
            mFragmentActivity.startActivityForResult(cameraIntent, 301
                    , bundle);
        }
    }

    /**
     * 从相册选择的方法
     *
     * @param bundle
     */
    @SuppressLint("RestrictedApi")
    public void toAlbum(Bundle bundle) {
        // The bundle goes to createIntent and is also passed as the options Bundle of
        // startActivityForResult.
        Intent cameraIntent = FragmentShellActivity.createIntent(mFragmentActivity,
                PhotoAlbumActivity.class, bundle);
        if (cameraIntent != null) {
            mFragmentActivity.startActivityForResult(cameraIntent, 302
                    , bundle);
        }
    }

    /**
     * 打开文件的方法
     */
    @SuppressLint("RestrictedApi")
    public void toOpenFiles() {
        // Only these suffixes are offered; the chosen paths come back in onActivityResult under
        // CHOOSEFILES.
        String[] suffixs_list = new String[]{".txt", ".doc", ".docx", ".xls", ".xlsx", ".pdf"};

        FileChooser chooser = new FileChooser();
        chooser.setActivity(mFragmentActivity).setRequestCode(CHOOSEFILES).setSuffixes(suffixs_list).start();

    }
}
