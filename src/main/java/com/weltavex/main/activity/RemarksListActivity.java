/*
 * Shows the stored remarks in a list, with a header row that opens AddRemarkActivity and a per-row
 * control that deletes that remark. The list is rebuilt on every resume: onResume starts a thread
 * that posts the integer 1001 on the default EventBus, and showList, subscribed on the main
 * thread, reloads all remarks from RemarkDao and sets a fresh adapter. Deleting a row calls
 * showList(1001) directly to rebuild the list. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy, so it receives the posted flag only between those two calls.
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
import com.weltavex.base.dao.RemarkDao;
import com.weltavex.main.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 显示备注列表
 */

public class RemarksListActivity extends BaseActivity {

    /**
     * Created in onCreate and shared by showList and by the delete listeners of every row.
     */
    private RemarkDao remarkDao;

    private LinearLayout ll;
    private ListView lv;
    private TextView tv_hint;
    private TextView tv_hint2;
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView and the title layout
        // set after it, so these three calls must stay in this order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        // The goods list layout is reused here, and its two hint texts are rewritten below for
        // remarks.
        setContentView(R.layout.activity_goods_list);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        showGoBackButton();
        EventBus.getDefault().register(this);
        setTitle("备注列表");

        ll = (LinearLayout) findViewById(R.id.ll_goodslist_ll);
        lv = (ListView) findViewById(R.id.lv_goodslist_lv);
        tv_hint = (TextView) findViewById(R.id.tv_goodslist_hint);
        tv_hint2 = (TextView) findViewById(R.id.tv_hint);
        tv_hint.setText("增加备注");
        tv_hint2.setText("你可以设置备注");
        remarkDao = new RemarkDao(this);

        // When the add screen closes, onResume runs again and reloads the list, so a newly added
        // remark appears without further code here.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RemarksListActivity.this, AddRemarkActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //读取备注信息列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(1001);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showList(Integer flag) {
        // Any other Integer posted on the default bus also reaches this method and is ignored.
        if (flag == 1001) {
            List<String> list = remarkDao.selectAllRemarkInfo();
            // A null result keeps the current adapter. Otherwise the adapter is replaced whole
            // rather than updated.
            if (list != null) {
                adapter = new MyAdapter(list);
                lv.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds the two text views of one inflated row and is stored as that row's tag, so recycled
     * rows skip findViewById.
     */
    private class ViewHolder {
        TextView tv_1;
        TextView tv_2;

        public ViewHolder(TextView t1, TextView t2) {
            tv_1 = t1;
            tv_2 = t2;
        }
    }

    /**
     * Wraps the list it is given, and each item's position doubles as its id.
     */
    private class MyAdapter extends BaseAdapter {

        List<String> remarks;

        public MyAdapter(List<String> list) {
            remarks = list;
        }

        @Override
        public int getCount() {
            return remarks.size();
        }

        @Override
        public Object getItem(int position) {
            return remarks.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A null convertView means there is no row to recycle, so a new row is inflated and
            // its holder tagged. Otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(RemarksListActivity.this).inflate(
                        R.layout.common_text_tv, parent, false);
                TextView tv_1 = (TextView) convertView.findViewById(R.id.tv_commontvtv_tv1);
                TextView tv_2 = (TextView) convertView.findViewById(R.id.tv_commontvtv_tv2);
                mViewHolder = new ViewHolder(tv_1, tv_2);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.tv_1.setText(remarks.get(position));
            // The listener is set again on every bind, so a recycled row deletes the remark now at
            // its position. For example, a view first bound at position 0 and later rebound at
            // position 5 deletes remarks.get(5).
            mViewHolder.tv_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the delete, showList reloads from the DAO and sets a new adapter, so
                    // the rows again match the stored remarks.
                    remarkDao.deleteBankInfo(remarks.get(position));
                    showList(1001);
                }
            });
            return convertView;
        }
    }

}
