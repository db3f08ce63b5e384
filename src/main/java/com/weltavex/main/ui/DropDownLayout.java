/*
 * A row of three headers (left, middle, right) that each open a popup list under the row when
 * tapped; picking a row writes it into that header and reports the column and index through
 * DropDownInterface. The lists come from setList and must all be set before a header is tapped, or
 * the popup opens empty with a toast. Each popup may show a search box that substring-filters the
 * column into a per-popup filteredList, and taps on filtered rows are mapped back to full-list
 * indexes. The click handler, the item listeners, the text watcher and the dismiss listener all
 * share the column counters, searchFlag and the pw field.
 */
package com.weltavex.main.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.main.R;

import java.util.ArrayList;

public class DropDownLayout extends LinearLayout {

	// 列表字符集合
	private ArrayList<String> leftList;
	/**
	 * Left, middle and right lists are kept by reference, and the popup adapters are built
	 * directly on them.
	 */
	private ArrayList<String> middleList;
	private ArrayList<String> rightList;
	// 屏幕的高
	private int height;
	// 屏幕的宽
	private int width;
	/**
	 * Column ids, used both as switch cases here and as the first argument passed to
	 * DropDownInterface.
	 */
	public static final int LEFT = 0;
	public static final int MIDDLE = 1;
	public static final int RIGHT = 2;
	private Drawable normal;
	private Drawable selected;
	private LinearLayout llContent;
	private TextView tvLeft;
	private TextView tvMiddle;
	private TextView tvRight;
	private RelativeLayout rlLeft;
	private RelativeLayout rlMiddle;
	private RelativeLayout rlRight;
	private ImageView ivLeft;
	private ImageView ivMiddle;
	private ImageView ivRigth;
	/**
	 * The popup for the column opened last; a new one is built on every open.
	 */
	private PopupWindow pw;
	private boolean leftFlag; //左边是否显示搜索框，true代表不显示，flase代表显示
	private boolean middlerFlag;
	private boolean rightFlag;
	
	private Context context;
	/**
	 * Open markers for each column, set to 1 when that column's list is filled and reset to 0 on
	 * dismiss or a closing click.
	 */
	private int leftCount = 0;
	private int middlerCount = 0;
	private int rightCount = 0;
	/**
	 * Time of the last header tap in milliseconds, used by MyclicListener to drop near-double
	 * taps.
	 */
	private long lastTime = 0;
	private MyclicListener click = new MyclicListener();
	private boolean searchFlag = false; // 判断搜索框中是否输入内容

	public DropDownLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only this constructor inflates drop_down_layout and looks up the child views, so the setters
	 * and popups rely on it having run.
	 */
	public DropDownLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Must be set before any row is tapped, because the item listeners call it without a null
	 * check.
	 */
	public void setOnItemClick(DropDownInterface inter) {
		this.anInterface = inter;
	}

	/**
	 * All three lists must be non-null, since size() is called on each; a non-empty list puts its
	 * first entry into its header, and empty lists leave the header text unchanged.
	 */
	public void setList(ArrayList<String> leftlist, ArrayList<String> middlelist, ArrayList<String> rightlist) {
		this.leftList = leftlist;
		this.middleList = middlelist;
		this.rightList = rightlist;
		if (leftList.size() > 0) {
			tvLeft.setText(leftList.get(0));
		}
		if (middleList.size() > 0) {
			tvMiddle.setText(middleList.get(0));
		}
		if (rightList.size() > 0) {
			tvRight.setText(rightList.get(0));
		}
	}
	
	/**
	 * 是否隐藏搜索框
	 * @param leftFlag
	 * @param middlerFlag
	 * @param rightFlag
	 */
	public void setSerchVisible(boolean leftFlag,boolean middlerFlag,boolean rightFlag){
		// These flags are read each time a popup opens, so a change applies from the next open.
		this.leftFlag = leftFlag;
		this.middlerFlag = middlerFlag;
		this.rightFlag = rightFlag;
	}

