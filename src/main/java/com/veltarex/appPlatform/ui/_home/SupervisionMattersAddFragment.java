/*
 * Drives the screen for adding a new supervision matter or editing an existing one, and sends the
 * result to the server together with its attachments. The organization list is fetched first. Only
 * when that succeeds, and an id was passed in, is the matter's detail fetched and written into the
 * form, so setDetailData can match the matter's people against the list. Each role row opens a
 * picker with its own request code, and onActivityResult writes the choice into that role's JSON
 * payload, bean list and view tag. Save and submit validate the form, reject any person who holds
 * two roles, and send an add or update request. MyGsonCallBack_Add then deletes and uploads
 * attachments, counting upload replies in uploadFlag, and closes the page with tab_position.
 */
package com.veltarex.appPlatform.ui._home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._find.UPFind;
import com.veltarex.appPlatform.dr._home.OrganizationBean;
import com.veltarex.appPlatform.dr._home.OrganizationListBean;
import com.veltarex.appPlatform.dr._home.RoleOnlyCompareBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersDetailBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersFileListBean;
import com.veltarex.appPlatform.dr._home.SupervisionMattersListBean;
import com.veltarex.appPlatform.dr._home.UPSupervise;
import com.veltarex.appPlatform.ui.views.MyToggleView;
import com.veltarex.appPlatform.ui.views.TabButton;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.photo.PhotoSelectGridView;
import com.veltarex.sdl.listener.ButtonClickListener;
import com.veltarex.sdl.listener.OnListItemSelectedListener;
import com.veltarex.sdl.fragment.ConfirmDialog;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._store.UPStore;
import com.veltarex.service.ui.views.MyDetailEditView;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;
import com.veltarex.service.util.StringBean;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.ghttp.NetworkUtils;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.views.buttonview.ToggleButton;
import g.api.views.datetime.DateTimePickerDialog;
import g.api.views.dynamicgridview.DynamicAddGridView;
import g.api.views.textview.ScrollTextView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//添加或修改督办工作的fragment
public class SupervisionMattersAddFragment extends AbsBaseFragment implements View.OnClickListener,
        OnListItemSelectedListener, ButtonClickListener, DateTimePickerDialog.Callback2 {

    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    ScrollTextView tvTopTitle;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tb_sup_type)
    TabButton tbSupType;
    @BindView(R.id.tv_sup_type)
    TextView tvSupType;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.mde_description)
    MyDetailEditView mdeDescription;
    @BindView(R.id.et_supervision_basis)
    EditText etSupervisionBasis;
    @BindView(R.id.tv_plan_complete_time)
    TextView tvPlanCompleteTime;
    @BindView(R.id.ll_plan_complete_time)
    LinearLayout llPlanCompleteTime;
    @BindView(R.id.tv_warning_time)
    TextView tvWarningTime;
    @BindView(R.id.ll_warning_time)
    LinearLayout llWarningTime;
    @BindView(R.id.mtv_display)
    MyToggleView mtvDisplay;
    @BindView(R.id.gv_photo_select)
    PhotoSelectGridView gvPhotoSelect;
    @BindView(R.id.tv_leader)
    TextView tvLeader;
    @BindView(R.id.ll_leader)
    LinearLayout llLeader;
    @BindView(R.id.tv_assisleader)
    TextView tvAssisleader;
    @BindView(R.id.ll_assisleader)
    LinearLayout llAssisleader;
    @BindView(R.id.tv_director)
    TextView tvDirector;
    @BindView(R.id.ll_director)
    LinearLayout llDirector;
    @BindView(R.id.tv_assis)
    TextView tvAssis;
    @BindView(R.id.ll_assis)
    LinearLayout llAssis;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.ll_user)
    LinearLayout llUser;
    @BindView(R.id.tv_cc)
    TextView tvCc;
    @BindView(R.id.ll_cc)
    LinearLayout llCc;
    @BindView(R.id.mde_remarks)
    MyDetailEditView mdeRemarks;
    @BindView(R.id.ll_organization)
    LinearLayout llOrganization;
    @BindView(R.id.iv_leader_go)
    ImageView ivLeaderGo;
    @BindView(R.id.iv_assisleader_go)
    ImageView ivAssisleaderGo;
    @BindView(R.id.iv_director_go)
    ImageView ivDirectorGo;
    @BindView(R.id.iv_assis_go)
    ImageView ivAssisGo;
    @BindView(R.id.ll_display)
    LinearLayout llDisplay;
    @BindView(R.id.ll_organization_down)
    LinearLayout llOrganizationDown;
    @BindView(R.id.ll_organization_up)
    LinearLayout llOrganizationUp;
    @BindView(R.id.tv_director_title)
    TextView tvDirectorTitle;
    @BindView(R.id.tv_assis_title)
    TextView tvAssisTitle;
    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView unbinds it, after which
     * the bound view fields must not be touched.
     */
    Unbinder unbinder;

    /**
     * Tab labels in display order; position 0 maps to typecode "company" and position 1 to
     * "department" in the tab listener inside setup.
     */
    private final String[] tab_menu_arr = new String[]{"公司督办",
            "部门督办"};

    /**
     * Last detail response from MyGsonCallBack_D; onClick reads its result to preselect people in
     * a picker until the user has picked for that row in this session.
     */
    private SupervisionMattersDetailBean mDetailBean;
    //判断是否发送 false 保存
    private boolean isSubmit = true;
    /**
     * Position of list page
     */
    protected int tab_position = -1;
    /**
     * Extra params
     */
    protected String superviseid;
    /**
     * Read from the "isAdmin" argument; in edit mode it chooses updateSuperviseAdmin over
     * updateSupervise in doSubmitOrSave.
     */
    private boolean isAdmin = false;
    /**
     * Counts finished attachment uploads, successful or failed; MyGsonCallBack_Add resets it to 0
     * before starting uploads and checkUploadFinishing increments it once per reply.
     */
    private int uploadFlag = 0;

    /**
     * Date select
     */
    protected int onClickId = 0;
    /**
     * One picker dialog serves both date rows; onClick stores the tapped row id in onClickId so
     * positiveListener knows which date to set.
     */
    protected DateTimePickerDialog mDateTimePickerDialog;
    /**
     * Sent as completetime; set by positiveListener or, when editing, by setDetailData, while
     * getParams checks the text view instead of this field.
     */
    protected String mStrCompletetime;
    /**
     * Sent as warningtime; stays null if no warning date is picked and no detail was loaded, and
     * is passed on as is.
     */
    protected String mStrWarningtime;

    //是否显示到大屏
    protected boolean isShow = false;

    /**
     * Either "company" or "department"; it drives the director and assis labels, the text format
     * of those rows, the missing-director message, doCheck's role labels and whether isshow can be
     * true.
     */
    protected String typecode = null;

    //ll_organization
    private JSONObject leaderObject = null;
    /**
     * Role payloads sent to the server: leader and director are single objects, the other roles
     * are arrays. They are filled from the loaded detail in setDetailData or from picker results
     * in onActivityResult.
     */
    private JSONArray assisleaderArray = null;
    private JSONObject directorObject = null;
    private JSONArray assisArray = null;
    private JSONArray ccArray = null;
    private JSONArray userArray = null;

    /**
     * Full organization list from MyGsonCallBack_O; setDetailData uses it to turn the detail's
     * people into OrganizationBean lists for the duplicate-role check.
     */
    private OrganizationListBean organizationListBean;
    /**
     * Per-role bean lists used by doCheck to find a person in two roles, and, for director and
     * assis, by the tab listener to re-render the row text.
     */
    private List<OrganizationBean> mSelectedLeaderList;
    private List<OrganizationBean> mSelectedAssisleaderList;
    private List<OrganizationBean> mSelectedDirectorList;
    private List<OrganizationBean> mSelectedAssisList;
    private List<OrganizationBean> mSelectedUserList;
    private List<OrganizationBean> mSelectedCCList;

    /**
     * Attachments of the matter being edited, normalized by changeListData. MyGsonCallBack_Add
     * removes the ones still shown in the grid, and the ones left are deleted on the server.
     */
    private List<SupervisionMattersFileListBean.FileBean> filesList = new ArrayList<>();

    /**
     * Set to true in setDetailData when the current user is the director or an assis but not the
     * creator; passed to the user and cc pickers.
     */
    private boolean isOnlySelectInUserDepartment = false;

    /**
     * Reads the launch arguments; a missing key keeps the default, so tab_position stays -1,
     * superviseid stays null (add mode) and isAdmin stays false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        if (null != bd) {
            if (bd.containsKey("tab_position")) {
                tab_position = bd.getInt("tab_position");
            }
            if (bd.containsKey("id")) {
                superviseid = bd.getString("id");
            }
            if (bd.containsKey("isAdmin")) {
                isAdmin = bd.getBoolean("isAdmin");
            }
        }
    }

    /**
     * Binding happens before setup because setup configures the bound views directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_sup_matters, container, false);
        unbinder = ButterKnife.bind(this, v);
        setup(v);
        return AppTools.detachFromParent(v);
    }

    /**
     * Releases the ButterKnife binding made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Prepares an empty form, picks add or edit layout from superviseid, configures the type tabs,
     * display toggle and photo grid, then starts loading data through onRefresh.
     */
    protected void setup(View v) {
        gvPhotoSelect.setOnDragListener(new DynamicAddGridView.OnDragListener() {
            @Override
            public void onDragStarted(int position) {

            }
            @Override
            public void onDragPositionsChanged(int oldPosition, int newPosition) {

            }
        });
        // Payloads start as empty JSON rather than null, so getParams's length check reports a
        // missing leader or director until one is picked or loaded.
        leaderObject = new JSONObject();
        assisleaderArray = new JSONArray();
        directorObject = new JSONObject();
        assisArray = new JSONArray();
        ccArray = new JSONArray();
        userArray = new JSONArray();
        mSelectedLeaderList = new ArrayList<>();
        mSelectedAssisleaderList = new ArrayList<>();
        mSelectedDirectorList = new ArrayList<>();
        mSelectedAssisList = new ArrayList<>();
        mSelectedUserList = new ArrayList<>();
        mSelectedCCList = new ArrayList<>();
        organizationListBean = new OrganizationListBean();
        // Passing this as Callback2 routes the confirmed date to positiveListener and a cancel to
        // negativeListener.
        mDateTimePickerDialog = new DateTimePickerDialog(this);
        // An empty superviseid means add mode: the type is picked with tabs. In edit mode the type
        // is fixed and shown as text, filled later from the detail's typename.
        if (TextUtils.isEmpty(superviseid)) {
            tvTopTitle.setText("添加督办");
            tbSupType.setVisibility(View.VISIBLE);
            tvSupType.setVisibility(View.GONE);
        } else {
            tvTopTitle.setText("修改督办");
            tbSupType.setVisibility(View.GONE);
            tvSupType.setVisibility(View.VISIBLE);
        }
        mdeDescription.getEditText().setHint("内容及要求");
        mdeRemarks.getEditText().setHint("备注");
        tbSupType.setDatas(tab_menu_arr);
        // Tab 0 is the default, so typecode starts as "company" until the user picks the other
        // tab, or an edited matter's detail sets its own.
        tbSupType.setSelection(0);
        typecode = "company";
        // Switching tabs relabels the director and assis rows and re-renders the people already
        // picked with joinOrganizationField under the new typecode, so existing choices are kept
        // and only their format changes. The display toggle is hidden for "department", and
        // doSubmitOrSave sends isshow false for that type anyway.
        tbSupType.setTabClickListener(new TabButton.TabClickListener() {
            @Override
            public void onTabPositionSelect(int position) {
                switch (position) {
                    case 0:
                        typecode = "company";
                        tvDirectorTitle.setText("主办部门(必填)");
                        tvAssisTitle.setText("协办部门");
                        tvDirector.setText(ServiceUtil.joinOrganizationField(mSelectedDirectorList, typecode));
                        tvAssis.setText(ServiceUtil.joinOrganizationField(mSelectedAssisList, typecode));
                        mtvDisplay.setVisibility(View.VISIBLE);

                        break;
                    case 1:
                        typecode = "department";
                        tvDirectorTitle.setText("负责人(必填)");
                        tvAssisTitle.setText("协办人");
                        tvDirector.setText(ServiceUtil.joinOrganizationField(mSelectedDirectorList, typecode));
                        tvAssis.setText(ServiceUtil.joinOrganizationField(mSelectedAssisList, typecode));
                        mtvDisplay.setVisibility(View.GONE);
                        break;
                }
            }
        });
        //显示到大屏
        mtvDisplay.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                this.getResources().getDimension(R.dimen.f_large));
        mtvDisplay.setTitle("显示到大屏");
        mtvDisplay.showTopLine(false);
        mtvDisplay.showBottomLine(false);
        mtvDisplay.showTip(false);
        // Keeps isShow in step with the toggle; resetToggle below puts it in its starting state
        // before any detail is loaded.
        mtvDisplay.getToggleButton().setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(ToggleButton toggleButton, boolean on) {
                isShow = on;
            }
        });
        mtvDisplay.getToggleButton().resetToggle();
        //定PhotoSelectGridView 宽度
        gvPhotoSelect
                .setItemWidth((getResources().getDisplayMetrics().widthPixels - AppTools.dip2px(v.getContext(), 60.0F))
                        / 4 - 1);
        // Item width fits four items per row after 60dp of padding, minus one pixel: on a 1080px
        // screen at density 3 that is (1080 - 180) / 4 - 1 = 224px. The grid is set to a total of
        // 10 items and allows editing.
        gvPhotoSelect.setTotalNum(10);
        // The fragment is the grid's holder; its OnListItemSelectedListener and onActivityResult
        // forward photo-related events back to the grid.
        gvPhotoSelect.setHolder(this);
        gvPhotoSelect.setIsAllowEdit(true);
        // Starts the load chain: organization list first, then the detail in edit mode.
        onRefresh(false, false);
    }

    /**
     * Each refresh reloads the organization list; in edit mode its success callback then requests
     * the detail again, which rewrites the form.
     */
    @Override
    public void onRefresh(boolean isNext, boolean isshow, int... type) {
        super.onRefresh(isNext, isshow, type);
        getOrganizationData();
    }

    /**
     * Each role row opens the organization picker with a preselection and a role-specific request
     * code (1147, 1149 to 1153). The preselection comes from the loaded detail, but once a row's
     * tag holds a list picked in this session, that list is used instead. Save and submit differ
     * only in isSubmit, which decides whether a status is sent.
     */
    @OnClick({R.id.iv_top_back, R.id.ll_plan_complete_time,
            R.id.ll_warning_time, R.id.ll_leader, R.id.ll_assisleader, R.id.ll_director,
            R.id.ll_assis, R.id.ll_user, R.id.ll_cc, R.id.tv_save, R.id.tv_submit})
    @Override
    public void onClick(View v) {
        List<SupervisionMattersListBean.OrganizationInfo> selectedOrgs = new ArrayList<>();
        Bundle bundle;
        List<SupervisionMattersListBean.OrganizationInfo> selectedOrgs1 = new ArrayList<>();
        List selected;
        //跳转到人员选择
        switch (v.getId()) {
            case R.id.iv_top_back:
                // Back closes the page without calling setResult, so the list page gets no
                // tab_position.
                getActivity().finish();
                break;
            // Both date rows share one dialog; onClickId tells positiveListener which field to
            // fill.
            case R.id.ll_plan_complete_time:
                onClickId = v.getId();
                mDateTimePickerDialog.show();
                break;
            case R.id.ll_warning_time:
                onClickId = v.getId();
                mDateTimePickerDialog.show();
                break;
            case R.id.ll_leader:
                bundle = new Bundle();
                //是否单选
                bundle.putBoolean("isSingleSelect", true);
                // Leader and director are single-select, so the detail adds one entry; the
                // multi-select roles add the detail's whole list.
                if (null != mDetailBean && null != mDetailBean.result) {
                    selectedOrgs.add(mDetailBean.result.leader);
                }
                //编辑状态
                selected = (List<OrganizationBean>) tvLeader.getTag();
                if (null != selected) {
                    selectedOrgs.clear();
                    selectedOrgs = beanCastToInfo(selected);
                }
                bundle.putSerializable("selected_org_list", (Serializable) selectedOrgs);
                Intent i = FragmentShellActivity.createIntent(v.getContext(),
                        SupervisionMattersOrganizationFragment.class, bundle);
                if (null != i) {
                    startActivityForResult(i, 1147);
                }
                break;
            case R.id.ll_assisleader:
                bundle = new Bundle();
                bundle.putBoolean("isSingleSelect", false);
                if (null != mDetailBean && null != mDetailBean.result) {
                    selectedOrgs.addAll(mDetailBean.result.assisleader);
                }
                //编辑状态
                selected = (List<OrganizationBean>) tvAssisleader.getTag();
                if (null != selected) {
                    selectedOrgs.clear();
                    selectedOrgs = beanCastToInfo(selected);
                }
                bundle.putSerializable("selected_org_list", (Serializable) selectedOrgs);
                Intent i1 = FragmentShellActivity.createIntent(v.getContext(),
                        SupervisionMattersOrganizationFragment.class, bundle);
                if (null != i1) {
                    startActivityForResult(i1, 1149);
                }
                break;
            case R.id.ll_director:
                bundle = new Bundle();
                bundle.putBoolean("isSingleSelect", true);
                if (null != mDetailBean && null != mDetailBean.result) {
                    selectedOrgs.add(mDetailBean.result.director);
                }
                //编辑状态
                selected = (List<OrganizationBean>) tvDirector.getTag();
                if (null != selected) {
                    selectedOrgs.clear();
                    selectedOrgs = beanCastToInfo(selected);
                }
                bundle.putSerializable("selected_org_list", (Serializable) selectedOrgs);
                Intent i2 = FragmentShellActivity.createIntent(v.getContext(),
                        SupervisionMattersOrganizationFragment.class, bundle);
                if (null != i2) {
                    startActivityForResult(i2, 1150);
                }
                break;
            case R.id.ll_assis:
                bundle = new Bundle();
                bundle.putBoolean("isSingleSelect", false);
                if (null != mDetailBean && null != mDetailBean.result) {
                    selectedOrgs.addAll(mDetailBean.result.assis);
                }
                //编辑状态
                selected = (List<OrganizationBean>) tvAssis.getTag();
                if (null != selected) {
                    selectedOrgs.clear();
                    selectedOrgs = beanCastToInfo(selected);
                }
                bundle.putSerializable("selected_org_list", (Serializable) selectedOrgs);
                Intent i3 = FragmentShellActivity.createIntent(v.getContext(),
                        SupervisionMattersOrganizationFragment.class, bundle);
                if (null != i3) {
                    startActivityForResult(i3, 1151);
                }
                break;
            case R.id.ll_user:
                bundle = new Bundle();
                bundle.putBoolean("isSingleSelect", false);
                if (null != mDetailBean && null != mDetailBean.result) {
                    selectedOrgs.addAll(mDetailBean.result.user);
                }
                //编辑状态
                selected = (List<OrganizationBean>) tvUser.getTag();
                if (null != selected) {
                    selectedOrgs.clear();
                    selectedOrgs = beanCastToInfo(selected);
                }
                bundle.putSerializable("selected_org_list", (Serializable) selectedOrgs);
                // Only the user and cc pickers get the department restriction flag set by
                // setDetailData.
                bundle.putBoolean("isOnlySelectInUserDepartment", isOnlySelectInUserDepartment);
                Intent i4 = FragmentShellActivity.createIntent(v.getContext(),
                        SupervisionMattersOrganizationFragment.class, bundle);
                if (null != i4) {
                    startActivityForResult(i4, 1152);
                }
                break;
            case R.id.ll_cc:
                bundle = new Bundle();
                bundle.putBoolean("isSingleSelect", false);
                if (null != mDetailBean && null != mDetailBean.result) {
                    selectedOrgs.addAll(mDetailBean.result.cc);
                }
                //编辑状态
                selected = (List<OrganizationBean>) tvCc.getTag();
                if (null != selected) {
                    selectedOrgs.clear();
                    selectedOrgs = beanCastToInfo(selected);
                }
                bundle.putSerializable("selected_org_list", (Serializable) selectedOrgs);
                bundle.putBoolean("isOnlySelectInUserDepartment", isOnlySelectInUserDepartment);
                Intent i5 = FragmentShellActivity.createIntent(v.getContext(),
                        SupervisionMattersOrganizationFragment.class, bundle);
                if (null != i5) {
                    startActivityForResult(i5, 1153);
                }
                break;
            // Save: isSubmit false makes doSubmitOrSave leave out the status parameter.
            case R.id.tv_save:
                isSubmit = false;
                getParams(v);
                break;
            // Submit: isSubmit true makes doSubmitOrSave send status "excuting".
            case R.id.tv_submit:
                isSubmit = true;
                getParams(v);
                break;
        }
    }

    /**
     * 类型转换
     */
    private List<SupervisionMattersListBean.OrganizationInfo> beanCastToInfo(List<OrganizationBean> organizationBeans) {
        // Copies id, name, header, department, post and nickname of each bean into a new
        // OrganizationInfo; a null or empty input gives an empty list, never null.
        List<SupervisionMattersListBean.OrganizationInfo> organizationInfos = new ArrayList<>();
        if (null != organizationBeans && organizationBeans.size() > 0) {
            for (OrganizationBean organizationBean : organizationBeans) {
                SupervisionMattersListBean.OrganizationInfo organizationsInfo = new SupervisionMattersListBean.OrganizationInfo();
                organizationsInfo.uid = organizationBean.getId();
                organizationsInfo.uname = organizationBean.getName();
                organizationsInfo.header = organizationBean.getHeader();
                organizationsInfo.department = organizationBean.getDeptname();
                organizationsInfo.post = organizationBean.getPostname();
                organizationsInfo.unickname = organizationBean.getUnickname();
                organizationInfos.add(organizationsInfo);
            }
        }
        return organizationInfos;
    }

    /**
     * 获取督办记录
     */
    private void getSupervisionData(String id) {
        // Does nothing for an empty id; it is only called from MyGsonCallBack_O after the
        // organization list has loaded.
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
            UPSupervise.getInstance().getSuperviseDetail(getActivity(), params,
                    new MyGsonCallBack_D(getActivity()));
        }
    }

    /**
     * 获取组织机构数据
     */
    private void getOrganizationData() {
        // Without a network no request is made, so in edit mode the detail is never fetched
        // either, since it is chained to this request's success.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            RequestParams params = new RequestParams();
            UPFind.getInstance().getOrganizeList(getActivity(), params,
                    new MyGsonCallBack_O(getActivity()));
        }
    }

    /**
     * 数据回退显示
     */
    private void setDetailData(SupervisionMattersListBean.DataBean dataBean,
                               OrganizationListBean organizationListBean) {
        // Fills the form from a loaded matter. If the current user is the director or an assis but
        // not the creator, the organization sections and arrows are hidden, the leader, assis
        // leader, director and assis rows stop responding, and user and cc picking is limited to
        // the user's department. Otherwise all of that is shown and enabled. With no login result
        // the rows are left as they are.
        LoginResultBean loginResultBean = ServiceUtil.getLoginResult(getActivity());
        if (null != loginResultBean) {
            //督办人（dataBean.director）或协办人（dataBean.assis）且非创建人时，隐藏组织机构且不可修改
            if ((dataBean.director.uid.equals(loginResultBean.uid) || checkUserIsAssis(dataBean.assis, loginResultBean.uid))
                    && !dataBean.createuserid.equals(loginResultBean.uid)) {
                llOrganizationUp.setVisibility(View.GONE);
                llOrganizationDown.setVisibility(View.GONE);
                ivLeaderGo.setVisibility(View.GONE);
                ivAssisGo.setVisibility(View.GONE);
                ivAssisleaderGo.setVisibility(View.GONE);
                ivDirectorGo.setVisibility(View.GONE);
                llLeader.setClickable(false);
                llAssis.setClickable(false);
                llAssisleader.setClickable(false);
                llDirector.setClickable(false);
                isOnlySelectInUserDepartment = true;
            } else {
                llOrganizationUp.setVisibility(View.VISIBLE);
                llOrganizationDown.setVisibility(View.VISIBLE);
                ivLeaderGo.setVisibility(View.VISIBLE);
                ivAssisGo.setVisibility(View.VISIBLE);
                ivAssisleaderGo.setVisibility(View.VISIBLE);
                ivDirectorGo.setVisibility(View.VISIBLE);
                llLeader.setClickable(true);
                llAssis.setClickable(true);
                llAssisleader.setClickable(true);
                llDirector.setClickable(true);
                isOnlySelectInUserDepartment = false;
            }
        }
        // The matter's own typecode replaces the "company" default set in setup. The tabs are
        // hidden in edit mode, so their selection is not updated.
        typecode = dataBean.typecode;
        switch (dataBean.typecode) {
            // For "company" the director row shows "department(name)" and the assis row uses
            // joinDepartmentAndNames; for "department" only names are shown.
            case "company":
                mtvDisplay.setVisibility(View.VISIBLE);
                tvDirectorTitle.setText("主办部门(必填)");
                tvAssisTitle.setText("协办部门");
                if (null != dataBean.director) {
                    tvDirector.setText(dataBean.director.department + "(" + dataBean.director.uname + ")");
                }
                if (null != dataBean.assis && dataBean.assis.size() > 0) {
                    tvAssis.setText(ServiceUtil.joinDepartmentAndNames(dataBean.assis));
                }
                break;
            case "department":
                tvDirectorTitle.setText("负责人(必填)");
                tvAssisTitle.setText("协办人");
                if (null != dataBean.director) {
                    tvDirector.setText(dataBean.director.uname);
                }
                if (null != dataBean.assis && dataBean.assis.size() > 0) {
                    tvAssis.setText(ServiceUtil.joinOrganizationNames(dataBean.assis));
                }
                mtvDisplay.setVisibility(View.GONE);
                break;
        }
        //ll_organization
        leaderObject = ServiceUtil.organizationToJson(dataBean.leader);
        assisleaderArray = ServiceUtil.organizationsToJson(dataBean.assisleader);
        directorObject = ServiceUtil.organizationToJson(dataBean.director);
        assisArray = ServiceUtil.organizationsToJson(dataBean.assis);
        ccArray = ServiceUtil.organizationsToJson(dataBean.cc);
        userArray = ServiceUtil.organizationsToJson(dataBean.user);
        // Leader and director are wrapped in one-element lists so filterOrganizations can treat
        // every role the same way.
        List<SupervisionMattersListBean.OrganizationInfo> infoList1 = new ArrayList<>();
        List<SupervisionMattersListBean.OrganizationInfo> infoList2 = new ArrayList<>();
        infoList1.add(dataBean.leader);
        infoList2.add(dataBean.director);
        // Bean lists are only rebuilt when the organization list has entries; otherwise they keep
        // their previous contents, which after setup are empty, and doCheck then finds no
        // conflicts for those roles.
        if (null != organizationListBean && null != organizationListBean.result && organizationListBean.result.size() > 0) {
            List<OrganizationBean> o = organizationListBean.result;
            mSelectedLeaderList = ServiceUtil.filterOrganizations(getActivity(), infoList1, o);
            mSelectedAssisleaderList = ServiceUtil.filterOrganizations(getActivity(),
                    dataBean.assisleader, o);
            mSelectedDirectorList = ServiceUtil.filterOrganizations(getActivity(), infoList2, o);
            mSelectedAssisList = ServiceUtil.filterOrganizations(getActivity(), dataBean.assis, o);
            mSelectedUserList = ServiceUtil.filterOrganizations(getActivity(), dataBean.user, o);
            mSelectedCCList = ServiceUtil.filterOrganizations(getActivity(), dataBean.cc, o);
        }

        tvSupType.setText(dataBean.typename);
        etTitle.setText(dataBean.title);
        mdeDescription.getEditText().setText(dataBean.content);
        etSupervisionBasis.setText(dataBean.basis);
        mdeRemarks.getEditText().setText(dataBean.memo);
        tvPlanCompleteTime.setText(dataBean.completetime);
        // The date fields are copied too, because doSubmitOrSave sends mStrCompletetime and
        // mStrWarningtime rather than the text views.
        mStrCompletetime = dataBean.completetime;
        tvWarningTime.setText(dataBean.warningtime);
        mStrWarningtime = dataBean.warningtime;
        if (null != dataBean.leader) {
            tvLeader.setText(dataBean.leader.uname);
        }
        if (null != dataBean.assisleader && dataBean.assisleader.size() > 0) {
            tvAssisleader.setText(ServiceUtil.joinOrganizationNames(dataBean.assisleader));
        }
        if (null != dataBean.user && dataBean.user.size() > 0) {
            tvUser.setText(ServiceUtil.joinOrganizationNames(dataBean.user));
        }
        if (null != dataBean.cc && dataBean.cc.size() > 0) {
            tvCc.setText(ServiceUtil.joinOrganizationNames(dataBean.cc));
        }

        if (dataBean.isshow) {
            mtvDisplay.getToggleButton().setToggleOn();
        } else {
            mtvDisplay.getToggleButton().setToggleOff();
        }

        // Attachment paths containing "http" are kept as remote; any other path is kept only when
        // a file exists at it.
        List<String> photosPathList = new ArrayList<>();
        if (null != dataBean.files && dataBean.files.size() != 0) {
            for (SupervisionMattersFileListBean.FileBean fileBean : dataBean.files) {
                if (fileBean.path.contains("http")) {
                    photosPathList.add(fileBean.path);
                } else {
                    File file = new File(fileBean.path);
                    if (file.exists() || file.isFile()) {
                        photosPathList.add(fileBean.path);
                    }
                }
            }
        }
        gvPhotoSelect.setExDatas(photosPathList);

        // Both checks set the save button, and the status check runs last, so in the end save is
        // shown only when the matter's status is "new".
        if (TextUtils.isEmpty(superviseid))
            tvSave.setVisibility(View.VISIBLE);
        else
            tvSave.setVisibility(View.GONE);

        if ("new".equals(dataBean.status)) {
            tvSave.setVisibility(View.VISIBLE);
        } else {
            tvSave.setVisibility(View.GONE);
        }

    }

    /**
     * 检查用户是不是协办
     *
     * @param info 协办
     * @param id   人员id
     * @return true 用户是协办
     */
    private boolean checkUserIsAssis(List<SupervisionMattersListBean.OrganizationInfo> info, String id) {
        // A null or empty list or an empty id gives false; otherwise it returns true on the first
        // entry whose uid equals the id.
        if (null != info && info.size() > 0 && !TextUtils.isEmpty(id)) {
            for (SupervisionMattersListBean.OrganizationInfo bean : info) {
                if (bean.uid.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 必填参数验证，注意：非必填参数若为空一定要传[]
     */
    private void getParams(View v) {
        // Checks run in order: type, title, planned completion time, leader, director. The first
        // one that fails shows a toast and stops; doCheck then runs the duplicate-role dialogs
        // before anything is sent.
        if (TextUtils.isEmpty(typecode)) {
            AppTools.showToast(getActivity(), "请选择督办类型。");
            return;
        }
        String title = etTitle.getText().toString().trim();
        String content = "";
        String basis = "";
        String completetime = "";
        if (TextUtils.isEmpty(title)) {
            AppTools.showToast(v.getContext(), "请填写标题。");
            return;
        }
        content = mdeDescription.getEditText().getText().toString().trim();
        basis = etSupervisionBasis.getText().toString().trim();
        // The required-date check reads the text view, which positiveListener and setDetailData
        // keep equal to mStrCompletetime.
        completetime = tvPlanCompleteTime.getText().toString().trim();
        if (TextUtils.isEmpty(completetime)) {
            AppTools.showToast(getActivity(), "计划完成时间不能为空。");
            return;
        }

        // A JSONObject of length 0 has no keys: either the empty one from setup or a picker result
        // that returned no people. A null one comes from an empty picker result.
        if (null == leaderObject || leaderObject.length() == 0) {
            AppTools.showToast(getActivity(), "交管领导不能为空。");
            return;
        }
        // The message depends on typecode; with any other typecode no toast is shown, but the
        // method still returns.
        if (null == directorObject || directorObject.length() == 0) {
            switch (typecode) {
                case "company":
                    AppTools.showToast(getActivity(), "主办部门不能为空。");
                    break;
                case "department":
                    AppTools.showToast(getActivity(), "负责人不能为空。");
                    break;
            }
            return;
        }
        String remarks = mdeRemarks.getEditText().getText().toString().trim();

        // doCheck shows its own dialog for each conflict, so nothing more is reported here when it
        // returns false.
        if (doCheck())
            doSubmitOrSave(typecode, title, content, mStrCompletetime, mStrWarningtime, basis, leaderObject, assisleaderArray,
                    directorObject, assisArray, ccArray,
                    userArray, remarks, isShow, "excuting", isSubmit);
    }

    /**
     * 提交或保存督办
     */
    private void doSubmitOrSave(String typecode, String title, String content, String completetime,
                                String warningtime, String basis, JSONObject leader,
                                JSONArray assisleaderArray, JSONObject director,
                                JSONArray assisArray, JSONArray ccArray,
                                JSONArray userArray, String memo, boolean isshow,
                                String status, boolean isAdd) {
        // Builds one request from the form values. The id is added only in edit mode, isshow is
        // forced false for "department", and status is added only when isAdd is true, i.e. on
        // submit. The callback gets the grid's paths as they are at this moment.
        RequestParams params = new RequestParams();
        params.put("typecode", typecode);
        params.put("title", title);
        params.put("content", content);
        params.put("completetime", completetime);
        params.put("warningtime", warningtime);
        params.put("basis", basis);
        params.put("leader", leader);
        params.put("assisleader", assisleaderArray);
        params.put("director", director);
        params.put("assis", assisArray);
        params.put("cc", ccArray);
        params.put("user", userArray);
        params.put("memo", memo);

        if (!TextUtils.isEmpty(superviseid)) {
            params.put("id", superviseid);
        }
        // typecode is known to be non-empty here, because getParams returns early otherwise.
        if (typecode.equals("department")) {
            params.put("isshow", false);
        } else {
            params.put("isshow", isshow);
        }
        if (isAdd)
            params.put("status", status);
        // Edit mode calls the admin or normal update depending on isAdmin; add mode creates a new
        // matter, and its id comes back in the StringBean result.
        if (!TextUtils.isEmpty(superviseid)) {
            if (isAdmin) {
                UPSupervise.getInstance().updateSuperviseAdmin(getActivity(), params,
                        new MyGsonCallBack_Add(getActivity(),
                                gvPhotoSelect.getDatas()));
            } else {
                UPSupervise.getInstance().updateSupervise(getActivity(), params,
                        new MyGsonCallBack_Add(getActivity(),
                                gvPhotoSelect.getDatas()));
            }

        } else {
            UPSupervise.getInstance().addSuperviseMatters(getActivity(), params,
                    new MyGsonCallBack_Add(getActivity(), gvPhotoSelect.getDatas()));
        }
    }

    /**
     * DateTimePickerDialog onclick callback
     */
    @Override
    public void positiveListener(Calendar ca) {
        // Formats the picked day as year-month-day with zero-padded month and day, and writes it
        // to both the field that is sent and the visible text. With onClickId still 0 nothing is
        // changed.
        switch (onClickId) {
            case R.id.ll_plan_complete_time:
                mStrCompletetime = AppTools.formatDate(ca, "yyyy-MM-dd");
                tvPlanCompleteTime.setText(mStrCompletetime);
                break;
            case R.id.ll_warning_time:
                mStrWarningtime = AppTools.formatDate(ca, "yyyy-MM-dd");
                tvWarningTime.setText(mStrWarningtime);
                break;
        }
    }

    @Override
    public void negativeListener() {

    }

    /**
     * Organization list callback
     */
    private class MyGsonCallBack_O extends GsonCallBack<OrganizationListBean> {

        /**
         * Runs the first step of the load chain.
         */
        public MyGsonCallBack_O(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(OrganizationListBean t) {
            // Only a non-empty list is cached and stored; in edit mode the detail is requested
            // after this either way, so setDetailData sees whatever list is current.
            if (null != t && t.result.size() > 0) {
                SharedPrefs.get(getActivity()).put("cache_key_hlmc_organize", t);
                organizationListBean = t;
            }
            if (!TextUtils.isEmpty(superviseid)) {
                getSupervisionData(superviseid);
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String errMsg) {
            // On failure the detail is not requested, so an edited matter's fields stay empty.
            super.onFailure(errMsg);
        }
    }

    /**
     * 督办详情数据刷新
     */
    private class MyGsonCallBack_D extends GsonCallBack<SupervisionMattersDetailBean> {

        public MyGsonCallBack_D(Context context) {
            super(context);
        }

        @Override
        protected void onDoSuccess(SupervisionMattersDetailBean t) {
            // Stores the response for onClick's preselection, normalizes attachments into
            // filesList so they can be matched and deleted later, then fills the form.
            mDetailBean = t;
            if (null != t.result) {
                if (null != t.result.files && t.result.files.size() > 0) {
                    filesList = changeListData(t.result.files);
                }
                setDetailData(t.result, organizationListBean);
            }
            dismissLoading();
        }

        @Override
        public void onFailure(String errMsg) {
            super.onFailure(errMsg);
        }
    }

    /**
     * OnListItemSelectedListener override
     */
    @Override
    public void onListItemSelected(CharSequence value, int index, int requestCode) {

        // Forwards list-item picks to the photo grid, which the grid uses through setHolder(this);
        // skipped when the views are not bound.
        if (null != gvPhotoSelect) {
            gvPhotoSelect.handleListItemSelected(value, index, requestCode);
        }
    }

    /**
     * ButtonClickListener override
     */
    @Override
    public void onPositiveButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    /**
     * 新增督办回调
     */
    private class MyGsonCallBack_Add extends GsonCallBack<StringBean> {
        /**
         * Handles the reply to an add or update: it syncs attachments with the server and then
         * closes the page.
         */
        private Context context;
        private List<String> photosPathList;
        private List<SupervisionMattersFileListBean.FileBean> photosNew;

        /**
         * Keeps the path list handed in from the grid and wraps each path in a FileBean.
         */
        public MyGsonCallBack_Add(Context context, List<String> photosPathList) {
            super(context);
            this.context = context;
            photosNew=new ArrayList<>();
            this.photosPathList = photosPathList;
            if (null != photosPathList && photosPathList.size() > 0) {
                for (String PicturesResultsPath : photosPathList) {
                    photosNew.add(new SupervisionMattersFileListBean.FileBean(PicturesResultsPath));
                }
            }
        }

        @Override
        public void onStart() {
            // Shows the submitting dialog as soon as the request starts; it is dismissed by the
            // upload or delete callbacks, or directly when there is nothing to upload or delete.
            super.onStart();
            // Show loading dialog
            showLoading(LoadingDialog.newInstance("正在提交"), getFragmentManager());
        }

        @Override
        protected void onDoSuccess(StringBean stringBean) {
            // With photos in edit mode, each grid path starting with "http" that matches a path in
            // filesList is kept, and each other path is a new local file. Whatever is left in
            // filesList is deleted on the server by id, and each new file is uploaded. Example:
            // filesList holds A (id 1) and B (id 2), and the grid shows A's URL plus one local
            // file. A is kept, id 2 is deleted, and one upload is sent with a total of 1, so its
            // reply closes the page.
            if (null != photosPathList && photosPathList.size() > 0) {
                // Reset before any upload starts, so checkUploadFinishing counts only this batch.
                uploadFlag = 0;
                int totalCount = photosPathList.size();
                //添加附件
                if (!TextUtils.isEmpty(superviseid)) {//编辑状态下
                    List<SupervisionMattersFileListBean.FileBean> deleteFiles = new ArrayList<>();
                    List<String> newFiles = new ArrayList<>(); //本地添加文件
                    List<String> mDatas = gvPhotoSelect.getDatas();
                    if (null != mDatas && mDatas.size() > 0) {
                        for (String path : mDatas) {
                            if (path.startsWith("http")) {//网络地址
                                for (SupervisionMattersFileListBean.FileBean fileBean : filesList) {
                                    if (path.equals(fileBean.path)) {
                                        deleteFiles.add(fileBean);
                                        break;
                                    }
                                }
                            } else {//本地地址
                                newFiles.add(path);
                            }
                        }
                    }
                    filesList.removeAll(deleteFiles);

                    //需要删除的文件
                    List<SupervisionMattersFileListBean.FileBean> filesB = new ArrayList<>(filesList);
                    JSONArray fileidsArray = new JSONArray();
                    for (SupervisionMattersFileListBean.FileBean fileB : filesB) {
                        fileidsArray.put(fileB.id);
                    }
                    if (fileidsArray.length() > 0) {
                        UPStore.getInstance().delFiles(context, fileidsArray,
                                new GsonCallBack<StringBean>(context) {
                                    @Override
                                    protected void onDoSuccess(StringBean t) {
                                        
                                    }
                                });
                    }
                    //需要添加的文件
                    if (newFiles.size() > 0) {
                        int addSize = newFiles.size();
                        for (int i = 0; i < addSize; i++) {
                            // This branch runs only in edit mode, so files are attached to
                            // superviseid.
                            UPStore.getInstance().addFiles(context, TextUtils.isEmpty(superviseid) ? stringBean.result : superviseid,
                                    newFiles.get(i),
                                    new MyGsonCallBack_E(context, loadingDialogFragment, addSize));
                        }
                    } else {
                        // Nothing to upload: the page closes at once, without waiting for the
                        // delete reply.
                        doFinish(tab_position);
                    }


                } else {
                    // Add mode: every grid path is uploaded against the new id from
                    // stringBean.result, each callback carrying the full count so the last reply
                    // closes the page.
                    for (int i = 0; i < totalCount; i++) {
                        UPStore.getInstance().addFiles(context, TextUtils.isEmpty(superviseid) ? stringBean.result : superviseid,
                                photosPathList.get(i),
                                new MyGsonCallBack_E(context, loadingDialogFragment, totalCount));
                    }
                }
            } else {
                // No photos left: every attachment of the edited matter is deleted; the page
                // closes only if the delete reply has status "1". In add mode filesList is empty,
                // so the page closes directly.
                List<SupervisionMattersFileListBean.FileBean> filesB = new ArrayList<>(filesList);
                JSONArray fileidsArray = new JSONArray();
                for (SupervisionMattersFileListBean.FileBean fileB : filesB) {
                    fileidsArray.put(fileB.id);
                }
                if (fileidsArray.length() > 0) {
                    UPStore.getInstance().delFiles(context, fileidsArray,
                            new GsonCallBack<StringBean>(context) {
                                @Override
                                protected void onDoSuccess(StringBean t) {
                                    dismissLoading();
                                    if (t.status.equals("1")) {
                                        doFinish(tab_position);
                                    }
                                }
                            });
                } else {
                    doFinish(tab_position);
                    dismissLoading();
                }

            }
        }

        @Override
        public void onFailure(String errMsg) {
            super.onFailure(errMsg);
            // Makes the submit button clickable again so the user can retry.
            tvSubmit.setClickable(true);
        }

    }

    /**
     * One instance per upload, all sharing the same total. Both success and failure count, so the
     * page closes once every upload has answered, whatever the outcome.
     */
    protected class MyGsonCallBack_E extends GsonCallBack<JsonElementBean> {

        private int uploadCount = 0;

        public MyGsonCallBack_E(Context context, DialogFragment loadingDialogFragment, int uploadCount) {
            super(context);
            this.loadingDialogFragment = loadingDialogFragment;
            this.uploadCount = uploadCount;
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        protected void onDoSuccess(JsonElementBean t) {
            // Only the reply that reaches the total dismisses the loading dialog;
            // checkUploadFinishing has already closed the page by then.
            if (checkUploadFinishing(context, uploadCount))
                dismissLoading();
        }

        @Override
        public void onFailure(String errMsg) {
            super.onFailure(errMsg);
            if (checkUploadFinishing(context, uploadCount))
                dismissLoading();
        }
    }

    /**
     * OnActivityResult
     * <p>
     * 1147 交管领导，1149 协管领导，1150 主办部门/负责人，1151 协办部门/协办人，1152 参与人员，1153 抄送
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK returns early, so cancelling a picker leaves the current
        // selection as it was. The photo grid sees every OK result first; then the
        // organizationList extra, if present, is turned into text, JSON and beans for the role
        // named by the request code.
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                return;
        }
        //附件
        if (null != gvPhotoSelect) {
            gvPhotoSelect.handleActivityResult(requestCode, resultCode, data);
        }
        //跳转回调
        if (null != data) {
            // For picks Li and Wang in departments D1 and D2, nameSB becomes "Li,Wang" and deptSB
            // becomes "D1(Li),D2(Wang)"; the comma is left out after the last entry.
            StringBuffer nameSB = new StringBuffer();//人员选择，多选传送姓名
            StringBuffer deptSB = new StringBuffer();//部门选择，多选传送部门
            JSONObject json = null;
            JSONArray jsonArray = new JSONArray();
            List<OrganizationBean> organizationBeans = new ArrayList<>();
            if (null != data.getExtras() && data.getExtras().containsKey("organizationList")) {
                organizationBeans = (List<OrganizationBean>) data.getExtras().getSerializable("organizationList");
                if (null != organizationBeans && organizationBeans.size() > 0) {
                    int index = 0;
                    int total = organizationBeans.size();
                    jsonArray = new JSONArray();
                    for (OrganizationBean org : organizationBeans) {
                        nameSB.append(org.getName());
                        deptSB.append(org.getDeptname());
                        deptSB.append("(" + org.getName() + ")");
                        if (index != total - 1) {
                            nameSB.append(",");
                            deptSB.append(",");
                        }
                        // A fresh object per person goes into jsonArray; after the loop json holds
                        // the last person, which for the single-select leader and director roles
                        // is the only one.
                        json = new JSONObject();
                        try {
                            json.put("uid", org.getId());
                            json.put("uname", org.getName());
                            json.put("department", org.getDeptname());
                            json.put("post", org.getPostname());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(json);
                        index++;
                    }
                }
            }
            // If the returned list is empty, json stays null, jsonArray stays empty and the role is cleared.
            // getParams then rejects a missing leader or director.
            switch (requestCode) {
                case 1147:
                    leaderObject = json;
                    mSelectedLeaderList = organizationBeans;
                    tvLeader.setText(nameSB.toString());
                    // The tag keeps the picked beans so reopening this row preselects them, taking
                    // priority over the detail's values in onClick.
                    tvLeader.setTag(organizationBeans);
                    break;
                case 1149:
                    assisleaderArray = jsonArray;
                    mSelectedAssisleaderList = organizationBeans;
                    tvAssisleader.setText(nameSB.toString());
                    tvAssisleader.setTag(organizationBeans);
                    break;
                case 1150:
                    directorObject = json;
                    mSelectedDirectorList = organizationBeans;
                    //主办部门拼接部门名字
                    switch (typecode) {
                        case "company":
                            tvDirector.setText(deptSB.toString());
                            break;
                        case "department":
                            tvDirector.setText(nameSB.toString());
                            break;
                    }
                    tvDirector.setTag(organizationBeans);
                    break;
                case 1151:
                    assisArray = jsonArray;
                    mSelectedAssisList = organizationBeans;
                    //协办部门拼接部门名字
                    switch (typecode) {
                        case "company":
                            tvAssis.setText(deptSB.toString());
                            break;
                        case "department":
                            tvAssis.setText(nameSB.toString());
                            break;
                    }
                    tvAssis.setTag(organizationBeans);
                    break;
                case 1152:
                    userArray = jsonArray;
                    mSelectedUserList = organizationBeans;
                    tvUser.setText(nameSB.toString());
                    tvUser.setTag(organizationBeans);
                    break;
                case 1153:
                    ccArray = jsonArray;
                    mSelectedCCList = organizationBeans;
                    tvCc.setText(nameSB.toString());
                    tvCc.setTag(organizationBeans);
                    break;
            }
        }

    }


    /**
     * Counts one finished attachment upload, successful or failed. uploadFlag starts at 0 when
     * uploads begin, so the total is reached on the last callback: with 3 files the third count is
     * hit after the third callback. Once the total is reached the page closes with RESULT_OK and
     * the current tab_position.
     */
    protected boolean checkUploadFinishing(Context ctx, int totalCount) {
        uploadFlag = uploadFlag + 1;
        // Using >= rather than == means a reply that arrives after the total is reached also
        // closes the page again.
        if (uploadFlag >= totalCount) {
            doFinish(tab_position);
            return true;
        }
        return false;
    }

    /**
     * Returns tab_position to the calling page with RESULT_OK and closes this one; when the
     * fragment is no longer attached nothing happens.
     */
    private void doFinish(int tab_position) {
        if (getActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_position", tab_position);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * 条件判断
     */
    private boolean doCheck() {
        // Checks every pair of the six roles, 6 × 5 / 2 = 15 pairs, for a person appearing twice.
        // The director and assis labels follow typecode. All 15 checks run before the results are
        // combined, so each conflicting pair shows its own dialog. Returns true only when no pair
        // conflicts.
        String biaoti1 = "";
        String biaoti2 = "";
        RoleOnlyCompareBean jgldCompareBean = new RoleOnlyCompareBean(mSelectedLeaderList, "交管领导");
        RoleOnlyCompareBean xgldCompareBean = new RoleOnlyCompareBean(mSelectedAssisleaderList, "协管领导");
        switch (typecode) {
            case "company":
                biaoti1 = "主办部门";
                biaoti2 = "协办部门";
                break;
            case "department":
                biaoti1 = "负责人";
                biaoti2 = "协办人";
                break;
        }
        RoleOnlyCompareBean zbbmCompareBean = new RoleOnlyCompareBean(mSelectedDirectorList, biaoti1);
        RoleOnlyCompareBean xbbmCompareBean = new RoleOnlyCompareBean(mSelectedAssisList, biaoti2);
        RoleOnlyCompareBean list1CompareBean = new RoleOnlyCompareBean(mSelectedUserList, "参与人员");
        RoleOnlyCompareBean cc1CompareBean = new RoleOnlyCompareBean(mSelectedCCList, "抄送");

        boolean isValid1 = compareRoleRepeat(jgldCompareBean, xgldCompareBean);
        boolean isValid2 = compareRoleRepeat(jgldCompareBean, zbbmCompareBean);
        boolean isValid3 = compareRoleRepeat(jgldCompareBean, xbbmCompareBean);
        boolean isValid4 = compareRoleRepeat(jgldCompareBean, list1CompareBean);
        boolean isValid5 = compareRoleRepeat(jgldCompareBean, cc1CompareBean);
        boolean isValid6 = compareRoleRepeat(xgldCompareBean, zbbmCompareBean);
        boolean isValid7 = compareRoleRepeat(xgldCompareBean, xbbmCompareBean);
        boolean isValid8 = compareRoleRepeat(xgldCompareBean, list1CompareBean);
        boolean isValid9 = compareRoleRepeat(xgldCompareBean, cc1CompareBean);
        boolean isValid10 = compareRoleRepeat(zbbmCompareBean, xbbmCompareBean);
        boolean isValid11 = compareRoleRepeat(zbbmCompareBean, list1CompareBean);
        boolean isValid12 = compareRoleRepeat(zbbmCompareBean, cc1CompareBean);
        boolean isValid13 = compareRoleRepeat(xbbmCompareBean, list1CompareBean);
        boolean isValid14 = compareRoleRepeat(xbbmCompareBean, cc1CompareBean);
        boolean isValid15 = compareRoleRepeat(list1CompareBean, cc1CompareBean);

        return isValid1 && isValid2 && isValid3 && isValid4 && isValid5 && isValid6
                && isValid7 && isValid8 && isValid9 && isValid10 && isValid11 && isValid12
                && isValid13 && isValid14 && isValid15;
    }

    /**
     * 附件数据预处理
     */
    private List<SupervisionMattersFileListBean.FileBean> changeListData(List<SupervisionMattersFileListBean.FileBean> listData) {
        // Fills in, in place, a missing id from fileid and a missing path from url_download, so
        // MyGsonCallBack_Add can match attachments by path and delete them by id. Returns the same
        // list; null or empty input is returned unchanged.
        if (null != listData && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                SupervisionMattersFileListBean.FileBean item = listData.get(i);
                if (AppTools.isEmpty((CharSequence) item.id)) {
                    item.setId(item.getFileid());
                }
                if (AppTools.isEmpty((CharSequence) item.path)) {
                    item.setPath(item.url_download);
                }
            }
        }
        return listData;
    }

    /**
     * <p>多角色验证</p>
     */
    private boolean compareRoleRepeat(RoleOnlyCompareBean compareBean1, RoleOnlyCompareBean compareBean2) {
        // If either list is null or empty there is nothing to compare and it returns true.
        // Otherwise ids are compared pair by pair, and the first match shows a dialog that cannot
        // be dismissed by tapping outside, naming the person and both role labels, and returns
        // false.
        List<OrganizationBean> list1 = compareBean1.list;
        List<OrganizationBean> list2 = compareBean2.list;
        if (null != list1 && list1.size() > 0 && null != list2 && list2.size() > 0) {
            for (OrganizationBean org1 : list1) {
                for (OrganizationBean org2 : list2) {
                    if (org1.getId().equals(org2.getId())) {
                        ConfirmDialog.createBuilder(getActivity(), getFragmentManager())
                                .setMessage(org1.getName() + "不能同时作为"
                                        + compareBean1.org + "和" + compareBean2.org)
                                .setPositiveButtonText("确定")
                                .setCancelable(false)
                                .setCancelableOnTouchOutside(false)
                                .show();
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
