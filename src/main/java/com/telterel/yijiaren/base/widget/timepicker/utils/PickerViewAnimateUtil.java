/*
 * Maps a gravity and an in/out flag to an animation resource id, or -1 when unsupported.
 */
package com.telterel.yijiaren.base.widget.timepicker.utils;

import android.view.Gravity;

import com.telterel.yijiaren.R;

/**
 * 各种方式的动画类
 *
 */
public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 获取入场或出场动画
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only Gravity.BOTTOM is handled; every other gravity falls through.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.push_bottom_in : R.anim.push_bottom_out1;
        }
        return INVALID;
    }
}
