// Stand-in for Android-PickerView 4.x: only the members this app calls.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 用系统的 DatePickerDialog 选日期
 */
public class TimePickerView {
    private final DatePickerDialog dialog;
    private final int cancelColor;

    public TimePickerView(Context context, final OnTimeSelectListener listener, int cancelColor, String titleText,
                          Calendar date, Calendar startDate, Calendar endDate) {
        this.cancelColor = cancelColor;
        Calendar start = date != null ? date : Calendar.getInstance();
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                selected.set(year, month, dayOfMonth);
                // The DatePicker is passed as the view. In the library, the view is the one handed
                // to show(View), or null after a plain show().
                listener.onTimeSelect(selected.getTime(), view);
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(titleText);
        if (startDate != null) {
            dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
    }

    public void show() {
        dialog.show();
        if (cancelColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(cancelColor);
        }
    }
}
