/*
 * Activity base that hosts tab fragments in a ViewPager with a title indicator. In onCreate it
 * sets the subclass's layout, then initViews asks for the tab list, initial tab, pager and
 * indicator and wires them to the adapter. After that, setupChild runs and the page margin and its
 * drawable are applied. Page events move the indicator, keep mCurrentTab and mLastTab up to date,
 * and are then forwarded to an optional external listener.
 */
package api.app;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import api.views.viewpager.TabInfo;
import api.views.viewpager.TabPagerAdapter;
import api.views.viewpager.TabTitleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 具有标签指示器的fragment容器
 * */
public abstract class AbsTabStateActivity extends AbsBaseActivity implements
		ViewPager.OnPageChangeListener {

	protected ViewPager mPager;
	protected TabTitleIndicator mIndicator; // 指示器
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onChangeListener)
	{
		this.onPageChangeListener = onChangeListener;
	}
	
	public TabTitleIndicator getIndicator()
	{
		return mIndicator;
	}

	/**
	 * mCurrentTab is the selected page, and mLastTab is the page where scrolling last settled, so
	 * the two differ during a swipe.
	 */
	protected int mCurrentTab = 0;
	protected int mLastTab = -1;

	/** 存放所有的 活动和布局参数 */
	protected ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

	protected TabPagerAdapter myAdapter = null;

	private static final String TAG = "DxFragmentActivity";
	public static final String EXTRA_TAB = "tab";
	public static final String EXTRA_QUIT = "extra.quit";
	
	private ViewPager.OnPageChangeListener onPageChangeListener;

	/**
	 * 填充tabs数组，返回初始选中的tab位置
	 * */
	protected abstract int supplyTabs(List<TabInfo> tabs);

	/**
	 * 设置Activity的布局
	 */
	protected abstract int onSetContentViewResId();

	/**
	 * 设置ViewPager
	 */
	protected abstract ViewPager onSetViewPager();

	/**
	 * 设置indicator
	 */
	protected abstract TabTitleIndicator onSetIndicator();
	
	/**
	 * 子控件之间的间距
	 */
	protected int onSetPageMargin()
	{
		return 0;
	};
	
	/**
	 * 填充子控件间距颜色
	 */
	protected Drawable onSetPageMarginDrawable()
	{
		return new ColorDrawable(0);
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(onSetContentViewResId());
		initViews();
		// Runs after initViews, so mPager, mIndicator and myAdapter are already set when
		// subclasses use them.
		setupChild();
		mPager.setPageMargin(onSetPageMargin());
		mPager.setPageMarginDrawable(onSetPageMarginDrawable());
	}

	/**
	 * 开发者在最后干活
	 */
	protected void setupChild() {

	}

	@Override
	protected void onDestroy() {

		mTabs.clear();
		mTabs = null;
		myAdapter.notifyDataSetChanged();
		myAdapter = null;
		mPager.setAdapter(null);
		mPager = null;
		mIndicator = null;

		super.onDestroy();
	}

	private final void initViews() {

		mCurrentTab = this.supplyTabs(mTabs);

		Intent intent = getIntent();
		if (intent != null) {
			// An EXTRA_TAB value in the launching intent overrides the position returned by
			// supplyTabs.
			mCurrentTab = intent.getIntExtra(EXTRA_TAB, mCurrentTab);
		}

		myAdapter = new TabPagerAdapter(this, this.getSupportFragmentManager(),
				mTabs);
		mPager = onSetViewPager();
		mPager.setAdapter(myAdapter);
		mPager.setOnPageChangeListener(this);
		// The offscreen limit equals the tab count, so every page stays alive once it has been
		// created.
		mPager.setOffscreenPageLimit(mTabs.size());

		mIndicator = onSetIndicator();
		mIndicator.setup(mCurrentTab, mTabs, mPager);

		mPager.setCurrentItem(mCurrentTab);

		// Both trackers start equal, so no tab change is pending before the first swipe.
		mLastTab = mCurrentTab;
	}

	public void addTabInfo(TabInfo tabInfo) {
		mTabs.add(tabInfo);
		// myAdapter exists only after initViews, so tabs can be added only once onCreate has run.
		myAdapter.notifyDataSetChanged();
	}

	public void addTabInfos(ArrayList<TabInfo> tabInfoLists) {
		mTabs.addAll(tabInfoLists);
		myAdapter.notifyDataSetChanged();
	}

	protected TabInfo getFragmentById(int id) {
		if (mTabs == null) {
			return null;
		}

		int nums = mTabs.size();
		for (int i = 0; i < nums; ++i) {
			TabInfo tabInfo = mTabs.get(i);
			if (tabInfo.getId() == id) {
				return tabInfo;
			}
		}

		return null;
	}

	public void navigate(int styleId) {
		int i = 0;
		for (int count = mTabs.size(); i < count; ++i) {
			// The loop does not stop at a match, so if several tabs share the id the last one is
			// shown, and with no match the page stays.
			if (mTabs.get(i).getId() == styleId)
				mPager.setCurrentItem(i);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back always finishes directly, so a listener set through
		// setActivityOnBackPressedListener is never consulted here.
		finish();
	}

	@Override
	public void onPageScrolled(int position, float posOffset, int posOffsetPx) {

		// Pixel offset from the first page is (width + margin) * position + posOffsetPx; width
		// 1080, margin 0, position 2 and offset 300 give 2460.
		mIndicator
				.setScrollOffset((mPager.getWidth() + mPager.getPageMargin())
						* position + posOffsetPx);
		
		if (onPageChangeListener != null)
		{
			this.onPageChangeListener.onPageScrolled(position, posOffset, posOffsetPx);
		}
	}

	@Override
	public void onPageSelected(int position) {

		mIndicator.selectTab(position);
		this.mCurrentTab = position;
		
		if (onPageChangeListener != null)
		{
			this.onPageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// mLastTab catches up only when scrolling settles, not on each page selection.
			mLastTab = mCurrentTab;
		}
		if (onPageChangeListener != null)
		{
			this.onPageChangeListener.onPageScrollStateChanged(state);
		}
	}

}
