/*
 * Keeps local SQLite tables of reference data in step with a server, on the IntentService worker
 * thread. The static check methods pack the requested DataTypes into an intent, and onHandleIntent
 * unpacks them and calls checkData. checkData either sends the stored version strings to the
 * server or, in new-version mode, reads a bundled data_version raw resource. For each type listed
 * in the answer, it stores the new version and calls getData, which downloads that type's rows and
 * replaces them. Versions live in AppPrefs under "<type>_version_value". A type with an empty
 * table is fetched with a null url when the answer has no entry for it.
 */
package com.veltarex.service.bg;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.veltarex.AppBootstrap;
import com.veltarex.appPlatform.dr._find.ContactsListBean;
import com.veltarex.appPlatform.dr._home.EngineeringStructureListBean;
import com.veltarex.appPlatform.dr._home.OrganizationListBean;
import com.veltarex.appPlatform.dr._home.PermissionListBean;
import com.veltarex.appPlatform.dr._home.PermitBean;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.dr._data.UPData;
import com.veltarex.service.dr._mobile.DataType;
import com.veltarex.service.dr._mobile.UPMobile;
import com.veltarex.service.dr._mobile.VersionBean;
import com.veltarex.service.dr.bean.VersionParamBean;
import com.veltarex.service.util.DaoManager;

