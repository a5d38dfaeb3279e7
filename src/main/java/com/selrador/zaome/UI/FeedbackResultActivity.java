/*
 * Shows the message returned for a submitted request, taken from the "success_text" extra, under a
 * title chosen by the "type" extra. The back button and the submit button both just close the
 * screen. initData relies on initView having found the text views first.
 */
package com.selrador.zaome.UI;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrador.zaome.BaseActivity;
import com.selrador.zaome.R;

public class FeedbackResultActivity extends BaseActivity {
    public TextView successTextView;
    public TextView titleView;
    @Override
    public int getLayoutResId() {
        return R.layout.activity_feedback_result;
    }

    @Override
    public void initView() {
        TextView submitButton=(TextView) findViewById(R.id.submit_button);
        successTextView=(TextView) findViewById(R.id.success_text);
        LinearLayout topNavLayout = (LinearLayout) findViewById(R.id.top_nav_layout);
        topNavLayout.setBackgroundResource(R.color.top_nav_buckground_color);
        titleView=(TextView) findViewById(R.id.txt_nav_center_title);
        findViewById(R.id.button_nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        Intent getIntent=getIntent();
        String success_text=getIntent.getStringExtra("success_text");
        successTextView.setText(success_text);
        //根据类型设置标题
        int type=getIntent.getIntExtra("type",0);
        // The type defaults to 0 when the extra is absent, as when FeedbackOutActivity starts this
        // screen, and 0 gives the account-cancellation title. Any other value shows the
        // suggestions title.
        if(type==0){
            titleView.setText("注销账号");
        }else{
            titleView.setText("建议与反馈");
        }
    }

    @Override
    public void initListener() {

    }

}
