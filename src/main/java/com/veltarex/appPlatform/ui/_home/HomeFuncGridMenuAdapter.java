/*
 * List adapter for home function menu entries: each row shows an entry's content and name in two
 * text views held by a recycled ViewHolder.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.HomeMenuListBean;
import com.veltarex.appPlatform.helper.AppUiHelper;

import g.api.tools.adapter.DataListAdapter;

public class HomeFuncGridMenuAdapter extends DataListAdapter<HomeMenuListBean.MenuBean> {
	private DisplayImageOptions options;

	public HomeFuncGridMenuAdapter(Context context) {
		super(context);
		options = AppUiHelper.createImageOptions();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder h;
		// A new holder is built and stored as the row's tag only when no view is recycled;
		// otherwise the holder comes back from the tag, so each row view keeps one holder.
		if (convertView == null) {
			h = new ViewHolder(context, options);
			convertView = h.getConvertView();
			convertView.setTag(h);
		} else {
			h = (ViewHolder) convertView.getTag();
		}
		h.showData(getItem(position));
		return convertView;
	}

	static class ViewHolder extends g.api.tools.adapter.ViewHolder {
		private Context context;

		@BindView(R.id.tv_menu_content)
		TextView tvMenuContent;
		@BindView(R.id.tv_menu_name)
		TextView tvMenuName;

		public ViewHolder(Context context, DisplayImageOptions options) {
			super(context);
			this.context = context;
			// Binding runs after super(context) because it looks up the views inside
			// getConvertView, the layout given by onSetConvertViewResId.
			ButterKnife.bind(this, getConvertView());
		}

		@Override
		protected int onSetConvertViewResId() {
			return R.layout.item_home_fuc_grid_menu;
		}

		public void showData(HomeMenuListBean.MenuBean d) {
			tvMenuContent.setText(d.content);
			tvMenuName.setText(d.name);
		}
	}
}
