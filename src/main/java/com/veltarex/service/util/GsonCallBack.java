/*
 * Gson response callback that runs each parsed bean through handleSelf and passes it to
 * onDoSuccess only when the status is 1. Failures and errors become toasts after any loading
 * dialog shown through showLoading is closed.
 */
package com.veltarex.service.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.veltarex.loading.LoadingDialog;

import g.api.tools.AppTools;
import g.api.tools.ghttp.GRequestCallGsonBack;

public abstract class GsonCallBack<T extends BaseBean> extends GRequestCallGsonBack<T> {

	public GsonCallBack(Context context) {
		super(context);
	}

	protected DialogFragment loadingDialogFragment; 
	
	@Override
	public void onSuccess(T t) {
        if (t.handleSelf(context,this))
        	onDoSuccess(t);
	}
	
	protected abstract void onDoSuccess(T t);

	@Override
	public void onFailure(String message) {
		dismissLoading();
		// Null or empty messages fall back to a generic busy-network toast, such as the empty ones
		// handleSelf passes and the null from onError.
		if (TextUtils.isEmpty(message)){
			AppTools.showToast(context, "网络繁忙，请稍后再试");
		} else {
			AppTools.showToast(context, message);
		}
	}

	@Override
	public void onError(final Exception exception) {
		super.onError(exception);
		onFailure(null);
	}

	/**
	 * 显示加载中
	 */
	protected final void showLoading(DialogFragment dialogFragment, FragmentManager fragmentManager) {
		if (dialogFragment != null) {
			// Stored even if show throws, so dismissLoading still targets it.
			loadingDialogFragment = dialogFragment;
			try {
				loadingDialogFragment.show(fragmentManager, loadingDialogFragment.getClass().getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 关闭加载中
	 */
	protected final void dismissLoading() {
		LoadingDialog.dismiss(loadingDialogFragment);
	}

}
