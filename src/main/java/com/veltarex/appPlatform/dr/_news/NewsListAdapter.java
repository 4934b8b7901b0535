/*
 * Binds each news item of a page to a list row showing its thumbnail, title, short title and
 * publish time. getView builds a ViewHolder or reuses the one kept as the recycled row's tag. It
 * then passes the holder the item, the adapter's single image-options object and whether the row
 * is the last one.
 */
package com.veltarex.appPlatform.dr._news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.helper.AppUiHelper;

import g.api.tools.adapter.DataListAdapter;

/**
 * News rows: thumbnail, title, summary and publish time.
 */
public class NewsListAdapter extends DataListAdapter<NewsBeanList.Data> {
    /**
     * Built once in the constructor and passed to every image load, so all rows share the same
     * display settings.
     */
    private final DisplayImageOptions options;

    public NewsListAdapter(Context context) {
        super(context);
        options = AppUiHelper.createImageOptions();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        if (convertView == null) {
            h = new ViewHolder(context);
            convertView = h.getConvertView();
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // last is true only at position getCount() - 1; with 5 items, only position 4 shows the
        // bottom line view.
        h.showData(getItem(position), options, position == getCount() - 1);
        return convertView;
    }

    private static class ViewHolder extends g.api.tools.adapter.ViewHolder {
        private final ImageView ivImage;
        private final TextView tvTitle;
        private final TextView tvSummary;
        private final TextView tvTime;
        private final View lineLast;

        ViewHolder(Context context) {
            super(context);
            // The layout's ids are used for news fields: tv_name shows the title, tv_message shows
            // titleshort and iv_header shows the thumbnail.
            ivImage = (ImageView) findViewById(R.id.iv_header);
            tvTitle = (TextView) findViewById(R.id.tv_name);
            tvSummary = (TextView) findViewById(R.id.tv_message);
            tvTime = (TextView) findViewById(R.id.tv_time);
            lineLast = findViewById(R.id.tv_line_1);
            // News rows do not use the layout's unread-count view, so it is hidden once when the
            // holder is built.
            findViewById(R.id.tv_un_read_count).setVisibility(View.GONE);
        }

        @Override
        protected int onSetConvertViewResId() {
            return R.layout.share_list_adapter_message;
        }

        void showData(NewsBeanList.Data d, DisplayImageOptions options, boolean last) {
            // The image is requested only when isDifferentTag returns true for this url and view.
            // The text fields are always set, because a recycled row still holds the previous
            // item's text.
            if (isDifferentTag(d.title_img, ivImage)) {
                ImageLoader.getInstance().displayImage(d.title_img, ivImage, options);
            }
            tvTitle.setText(d.title);
            tvSummary.setText(d.titleshort);
            tvTime.setText(d.publishtime);
            lineLast.setVisibility(last ? View.VISIBLE : View.GONE);
        }
    }
}
