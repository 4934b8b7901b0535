/*
 * Shows an image code fetched from the server above an input field. The image loads when the
 * dialog is built and again on each tap of the image. loadCode stores the session id the server
 * returns, and verify sends that id with the typed text. On success the dialog closes, and the
 * request held by the callback given to the Builder is sent again through UP.send. The Builder
 * puts that callback straight onto the fragment's field, not into its arguments.
 */
package com.veltarex.sdl.fragment;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.sdl.dialog.BaseSdlDialog;
import com.veltarex.service.dr.UP;
import com.veltarex.service.dr._random.ImageCodeBean;
import com.veltarex.service.dr._random.UPRandom;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.AppTools;
import g.api.tools.ghttp.RequestCallback;

/**
 * Image-code dialog the server asks for (status 1003): shows the code image (tap for a new one),
 * verifies the typed code and then sends the held request again.
 */
public class VerificationCodeDialogFragment extends BaseSdlDialog {
    /**
     * Callback of the held request, set only by Builder.createDialog and possibly null; verify
     * passes it on to the verifying callback.
     */
    private RequestCallback callBack;
    private ImageView codeImage;
    private EditText codeEdit;
    /**
     * Session id of the image now shown. It stays null until the first load succeeds, and verify
     * does nothing while it is null.
     */
    private String randImageSessionId;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    protected DialogContent buildDialog(DialogContent content) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeImage = new ImageView(context);
        // Minimum height of 40 dp in pixels, for example 40 × 3.0 = 120 px at density 3, so the
        // image area has room before the picture arrives.
        codeImage.setMinimumHeight((int) (40 * getResources().getDisplayMetrics().density));
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCode();
            }
        });
        codeEdit = new EditText(context);
        layout.addView(codeImage);
        layout.addView(codeEdit);
        content.setTitle(getArguments().getCharSequence(BaseDialogBuilder.ARG_TITLE));
        content.setView(layout);
        content.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
        content.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The first code is requested here. A later tap on the image calls loadCode again and
        // replaces the session id, hint and image.
        loadCode();
        return content;
    }

    private void loadCode() {
        UPRandom.getInstance().imagecode_create(new GsonCallBack<ImageCodeBean>(getActivity()) {
            @Override
            protected void onDoSuccess(ImageCodeBean bean) {
                // A response without a result leaves the previous session id, hint and image as
                // they were.
                if (bean.result != null) {
                    randImageSessionId = bean.result.randimagesessionid;
                    codeEdit.setHint(bean.result.description);
                    ImageLoader.getInstance().displayImage(bean.result.randimage, codeImage);
                }
            }
        });
    }

    private void verify() {
        String code = AppTools.getText(codeEdit, "");
        // Nothing is sent while the field is empty or no image code has loaded, and the dialog
        // stays open.
        if (code.equals("") || randImageSessionId == null) {
            return;
        }
        ServiceUtil.ImageCodeGsonCallBack verifyCallBack = new ServiceUtil.ImageCodeGsonCallBack(this) {
            @Override
            protected void onDoSuccess(JsonElementBean bean) {
                // The parent's handling runs first. The dialog then closes with state loss
                // allowed, so a response arriving after the host saved its state does not throw.
                super.onDoSuccess(bean);
                dismissAllowingStateLoss();
                // This is the callback handed to setHoldCallBack below. Its request data is resent
                // with that same callback, so the original request's handling receives the retried
                // response.
                RequestCallback hold = getHoldCallBack();
                if (hold != null && hold.getRequestData() != null) {
                    UP.send(hold.getRequestData(), hold);
                }
            }
        };
        // Set before the verify request goes out, so the callback already holds it when the
        // response arrives.
        verifyCallBack.setHoldCallBack(callBack);
        UPRandom.getInstance().imagecode_verify(randImageSessionId, code, verifyCallBack);
    }

    public static class Builder extends BaseDialogBuilder<Builder> {
        private RequestCallback callBack;

        Builder(Context context, FragmentManager fragmentManager) {
            super(context, fragmentManager);
        }

        public Builder setCallBack(RequestCallback callBack) {
            this.callBack = callBack;
            return this;
        }

        @Override
        protected Builder self() {
            return this;
        }

        @Override
        protected BaseSdlDialog createDialog() {
            VerificationCodeDialogFragment dialog = new VerificationCodeDialogFragment();
            // The callback goes onto the new fragment's field directly, not into its arguments.
            dialog.callBack = callBack;
            return dialog;
        }
    }
}
