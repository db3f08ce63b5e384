/*
 * Shows a loading screen by inflating the activity_loadding_task layout when the activity is
 * created, and does nothing else.
 */
package com.weltavex.main.activity;

import android.app.Activity;
import android.os.Bundle;

import com.weltavex.main.R;

public class LoadingTaskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadding_task);
    }


}
