package g.api.views.bottom;

import android.widget.Button;

/**
 * index is the 0-based position in the list given to setItems.
 */
public interface OnItemClickListener {
    /**
     * 用户点击底部对话框的某个条目后，会回调这个函数
     *
     * @param btn 点击的按钮变量，可以通过btn.getText()得到按钮的名称
     * @param index 点击的是按钮编号
     */
    void onItemClick(Button btn, int index);
}
