/*
 * Shows one supervision matter's completion percentage on a slider and a grid of confirmers, and
 * submits the new percentage with the chosen confirmer. onCreate copies the matter id, tab
 * position, confirmer list and current progress out of the arguments, and setup later seeds the
 * slider and grid from those fields, so arguments are read before any view work. The sure button
 * checks that the slider moved and that a confirmer is selected, then applyUpdate posts through
 * UPSupervise. The callback shows a loading dialog and toasts the server's reason. On status "1"
 * it returns RESULT_OK carrying tab_position to the hosting activity and closes it.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.ui.views.DataSelectConfirmorGridView;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.StringBean;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;
import g.api.tools.ghttp.RequestParams;
import g.api.views.textview.ScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class SupMattersUpdateScheduleFragment extends AbsBaseFragment {
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    ScrollTextView tvTopTitle;
    @BindView(R.id.tv_complete_progress)
    TextView tvCompleteProgress;
    @BindView(R.id.seekbar_complete_progress)
    SeekBar seekbarCompleteProgress;
    @BindView(R.id.gv_select_confirmor)
    DataSelectConfirmorGridView gvSelectConfirmor;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Matter id from the "id" argument; applyUpdate only sends a request when it is non-empty.
     */
    private String superviseid;
    /**
     * Stays -1 when the "tab_position" argument is absent; the value is handed back unchanged in
     * the result intent.
     */
    private int tab_position = -1;
    /**
     * Progress at open time: the slider's start value and the baseline onClick compares against to
     * detect a change.
     */
    private int oldProgress = 0;
    /**
     * Candidate confirmers passed in as a serialized list; it is both the grid's data and the
     * count that decides auto-selection and click handling.
     */
    private List<SupervisionMattersListBean.OrganizationInfo> confirmorList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                superviseid = bundle.getString("id");
            }

            if (bundle.containsKey("tab_position")) {
                tab_position = bundle.getInt("tab_position");
            }
            if (bundle.containsKey("confirmorList")) {
                confirmorList = new ArrayList<>();
                confirmorList = (List<SupervisionMattersListBean.OrganizationInfo>) bundle.getSerializable("confirmorList");
            }

            if (bundle.containsKey("progress")) {
                oldProgress = bundle.getInt("progress");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK != resultCode)
            return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_update_schedule_sup_matters, container, false);

        ButterKnife.bind(this, v);

        setup(v);

        return AppTools.detachFromParent(v);
    }

    private void setup(View v) {
        tvTopTitle.setText(getResources().getString(R.string.update_schedule));
        // Label and slider both start at the old value, e.g. 40 shows "40%" with the thumb at 40.
        tvCompleteProgress.setText(oldProgress + "%");
        seekbarCompleteProgress.setProgress(oldProgress);
        seekbarCompleteProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label tracks every progress change, whether or not fromUser is set.
                tvCompleteProgress.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Single-select mode sends clicks down the branch below that keeps at most one confirmer
        // selected.
        gvSelectConfirmor.setNomal(true);
        gvSelectConfirmor.setSingleSelectMode(true);
        gvSelectConfirmor.setDatas(confirmorList);

        // With exactly one confirmer it is preselected, so the user can submit without tapping.
        if (confirmorList.size() == 1) {
            gvSelectConfirmor.setSelected(0, true);
        }
        gvSelectConfirmor.refresh();
        gvSelectConfirmor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored unless there are two or more confirmers, so a lone
                // preselected confirmer cannot be deselected.
                if (confirmorList.size() > 1) {
                    if (gvSelectConfirmor.isSingleSelectMode()) {

                        // The prior state is read before the selection map is cleared. Tapping an
                        // unselected item makes it the only selection; tapping the selected one
                        // leaves nothing selected.
                        boolean old = gvSelectConfirmor.getGridViewAdapter().isSelected(position);
                        gvSelectConfirmor.getGridViewAdapter().getSelectedMap().clear();
                        if (!old) {
                            gvSelectConfirmor.setSelectedPos(position);
                            gvSelectConfirmor.getGridViewAdapter().setSelected3(position, true);
                        } else {
                            gvSelectConfirmor.getGridViewAdapter().setSelected3(position, false);
                        }
                    } else {
                        // Multi-select branch: toggles only the tapped item and leaves the others
                        // as they are.
                        boolean old = gvSelectConfirmor.getGridViewAdapter().isSelected(position);
                        gvSelectConfirmor.getGridViewAdapter().setSelected3(position, !old);

                    }
                    // Redraws the grid so the changed selection state shows.
                    gvSelectConfirmor.refresh();
                }
            }
        });
    }

    @OnClick({R.id.iv_top_back, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                getActivity().finish();
                break;
            case R.id.tv_sure:
                // Submitting without moving the slider stops here. For example, opened at 40 and
                // still at 40 shows a toast and sends no request.
                if (oldProgress == seekbarCompleteProgress.getProgress()) {
                    AppTools.showToast(view.getContext(), "进度没有任何修改");
                    return;
                }
                // Only the first selected confirmer's uid is used; with no selection it stays
                // empty and the second toast is shown instead.
                String sn_uid = "";
                if (gvSelectConfirmor.getSelectedDatas() != null && gvSelectConfirmor.getSelectedDatas().size() > 0) {
                    sn_uid = ((SupervisionMattersListBean.OrganizationInfo) gvSelectConfirmor.getSelectedDatas().get(0)).uid;
                }
                if (!TextUtils.isEmpty(sn_uid)) {
                    applyUpdate(superviseid, seekbarCompleteProgress.getProgress(), sn_uid);
                } else {
                    AppTools.showToast(view.getContext(), "请先选择确认人");
                }
                break;

        }
    }

    /**
     * The new progress is sent under the key "oldProgress" and the confirmer uid under
     * "submituser". The response goes to UpdateScheduleCallBack.
     */
    private void applyUpdate(String superviseid, int progress, String sn_uid) {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(superviseid)) {
            params.put("superviseid", superviseid);
            params.put("oldProgress", progress);
            params.put("submituser", sn_uid);
            UPSupervise.getInstance().applySupervise(getActivity(), params,
                    new UpdateScheduleCallBack(getActivity()));
        }
    }

    /**
     * getActivity() is checked because the callback can arrive after the fragment has left its
     * activity. The tab position goes back inside the RESULT_OK intent.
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

    /**
     * Pairs the loading dialog shown in onStart with dismissLoading in onDoSuccess. It closes the
     * screen only on status "1", so any other status leaves it open for another try.
     */
    private class UpdateScheduleCallBack extends GsonCallBack<StringBean> {
        public UpdateScheduleCallBack(Context ctx) {
            super(ctx);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在提交"), getFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean data) {
            AppTools.showToast(getActivity(), data.reason);
            dismissLoading();
            // The reason is toasted whatever the status; only "1" counts as success and finishes.
            if (data.status.equals("1")) {
                doFinish(tab_position);
            }
        }

        @Override
        public void onFailure(String strMsg) {
            super.onFailure(strMsg);
        }


    }
}
