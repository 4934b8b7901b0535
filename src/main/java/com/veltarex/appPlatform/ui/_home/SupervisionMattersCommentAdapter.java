package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._home.SupervisionMattersCommentListBean;
import com.veltarex.appPlatform.helper.AppUiHelper;
import com.veltarex.appPlatform.ui.views.InnerMyPTRFatherSwipeListView;
import com.veltarex.service.util.ServiceUtil;

import g.api.tools.AppTools;
import g.api.tools.adapter.DataListAdapter;

import java.util.Date;

/**
 * 督办事项的评论列表适配器
 */
public class SupervisionMattersCommentAdapter extends DataListAdapter<SupervisionMattersCommentListBean.DataBean> {
	private CallBack callBack;
	private boolean isDirect;

	public SupervisionMattersCommentAdapter(Context context, CallBack callBack, boolean isDirect) {
		super(context);
		options = AppUiHelper.createAvatarOptions(AppTools.dpToPx(context, 15.0F));
		this.callBack = callBack;
		this.isDirect = isDirect;
	}

	private DisplayImageOptions options;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The holder is built once per recycled row. Because isDirect is fixed per adapter,
			// the reply icon's visibility set in the holder's constructor stays valid across
			// reuse.
			holder = new ViewHolder(context, isDirect);
			convertView = holder.getConvertView();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item count is passed so that the last row can choose a different separator line than
		// the rows above it.
		holder.showData(getItem(position), options, position, getCount());
		return convertView;
	}

	public interface CallBack {
		public void replyClick(View v, int index);
	}

	/**
	 * Holds one top-level comment row. Each holder owns its own reply adapter, and every bind
	 * swaps that adapter's data.
	 */
	private class ViewHolder extends g.api.tools.adapter.ViewHolder {
		ImageView ivHeader;
		TextView tvName;
		TextView tvTime;
		TextView tvContent;
		TextView tvToReplyFontIcon;
		TextView tvLine;
		TextView tvLineLong;
		InnerMyPTRFatherSwipeListView childLv;
		InsideListAdapter adapter;
		boolean isDirect;
		public ViewHolder(Context context, boolean isDirect) {
			super(context);
			this.isDirect = isDirect;
			ivHeader = (ImageView) findViewById(R.id.iv_header);
			tvName = (TextView) findViewById(R.id.tv_name);
			tvTime = (TextView) findViewById(R.id.tv_time);
			tvContent = (TextView) findViewById(R.id.tv_content);
			tvToReplyFontIcon = (TextView) findViewById(R.id.tv_to_reply_font_icon);
			tvLine = (TextView) findViewById(R.id.tv_line);
			tvLineLong = (TextView) findViewById(R.id.tv_line_long);
			childLv = (InnerMyPTRFatherSwipeListView)findViewById(R.id.child_lv);
			ServiceUtil.setIconFont(context, tvToReplyFontIcon);
			if(isDirect) {
				tvToReplyFontIcon.setVisibility(View.VISIBLE);
			}else {
				tvToReplyFontIcon.setVisibility(View.GONE);
			}
			adapter = new InsideListAdapter(context);
			childLv.setAdapter(adapter);
		}

		public void showData(final SupervisionMattersCommentListBean.DataBean entity, DisplayImageOptions options,
				final int position, int parentTotal) {
			// Reads entity.creater with no null check, so every comment must carry a creator.
			ImageLoader.getInstance().displayImage(entity.creater.header, ivHeader, options);
			// The name line joins department, post and uname with no separator, skipping empty
			// parts. For example, "Dept" + "" + "Li" gives "DeptLi".
			StringBuffer sb = new StringBuffer();
			if (!TextUtils.isEmpty(entity.creater.depaterment)) {
				sb.append("" + entity.creater.depaterment);
			}
			if (!TextUtils.isEmpty(entity.creater.post)) {
				sb.append("" + entity.creater.post);
			}
			if (!TextUtils.isEmpty(entity.creater.uname)) {
				sb.append(entity.creater.uname);
			}
			tvName.setText(sb.toString());
			// Parsing and formatting both use "yyyy-MM-dd", so any time-of-day in createtime is
			// dropped from the display.
			Date date = AppTools.parseDate(entity.createtime, "yyyy-MM-dd");
			tvTime.setText(AppTools.formatDate(date, null, "yyyy-MM-dd"));
			tvContent.setText(entity.content);
			
			// A new listener is set on every bind, so a recycled row reports the position it
			// currently shows, not the one it was first built for.
			tvToReplyFontIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.replyClick(v, position);
				}
			});
			if(entity.reply != null&&entity.reply.size() > 0) {
				childLv.setVisibility(View.VISIBLE);
			}else {
				childLv.setVisibility(View.GONE);
			}
			// Every row except the last gets the short line. The last row gets the long line only
			// when it has no replies below it; otherwise the reply list ends the block.
			if (position < parentTotal - 1) {
				tvLine.setVisibility(View.VISIBLE);
				tvLineLong.setVisibility(View.GONE);
			} else {
				if(entity.reply != null&&entity.reply.size() > 0) {
					tvLine.setVisibility(View.VISIBLE);
					tvLineLong.setVisibility(View.GONE);
				}else {
					tvLine.setVisibility(View.GONE);
					tvLineLong.setVisibility(View.VISIBLE);
				}
			}
			// This runs even when reply is null or empty, so a recycled row never keeps the
			// previous comment's replies.
			adapter.setDatas(entity.reply);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected int onSetConvertViewResId() {
			return R.layout.item_sup_matters_comment;
		}
	}
	/**
	 * Shows the replies under one comment. It reuses the comment row layout but hides that
	 * layout's nested list and reply icon, so replies are never nested again and cannot be replied
	 * to.
	 */
	private static class InsideListAdapter extends DataListAdapter<SupervisionMattersCommentListBean.Reply>{
		private DisplayImageOptions options;
		public InsideListAdapter(Context context) {
			super(context);
			options = AppUiHelper.createAvatarOptions(AppTools.dpToPx(context, 15.0F));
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
			holder.showData(getItem(position), options, position, getCount());
			return convertView;
		}
		private class ViewHolder extends g.api.tools.adapter.ViewHolder {
			ImageView ivHeader;
			TextView tvName;
			TextView tvTime;
			TextView tvContent;
			TextView ivToChatFontIcon;
			TextView tvLine;
			TextView tvLineLong;
			InnerMyPTRFatherSwipeListView childLv;
			public ViewHolder(Context context) {
				super(context);
				ivHeader = (ImageView) findViewById(R.id.iv_header);
				tvName = (TextView) findViewById(R.id.tv_name);
				tvTime = (TextView) findViewById(R.id.tv_time);
				tvContent = (TextView) findViewById(R.id.tv_content);
				ivToChatFontIcon = (TextView) findViewById(R.id.tv_to_reply_font_icon);
				tvLine = (TextView) findViewById(R.id.tv_line);
				tvLineLong = (TextView) findViewById(R.id.tv_line_long);
				childLv = (InnerMyPTRFatherSwipeListView)findViewById(R.id.child_lv);
				// The shared layout has a nested list. It is hidden here and never shown, which
				// keeps replies at a single level.
				childLv.setVisibility(View.GONE);
				ServiceUtil.setIconFont(context, ivToChatFontIcon);
			}
			public void showData(final SupervisionMattersCommentListBean.Reply entity, DisplayImageOptions options,
					final int position, int parentTotal) {
				ImageLoader.getInstance().displayImage(entity.creater.header, ivHeader, options);
				StringBuffer sb = new StringBuffer();
				if (!TextUtils.isEmpty(entity.creater.depaterment)) {
					sb.append("" + entity.creater.depaterment);
				}
				if (!TextUtils.isEmpty(entity.creater.post)) {
					sb.append("" + entity.creater.post);
				}
				if (!TextUtils.isEmpty(entity.creater.uname)) {
					sb.append(entity.creater.uname);
				}
				tvName.setText(sb.toString());
				Date date = AppTools.parseDate(entity.createtime, "yyyy-MM-dd");
				tvTime.setText(AppTools.formatDate(date, null, "yyyy-MM-dd"));
				tvContent.setText(entity.content);
				ivToChatFontIcon.setVisibility(View.GONE);
				// Within a reply list, only the final reply gets the long line, which closes the
				// whole comment block.
				if (position < parentTotal - 1) {
					tvLine.setVisibility(View.VISIBLE);
					tvLineLong.setVisibility(View.GONE);
				} else {
					tvLine.setVisibility(View.GONE);
					tvLineLong.setVisibility(View.VISIBLE);
				}
			}
			@Override
			protected int onSetConvertViewResId() {
				return R.layout.item_sup_matters_comment;
			}
		}
	}
}
