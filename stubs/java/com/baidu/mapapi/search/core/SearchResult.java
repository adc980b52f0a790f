// Stand-in for the Baidu search SDK's SearchResult: the base of every search answer. There is no
// map server, so every answer the stand-in searches give is "no result" (RESULT_NOT_FOUND).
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
