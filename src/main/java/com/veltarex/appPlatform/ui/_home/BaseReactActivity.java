package com.veltarex.appPlatform.ui._home;

import android.os.Bundle;
import android.widget.Button;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.bridge.Callback;
import com.veltarex.ReactNativeManager;

import g.api.views.bottom.BottomDialog;
import g.api.views.bottom.OnItemClickListener;

import java.util.Arrays;

/**
 * Host of one React Native page. The "params" Bundle extra is the page's launch options (its
 * "pageName" picks the page), the activity registers with ReactNativeManager under that page name
 * (the name JS later passes to closePage), and showwDialog offers camera / album / document for a
 * JS pickImages call.
 */
public abstract class BaseReactActivity extends ReactActivity {
    /** Name the JS bundle registers its root component under; the page is chosen by pageName. */
    private static final String MAIN_COMPONENT_NAME = "App";
    /** Request code ReactNativeManager.onListItemSelected answers to. */
    private static final int PICK_REQUEST_CODE = 9527;

    /**
     * Holds the most recently built picker. The item listener reads this field at click time, and
     * each showwDialog call replaces it.
     */
    private BottomDialog pickDialog;

    @Override
    protected String getMainComponentName() {
        return MAIN_COMPONENT_NAME;
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                // This is the same "params" extra that onCreate reads. It is null when the intent
                // has none.
                return getIntent().getBundleExtra("params");
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle params = getIntent().getBundleExtra("params");
        // Without "params" the activity registers under a null page name.
        ReactNativeManager.addRNActivity(this, params != null ? params.getString("pageName") : null);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown runs, the reverse of the order in onCreate.
        ReactNativeManager.removeRNActivity(this);
        super.onDestroy();
    }

    /**
     * Shows 拍照 / 从相册选择 / 文档 / 取消; the chosen index goes to
     * ReactNativeManager.onListItemSelected, which answers callback.
     */
    public void showwDialog(final int totalNum, final boolean needCamera, final Callback callback) {
        // Callers may be off the main thread, and the dialog must be built and shown on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BottomDialog.Builder builder = new BottomDialog.Builder(BaseReactActivity.this);
                builder.setCancelableOutside(false);
                builder.setListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Button btn, int index) {
                        pickDialog.dismiss();
                        ReactNativeManager.getInstance().onListItemSelected(totalNum, needCamera, index,
                                PICK_REQUEST_CODE, callback);
                    }
                });
                pickDialog = new BottomDialog(builder);
                // The list order fixes the index sent to onListItemSelected: 0 camera, 1 album, 2
                // document, 3 cancel.
                pickDialog.setItems(Arrays.asList("拍照", "从相册选择", "文档", "取消"));
                pickDialog.setButtonVisible(false);
                pickDialog.show();
            }
        });
    }
}
