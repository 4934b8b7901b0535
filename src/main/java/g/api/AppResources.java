/*
 * Maps the g.api names onto ids generated in com.veltarex.appPlatform.R, grouped by resource kind
 * in nested classes. Each field holds the R field of the same name.
 */
package g.api;

import com.veltarex.appPlatform.R;

/**
 * The app's resources as the g.api toolkit names them.
 */
public final class AppResources {

    /**
     * Private, so the class holds only constants and is never instantiated.
     */
    private AppResources() {
    }

    public static final class Layout {
        /**
         * Layout ids taken from the app platform's R.
         */
        public static final int widget_bottom_dialog = R.layout.widget_bottom_dialog;
        public static final int dateandtimepicker_layout = R.layout.dateandtimepicker_layout;
    }

    public static final class Id {
        public static final int action_dialog_title = R.id.action_dialog_title;
        public static final int action_dialog_linearlayout = R.id.action_dialog_linearlayout;
        public static final int action_dialog_botbtn = R.id.action_dialog_botbtn;
        public static final int dateAndTimePicker_timePicker = R.id.dateAndTimePicker_timePicker;
        public static final int dateAndTimePicker_datePicker = R.id.dateAndTimePicker_datePicker;
    }

    public static final class Style {
        public static final int bottomDialogStyle = R.style.bottomDialogStyle;
        public static final int SwipeBackLayout = R.style.SwipeBackLayout;
    }

    public static final class Color {
        public static final int black_light = R.color.black_light;
    }

    public static final class Drawable {
        /**
         * Drawable ids, each copied from the same-named R.drawable field.
         */
        public static final int selector_widget_actiondialog_top = R.drawable.selector_widget_actiondialog_top;
        public static final int selector_widget_actiondialog_middle = R.drawable.selector_widget_actiondialog_middle;
        public static final int selector_widget_actiondialog_bottom = R.drawable.selector_widget_actiondialog_bottom;
        public static final int selector_widget_actiondialog_single = R.drawable.selector_widget_actiondialog_single;
    }
}
