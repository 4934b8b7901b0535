package g.api.views.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that measures all its rows, for use inside a scrolling parent or a popup; setNomal(true)
 * makes it measure like a plain ListView.
 */
public class AddListView extends ListView {

    private boolean nomal = false;

    public AddListView(Context context) {
        super(context);
    }

    public AddListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNomal(boolean nomal) {
        this.nomal = nomal;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!nomal) {
            // AT_MOST with the largest size a MeasureSpec holds lets ListView measure every row,
            // so inside a scrolling parent the height fits all items.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
