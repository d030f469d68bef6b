/*
 * Displays one image full screen and closes on tap. onCreate adds the fullscreen window flag after
 * the base onCreate. findViewById reads the "headBig" extra and passes it with the ImageView to
 * fb.display, and setListener makes a click on the image finish the activity.
 */
package com.zalvivik.lfan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalvivik.lfan.R;
import com.zalvivik.lfan.base.BaseActivity;

import org.json.JSONException;

public class HeadShowAcitvity extends BaseActivity {
    private String headBig;
    private ImageView head_show;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setContentView() {
        setContentView(R.layout.activtiy_show);
    }

    public void findViewById() {
        // headBig is null when the launching intent lacks that extra.
        headBig = getIntent().getStringExtra("headBig");
        head_show = (ImageView) findViewById(R.id.head_show);
        fb.display(head_show, headBig);
    }

    @Override
    public void setListener() {
        head_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getJSONObject() throws JSONException {
        return null;
    }

    @Override
    public void Jump_intent(Class<?> cla, Bundle bundle) {

    }

}
