/*
 * Renders one chat conversation as a three-kind list: system notices, messages from the other
 * party, and messages sent by the current user. getItemViewType sorts each MessageDataBean into a
 * kind, and getView reuses or builds the matching holder and binds the item to it. Chat rows share
 * one abstract holder whose subclasses differ only by layout. That holder shows the time, avatar
 * and text, and opens or copies URL text on tap or long press. System rows parse the message's ext
 * JSON with Gson and use its func value to decide what a tap on the card opens.
 */
package com.veltarex.appPlatform.ui._message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._message.MessageDataBean;
import com.veltarex.appPlatform.dr.bean.WebBean;
import com.veltarex.appPlatform.dr.bean.WebShareBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.service.bg.schat.receive.ReceiveBean;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.AppTools;
import g.api.tools.adapter.ViewHolder;
import g.api.tools.adapter.DataListAdapter;
import g.api.tools.ghttp.NullSafeUtils;

import java.util.LinkedList;

public class MessageChatListAdapter extends DataListAdapter<MessageDataBean> {

    /**
     * Row kinds returned by getItemViewType; ListView keeps a separate recycling pool per kind, so
     * a convertView handed to getView always comes from a row of the same kind and its tag can be
     * cast to that kind's holder.
     */
    private final static int ITEM_LAYOUT_SYSTEM = 0;
    private final static int ITEM_LAYOUT_YOU = 1;
    private final static int ITEM_LAYOUT_ME = 2;
    /**
     * Must equal the number of distinct kinds above, or ListView could index a recycling pool that
     * does not exist.
     */
    private final static int TYPE_COUNT = 3;

    /**
     * Avatar display options, built once with a 25dp size and shared by every chat row's image
     * load.
     */
    private DisplayImageOptions options;

    public MessageChatListAdapter(Context context) {
        super(context);
        options = AppUiHelper.createAvatarOptions(AppTools.dip2px(context, 25.0F));
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The system flag is tested first, so an item flagged both system and from-me gets the
        // system layout; a null flag unboxes to false, so an item with neither flag set lands in
        // the "you" kind.
        MessageDataBean item = getItem(position);
        if (NullSafeUtils.unboxBoolean(item.getSystem())) {
            return ITEM_LAYOUT_SYSTEM;
        } else if (!NullSafeUtils.unboxBoolean(item.getFromme())) {
            return ITEM_LAYOUT_YOU;
        } else {
            return ITEM_LAYOUT_ME;
        }
    }

