/*
 * Shows a popup menu of TopMenuData entries, each an icon and a label, in a list inflated from a
 * layout. setDatas hands the entries to the inner adapter, whose getView reuses rows through a
 * ViewHolder kept in each row's tag. A row click is forwarded to the caller's listener and then
 * always dismisses the popup. Every show overload does nothing while the adapter is empty, so
 * setDatas must come first.
 */
package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltarex.appPlatform.R;

import g.api.tools.AppTools;
import g.api.tools.adapter.DataListAdapter;
import g.api.views.listview.AddListView;

import java.util.List;

public class TopPopMenuView extends PopupWindow implements OnItemClickListener{

	private InsideAdapter adapter;
	private Context context;
	private AddListView lV_list;
	private OnItemClickListener onItemClickListener;
	
	public TopPopMenuView(Context context, int width, int height) {
		super(context);
		this.context=context;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(width);
		setHeight(height);
		// With focusable and outside-touchable set, a background drawable lets the popup dismiss
		// on a touch outside it; transparent keeps the layout's own look.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(LayoutInflater.from(context).inflate(R.layout.share_view_item_top_pop_menu_view, null));
		lV_list=(AddListView) getContentView().findViewById(R.id.lV_list);
		// Removes the list's default pressed highlight.
		lV_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		lV_list.setOnItemClickListener(this);
		adapter=new InsideAdapter(context);
		lV_list.setAdapter(adapter);
	}
	
	/**
	 * Notifying at once redraws a popup that is already open.
	 */
	public void setDatas(List<TopMenuData> datas){
		adapter.setDatas(datas);
		adapter.notifyDataSetChanged();
	}
	
	public TopMenuData getItem(int position){
		return adapter.getItem(position);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The listener gets the list's own arguments, and the popup closes whether or not a
		// listener is set.
		if(onItemClickListener!=null){
			onItemClickListener.onItemClick(parent, view, position, id);
		}
		dismiss();
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	// the popup is only shown when there is at least one menu item
	private boolean showCheckDatas(){
		return (adapter!=null&&adapter.getCount()>0);
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// With no items the show request is dropped silently, the same in every overload below.
		if(showCheckDatas()){
			super.showAtLocation(parent, gravity, x, y);
		}
	}

	@Override
	public void showAsDropDown(View anchor) {
		if(showCheckDatas()){
			super.showAsDropDown(anchor);
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if(showCheckDatas()){
			super.showAsDropDown(anchor, xoff, yoff);
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		if(showCheckDatas()){
			super.showAsDropDown(anchor, xoff, yoff, gravity);
		}
	}

	private static class InsideAdapter extends DataListAdapter<TopMenuData>{
		public InsideAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertView_new = convertView;
			ViewHolder holder;
			if (convertView_new == null) {
				// A row is inflated only when no recycled view is offered; the holder in its tag
				// spares recycled rows the findViewById calls.
				holder = new ViewHolder(context);
				convertView_new = holder.getConvertView();
				convertView_new.setTag(holder);
			} else {
				holder = (ViewHolder) convertView_new.getTag();
			}
			holder.showData(getItem(position),position);
			return convertView_new;
		}
	}
	
	private static class ViewHolder extends g.api.tools.adapter.ViewHolder{
		private TextView tv_line,tv_menu;
		private ImageView iv_pic;
		public ViewHolder(Context context) {
			super(context);
			tv_line=(TextView) findViewById(R.id.tv_line);
			tv_menu=(TextView) findViewById(R.id.tv_menu);
			tv_menu.setTextColor(AppTools.createColorStateList(-3486771,context.getResources().getColor(R.color.c_blue),
					-13264676,-3486771));
			iv_pic=(ImageView) findViewById(R.id.iv_pic);
		}

		@Override
		protected int onSetConvertViewResId() {
			return R.layout.share_list_adapter_top_pop_menu;
		}

		public void showData(TopMenuData data,int position) {
			iv_pic.setImageResource(data.pic_id);
			tv_menu.setText(data.menu);
			// The divider is hidden only on the first row, so with three items rows 1 and 2 show
			// it and lines fall between entries.
			tv_line.setVisibility(position==0?View.GONE:View.VISIBLE);
		}
	}
	
	public static class TopMenuData{
		private int pic_id;
		private String menu;
		/**
		 * The menu never reads args; callers can attach extras and fetch them through getItem
		 * after a click.
		 */
		private Bundle args;
		
		public TopMenuData(int pic_id,String menu){
			this.pic_id=pic_id;
			this.menu=menu;
		}
		
		public String getMenu() {
			return menu;
		}
		public void setMenu(String menu) {
			this.menu = menu;
		}
		public void setArgs(Bundle args) {
			this.args = args;
		}
		public Bundle getArgs() {
			return args;
		}
	}
}
