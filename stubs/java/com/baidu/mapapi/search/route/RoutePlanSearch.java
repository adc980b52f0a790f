// Stand-in for the Baidu search SDK's RoutePlanSearch (a map server): a walking route search is
// accepted and answered, posted on the main looper, with "no result" (RESULT_NOT_FOUND, no route
// lines).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(new WalkingRouteResult());
            }
        });
        return true;
    }
}
