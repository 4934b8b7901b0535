/*
 * Shows one supervision item, picked by the "id" intent extra, as a header above three tabbed
 * fragments, and runs the actions allowed on that item. setup wires the tab bar and the top pop-up
 * menu. getSuperviseDetail then loads the item from the network, or from the SharedPrefs cache
 * when offline, and showData fills the header and builds the menu and bottom-dialog choices from
 * the item's permission flags. Menu choices either open child screens through
 * startActivityForResult, whose results come back through onActivityResult to reload the item and
 * reselect a tab, or ask through a ConfirmDialog, whose positive button reaches
 * onPositiveButtonClicked. Each write request reports through an inner GsonCallBack subclass that
 * toasts the server's reason and, on status "1", reloads the detail or closes the screen.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.SupervisionMattersDetailBean;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.ui.views.TabButton;
import com.veltarex.appPlatform.ui.views.TopPopMenuView;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.sdl.listener.PositiveButtonListener;
import com.veltarex.sdl.fragment.ConfirmDialog;
import com.veltarex.service.ui.BindPhoneAskActivity;
import com.veltarex.service.ui.VerifyEmailOrPhoneFragment;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;

import api.app.AbsBaseActivity;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.views.bottom.BottomDialog;
import g.api.views.bottom.OnItemClickListener;
import g.api.views.progressbar.BGAProgressBar;
import g.api.views.textview.SuperTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as three listeners at once: View clicks from the back, more and confirm-row views;
 * PositiveButtonListener for both confirm dialogs, told apart by request code; and
 * OnItemClickListener for the bottom dialog built in onClick.
 */
