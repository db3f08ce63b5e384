/*
 * Lists the saved bank accounts from the local BankInfoDao and lets the user add or delete them.
 * Each onResume posts the Integer 1001 on the default EventBus from a new thread. showList
 * receives it on the main thread and rebuilds the adapter, so the list is refreshed after
 * returning from AddBankActivity. The activity registers with the bus in onCreate and unregisters
 * in onDestroy.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.dao.BankInfoDao;
import com.weltavex.base.data.Bankinfo;
import com.weltavex.main.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 银行列表
 */
public class BanksListActivity extends BaseActivity {
    private LinearLayout ll;
    private TextView tv_hint, tv_hint2;
    private ListView lv;
    private MyAdapter adapter;
    private BankInfoDao bankInfoDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 设置自定义标题栏
        setContentView(R.layout.activity_goods_list);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        showGoBackButton();
        // Registered here so it is already subscribed by the time onResume posts.
        EventBus.getDefault().register(this);
        setTitle("银行账户列表");
        ll = (LinearLayout) findViewById(R.id.ll_goodslist_ll);
        lv = (ListView) findViewById(R.id.lv_goodslist_lv);
        tv_hint = (TextView) findViewById(R.id.tv_goodslist_hint);
        tv_hint2 = (TextView) findViewById(R.id.tv_hint);
        tv_hint.setText("增加银行账户");
        tv_hint2.setText("你可以设置银行账户");
        bankInfoDao = new BankInfoDao(this);
        // The add row opens AddBankActivity; the list reloads through onResume when the user comes
        // back.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BanksListActivity.this, AddBankActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The post is made off the main thread, and ThreadMode.MAIN on showList moves
                // delivery back to the main thread.
                EventBus.getDefault().post(1001);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showList(Integer flag) {
        if (flag == 1001) {
            List<Bankinfo> bankinfos = bankInfoDao.selectAllBankInfo();
            if (bankinfos == null || bankinfos.size() == 0) {
                // 清空列表，避免已删除的最后一条仍显示
                lv.setAdapter(null);
                return;
            }
            adapter = new MyAdapter(bankinfos);
            lv.setAdapter(adapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the two text views of a row so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView tv_1;
        TextView tv_2;

        public ViewHolder(TextView tv_1, TextView tv_2) {
            this.tv_1 = tv_1;
            this.tv_2 = tv_2;
        }
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * The list from a single query. After a delete, showList replaces the whole adapter
         * instead of editing this list.
         */
        List<Bankinfo> bankinfos;

        public MyAdapter(List<Bankinfo> bankinfos) {
            this.bankinfos = bankinfos;
        }

        @Override
        public int getCount() {
            return bankinfos.size();
        }

        @Override
        public Object getItem(int position) {
            return bankinfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(BanksListActivity.this).inflate(R.layout.common_text_tv, parent, false);
                TextView tv_1 = (TextView) convertView.findViewById(R.id.tv_commontvtv_tv1);
                TextView tv_2 = (TextView) convertView.findViewById(R.id.tv_commontvtv_tv2);
                mViewHolder = new ViewHolder(tv_1, tv_2);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.tv_1.setText(bankinfos.get(position).getAccountname());
            // The listener is set again on every bind so a recycled row points at its current
            // position. Tapping tv_2 deletes the record by its account number and reloads the list
            // directly on the main thread that handles the click.
            mViewHolder.tv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bankInfoDao.deleteBankInfo(bankinfos.get(position).getBankaccount());
                    showList(1001);
                }
            });
            return convertView;
        }
    }
}
