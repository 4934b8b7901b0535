/*
 * The "me" tab: a header that switches between the logged-in user and a login prompt, and a menu
 * built from two parallel arrays. The root view is inflated and set up once per fragment instance
 * and reused later, while the login state is re-read on every resume. Menu rows carry their array
 * index as a tag, and one shared listener switches on that index to choose the page to open.
 */
package com.veltarex.appPlatform.ui._me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.appPlatform.App;
import com.veltarex.appPlatform.MainTabs;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.ui.PersonalSetFragment;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;

public class MeFragment extends AbsBaseFragment implements View.OnClickListener {

    /**
     * MENU and MENU_ICON_ID are read by the same index and must keep the same length. A null title
     * marks a separator, and its kind comes from the icon value: 0 for a long line, -1 for a
     * left-indented line, -2 for a divider view. A non-null title uses its icon value as the
     * string resource of its font-icon glyph.
     */
    private static final String[] MENU = new String[]{
            null,
            "我的安全职责",
            null,
            "邀请同事使用",
            null,
            "设置",
            null
    };
    private static final int[] MENU_ICON_ID = new int[]{
            0,
            R.string.fa_id_badge,
            -2,
            R.string.fa_share,
            -2,
            R.string.fa_cog,
            0
    };


    /**
     * The tag is the row's index in MENU. The real rows sit at 1, 3 and 5, so the default branch
     * is not reached by the current arrays. Index 1 opens the "JobDuty" React page with an empty
     * taskId, but only once the user is logged in.
     */
    private View.OnClickListener menuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = Integer.parseInt(v.getTag().toString());
            switch (index) {
                case 1:
                    if (ServiceUtil.ensureLoggedIn(v.getContext())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pageName", "JobDuty");
                        bundle.putString("taskId", "");
                        AppUiHelper.openReactPage(v.getContext(), bundle);
                    }
                    break;
                case 3:
                    Intent infoIntent = new Intent(v.getContext(), MeFriendActivity.class);
                    infoIntent.putExtra("title", MENU[index]);
                    infoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(infoIntent);
                    break;
                case 5:
                    Bundle bundle = new Bundle();
                    bundle.putString("title", MENU[index]);
                    Intent intent = FragmentShellActivity.createIntent(v.getContext(), SetFragment.class, bundle);
                    if (intent != null) {
                        // Opens the settings page for result with request code 1158, and
                        // onActivityResult drops any result that is not RESULT_OK.
                        startActivityForResult(intent, 1158);
                    }
                    break;
                default:
                    AppUiHelper.showUnderDevelopmentToast(v.getContext());

            }
        }
    };
    private ImageView iv_header;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is returned as-is, so setup and the menu build run only
        // on the first call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.share_fragment_me, container, false);
            setup(rootView);
        }
        return AppTools.detachFromParent(rootView);
    }

    private void setup(View view) {
        TextView topTitle = (TextView) view.findViewById(R.id.tv_top_title);
        topTitle.setText(MainTabs.tabTitles[3]);
        rl_login = (RelativeLayout) view.findViewById(R.id.rl_login);
        rl_login.setOnClickListener(this);
        ll_not_login = (LinearLayout) view.findViewById(R.id.ll_not_login);
        tv_unickname = (TextView) view.findViewById(R.id.tv_unickname);
        ll_not_login.setOnClickListener(this);
        iv_header = (ImageView) view.findViewById(R.id.iv_header);
        ll_me = (LinearLayout) view.findViewById(R.id.ll_me);
        initListMenu(ll_me, view.getContext());

        App.setFlag(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume so the header reflects a login or a profile change made on
        // another screen.
        isUserLogin();
        AnalyticsHelper.startFragmentPage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endFragmentPage(this);
    }

    private TextView tv_unickname;
    private LinearLayout ll_not_login;
    private RelativeLayout rl_login;

    private void isUserLogin() {
        if (ServiceUtil.isLoggedIn(this.getActivity())) {
            LoginResultBean user = ServiceUtil.getLoginResult(this.getActivity());
            tv_unickname.setText(user.uname);
            rl_login.setVisibility(View.VISIBLE);
            ll_not_login.setVisibility(View.GONE);
            ServiceUtil.displayImage2(iv_header, user.header, AppTools.dip2px(rootView.getContext(), 32.5F), false);
        } else {
            rl_login.setVisibility(View.GONE);
            ll_not_login.setVisibility(View.VISIBLE);
            DisplayImageOptions options = AppUiHelper.createAvatarOptions(AppTools.dip2px(this
                    .getActivity(), 25.0F));
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.service_icon_me_default, iv_header, options);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The logged-in header opens the personal settings page, while the logged-out prompt
            // starts the login flow.
            case R.id.rl_login:
                intent = FragmentShellActivity.createIntent(this.getActivity(), PersonalSetFragment.class, null);
                if (intent != null) {
                    startActivity(intent);
                }
                break;
            case R.id.ll_not_login:
                ServiceUtil.startLogin(this.getActivity());
                break;
        }
    }

    private LinearLayout ll_me;

    private void initListMenu(LinearLayout parent, Context context) {
        // Clearing first lets the menu be rebuilt without duplicate rows. With the current arrays
        // the result is line, row 1, divider, row 3, divider, row 5, line.
        parent.removeAllViews();
        for (int i = 0, len = MENU.length; i < len; i++) {
            if (MENU[i] != null) {
                parent.addView(getListItem(context, MENU_ICON_ID[i], i));
            } else {
                switch (MENU_ICON_ID[i]) {
                    case 0:
                        parent.addView(LayoutInflater.from(context).inflate(
                                R.layout.share_view_item_line_long, null));
                        break;
                    case -1:
                        parent.addView(LayoutInflater.from(context).inflate(
                                R.layout.share_view_item_line_long_left_2page_20, null));
                        break;
                    case -2:
                        // The divider's height comes from the d_modular dimension, converted to
                        // whole pixels.
                        parent.addView(AppUiHelper.createDividerView(
                                context, 0, (int) context.getResources().getDimension(R.dimen.d_modular),
                                false, false));
                        break;
                }
            }
        }
    }

    /**
     * Each row shows a font glyph and hides the image icon, since every menu entry uses an
     * icon-font string. The integer tag set here is read back in the shared listener with toString
     * and parseInt.
     */
    private View getListItem(Context context, int iconId, int position) {
        final View row = LayoutInflater.from(context).inflate(R.layout.service_view_item_list_menu, null);
        TextView tv_font_icon = (TextView) row.findViewById(R.id.tv_font_icon);
        ImageView iv_icon = (ImageView) row.findViewById(R.id.iv_icon);
        TextView tv_title = (TextView) row.findViewById(R.id.tv_title);
        TextView tv_red_dot_tip = (TextView) row.findViewById(R.id.tv_red_dot_tip);
        TextView tv_info = (TextView) row.findViewById(R.id.tv_info);


        tv_font_icon.setVisibility(View.VISIBLE);
        iv_icon.setVisibility(View.GONE);
        tv_font_icon.setText(iconId);
        ServiceUtil.setIconFont(context, tv_font_icon);

        tv_title.setText(MENU[position]);

        row.setOnClickListener(menuOnClickListener);
        row.setTag(position);
        return row;
    }
}
