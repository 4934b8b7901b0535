/*
 * Backs a ViewPager with fragments taken from a list of TabInfo, one page per entry, and records
 * in each TabInfo the fragment the pager actually shows.
 */
package api.views.viewpager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {
	  ArrayList<TabInfo> tabs = null;
	  Context context = null;
	    
	  public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<TabInfo> tabs) {
		    super(fm);
		    this.tabs = tabs;
		    this.context = context;
		  }

		@Override
		public int getCount() {
			return (tabs != null && tabs.size()>0)?tabs.size():0;
		}

		@Override
		public Fragment getItem(int position) {
			if (tabs!=null && tabs.size()>position) {
				TabInfo tab = tabs.get(position);
				return tab!=null? tab.getFragment():null;	
			}
			else
				return null;	
		}
		
	    @Override  
	    public Object instantiateItem(ViewGroup container,int position){  
	    	// The superclass may return a fragment the FragmentManager already holds instead of
	    	// calling getItem, so storing it keeps the TabInfo pointing at the live instance.
	    	Fragment fragment = (Fragment)super.instantiateItem(container,position);  
	    	this.tabs.get(position).fragment = fragment;
	            return fragment; 
	    }  
	    
	    @Override  
	    public int getItemPosition(Object object) {  
	        // Every page counts as gone on notifyDataSetChanged and is built again.
	        return POSITION_NONE;  
	    }  		
}