	private void initView() {
		View.inflate(context, R.layout.drop_down_layout, this);
		tvLeft = (TextView) findViewById(R.id.tv_left);
		tvMiddle = (TextView) findViewById(R.id.tv_middle);
		tvRight = (TextView) findViewById(R.id.tv_right);
		llContent = (LinearLayout) findViewById(R.id.ll_content);
		rlLeft = (RelativeLayout) findViewById(R.id.rl_left);
		rlMiddle = (RelativeLayout) findViewById(R.id.rl_middle);
		rlRight = (RelativeLayout) findViewById(R.id.rl_right);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		ivMiddle = (ImageView) findViewById(R.id.iv_middle);
		ivRigth = (ImageView) findViewById(R.id.iv_right);
		// Clicks go to the header containers rather than the text views, so the whole header area
		// opens its popup.
		rlLeft.setOnClickListener(click);
		rlMiddle.setOnClickListener(click);
		rlRight.setOnClickListener(click);
		// normal is shown on idle arrows and selected on the arrow of the open column, via
		// setIvBack and the reset code.
		normal = getResources().getDrawable(R.drawable.xiala_sanjiao_selefted);
		selected = getResources().getDrawable(R.drawable.xiala_sanjiaoxing_normal);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		width = display.getWidth();
		// 屏幕高度
		height = display.getHeight();
	}