public class SupervisionMattersDetailTabActivity extends AbsBaseActivity implements View.OnClickListener, PositiveButtonListener, OnItemClickListener {


    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.iv_top_more)
    ImageView ivTopMore;
    @BindView(R.id.tb_top)
    TabButton tbTop;
    @BindView(R.id.tv_supervision_title)
    TextView tvSupervisionTitle;
    /**
     * Shows the remaining days, with a background color that showData derives from the item's
     * status.
     */
    @BindView(R.id.tv_detail_remainind_days)
    SuperTextView tvDetailRemaindDays;
    @BindView(R.id.pb_detail_progress)
    BGAProgressBar pbDetailProgress;
    @BindView(R.id.tv_apply_datail)
    TextView tvApplyDatail;
    /**
     * This row holds applydetail. showData makes it visible only when applydetail is non-empty,
     * and tapping it opens the bottom dialog of cancel/agree choices.
     */
    @BindView(R.id.rl_update_confirm)
    RelativeLayout rlUpdateConfirm;

    private TopPopMenuView mPopMenuView;
    /**
     * Comes from the "id" intent extra and goes into every request and child-screen bundle. If it
     * is empty, getSuperviseDetail and the action methods send nothing.
     */
    private String mId;
    /**
     * Stays -1 until setup sets it to 0, then follows each tab selection. Child screens receive it
     * so a result can say which tab to reselect.
     */
    private int tab_position = -1;
    private SharedPrefs mCache;
    /**
     * Its length sizes the fragments array. The index order 0, 1, 2 must match the cases in
     * onTabPositionSelect and the tag lookups in onCreate.
     */
    private String[] tabTitle = new String[]{"详情", "进度", "评论"};
    /**
     * Indexed by tab position and filled lazily on first visit, or restored from the
     * FragmentManager after recreation.
     */
    private Fragment[] fragments;
    /**
     * The last detail shown, whether it came from the network or from the cache. The menu actions
     * read leader, assisleader and progress from it.
     */
    private SupervisionMattersDetailBean mDetailBean;
    private boolean isAdmin;
    /**
     * The leader's uid, taken from the last shown detail and sent as "submituser" by applyclose.
     */
    private String mSubmituserId;
    private BottomDialog bottomDialog;
    /**
     * Labels for the bottom dialog. showData rebuilds them, and onItemClick dispatches by
     * comparing a tapped label with these same literals.
     */
    private List<String> datas = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing, so no reload or tab switch happens for them.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1134:
                // Request code 1134 is the verification screen started from the admin-close menu
                // entry. Its randcodessionid and randcode are sent with the item id to adminClose,
                // and all three must be non-empty.
                if (data != null && data.getExtras() != null) {
                    String randcodessionid = data.getStringExtra("randcodessionid");
                    String randcode = data.getStringExtra("randcode");
                    if (!TextUtils.isEmpty(mId)
                            && !TextUtils.isEmpty(randcodessionid) && !TextUtils.isEmpty(randcode)) {
                        RequestParams params = new RequestParams();
                        params.put("id", mId);
                        params.put("randcodessionid", randcodessionid);
                        params.put("randcode", randcode);
                        UPSupervise.getInstance().adminClose(this, params, new MyGsonCallBack_AC(this));
                    }
                }
                return;
            case 1146:
            case 1145:
            case 1148:
                // Codes 1146 (edit), 1145 (update schedule) and 1148 (close) share one path. When
                // the result carries tab_position, the detail is reloaded and that tab is selected
                // again. A result without it does neither.
                if (data != null && data.getExtras() != null && data.getExtras().containsKey("tab_position")) {
                    int position = data.getIntExtra("tab_position", 0);
                    getSuperviseDetail();
                    tbTop.setSelection(position);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onSetContentViewResId());
        // mId is read before setup, because setup ends by calling getSuperviseDetail, which uses
        // it.
        mId = getIntent().getStringExtra("id");
        fragments = new Fragment[tabTitle.length];
        if (savedInstanceState != null) {
            // After recreation the FragmentManager still holds the tab fragments. They are found
            // by the class-name tags that onTabPositionSelect gives them, so a tab is not added
            // twice.
            fragments[0] = getSupportFragmentManager().findFragmentByTag(SupervisionMattersDetailFragment.class.getName());
            fragments[1] = getSupportFragmentManager().findFragmentByTag(SupervisionMattersScheduleFragment.class.getName());
            fragments[2] = getSupportFragmentManager().findFragmentByTag(SupervisionMattersCommentFragment.class.getName());
        }
        // Binding must come before setup, which uses tbTop, and before showData touches the other
        // bound views.
        ButterKnife.bind(this);
        setup();
    }

    private void getSuperviseDetail() {
        // When online, the result arrives later in MyGsonCallBack_D, which also writes the cache
        // entry read below.
        if (NetworkUtils.isNetworkAvailable(SupervisionMattersDetailTabActivity.this)) {
            RequestParams params = new RequestParams();
            if (!TextUtils.isEmpty(mId)) {
                params.put("id", mId);
                UPSupervise.getInstance().getSuperviseDetail(SupervisionMattersDetailTabActivity.this, params, new MyGsonCallBack_D(SupervisionMattersDetailTabActivity.this));
            }
        } else {
            // offline: fall back to the last cached detail
            SupervisionMattersDetailBean bean = (SupervisionMattersDetailBean) mCache.getAsObject("cache_key_sup_detail" + mId);
            // The key is the same prefix plus mId that MyGsonCallBack_D writes. If nothing is
            // cached, or the cached bean has no result, the header stays empty and mDetailBean is
            // left as it was.
            if (bean != null && bean.result != null) {
                mDetailBean = bean;
                showData(bean);
            }
        }
    }

    private void showApplyCloseDiaolog() {
        // Request code 9528 routes the positive button to applyclose in onPositiveButtonClicked.
        ConfirmDialog.createBuilder(SupervisionMattersDetailTabActivity.this, getSupportFragmentManager())
                .setMessage("确定要申请关闭么？")
                .setCancelable(true)
                .setCancelableOnTouchOutside(true)
                .setRequestCode(9528)
                .setPositiveButtonText("确定")
                .setNegativeButtonText("取消")
                .show();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        switch (requestCode) {
            // 9527 is the delete confirmation built in the pop-up menu handler. MyGsonCallBack_DS
            // finishes the activity when deletion reports status "1".
            case 9527:
                RequestParams params = new RequestParams();
                if (!TextUtils.isEmpty(mId)) {
                    params.put("id", mId);
                    UPSupervise.getInstance().delSupervise(SupervisionMattersDetailTabActivity.this, params, new MyGsonCallBack_DS(SupervisionMattersDetailTabActivity.this));
                }
                break;
            case 9528:
                applyclose();
                break;
        }
    }

    @OnClick({R.id.iv_top_back, R.id.iv_top_more, R.id.rl_update_confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.iv_top_more:
                // The negative y offset of 8dp raises the pop-up so it overlaps the bottom of the
                // more icon slightly.
                mPopMenuView.showAsDropDown(v, 0, -AppTools.dip2px(v.getContext(), 8));
                break;
            case R.id.rl_update_confirm:
                // A new BottomDialog is built on each tap, so it always lists the datas from the
                // latest showData. Its item taps come back to onItemClick through this activity.
                BottomDialog.Builder builder = new BottomDialog.Builder(SupervisionMattersDetailTabActivity.this);
                builder.setListener(this);
                builder.setCancelableOutside(true);
                bottomDialog = new BottomDialog(builder);
                bottomDialog.setItems(datas);
                bottomDialog.setButtonVisible(false);
                bottomDialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(Button button, int position) {
        // Matches on the button text, so these literals must stay identical to the ones showData
        // adds to datas.
        if ("取消修改".equals(button.getText().toString())) {
            //cancel
            cancelSupervise();
        } else if ("同意".equals(button.getText().toString())) {
            //agree
            submitSupervise();
        }
        // Dismissal follows either request, and also follows a tap whose label matches neither
        // branch.
        bottomDialog.dismiss();
    }


    private void applyclose() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(mId)) {
            // This request uses "superviseid" and "submituser" as parameter names, not "id".
            // submituser is null until showData has run once.
            params.put("superviseid", mId);
            params.put("submituser", mSubmituserId);
            UPSupervise.getInstance().applayClose(SupervisionMattersDetailTabActivity.this, params, new MyGsonCallBack_CS(SupervisionMattersDetailTabActivity.this));
        }
    }

    private void cancelSupervise() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(mId)) {
            params.put("id", mId);
            UPSupervise.getInstance().cancelSupervise(SupervisionMattersDetailTabActivity.this, params, new MyGsonCallBack_CS(SupervisionMattersDetailTabActivity.this));
        }
    }

    private void submitSupervise() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(mId)) {
            params.put("id", mId);
            UPSupervise.getInstance().submitSupervise(SupervisionMattersDetailTabActivity.this, params, new MyGsonCallBack_CS(SupervisionMattersDetailTabActivity.this));
        }

    }


    /**
     * mCache is assigned first, because the offline branch of getSuperviseDetail reads it.
     */
    protected void setup() {
        mCache = SharedPrefs.get(this);
        tbTop.setDatas(tabTitle);
        // Tab 0, the detail tab, is the starting tab. It is selected at the end of setup.
        tab_position = 0;
        tbTop.setTabClickListener(new TabButton.TabClickListener() {
            @Override
            public void onTabPositionSelect(int position) {
                tab_position = position;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Every tab but the chosen one is hidden, whether the chosen one is new or not.
                for (int i = 0; i < fragments.length; i++) {
                    if (i != position && null != fragments[i]) {
                        transaction.hide(fragments[i]);
                    }
                }
                switch (position) {
                    case 0:
                        if (null == fragments[position]) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 0);
                            bundle.putString("id", mId);
                            fragments[position] = new SupervisionMattersDetailFragment();
                            fragments[position].setArguments(bundle);
                            // The fragment's class name is used as its tag. On the first visit the
                            // tab is added with no refresh call.
                            // Later visits show this one and refresh it.
                            transaction.add(R.id.fragment_shell_content, fragments[position], fragments[position].getClass().getName());
                        } else {
                            transaction.show(fragments[position]);
                            ((SupervisionMattersDetailFragment) fragments[position]).doDetailRefresh();
                        }
                        transaction.commit();
                        break;
                    case 1:
                        if (null == fragments[position]) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 1);
                            bundle.putString("id", mId);
                            // The flag comes from the loaded detail. If no detail has arrived yet,
                            // for example while the online request is still pending, it defaults
                            // to true.
                            bundle.putBoolean("execute", null != mDetailBean ? mDetailBean.result.opers.execute : true);
                            fragments[position] = new SupervisionMattersScheduleFragment();
                            fragments[position].setArguments(bundle);
                            transaction.add(R.id.fragment_shell_content, fragments[position], fragments[position].getClass().getName());
                        } else {
                            transaction.show(fragments[position]);
                            ((SupervisionMattersScheduleFragment) fragments[position]).doScheduleRefresh();
                        }
                        transaction.commit();
                        break;
                    case 2:
                        if (null == fragments[position]) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("position", 2);
                            bundle.putString("id", mId);
                            // Same fallback as the schedule tab: "direct" is true when mDetailBean
                            // is still null at the first visit.
                            bundle.putBoolean("direct", null != mDetailBean ? mDetailBean.result.opers.direct : true);
                            fragments[position] = new SupervisionMattersCommentFragment();
                            fragments[position].setArguments(bundle);
                            transaction.add(R.id.fragment_shell_content, fragments[position], fragments[position].getClass().getName());
                        } else {
                            transaction.show(fragments[position]);
                            ((SupervisionMattersCommentFragment) fragments[position]).doCommentRefresh();
                        }
                        transaction.commit();
                        break;
                }
            }
        });
        mPopMenuView = new TopPopMenuView(this,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopMenuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopPopMenuView.TopMenuData item = mPopMenuView.getItem(position);
                // Menu items are matched by their label text against the same string resources
                // that showData used to build the menu.
                if (getString(R.string.edit).equals(item.getMenu())) {//编辑
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mId);
                    bundle.putInt("tab_position", tab_position);
                    Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupervisionMattersAddFragment.class, bundle);
                    if (intent != null) {
                        startActivityForResult(intent, 1146);
                    }
                } else if (getString(R.string.close).equals(item.getMenu())) { //关闭

                    Bundle bundle = new Bundle();
                    bundle.putString("id", mId);
                    bundle.putInt("tab_position", tab_position);
                    // mDetailBean is set by a network load that succeeded or by the offline cache
                    // path. These menu entries appear only after showData has run, which means it
                    // is set already.
                    bundle.putSerializable("leader_info", mDetailBean.result.leader);
                    bundle.putInt("progress", mDetailBean.result.progress);
                    Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupervisionMattersCloseFragment.class, bundle);
                    if (intent != null) {
                        startActivityForResult(intent, 1148);
                    }

                } else if (getString(R.string.delete).equals(item.getMenu())) {//删除
                    ConfirmDialog.createBuilder(SupervisionMattersDetailTabActivity.this, getSupportFragmentManager())
                            .setMessage("确定要删除么？")
                            .setCancelable(true)
                            .setCancelableOnTouchOutside(true)
                            .setRequestCode(9527)
                            .setPositiveButtonText("确定")
                            .setNegativeButtonText("取消")
                            .show();
                } else if (getString(R.string.update_schedule).equals(item.getMenu())) { //更新进度
                    Bundle bundle = new Bundle();
                    // The confirmor list puts the leader first, followed by every assisleader
                    // entry. For example, one leader and two assistants give a list of three.
                    List<Object> list = new ArrayList<>();
                    bundle.putString("id", mId);
                    bundle.putInt("tab_position", tab_position);
                    bundle.putInt("progress", mDetailBean.result.progress);
                    list.add(mDetailBean.result.leader);
                    list.addAll(mDetailBean.result.assisleader);
                    bundle.putSerializable("confirmorList", (Serializable) list);
                    Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupMattersUpdateScheduleFragment.class, bundle);
                    if (intent != null) {
                        startActivityForResult(intent, 1145);
                    }
                } else if (getString(R.string.apply_close).equals(item.getMenu())) { //申请关闭事项
                    showApplyCloseDiaolog();
                } else if (getString(R.string.edit_admin).equals(item.getMenu())) {//超级管理员编辑
                    Bundle bundle = new Bundle();
                    bundle.putString("id", mId);
                    bundle.putInt("tab_position", tab_position);
                    bundle.putBoolean("isAdmin", isAdmin);
                    Intent intent = FragmentShellActivity.createIntent(view.getContext(), SupervisionMattersAddFragment.class, bundle);
                    if (intent != null) {
                        startActivityForResult(intent, 1146);
                    }
                } else if (getString(R.string.close_admin).equals(item.getMenu())) {//超级管理员关闭事项
                    // Admin close needs a bound phone for verification. Without one, the user is
                    // sent to BindPhoneAskActivity, which is started without a request code, so
                    // nothing is closed from here.
                    if (!TextUtils.isEmpty(ServiceUtil.getLoginResult(view.getContext()).phone)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("address_show", "");
                        bundle.putBoolean("IS_ADMIN_CLOSE", isAdmin);
                        bundle.putBoolean("IS_FOR_EMAIL", false);
                        bundle.putBoolean("IS_VERIFY_FOR_PASSWORD", false);
                        Intent intent = FragmentShellActivity.createIntent(view.getContext(), VerifyEmailOrPhoneFragment.class, bundle);
                        if (intent != null) {
                            startActivityForResult(intent, 1134);
                        }
                    } else {
                        Intent intent = new Intent(view.getContext(), BindPhoneAskActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_null_0, R.anim.push_null_0);
                    }
                }
            }
        });
        // Loading starts before the first tab is selected. When offline, showData has already set
        // mDetailBean by then, so tabs 1 and 2 get real flags. When online, the flags may still
        // fall back to true.
        getSuperviseDetail();
        tbTop.setSelection(tab_position);

    }

    private void showData(SupervisionMattersDetailBean bean) {
        // Everything shown depends on bean.result and its opers flags. Callers pass only beans
        // whose result is non-null.
        isAdmin = bean.result.opers.admin;

        // The menu order is fixed: admin edit and admin close, edit, update schedule and apply
        // close (both from apply), close, delete. For example, admin=true and apply=true with the
        // other flags false give four entries in that order.
        List<TopPopMenuView.TopMenuData> list = new ArrayList<>();
        if (isAdmin) {
            list.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.edit_admin)));
            list.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.close_admin)));
        }
        if (bean.result.opers.edit) {
            list.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.edit)));

        }
        if (bean.result.opers.apply) {
            list.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.update_schedule)));
            list.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.apply_close)));
        }
        if (bean.result.opers.close) {
            list.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.close)));
        }
        if (bean.result.opers.del) {
            list.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff, getString(R.string.delete)));

        }

        // datas is cleared before refilling, so a reload replaces the cancel/agree choices instead
        // of adding duplicates.
        if (null != datas && datas.size() > 0) {
            datas.clear();
        }
        if (bean.result.opers.cancel) {
            datas.add("取消修改");
        }
        if (bean.result.opers.submit) {
            datas.add("同意");
        }

        mPopMenuView.setDatas(list);
        // An item with no permitted actions hides the more icon, so an empty pop-up can't be
        // opened.
        if (list.size() > 0) {
            ivTopMore.setVisibility(View.VISIBLE);
        } else {
            ivTopMore.setVisibility(View.GONE);
        }
        tvSupervisionTitle.setText(bean.result.title);
        tvDetailRemaindDays.setText(bean.result.daysremaining + "");
        tvDetailRemaindDays.setSolid(ServiceUtil.getStatusColor(this, bean.result.status));
        // The text is reset to 5dp of horizontal padding on each side, with none vertically, after
        // the background color is set.
        tvDetailRemaindDays.setPadding(AppTools.dip2px(SupervisionMattersDetailTabActivity.this, 5), 0, AppTools.dip2px(SupervisionMattersDetailTabActivity.this, 5), 0);

        pbDetailProgress.setProgress(bean.result.progress);
        pbDetailProgress.setmTextColor(ServiceUtil.getStatusColor(this, bean.result.status));
        pbDetailProgress.setmReachedColor(ServiceUtil.getStatusColor(this, bean.result.status));

        // The confirm row appears only when there is a pending apply detail to accept or cancel.
        if (TextUtils.isEmpty(bean.result.applydetail)) {
            rlUpdateConfirm.setVisibility(View.GONE);
        } else {
            rlUpdateConfirm.setVisibility(View.VISIBLE);
        }
        tvApplyDatail.setText(bean.result.applydetail);

        mSubmituserId = bean.result.leader.uid;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Loads the detail. On a result it caches the bean under the per-item key, keeps it as
     * mDetailBean and redraws. A bean without a result changes nothing, but loading is still
     * dismissed.
     */
    private class MyGsonCallBack_D extends GsonCallBack<SupervisionMattersDetailBean> {

        public MyGsonCallBack_D(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(final SupervisionMattersDetailBean bean) {
            if (bean.result != null) {
                mCache.put("cache_key_sup_detail" + mId, bean);
                mDetailBean = bean;
                showData(bean);
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String s) {
            super.onFailure(s);
        }
    }

    /**
     * Shared by apply-close, cancel and submit. It shows a loading dialog when the request starts
     * and reloads the detail on status "1", so the header and menu reflect the new state.
     */
    private class MyGsonCallBack_CS extends GsonCallBack<StringBean> {
        private Context context;

        public MyGsonCallBack_CS(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在操作"), getSupportFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean bean) {
            AppTools.showToast(context, bean.reason);
            // Status is compared as a string, and only "1" counts as success. The toast with the
            // server's reason appears either way.
            if (bean.status.equals("1")) {
                getSuperviseDetail();
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String s) {
            super.onFailure(s);
        }
    }

    /**
     * Used only for deletion. On status "1" the screen finishes, because the item no longer exists
     * to show.
     */
    private class MyGsonCallBack_DS extends GsonCallBack<StringBean> {
        private Context context;

        public MyGsonCallBack_DS(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onDoSuccess(StringBean bean) {
            AppTools.showToast(context, bean.reason);
            if (bean.status.equals("1")) {
                finish();
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String s) {
            super.onFailure(s);
        }
    }

    /**
     * Handles the admin close sent after phone verification in onActivityResult. It shows loading
     * on start and reloads the detail on status "1".
     */
    private class MyGsonCallBack_AC extends GsonCallBack<StringBean> {

        public MyGsonCallBack_AC(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            showLoading(LoadingDialog.newInstance("正在操作"), getSupportFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean bean) {
            AppTools.showToast(context, bean.reason);
            if (bean.status.equals("1")) {
                getSuperviseDetail();
            }

            dismissLoading();
        }

        @Override
        public void onFailure(String s) {
            super.onFailure(s);
        }
    }

    protected int onSetContentViewResId() {
        return R.layout.activity_super_matters_detail_tab;
    }
}
