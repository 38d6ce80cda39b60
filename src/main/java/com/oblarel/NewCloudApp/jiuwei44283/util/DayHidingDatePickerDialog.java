/*
 * Shows a spinner-only DatePicker inside an AlertDialog and reports the chosen date to an
 * OnDateSetListener when the positive button is pressed. The constructor inflates the layout and
 * initialises the picker with this dialog as its change listener. It can also hide the day column
 * by reading the picker's day spinner field through reflection. The picker's year, month and day
 * are written to the instance-state Bundle and read back from it, so the selection survives the
 * dialog being recreated.
 */
package com.oblarel.NewCloudApp.jiuwei44283.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.oblarel.NewCloudApp.jiuwei44283.R;

import java.lang.reflect.Field;

public class DayHidingDatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    private final DatePicker datePicker;
    private final OnDateSetListener listener;

    /**
     * This shorter form always shows the day column.
     */
    public DayHidingDatePickerDialog(Context context, int theme,
            OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        this(context, 0, listener, year, monthOfYear, dayOfMonth, true);
    }

    public DayHidingDatePickerDialog(Context context, int theme,
            OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth, boolean showDay) {
        super(context, theme);

        this.listener = listener; // 设置日期监听者

        final Context themeContext = getContext();

        // 设置'确认'和'取消'按钮
        setButton(BUTTON_POSITIVE, "确 定", this);
        setButton(BUTTON_NEGATIVE, "取 消", this);
        setIcon(0);

        LayoutInflater inflater = (LayoutInflater) themeContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 加载DatePicker控件
        final View view = inflater.inflate(R.layout.date_picker_dialog, null);
        setView(view);
        // The inflated layout must contain a DatePicker with id datePickerStart; onDateChanged
        // also matches on this id.
        datePicker = (DatePicker) view.findViewById(R.id.datePickerStart);

        // 初始化datePicker和datePicker的监听器(以跟踪日期的改变)
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        datePicker.setCalendarViewShown(false); // 不显示日历视图

        if (!showDay) { // 隐藏'日'
            AppLog.logError("隐藏日");
            hideDaySpinner(datePicker);
        }
    }

    /**
     * Searches only the fields declared directly on the picker's runtime class for one named
     * mDaySpinner, then sets that view to GONE. Fields inherited from superclasses are not
     * searched, and if no field matches, nothing is hidden.
     */
    private void hideDaySpinner(DatePicker parent) {
        Field[] datePickerFields = parent.getClass().getDeclaredFields();
        AppLog.logError("月1：" + datePickerFields[0].getName());
        for (Field datePickerField : datePickerFields) {
            if ("mDaySpinner".equals(datePickerField.getName())) { // 找到"日"的Spinner
                AppLog.logError("月");
                // Lets get() read the field even when it is not public.
                datePickerField.setAccessible(true);
                Object dayPicker = new Object();
                try {
                    dayPicker = datePickerField.get(parent);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                ((View) dayPicker).setVisibility(View.GONE); // 隐藏
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reports the date; the negative button and any other button just
        // let the dialog close.
        switch (which) {
            case BUTTON_POSITIVE:
                notifyDateSet();
                break;
            case BUTTON_NEGATIVE:
                break;
            default:
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        switch (view.getId()) {
            case R.id.datePickerStart:
                // Re-initialises the picker with the changed date and keeps this dialog registered
                // as its listener.
                datePicker.init(year, month, day, this);
                break;
        }
    }

    private void notifyDateSet() {
        if (listener != null) {
            // Clears focus first so that a value still being edited in a spinner is taken into the
            // picker before year, month and day are read.
            datePicker.clearFocus();
            listener.onDateSet(datePicker, datePicker.getYear(),
                    datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Bundle onSaveInstanceState() {
        // The keys written here must match those read in onRestoreInstanceState; the month is
        // stored zero-based as DatePicker returns it.
        Bundle state = super.onSaveInstanceState();
        // Save the current start date
        state.putInt("start_year", datePicker.getYear());
        state.putInt("start_month", datePicker.getMonth());
        state.putInt("start_day", datePicker.getDayOfMonth());
        return state;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as 0, so a Bundle without these entries initialises the picker to
        // year 0, month 0, day 0.
        int startYear = savedInstanceState.getInt("start_year");
        int startMonth = savedInstanceState.getInt("start_month");
        int startDay = savedInstanceState.getInt("start_day");

        // Restore the start date info
        datePicker.init(startYear, startMonth, startDay, this);
    }
}
