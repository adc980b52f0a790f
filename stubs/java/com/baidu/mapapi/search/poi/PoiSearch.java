// Stand-in for the Baidu search SDK's PoiSearch (a map server): every search is accepted and
// answered, posted on the main looper, with "no result" (RESULT_NOT_FOUND). Nothing is answered
// after destroy().
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return answerPoi();
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return answerPoi();
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetPoiDetailResult(new PoiDetailResult());
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private boolean answerPoi() {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(new PoiResult());
            }
        });
        return true;
    }
}
