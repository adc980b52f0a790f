/*
 * Callback that receives the integer index of the item just selected.
 */
package com.telterel.yijiaren.base.widget.timepicker.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
