/*
 * Stand-in for YearMonthPickerDialog of the twinkle94 month-year-picker library, which no registry
 * serves. A plain dialog with a month picker and a year picker, opening on the current month; OK
 * hands the chosen year and month (0-11, as Calendar.MONTH counts) to the listener, Cancel closes
 * it. Only the members the app calls.
 */
package com.twinkle94.monthyearpicker.picker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

/**
 * Builds the AlertDialog once in the constructor, with the two pickers side by side at equal
 * width; show only displays it, and the picker values are read only when OK is pressed.
 */
public class YearMonthPickerDialog {

    private static final int YEARS_EACH_SIDE = 50;

    public interface OnDateSetListener {
        void onYearMonthSet(int year, int month);
    }

    private final AlertDialog dialog;

    public YearMonthPickerDialog(Context context, final OnDateSetListener listener) {
        Calendar now = Calendar.getInstance();

        final NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(Arrays.copyOf(DateFormatSymbols.getInstance().getMonths(), 12));
        monthPicker.setValue(now.get(Calendar.MONTH));
        monthPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        final NumberPicker yearPicker = new NumberPicker(context);
        int year = now.get(Calendar.YEAR);
        yearPicker.setMinValue(year - YEARS_EACH_SIDE);
        yearPicker.setMaxValue(year + YEARS_EACH_SIDE);
        yearPicker.setValue(year);
        yearPicker.setWrapSelectorWheel(false);
        yearPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        pickers.addView(monthPicker, half);
        pickers.addView(yearPicker, new LinearLayout.LayoutParams(half));

        dialog = new AlertDialog.Builder(context)
                .setTitle("Select month")
                .setView(pickers)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onYearMonthSet(yearPicker.getValue(), monthPicker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
