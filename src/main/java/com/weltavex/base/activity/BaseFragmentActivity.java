/*
 * FragmentActivity base with the same title bar handling as BaseActivity. onCreate applies the
 * translucent status bar from KitKat on and routes to protectApp when MyApplication.shouldRestart
 * is 1. Otherwise it finishes an instance launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT. The
 * helpers find fixed title-bar view ids, so the layout holding them has to be set first. Besides
 * the left, right and title helpers, it drives a middle button, normalTitleBetweenTextButton,
 * either with text or with a background drawable.
 */
package com.weltavex.base.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.weltavex.base.R;
import com.weltavex.base.application.MyApplication;
import com.weltavex.base.common.ui.PressPaleImageButton;

/*
*@Description:
 activity基类
*/
public abstract class BaseFragmentActivity extends FragmentActivity {


    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, KITKAT, so older versions keep their normal
        // status bar.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // With shouldRestart at 1 the default protectApp just finishes, and the brought-to-front
        // check below is skipped on that path.
        if (MyApplication.shouldRestart == 1) {
            protectApp();
        } else {
            // A launch that only brought an existing task forward creates this extra instance,
            // which closes at once so the one already on screen stays.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }

        }
    }
    /**
     * 应用需要重启时调用，默认结束当前页面。
     */
    protected void protectApp() {
        finish();
    }
    /**
     * 左上角按键展示
     * @param isShow 是否展示（true、false）
     * @param drawableId 展示图片ID
     * @param onClickListener 点击事件
     */
    public void showLeftButton(boolean isShow, int  drawableId, String title, View.OnClickListener onClickListener){
        // Image and text buttons share visibility and listener. Hiding uses INVISIBLE, so the bar
        // keeps its layout, and a null title becomes empty text.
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
     * 设置标题栏返回上级的按钮显示。
     */
    public void showGoBackButton() {
        // Uses back_background and the bt_return string with the default listener, which sets
        // RESULT_OK and then finishes.
        showLeftButton(true, R.drawable.back_background, getResources().getString(R.string.bt_return), new imgBtnGoBack_OnClickListener());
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
        // Hiding leaves the right text button as it was; showing the image removes the text with
        // GONE.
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
     * 顶部按键展示
     * @param isShow 是否展示（true、false）
     * @param str 展示标题
     * @param onClickListener 点击事件
     */
    public void showBetweenButton(boolean isShow, String str, View.OnClickListener onClickListener){
        // Text form of the middle button; hiding uses INVISIBLE, and the text and listener are
        // only set when it is shown.
        Button betweenBtn = (Button) findViewById(R.id.normalTitleBetweenTextButton);
        if (!isShow){
            betweenBtn.setVisibility(View.INVISIBLE);
        } else {
            betweenBtn.setVisibility(View.VISIBLE);
            betweenBtn.setText(str);
            betweenBtn.setOnClickListener(onClickListener);
        }
    }
    /**
     * 顶部按键展示
     * @param isShow 是否展示（true、false）
     * @param drawableId 展示图片ID
     * @param onClickListener 点击事件
     */
    public void showBetweenButton(boolean isShow,int  drawableId, View.OnClickListener onClickListener){
        Button betweenBtn = (Button) findViewById(R.id.normalTitleBetweenTextButton);
        if (!isShow){
            betweenBtn.setVisibility(View.INVISIBLE);
        } else {
            betweenBtn.setVisibility(View.VISIBLE);
            // The drawable becomes the button's background rather than an image. Any text set by
            // the text overload stays, since both overloads work on the same
            // normalTitleBetweenTextButton.
            betweenBtn.setBackgroundResource(drawableId);
            betweenBtn.setOnClickListener(onClickListener);
        }
    }
    /**
     * 右上角按键展示
     * @param isShow 是否展示（true、false）
     * @param title 展示标题
     * @param onClickListener 点击事件
     */
    public void showRightButton(boolean isShow, String  title, View.OnClickListener onClickListener){
        // Showing the text removes the image button with GONE. With isShow false both the image
        // button and the text button are hidden.
        PressPaleImageButton rightBtn = (PressPaleImageButton) findViewById(R.id.normalTitleRightButton);
        Button rightTextBtn = (Button) findViewById(R.id.normalTitleRightTextButton);
        if (!isShow){
            rightBtn.setVisibility(View.INVISIBLE);
            rightTextBtn.setVisibility(View.INVISIBLE);
        } else {
            rightTextBtn.setVisibility(View.VISIBLE);
            rightBtn.setVisibility(View.GONE);
            rightTextBtn.setText(title);
            rightTextBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * 返回上级的方法。
     */
    private class imgBtnGoBack_OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // RESULT_OK goes to a caller that started this activity for a result.
            setResult(RESULT_OK);
            finish();
        }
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
}
