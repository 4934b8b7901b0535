/*
 * A bottom-anchored dialog that collects a title, a description and photos from a
 * PhotoSelectGridView, then sends the title and description through
 * UPSupervise.addSuperviseMattersExecute. When that succeeds with photos selected, it uploads each
 * photo through UPStore.addFiles, passing the result field of the response, and gives every upload
 * its own callback. These callbacks share the uploadFlag counter through checkUploadFinishing, so
 * the dialog closes only after every upload has reported success or failure. Both success paths
 * call mCallBack without a null check, so setmCallBack must be called before a submit can succeed.
 */
package com.veltarex.appPlatform.ui._home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.sdl.listener.OnListItemSelectedListener;
import com.veltarex.service.dr._store.UPStore;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.StringBean;

import g.api.tools.AppTools;
import g.api.tools.ghttp.RequestParams;

import java.util.List;

public class UpdateScheuleFragment extends DialogFragment implements View.OnClickListener, OnListItemSelectedListener {

    @BindView(R.id.et_schedule_title)
    EditText etScheduleTitle;
    @BindView(R.id.et_schedule_description)
    MyDetailEditView etScheduleDescription;
    @BindView(R.id.gv_photo_select)
    PhotoSelectGridView gvPhotoSelect;
    @BindView(R.id.tv_schedule_submit)
    TextView tvScheduleSubmit;
    @BindView(R.id.tv_schedule_cancel)
    TextView tvScheduleCancel;
    /**
     * Taken from the "superviseid" argument in onCreate; it stays null when the argument is
     * absent, and is sent as-is with the request.
     */
    private String superviseid;
    /**
     * Counts finished photo uploads; set to 0 when uploads start, and each callback adds one, so
     * the dialog closes once the count reaches the number of photos.
     */
    private int uploadFlag = 0;

