/*
 * Shows a fixed goods-list layout and does no loading or handling of its own.
 */
package com.weltavex.main.tabfragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltavex.main.R;

public class CargoListFragment extends Fragment {

    private View mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment framework, as onCreateView
        // expects.
        mainView=inflater.inflate(R.layout.waybilldetail_fragment_goodslist_layout,container,false);
        return mainView;
    }
}
