/*
 * Binds to-do items to list rows. Each row has a coloured rounded icon, a title and a date, plus a
 * bottom rule that is short between rows and full width under the last one. Each row holder reads
 * the "ConfigsInfoList" object cached in SharedPrefs when it is created. It matches each item's
 * formtype against that list to pick the icon colour and the fallback icon text.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.TodoMattersListBean.DataBean;
import com.veltarex.service.dr._html5.ConfigsInfoList;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.AppTools;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.adapter.DataListAdapter;
import g.api.tools.adapter.ViewHolder;

/**
 * Description: 待办事项adapter
 */
public class TodoMattersAdapter extends DataListAdapter<DataBean>{

    public TodoMattersAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TodoViewHolder vh;
        // A new row view is inflated only when none can be recycled; otherwise the holder kept in
        // its tag is reused.
        if (convertView == null) {
            vh = new TodoViewHolder(context);
            convertView = vh.getConvertView();
            convertView.setTag(vh);
        } else {
            vh = (TodoViewHolder) convertView.getTag();
        }
        vh.showData(getItem(position), position, getCount());
        return convertView;
    }

    private static class TodoViewHolder extends ViewHolder{

        TextView tvTodoMatterIcon, tvTodoMatterName, tvTodoMatterTime;
        TextView tvBottomLineShort, tvBottomLineLong;
        LinearLayout llNameTime;
        private Context context;

        /**
         * Loaded once per holder in the constructor, so a config cached later reaches only rows
         * created afterwards.
         */
        SharedPrefs cache;
        ConfigsInfoList infoList;

        public TodoViewHolder(Context context) {
            super(context);
            this.context = context;
            cache = SharedPrefs.get(context);
            infoList = (ConfigsInfoList) cache.getAsObject("ConfigsInfoList");
            tvTodoMatterIcon = (TextView) findViewById(R.id.tv_todo_matter_icon);
            tvTodoMatterName = (TextView) findViewById(R.id.tv_todo_matter_name);
            tvTodoMatterTime = (TextView) findViewById(R.id.tv_todo_matter_time);
            llNameTime = (LinearLayout) findViewById(R.id.ll_name_time);
            tvBottomLineShort = (TextView) findViewById(R.id.tv_bottom_line_short);
            tvBottomLineLong = (TextView) findViewById(R.id.tv_bottom_line_long);
            ServiceUtil.setIconFont(context,tvTodoMatterIcon);
        }

        public void showData(DataBean data, int position, int count){
            // Defaults used when no config is cached or none matches.
            String color = "#3598dc";
            String iconText = "";
            if (infoList != null) {
                for(ConfigsInfoList.Info info : infoList.list){
                    // Every config whose formtype contains the item's formtype is applied, so the
                    // last match in the list wins.
                    if(info.formtype.contains(data.formtype)) {
                    	color = info.color;
                        iconText = info.title;
                    }
                }
            }
            // The item's own formtitle takes precedence; the config title is used only when
            // formtitle is empty.
            tvTodoMatterIcon.setText(!TextUtils.isEmpty(data.formtitle) ? data.formtitle : iconText);
            tvTodoMatterIcon.setBackground(getDrawableShape(color));
            tvTodoMatterName.setText(data.biz_title);
            tvTodoMatterTime.setText(AppTools.formatDate(AppTools.parseDate(data.createtime, "yyyy-MM-dd"), null, "yyyy-MM-dd"));

            // Example with count 3: rows 0 and 1 show the short rule, and row 2 shows the long
            // one.
            if(position < count - 1){
                tvBottomLineShort.setVisibility(View.VISIBLE);
                tvBottomLineLong.setVisibility(View.GONE);
            }else{
                tvBottomLineShort.setVisibility(View.GONE);
                tvBottomLineLong.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected int onSetConvertViewResId() {
            return R.layout.item_todo_matters;
        }

        /**
         * Builds a rectangle filled with the colour and corner radius 3dp; color must be a string
         * Color.parseColor accepts, such as the default #3598dc.
         */
        private Drawable getDrawableShape(String color){
            int width = AppTools.dip2px(context, 3);
            int iconColor = Color.parseColor(color);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(iconColor);
            shape.setCornerRadius(width);
            return shape;
        }
    }
}
