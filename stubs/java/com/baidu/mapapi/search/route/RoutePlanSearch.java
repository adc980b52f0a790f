// Stand-in for the Baidu search SDK's RoutePlanSearch (a map server): a walking route search is
// answered, posted on the main looper, with one route whose length is the straight-line
// (DistanceUtil) distance between its ends, rounded to the metre; "no result" (RESULT_NOT_FOUND,
// no route lines) when an end is missing. After destroy, nothing is answered.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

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
        final List<WalkingRouteLine> lines = new ArrayList<>();
        if (option.from != null && option.from.location != null && option.to != null && option.to.location != null) {
            lines.add(new WalkingRouteLine((int) Math.round(DistanceUtil.getDistance(option.from.location, option.to.location))));
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetWalkingRouteResult(new WalkingRouteResult(lines));
            }
        });
        return true;
    }

    /** Releases the search: answers still on their way reach no listener. */
    public void destroy() {
        listener = null;
    }
}
