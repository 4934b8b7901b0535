/*
 * Shows an AlertDialog with a date picker and a 24-hour time picker, and reports the chosen moment
 * to the fragment that created it. The fragment supplies the context and must implement Callback2,
 * which receives the result or the cancel. show inflates a new view, narrows the time picker's
 * number wheels and attaches the buttons. On confirm, the picker values are copied into fields and
 * assembled into a Calendar.
 */
package g.api.views.datetime;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import g.api.AppResources;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePickerDialog {
    // 日期和时间选择对话框的回调
    public interface Callback2 {
        void positiveListener(Calendar selectedDateTime);
        void negativeListener();
    }

    // 确定时读取哪些字段
    private static final int MODE_TIMEONLY = 0;
    private static final int MODE_DATEONLY = 1;
    private static final int MODE_DATETIME = 2;

    private Context context;
    private Callback2 listener;
    /**
     * show sets this to MODE_DATETIME before wiring the buttons, so the confirm handler reads both
     * pickers.
     */
    private int mode = 0;
    private AlertDialog.Builder alertBuilder;

    private TimePicker timePicker;
    private DatePicker datePicker;

    private int year, month, day, hour, minute;

    // 使用 Fragment 来初始化
    public DateTimePickerDialog(Fragment fragment) {
        context = fragment.getContext();
        // Throws ClassCastException if the fragment does not implement Callback2.
        listener = (DateTimePickerDialog.Callback2) fragment;
    }

    // 创建自定义视图
    private View createView() {
        View view = LayoutInflater.from(context).inflate(AppResources.Layout.dateandtimepicker_layout, null);

        timePicker = view.findViewById(AppResources.Id.dateAndTimePicker_timePicker);
        datePicker = view.findViewById(AppResources.Id.dateAndTimePicker_datePicker);

        // Only the time picker's wheels are restyled; the date picker keeps its default look.
        timePicker.setIs24HourView(true);
        styleAllPickers(timePicker);

        return view;
    }

    // 设置按钮和自定义视图
    private void setupButtons(View view) {
        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 得到选中时间
                if (mode == MODE_TIMEONLY) {
                    readTime();
                } else if (mode == MODE_DATEONLY) {
                    readDate();
                } else if (mode == MODE_DATETIME) {
                    readDate();
                    readTime();
                }

                // 构建时间
                Calendar selectedTime = Calendar.getInstance();
                selectedTime.set(Calendar.YEAR, year);
                selectedTime.set(Calendar.MONTH, month);
                selectedTime.set(Calendar.DAY_OF_MONTH, day);

                selectedTime.set(Calendar.HOUR_OF_DAY, hour);
                selectedTime.set(Calendar.MINUTE, minute);
                // Calendar.getInstance starts at the current time, so seconds and milliseconds are
                // cleared to leave minute precision.
                selectedTime.set(Calendar.SECOND, 0);
                selectedTime.set(Calendar.MILLISECOND, 0);

                listener.positiveListener(selectedTime);
            }
        });

        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.negativeListener();
                dialog.dismiss();
            }
        });

        alertBuilder.setView(view);
    }

    public void show(){
        mode = MODE_DATETIME;
        View view = createView();

        // A new builder on each call, so each show creates a separate dialog with new picker
        // views.
        alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle("选择时间");
        setupButtons(view);

        alertBuilder.show();
    }

    // 设置 NumberPicker 的宽度和左右边距
    private void stylePicker(NumberPicker numberPicker){
        // Width 120 and margins 10 are raw pixels, and these params replace each wheel's existing
        // ones.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(120, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout.setMargins(10, 0, 10, 0);

        numberPicker.setLayoutParams(layout);
    }

    private void styleAllPickers(FrameLayout timePicker){
        for(NumberPicker pickers : findNumberPickers(timePicker)){
            stylePicker(pickers);
        }
    }

    /**
     * Walks children in order and collects direct NumberPicker children, but the first
     * LinearLayout child that yields any pickers returns its list at once and drops earlier finds;
     * e.g. [picker A, LinearLayout holding B and C, picker D] gives [B, C].
     */
    private List<NumberPicker> findNumberPickers(ViewGroup group){
        // 类型检测，避免ClassCastException
        List<NumberPicker> npList = new ArrayList<>();
        if(group != null){
            for(int i = 0; i < group.getChildCount(); i++){
                View child = group.getChildAt(i);
                if(child instanceof NumberPicker){
                    npList.add((NumberPicker)child);
                } else if(child instanceof LinearLayout){
                    // 找到对应的NumberPicker
                    List<NumberPicker> result = findNumberPickers((ViewGroup)child);
                    if(result.size() > 0){
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * 读取日期选择器的日期
     */
    private void readDate() {
        // getMonth is zero-based (January is 0), the same base Calendar.MONTH uses, so no
        // adjustment is needed.
        year = datePicker.getYear();
        month = datePicker.getMonth();
        day = datePicker.getDayOfMonth();
    }

    /**
     * 读取时间选择窗的时间
     */
    private void readTime() {
        // getCurrentHour returns 0 to 23, which matches HOUR_OF_DAY.
        hour = timePicker.getCurrentHour();
        minute = timePicker.getCurrentMinute();
    }
}
