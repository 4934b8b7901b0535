/*
 * Builds a settings screen from a fixed four-entry menu. The title comes from the "title" argument
 * and falls back to 设置. The rows reuse a menu layout with both icons hidden, and a row tap goes to
 * onMenuClick by its position. Positions 0 to 2 open other activities. Position 3 logs out and
 * finishes the host activity with RESULT_OK.
 */
package com.veltarex.appPlatform.ui._me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.ui.GuideActivity;
import com.veltarex.service.dr._html5.BroadcastReceiverTools;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.gevent.GEvent;
import g.api.tools.gevent.GEventStatus;

/**
 * Settings (argument "title"): notification settings, feedback, the intro guide, and logging out.
 */
public class SetFragment extends AbsBaseFragment {
    /**
     * The array order is the index that onMenuClick switches on. Entries 0 and 1 are also sent as
     * the TITLE extra, so reordering changes both the screen that opens and its title.
     */
    private static final String[] MENU = new String[]{"消息通知", "意见反馈", "功能介绍", "退出登录"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_not_disturb, container, false);
        // getArguments() is null when the fragment was created without a bundle, and then the
        // title falls back to the default.
        String title = getArguments() != null ? getArguments().getString("title") : null;
        ((TextView) view.findViewById(R.id.tv_top_title)).setText(title != null ? title : "设置");
        view.findViewById(R.id.tv_top_next).setVisibility(View.GONE);
        view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ListView list = (ListView) view.findViewById(R.id.lv_list);
        // ArrayAdapter writes each MENU string into R.id.tv_title of the row layout.
        list.setAdapter(new ArrayAdapter<String>(view.getContext(), R.layout.service_view_item_list_menu,
                R.id.tv_title, MENU) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and sets its text. The icons are hidden
                // on every call, because any row may be a fresh inflate.
                View row = super.getView(position, convertView, parent);
                row.findViewById(R.id.tv_font_icon).setVisibility(View.GONE);
                row.findViewById(R.id.iv_icon).setVisibility(View.GONE);
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped row's context is used to build the intents.
                onMenuClick(v.getContext(), position);
            }
        });
        return view;
    }

    private void onMenuClick(Context context, int index) {
        // An index outside 0 to 3 matches no case, and nothing happens.
        switch (index) {
            case 0:
                startActivity(new Intent(context, SetNotificationActivity.class).putExtra("TITLE", MENU[index]));
                break;
            case 1:
                startActivity(new Intent(context, SetSuggestActivity.class).putExtra("TITLE", MENU[index]));
                break;
            case 2:
                startActivity(new Intent(context, GuideActivity.class).putExtra(GuideActivity.IS_FOR_SEE, true));
                break;
            case 3:
                logout(context);
                break;
        }
    }

    /** Ends the session on the server and here, and tells the native and React Native screens. */
    private void logout(Context context) {
        // When no user is logged in, the clearing and broadcasts are skipped, but the activity
        // still finishes with RESULT_OK.
        if (ServiceUtil.isLoggedIn(context)) {
            // The order of steps is: the server-side logout, then clearing the stored login and
            // common data, then the broadcast to native screens, the broadcast to React Native
            // screens, and the logout event.
            UPMember.getInstance().logout(context);
            ServiceUtil.clearLoginResult(context);
            ServiceUtil.clearCommonData(context);
            BroadcastReceiverTools.sendLogoutBroadcastReceiver(context);
            BroadcastReceiverTools.sendNoticeRNLogOutBroadcastReceiver(context);
            new GEvent("EVENT_TAG_LOGOUT").postWithType(GEventStatus.SUCC);
        }
        // The caller gets RESULT_OK in both branches, whether or not a session was ended.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
