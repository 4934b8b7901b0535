/*
 * Adds drag-to-reorder to AddGridView. A long press starts a drag only when the adapter is an
 * editable BaseDynamicGridAdapter and the press is on a data item. dragPosition then holds the
 * dragged item's current adapter position. While a drag is on, onTouchEvent takes all touches:
 * each move over another data item reorders the adapter, reports the old and new positions, and
 * follows the item to its new place; lifting or cancelling ends the drag. Fading is redone after
 * each step so the half-transparent child is always the dragged one.
 */
package g.api.views.dynamicgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import g.api.views.gridview.AddGridView;

/**
 * Full-height grid whose items, while its BaseDynamicGridAdapter is editable, can be dragged into
 * another order: a long press on an item picks it up, moving over another item moves it there.
 */
public class DynamicAddGridView extends AddGridView {

    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    private OnDragListener onDragListener;
    private int dragPosition = INVALID_POSITION;

    public DynamicAddGridView(Context context) {
        super(context);
        init();
    }

    public DynamicAddGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                BaseDynamicGridAdapter<?> adapter = getDynamicAdapter();
                // Positions at or past the data count are not data items, so they are refused.
                if (adapter == null || !adapter.isEditable() || position >= adapter.getDataCount()) {
                    return false;
                }
                dragPosition = position;
                markDragged();
                // Stops a scrolling parent from taking the following move events away from the
                // drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onDragListener != null) {
                    onDragListener.onDragStarted(position);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    /**
     * A BaseDynamicGridAdapter also sets the number of columns.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof BaseDynamicGridAdapter) {
            setNumColumns(((BaseDynamicGridAdapter<?>) adapter).getColumnCount());
        }
    }

    private BaseDynamicGridAdapter<?> getDynamicAdapter() {
        return getAdapter() instanceof BaseDynamicGridAdapter ? (BaseDynamicGridAdapter<?>) getAdapter() : null;
    }

    /**
     * Fades the item being dragged.
     */
    private void markDragged() {
        for (int i = 0; i < getChildCount(); i++) {
            // Children are only the visible cells, so first visible position plus child index
            // gives the adapter position; first visible 6 and child 2 is position 8. With no drag
            // every child returns to full opacity.
            getChildAt(i).setAlpha(getFirstVisiblePosition() + i == dragPosition ? 0.5f : 1f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) ev.getX(), (int) ev.getY());
                BaseDynamicGridAdapter<?> adapter = getDynamicAdapter();
                // Ignores gaps between cells, the dragged item's own cell and cells past the data.
                if (adapter != null && target != INVALID_POSITION && target != dragPosition
                        && target < adapter.getDataCount()) {
                    adapter.reorderItems(dragPosition, target);
                    if (onDragListener != null) {
                        onDragListener.onDragPositionsChanged(dragPosition, target);
                    }
                    // After the reorder the item sits at target, so the next move is measured from
                    // there.
                    dragPosition = target;
                    markDragged();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                markDragged();
                break;
            default:
                break;
        }
        // Every event during a drag is consumed, so the grid neither scrolls nor clicks.
        return true;
    }
}
