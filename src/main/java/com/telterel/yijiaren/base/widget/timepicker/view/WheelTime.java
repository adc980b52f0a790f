package com.telterel.yijiaren.base.widget.timepicker.view;

import android.content.Context;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.widget.timepicker.TimePickerView;
import com.telterel.yijiaren.base.widget.timepicker.adapter.NumericWheelAdapter;
import com.telterel.yijiaren.base.widget.timepicker.listener.OnItemSelectedListener;
import com.telterel.yijiaren.base.widget.timepicker.model.OptionType;

import java.util.Calendar;
import java.util.Date;

/**
 * The year, month, day, hour and minute wheels of a time picker; the type says which are
 * shown. Years run from the start year to the end year; in the start year months begin at
 * the start month, in the end year they stop at the end month; days follow the month.
 */
public class WheelTime {

    private final View view;
    private final TimePickerView.Type type;
    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHour;
    private final WheelView wvMinute;

    private int startYear = 1900;
    private int endYear = 2100;
    /** 1-based. */
    private int startMonth = 1;
    /** 1-based. */
    private int endMonth = 12;

    public WheelTime(View view, TimePickerView.Type type) {
        this.view = view;
        this.type = type;
        wvYear = (WheelView) view.findViewById(R.id.year);
        wvMonth = (WheelView) view.findViewById(R.id.month);
        wvDay = (WheelView) view.findViewById(R.id.day);
        wvHour = (WheelView) view.findViewById(R.id.hour);
        wvMinute = (WheelView) view.findViewById(R.id.min);

        Context context = view.getContext();
        setup(wvYear, context.getString(R.string.pickerview_year));
        setup(wvMonth, context.getString(R.string.pickerview_month));
        setup(wvDay, context.getString(R.string.pickerview_day));
        setup(wvHour, context.getString(R.string.pickerview_hours));
        setup(wvMinute, context.getString(R.string.pickerview_minutes));

        boolean showYear = type == TimePickerView.Type.ALL || type == TimePickerView.Type.YEAR_MONTH_DAY
                || type == TimePickerView.Type.YEAR_MONTH;
        boolean showMonth = type != TimePickerView.Type.HOURS_MINS;
        boolean showDay = type == TimePickerView.Type.ALL || type == TimePickerView.Type.YEAR_MONTH_DAY
                || type == TimePickerView.Type.MONTH_DAY_HOUR_MIN;
        boolean showTime = type == TimePickerView.Type.ALL || type == TimePickerView.Type.HOURS_MINS
                || type == TimePickerView.Type.MONTH_DAY_HOUR_MIN;
        wvYear.setVisibility(showYear ? View.VISIBLE : View.GONE);
        wvMonth.setVisibility(showMonth ? View.VISIBLE : View.GONE);
        wvDay.setVisibility(showDay ? View.VISIBLE : View.GONE);
        wvHour.setVisibility(showTime ? View.VISIBLE : View.GONE);
        wvMinute.setVisibility(showTime ? View.VISIBLE : View.GONE);

        wvHour.setAdapter(new NumericWheelAdapter(0, 23));
        wvMinute.setAdapter(new NumericWheelAdapter(0, 59));

        wvYear.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateMonths(getYear(), getMonth());
            }
        });
        wvMonth.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays(getYear(), getMonth(), getDay());
            }
        });
    }

    private static void setup(WheelView wv, String label) {
        wv.setType(OptionType.TimeType);
        wv.setLabel(label);
    }

    public View getView() {
        return view;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = Math.max(1, Math.min(12, startMonth));
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = Math.max(1, Math.min(12, endMonth));
    }

    /**
     * Shows the given time (month 1-based), moved into the allowed range.
     */
    public void setPicker(int year, int month, int day, int hour, int minute) {
        int end = Math.max(startYear, endYear);
        year = Math.max(startYear, Math.min(end, year));
        wvYear.setAdapter(new NumericWheelAdapter(startYear, end));
        wvYear.setCurrentItem(year - startYear);
        updateMonths(year, month);
        updateDays(year, getMonth(), day);
        wvHour.setCurrentItem(hour);
        wvMinute.setCurrentItem(minute);
    }

    /**
     * Shows the time now on the wheels again, moved into the allowed range (after the range
     * changed).
     */
    public void refresh() {
        Calendar c = Calendar.getInstance();
        c.setTime(getTime());
        setPicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        wvYear.setCyclic(cyclic);
        wvMonth.setCyclic(cyclic);
        wvDay.setCyclic(cyclic);
        wvHour.setCyclic(cyclic);
        wvMinute.setCyclic(cyclic);
    }

    private int minMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private int maxMonth(int year) {
        int max = year == endYear ? endMonth : 12;
        return Math.max(minMonth(year), max);
    }

    private void updateMonths(int year, int month) {
        int min = minMonth(year);
        int max = maxMonth(year);
        month = Math.max(min, Math.min(max, month));
        wvMonth.setAdapter(new NumericWheelAdapter(min, max));
        wvMonth.setCurrentItem(month - min);
        updateDays(year, month, getDay());
    }

    private void updateDays(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(1, Math.min(max, day));
        wvDay.setAdapter(new NumericWheelAdapter(1, max));
        wvDay.setCurrentItem(day - 1);
    }

    private int value(WheelView wv, int fallback) {
        if (wv.getAdapter() == null) {
            return fallback;
        }
        Object v = wv.getAdapter().getItem(wv.getCurrentItem());
        return v instanceof Integer ? (Integer) v : fallback;
    }

    private int getYear() {
        return value(wvYear, startYear);
    }

    private int getMonth() {
        return value(wvMonth, 1);
    }

    private int getDay() {
        return value(wvDay, 1);
    }

    /**
     * The chosen time. Year and month pickers give the first day of the month; pickers without
     * hours and minutes give 00:00; hidden year, month and day keep the time last set.
     */
    public Date getTime() {
        boolean showTime = wvHour.getVisibility() == View.VISIBLE;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(getYear(), getMonth() - 1, type == TimePickerView.Type.YEAR_MONTH ? 1 : getDay(),
                showTime ? value(wvHour, 0) : 0, showTime ? value(wvMinute, 0) : 0, 0);
        return c.getTime();
    }
}
