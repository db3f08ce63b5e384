/*
 * A tab strip of radio buttons added at runtime into the activity's rg_top_radio group. The host
 * activity must implement TopTabItemListener. That listener is told through tabAfterReady on each
 * resume. It also receives the 1-based index of the tab shown, from either a user click or
 * setClickButton. Buttons are numbered in the order they are added, and that number is stored as
 * each button's tag.
 */
package com.weltavex.main.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weltavex.main.R;

import java.util.ArrayList;
import java.util.List;

public class TopTabFragment extends Fragment {

    public interface TopTabItemListener {
        public void showMessage(int index);
        public void tabAfterReady();
    }

    private TopTabItemListener mTabListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface makes this cast throw ClassCastException.
        mTabListener = (TopTabItemListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.top_tab_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mTabListener != null) {
            mTabListener.tabAfterReady();
        }
    }

    private List<RadioButton> mPageButtons;
    private RadioGroup group;

    public void addButton(Context context, String title, int layoutId) {
        if (mPageButtons == null) {
            mPageButtons = new ArrayList<RadioButton>();
        }

        if(title == null) {
            title = "";
        }

        if(layoutId <= 0) {
            layoutId = R.layout.top_radio_button;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        RadioButton rb = (RadioButton) inflater.inflate(layoutId, null);

        mPageButtons.add(rb);
        // The tag is the list size after adding, so the first button gets "1" and the second "2",
        // matching setClickButton's 1-based index.
        rb.setTag("" + mPageButtons.size());

        TabButtonClickListener listener = new TabButtonClickListener();
        rb.setOnClickListener(listener);

        // The group is looked up in the activity, so the fragment's layout must already be
        // attached. Each button gets equal weight 1.
        group = (RadioGroup) getActivity().findViewById(R.id.rg_top_radio);
        RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1);
        group.addView(rb, param);
        rb.setText(title);
    }

    public void updateButtonName(String name) {
        // This and getPastDueTime act on the checked button, so addButton must have run to set
        // group and a button must be checked.
        RadioButton rb = (RadioButton) getActivity().findViewById(group.getCheckedRadioButtonId());
        rb.setText(name);
    }

    public String getPastDueTime() {
        RadioButton rb = (RadioButton) getActivity().findViewById(group.getCheckedRadioButtonId());
        return rb.getText().toString();
    }

    public void addButtons(Context context, List<String> titles, int layoutId) {
        if(titles == null || titles.size() < 1) {
            return;
        }

        for(String title : titles) {
            addButton(context, title, layoutId);
        }
    }

    public int getButtonCount() {
        return mPageButtons == null ? 0 : mPageButtons.size();
    }

    public void setClickButton(int index) {
        // Example: with 3 buttons, index 0 or 4 does nothing, while index 2 checks the second
        // button and reports 2. The listener is called directly because setChecked does not fire
        // click listeners.
        if(index < 1 || mPageButtons == null || mPageButtons.size() < 1 || index > mPageButtons.size()) {
            return;
        } else {
            RadioButton rb = mPageButtons.get(index - 1);
            rb.setChecked(true);
            mTabListener.showMessage(index);
        }
    }

    private class TabButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            RadioButton rb = (RadioButton) v;

            if (mTabListener != null) {
                mTabListener.showMessage(Integer.parseInt((String) rb.getTag()));
            }
        }
    }

}
