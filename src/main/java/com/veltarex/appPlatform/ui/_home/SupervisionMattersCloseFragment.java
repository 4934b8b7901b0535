/*
 * Fragment for the screen that closes a supervision item. onCreate reads the item id, the caller's
 * tab position, the current progress and the leader info from its arguments. onCreateView binds
 * the views and then setup fills them in. Confirming sends remark, valuation, seek-bar progress
 * and completion date to UPSupervise.updateSupervise with the status "completed". A successful
 * reply with status "1" returns RESULT_OK carrying the same tab position and finishes the
 * activity. The completion date starts as today and is replaced through the DateTimePickerDialog
 * callbacks this class implements.
 */
package com.veltarex.appPlatform.ui._home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.ghttp.RequestParams;
import g.api.views.datetime.DateTimePickerDialog;
import g.api.views.textview.ScrollTextView;

import java.util.Calendar;

public class SupervisionMattersCloseFragment extends AbsBaseFragment implements DateTimePickerDialog.Callback2 {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    ScrollTextView tvTopTitle;
    @BindView(R.id.iv_top_more)
    ImageView ivTopMore;
    @BindView(R.id.mde_remark)
    MyDetailEditView mdeRemark;
    @BindView(R.id.mde_valuation)
    MyDetailEditView mdeValuation;
    @BindView(R.id.tv_complete_progress)
    TextView tvCompleteProgress;
    @BindView(R.id.seekbar_complete_progress)
    SeekBar seekbarCompleteProgress;
    @BindView(R.id.tv_complete_time)
    TextView tvCompleteTime;
    @BindView(R.id.ll_complete_time)
    LinearLayout llCompleteTime;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_progress_line)
    TextView tvProgressLine;
    @BindView(R.id.ll_progress)
    LinearLayout llProgress;

    /**
     * Stays null when the arguments have no "id", and close() then sends nothing.
     */
    private String superviseid;
    private DateTimePickerDialog mDateTimePickerDialog;

    /**
     * Returned unchanged in the result intent so the caller knows which tab to refresh; -1 when
     * the argument was not given.
     */
    private int tab_position = -1;
    /**
     * Starting value for both the seek bar and its percentage label; 0 when not passed.
     */
    private int progress = 0;

    /**
     * Completion date as a yyyy-MM-dd string, for example today's date until the picker confirms
     * another.
     */
    private String mStrCompletetime;
    private SupervisionMattersListBean.OrganizationInfo mLeaderInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is optional, and a missing key leaves the field's default in place.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                superviseid = bundle.getString("id");
            }
            if (bundle.containsKey("tab_position")) {
                tab_position = bundle.getInt("tab_position");
            }
            if (bundle.containsKey("progress")) {
                progress = bundle.getInt("progress");
            }
            if (bundle.containsKey("leader_info")) {
                mLeaderInfo = (SupervisionMattersListBean.OrganizationInfo) bundle.getSerializable("leader_info");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_close_sup_matters, container, false);
        // Binding must come before setup, because setup writes to the bound fields.
        unbinder = ButterKnife.bind(this, view);
        setup(view);
        return AppTools.detachFromParent(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void setup(View v) {
        tvTopTitle.setText("关闭");

        mdeRemark.getEditText().setHint("备注");
        mdeValuation.getEditText().setHint("评价");

        tvCompleteProgress.setText(progress + "%");

        LoginResultBean loginResultBean = ServiceUtil.getLoginResult(getActivity());
        // When the logged-in uid equals the leader's uid, the progress controls are hidden. The
        // seek bar is still set to progress below, so a close from the leader sends the incoming
        // progress unchanged, for example 40 stays 40. With no leader info the controls stay
        // visible.
        if (mLeaderInfo != null && loginResultBean.uid.equals(mLeaderInfo.uid)) {//督导本人
            tvProgressLine.setVisibility(View.GONE);
            llProgress.setVisibility(View.GONE);
            seekbarCompleteProgress.setVisibility(View.GONE);
        } else {
            tvProgressLine.setVisibility(View.VISIBLE);
            llProgress.setVisibility(View.VISIBLE);
            seekbarCompleteProgress.setVisibility(View.VISIBLE);
        }

        // Set before the listener is attached, so the label text comes from the setText call above
        // and not from the callback.
        seekbarCompleteProgress.setProgress(progress);
        seekbarCompleteProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Keeps the label in step with dragging, for example i = 75 shows "75%".
                tvCompleteProgress.setText(i + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Uses the same yyyy-MM-dd pattern as positiveListener, so both sources of the date send
        // the same format.
        mStrCompletetime = ServiceUtil.formatCurrentDate("yyyy-MM-dd");

        tvCompleteTime.setText(mStrCompletetime);
    }


    @OnClick({R.id.iv_top_back, R.id.ll_complete_time, R.id.tv_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.ll_complete_time:
                // A new dialog is made on each tap. Passing this as the callback routes its result
                // to positiveListener or negativeListener.
                mDateTimePickerDialog = new DateTimePickerDialog(this);
                mDateTimePickerDialog.show();
                break;
            case R.id.tv_sure:
                // Fields are trimmed, and empty editors are sent as empty strings rather than
                // blocked.
                String memo = mdeRemark.getEditText().getText().toString().trim();
                String valuation = mdeValuation.getEditText().getText().toString().trim();
                close(superviseid, "", memo, valuation, seekbarCompleteProgress.getProgress(), mStrCompletetime);
                break;
        }

    }

    /**
     * Sends an update request. When id is empty it returns without a request and without any
     * message to the user.
     */
    private void close(String id, String title, String memo, String valuation, int progress, String completetime) {
        RequestParams params = new RequestParams();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        params.put("id", id);
        params.put("title", title);
        params.put("memo", memo);
        params.put("valuation", valuation);
        params.put("progress", progress);
        params.put("completetime", completetime);
        // The status is fixed, so this screen can only mark an item completed.
        params.put("status", "completed");

        UPSupervise.getInstance().updateSupervise(getActivity(), params, new MyGsonCallBack_D(getActivity()));
    }


    @Override
    public void negativeListener() {

    }

    @Override
    public void positiveListener(Calendar calendar) {
        mStrCompletetime = AppTools.formatDate(calendar, "yyyy-MM-dd");
        tvCompleteTime.setText(mStrCompletetime);
    }


    /**
     * Drives the loading dialog and the screen result for the update request.
     */
    private class MyGsonCallBack_D extends GsonCallBack<StringBean> {

        public MyGsonCallBack_D(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在提交"), getFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean result) {
            // The server's reason is shown whatever the outcome, but the screen closes only when
            // status is "1"; any other status keeps the form open for another try.
            AppTools.showToast(getActivity(), result.reason);
            dismissLoading();
            if (result.status.equals("1")) {
                doFinish(tab_position);
            }
        }

        @Override
        public void onFailure(String strMsg) {
            super.onFailure(strMsg);
        }
    }

    /**
     * Checks getActivity() because the reply can arrive after the fragment has left its activity,
     * and then nothing is done.
     */
    private void doFinish(int position) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_position", position);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
