/*
 * Stand-in for com.uuzuche.lib_zxing.activity.CaptureFragment (the camera scanning library
 * lib_zxing, not served by any registry). The camera is a device, so this fragment shows the
 * layout given by CodeUtils.setFragmentArgs and takes the scanned text from outside: a run or a
 * test calls handIn(text) (or handInFailure()) and the shown fragment passes it to its
 * AnalyzeCallback on the main thread, as the library does after decoding a camera frame.
 */
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    private static CaptureFragment current;
    private CodeUtils.AnalyzeCallback analyzeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getInt(CodeUtils.LAYOUT_ID, -1) != -1) {
            return inflater.inflate(bundle.getInt(CodeUtils.LAYOUT_ID), container, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        current = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (current == this) {
            current = null;
        }
    }

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    /** Hands a scanned text to the fragment on screen; false when none is showing. */
    public static boolean handIn(final String text) {
        return deliver(text, false);
    }

    /** Reports a frame that could not be decoded to the fragment on screen. */
    public static boolean handInFailure() {
        return deliver(null, true);
    }

    private static boolean deliver(final String text, final boolean failed) {
        final CaptureFragment fragment = current;
        if (fragment == null || fragment.analyzeCallback == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failed) {
                    fragment.analyzeCallback.onAnalyzeFailed();
                } else {
                    fragment.analyzeCallback.onAnalyzeSuccess(null, text);
                }
            }
        });
        return true;
    }
}
