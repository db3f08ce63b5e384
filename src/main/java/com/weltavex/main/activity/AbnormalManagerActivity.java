/*
 * Shows the abnormal-registration screen under the shared custom title bar, with a 首页 back button
 * that closes it and a search icon on the right.
 */
package com.weltavex.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.main.R;

public class AbnormalManagerActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView and its layout set after it, or
        // the title bar is not applied.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_abnormal_manager);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("异常登记");
        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButton(true, R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }
}
