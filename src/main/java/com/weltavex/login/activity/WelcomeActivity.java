/*
 * Shows a three-page welcome pager of full-page images with a row of three dot indicators, and
 * lets the user leave through a skip button that only appears on the last page. onCreate builds
 * the pages and sets up two layout-parameter objects and two drawables that all three dots share.
 * setBack then restyles the dots for the selected page, once at start and again on every page
 * change.
 */
package com.weltavex.login.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavex.login.R;
import com.weltavex.login.adapter.WelcomeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎页
 */

public class WelcomeActivity extends Activity {
    /**
     * ViewPager
     */
    private ViewPager viewPager;
    /**
     * Page views in display order; index 0 to 2 matches the dot and the case handled in setBack.
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * 小圆点
     */
    private TextView tv1, tv2, tv3;
    /**
     * 圆点选中和未选中的布局
     */
    private ViewGroup.LayoutParams normal, select;
    /**
     * 选中和未选中图片
     */
    private Drawable round, ellipse;
    /**
     * 跳过
     */
    private Button btnJump;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tv1 = (TextView) findViewById(R.id.round_1);
        tv2 = (TextView) findViewById(R.id.round_2);
        tv3 = (TextView) findViewById(R.id.round_3);

        btnJump = (Button) findViewById(R.id.bt_jump);
        // Pressing skip just finishes this activity, so the user returns to whatever started it.
        btnJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Takes the existing layout-parameter objects of the third and second dots and reuses
        // these two instances on all three dots. The widening below changes tv2's own object in
        // place, so whichever dot is given select becomes 20 pixels wider than a dot given normal.
        normal = tv3.getLayoutParams();
        select = tv2.getLayoutParams();

        select.width += 20;

        round = getResources().getDrawable(R.drawable.white_rount);
        ellipse = getResources().getDrawable(R.drawable.white_ellipse);

        ImageView firstPage = new ImageView(this);
        firstPage.setBackground(getResources().getDrawable(R.drawable.welcome_first));
        ImageView secondPage = new ImageView(this);
        secondPage.setBackground(getResources().getDrawable(R.drawable.welcome_second));
        ImageView thirdPage = new ImageView(this);
        thirdPage.setBackground(getResources().getDrawable(R.drawable.welcome_third));
        viewList.add(firstPage);
        viewList.add(secondPage);
        viewList.add(thirdPage);
        WelcomeAdapter welcomeAdapter = new WelcomeAdapter(viewList);
        viewPager.setAdapter(welcomeAdapter);
        // The page listener is attached only after this call, so the first page's dots and the
        // hidden skip button are set directly here.
        setBack(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setBack(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Hides the skip button first, then gives the selected dot the wider params and the ellipse
     * drawable and the other two the normal params and round drawable; only position 2 shows skip
     * again. A position outside 0 to 2 leaves the dots as they were, with skip hidden.
     */
    private void setBack(int postion) {
        btnJump.setVisibility(View.INVISIBLE);
        switch (postion) {
            case 0:
                tv1.setLayoutParams(select);
                tv2.setLayoutParams(normal);
                tv3.setLayoutParams(normal);
                tv1.setBackground(ellipse);
                tv2.setBackground(round);
                tv3.setBackground(round);
                break;
            case 1:
                tv1.setLayoutParams(normal);
                tv2.setLayoutParams(select);
                tv3.setLayoutParams(normal);
                tv1.setBackground(round);
                tv2.setBackground(ellipse);
                tv3.setBackground(round);
                break;
            case 2:
                tv1.setLayoutParams(normal);
                tv2.setLayoutParams(normal);
                tv3.setLayoutParams(select);
                tv1.setBackground(round);
                tv2.setBackground(round);
                tv3.setBackground(ellipse);
                btnJump.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key without calling the superclass, so the activity's default
        // key handling is skipped and no key is reported as consumed.
        return false;
    }
}
