/*
 * Abstract base for plain activities built around a shared title bar. onCreate makes the status
 * bar translucent on KitKat and later. It then sends creation to protectApp when the static
 * MyApplication.shouldRestart is 1; otherwise it finishes an instance whose launching intent
 * carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. The title-bar helpers look up fixed view ids such as
 * normalTitleText and normalTitleLeftButton through findViewById, so a layout holding those views
 * must be set before any of them is called. onDestroy ends with releaseResources, the cleanup hook
 * for subclasses.
 */
package com.weltavex.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.weltavex.base.R;
import com.weltavex.base.application.MyApplication;
import com.weltavex.base.common.ui.PressPaleImageButton;

/**
 * Activity 虚基类
 *
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏修改成半透明
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // With 1 the default protectApp finishes the page, and a subclass that overrides it
        // decides what happens instead; any other value takes the normal path below.
        if (MyApplication.shouldRestart==1){
            protectApp();
        } else {
            // The system sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when a launch brought an existing
            // task forward; finishing here keeps this newly created instance from stacking on top
            // of the one already shown.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0) {
                finish();
                return;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy; the default releaseResources is empty, so subclass cleanup
        // belongs in its override.
        releaseResources();
    }

    /**
     * 释放资源，由子类实现。
     */
    protected void releaseResources() {
    }
    /**
     * 应用需要重启时调用，默认结束当前页面。
     */
    protected void protectApp() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 设置根Activity的Title显示内容。
     *
     * @param title 要显示的Titile。
     */
    public void setTitle(String title) {
        if (title == null) {
            title = "";
        }

        TextView textView = (TextView) findViewById(R.id.normalTitleText);
        textView.setText(title);
    }

    /**
     * 设置标题栏返回上级的按钮显示。
     */
    public void showGoBackButton() {
        // Fills the left image and text buttons with back_background and the bt_return string; the
        // default listener sets RESULT_OK and finishes, the same as goBack.
        showLeftButton(true, R.drawable.back_background, getResources().getString(R.string.bt_return), new imgBtnGoBack_OnClickListener());
    }
    /**
     * 设置标题栏返回上级的按钮显示。
     */
    public void showGoBackButton(View.OnClickListener clickListener) {
        showLeftButton(true, R.drawable.back_background, getResources().getString(R.string.bt_return), clickListener);
    }

    /**
     * 点击返回按钮要执行的操作。
     */
    public void goBack() {
        this.setResult(RESULT_OK);
        this.finish();
    }

    /**
     * 左上角按键展示
     * @param isShow 是否展示（true、false）
     * @param drawableId 展示图片ID
     * @param onClickListener 点击事件
     */
    public void showLeftButton(boolean isShow, int  drawableId, String title, View.OnClickListener onClickListener){
        // Both left views always get the same visibility and the same listener, so tapping the
        // image or the text does one action. Hidden views are INVISIBLE and keep their space in
        // the bar, and a null title shows as empty text.
        PressPaleImageButton leftBtn = (PressPaleImageButton) findViewById(R.id.normalTitleLeftButton);
        Button leftTextButton = (Button) findViewById(R.id.normalTitleLeftTextButton);
        if (title==null){
            title="";
        }
        if (!isShow){
            leftBtn.setVisibility(View.INVISIBLE);
            leftTextButton.setVisibility(View.INVISIBLE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            leftTextButton.setVisibility(View.VISIBLE);
            // drawableId must name a drawable resource, or Resources.getDrawable throws
            // Resources.NotFoundException.
            leftBtn.setImageDrawable(getResources().getDrawable(drawableId));
            leftTextButton.setText(title);
            leftBtn.setOnClickListener(onClickListener);
            leftTextButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * 右上角按键展示
     * @param title 按钮标题
     * @param onClickListener 点击事件
     */
    public void showRightButton(String  title, View.OnClickListener onClickListener){
        // Leaves the image button normalTitleRightButton untouched, unlike the image overload
        // below, which sets this text button GONE when it shows.
        Button rightTextBtn = (Button) findViewById(R.id.normalTitleRightTextButton);
        rightTextBtn.setVisibility(View.VISIBLE);
        rightTextBtn.setText(title);
        rightTextBtn.setOnClickListener(onClickListener);
    }

    public void updateRightStr(String str) {
        // Only the text changes and the view is forced visible; any listener set earlier stays
        // attached.
        Button rightTextBtn = (Button) findViewById(R.id.normalTitleRightTextButton);
        rightTextBtn.setVisibility(View.VISIBLE);
        rightTextBtn.setText(str);
    }

    /**
     * 右边图片按钮展示
     * @param isShow 是否展示（true、false）
     * @param drawableId 展示图片ID
     * @param onClickListener 点击事件
     */
    public void showRightButton(boolean isShow, int  drawableId, View.OnClickListener onClickListener){
        PressPaleImageButton rightBtn = (PressPaleImageButton) findViewById(R.id.normalTitleRightButton);
        Button rightTextBtn = (Button) findViewById(R.id.normalTitleRightTextButton);
        // Hiding the image leaves the right text button as it was; showing the image removes the
        // text with GONE.
        if (!isShow){
            rightBtn.setVisibility(View.INVISIBLE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
            rightTextBtn.setVisibility(View.GONE);
            rightBtn.setImageDrawable(getResources().getDrawable(drawableId));
            rightBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 右边文字展示
     * @param isShow 是否展示
     * @param text 文字内容
     * @param onClickListener 点击事件
     */
    public void showRightText(boolean isShow, String text,  View.OnClickListener onClickListener) {
        TextView tv = (TextView) findViewById(R.id.normalTitleRightText);
        // Unlike the buttons, this text goes GONE when hidden, so the bar reclaims its space.
        if (!isShow) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
            tv.setOnClickListener(onClickListener);
        }
    }

    /**
     * 返回上级的方法。
     */
    private class imgBtnGoBack_OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Same effect as goBack: a caller that started this activity for a result receives
            // RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }
}
