package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._message.SupervisionMattersHistoryListBean;

import g.api.tools.AppTools;
import g.api.tools.adapter.DataListAdapter;

/**
 * Adapter for a matter's history entries, showing content, creator and creation time for each
 * entry.
 */
public class SupervisionMattersHistoryAdapter extends DataListAdapter<SupervisionMattersHistoryListBean.HistoryBean>{

    public SupervisionMattersHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context);
            convertView = holder.getConvertView();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.showData(getItem(position));
        return convertView;
    }

    private static class ViewHolder extends g.api.tools.adapter.ViewHolder {

        private TextView tvHistoryContent;
        private TextView tvHistoryCreateuser;
        private TextView tvHistoryCreatetime;

        public ViewHolder(Context context) {
            super(context);
            this.context = context;

            tvHistoryContent = (TextView) findViewById(R.id.tv_history_content);
            tvHistoryCreateuser = (TextView) findViewById(R.id.tv_history_createuser);
            tvHistoryCreatetime = (TextView) findViewById(R.id.tv_history_createtime);
        }

        public void showData(SupervisionMattersHistoryListBean.HistoryBean model) {
            String content = "";
            if (!TextUtils.isEmpty(model.content)) {
                // Server "<br>" tags are turned into newlines so the TextView wraps lines as
                // intended. Empty or null content shows as an empty string.
                if (model.content.contains("<br>")) {
                    content = model.content.replace("<br>", "\n");
                } else {
                    content = model.content;
                }
            }
            tvHistoryContent.setText(content);
            tvHistoryCreateuser.setText(model.createuser);
            // createtime is parsed as "yyyy-MM-dd HH:mm:ss", then formatted using the pattern pair
            // "HH:mm" and "yyyy-MM-dd".
            tvHistoryCreatetime.setText(AppTools.formatDate(AppTools.parseDate(model.createtime,
                    "yyyy-MM-dd HH:mm:ss"),
                    "HH:mm",
                    "yyyy-MM-dd"));
        }

        @Override
        protected int onSetConvertViewResId() {
            return R.layout.item_sup_matters_history;
        }
    }
}
