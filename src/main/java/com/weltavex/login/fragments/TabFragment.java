/*
 * Builds the bottom bar of four radio-button tabs and reports tab choices, numbered 1 to 4, to the
 * host activity through TabItemListener. In onResume it finds the buttons in the activity's view,
 * gives each a state-based top icon and a shared click listener, tells the host the tabs are
 * ready, then colors the label of the checked tab. A tap recolors labels and notifies the host;
 * setClickButton checks a button and notifies the host without recoloring.
 */
package com.weltavex.login.fragments;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.weltavex.login.R;

/**
 * 底部选项卡部分
 * */
public class TabFragment extends Fragment {
	private RadioButton mFirstPageButton;
	private RadioButton mMessageButton;
	private RadioButton mMailListButton;
	private RadioButton mPersonalCenterButton;

	private ColorStateList normal;
	private ColorStateList select;

	// tab标签被改变监听器
	public interface TabItemListener {
		public void tabAfterReady();
		public void showMessage(int messageNum);
	}

	private TabItemListener mTabListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("LeftFragment--->onAttach");
		// The host activity must implement TabItemListener, otherwise this cast throws
		// ClassCastException on attach.
		mTabListener = (TabItemListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("LeftFragment--->onCreate");

		// normal colors the labels of unselected tabs and select colors the label of the current
		// one.
		normal = getResources().getColorStateList(R.color.gray);
		select = getResources().getColorStateList(R.color.avi);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("LeftFragment--->onCreateView");
		return inflater.inflate(R.layout.tab_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("LeftFragment--->onResume");

		// The buttons are looked up in the activity's views rather than this fragment's, and the
		// lookup, icons and listeners are redone on every resume.
		mFirstPageButton = (RadioButton) getActivity().findViewById(R.id.radio_button1);
		mMessageButton = (RadioButton) getActivity().findViewById(R.id.radio_button2);
		mMailListButton = (RadioButton) getActivity().findViewById(R.id.radio_button3);
		mPersonalCenterButton = (RadioButton) getActivity().findViewById(R.id.radio_button4);

		setRatioButtonDrawableTop(mFirstPageButton, R.drawable.first_page_icon,
				R.drawable.first_page_pressed_icon);
		setRatioButtonDrawableTop(mMessageButton, R.drawable.discussion_icon,
				R.drawable.discussion_pressed_icon);
		setRatioButtonDrawableTop(mMailListButton, R.drawable.recurit_icon,
				R.drawable.recurit_pressed_icon);
		setRatioButtonDrawableTop(mPersonalCenterButton, R.drawable.personal_center_icon,
				R.drawable.personal_center_pressed_icon);

		TabButtonClickListener clickListener = new TabButtonClickListener();
		mFirstPageButton.setOnClickListener(clickListener);
		mMessageButton.setOnClickListener(clickListener);
		mMailListButton.setOnClickListener(clickListener);
		mPersonalCenterButton.setOnClickListener(clickListener);

		// Runs before the coloring below, so a tab the host checks in this callback is the one
		// whose label gets colored.
		if (mTabListener != null) {
			mTabListener.tabAfterReady(); // 通知activity选项卡已就绪
		}

		// With no other tab checked, the first tab's label is colored by default.
		if (mMessageButton.isChecked()) {
			setTextBack(2);
		} else if (mMailListButton.isChecked()) {
			setTextBack(3);
		} else if (mPersonalCenterButton.isChecked()) {
			setTextBack(4);
		} else {
			setTextBack(1);
		}
	}

	private void setRatioButtonDrawableTop(RadioButton button, int imgRes,
			int pressImageRes) {
		// Drawable states are matched in the order added: unchecked and not pressed shows imgRes,
		// checked and not pressed shows pressImageRes, and any pressed state shows imgRes.
		if (button != null) {
			StateListDrawable drawable = new StateListDrawable();
			drawable.addState(new int[]{-android.R.attr.state_focused ,  -android.R.attr.state_checked ,  -android.R.attr.state_pressed},
					this.getResources().getDrawable(imgRes));
			drawable.addState(new int[]{-android.R.attr.state_focused ,  android.R.attr.state_checked ,  -android.R.attr.state_pressed},
					this.getResources().getDrawable(pressImageRes));
			drawable.addState(new int[]{android.R.attr.state_selected ,  android.R.attr.state_pressed},
					this.getResources().getDrawable(imgRes));
			drawable.addState(new int[] { android.R.attr.state_pressed },
					getResources().getDrawable(imgRes));
			button.setCompoundDrawablesWithIntrinsicBounds(null,drawable, null, null);
		}
	}
	
	/**
	 * 设置文字的颜色
	 */
	private void setTextBack(int index) {
		// Exactly one label gets the select color; any index outside 1 to 4 changes nothing.
		switch (index) {
		case 1:
			mFirstPageButton.setTextColor(select);
			mMessageButton.setTextColor(normal);
			mMailListButton.setTextColor(normal);
			mPersonalCenterButton.setTextColor(normal);
			break;
		case 2:
			mFirstPageButton.setTextColor(normal);
			mMessageButton.setTextColor(select);
			mMailListButton.setTextColor(normal);
			mPersonalCenterButton.setTextColor(normal);
			break;
		case 3:
			mFirstPageButton.setTextColor(normal);
			mMessageButton.setTextColor(normal);
			mMailListButton.setTextColor(select);
			mPersonalCenterButton.setTextColor(normal);
			break;

		case 4:
			mFirstPageButton.setTextColor(normal);
			mMessageButton.setTextColor(normal);
			mMailListButton.setTextColor(normal);
			mPersonalCenterButton.setTextColor(select);
			break;
		}
	}

	public void setClickButton(int index) {
		// Indexes outside 1 to 4 are ignored, as are calls made before onResume has looked up the
		// buttons.
		if (index < 1 || index > 4
				|| mFirstPageButton == null) return;

		switch (index) {
		case 1:
			mFirstPageButton.setChecked(true);
			break;
		case 2:
			mMessageButton.setChecked(true);
			break;
		case 3:
			mMailListButton.setChecked(true);
			break;
		case 4:
			mPersonalCenterButton.setChecked(true);
			break;
		}
		
		// Unlike a tap, this does not call setTextBack, so label colors are left as they were.
		mTabListener.showMessage(index);
	}

	/**
	 * One listener serves all four buttons and tells them apart by comparing the clicked view with
	 * the stored button fields.
	 */
	private class TabButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			RadioButton button = (RadioButton) v;
			if (button == mFirstPageButton) {
				mTabListener.showMessage(1);
				setTextBack(1);
			} else if (button == mMessageButton) {
				mTabListener.showMessage(2);
				setTextBack(2);
			} else if (button == mMailListButton) {
				mTabListener.showMessage(3);
				setTextBack(3);
			} else if (button == mPersonalCenterButton) {
				mTabListener.showMessage(4);
				setTextBack(4);
			} 
		}

	}

}
