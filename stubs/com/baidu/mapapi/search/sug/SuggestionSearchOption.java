// Stand-in for the Baidu map SDK's SuggestionSearchOption (keyword and city to complete).
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    String keyword;

    /**
     * Ignored here, as is city.
     */
    public SuggestionSearchOption citylimit(Boolean cityLimit) {
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        return this;
    }
}
