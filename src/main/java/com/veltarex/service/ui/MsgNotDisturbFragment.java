/*
 * Shows the push "do not disturb" options as a single-choice list and saves the chosen one.
 * initViews loads the stored login result and the option labels, then onRefresh builds one Item
 * per label and pre-checks the row whose value matches the stored push_nowarn. Tapping a row
 * updates the check marks and pushNoWarn. The confirm button calls saveSetting, which sends an
 * update only when pushNoWarn differs from the stored value. On success, MyGsonCallBack writes the
 * new value into the stored login result and goes back.
 */
package com.veltarex.service.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.dr._member.LoginResultBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;

import g.api.tools.AppTools;
import g.api.tools.adapter.DataListAdapter;
import g.api.tools.adapter.ViewHolder;
import g.api.tools.ghttp.RequestParams;

import g.api.views.listview.AddListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息免打扰
 *
 */
public class MsgNotDisturbFragment extends AbsBaseFragment implements
        View.OnClickListener {

    private ImageView backView;
    private TextView titleView;
    private TextView nextView;

    /**
     * List that shows the option rows; the item click listener set in initViews keeps items, the
     * adapter and pushNoWarn in step.
     */
    private AddListView listView;
    private ItemAdapter adapter;
    /**
     * Rows built by onRefresh. The adapter is given this same list, so flipping a checked flag
     * here changes what the next redraw shows.
     */
    private List<Item> items;
    private String[] options = null;
    /**
     * Snapshot of the stored login result taken in initViews; onRefresh pre-checks rows against
     * its setting.push_nowarn.
     */
    private LoginResultBean loginResult;
    /** Value sent as push_nowarn on save; it starts as the stored setting. */
    private String pushNoWarn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_not_disturb, container, false);
        initViews(view);
        return AppTools.detachFromParent(view);
    }

    private void initViews(View root) {
        backView = (ImageView) root.findViewById(R.id.iv_top_back);
        backView.setOnClickListener(this);

        titleView = (TextView) root.findViewById(R.id.tv_top_title);
        titleView.setText(getString(R.string.msg_not_disturb));

        nextView = (TextView) root.findViewById(R.id.tv_top_next);
        nextView.setText(getString(R.string.sure));
        nextView.setTextColor(AppTools.createColorStateList(getResources().getColor(R.color.c_theme),
                Color.BLACK, Color.BLACK, getResources().getColor(R.color.c_theme)));
        nextView.setOnClickListener(this);


        listView = (AddListView) root.findViewById(R.id.lv_list);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unchecks every row except the tapped one, and flips the tapped row. Tapping a
                // checked row leaves no row checked.
                for (int i = 0; i < items.size(); i++) {
                    if (i == position) {
                        if (items.get(i).checked) {
                            items.get(i).checked = false;
                        } else {
                            items.get(i).checked = true;
                        }
                    } else {
                        items.get(i).checked = false;
                    }
                }
                adapter.notifyDataSetChanged();

                // Takes the tapped row's value whether that row ended up checked or unchecked.
                pushNoWarn = adapter.getDatas().get(position).value;
            }
        });
        adapter = new ItemAdapter(root.getContext());
        listView.setNomal(true);
        listView.setAdapter(adapter);

        // Labels are read before onRefresh below, which builds one row per label.
        options = getResources().getStringArray(R.array.array_msg_not_disturb);

        loginResult = ServiceUtil.getLoginResult(getActivity());
        // Starts from the stored value, so saving with no tap makes saveSetting just go back.
        pushNoWarn = loginResult.setting.push_nowarn;

        // Needs adapter, options and loginResult set first, because onRefresh uses all three.
        onRefresh(false, false);
    }

    @Override
    public void onRefresh(boolean hasMore, boolean refresh, int... styles) {
        // A new list each time, so a refresh drops any taps and re-checks the stored setting.
        items = new ArrayList<>();
        for (int i = 0; i < options.length; i++) {
            Item item = new Item();
            item.text = options[i];
            // Row position picks the value sent to the server: 0 is "on", 1 is "onnight", 2 is
            // "off". Any later row keeps a null value, so it never matches below and is never
            // pre-checked.
            switch (i) {
                case 0:
                    item.value = "on";
                    break;
                case 1:
                    item.value = "onnight";
                    break;
                case 2:
                    item.value = "off";
                    break;
                default:
                    break;
            }

            // Compares against the stored setting, not pushNoWarn. With a stored "onnight", only
            // row 1 starts checked.
            if (loginResult.setting.push_nowarn.equals(item.value)) {
                item.checked = true;
            } else {
                item.checked = false;
            }
            items.add(item);
        }
        adapter.setDatas(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                getActivity().onBackPressed();
                break;
            case R.id.tv_top_next:
                saveSetting(v);
                break;
            default:
                break;
        }

    }

    /**
     * One option row: its label, the value sent as push_nowarn, and whether its check mark shows.
     */
    class Item {
        public String text;
        public String value;
        public boolean checked;
    }

    private void saveSetting(View v) {
        // Re-reads the stored login result here rather than using the snapshot in loginResult. If
        // that result or its ext is missing, the tap does nothing.
        LoginResultBean bean = ServiceUtil.getLoginResult(v.getContext());
        if (bean != null && bean.ext != null) {
            // An unchanged choice sends no request and just closes the screen.
            if (bean.setting.push_nowarn.equals(pushNoWarn)) {
                getActivity().onBackPressed();
                return;
            }
            RequestParams params = new RequestParams();
            params.put("push_nowarn", pushNoWarn);
            // The callback gets the bean and the value as they are now, so it persists exactly
            // what was sent.
            UPMember.getInstance().updateSettingMsg(params,
                    new MyGsonCallBack(v.getContext(), bean, pushNoWarn));
        }
    }


    private class ItemAdapter extends DataListAdapter<Item> {
        private Context viewContext;

        public ItemAdapter(Context cxt) {
            super(cxt);
            this.viewContext = cxt;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder(viewContext);
                convertView = holder.getConvertView();
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // The divider shows on every row but the last. With 3 rows, rows 0 and 1 show it and
            // row 2 hides it.
            holder.bind(getItem(position), position < getCount() - 1);
            return convertView;
        }

        class ItemViewHolder extends ViewHolder {

            private TextView itemText;
            private TextView lineView;
            private ImageView checkIcon;

            public ItemViewHolder(Context cxt) {
                super(cxt);
                this.context = cxt;
                itemText = (TextView) findViewById(R.id.tv_item);
                lineView = (TextView) findViewById(R.id.tv_line);
                checkIcon = (ImageView) findViewById(R.id.iv_check);
            }

            public void bind(Item item, boolean showLine) {
                itemText.setText(item.text);
                // The check icon's selected state follows item.checked only while the login result
                // and its setting are present.
                if (loginResult != null && loginResult.setting != null) {
                    checkIcon.setSelected(item.checked);
                }
                lineView.setVisibility(showLine ? View.VISIBLE : View.GONE);
            }

            @Override
            protected int onSetConvertViewResId() {
                return R.layout.share_list_adapter_check_gou;
            }
        }

    }

    /**
     * Success handler for the settings update. It writes the sent value into the login result it
     * was given and persists it.
     */
    private class MyGsonCallBack extends GsonCallBack<JsonElementBean> {

        private LoginResultBean loginResultBean;
        private String status;

        public MyGsonCallBack(Context context, LoginResultBean loginResultBean, String status) {
            super(context);
            this.loginResultBean = loginResultBean;
            this.status = status;
        }


        @Override
        protected void onDoSuccess(JsonElementBean bean) {
            // Uses the value captured when the request was sent, so taps made while the request
            // was in flight are not stored.
            loginResultBean.setting.push_nowarn = status;
            //保存登陆信息
            ServiceUtil.saveLoginResult(context, loginResultBean);
            // Goes back only while the fragment is still attached to its activity.
            if (MsgNotDisturbFragment.this.getActivity() != null) {
                MsgNotDisturbFragment.this.getActivity().onBackPressed();
            }
        }
    }
}
