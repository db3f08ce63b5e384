/*
 * Shows a fixed list of three loading modes, reachable by the ARouter path
 * "/main/ScanLoadingActivity", and opens the matching screen when a row is tapped. The list is
 * built by MyAdapter from itemName, and the click handler maps each row's position straight to a
 * target activity. The two station modes also receive a "scan" extra. onActivityResult checks
 * CHOOSE_CAR, but no branch of it does anything.
 */
package com.weltavex.main.activity;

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

@Route(path = "/main/ScanLoadingActivity")
public class ScanLoadingActivity extends BaseActivity {


    private final static int CHOOSE_CAR = 0;
    private ListView lv;
    /**
     * The order of this array must match the positions in the click switch: 0 opens the truck task
     * list, 1 the departure distribution screen and 2 the arrival distribution screen.
     */
    private String[] itemName = new String[]{"干线装车", "发站装车", "到站装车"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_scan_loading);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        setTitle("扫码装车");
        showGoBackButton();
        lv = (ListView) findViewById(R.id.lv_scanloading_lv);
        lv.setAdapter(new MyAdapter());
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(ScanLoadingActivity.this, LoadCarTaskActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent2 = new Intent(ScanLoadingActivity.this, StartDistributionActivity.class);
                        // Both station rows pass a "scan" extra with the value "scan" to their
                        // target screens, while the first row passes no extras.
                        intent2.putExtra("scan", "scan");
                        startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(ScanLoadingActivity.this, ArriveDistributionsActivity.class);
                        intent3.putExtra("scan", "scan");
                        startActivity(intent3);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither branch does any work, so results returned to this screen have no effect.
        switch (requestCode) {
            case CHOOSE_CAR:

                break;
            default:
                break;
        }
    }

    /**
     * Serves itemName as the rows, using each position as both the item id and the index into the
     * array.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemName.length;
        }

        @Override
        public Object getItem(int position) {
            return itemName[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A new row is inflated only when there is no view to recycle; a recycled row reuses
            // its TextView through the ViewHolder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ScanLoadingActivity.this).inflate(R.layout.common_text_arrows, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv_common_text);
                mViewHolder = new ViewHolder(tv);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.tv.setText(itemName[position]);
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tv;

        public ViewHolder(TextView tv) {
            this.tv = tv;
        }

    }

}
