/*
 * Binds file-center items (FileCenterBeanList.Data) into rows of the item_view_file_center layout
 * for an Android list. getView recycles each row's ViewHolder through the view tag, then hands
 * showData the item, its position and the list size. Every new holder reads the cached
 * ConfigsInfoList once, and showData takes the icon and background colour from its "WJZX" entry.
 * The row's position decides which bottom line it shows, so the last row ends the left-hand line
 * differently from the rows above it.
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
 * 文件中心adapter
 */
public class WJZXAdapter extends DataListAdapter<FileCenterBeanList.Data> {

	public WJZXAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only newly inflated rows pay for the view lookups and the config read in the holder
		// constructor; a recycled row reuses the holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder(context);
			convertView = holder.getConvertView();
			// The else branch casts this tag back, so a row without it would give a null holder
			// and fail in showData.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FileCenterBeanList.Data data = getItem(position);
		// Passing getCount lets showData tell whether this row is the last one.
		holder.showData(data, position, getCount());
		return convertView;
	}

	/**
	 * One instance lives per inflated row and is reused for every item that row later shows, so
	 * showData must set or reset each view it touches.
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
		/**
		 * A null value is treated by showData as no config, leaving the icon empty and the colour
		 * at its default.
		 */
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
			// The list is read only here, so a config saved after this holder is built is not seen
			// by it.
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
			// Both values stay empty when no config is cached or no entry matches, and the empty
			// colour then falls back to grey in getDrawableShape.
			String color = "";
			String icon = "";
			// 设置文件名前面的图标和背景颜色（以最后一个匹配项为准）
			if (infoList != null) {
				for (ConfigsInfoList.Info info : infoList.list) {
					if ("WJZX"
							.equals(info.functionid)) {
						color = info.color;
						icon = info.icon;
					}
				}
			}
			tvFileIcon.setBackground(getDrawableShape(color));// 设置背景颜色
			tvFileIcon.setText(ServiceUtil.getStringByKey(context, icon));// 设置图标
			// The name wins unless it is null or empty; with name "" and title "Plan" the row
			// shows "Plan".
			tvFileTitle
					.setText(TextUtils.isEmpty(data.content.name) ? data.content.title
							: data.content.name);
			tvFileBzdw.setText(data.content.bzdw);
			// The value is parsed and reformatted with the same yyyy-MM-dd pattern before display;
			// a null or empty value hides the label, so a recycled row never keeps an older date.
			if (!TextUtils.isEmpty(data.publishtime)) {
				tvFileBzsj.setVisibility(View.VISIBLE);
				Date date = AppTools.parseDate(data.publishtime, "yyyy-MM-dd");
				tvFileBzsj.setText(AppTools.formatDate(date, null, "yyyy-MM-dd"));
			} else {
				tvFileBzsj.setVisibility(View.GONE);
			}
			// 设置底部竖线
			if (position < count - 1) {
				// With count 5, positions 0 to 3 take this branch and show the short line; only
				// position 4 gets the long one.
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
			// A 3 dp corner radius converted to pixels for the screen density.
			int ration = AppTools.dip2px(context, 3.0F);
			// Color.parseColor throws IllegalArgumentException on an empty or malformed string, so
			// an empty colour (no "WJZX" config entry) falls back to a default colour.
			int colorInit = TextUtils.isEmpty(color) ? Color.GRAY : Color.parseColor(color);
			GradientDrawable drawable = new GradientDrawable();// 创建drawable
			drawable.setShape(GradientDrawable.RECTANGLE);
			drawable.setColor(colorInit);
			drawable.setCornerRadius(ration);
			return drawable;
		}
	}
}
