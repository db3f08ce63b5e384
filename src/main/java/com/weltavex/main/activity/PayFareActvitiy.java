/*
 * Fare menu of thirteen rows. Tapping a row opens PayFareDetailActivity with a display title, a
 * "datanmae" code and a "type" group for that fee. initView looks the rows up by id into the rls
 * array, and all of them share one click listener. The scan and search buttons in the title bar
 * are created hidden. @Route registers the screen with ARouter under "/main/PayFareActvitiy".
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseFragmentActivity;
import com.weltavex.base.utils.NoDoubleClickListener;
import com.weltavex.main.R;

@Route(path = "/main/PayFareActvitiy")
public class PayFareActvitiy extends BaseFragmentActivity {
    private RelativeLayout rl_search;
    private boolean isSearchShow;

    private RelativeLayout rlPaid;
    private RelativeLayout rlBack;
    private RelativeLayout rlDeliver;
    private RelativeLayout rlForklift;
    private RelativeLayout rlHandcharge;

    private RelativeLayout rlReceiviCharge;
    private RelativeLayout rlTurnFee;

    private RelativeLayout rlDeliver1;//外包单送货费
    private RelativeLayout rlHandcharge1;//外包单装卸费
    private RelativeLayout rlForklift1;//外包单叉车费

    private RelativeLayout rlDeliver2;//配送单送货费
    private RelativeLayout rlHandcharge2;//配送单装卸费
    private RelativeLayout rlForklift2;//配送单叉车费

    private final int REQUST_QRCODE = 0;
    /**
     * Built during field initialisation while every named field is still null, so this holds
     * thirteen null slots. initView stores the views in the array only, and the named fields stay
     * null.
     */
    private RelativeLayout[] rls = new RelativeLayout[]{rlPaid, rlBack, rlDeliver, rlForklift, rlHandcharge,
            rlReceiviCharge, rlTurnFee, rlDeliver1, rlHandcharge1, rlForklift1, rlDeliver2, rlHandcharge2, rlForklift2};

    /**
     * Index i here pairs with rls[i], so both arrays must keep the same length, 13, or the loop in
     * initView runs past the end of rls.
     */
    private int[] ids = new int[]{R.id.rl_payfare_paidfreight, R.id.rl_payfare_backfreight, R.id.rl_payfare_collect,
            R.id.rl_payfare_forklift, R.id.rl_payfare_handcarge, R.id.rl_payfare_receivfee, R.id.rl_payfare_turnfee,
            R.id.rl_payfare_deliver,R.id.rl_payfare_stevedirage,R.id.rl_payfare_forklift1,
            R.id.rl_payfare_deliver1,R.id.rl_payfare_handcharge1,R.id.rl_payfare_forklift2};

    private MyclicListener click = new MyclicListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_payfare_layout);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);

        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightButton(false, R.drawable.erweimasaomiao, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayFareActvitiy.this, ScanCodeActivity.class);
                startActivityForResult(intent, REQUST_QRCODE);
            }
        });
        // Created hidden; its handler toggles rl_search, which initView looks up.
        showBetweenButton(false, R.drawable.search_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isSearchShow) {

                    rl_search.setVisibility(View.VISIBLE);
                    isSearchShow = true;
                } else {
                    rl_search.setVisibility(View.GONE);
                    isSearchShow = false;
                }
            }
        });
        setTitle("支付车费");
        initView();
    }

    private void initView() {
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        // Each row gets the shared listener. Every id must exist in activity_payfare_layout,
        // because a null from findViewById stops the loop with an exception.
        for (int i = 0; i < ids.length; i++) {
            rls[i] = (RelativeLayout) findViewById(ids[i]);
            rls[i].setOnClickListener(click);
        }
    }

    private class MyclicListener extends NoDoubleClickListener {
        @Override
        public void noDoubleclick(View v) {
            // All thirteen ids below are matched, so every row sends the same three extras, keyed
            // "title", "datanmae" and "type".
            Intent intent = new Intent(PayFareActvitiy.this, PayFareDetailActivity.class);
            int i = v.getId();
            // The type extra groups rows by bill kind: "pls" for five rows, "pcn" for one, "spo"
            // for four and "pda" for three.
            if (i == R.id.rl_payfare_paidfreight) {//配载单配载费
                    intent.putExtra("title", "配载单配载费");
                    intent.putExtra("datanmae", "S-PFP");
                    intent.putExtra("type", "pls");
            } else if (i == R.id.rl_payfare_backfreight) {//配载单回单费
                    intent.putExtra("title", "配载单回单费");
                    intent.putExtra("datanmae", "S-PoAA");
                    intent.putExtra("type", "pls");
            } else if (i == R.id.rl_payfare_collect) {//配载单到付费
                    intent.putExtra("title", "配载单到付费");
                    intent.putExtra("datanmae", "S-FPiS");
                    intent.putExtra("type", "pls");
            } else if (i == R.id.rl_payfare_forklift) {//配载单叉车费
                    intent.putExtra("title", "配载单叉车费");
                    intent.putExtra("datanmae", "S-FTF");
                    intent.putExtra("type", "pls");
            } else if (i == R.id.rl_payfare_handcarge) {//配载单装卸费
                    intent.putExtra("title", "配载单装卸费");
                    intent.putExtra("datanmae", "S-TC");
                    intent.putExtra("type", "pls");
            } else if (i == R.id.rl_payfare_receivfee) {//托运单接货费
                    intent.putExtra("title", "托运单接货费");
                    intent.putExtra("datanmae", "S-CGF");
                    intent.putExtra("type", "pcn");
            } else if (i == R.id.rl_payfare_turnfee) {//外包单转出费
                    intent.putExtra("title", "外包单转出费");
                    intent.putExtra("datanmae", "S-APA");
                    intent.putExtra("type", "spo");
            } else if (i == R.id.rl_payfare_deliver) {//外包单送货费
                    intent.putExtra("title", "外包单送货费");
                    intent.putExtra("datanmae", "S-OSGF");
                    intent.putExtra("type", "spo");
            } else if (i == R.id.rl_payfare_stevedirage) {//外包单装卸费
                    intent.putExtra("title", "外包单装卸费");
                    intent.putExtra("datanmae", "S-TC");
                    intent.putExtra("type", "spo");
            } else if (i == R.id.rl_payfare_forklift1) {//外包单叉车费
                    intent.putExtra("title", "外包单叉车费");
                    intent.putExtra("datanmae", "S-FTF");
                    intent.putExtra("type", "spo");
            } else if (i == R.id.rl_payfare_deliver1) {//配送单送货费
                    intent.putExtra("title", "配送单送货费");
                    intent.putExtra("datanmae", "S-SGF");
                    intent.putExtra("type", "pda");
            } else if (i == R.id.rl_payfare_handcharge1) {//配送单装卸费
                    intent.putExtra("title", "配送单装卸费");
                    intent.putExtra("datanmae", "S-TC");
                    intent.putExtra("type", "pda");
            } else if (i == R.id.rl_payfare_forklift2) {//配送单叉车费
                    intent.putExtra("title", "配送单叉车费");
                    intent.putExtra("datanmae", "S-FTF");
                    intent.putExtra("type", "pda");
            }
            // Started without a request code, so no result comes back to this screen.
            startActivity(intent);
        }
    }
}
