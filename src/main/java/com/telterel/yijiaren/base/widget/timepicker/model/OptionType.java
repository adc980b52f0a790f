/*
 * Holds one integer option code, TimeType, whose value is 1.
 */
package com.telterel.yijiaren.base.widget.timepicker.model;

public class OptionType {
    public static final int TimeType = 1;           //时间选择器

}
