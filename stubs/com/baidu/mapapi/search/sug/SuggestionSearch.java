// Stand-in for the Baidu map SDK's SuggestionSearch. There is no map server: each request answers,
// on the main looper, with the places of the setting "zaome.places" (see GeoCoder) whose name holds
// the keyword, in the setting's order, each with its point and an empty district; the city is not
// checked (the setting names none).
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        final OnGetSuggestionResultListener target = listener;
        if (target == null) {
            return false;
        }
        final SuggestionResult result = new SuggestionResult();
        for (PoiInfo place : GeoCoder.places()) {
            if (option.keyword != null && place.name.contains(option.keyword)) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = place.name;
                // The district is always empty here, whereas Baidu's answer names the place's
                // district.
                info.district = "";
                info.pt = place.location;
                result.suggestions.add(info);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetSuggestionResult(result);
            }
        });
        return true;
    }
}
