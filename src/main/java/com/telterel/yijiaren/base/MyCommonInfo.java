/*
 * Shared constants and list builders for pickers: the photo-source menu, the start times from a
 * string-array resource, and for each start time the later end times ending at 24:00.
 */
package com.telterel.yijiaren.base;

import android.content.Context;

import com.telterel.yijiaren.R;

import java.util.ArrayList;
import java.util.Collections;

public class MyCommonInfo {

    // 刷新
    public static final int REFRESH = 0x00;

    /**
     * 写真の選択
     */
    public static ArrayList<String> getPhotoListMenus(Context context) {
        ArrayList<String> mList = new ArrayList<String>();
        mList.add(context.getString(R.string.take_photo));
        mList.add(context.getString(R.string.photoalbum));
        return mList;
    }




    public static ArrayList<String> getTime1(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        String[] timearray = context.getResources().getStringArray(
                R.array.deliverytime);
        Collections.addAll(list, timearray);
        return list;

    }

    /**
     * For start index j, the end list is list minus its first j+1 items, plus "24:00". Example:
     * 08:00,09:00 gives [09:00,24:00] and [24:00]. list must be non-empty, or remove(0) throws.
     */
    public static ArrayList<ArrayList<String>> getTime2(Context context,
                                                        ArrayList<String> list) {
        ArrayList<ArrayList<String>> lists = new ArrayList<ArrayList<String>>();
        ArrayList<String> list_data = new ArrayList<String>();
        list_data.addAll(list);
        list_data.remove(0);
        list_data.add("24:00");
        for (int j = 0; j < list.size(); j++) {

            ArrayList<String> dataString = new ArrayList<String>();

            dataString.addAll(list_data);

            if (j != 0) {
                for (int k = 0; k < j; k++) {
                    dataString.remove(0);
                }
            }
            lists.add(dataString);

        }

        return lists;

    }

    // 支付
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;

}
