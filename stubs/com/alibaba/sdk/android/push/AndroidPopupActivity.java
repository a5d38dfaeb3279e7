// Stand-in for the Alibaba Cloud push SDK's AndroidPopupActivity: the activity a vendor channel's
// notification opens. onCreate hands the notice in the intent's extras to onSysNoticeOpened, with
// the extras of MessageReceiver: "title", "content" (the summary) and "extraMap" (a JSON object
// text, passed on as a map). An intent with none of them is no notice, and nothing is called.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.hasExtra(MessageReceiver.EXTRA_TITLE) || intent.hasExtra(MessageReceiver.EXTRA_CONTENT)
                || intent.hasExtra(MessageReceiver.EXTRA_EXTRA_MAP)) {
            onSysNoticeOpened(intent.getStringExtra(MessageReceiver.EXTRA_TITLE),
                    intent.getStringExtra(MessageReceiver.EXTRA_CONTENT),
                    MessageReceiver.toMap(intent.getStringExtra(MessageReceiver.EXTRA_EXTRA_MAP)));
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
