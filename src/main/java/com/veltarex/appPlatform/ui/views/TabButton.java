/*
 * Builds a segmented tab bar in a horizontal row: setDatas turns an array of labels into one
 * clickable TextView per label, with 1dp spacer views between them, and records the labels in
 * tabItems. A click reads the position stored in the tab's tag and goes through setSelection,
 * which selects just that tab and then tells the TabClickListener. setDatas selects nothing
 * itself, so callers choose the first tab with setSelection.
 */
package com.veltarex.appPlatform.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.appPlatform.R;

import g.api.tools.AppTools;

import java.util.ArrayList;
import java.util.List;

public class TabButton extends LinearLayout implements View.OnClickListener{
	
	/**
	 * Holds only the tab labels, not the spacers, so list index i is tab position i while its
	 * child index is 2*i.
	 */
	private List<TextView> tabItems;
	private TabClickListener tabClickListener;
	
	public TabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context,attrs);
	}
	
	public TabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context,attrs);
	}
	
	public TabButton(Context context) {
		super(context);
		setup(context,null);
	}
	

	private void setup(Context context, AttributeSet attrs) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(R.drawable.service_xmlbg_theme_r5dp);
		int pading=AppTools.dip2px(getContext(), 1);
		this.setPadding(pading, pading, pading, pading);
		tabItems=new ArrayList<TextView>();
	}
	
	public void setTabClickListener(TabClickListener listener){
		tabClickListener=listener;
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer set in getTabItem, so parsing its text returns the position, e.g.
		// 2 for the third tab.
		int position=Integer.parseInt(v.getTag().toString());
		setSelection(position);
	}
	
	/**
	 * An out-of-range position leaves every tab unselected yet is still passed to the listener,
	 * which also fires when that tab was already selected.
	 */
	public void setSelection(int position){
		for(int i=0;i<tabItems.size();i++){
			tabItems.get(i).setSelected(position==i);
		}
		if(tabClickListener!=null){
			tabClickListener.onTabPositionSelect(position);
		}
	}
	
	public void setDatas(String[] datas){
		if(datas!=null){
			int cout=datas.length;
			// A null array keeps the current tabs; an empty one clears the bar.
			removeAllViews();
			tabItems.clear();
			for(int i=0;i<cout;i++){
				TextView tv=getTabItem(datas[i],i,cout);
				tabItems.add(tv);
				addView(tv);
				// Spacers go only between tabs: three labels give five children, tab, spacer, tab,
				// spacer, tab.
				if(i<cout-1){
					TextView line=getTabItemLine();
					addView(line);
				}
			}
		}
	}
	
	private TextView getTabItem(String lable,int position,int count){
		TextView tv_new=new TextView(getContext());
		tv_new.setTag(position);
		tv_new.setOnClickListener(this);
		Resources res=getResources();
		// getDimension already returns pixels, so PX units avoid scaling the size twice.
		float textSize = res.getDimension(R.dimen.f_middle);
		int textColor = res.getColor(R.color.c_blue);
		tv_new.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		tv_new.setTextColor( AppTools.createColorStateList(textColor,Color.BLACK,Color.WHITE,Color.GRAY));
		tv_new.setSingleLine();		
		tv_new.setPadding(AppTools.dip2px(getContext(), 10),AppTools.dip2px(getContext(), 5) ,AppTools.dip2px(getContext(), 10) , AppTools.dip2px(getContext(), 5));
		tv_new.setText(lable);
		tv_new.setGravity(Gravity.CENTER);
		// background depends on whether the tab is the only, first, last or a middle one
		if(count==1){
			Drawable d1=res.getDrawable(R.drawable.service_xmlbg_theme_r5dp);
			Drawable d2=res.getDrawable(R.drawable.g_xmlbg_white_r5dp);
			Drawable dd=AppTools.createStateDrawable(d1, d2);
			tv_new.setBackgroundDrawable(dd);
		}else if(position==0){
			Drawable d1=res.getDrawable(R.drawable.g_xmlbg_theme_r5dp_left);
			Drawable d2=res.getDrawable(R.drawable.g_xmlbg_white_r5dp_left);
			Drawable dd=AppTools.createStateDrawable(d1, d2);
			tv_new.setBackgroundDrawable(dd);
		}else if(position==count-1){
			Drawable d1=res.getDrawable(R.drawable.g_xmlbg_theme_r5dp_right);
			Drawable d2=res.getDrawable(R.drawable.g_xmlbg_white_r5dp_right);
			Drawable dd=AppTools.createStateDrawable(d1, d2);
			tv_new.setBackgroundDrawable(dd);
		}else{
			Drawable d1=res.getDrawable(R.drawable.service_xmlbg_theme);
			Drawable d2=res.getDrawable(R.drawable.service_xmlbg_white);
			Drawable dd=AppTools.createStateDrawable(d1, d2);
			tv_new.setBackgroundDrawable(dd);
		}
		return tv_new;
	}
	
	private TextView getTabItemLine(){
		TextView line=new TextView(getContext());
		// Having no background, the 1dp-wide, full-height spacer lets the bar's own background
		// show between tabs.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(AppTools.dip2px(getContext(), 1), LayoutParams.MATCH_PARENT);
		line.setLayoutParams(lp);
		return line;
	}

	
	public static interface TabClickListener{
		public void onTabPositionSelect(int position);
	}
}
