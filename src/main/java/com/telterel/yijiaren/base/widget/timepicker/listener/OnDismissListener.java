/*
 * Callback with one method that is handed an arbitrary object on dismissal.
 */
package com.telterel.yijiaren.base.widget.timepicker.listener;

/**
 * PickerView dismiss listener
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