import g.api.tools.AppTools;
import g.api.tools.prefs.AppPrefs;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GEventStatus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MobileDataService extends IntentService {

    /**
     * Single-type variant that never sets isNewVersion, so onHandleIntent reads it as false. The
     * optional GEvent is posted with SUCC once checkData returns, whether or not a download
     * worked, since getData reports no result.
     */
    public static void check(Context context, DataType type, GEvent event) {
        android.content.Intent intent = new android.content.Intent(context, MobileDataService.class);
        intent.putExtra(DATA_TYPE, type);
        if (event != null)
            intent.putExtra("EVENT", event);
        context.startService(intent);
    }

    public static void check(Context context, DataType... types) {
        check(context, false, types);
    }

    /**
     * isNewVersion true makes checkData drop the stored versions and use the bundled version file
     * instead of asking the server.
     */
    public static void check(Context context, boolean isNewVersion, DataType... types) {
        android.content.Intent intent = new android.content.Intent(context, MobileDataService.class);
        intent.putExtra(DATA_TYPES, types);
        intent.putExtra("isNewVersion", isNewVersion);
        context.startService(intent);
    }

    public MobileDataService() {
        super("MobileDataService");
    }

    private final static String DATA_TYPE = "CHECK_DATA_TYPE";
    private final static String DATA_TYPES = "CHECK_DATA_TYPES";

    @Override
    protected void onHandleIntent(android.content.Intent intent) {
        // An intent may carry DATA_TYPE, DATA_TYPES or both; each is handled separately, in that
        // order.
        boolean isNewVersion = intent.getBooleanExtra("isNewVersion", false);
        if (intent.getSerializableExtra(DATA_TYPE) != null) {
            MobileDataService.checkData(this, isNewVersion, (DataType) intent.getSerializableExtra(DATA_TYPE));
            if (intent.getSerializableExtra("EVENT") != null) {
                GEvent event = (GEvent) intent.getSerializableExtra("EVENT");
                event.postWithType(GEventStatus.SUCC);
            }
        }
        if (intent.getSerializableExtra(DATA_TYPES) != null) {
            // The extra is read as Object[] and each element is cast to DataType, rather than
            // casting the whole array.
            Object[] types = (Object[]) intent.getSerializableExtra(DATA_TYPES);
            DataType[] dataTypes = new DataType[types.length];
            for (int i = 0; i < types.length; i++) {
                dataTypes[i] = (DataType) types[i];
            }
            MobileDataService.checkData(this, isNewVersion, dataTypes);
        }

    }

    private static void checkData(Context context, boolean isNewVersion, DataType... types) {
        // A null or empty type list does nothing, not even the empty-table check.
        if (types == null || types.length == 0) return;
        AppPrefs vs = new AppPrefs(context);
        VersionBean versionBean = null;
        if (isNewVersion) {
            // 清空版本值
            for (DataType type : types) {
                // Stored versions for the requested types are cleared before the bundled file is
                // read.
                vs.remove(type.toString() + "_version_value");
            }
            versionBean = parseJson(context, R.raw.data_version, VersionBean.class);
        } else {
            // 获取版本bean
            VersionParamBean paramBean = new VersionParamBean();
            String version = null;
            for (DataType type : types) {
                // Types never synced are sent with version "0.0".
                version = vs.getString(type.toString() + "_version_value", "0.0");
                paramBean.add(new VersionParamBean.VersionTypeBean(type, version));
            }
            // http获取版本
            versionBean = UPMobile.getInstance().version_check_sync(context, paramBean);
        }
        // 数据比对
        if (versionBean == null || versionBean.result == null || versionBean.result.data == null || versionBean.result.data.size() == 0) {
            // 检测sqlite表是否为空
            for (DataType type : types) {
                // With no usable version answer, only types whose table has zero rows are fetched,
                // using a null url; tables that already hold rows are left alone.
                if (DaoManager.countRows(DaoManager.getInstance(context).getDao(type)) == 0l) {
                    getData(context, isNewVersion, type, null);
                }
            }
            return;
        }
        List<VersionBean.DataBean> dataBeans = null;
        for (DataType type : types) {
            // The same answer list is scanned for every requested type.
            dataBeans = versionBean.result.data;
            // isEnd stays true when the answer has no entry for this type. Flipping it to false
            // after a match skips the empty-table fallback below.
            boolean isEnd = true;
            for (VersionBean.DataBean bean : dataBeans) {
                // The new version is stored before the download; getData clears it again when the
                // fetch fails.
                if (type.toString().equals(bean.dataid)) {
                    vs.putString(bean.dataid + "_version_value", bean.lastversion);
                    getData(context, isNewVersion, type, bean.dataurl);
                    isEnd = !isEnd;
                    break;
                }
            }
            // Example: with types ORGANIZE and CONTACTS and an answer that lists only ORGANIZE,
            // ORGANIZE is downloaded from its dataurl. CONTACTS is fetched with a null url only if
            // its table has zero rows.
            if (isEnd && DaoManager.countRows(DaoManager.getInstance(context).getDao(type)) == 0l) {
                getData(context, isNewVersion, type, null);
            }

        }


    }

    /**
     * Each type in the switch downloads its list and, on success, replaces all stored rows of that
     * type. On a null result the stored version is removed, so the next normal check sends "0.0"
     * for it. Types not named in the switch are ignored.
     */
    protected static void getData(Context context, boolean isNewVersion, DataType type, String url) {
        // the bundled version list names its data urls relative to the server
        if (url != null && !url.contains("://")) url = AppBootstrap.getBasicPlatformUrl() + url;
        switch (type) {
            case ORGANIZE:
                OrganizationListBean organizations = UPData.getInstance().organization_list_sync(context, url);
                if (organizations != null) {
                    DaoManager.replaceAllOfType(context, organizations.result, type);
                } else {
                    new AppPrefs(context).remove(type.toString() + "_version_value");
                }
                break;
            case CONTACTS:
                ContactsListBean contacts = UPData.getInstance().contacts_list_sync(context, url);
                if (contacts != null) {
                    DaoManager.replaceAllOfType(context, contacts.result, type);
                } else {
                    new AppPrefs(context).remove(type.toString() + "_version_value");
                }
                break;
            case PERMIT:
                PermissionListBean permits = UPData.getInstance().permit_list_sync(context, url);
                if (permits != null) {
                    List<PermitBean> data = new ArrayList<PermitBean>();
                    for (PermissionListBean.DataBean bean : permits.result) {
                        PermitBean permit = new PermitBean();
                        permit.setResid(bean.resid);
                        permit.setResname(bean.resname);
                        permit.setRestype(bean.restype);
                        // operids is stored as the list's toString() text, or as an empty string
                        // when the list is null or empty.
                        if (bean.operids != null && bean.operids.size() > 0) permit.setOperids(bean.operids.toString());
                        else permit.setOperids("");
                        data.add(permit);
                    }

                    DaoManager.replaceAllOfType(context, data, type);
                } else {
                    new AppPrefs(context).remove(type.toString() + "_version_value");
                }
                break;
            case SELECTION_WBS:
                EngineeringStructureListBean esbs = UPData.getInstance().selection_wbs_list_sync(context, url);
                if (esbs != null) {
                    DaoManager.replaceAllOfType(context, esbs.result, type);
                } else {
                    new AppPrefs(context).remove(type.toString() + "_version_value");
                }
                break;
        }
    }

    /**
     * Reads the raw resource into one string through AppTools.readStream and maps the JSON onto
     * classOfT with Gson.
     */
    private static <T> T parseJson(Context context, int resId, Class<T> classOfT) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        String json = AppTools.readStream(inputStream, null);
        return new Gson().fromJson(json, classOfT);
    }

}
