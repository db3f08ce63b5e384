/*
 * Single-line EditText that forwards two events to one optional listener. A TextWatcher passes
 * each finished edit to afterTextChanged. An editor-action listener passes the keyboard's search
 * action to onSearchClick. Both look up the field at event time, so a listener set after
 * construction still receives everything.
 */
package com.weltavex.base.common.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * A one-line search field: each change of the text goes to the listener's afterTextChanged, and
 * the keyboard's search key to its onSearchClick.
 */
public class SearchEditText extends EditText {
    private OnSearchClickListener listener;

    public interface OnSearchClickListener {
        void onSearchClick(android.view.View view);

        void afterTextChanged(CharSequence s);
    }

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Single-line mode makes the keyboard show the action key instead of inserting a newline,
        // so the search action can fire at all.
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made while no listener is set are simply dropped, not queued.
                if (listener != null) {
                    listener.afterTextChanged(s);
                }
            }
        });
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when the search was handled. Other actions, and a search with
                // no listener, fall through to the default editor behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && listener != null) {
                    listener.onSearchClick(v);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null turns off both callbacks.
     */
    public void setOnSearchClickListener(OnSearchClickListener listener) {
        this.listener = listener;
    }
}
