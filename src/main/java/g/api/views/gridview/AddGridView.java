package g.api.views.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that measures all its rows, for use inside a scrolling parent; setNomal(true) makes it
 * measure like a plain GridView.
 */
public class AddGridView extends GridView {

    private boolean nomal = false;

    public AddGridView(Context context) {
        super(context);
    }

    public AddGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNomal(boolean nomal) {
        this.nomal = nomal;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!nomal) {
            // AT_MOST with the largest size a MeasureSpec holds lets GridView measure every row,
            // so inside a scrolling parent the height fits all items.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
