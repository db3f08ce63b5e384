/*
 * Presenter that ties StowageModel to StowageView through BasePrsenter. Each of its lifecycle
 * hooks, including saved-state handling, has an empty body.
 */
package com.weltavex.main.stowage;

import android.os.Bundle;

import com.weltavex.base.mvp.BasePrsenter;

public class StowagePresenter extends BasePrsenter<StowageModel,StowageView>{
    @Override
    protected void onCreate() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDetatch() {

    }

    @Override
    protected void onDestroy() {

    }

    @Override
    protected void onSavedInstance(Bundle savedinstance) {

    }
}
