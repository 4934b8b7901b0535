/*
 * Supplies a ViewPager with fragments from a list of TabInfo, one page per entry, on the
 * state-saving base class, and copies each fragment the pager instantiates back into its TabInfo.
 */
package api.views.viewpager;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class TabStatePagerAdapter extends FragmentStatePagerAdapter {
	  ArrayList<TabInfo> tabs = null;
	  Context context = null;
	    
	  public TabStatePagerAdapter(Context context, FragmentManager fm, ArrayList<TabInfo> tabs) {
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
	    public Object instantiateItem(ViewGroup container, int position) {
	        // A fragment rebuilt from saved state can differ from what getItem built, so the
	        // TabInfo is updated with the one returned here.
	        Fragment fragment = (Fragment) super.instantiateItem(container, position);  
	        tabs.get(position).fragment = fragment;
	        return fragment;
	    }
	    
	    @Override  
	    public int getItemPosition(Object object) {  
	        // Makes notifyDataSetChanged rebuild every page.
	        return FragmentStatePagerAdapter.POSITION_NONE;  
	    }  		
}
