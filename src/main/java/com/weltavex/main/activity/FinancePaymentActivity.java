/*
 * Shows a fixed list of six payment categories and opens PaymentNormalActivity for the one tapped.
 * The adapter reads the data array directly, so the array is filled before the adapter is attached
 * to the list. Each row's position goes to the next screen as the integer extra "flag", and that
 * extra is all the next screen gets about which category was chosen.
 */
package com.weltavex.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.weltavex.base.activity.BaseActivity;
import com.weltavex.main.R;

@SuppressLint({ "ResourceAsColor", "NewApi" })
@Route(path = "/main/FinancePaymentActivity")
public class FinancePaymentActivity extends BaseActivity {
    private ListView lv;
    private ItemAdapter adapter;
    private String[] data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title feature has to be requested before setContentView, and the title layout
        // can only be installed after the content is set, so these three calls must keep this
        // order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_finance_gathering);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("财务付款");
        // The back button only closes this screen and returns to whatever started it.
        showLeftButton(true, R.drawable.back_background, "首页", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Array order fixes each label's position and therefore the flag sent for it.
        data = new String[]{"代收货款", "代收运费", "返信息费", "垫支货款", "垫付运费", "异常赔付"};//名称
        adapter = new ItemAdapter();
        lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is zero-based in array order, so tapping the third label sends flag
                // 2.
                Intent intent = new Intent(FinancePaymentActivity.this, PaymentNormalActivity.class);
                // 在intent中加一个额外参数 : flag（列表位置）
                intent.putExtra("flag", i);
                startActivity(intent);
            }
        });
    }

    // Count, item and id all come from the data array, and an item's id equals its position.
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int i) {
            return data[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row is inflated, and its text view cached in the tag, only when no recycled view
            // is passed in. Otherwise the cached holder is reused, so the text has to be set on
            // every call.
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(FinancePaymentActivity.this).inflate(R.layout.item_text_arrows, viewGroup, false);
                viewHolder.tv_text = (TextView) view.findViewById(R.id.tv_text);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_text.setText(data[i]);
            return view;
        }


    }

    private class ViewHolder {
        TextView tv_text;
    }

}