	/**
	 * Drops a tap that comes within 200 ms of the one before it. lastTime is updated even for a
	 * dropped tap, so taps at 0, 150 and 300 ms run only the first, because each later gap is 150
	 * ms.
	 */
	private class MyclicListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			long currenttime = System.currentTimeMillis();
			if (currenttime - lastTime > 200) {// 解决两次点击问题
				click(v);
			}
			lastTime = currenttime;

		}

		/**
		 * Maps the tapped header to its column, highlights that arrow and then opens or closes its
		 * popup; other ids do nothing.
		 */
		private void click(View v) {
			int i = v.getId();
			if (i == R.id.rl_left) { // 左箭头
				setIvBack(LEFT);
				showPopupWindow(tvLeft, LEFT);
			} else if (i == R.id.rl_middle) { // 中间箭头
				setIvBack(MIDDLE);
				showPopupWindow(tvMiddle, MIDDLE);
			} else if (i == R.id.rl_right) {
				setIvBack(RIGHT);
				showPopupWindow(tvRight, RIGHT);
			}

		}
	}

	/**
	 * 设置下拉图片颜色
	 * 
	 * @param position
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setIvBack(int position) {
		// Exactly one arrow gets the selected drawable; a position outside the three constants
		// leaves all arrows as they are.
		switch (position) {
		case LEFT:
			ivLeft.setBackground(selected);
			ivMiddle.setBackground(normal);
			ivRigth.setBackground(normal);
			break;
		case MIDDLE:
			ivLeft.setBackground(normal);
			ivMiddle.setBackground(selected);
			ivRigth.setBackground(normal);
			break;
		case RIGHT:
			ivLeft.setBackground(normal);
			ivMiddle.setBackground(normal);
			ivRigth.setBackground(selected);
			break;
		}
	}

	// 显示 popwindow代码部分
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void showPopupWindow(TextView tv, final int postion) {
		// A new filteredList is made for each popup and shared by that popup's watcher, item
		// listeners and dismiss listener.
		ArrayList<String> filteredList = new ArrayList<>();
		View view = LayoutInflater.from(context).inflate(R.layout.drop_down_popup_layout, null);
		// If the previous popup is still showing, dismissing it runs its dismiss listener, which
		// resets the counts and searchFlag before they are checked below.
		if (pw != null) {
			pw.dismiss();
		}
		EditText etSearch = (EditText) view.findViewById(R.id.et_dropdown_search);
		RelativeLayout rlSearch = (RelativeLayout)view.findViewById(R.id.rl_search);
		pw = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Closing by any route restores all arrows and clears the search state, so the next open
		// starts from the full list.
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onDismiss() {
				ivLeft.setBackground(normal);
				ivMiddle.setBackground(normal);
				ivRigth.setBackground(normal);
				filteredList.clear();
				searchFlag = false;
				leftCount = 0;
				middlerCount = 0;
				rightCount = 0;
			}
		});
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		// A background is set so touches outside the popup can dismiss it.
		pw.setBackgroundDrawable(new BitmapDrawable());
		// The popup takes this layout's width and is shown 5 px below it.
		pw.setWidth(getWidth());
		if (pw.getHeight() > 400)
			pw.setHeight(400);
		pw.showAsDropDown(this, 0, 5);
		// A flag set to true hides the search row for its column; false shows it.
		if(postion==LEFT){
			if(leftFlag){
				rlSearch.setVisibility(View.GONE);
			}else{
				rlSearch.setVisibility(View.VISIBLE);
			}
		}else if(postion ==MIDDLE){
			if(middlerFlag){
				rlSearch.setVisibility(View.GONE);
			}else{
				rlSearch.setVisibility(View.VISIBLE);
			}
		}else if(postion == RIGHT){
			if(rightFlag){
				rlSearch.setVisibility(View.GONE);
			}else{
				rlSearch.setVisibility(View.VISIBLE);
			}
		}
		// The three counts act as one open flag. After a reset, a header click fills the list for
		// that column and bumps its count. The next header click of any column takes the else
		// branch, which resets them and closes. onDismiss also resets them.
		if (leftCount < 1 && middlerCount < 1 && rightCount < 1) {
			ListView listView = (ListView) view.findViewById(R.id.lv_drop_down_popwindow);
			// All three lists are required even though only one column is shown, so one null list
			// blocks every column.
			if (leftList != null && middleList != null && rightList != null) {
				if (postion == LEFT) {
					// This marks the popup as open for the check above.
					leftCount++;
					final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
							R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, leftList);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
							// While filtering, position indexes filteredList, so indexOf maps it
							// to the first equal entry of leftList. For example, with leftList [A,
							// AB, B] and search "B", the rows are [AB, B], and tapping row 1
							// reports index 2. Duplicate strings always map to their first
							// occurrence.
							if(searchFlag){
								int po = leftList.indexOf(filteredList.get(position));
								anInterface.setListItemCLick(LEFT, po);
								tvLeft.setText(leftList.get(po));
								searchFlag = false;
							}else{
								anInterface.setListItemCLick(LEFT, position);
								tvLeft.setText(leftList.get(position));
							}
							pw.dismiss();
						}
					});
				} else if (postion == MIDDLE) {
					// Same as the left branch, using middleList and tvMiddle.
					middlerCount++;
					final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
							R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, middleList);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
							if(searchFlag){
								int po = middleList.indexOf(filteredList.get(position));
								anInterface.setListItemCLick(MIDDLE, po);
								tvMiddle.setText(middleList.get(po));
								searchFlag = false;
							}else{
								anInterface.setListItemCLick(MIDDLE, position);
								tvMiddle.setText(middleList.get(position));
							}
							pw.dismiss();

						}
					});
				} else if (postion == RIGHT) {
					// Same as the left branch, using rightList and tvRight.
					rightCount++;
					final ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
							R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, rightList);
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
							if(searchFlag){
								int po = rightList.indexOf(filteredList.get(position));
								anInterface.setListItemCLick(RIGHT, po);
								tvRight.setText(rightList.get(po));
								searchFlag = false;
							}else{
								anInterface.setListItemCLick(RIGHT, position);
								tvRight.setText(rightList.get(position));
							}
							pw.dismiss();
						}
					});
				}
				
				// Attached to this popup's search box only, and it swaps the ListView adapter on
				// every edit.
				TextWatcher watcher = new TextWatcher() {
				
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable editable) {
						// filteredList is cleared on each edit and refilled from scratch, so the
						// filter is always applied to the full column list and never to the last
						// result.
						String data = editable.toString();
						filteredList.clear();
						// When CommonFun.isEmpty reports the text empty, searchFlag is cleared and
						// the full list comes back, so row positions again index the column list
						// directly.
						if(CommonFun.isEmpty(data)){
							searchFlag = false;
							ArrayAdapter adapter;
							if (postion == LEFT) {
								adapter = new ArrayAdapter<>(context,
								R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, leftList);
							} else if (postion == MIDDLE) {
								adapter = new ArrayAdapter<>(context,
								R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, middleList);
							}else{
								adapter = new ArrayAdapter<>(context,
								R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, rightList);
							}
							listView.setAdapter(adapter);
						}else{
							// String.contains matches case-sensitively anywhere in the entry, so
							// "ab" matches "Cab" but not "AB".
							searchFlag = true;
							switch (postion) {
							case LEFT:
								for (int i = 0; i < leftList.size(); i++) {
									if(leftList.get(i).contains(data)){
										filteredList.add(leftList.get(i));
									}
								}
								break;
							case MIDDLE:
								for (int i = 0; i < middleList.size(); i++) {
									if(middleList.get(i).contains(data)){
										filteredList.add(middleList.get(i));
									}
								}
								break;
							case RIGHT:
								for (int i = 0; i < rightList.size(); i++) {
									if(rightList.get(i).contains(data)){
										filteredList.add(rightList.get(i));
									}
								}
								
								break;
							}
							
							// The adapter wraps the shared filteredList, which is the same list
							// the item listeners read positions from.
							ArrayAdapter adapter = new ArrayAdapter<>(context,
									R.layout.dropdown_listview_item_layout, R.id.tv_listview_item_name, filteredList);
							listView.setAdapter(adapter);
						}
					}
				};
				etSearch.addTextChangedListener(watcher);
			} else {
				// The popup stays shown here with no adapter on its list.
				ToastUtil.showShort(context, "请先设置数据");
			}

		} else {
			leftCount = 0;
			middlerCount = 0;
			rightCount = 0;
			pw.dismiss();
			ivLeft.setBackground(normal);
			ivMiddle.setBackground(normal);
			ivRigth.setBackground(normal);
		}
	}

	/**
	 * These setters change header text only; the stored lists and later callback indexes are not
	 * touched.
	 */
	public void setRigtText(String str) {
		tvRight.setText(str);
	}

	public void setLeftText(String str) {
		tvLeft.setText(str);
	}

	public void setMiddleText(String str) {
		tvMiddle.setText(str);
	}
	
	/**
	 * Hides the middle text and arrow, but rlMiddle stays visible and clickable; setMiddle hides
	 * the whole container.
	 */
	public void setMiddleVisiblity(int visibility){
		tvMiddle.setVisibility(visibility);
		ivMiddle.setVisibility(visibility);
		
	}
	
	public void setLeftImageVisiblity(int visibility){
		ivLeft.setVisibility(visibility);
	}
	
	/**
	 * Changes only tvLeft; the left header's click listener is on rlLeft.
	 */
	public void setLeftClick(boolean falg){
		tvLeft.setClickable(falg);
	}
	
	public void setMidleImage(int vi){
		ivMiddle.setVisibility(vi);
	}
	
	public void setMiddle(int vis){
		rlMiddle.setVisibility(vis);
	}

	/**
	 * Set by setOnItemClick and called from each column's item listener.
	 */
	private DropDownInterface anInterface;

	/**
	 * i is LEFT, MIDDLE or RIGHT, and j is an index into that column's full list, also while a
	 * search filter is shown.
	 */
	public interface DropDownInterface {

		public void setListItemCLick(int i, int j);
	}

}
