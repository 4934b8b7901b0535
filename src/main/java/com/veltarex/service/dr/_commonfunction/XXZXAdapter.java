/*
 * Binds information-center rows from the same FileCenterBeanList.Data items and
 * item_view_file_center layout, with its icon and colour taken from the "XXZX" config entry.
 * getView keeps one ViewHolder per inflated row in the view's tag and reuses it when the row is
 * recycled. The holder loads the cached ConfigsInfoList once when it is built; showData then fills
 * the icon, title, unit and date, and picks the bottom line by comparing the position with the
 * item count.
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

import java.util.Date;

import g.api.tools.AppTools;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.adapter.DataListAdapter;

/**
 * 信息中心adapter
 */
public class XXZXAdapter extends DataListAdapter<FileCenterBeanList.Data> {

	public XXZXAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row: its holder is built, which finds the child views and
		// reads the config, and is stored as the tag so later recycling skips that work.
		if (convertView == null) {
			holder = new ViewHolder(context);
			convertView = holder.getConvertView();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FileCenterBeanList.Data data = getItem(position);
		// The item count goes along so the holder can mark the final row.
		holder.showData(data, position, getCount());
		return convertView;
	}

	/**
	 * Each instance is tied to one row view and refilled for whatever item that row shows next, so
	 * every field set in showData is overwritten on each bind.
	 */
	private class ViewHolder extends g.api.tools.adapter.ViewHolder {
		private Context context;
		private TextView tvTopLine;// 左侧顶上竖线
		private TextView tvFileIcon;// 文件图标
		private LinearLayout llNameTime;// 文件名和标注时间
		private TextView tvFileTitle;// 文件名
		private TextView tvFileBzdw;// 标注单位
		private TextView tvFileBzsj;// 标注时间
		private TextView tvBottomLineShort;// 左侧底下竖线
		private TextView tvBottomLineLong;// 左侧底下竖线
		ConfigsInfoList infoList;
		SharedPrefs cache;

		@Override
		protected int onSetConvertViewResId() {
			return R.layout.item_view_file_center;
		}

		public ViewHolder(Context context) {
			super(context);
			this.context = context;
			// 读取本地存储的图标和颜色列表
			cache = SharedPrefs.get(context);
			// Read once per holder; a holder keeps the list it found even if the cache is updated
			// later.
			infoList = (ConfigsInfoList) cache
					.getAsObject("ConfigsInfoList");
			// find view
			tvTopLine = (TextView) findViewById(R.id.tv_top_line);
			tvFileIcon = (TextView) findViewById(R.id.tv_file_icon);
			llNameTime = (LinearLayout) findViewById(R.id.ll_name_time);
			tvFileTitle = (TextView) findViewById(R.id.tv_file_title);
			tvFileBzdw = (TextView) findViewById(R.id.tv_file_bzdw);
			tvFileBzsj = (TextView) findViewById(R.id.tv_file_bzsj);
			tvBottomLineShort = (TextView) findViewById(R.id.tv_bottom_line_short);
			tvBottomLineLong = (TextView) findViewById(R.id.tv_bottom_line_long);
			// init view
			ServiceUtil.setIconFont(context, tvFileIcon);
		}

		@SuppressWarnings("deprecation")
		public void showData(FileCenterBeanList.Data data, int position,
				int count) {
			// With no cached config or no "XXZX" entry, both values stay empty, and the empty
			// colour string falls back to a default colour below.
			String color = "";
			String icon = "";
			// 设置文件名前面的图标和背景颜色（以最后一个匹配项为准）
			if (infoList != null) {
				// All entries are scanned without stopping, so when several carry "XXZX" the last
				// one supplies both colour and icon.
				for (ConfigsInfoList.Info info : infoList.list) {
					if ("XXZX"
							.equals(info.functionid)) {
						color = info.color;
						icon = info.icon;
					}
				}
			}
			tvFileIcon.setBackground(getDrawableShape(color));// 设置背景颜色
			tvFileIcon.setText(ServiceUtil.getStringByKey(context, icon));// 设置图标
			// An empty or null name falls back to the title; name "Notice" and title "Other" shows
			// "Notice".
			tvFileTitle
					.setText(TextUtils.isEmpty(data.content.name) ? data.content.title
							: data.content.name);
			tvFileBzdw.setText(data.content.bzdw);
			// Parsing and formatting with one yyyy-MM-dd pattern puts the shown text in that form;
			// without a publish time the label is set to GONE so its space collapses.
			if (!TextUtils.isEmpty(data.publishtime)) {
				tvFileBzsj.setVisibility(View.VISIBLE);
				Date date = AppTools.parseDate(data.publishtime, "yyyy-MM-dd");
				tvFileBzsj.setText(AppTools.formatDate(date, null, "yyyy-MM-dd"));
			} else {
				tvFileBzsj.setVisibility(View.GONE);
			}
			// 设置底部竖线
			if (position < count - 1) {
				// The short line appears on every row except the last; with 3 items, rows 0 and 1
				// take this branch and row 2 shows the long line.
				tvBottomLineShort.setVisibility(View.VISIBLE);
				tvBottomLineLong.setVisibility(View.GONE);
			} else {
				tvBottomLineShort.setVisibility(View.GONE);
				tvBottomLineLong.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 根据获得的颜色字符串生成GradientDrawable
		 */
		private Drawable getDrawableShape(String color) {
			// Converts 3 dp to pixels so the rounded corners look the same across screen
			// densities.
			int ration = AppTools.dip2px(context, 3.0F);
			// Color.parseColor rejects an empty or malformed string with IllegalArgumentException;
			// an empty string uses a default colour instead.
			int colorInit = TextUtils.isEmpty(color) ? Color.GRAY : Color.parseColor(color);
			GradientDrawable drawable = new GradientDrawable();// 创建drawable
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setColor(colorInit);
			drawable.setCornerRadius(ration);
			return drawable;
		}
	}

	private String mType;

	public void setType(String type) {
		this.mType = type;
	}
}
