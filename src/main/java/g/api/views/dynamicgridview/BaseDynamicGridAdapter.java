/*
 * Keeps the adapter's own copy of the items, the column count that the grid takes from it, and the
 * editable flag that DynamicAddGridView checks before allowing a drag. Every change calls
 * notifyDataSetChanged so the grid rebuilds its cells.
 */
package g.api.views.dynamicgridview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter of a DynamicAddGridView: a changeable list of items, in columnCount columns; while
 * editable its items can be dragged into another order.
 */
public abstract class BaseDynamicGridAdapter<T> extends BaseAdapter {

    protected Context context;
    private final int columnCount;
    private final List<T> items = new ArrayList<T>();
    private boolean editable = false;

    public BaseDynamicGridAdapter(Context context, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
    }

    int getColumnCount() {
        return columnCount;
    }

    public void set(List<T> items) {
        // The given list is copied, so later changes to it do not reach the adapter; null leaves
        // the adapter empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes only the first item equal to the argument.
        items.remove(item);
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return items.size();
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /**
     * Moves the item at from to the place of the item at to.
     */
    void reorderItems(int from, int to) {
        // Rotating the sublist shifts the items in between by one instead of swapping two. Example
        // with [A,B,C,D]: from 0 to 2 gives [B,C,A,D], and from 2 to 0 gives [C,A,B,D]. from equal
        // to to leaves the list as it is.
        if (from < to) {
            Collections.rotate(items.subList(from, to + 1), -1);
        } else {
            Collections.rotate(items.subList(to, from + 1), 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it is reordered.
        return position;
    }
}
