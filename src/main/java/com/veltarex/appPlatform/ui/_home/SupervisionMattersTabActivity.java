/*
 * Hosts the two supervise-item tabs, each a SupervisionMattersFragment told its index through the
 * "tab_position" argument, plus a top bar whose more menu can add an item. setupChild wires the
 * bar, the page listener and the menu, then requests the user's permissions. The permission
 * callback caches them under "cache_key_hlmc_permit" and shows the more icon only when the
 * supervise module grants ADD. Page changes and an OK return from the add screen are announced to
 * the tab fragments as a broadcast carrying a tab index.
 */
package com.veltarex.appPlatform.ui._home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.veltarex.appPlatform.R;
import com.veltarex.appPlatform.dr._find.UPFind;
import com.veltarex.appPlatform.dr._home.PermissionListBean;
import com.veltarex.appPlatform.dr._home.PermitBean;
import com.veltarex.appPlatform.ui.views.TopPopMenuView;
import com.veltarex.service.util.GsonCallBack;

import api.app.AbsTabInfoFragment;
import api.app.AbsTabStateActivity;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;
import g.api.tools.cache.SharedPrefs;
import g.api.tools.ghttp.RequestParams;
import g.api.views.textview.ScrollTextView;
import api.views.viewpager.TabInfo;
import api.views.viewpager.TabTitleIndicator;
import api.views.viewpager.TabViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 督办事项
 */
public class SupervisionMattersTabActivity extends AbsTabStateActivity implements View.OnClickListener {

