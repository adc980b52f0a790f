package com.telterel.yijiaren.base.widget.timepicker;

import android.content.Context;
import android.view.View;

import com.telterel.yijiaren.R;
import com.telterel.yijiaren.base.widget.timepicker.view.BasePickerView;
import com.telterel.yijiaren.base.widget.timepicker.view.WheelTime;

import java.util.Calendar;
import java.util.Date;

/**
 * A date / time picker (layout pickerview_time), sliding up from the bottom of the activity.
 * The type says which wheels it has. Confirm hands the chosen time to the
 * {@link OnTimeSelectListener} and closes it; cancel only closes it.
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {

    /**
     * Which wheels the picker has.
     */
    public enum Type {
        /** year, month, day, hour, minute */
        ALL,
        /** year, month, day */
        YEAR_MONTH_DAY,
        /** hour, minute */
        HOURS_MINS,
        /** month, day, hour, minute */
        MONTH_DAY_HOUR_MIN,
        /** year, month */
        YEAR_MONTH
    }

    /**
     * Receives the chosen time.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;

    public TimePickerView(Context context, Type type) {
        super(context, R.layout.pickerview_time);
        btnSubmit.setOnClickListener(this);
        wheelTime = new WheelTime(contentContainer.findViewById(R.id.timepicker), type);
        setTime(null);
    }

    /**
     * The years offered, both included. The choice shown moves into the new range.
     */
    public void setRange(int startYear, int endYear) {
        wheelTime.setStartYear(startYear);
        wheelTime.setEndYear(endYear);
        wheelTime.refresh();
    }

    /**
     * The first month (1-12) offered in the start year.
     */
    public void setStartMonth(int startMonth) {
        wheelTime.setStartMonth(startMonth);
        wheelTime.refresh();
    }

    /**
     * The last month (1-12) offered in the end year.
     */
    public void setEndMonth(int endMonth) {
        wheelTime.setEndMonth(endMonth);
        wheelTime.refresh();
    }

    /**
     * Shows the given time on the wheels (now when null), moved into the range.
     */
    public void setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmit) {
            if (timeSelectListener != null) {
                timeSelectListener.onTimeSelect(wheelTime.getTime());
            }
            dismiss();
        }
    }
}
