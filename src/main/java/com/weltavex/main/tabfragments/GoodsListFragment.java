/*
 * Inflates the waybill-detail goods list layout and keeps a bill number passed in through
 * setBillNum; onCreateView only inflates and returns the view.
 */
package com.weltavex.main.tabfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavex.main.R;

public class GoodsListFragment extends Fragment {
    private View mainView;
    private String billNum;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.waybilldetail_fragment_goodslist_layout,container,false);
        return mainView;
    }

    /**
     * onCreateView does not read the value, so this can be called at any time.
     */
    public void setBillNum(String billNum) {
        this.billNum = billNum;
    }

}