    /**
     * Index of the selected tab. It is -1 until supplyTabs sets 0, is then updated on each page
     * change, and is handed to the add screen.
     */
    private int tab_position = -1;
    /**
     * Tab titles; their count sets how many tabs supplyTabs creates.
     */
    private String[] publishTitle = {"进行中","全部"};
    private ImageView ivTopBack;
	private ScrollTextView tvTopTitle;
	private ImageView ivTopMore;
    private TopPopMenuView mPopMenuView;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// A broadcast follows only an OK result for request 1146, the add screen started from the
    	// menu, that carries a "tab_position" extra. It uses the index the add screen returned.
    	if(resultCode!=RESULT_OK){
    		return;
    	}
    	if(requestCode==1146&&data!=null&&data.getExtras()!=null&&data.getExtras().containsKey("tab_position")){
    		int position=data.getIntExtra("tab_position",0);
    		tellChildWork(position);
    	}
    }
    
    @Override
	protected void setupChild() {
    	ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
		tvTopTitle = (ScrollTextView) findViewById(R.id.tv_top_title);
		ivTopMore = (ImageView) findViewById(R.id.iv_top_more);
		tvTopTitle.setText("督办事项");
		
		ivTopBack.setOnClickListener(this);
		ivTopMore.setOnClickListener(this);
		
		setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Only selection matters here: the new index is stored and broadcast.
            @Override
            public void onPageSelected(int position) {
                tab_position=position;
                tellChildWork(tab_position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
		// The popup menu stays empty until showMorePop fills it.
		mPopMenuView = new TopPopMenuView(this, LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mPopMenuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle bundle=null;
						Intent intent=null;
						TopPopMenuView.TopMenuData data=mPopMenuView.getItem(position);
						// Items are matched by label text. Only the add label opens
						// SupervisionMattersAddFragment, carrying the current tab index, with
						// request code 1146 so onActivityResult can recognise the return.
						if(getString(R.string.add).equals(data.getMenu())){
							bundle=new Bundle();
							bundle.putInt("tab_position", tab_position);
							intent=FragmentShellActivity.createIntent(view.getContext(),SupervisionMattersAddFragment.class, bundle);
							if(intent!=null)
								startActivityForResult(intent, 1146);
						}
					}
					
				});
		
		// Requested after mPopMenuView is built, since the permission callback fills that menu.
		loadPermitData();//获取权限
    }
    
    private void loadPermitData() {
		RequestParams p = new RequestParams();
		UPFind.getInstance().getPermitList(
				this, p, new MyGsonCallBack_P(this));
	}
    
    private void showMorePop(PermissionListBean bean) {
    	// No permissions hides the more icon.
    	if(bean==null||bean.result.size()<=0){
    		ivTopMore.setVisibility(View.GONE);
    		return;
    	}
    	// Only entries for "module_common_supervise" are checked. The first of them whose operids
    	// include ADD shows the icon and a one-item add menu and stops the scan. If none
    	// qualifies, the icon keeps its layout visibility.
    	for (PermissionListBean.DataBean dataBean : bean.result) {
    		if(!"module_common_supervise".equals(dataBean.resid)){
    			continue;
    		}
			// 有添加权限时显示菜单
			if(dataBean.operids != null && dataBean.operids.contains("ADD")) {
				ivTopMore.setVisibility(View.VISIBLE);
				List<TopPopMenuView.TopMenuData> list = new ArrayList<>();
				list.add(new TopPopMenuView.TopMenuData(R.mipmap.share_ic_top_menu_tipoff,
						getString(R.string.add)));
				mPopMenuView.setDatas(list);
				return;
			}
		}
	}

    private void tellChildWork(int position) {
        // The broadcast uses AbsTabInfoFragment's class name as its action and that class's
        // TAB_POSITION_EXTRA key for the index.
        Intent intent=new Intent(AbsTabInfoFragment.class.getName());
        intent.putExtra(AbsTabInfoFragment.TAB_POSITION_EXTRA,position);
        sendBroadcast(intent);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
	protected ViewPager onSetViewPager() {
		TabViewPager p = (TabViewPager) findViewById(R.id.tab_fragment_vp);
		// Pager swiping is switched off with setCanScroll(false).
		p.setCanScroll(false);
		return p;
	}

	@Override
	protected TabTitleIndicator onSetIndicator() {
		TabTitleIndicator p = (TabTitleIndicator) findViewById(R.id.tab_title_indicator);
		p.setIndicatorStyle(getResources().getColor(R.color.c_blue),
				AppTools.dip2px(this, 2), 0,0)
				.setTextColor(
						AppTools.createColorStateList(Color.BLACK,getResources().getColor(R.color.c_blue), 
								getResources().getColor(R.color.c_blue),Color.BLACK))
				.setTextSize2(getResources().getDimension(R.dimen.f_large))
				.setSelectedTextSize(getResources().getDimension(R.dimen.f_large));
		return p;
	}

    @Override
    protected int supplyTabs(List<TabInfo> tabs) {
        Bundle bundle;
        for (int position = 0; position < publishTitle.length; position++) {
            bundle = new Bundle();
            bundle.putInt("tab_position", position);
            tabs.add(new TabInfo(position, publishTitle[position],
            		SupervisionMattersFragment.class, bundle));
        }
        // Returns 0 so the first tab opens selected; tab_position is set to match before any page
        // event arrives.
        tab_position=0;
        return tab_position;
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_back:
			finish();
			break;
		case R.id.iv_top_more:
			// Drops the menu below the more icon, raised by 8dp.
			mPopMenuView.showAsDropDown(v,0,-AppTools.dip2px(v.getContext(), 8));
			break;
		}
	}
	
	/**
	 * query permit callback
	 */
	private class MyGsonCallBack_P extends GsonCallBack<PermissionListBean> {

		public MyGsonCallBack_P(Context context) {
			super(context);
		}

		@Override
		protected void onDoSuccess(PermissionListBean bean) {
			// An empty or missing result leaves both the cache and the menu untouched; loading is
			// dismissed either way.
			if (bean.result != null && bean.result.size() != 0) {
				// Cached as the List<PermitBean> every reader of this key expects.
				List<PermitBean> permits = new ArrayList<PermitBean>();
				for (PermissionListBean.DataBean t : bean.result) {
					PermitBean mm = new PermitBean();
					mm.setResid(t.resid);
					mm.setResname(t.resname);
					mm.setRestype(t.restype);
					// operids is stored as its toString text, or as an empty string when null or
					// empty.
					mm.setOperids(t.operids != null && t.operids.size() > 0 ? t.operids.toString() : "");
					permits.add(mm);
				}
				SharedPrefs.get(SupervisionMattersTabActivity.this)
						.put("cache_key_hlmc_permit", (java.io.Serializable) permits);
				showMorePop(bean);
			}
			dismissLoading();
		}

		@Override
		public void onFailure(String errMsg) {
			super.onFailure(errMsg);
		}
	}

	@Override
	protected int onSetContentViewResId() {
		return R.layout.activity_supervision_matters;
	}

}
