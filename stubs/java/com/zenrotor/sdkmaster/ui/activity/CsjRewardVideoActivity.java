/* Stand-in for the Pangle reward-video screen (ads are not rebuilt): shows its extra and closes on a tap. */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class CsjRewardVideoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("激励视频（广告占位）\n" + getIntent().getStringExtra("extra"));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(text);
    }
}
