// Stand-in for the Baidu search SDK's SearchResult: the base of every search answer, "no result"
// (RESULT_NOT_FOUND) until the stand-in search that makes it finds something (NO_ERROR).
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

    protected SearchResult() {
    }
}
