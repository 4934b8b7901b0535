/*
 * Builds a dialog anchored to the bottom of the screen, with one button row per string, an
 * optional title and a cancel button. Builder holds styling defaults and the click listener. The
 * constructor inflates the layout, sizes the window to a fraction of the screen width through
 * ScreenSize, and wires the cancel button. setItems is the only caller of refresh, so rows, title
 * styling and row backgrounds appear only after it runs. Item taps are passed to the
 * OnItemClickListener along with the row index.
 */
package g.api.views.bottom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import g.api.AppResources;
import g.api.tools.AppTools;

import java.util.ArrayList;
import java.util.List;

// 显示在底部的对话框
public class BottomDialog {
    /**
     * Settings read by BottomDialog. Only the listener and the outside-cancel flag have setters,
     * so every other value keeps the default assigned in this constructor.
     */
    public static class Builder {
        private Context context;
        private boolean showTitle;
        private int titleHeight;
        private String title;
        private int titleColor;
        private float titleSize;

        private OnItemClickListener listener;

        private int itemHeight;
        private float widthRatio;
        private int itemColor;
        private float itemTextSize;
        private String cancelText;
        private boolean cancelableOutside;

        public Builder(Context context){
            this.context = context;

            // 默认值
            showTitle = false;
            // Kept in dip: refresh converts it to pixels with dip2px when the title is shown.
            titleHeight = 65;
            title = "请选择";
            titleColor = context.getResources().getColor(AppResources.Color.black_light);
            // Passed to TextView.setTextSize(float), which reads it as sp, as it does
            // itemTextSize.
            titleSize = 13;

            listener = null;

            // Converted to pixels here, unlike titleHeight, so rows and the cancel button use it
            // directly as a pixel height.
            itemHeight = AppTools.dip2px(context, 45);
            widthRatio = 0.92f;
            itemColor = context.getResources().getColor(AppResources.Color.black_light);
            itemTextSize = 14;
            cancelText = "取消";
            cancelableOutside = true;
        }

        public Context getContext() {
            return context;
        }

        public boolean isShowTitle() {
            return showTitle;
        }

        public int getTitleHeight() {
            return titleHeight;
        }

        public String getTitle() {
            return title;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public float getTitleSize() {
            return titleSize;
        }

        public OnItemClickListener getListener() {
            return listener;
        }

        public Builder setListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public int getItemHeight() {
            return itemHeight;
        }

        public float getWidthRatio() {
            return widthRatio;
        }

        public int getItemColor() {
            return itemColor;
        }

        public float getItemTextSize() {
            return itemTextSize;
        }

        public String getCancelText() {
            return cancelText;
        }

        public boolean isCancelableOutside() {
            return cancelableOutside;
        }

        public Builder setCancelableOutside(boolean cancelableOutside) {
            this.cancelableOutside = cancelableOutside;
            return this;
        }
    }

    private Dialog dialog;
    /**
     * The listener is fetched from the builder at click time, so setListener still takes effect
     * after construction, while cancelableOutside is read only once below.
     */
    private Builder builder;

    // UI组件
    private View contentView;   // 主View
    private TextView titleView; // 标题
    private LinearLayout itemContainer; // 条目容器
    private Button cancelButton;    // 取消按钮

    // 传入的变量
    private ArrayList<String> items;

    // 全局变量
    private int selectedIndex;

    public BottomDialog(Builder builder) {
        this.builder = builder;
        this.dialog = new Dialog(builder.getContext(), AppResources.Style.bottomDialogStyle);

        // 从布局文件获得窗口控件
        this.contentView = View.inflate(builder.getContext(), AppResources.Layout.widget_bottom_dialog, null);
        this.dialog.setContentView(this.contentView);

        // 设置对话框的宽度
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        // Fraction of the cached screen width; for a 1080-pixel screen, 1080 * 0.92 = 993.6,
        // truncated to 993 pixels.
        param.width = (int)(ScreenSize.getInstance(builder.getContext()).getWidth() * builder.getWidthRatio());
        param.gravity = Gravity.BOTTOM;
        param.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);

        // 初始化
        this.titleView = (TextView)this.contentView.findViewById(AppResources.Id.action_dialog_title);
        this.itemContainer = (LinearLayout)this.contentView.findViewById(AppResources.Id.action_dialog_linearlayout);
        this.cancelButton = (Button)this.contentView.findViewById(AppResources.Id.action_dialog_botbtn);

