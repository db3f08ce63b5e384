/*
 * Shows one batch's detail as two swipeable pages of the same fragment class, using the batch id
 * and the optional "arrive" flag from the launching intent. The pages and the two header tabs are
 * kept in step: a swipe reaches setBack through the page-change listener, and a tab tap moves the
 * pager and calls setBack itself. Both fragments are given this activity as their
 * RefreshInterface, so a refresh from either page marks the activity's result as RESULT_OK for
 * whoever started it.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.base.utils.interfaces.RefreshInterface;
import com.weltavex.base.utils.results.TranshipBillDetailResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.ViewPagerAdapter;
import com.weltavex.main.tabfragments.DistributionDetailFragment;

import java.util.ArrayList;

public class DistributionDetailActivity extends BaseFragmentActivity implements RefreshInterface{
    private int[] wh;//手机宽高
    private TextView tvLeft,tvRight;
    private RelativeLayout rlLeft,rlRight;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private ColorStateList normal;
    private ColorStateList selected;
    private MyclickListener click;
    private TranshipBillDetailResult truckListResult;
    private String distributionId; //批次ID
    /**
     * Optional extra that is forwarded to both fragments only when it is non-empty.
     */
    private String arrive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws; the
        // custom title layout can only be installed after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_distribution_detail_layout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        // Batch id from the "id" extra, passed unchanged to both fragments; it is null if the
        // caller left it out.
        distributionId = getIntent().getStringExtra("id");
        arrive = getIntent().getStringExtra("arrive");
        setTitle("批次信息");
        showLeftButton(true, R.drawable.back_background, "返回",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DistributionDetailActivity.this,ScanCodeActivity.class);
                startActivityForResult(intent,REQUST_QRCODE);
            }
        });
        wh = DialogUtil.getScreenWH(this);
        // initView must run first, because afterView uses the views and color lists it looks up.
        initView();
        afterView();
    }

    private void initView() {
        tvLeft = (TextView) findViewById(R.id.tv_distribution_left);
        tvRight = (TextView) findViewById(R.id.tv_distribution_right);
        rlLeft = (RelativeLayout) findViewById(R.id.rl_distribution_left);
        rlRight = (RelativeLayout) findViewById(R.id.rl_distribution_right);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        normal = getResources().getColorStateList(R.color.gray);
        selected = getResources().getColorStateList(R.color.light_blue);
    }

    private void afterView() {
        click = new MyclickListener();
        ArrayList<Fragment> list = new ArrayList<>();
        // Both pages are the same fragment class, told apart only by the kind flag; list order
        // sets page order, so page 0 is kind 0 and page 1 is kind 1.
        fragment = new DistributionDetailFragment();
        fragment1 = new DistributionDetailFragment();
        fragment1.setRefreshInterface(this);
        fragment.setRefreshInterface(this);
        fragment.setKindFlag(0);
        fragment1.setKindFlag(1);
        list.add(fragment);
        list.add(fragment1);
        tvLeft.setOnClickListener(click);
        tvRight.setOnClickListener(click);

        fragment.setDistributionId(distributionId);
        fragment1.setDistributionId(distributionId);
        // When "arrive" is absent or empty, setArriveFlag is never called and the fragments keep
        // whatever default they have.
        if (CommonFun.isNotEmpty(arrive)){
            fragment.setArriveFlag(arrive);
            fragment1.setArriveFlag(arrive);
        }
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Keeps the tab highlight matching the page after a swipe.
            public void onPageSelected(int position) {
                setBack(position);
            }
        });
        // Page 0 is already current on a new pager, so this does not count as a page change;
        // setBack(0) is called directly to set the starting highlight.
        viewPager.setCurrentItem(0);
        setBack(0);
    }

    /**
     * 设置选中颜色
     *
     */
    private void setBack(int position) {
        // Only 0 and 1 are handled, matching the two pages; any other position leaves the tabs as
        // they are.
        switch (position) {

            case 0:
                tvLeft.setTextColor(selected);
                tvRight.setTextColor(normal);
                rlLeft.setVisibility(View.VISIBLE);
                rlRight.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tvLeft.setTextColor(normal);
                tvRight.setTextColor(selected);
                rlLeft.setVisibility(View.INVISIBLE);
                rlRight.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 点击事件监听类
     *
     */
    private class MyclickListener extends NoDoubleClickListener {
        /**
         * Moving the pager also fires onPageSelected, which runs setBack again with the same
         * position and gives the same tab state.
         */
        public void noDoubleclick(View v) {
            int id = v.getId();
            if (id == R.id.tv_distribution_left) {
                viewPager.setCurrentItem(0);
                setBack(0);

            } else if (id == R.id.tv_distribution_right) {
                viewPager.setCurrentItem(1);
                setBack(1);
            }
        }
    }

    /**
     * The args are ignored; the result is only recorded here and reaches the launching activity
     * when this one finishes.
     */
    @Override
    public void refresh(String... args) {
        setResult(RESULT_OK);

    }

    private final int REQUST_QRCODE = 0;

    /**
     * Created in afterView; the kind flag decides which page each one fills.
     */
    DistributionDetailFragment fragment, fragment1;


    Button btn_search;

    EditText et_search;
    RelativeLayout rl_search;
    boolean isSearchShow = false;

}
