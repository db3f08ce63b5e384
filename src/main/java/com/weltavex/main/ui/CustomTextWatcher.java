package com.weltavex.main.ui;

import android.text.TextWatcher;

/**
 * A TextWatcher whose before and on-change calls do nothing, so a field's watcher only writes
 * afterTextChanged.
 */
public abstract class CustomTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
