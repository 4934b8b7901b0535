/*
 * Extends ListView with a sideways swipe gesture handled across three touch hooks.
 * dispatchTouchEvent picks the touched row at each down, and may close the open row and swallow
 * the gesture. Once the finger passes the touch slop, onInterceptTouchEvent and onTouchEvent
 * decide whether the gesture is a swipe or a scroll; a swipe moves the row's offset and ends with
 * release. setAdapter wraps the caller's adapter so that every row is a SwipeMenuLayout, and rows
 * call back into onMenuItemClick when a button is tapped. openRow is the one row left open between
 * gestures.
 */
package g.api.views.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows swipe left to show a menu of buttons (made per row by the SwipeMenuCreator);
 * a tap on a button reports the row's adapter position. One row is open at a time; a touch
 * anywhere else closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * position is the adapter position (header views not counted); return true to keep the
         * menu open.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Movement in pixels below which a gesture is still undecided.
     */
    private final int touchSlop;
    private float downX, downY;
    /**
     * The touched row's offset at the down, so a drag on an open row continues from where the row
     * stands.
     */
    private int startOffset;
    /**
     * NONE until the gesture is decided, then SWIPE or SCROLL for the rest of it; reset at each
     * down and after a swipe ends.
     */
    private int touchState = STATE_NONE;
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;
    /**
     * Set at a down that closed the open row; the list then ignores the rest of that gesture.
     */
    private boolean swallowGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The wrapper is what getAdapter returns; calling getWrappedAdapter on it reaches the
        // original adapter.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        // With no listener, the menu always closes after a tap.
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        if (!keepOpen) {
            row.close(true);
            if (row == openRow) {
                openRow = null;
            }
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        // pointToPosition counts header views, and child indices start at the first visible
        // position. Header and footer rows are not SwipeMenuLayouts and give null, so they never
        // swipe.
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            touchState = STATE_NONE;
            swallowGesture = false;
            touchRow = rowAt(ev.getX(), ev.getY());
            // The open row stays open only when the down lands on its shown menu; subtracting the
            // row's left turns list x into row x.
            if (openRow != null && !(touchRow == openRow && openRow.isOnMenu(ev.getX() - openRow.getLeft()))) {
                // a touch beside the open menu only closes it
                openRow.close(true);
                openRow = null;
                swallowGesture = true;
            }
            // With no row under the finger, later moves can't start a swipe.
            startOffset = touchRow == null ? 0 : touchRow.getOffset();
        }
        // While swallowed, the list neither scrolls nor clicks, and returning true keeps the
        // events coming here until the next down.
        return swallowGesture || super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture away from a child of the row, such as a clickable view in the content,
        // once it moves past the slop and more sideways than down.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchRow != null
                && touchState == STATE_NONE && isHorizontalMove(ev)) {
            touchState = STATE_SWIPE;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isHorizontalMove(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        // Sideways only when past the slop and larger than the vertical move; a drag with equal x
        // and y movement doesn't count as a swipe.
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && touchRow != null && touchState == STATE_NONE) {
            if (isHorizontalMove(ev)) {
                touchState = STATE_SWIPE;
                // the list drops its press and tap for this gesture
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            } else if (Math.abs(ev.getY() - downY) > touchSlop) {
                // Once vertical, the gesture stays a scroll even if it later turns sideways.
                touchState = STATE_SCROLL;
            }
        }
        if (touchState != STATE_SWIPE) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Moving left raises the offset: from startOffset 0, a finger 80 pixels left of its
            // down gives 80, and setOffset clamps it to the menu width. Dragging an open 240-pixel
            // row right by 100 gives 140.
            touchRow.setOffset(startOffset + (int) (downX - ev.getX()));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // release decides open or closed, and a row that stays open becomes the open row; any
            // other open row was already closed at the down.
            openRow = touchRow.release() ? touchRow : null;
            touchState = STATE_NONE;
        }
        // Every event of a swipe is consumed here, so the list doesn't scroll under it.
        return true;
    }

    /**
     * Wraps each row of the given adapter in a SwipeMenuLayout with the menu for its view type.
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its wrapper, and its old content is passed to the wrapped
            // adapter as that adapter's convertView.
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView
                    : new SwipeMenuLayout(getContext(), SwipeMenuListView.this);
            row.setContentView(adapter.getView(position, row.getContentView(), parent));
            int viewType = adapter.getItemViewType(position);
            // The menu is rebuilt, and the creator called, only for a new row or for one whose
            // view type changed.
            if (row.getMenu() == null || row.getMenu().getViewType() != viewType) {
                SwipeMenu menu = new SwipeMenu(getContext(), viewType);
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row.setMenu(menu);
            }
            row.setPosition(position);
            // A reused row may have been open for another item, so it is shut without animation
            // and stops being the open row.
            row.close(false);
            if (row == openRow) {
                openRow = null;
            }
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its notifyDataSetChanged reaches
            // the list.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            // View types pass through unchanged, so the list hands back a recycled row only for an
            // item of the same type as the row's content.
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
