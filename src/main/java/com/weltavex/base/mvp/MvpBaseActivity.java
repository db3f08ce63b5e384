/*
 * Base screen for the MVP classes. onCreate styles the status bar, installs the subclass layout,
 * then asks the subclass to build its presenter. The other methods drive a shared title bar and
 * look its views up by id on each call. The subclass layout must therefore include the title text,
 * buttons and right text views that any called method touches. Toasts and back navigation are also
 * offered.
 */
package com.weltavex.base.mvp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weltavex.base.R;
import com.weltavex.base.common.ui.PressPaleImageButton;

/**
 * 将Activity的初始化，公共控件的同一操作，资源的管理放到BaseAvtivity中实现
 */
public abstract  class MvpBaseActivity <T extends BasePrsenter> extends FragmentActivity {

    /**
     * Assigned by subclasses in initPresenter; this class never reads it.
     */
    protected T mPresentre;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window flags and status bar colour are in place when
        // the layout is installed.
        setToolBar(this);
        /*
        *设置布局文件
        * */
        setContentView(getLayoutResourceId());
        /*
        * 初始化presenter
        * */
        initPresenter();
    }

    @SuppressLint("ResourceAsColor")
    private void setToolBar(Activity activity) {
        // On Android 5.0 and up, translucency is cleared, content is laid out behind the status
        // and navigation bars, and the status bar is painted with title_background_color. On 4.4
        // the status bar is only made translucent. Older versions are left unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //如果系统版本大于等于5.0,则使用本方法
            /*
            * 5.0以上
            * */
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.title_background_color));
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //当系统版本为4.4或者4.4以上时可以使用沉浸式状态栏
            /*
            * 4.4以上
            * */
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarUpperAPI21(){
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(Color.BLUE);
    }
    /**
     * Fakes a coloured status bar by putting a view at index 0 of the content frame. A first child
     * whose height equals the status bar height is recoloured instead, so repeated calls add no
     * extra view.
     */
    private void setStatusBarUpperAPI19(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup mContentView = (ViewGroup)findViewById(Window.ID_ANDROID_CONTENT);
        int statusBarHeight = getStatusBarHeight();
        final int statusColor = 0xff0000ff;
        View mTopView = mContentView.getChildAt(0);
        if(mTopView != null && mTopView.getLayoutParams()!=null
                && mTopView.getLayoutParams().height ==statusBarHeight){
            mTopView.setBackgroundColor(statusColor);
        }else{
            mTopView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,statusBarHeight);
            mTopView.setBackgroundColor(statusColor);
            mContentView.addView(mTopView,0,lp);
        }
    }

    private int getStatusBarHeight() {
        int result =0;
        // Reads the platform dimen status_bar_height. If it is not found the id is 0 and the
        // height stays 0.
        int resourceld = getResources().getIdentifier("status_bar_height","dimen","android");
        if(resourceld>0){
            result=getResources().getDimensionPixelSize(resourceld);
        }
        return result;
    }

    /*
    * 短时间显示Toast
    * */
    protected void shortToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    /*
    * 长时间显示Toast
    * */
    protected void longToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
    }

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutResourceId();

    /**
     * 初始化Presenter
     */
    protected abstract void initPresenter();

    /**
     * 设置页面标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (null == title) {
            title = "";
        }
        // Assumes the layout contains normalTitleText. Otherwise findViewById returns null and
        // setText throws.
        TextView tvTitle = (TextView) findViewById(R.id.normalTitleText);
        tvTitle.setText(title);
    }


    /**
     * 返回监听
     */
    private class imgBtnGoBack_OnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            // Reports RESULT_OK before finishing, the same as goBack.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }



    /**
     * 显示返回按钮
     */
    public void showGoBackButton() {
        showLeftButton(true, R.drawable.back_background, getResources()
                .getString(R.string.bt_return),
                new imgBtnGoBack_OnClickListener());
    }


    /**
     * 关闭当前页面并返回
     */
    public void goBack() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 显示左侧按钮
     */
    public void showLeftButton(boolean isShow, int imgID, String text,
                               View.OnClickListener listener) {
        PressPaleImageButton ibLeft = (PressPaleImageButton) findViewById(R.id.normalTitleLeftButton);
        Button btLeft = (Button) findViewById(R.id.normalTitleLeftTextButton);
        if (null == text) {
            text = "";
        }

        // Hiding uses INVISIBLE, so both buttons keep their space in the title bar.
        if (!isShow) {
            ibLeft.setVisibility(View.INVISIBLE);
            btLeft.setVisibility(View.INVISIBLE);
            return;
        }

        ibLeft.setVisibility(View.VISIBLE);
        btLeft.setVisibility(View.VISIBLE);

        ibLeft.setImageDrawable(getResources().getDrawable(imgID));
        btLeft.setText(text);

        // The image and text buttons share one listener, so a tap on either acts the same.
        ibLeft.setOnClickListener(listener);
        btLeft.setOnClickListener(listener);
    }

    /**
     * 设置右边的按钮
     *
     * @param text
     * @param listener
     */
    public void showRightButton(String text, View.OnClickListener listener) {
        Button rightBtn = (Button) findViewById(R.id.normalTitleRightTextButton);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(text);
        rightBtn.setOnClickListener(listener);
    }

    /**
     * 更新右边的内容
     *
     * @param text
     */
    public void updateRightStr(String text) {
        // Unlike showRightButton(String, ...), this leaves the button's existing click listener in
        // place.
        Button rightBtn = (Button) findViewById(R.id.normalTitleRightTextButton);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(text);
    }

    /**
     * 显示右侧按钮
     */
    public void showRightButton(boolean isShow, int imgId,
                                View.OnClickListener listener) {
        PressPaleImageButton ibRight = (PressPaleImageButton) findViewById(R.id.normalTitleRightButton);
        Button btnRight = (Button) findViewById(R.id.normalTitleRightTextButton);
        // Hiding touches only the image button; the text button keeps whatever visibility it had.
        if (!isShow) {
            ibRight.setVisibility(View.INVISIBLE);
            return;
        }

        ibRight.setVisibility(View.VISIBLE);
        // Showing the image button removes the text button with GONE, so this call never leaves
        // both visible.
        btnRight.setVisibility(View.GONE);
        ibRight.setImageDrawable(getResources().getDrawable(imgId));
        ibRight.setOnClickListener(listener);
    }

    /**
     * 是否显示头部的右边的文字
     *
     * @param isShow
     * @param str
     * @param listener
     */
    public void showRightText(boolean isShow, String str,
                              View.OnClickListener listener) {
        TextView tvRight = (TextView) findViewById(R.id.normalTitleRightText);
        if (!isShow) {
            // GONE, unlike the left buttons' INVISIBLE, frees the text's space in the layout.
            tvRight.setVisibility(View.GONE);
            return;
        }
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(str);
        tvRight.setOnClickListener(listener);

    }
}
