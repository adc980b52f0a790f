package com.telterel.yijiaren.changeCommunity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

/** List helpers of the community tests (their user is the shared TestUser). */
final class CommunityTestUser {
    private CommunityTestUser() { }

    /** Clicks the row whose item (or its text) is the given name, as a user taps it. */
    static void tap(ListView list, String name) {
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if (name.equals(label(a.getItem(i)))) {
                View row = a.getView(i, null, list);
                list.performItemClick(row, i, a.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String label(Object item) {
        if (item instanceof com.telterel.yijiaren.changeCommunity.bean.ChooseBuildBean) {
            return ((com.telterel.yijiaren.changeCommunity.bean.ChooseBuildBean) item).getBuilddingName();
        }
        if (item instanceof com.telterel.yijiaren.changeCommunity.bean.ChooseHouseBean) {
            return ((com.telterel.yijiaren.changeCommunity.bean.ChooseHouseBean) item).gethHouseName();
        }
        if (item instanceof com.telterel.yijiaren.changeCommunity.bean.GPSCommunityBean) {
            return ((com.telterel.yijiaren.changeCommunity.bean.GPSCommunityBean) item).getCommunityname();
        }
        return String.valueOf(item);
    }

    static Intent extras(String... kv) {
        Intent i = new Intent();
        for (int k = 0; k < kv.length; k += 2) {
            i.putExtra(kv[k], kv[k + 1]);
        }
        return i;
    }
}
