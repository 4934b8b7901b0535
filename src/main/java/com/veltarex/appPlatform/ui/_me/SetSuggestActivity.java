/*
 * Runs a feedback form with a text field capped at 150 characters, a grid of up to four photos and
 * an optional link. Submit checks that text was entered, sends text, link and selected photos
 * through UPStore.suggest_submit, and shows a loading dialog while the request runs. On success it
 * thanks the user and closes. The photo grid relies on this activity to forward list-item
 * selections and activity results back to it.
 */
package com.veltarex.appPlatform.ui._me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.sdl.listener.OnListItemSelectedListener;
import com.veltarex.service.dr._store.UPStore;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.ui.views.XEditText;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;

import api.app.AbsBaseActivity;
import g.api.tools.AppTools;

/**
 * 意见建议页面
 */
public class SetSuggestActivity extends AbsBaseActivity implements OnListItemSelectedListener {
	
	private String title;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_set_suggest);
        
        title = getIntent().getStringExtra("TITLE");
        setup();
    }

	@Override
	protected void onResume() {
		super.onResume();
		com.veltarex.analytics.AnalyticsHelper
				.startActivityPage(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.veltarex.analytics.AnalyticsHelper.endActivityPage(this);
	}

	private MyDetailEditView mde_detail;
	private PhotoSelectGridView gv_photo_select;
	private XEditText xet_link;

    private void setup(){
    	((TextView)findViewById(R.id.tv_top_title)).setText(title);
    	findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doNext();
			}
		});
		mde_detail = (MyDetailEditView) findViewById(R.id.mde_detail);
		mde_detail.setMaxLength(150);
		mde_detail.getEditText().setHint("意见建议");
		mde_detail.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.f_large));

		gv_photo_select = (PhotoSelectGridView)findViewById(R.id.gv_photo_select);
		// Splits the screen width, minus 60dp, into four columns less one pixel each; for example,
		// a 1080 px screen where 60dp converts to 180 px gives (1080 − 180) / 4 − 1 = 224 px.
		gv_photo_select.setItemWidth((getResources().getDisplayMetrics().widthPixels - AppTools.dip2px(this,60.0F))/4-1);
		gv_photo_select.setTotalNum(4);
		// The grid gets this activity as its holder, which is why the selection and result
		// callbacks below pass through here.
		gv_photo_select.setHolder(this);
		gv_photo_select.setIsAllowEdit(true);
		xet_link = (XEditText) findViewById(R.id.xet_link);
    }
    
    private void doNext(){
    	String detail = AppTools.getText(mde_detail
				.getEditText(), null);
		// null is the fallback passed to getText, so getting it back is treated as no feedback
		// entered and nothing is sent.
		if (detail == null) {
			AppTools.showToast(this, "您没有填写任何意见");
			return;
		}
 
		// The link falls back to an empty string, so a blank link is still sent.
		String link = AppTools.getText(xet_link.getEditText(),"");
		
		UPStore.getInstance().suggest_submit(5, detail, link, gv_photo_select.getDatas(), new GsonCallBack<StringBean>(this) {
			
			@Override
			public void onStart() {
				super.onStart();
				 // The dialog is dismissed only in onDoSuccess.
				 showLoading(LoadingDialog.newInstance(), SetSuggestActivity.this.getSupportFragmentManager());
			}
			@Override
			protected void onDoSuccess(StringBean t) {
				dismissLoading();
				AppTools.showToast(context,"非常感谢您的反馈");
				finish();
			}
		});

    }
    
	/**
	 * Selections can arrive before setup has assigned the grid, hence the null check.
	 */
	@Override
	public void onListItemSelected(CharSequence text, int tag, int oldTag) {
		if (gv_photo_select != null) {
			gv_photo_select.handleListItemSelected(text, tag, oldTag);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than OK return early, skipping both the grid and the superclass.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (gv_photo_select != null) {
			gv_photo_select.handleActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
