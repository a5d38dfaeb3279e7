// Stand-in for the Qiyu (Unicorn) customer-service chat window. There is no chat server: the window
// shows its title and the FAQ group of the source it was opened from, and no message arrives.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ServiceMessageActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_FAQ_GROUP = "faq_group_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra(EXTRA_TITLE) + "\n" + getIntent().getLongExtra(EXTRA_FAQ_GROUP, 0));
        setContentView(text);
    }
}
