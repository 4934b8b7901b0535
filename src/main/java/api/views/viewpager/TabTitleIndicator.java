/*
 * Draws a row of equal-width tab titles for a ViewPager, with a filled bar under the selected tab
 * that slides with the pager's scroll offset. setup rebuilds one TextView per TabInfo and binds
 * the pager. A click, focus change or selectTab then goes through setCurrentTab, which moves the
 * selected state and text size and sets the pager's page. Styling setters must run before setup to
 * affect the created tabs.
 */
package api.views.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class TabTitleIndicator extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private Context			context;
    private Paint			indicatorPaint;
    private Paint			linePaint;
    private ViewPager		viewPager;
    private boolean			initialized	= false;
    private int				scrollOffset = 0;
    private Path			indicatorPath = new Path();
    private float			indicatorHeight	= 10.0f;
    /**
     * Used by onDraw as the gap between the bar's bottom and the view's bottom, not only as a line
     * width.
     */
    private float			strokeWidth	= 4.0f;
    private float			indicatorInset	= 0.0f;
    private List<TabInfo> tabs;
    private int				currentTab = 0;

    private ColorStateList textColor;
    private float textSize;
    private float selectedTextSize;
    
    /**
     * Tab view ids are this base plus the tab index, which onClick subtracts to get the index
     * back.
     */
    private final int idBase = 0xffff00;
    private boolean changeOnClick = true;
    private int nextViewId = 0;
    private int tabWidth = 0;
    private int tabCount = 0;
    
    public TabTitleIndicator(Context context) {
        super(context);
        init(context);
    }

    public TabTitleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabTitleIndicator setTextColor(ColorStateList textColor) {
		this.textColor = textColor;
		return this;
	}

	/**
	 * Size in pixels for unselected tabs, applied by addTab and updateTabTextSize; zero or less
	 * keeps the default.
	 */
	public TabTitleIndicator setTextSize2(float textSize) {
		this.textSize = textSize;
		return this;
	}
	
	public TabTitleIndicator setSelectedTextSize(float textSize) {
		this.selectedTextSize = textSize;
		return this;
	}


	/**
	 * The indicatorWidth argument becomes strokeWidth, and both paints are rebuilt with the given
	 * color.
	 */
	public TabTitleIndicator setIndicatorStyle(int indicatorColor, float indicatorHeight,
                                     float indicatorWidth,
                                     float indicatorInset) {
        	this.strokeWidth = indicatorWidth;
        	this.indicatorHeight = indicatorHeight;
        	this.indicatorInset = indicatorInset;
        	
        	initPaints(strokeWidth,indicatorColor);
        	return this;
    }

    private void init(Context context) {
    	this.setFocusable(true);
        this.setOnFocusChangeListener(this);
        // LinearLayout skips onDraw unless told otherwise, and the bar is drawn there.
        this.setWillNotDraw(false);

        this.context=context;

        initPaints(4.0f, 0xffFFC445);
    }

	private void initPaints(float strokewidth, int color) {
		linePaint = new Paint();
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(strokewidth);
        linePaint.setColor(color);

        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        indicatorPaint.setColor(color);
	}

	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float offset = 0;

        if(tabCount != 0){
            // Integer division: a width of 1003 over 4 tabs gives 250.
            tabWidth = getWidth()/tabCount;
            int item = currentTab;
            // Subtracting the selected page's own scroll start leaves the distance dragged past
            // it, scaled to tab widths. For example, width 1000, no margin, 4 tabs, tab 1 and
            // scrollOffset 1500 give (1500 - 1000) / 4 = 125, half a tab right; the division is on
            // ints.
            offset = (scrollOffset - item * (getWidth()+viewPager.getPageMargin())) / tabCount;
        } else {
            tabWidth = getWidth();
            offset = scrollOffset;
        }

        //指示条区域
        Path path = indicatorPath;
        path.rewind();
        float left = currentTab * tabWidth + 0 + offset + indicatorInset;
        float right = (currentTab + 1) * tabWidth - 0 + offset - indicatorInset;
        // With height 100, strokeWidth 4 and indicatorHeight 10, the bar spans 86 to 96 before the
        // one-pixel shift below.
        float top = getHeight() - strokeWidth - indicatorHeight;
        float bottom = getHeight() - strokeWidth;

        path.moveTo(left, top + 1);
        path.lineTo(right, top + 1);
        path.lineTo(right, bottom + 1);
        path.lineTo(left, bottom + 1);
        path.close();
        canvas.drawPath(path, indicatorPaint);
    }

	private String getTabTitle(int index) {
    	String title = "title " + index;

    	// Falls back to a numbered placeholder when the list is null or shorter than index.
    	if (this.tabs != null && this.tabs.size() > index) {
    		title = this.tabs.get(index).getTitle();
		}

    	return title;
	}

	/**
	 * Taken in the pager's scroll units, one page being width plus page margin, as onDraw divides
	 * it that way.
	 */
	public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
        invalidate();
    }

    public synchronized void selectTab(int tab) {
        if(currentTab == tab){
            return;
        }

        setCurrentTab(tab);
        invalidate();
    }

	public void setup(int page, List<TabInfo> tabs, ViewPager viewPager) {
		// Resets state first so a second setup does not keep old children or ids.
		removeAllViews();
		// The new tabs are numbered from zero, as onClick and setCurrentTab expect.
		nextViewId = 0;
		currentTab = 0;
    	this.viewPager = viewPager;
    	this.tabs = tabs;
		this.tabCount = tabs.size();
    	for (int i = 0; i < tabCount; i++) {
			addTab(i, this.getTabTitle(i));
		}
    	// A page of 0 still marks tab 0 selected, since setCurrentTab does not skip equal indexes.
    	setCurrentTab(page);
		invalidate();
	}
    
	protected void addTab(int index, String tabTitle) {
		TextView tabView = new TextView(this.context);
		tabView.setGravity(Gravity.CENTER);
		if (textColor != null) {
			tabView.setTextColor(textColor);
		}
		if (textSize > 0) {
			tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}			
		tabView.setText(tabTitle);
		tabView.setId(idBase + nextViewId++);
		tabView.setOnClickListener(this);
		// Zero width with weight 1 splits the row evenly, matching the tabWidth used in onDraw.
		LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		lp.weight = 1;
		lp.gravity = Gravity.CENTER;
		tabView.setLayoutParams(lp);
		
		addView(tabView);
	}

    public void setDisplayedPage(int currentTab) {
        // Changes only the field: no child selection, pager move or redraw happens.
        this.currentTab = currentTab;
    }

    public void setChangeOnClick(boolean changeOnClick) {
        this.changeOnClick = changeOnClick;
    }

    public boolean getChangeOnClick() {
        return this.changeOnClick;
    }

    @Override public void onClick(View view) {
        setCurrentTab(view.getId() - idBase);
    }

    public int getTabCount(){
        return getChildCount();
    }
    
    public synchronized void setCurrentTab(int item){
        // Indexes outside the built children are ignored, so a stale id or page number does
        // nothing.
        if (item < 0 || item >= getTabCount())
            return;
        
        View oldView = getChildAt(currentTab);
        oldView.setSelected(false);
        updateTabTextSize(oldView, false);
        currentTab = item;
        View newView = getChildAt(currentTab);
        newView.setSelected(true);
        updateTabTextSize(newView, true);
        viewPager.setCurrentItem(currentTab);
        invalidate();
    }

	private void updateTabTextSize(View view, boolean newStatus) {
		TextView tabView = (TextView)view;
		float size = newStatus ? selectedTextSize : textSize;
		// As in addTab, a size of zero or less keeps the TextView's default size.
		if (size > 0) {
			tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

    
    @Override public void onFocusChange(View view, boolean hasFocus) {
        // Focus on the indicator itself is passed down to the selected tab's view.
        if (view == this && hasFocus && getTabCount() > 0) {
            getChildAt(currentTab).requestFocus();
            return;
        }
        if (hasFocus) {
            int tabCount = getTabCount();
            for (int i = 0; i < tabCount; i++) {
                if (getChildAt(i) == view) {
                    setCurrentTab(i);
                    break;
                }
            }
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        // Before any scroll is reported, assumes the pager sits on currentTab so onDraw's offset
        // comes out 0; with tab 2, width 1000 and margin 0, scrollOffset becomes 2000.
        if(scrollOffset == 0 && currentTab != 0) {
            int item = currentTab;
            scrollOffset = item * (getWidth()+viewPager.getPageMargin());
        }
    }
    
}
