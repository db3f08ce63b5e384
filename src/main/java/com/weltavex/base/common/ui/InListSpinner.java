package com.weltavex.base.common.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

/**
 * 区分点击与滑动的Spinner，只有用户点击后产生的选择才回调 OnSpinnerClickedSelectListener
 */
public class InListSpinner extends Spinner {
    /**
     * Filled only after listenTouchEvent(). Without that call this behaves as a plain Spinner.
     */
    private OnSpinnerClickedSelectListener onSpinnerSelectListener;
    private OnClickMyListener onClickMyListener;
    /**
     * Set by any ACTION_MOVE and cleared on the next ACTION_UP that follows a move.
     */
    private boolean isMoved = false;
    private Point touchedPoint = new Point();
    /**
     * Written from the worker thread started in onClick() and read on the UI thread in
     * onItemSelected.
     */
    private boolean isOnClicked = false;

    /**
     * Construct a new spinner with the given context's theme.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public InListSpinner(Context context) {
        super(context);
    }

    /**
     * Construct a new spinner with the given context's theme and the supplied
     * mode of displaying choices.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param mode    Constant describing how to display and select from the choices.
     *                One of:
     *                <ul>
     *                <li>{@link #MODE_DIALOG}</li>
     *                <li>{@link #MODE_DROPDOWN}</li>
     *                </ul>
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InListSpinner(Context context, int mode) {
        super(context, mode);
    }

    /**
     * Construct a new spinner with the given context's theme and the supplied
     * attribute set.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public InListSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Construct a new spinner with the given context's theme, the supplied
     * attribute set, and default style.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a reference to a
     *                 style resource that supplies default values for the view. Can be 0 to not
     *                 look for defaults.
     */
    public InListSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Construct a new spinner with the given context's theme, the supplied
     * attribute set, style, and mode.
     *
     * @param context  The Context the view is running in, through which it can
     *                 access the current theme, resources, etc.
     * @param attrs    The attributes of the XML tag that is inflating the view.
     * @param defStyle An attribute in the current theme that contains a reference to a
     *                 style resource that supplies default values for the view. Can be 0 to not
     *                 look for defaults.
     * @param mode     Constant describing how to display and select from the choices.
     *                 One of:
     *                 <ul>
     *                 <li>{@link #MODE_DIALOG}</li>
     *                 <li>{@link #MODE_DROPDOWN}</li>
     *                 </ul>
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InListSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
        super(context, attrs, defStyle, mode);
    }



    /**
     * 监听触摸事件，区分点击与滑动，只有点击后的选择才回调外部监听
     */
    public void listenTouchEvent(){
        // Replaces any OnTouchListener, OnItemSelectedListener and click listener set before. A
        // later setOnClickMyListener call replaces the internal one, and then clicked selections
        // are no longer forwarded.
        this.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw coordinates are screen-relative, so the distance check still holds if the
                // spinner moves inside a scrolling list.
                int x = (int) event.getRawX();  //获取触摸事件触摸位置的原始X坐标
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchedPoint.x = x;
                        touchedPoint.y = y;
                        break;
                    case MotionEvent.ACTION_UP:

                        // A tap without any move counts as a click.
                        if (!isMoved) {
                            onClick();
                        } else {
                            // Only vertical travel is measured, in pixels, not dp. For example,
                            // down at y=100 and up at y=115 is still a click, while up at y=121 is
                            // a scroll. Horizontal travel is ignored.
                            if (y - touchedPoint.y > 20
                                    || touchedPoint.y - y > 20) { // 当触摸的点发生改变，说明用户不是想选择Spinner列表选项
                                isMoved = false;
                            } else {
                                onClick();
                            }
                            isMoved = false;
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        isMoved = true;
                        break;

                    default:
                        break;

                }

                // Returning false lets Spinner handle the touch itself and open its choices.
                return false;
            }
        });
        setOnClickMyListener(new OnClickMyListener() {

            @Override
            public void onClick() {
                // Marks the next onItemSelected as user-caused.
                isOnClicked = true;
            }
        });
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Only selections preceded by a click are forwarded, so setSelection calls and the
                // first layout selection are dropped. The flag is cleared after each callback.
                // Spinner skips the callback when the same position is picked again or the choices
                // close unpicked; onWindowFocusChanged clears the flag then.
                if (isOnClicked) {
                    if (onSpinnerSelectListener != null) {
                        onSpinnerSelectListener.onItemSelected(parent, view, position, id);
                    }
                }
               isOnClicked = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Forwarded whether or not a click preceded it.
                if (onSpinnerSelectListener != null) {
                    onSpinnerSelectListener.onNothingSelected(parent);
                }
            }
        });

    }



    /**
     * The window gets its focus back when the choices close, after the layout that dispatches a
     * pick's selection; the clear is posted behind that dispatch, so a click whose choices closed
     * with no new selection marks no later one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            post(new Runnable() {
                @Override
                public void run() {
                    isOnClicked = false;
                }
            });
        }
    }

    /**
     * Starts a new thread for each click, and only while the spinner is enabled and a listener is
     * set. The listener therefore runs off the UI thread and must not touch views.
     */
    private void onClick() {
      //开一个线程给外部执行
        if (onClickMyListener!=null&&isEnabled()) {
            new Thread(){
                @Override
                public void run() {
                    onClickMyListener.onClick();
                }}.start();
        }

    }
    /**
     * 对外提供点击事件
     *
     * @param onClickMyListener
     */
    public void setOnClickMyListener(OnClickMyListener onClickMyListener) {
        this.onClickMyListener = onClickMyListener;


    }
    /**
     * 对外提供spinner的itemselect事件
     *
     * @param spinnerListener
     */
     public void setOnSpinnerClickedSelectListener(OnSpinnerClickedSelectListener spinnerListener) {
        this.onSpinnerSelectListener = spinnerListener;
    }


    public interface OnClickMyListener {
        void onClick();

    }

    /**
     * Same signatures as AdapterView.OnItemSelectedListener, but only click-caused selections
     * reach onItemSelected.
     */
    public interface OnSpinnerClickedSelectListener {

        /**
         * <p>Callback method to be invoked when an item in this view has been
         * selected. This callback is invoked only when the newly selected
         * position is different from the previously selected position or if
         * there was no selected item.</p>
         * <p>
         * Impelmenters can call getItemAtPosition(position) if they need to access the
         * data associated with the selected item.
         *
         * @param parent   The AdapterView where the selection happened
         * @param view     The view within the AdapterView that was clicked
         * @param position The position of the view in the adapter
         * @param id       The row id of the item that is selected
         */
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        /**
         * Callback method to be invoked when the selection disappears from this
         * view. The selection can disappear for instance when touch is activated
         * or when the adapter becomes empty.
         *
         * @param parent The AdapterView that now contains no selected item.
         */
        void onNothingSelected(AdapterView<?> parent);
    }
}
