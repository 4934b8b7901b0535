package com.veltarex.appPlatform.ui._message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltarex.appPlatform.R;
import com.veltarex.service.bg.schat.ChatUtils;
import com.veltarex.service.bg.schat.receive.ReceiveBean;

import g.api.tools.AppTools;
import g.api.tools.cache.SharedPrefs;
import g.api.views.textview.BadgeView;

import java.util.LinkedList;

/**
 * Head row of the conversation list: the message centre with the latest command message's title
 * and time and the count of command messages not yet looked at.
 */
public class MessageHeaderView extends LinearLayout {
    private final TextView tvMessage;
    private final TextView tvTime;
    private final BadgeView tvUnReadCount;
    private final TextView tvLine0;
    private final TextView tvLine1;

    public MessageHeaderView(Context context, FragmentActivity activity) {
        super(context);
        // Inflated with attachToRoot true, so the row's views become children of this layout and
        // findViewById on it finds them.
        LayoutInflater.from(context).inflate(R.layout.share_list_adapter_message, this, true);
        ((ImageView) findViewById(R.id.iv_header)).setImageResource(R.mipmap.ic_launcher);
        ((TextView) findViewById(R.id.tv_name)).setText("消息中心");
        tvMessage = (TextView) findViewById(R.id.tv_message);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvUnReadCount = (BadgeView) findViewById(R.id.tv_un_read_count);
        tvUnReadCount.setBadgeBackgroundColor(context.getResources().getColor(R.color.c_red));
        tvLine0 = (TextView) findViewById(R.id.tv_line_0);
        tvLine1 = (TextView) findViewById(R.id.tv_line_1);
        // The row starts with the indented divider showing.
        setLayoutLineLeftPage60Visiable(true);
    }

    /** Shows the newest cached command message. */
    public void loadHeaderData() {
        // The cache must hold a LinkedList, or the cast throws ClassCastException. The code treats
        // its last element as the newest.
        LinkedList<ReceiveBean.CMDMsgBean> list =
                (LinkedList<ReceiveBean.CMDMsgBean>) SharedPrefs.get(getContext()).getAsObject("cache_key_cmd_msg");
        ReceiveBean.CMDMsgBean latest = list == null || list.isEmpty() ? null : list.getLast();
        // Reset here because setHeaderDatas leaves the text untouched when latest is null.
        if (latest == null) {
            tvMessage.setText("暂无消息");
            tvTime.setText("");
        }
        // The badge count is taken from the same list, which may be null.
        setHeaderDatas(latest, ChatUtils.calculateCMDMsgUnRead(getContext(), list));
    }

    /** latest may be null: then only the count changes. */
    public void setHeaderDatas(ReceiveBean.CMDMsgBean latest, int unReadCount) {
        if (latest != null) {
            tvMessage.setText(latest.content != null ? latest.content.title : "");
            tvTime.setText(AppTools.formatDate(latest.sendtime, "HH:mm", "yyyy-MM-dd HH:mm"));
        }
        // A count of zero or less hides the badge rather than showing "0".
        if (unReadCount > 0) {
            tvUnReadCount.setText(String.valueOf(unReadCount));
            tvUnReadCount.show();
        } else {
            tvUnReadCount.hide();
        }
    }

    /** The indented divider under the row; without it the row closes the list with a full line. */
    public void setLayoutLineLeftPage60Visiable(boolean visible) {
        // Exactly one of the two dividers is visible at any time.
        tvLine0.setVisibility(visible ? View.VISIBLE : View.GONE);
        tvLine1.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
