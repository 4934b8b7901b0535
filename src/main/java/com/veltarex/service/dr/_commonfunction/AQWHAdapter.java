/*
 * List adapter that draws file-center entries as rows. Each row's icon takes its background colour
 * and glyph from the cached configuration entry whose function id is "AQWH", followed by a title,
 * a publishing unit, an optional publish date and a bottom separator that differs on the last row.
 * Rows are recycled through the ViewHolder stored in each view's tag, and each holder reads the
 * configuration once, when it is created.
 */
package com.veltarex.service.dr._commonfunction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.dr._html5.ConfigsInfoList;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.AppTools;
import g.api.tools.adapter.DataListAdapter;
import g.api.tools.cache.SharedPrefs;

public class AQWHAdapter extends DataListAdapter<FileCenterBeanList.Data> {

    private String mType;

    public AQWHAdapter(Context context) {
        super(context);
    }

    @Override
    public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // A new row builds its holder, which inflates the layout, and stores it as the tag; a
        // recycled row takes that holder back, so the tag must always be a ViewHolder.
        if (convertView == null) {
            vh = new ViewHolder(context);
            convertView = vh.getConvertView();
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The total count is passed so the holder can tell whether it is drawing the last row.
        vh.showData(getItem(position), position, getCount());
        return convertView;
    }

    public void setType(String type) {
        this.mType = type;
    }


    private class ViewHolder extends g.api.tools.adapter.ViewHolder {

        private Context context;

        public ViewHolder(Context context) {
            super(context);
            this.context = context;

            cache = SharedPrefs.get(context);
            // Read from the shared-preferences cache once per holder, so holders created before
            // the cache changes keep the old list; a null result skips the colour and icon lookup.
            infoList = (ConfigsInfoList) cache.getAsObject("ConfigsInfoList");

            tvTopLine = (TextView) findViewById(R.id.tv_top_line);
            tvFileIcon = (TextView) findViewById(R.id.tv_file_icon);
            llNameTime = (LinearLayout) findViewById(R.id.ll_name_time);
            tvFileTitle = (TextView) findViewById(R.id.tv_file_title);
            tvFileBzdw = (TextView) findViewById(R.id.tv_file_bzdw);
            tvFileBzsj = (TextView) findViewById(R.id.tv_file_bzsj);
            tvBottomLineShort = (TextView) findViewById(R.id.tv_bottom_line_short);
            tvBottomLineLong = (TextView) findViewById(R.id.tv_bottom_line_long);

            // Done once at creation, because a recycled holder keeps the same TextView.
            ServiceUtil.setIconFont(context, tvFileIcon);
        }

        private TextView tvTopLine, tvFileIcon, tvFileBzdw, tvFileBzsj, tvBottomLineShort, tvBottomLineLong;
        private LinearLayout llNameTime;
        private TextView tvFileTitle;

        SharedPrefs cache;
        ConfigsInfoList infoList;

        @Override
        protected int onSetConvertViewResId() {
            return R.layout.item_view_file_center;
        }

        public void showData(FileCenterBeanList.Data data, int position, int size) {

            String colorString = "";
            String icon = "";
            // 设置背景色和图片
            if (infoList != null) {
                // The loop does not stop at a match, so if several entries carry "AQWH", the last
                // one's colour and icon are used.
                for (ConfigsInfoList.Info info : infoList.list) {
                    if ("AQWH".equals(info.functionid)) {
                        colorString = info.color;
                        icon = info.icon;
                    }
                }
            }
            // When no entry matches, the colour stays "" and a default colour is used.
            tvFileIcon.setBackground(getDrawableShape(colorString));
            tvFileIcon.setText(ServiceUtil.getStringByKey(context, icon));

            //设置文件标题
            if (TextUtils.isEmpty(data.content.name))
                tvFileTitle.setText(data.content.title);
            else
                tvFileTitle.setText(data.content.name);

            // 设置底部发布单位
            tvFileBzdw.setText(data.content.bzdw);

            // 设置发布时间
            if (!TextUtils.isEmpty(data.publishtime)) {
                tvFileBzsj.setVisibility(View.VISIBLE);
                // Parsed and written back with the same yyyy-MM-dd pattern, so the row shows the
                // date in that form.
                String formatStringTime = AppTools.formatDate(AppTools.parseDate(data.publishtime, "yyyy-MM-dd"), null, "yyyy-MM-dd");
                tvFileBzsj.setText(formatStringTime);
            } else {
                tvFileBzsj.setVisibility(View.GONE);
            }

            // 设置最后一条item的状态
            if (position < size - 1) {
                tvBottomLineShort.setVisibility(View.VISIBLE);
                tvBottomLineLong.setVisibility(View.GONE);
            } else {
                tvBottomLineShort.setVisibility(View.GONE);
                tvBottomLineLong.setVisibility(View.VISIBLE);
            }
        }

        private Drawable getDrawableShape(String colorString) {

            // A 3dp corner radius converted to pixels for this context.
            int r = AppTools.dip2px(context, 3.0F);
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on text it cannot parse.
            int color = TextUtils.isEmpty(colorString) ? Color.GRAY : Color.parseColor(colorString);

            // Each call builds a new drawable, so every row's icon has its own background
            // instance.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(color);
            shape.setCornerRadius(r);
            return shape;

        }

    }
}