        // 取消按钮
        this.cancelButton.setText(builder.getCancelText());
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; the item listener is not called for cancel.
                dialog.dismiss();
            }
        });

        // 设置点击外部能否取消对话框
        this.dialog.setCanceledOnTouchOutside(builder.isCancelableOutside());
    }

    /**
     * 得到一个按钮
     * @param name 按钮名字
     * @return Button
     */
    private Button createItemButton(String name, final int index){
        // The index stored as the tag is read back on click, so each button reports its own
        // position.
        Button button = new Button(builder.getContext());
        button.setText(name);
        button.setTag(index);

        // 设置样式
        button.setTextColor(builder.getItemColor());
        button.setTextSize(builder.getItemTextSize());

        // Full width and the pixel itemHeight; the background is chosen later by refresh, not
        // here.
        button.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                builder.getItemHeight()));

        // 点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap does nothing and selectedIndex keeps its old value; a
                // tap never dismisses the dialog.
                if(builder.getListener() != null){
                    // The tag is the Integer index, so toString then parseInt recovers it, e.g.
                    // tag 2 gives 2.
                    selectedIndex = Integer.parseInt(button.getTag().toString());
                    builder.getListener().onItemClick(button, selectedIndex);
                }
            }
        });

        return button;
    }

    /**
     * 刷新标题、取消按钮和条目
     */
    private void refresh(){
        // 设置标题
        if (this.builder.isShowTitle()) {
            this.titleView.setVisibility(View.VISIBLE);
            this.titleView.setText(this.builder.getTitle());
            this.titleView.setTextColor(this.builder.getTitleColor());
            this.titleView.setTextSize(this.builder.getTitleSize());

            // Reuses the title's existing params, cast to LinearLayout.LayoutParams, and only
            // replaces their height.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) this.titleView.getLayoutParams();
            param.height = AppTools.dip2px(this.builder.getContext(), this.builder.getTitleHeight());
            this.titleView.setLayoutParams(param);

            // 根据是否有条目选择标题背景
            if(this.items.size() != 0){
                // With rows below it the title takes the top background; with an empty list it
                // takes the single background.
                this.titleView.setBackgroundResource(AppResources.Drawable.selector_widget_actiondialog_top);
            }else{
                this.titleView.setBackgroundResource(AppResources.Drawable.selector_widget_actiondialog_single);
            }

        } else {
            this.titleView.setVisibility(View.GONE);
        }

        // 设置取消按钮样式
        this.cancelButton.setTextColor(this.builder.getItemColor());
        this.cancelButton.setTextSize(this.builder.getItemTextSize());

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                builder.getItemHeight());
        // LayoutParams margins are in pixels, so this 10 is not scaled by density.
        param.topMargin = 10;

        this.cancelButton.setLayoutParams(param);

        // 只有一个条目
        if(this.items.size() == 1){
            Button button = createItemButton(this.items.get(0), 0);

            // 判断是否有标题
            if(this.builder.isShowTitle()){
                // 底部背景
                button.setBackgroundResource(AppResources.Drawable.selector_widget_actiondialog_bottom);
            }else{
                // 单独背景
                button.setBackgroundResource(AppResources.Drawable.selector_widget_actiondialog_single);
            }

            this.itemContainer.addView(button);
        }else if(this.items.size() > 1){
            // Backgrounds follow position: with three items and no title, rows 0, 1 and 2 get top,
            // middle and bottom; with a title, rows 0 and 1 get middle and row 2 gets bottom,
            // because the title holds the top. An empty list adds no rows.
            for(int i = 0; i < this.items.size(); i++){
                Button button = createItemButton(this.items.get(i), i);

                // 判断背景用哪个
                if((! this.builder.isShowTitle()) && (i == 0)){
                    // 顶部背景
                    button.setBackgroundResource(AppResources.Drawable.selector_widget_actiondialog_top);
                }else if(i == this.items.size() - 1){
                    // 底部背景
                    button.setBackgroundResource(AppResources.Drawable.selector_widget_actiondialog_bottom);
                }else{
                    // 中间背景
                    button.setBackgroundResource(AppResources.Drawable.selector_widget_actiondialog_middle);
                }

                this.itemContainer.addView(button);
            }
        }
    }

    /**
     * 设置取消按钮是否显示
     * @param visible 如果visible=false那么就要隐藏按钮。
     */
    public void setButtonVisible(boolean visible) {
        // refresh never changes the cancel button's visibility, so this setting survives later
        // setItems calls.
        this.cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 填充条目，这个函数是可以多次调用的，得到的结果是后面调用的结果覆盖
     * @param names 需要配置的条目
     */
    public void setItems(List<String> names){
        // Removes every child after the first so repeated calls replace the rows rather than add
        // to them. A null list becomes empty, an ArrayList argument is kept as is, and any other
        // list is copied.
        int viewCount = this.itemContainer.getChildCount();
        if(viewCount > 1){
            this.itemContainer.removeViewsInLayout(1, viewCount - 1);
        }

        // 配置条目
        this.items = (names == null) ? new ArrayList<String>()
                : (names instanceof ArrayList) ? (ArrayList<String>)names : new ArrayList<String>(names);

        // 刷新视图
        this.refresh();
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Does not call refresh, so no rows appear unless setItems ran first.
        this.dialog.show();
    }

    public void dismiss(){
        // Item taps do not close the dialog on their own; this closes it from code.
        this.dialog.dismiss();
    }
}
