/*
 * Click listener that drops any click arriving within 200 ms of the last accepted one; subclasses
 * handle accepted clicks in noDoubleclick.
 */
package com.weltavex.base.utils;

import android.view.View;

public abstract class NoDoubleClickListener implements View.OnClickListener{
    private long lastTime=0;
    @Override
    public void onClick(View v) {
if (System.currentTimeMillis()-lastTime>200){
    lastTime=System.currentTimeMillis();
    noDoubleclick(v);
}
    }

    public abstract void noDoubleclick(View v);
}
