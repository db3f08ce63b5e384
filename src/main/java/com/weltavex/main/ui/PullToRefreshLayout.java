/*
 * Wraps a Pullable list and turns a finished vertical drag into a refresh or load-more request.
 * dispatchTouchEvent records where the finger went down and, on release, compares the distance
 * moved with a 60 dp threshold and asks the first Pullable child whether it may be pulled that
 * way. A started request moves the layout out of INIT, and further releases are ignored until the
 * caller reports back through refreshFinish or loadmoreFinish. Touches are always passed on, so
 * the list still scrolls normally.
 */
package com.weltavex.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 下拉刷新、上拉加载布局：包住一个实现Pullable的列表，在列表顶部下拉一段距离后松手即刷新，
 * 在底部上拉后松手即加载更多；数据回来后调用refreshFinish/loadmoreFinish结束。
 */
public class PullToRefreshLayout extends LinearLayout {

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /** 刷新/加载的回调 */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private OnRefreshListener mListener;
    /**
     * Only INIT accepts a new request; REFRESHING and LOADING last until the matching finish call.
     */
    private int state = INIT;
    private float downY;
    private final float pullDistance;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The threshold is 60 dp turned into pixels; for example, density 2 gives 120 px.
        pullDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A positive value means the finger moved down. For example, a press at y=300 and
                // a release at 450 give 150, which passes a 120 px threshold.
                float moved = ev.getY() - downY;
                Pullable pullable = getPullable();
                if (state == INIT && pullable != null && mListener != null) {
                    // The downward case is checked first. Because moved has one sign, at most one
                    // of the two requests starts per release.
                    if (moved >= pullDistance && pullable.canPullDown()) {
                        state = REFRESHING;
                        mListener.onRefresh(this);
                    } else if (-moved >= pullDistance && pullable.canPullUp()) {
                        state = LOADING;
                        mListener.onLoadMore(this);
                    }
                }
                break;
            default:
                break;
        }
        // The event is handed on whether or not a request started, so the child still receives the
        // whole gesture.
        return super.dispatchTouchEvent(ev);
    }

    /** 刷新结束 */
    public void refreshFinish(int refreshResult) {
        // Either result value puts the layout back in INIT, so the next long enough release can
        // trigger again.
        state = INIT;
    }

    /** 加载结束 */
    public void loadmoreFinish(int refreshResult) {
        state = INIT;
    }

    /**
     * Only direct children are searched, and the first one that implements Pullable wins.
     */
    private Pullable getPullable() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Pullable) {
                return (Pullable) child;
            }
        }
        return null;
    }
}
