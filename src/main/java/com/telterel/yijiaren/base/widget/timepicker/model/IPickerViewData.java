package com.telterel.yijiaren.base.widget.timepicker.model;

/**
 * <p/>
 * Implemented by custom data objects to supply the text shown in the picker.
 */
public interface IPickerViewData {
    /**
     * The string returned here is the text the picker shows for this object.
     */
    String getPickerViewText();
}
