// Stand-in for the Baidu map SDK's SearchResult: the search stand-ins have no map server, so an
// answer is RESULT_NOT_FOUND unless the reverse lookup finds a place of the "zaome.places" setting.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Only two of Baidu's error codes exist here.
     */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
