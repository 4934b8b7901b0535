/*
 * Shows four account security rows (login password, bound email, bound phone and security
 * question) and routes a tap on a row to the screen that sets, binds or changes that item.
 * setupViews inflates one row per index and keeps its value and tip views in parallel arrays.
 * onResume refills those views from the stored login result each time the page comes back.
 * Changing a bound email or phone, or the security question, first starts VerifyIdentityFragment
 * with request code 1111. onActivityResult then runs openSettingItem again for the remembered
 * selectedIndex with the returned session id, which takes the branch that opens the edit screen
 * itself.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.sdl.listener.PositiveButtonListener;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.ui.views.BaseViewItemTip;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;

/**
 * 安全设置
 */
public class AccountSecurityFragment extends AbsBaseFragment implements View.OnClickListener, PositiveButtonListener {

    /**
     * Value text for each row, filled in by setupViews. Index 0 is the password, 1 the email, 2
     * the phone and 3 the security question, the same order as itemTitles.
     */
    private TextView[] valueViews = {
            null,
            null,
            null,
            null};

    /**
     * Tip line under each row, indexed the same way as valueViews.
     */
    private BaseViewItemTip[] tipViews = {
            null,
            null,
            null,
            null};

    /**
     * Row last tapped, kept so onActivityResult can reopen the same item after verification. It
     * stays -1 until the first tap, and -1 matches no case in openSettingItem.
     */
    private int selectedIndex = -1;
    private String[] itemTitles = {
            "登录密码",
            "绑定邮箱",
            "绑定手机",
            "安保问题"
    };

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_personal_set_safe,
                container, false);

        setupViews(view);

        return AppTools.detachFromParent(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.startFragmentPage(this);

        // Read again on every resume, not only at creation, so values changed on a child screen
        // are shown when the user returns.
        LoginResultBean loginResultBean = ServiceUtil.getLoginResult(getActivity());
        if (loginResultBean.haveloginpwd) {
            valueViews[0].setText("已设置");
            tipViews[0].setText("建议您定期更改密码，以保护账户安全");
        } else {
            valueViews[0].setText("未设置");
            tipViews[0].setText("设置密码，可以用于登录");
        }
        // An email that is null or empty counts as unbound. A bound email is shown as the row
        // value in place of a status word.
        if (loginResultBean.email == null || loginResultBean.email.equals("")) {
            valueViews[1].setText("未设置");
            tipViews[1].setText("设置邮箱为安全邮箱，可以找回密码和用于登录");
        } else {
            valueViews[1].setText(loginResultBean.email);
            tipViews[1].setText("若您的邮箱已停用，请立即修改更换");
        }
        if (loginResultBean.phone == null || loginResultBean.phone.equals("")) {
            valueViews[2].setText("未设置");
            tipViews[2].setText("设置手机为安全手机，可以找回密码和用于登录");
        } else {
            valueViews[2].setText(loginResultBean.phone);
            tipViews[2].setText("若您的手机已经丢失或停用，请立即修改更换");
        }
        // Unlike email and phone, the security question row only shows a set or unset status and
        // never the question itself.
        if (loginResultBean.havequestion) {
            valueViews[3].setText("已设置");
            tipViews[3].setText("若您的安保问题已忘记，请立即修改更换");
        } else {
            valueViews[3].setText("未设置");
            tipViews[3].setText("设置安保问题，可以用于找回密码和身份认证");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endFragmentPage(this);
    }

    private void setupViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.tv_top_title);
        titleView.setText("账户安全");
        // The back arrow finishes the whole hosting activity instead of popping a fragment.
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        LinearLayout llsSet = (LinearLayout) view.findViewById(R.id.ll_set);
        // Clears the container first so the rows are not appended a second time if the view is
        // built again.
        llsSet.removeAllViews();
        // The row count follows valueViews.length (4), so itemTitles and tipViews must have at
        // least that many entries.
        for (int i = 0; i < valueViews.length; i++) {
            View itemView = LayoutInflater.from(view.getContext()).inflate(
                    R.layout.service_view_item_list_menu_with_tip,null);
            valueViews[i] = ((TextView) itemView.findViewById(R.id.tv_info));
            tipViews[i] = ((BaseViewItemTip) itemView.findViewById(R.id.bvi_tip));
            ((TextView) itemView.findViewById(R.id.tv_title)).setText(itemTitles[i]);
            itemView.findViewById(R.id.iv_icon).setVisibility(View.GONE);
            LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_menu_list);
            // Stores the row index as the tag so that onClick can read back which item was tapped.
            linearLayout.setTag(i);
            linearLayout.setOnClickListener(this);
            llsSet.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in setupViews. Passing it through toString and parseInt turns
        // it back into the index, so tag 2 selects the phone item.
        int index = Integer.parseInt(v.getTag().toString());
        selectedIndex = index;
        // A null session id means no verification has happened yet, so items 1 to 3 take their
        // verify branch when they need one.
        openSettingItem(index, v.getContext(), null);
    }

    /**
     * Opens the screen for one item. Password (0) opens the update screen or the first-time set
     * screen, depending on haveloginpwd. Email (1) and phone (2) open the bind flow when unbound;
     * when bound, they need a session id and otherwise start verification for a result. The
     * security question (3) has no bound check: without a session id it always verifies first.
     * Login data is read fresh from ServiceUtil on each call.
     */
    private void openSettingItem(int index, Context context, String sessionId) {
        if (context == null) {
            return;
        }
        switch (index) {
            case 0:
                if (ServiceUtil.getLoginResult(context).haveloginpwd) {
                    Intent intent = FragmentShellActivity.createIntent(context, PasswordUpdateFragment.class, null);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    // The flag marks this as a first-time set for PasswordSetFragment.
                    bundle.putBoolean("IS_FOR_PASSWORD_FIRST_SET", true);
                    Intent intent = FragmentShellActivity.createIntent(context, PasswordSetFragment.class, bundle);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            case 1:
                LoginResultBean resultBean = ServiceUtil.getLoginResult(context);
                if (resultBean.email == null || resultBean.email.equals("")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_FOR_EMAIL", true);
                    Intent intent = FragmentShellActivity.createIntent(context, BindEmailOrPhone0Fragment.class, bundle);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    // sessionId is non-null only when this is called from onActivityResult after a
                    // successful verification.
                    if (sessionId != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_FOR_EMAIL", true);
                        bundle.putString("AUTH_RESULT_SESSION_ID", sessionId);
                        Intent intent = FragmentShellActivity.createIntent(context, ChangeEmailOrPhone0Fragment.class, bundle);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = FragmentShellActivity.createIntent(context, VerifyIdentityFragment.class, null);
                        if (intent != null) {
                            // Uses request code 1111, the code onActivityResult checks for.
                            startActivityForResult(intent, 1111);
                        }
                    }
                }
                break;
            case 2:
                LoginResultBean loginResultBean = ServiceUtil.getLoginResult(context);
                if (loginResultBean.phone == null || loginResultBean.phone.equals("")) {
                    Bundle bundle = new Bundle();
                    // IS_FOR_EMAIL false selects the phone variant of the shared bind and change
                    // screens.
                    bundle.putBoolean("IS_FOR_EMAIL", false);
                    Intent intent = FragmentShellActivity.createIntent(context, BindEmailOrPhone0Fragment.class, bundle);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    if (sessionId != null) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_FOR_EMAIL", false);
                        bundle.putString("AUTH_RESULT_SESSION_ID", sessionId);
                        Intent intent = FragmentShellActivity.createIntent(context, ChangeEmailOrPhone0Fragment.class, bundle);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    } else {
                        // Passing IS_FOR_EMAIL false makes VerifyIdentityFragment leave out its
                        // email option. The email and question cases send no bundle, so their
                        // email option stays.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("IS_FOR_EMAIL", false);
                        Intent intent = FragmentShellActivity.createIntent(context, VerifyIdentityFragment.class, bundle);
                        if (intent != null) {
                            startActivityForResult(intent, 1111);
                        }
                    }
                }
                break;
            case 3:
                if (sessionId != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("AUTH_RESULT_SESSION_ID", sessionId);
                    Intent intent = FragmentShellActivity.createIntent(context, SecurityQuestionSetupFragment.class, bundle);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    Intent intent = FragmentShellActivity.createIntent(context, VerifyIdentityFragment.class, null);
                    if (intent != null) {
                        startActivityForResult(intent, 1111);
                    }
                }
                break;
        }
    }

    /**
     * Dialog callback. Only positive button id 1 does anything: it opens the phone bind screen.
     * Other ids are ignored.
     */
    @Override
    public void onPositiveButtonClicked(int id) {
        // Returns early when the fragment is detached, because createIntent needs the activity as
        // its context.
        if (getActivity() == null) {
            return;
        }
        if (id == 1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_FOR_EMAIL", false);
            Intent intent = FragmentShellActivity.createIntent(getActivity(), BindEmailOrPhone0Fragment.class, bundle);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed verification leaves the page unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1111) {
            // Both the data intent and its session id must be present; if either is missing,
            // nothing is opened.
            if (data != null) {
                String sessionId = data.getStringExtra("AUTH_RESULT_SESSION_ID");
                if (sessionId != null) {
                    // Reuses selectedIndex. For example, tapping the bound phone row (2) and then
                    // verifying opens ChangeEmailOrPhone0Fragment with IS_FOR_EMAIL false and the
                    // session id.
                    openSettingItem(selectedIndex, getActivity(), sessionId);
                }
            }
        }
    }

}