    @Override
    public LinkedList<MessageDataBean> getDatas() {
        if (datas == null) {
            return new LinkedList<>();
        } else {
            return (LinkedList<MessageDataBean>) datas;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView = convertView;
        g.api.tools.adapter.ViewHolder viewHolder = null;
        // Each branch creates a holder only when there is no view to recycle, stores it in the
        // view's tag, and on later calls pulls it back from the tag before binding.
        switch (getItemViewType(position)) {
            case ITEM_LAYOUT_YOU:
                if (null == convertView) {
                    // The "you" and "me" rows use the same abstract holder and differ only in the
                    // layout id their anonymous subclasses return.
                    viewHolder = new ViewHolder(context) {
                        @Override
                        protected int onSetConvertViewResId() {
                            return R.layout.share_list_adapter_message_chat_you;
                        }
                    };
                    myView = viewHolder.getConvertView();
                    myView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) myView.getTag();
                }
                ((ViewHolder) viewHolder).showData(getItem(position), options);
                break;
            // Rows sent by the current user also get showStatus so the progress or failure icon
            // reflects the item's local send state.
            case ITEM_LAYOUT_ME:
                if (null == convertView) {
                    viewHolder = new ViewHolder(context) {
                        @Override
                        protected int onSetConvertViewResId() {
                            return R.layout.share_list_adapter_message_chat_me;
                        }
                    };
                    myView = viewHolder.getConvertView();
                    myView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) myView.getTag();
                }
                ((ViewHolder) viewHolder).showData(getItem(position), options);
                ((ViewHolder) viewHolder).showStatus(getItem(position));
                break;
            default:
                if (null == convertView) {
                    viewHolder = new ViewHolderSystem(context);
                    myView = viewHolder.getConvertView();
                    myView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolderSystem) myView.getTag();
                }
                ((ViewHolderSystem) viewHolder).showData(getItem(position));
                break;
        }
        return myView;
    }

    /**
     * Shared holder for both chat directions; it listens for taps on the avatar and text and for
     * long presses on the text.
     */
    private static abstract class ViewHolder extends g.api.tools.adapter.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        private ImageView iv_header;
        private TextView tv_message;
        private TextView tv_time;
        private ProgressBar pb_progress;
        private ImageView iv_send_fail;

        public ViewHolder(Context context) {
            super(context);
            iv_header = (ImageView) findViewById(R.id.iv_header);
            tv_message = (TextView) findViewById(R.id.tv_message);
            // Auto-detected links in the text are not followed by the TextView itself, which
            // leaves taps to this holder's onClick.
            tv_message.setLinksClickable(false);
            tv_time = (TextView) findViewById(R.id.tv_time);
            pb_progress = (ProgressBar) findViewById(R.id.pb_progress);
            iv_send_fail = (ImageView) findViewById(R.id.iv_send_fail);
            iv_header.setOnClickListener(this);
            tv_message.setOnClickListener(this);
            tv_message.setOnLongClickListener(this);
        }

        public void showData(MessageDataBean model, DisplayImageOptions options) {
            if (NullSafeUtils.unboxBoolean(model.getIs_show_time())) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(AppTools.formatDate(model.getSendtime(), "HH:mm", "yyyy-MM-dd HH:mm"));
            } else {
                tv_time.setVisibility(View.GONE);
            }
            // The avatar is reloaded only when isDifferentTag reports a change, which avoids
            // restarting the image load each time a recycled row is rebound to the same sender.
            if (isDifferentTag(model.getFrom_uheader(), iv_header)) {
                ImageLoader.getInstance().displayImage(model.getFrom_uheader(), iv_header, options);
                iv_header.setTag(model.getFrom_uid());
            }
            tv_message.setText(model.getMsg());
            // The raw message text is kept as the tag so onClick and onLongClick can test it as a
            // URL without reading it back from the view.
            tv_message.setTag(model.getMsg());
        }

        /**
         * Three states: local and failed shows the failure icon; local and not failed shows the
         * spinner while the send is pending; a non-local message hides both.
         */
        public void showStatus(MessageDataBean item) {
            if (NullSafeUtils.unboxBoolean(item.getIs_local())) {
                if (NullSafeUtils.unboxBoolean(item.getIs_local_send_fail())) {
                    pb_progress.setVisibility(View.GONE);
                    iv_send_fail.setVisibility(View.VISIBLE);
                } else {
                    pb_progress.setVisibility(View.VISIBLE);
                    iv_send_fail.setVisibility(View.GONE);
                }
            } else {
                pb_progress.setVisibility(View.GONE);
                iv_send_fail.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_header:
                    break;
                case R.id.tv_message:
                    // Only text that matches Patterns.WEB_URL as a whole acts as a link; trusted
                    // URLs open in the app's web page, and all others go to an external
                    // ACTION_VIEW handler.
                    if (null != v.getTag() && Patterns.WEB_URL.matcher(v.getTag().toString()).matches()) {
                        if (ServiceUtil.isTrustedUrl(v.getTag().toString())) {
                            AppUiHelper.openWebPage(v.getContext(), "", v.getTag().toString());
                        } else {
                            StringBuffer sb;
                            if (!v.getTag().toString().contains("http://")
                                    && !v.getTag().toString().contains("https://")) {
                                sb = new StringBuffer("http://");
                                sb.append(v.getTag().toString());
                            } else {
                                sb = new StringBuffer(v.getTag().toString());
                            }
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(sb.toString()));
                            v.getContext().startActivity(intent);
                        }
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The tag is set in showData but may be null when the message has no text. Returning
            // true on every long press stops a click from also firing, even for text that is not
            // a link.
            if (null != v.getTag() && Patterns.WEB_URL.matcher(v.getTag().toString()).matches()) {
                AppTools.copyToClipboard(new StringBuilder().append(v.getTag().toString()), "copy_url", v);
                AppTools.showToast(v.getContext(), v.getContext().getResources().getString(R.string.msg_copied_link));
            }
            return true;
        }
    }

    /**
     * Holder for system notices; the whole card is clickable, and the tag on ll_system_message
     * carries the parsed ext object that onClick acts on.
     */
    private static class ViewHolderSystem extends g.api.tools.adapter.ViewHolder implements View.OnClickListener {

        private TextView tv_name;
        private TextView tv_message;
        private TextView tv_time;
        private TextView tv_line;
        private LinearLayout ll_detail;
        private LinearLayout ll_system_message;

        public ViewHolderSystem(Context context) {
            super(context);
            tv_name = (TextView) findViewById(R.id.tv_name);
            tv_message = (TextView) findViewById(R.id.tv_message);
            tv_time = (TextView) findViewById(R.id.tv_time);
            tv_line = (TextView) findViewById(R.id.tv_line);
            ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
            ll_system_message = (LinearLayout) findViewById(R.id.ll_system_message);
            ll_system_message.setOnClickListener(this);
        }

        public void showData(MessageDataBean model) {
            if (NullSafeUtils.unboxBoolean(model.getIs_show_time())) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(AppTools.formatDate(model.getSendtime(), "HH:mm", "yyyy-MM-dd HH:mm"));
            } else {
                tv_time.setVisibility(View.GONE);
            }

            String json = model.getMsg_ext();
            // With no ext JSON, the title, tag and detail views are reset so a recycled view
            // shows nothing from its previous row.
            if (json != null && !json.equals("")) {
                try {
                    // Parse errors from malformed JSON are caught below, so one bad notice does
                    // not stop the list from rendering.
                    ReceiveBean.MsgItemExt itemExt = new Gson().fromJson(json, ReceiveBean.MsgItemExt.class);
                    tv_name.setText(itemExt.title == null ? "系统消息" : itemExt.title);
                    // Only these five func values show the detail area and divider and store the
                    // ext object as the card's tag; any other value clears the tag, so a tap on
                    // that card does nothing.
                    if (itemExt.func != null && (itemExt.func.equals("share_goods_detail")
                            || itemExt.func.equals("share_order_sale") || itemExt.func.equals("share_order_buy")
                            || itemExt.func.equals("url_black") || itemExt.func.equals("url_local"))) {
                        ll_system_message.setTag(itemExt);
                        ll_detail.setVisibility(View.VISIBLE);
                        tv_line.setVisibility(View.VISIBLE);
                    } else {
                        ll_system_message.setTag(null);
                        ll_detail.setVisibility(View.GONE);
                        tv_line.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // When parsing fails, the detail area and divider are hidden and the title and
                    // tag are left as they were.
                    ll_detail.setVisibility(View.GONE);
                    tv_line.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            } else {
                tv_name.setText("系统消息");
                ll_system_message.setTag(null);
                ll_detail.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
            }
            tv_message.setText(model.getMsg());
        }

        @Override
        public void onClick(View v) {
            // A null tag means showData found no actionable func, so the tap is ignored.
            ReceiveBean.MsgItemExt ext = (ReceiveBean.MsgItemExt) v.getTag();
            if (ext != null) {
                Bundle bundle;
                switch (ext.func) {
                    case "supervice":
                        AppUiHelper.openMatterDetail(v.getContext(), ext.superviceid);
                        break;
                    case "wf_todo":
                    case "wf_cc":
                        bundle = new Bundle();
                        bundle.putString("pageName", "TaskDetail");
                        // The supervice id field doubles as the task id passed to the React page.
                        bundle.putString("taskId", ext.superviceid);
                        AppUiHelper.openReactPage(v.getContext(), bundle);
                        break;
                    case "module_hlmc_custom_form":
                        break;
                    case "share_goods_detail":
                        break;
                    case "share_order_sale":
                        break;
                    case "share_order_buy":
                        break;
                    case "url_black":
                        // The url_black case hands ext.url to an outside browser rather than the
                        // in-app web page.
                        AppUiHelper.openUrlInBrowser(v.getContext(), ext.url);
                        break;
                    case "url_local":
                        // Two objects are built from the same ext: WebBean describes the page to
                        // show (title, image, content, url), and ShareBean carries the share_*
                        // fields used when that page is shared.
                        WebBean webBean = new WebBean();
                        webBean.title = ext.title;
                        webBean.title_img = ext.share_titleimg;
                        webBean.content = ext.share_content;
                        webBean.showtype = "url";
                        webBean.url = ext.url;
                        WebShareBean.ShareBean shareBean = new WebShareBean.ShareBean();
                        shareBean.title = ext.share_title;
                        shareBean.titleimg = ext.share_titleimg;
                        shareBean.content = ext.share_content;
                        shareBean.url = ext.share_url;
                        AppUiHelper.openShareWebPage(v.getContext(), "from_meassage_chat", webBean, shareBean);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        protected int onSetConvertViewResId() {
            return R.layout.share_list_adapter_message_chat_system;
        }
    }
}