    private UpdateScheuleFragment.OnDialogDimissCallBack mCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.bottom_dialog_style);
        final Bundle args = getArguments();
        if (args != null && args.containsKey("superviseid")) {
            this.superviseid = args.getString("superviseid");
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is styled here rather than in onCreate because the dialog and its window
        // exist by this point; a transparent background, bottom gravity and full width make it a
        // bottom sheet.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_sup_matters_add_schedule, container, false);
        ButterKnife.bind(this, AppTools.detachFromParent(view));
        setup(view);
        return AppTools.detachFromParent(view);
    }

    public void setup(View rootView) {
        etScheduleDescription.getEditText().setHint("描述");

        // Fits four items across with 60dp of margin; on a 1080px-wide screen at density 3, 60dp
        // is 180px, so (1080 - 180) / 4 = 225 and each item gets 224px, one pixel less to absorb
        // rounding.
        final int bg_wh = (getResources().getDisplayMetrics().widthPixels - AppTools.dip2px(this.getContext(), 60.0F))
                / 4;
        gvPhotoSelect.setItemWidth(bg_wh - 1);
        gvPhotoSelect.setTotalNum(4);
        // With the fragment set as holder, the grid's picker choices and activity results come
        // back through onListItemSelected and onActivityResult, which hand them to the grid.
        gvPhotoSelect.setHolder(this);
        gvPhotoSelect.setIsAllowEdit(true);
        tvScheduleCancel.setOnClickListener(this);
        tvScheduleSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int vid = v.getId();
        switch (vid) {
            case R.id.tv_schedule_cancel: {
                dismiss();
                break;
            }
            case R.id.tv_schedule_submit: {
                doSubmit(v);
                break;
            }
        }
    }

    /**
     * A blank title, after trimming, shows a toast and sends nothing; an empty description is
     * allowed. The grid's photo list is read at submit time and handed to the callback for the
     * later uploads.
     */
    private void doSubmit(View v) {
        String title = etScheduleTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            AppTools.showToast(v.getContext(), "请填写标题~");
            return;
        }
        final String description = etScheduleDescription.getEditText().getText().toString().trim();


        final RequestParams param = new RequestParams();
        param.put("superviseid", this.superviseid);
        param.put("title", title);
        param.put("description", description);
        UPSupervise.getInstance().addSuperviseMattersExecute(getActivity(), param,
                new UpdateScheuleFragment.MyGsonCallBack_Add(getActivity(), gvPhotoSelect.getDatas()));
    }

    @Override
    public void onListItemSelected(CharSequence info, int actionType, int position) {
        if(gvPhotoSelect!=null)gvPhotoSelect.handleListItemSelected(info, actionType, position);
    }

    private class MyGsonCallBack_Add extends GsonCallBack<StringBean> {

        private Context context;
        private List<String> photosPathList;

        public MyGsonCallBack_Add(Context context, List<String> photosPathList) {
            super(context);
            this.context = context;
            this.photosPathList = photosPathList;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The loading dialog stays open across all the photo uploads, and each upload callback
            // receives it so that whichever one finishes last can close it.
            showLoading(LoadingDialog.newInstance("正在提交"), getFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean t) {
            // With no photos the flow ends here: the server's reason is shown, the owner is
            // notified, and the dialog closes only when status is "1" and the fragment is still
            // attached.
            if (photosPathList != null && photosPathList.size() > 0) {
                // Starting at 0 means the last of n uploads raises the count to n, so the >= check
                // in checkUploadFinishing passes only on the nth callback.
                uploadFlag = 0;
                final int imgCount = photosPathList.size();
                for (int i = 0; i < imgCount; i++) {
                    UPStore.getInstance().addFiles(context, t.result,
                            photosPathList.get(i), new MyGsonCallBack_E(context, loadingDialogFragment, imgCount));
                }
            } else {
                AppTools.showToast(context, t.reason);
                dismissLoading();

                mCallBack.onDialogDimisslistener();

                if (t.status.equals("1")) {
                    if (getActivity() != null) {
                        dismiss();
                    }
                }
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            super.onFailure(errorMsg);
            // Makes the submit button clickable again so the user can retry after a failed
            // request.
            tvScheduleSubmit.setClickable(true);
        }

    }

    public void setmCallBack(UpdateScheuleFragment.OnDialogDimissCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * One instance per photo upload; uploadCount holds the total number of photos in the batch,
     * not a running count.
     */
    protected class MyGsonCallBack_E extends GsonCallBack<JsonElementBean> {
        private int uploadCount = 0;

        public MyGsonCallBack_E(Context context, DialogFragment loadingDialogFragment, int uploadCount) {
            super(context);
            this.loadingDialogFragment = loadingDialogFragment;
            this.uploadCount = uploadCount;
        }

        @Override
        protected void onDoSuccess(JsonElementBean t) {
            if (checkUploadFinishing(this.context, uploadCount)) {
                mCallBack.onDialogDimisslistener();
                dismissLoading();
            }
        }

        /**
         * A failed upload still advances the shared count, so one failure does not leave the
         * loading dialog open. On this path, however, the owner's callback is not invoked.
         */
        @Override
        public void onFailure(String error) {
            super.onFailure(error);
            if (checkUploadFinishing(this.context, uploadCount)) {
                dismissLoading();
            }
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped before the photo grid sees them.
        if (resultCode != Activity.RESULT_OK) return;

        if(gvPhotoSelect!=null)gvPhotoSelect.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call adds one to the shared count and reports completion once it reaches uploadCount.
     * For 3 photos the calls raise it to 1, 2 and 3, and only the third returns true and dismisses
     * the dialog, and only while an activity is attached.
     */
    protected boolean checkUploadFinishing(Context context, int uploadCount) {
        uploadFlag++;
        if (uploadFlag >= uploadCount) {
            if (getActivity() != null) {
                dismiss();
            }
            return true;
        }
        return false;
    }


    public interface OnDialogDimissCallBack {
        void onDialogDimisslistener();
    }
}
