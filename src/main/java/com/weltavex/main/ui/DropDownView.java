/*
 * A selector widget: a text field, shown either as a plain text view or as an edit text at the
 * caller's choice, opens a screen-wide popup list of strings below the widget when clicked. The
 * caller supplies the strings with setList and a DropDownInterface with setOnItemClick. Choosing
 * an entry copies it into both text views and reports its index in the full list. Lists longer
 * than 20 entries get a search box that filters the popup rows by substring. The popup is rebuilt
 * on every opening, and an open one is dismissed first, so this widget shows at most one at a
 * time.
 */
package com.weltavex.main.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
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

import com.orhanobut.logger.Logger;
import com.weltavex.base.common.util.CommonFun;
import com.weltavex.base.utils.DialogUtil;
import com.weltavex.main.R;

import java.util.ArrayList;

public class DropDownView extends LinearLayout implements View.OnClickListener {
	private TextView tvXiala;
	private ImageView ivXiala;
	private EditText etXiala;
	private RelativeLayout rlXiala;
	private Drawable select;
	private Drawable normal;
	private Context context;
	private PopupWindow pw;
	// 存放下拉列表的数据
	private ArrayList<String> list = new ArrayList<String>();
	private DropDownInterface anInterface;
	private int clicCount = 0;
	/**
	 * Time in ms of the last click accepted by onClick; it starts at 0, so the first click always
	 * passes the 200 ms check.
	 */
	private long lasttime = 0;
	private int[] wh;
	private boolean search;

	/**
	 * Matches for the current search text; while it is non-empty, popup row positions index into
	 * it instead of into list.
	 */
	private ArrayList<String> searchList = new ArrayList<String>();

	public DropDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		View.inflate(context, R.layout.dropdownview_layout, this);
		// 获取下拉箭头控件
		tvXiala = (TextView) findViewById(R.id.tv_dropdownview_xiala);
		etXiala = (EditText) findViewById(R.id.et_dropdownview_xiala);
		ivXiala = (ImageView) findViewById(R.id.iv_dropdownview_xiala);
		rlXiala = (RelativeLayout) findViewById(R.id.rl_dropview);
		// 选中改变背景
		select = getResources().getDrawable(R.drawable.xiala_sanjiaoxing_normal);
		normal = getResources().getDrawable(R.drawable.xiala_sanjiao_selefted);
		// 加入点击事件
		tvXiala.setOnClickListener(this);
		ivXiala.setOnClickListener(this);
		rlXiala.setOnClickListener(this);
		etXiala.setOnClickListener(this);

		// Screen size read once at construction; wh[0] later becomes the popup width.
		wh = DialogUtil.getScreenWH(context);
	}

	@Override
	public void onClick(View v) {
		long currentime = System.currentTimeMillis();
		// 200毫秒内的重复点击不响应
		if (currentime - lasttime >= 200) {
			lasttime = currentime;
			// 运行点击
			int id = v.getId();
			if (id == R.id.tv_dropdownview_xiala) {
				showPopupWindow();
			} else if (id == R.id.iv_dropdownview_xiala) {
				showPopupWindow();
			} else if (id == R.id.et_dropdownview_xiala) {
				showPopupWindow();
			}
		}
	}

	/**
	 * 设置list集合
	 * 
	 * @param list
	 */
	public void setList(ArrayList<String> list) {
		// Keeps the caller's list object itself, so later changes to it show up the next time the
		// popup opens.
		this.list = list;
	}

	/**
	 * 设置listview每个条目点击响应的方法
	 * 
	 * @param anInterface
	 */
	public void setOnItemClick(DropDownInterface anInterface) {
		this.anInterface = anInterface;
	}

	/**
	 * 弹出PopupWindows,进行选中条目的选择
	 */
	private void showPopupWindow() {
		// 加载布局文件
		View view = LayoutInflater.from(context).inflate(
				R.layout.drop_down_popup_layout, null);
		// 如果pw 不为空,关闭当前的PopupWidows
		if (pw != null) {
			pw.dismiss();
		}
		// 新弹出的列表显示全部数据，清除上次的搜索结果
		searchList.clear();
		RelativeLayout rlSearch = (RelativeLayout) view.findViewById(R.id.rl_search);
		// 获取PopupWindows布局中的listview
		final ListView listView = (ListView) view
				.findViewById(R.id.lv_drop_down_popwindow);
		// The search box appears only for 21 or more entries.
		if(list.size()>20) {
			rlSearch.setVisibility(VISIBLE);
		} else {
			rlSearch.setVisibility(GONE);
		}
		
		final EditText etSearch = (EditText) view.findViewById(R.id.et_dropdown_search);
		etSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Matches are rebuilt from scratch on each edit with a case-sensitive
				// String.contains, so typing "ab" keeps "cab" but not "AB". Empty text puts the
				// adapter back over the full list.
				searchList.clear();
				String string = s.toString();
				if(CommonFun.isNotEmpty(string)) {
					search = true;
					for(int i=0;i<list.size();i++) {
						if(list.get(i).contains(string)) {
							searchList.add(list.get(i));
						}
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							context, R.layout.dropdownview_listview_item_layout,
							R.id.tv_listview_item_name, searchList);
					listView.setAdapter(adapter);
				} else {
					search = false;
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							context, R.layout.dropdownview_listview_item_layout,
							R.id.tv_listview_item_name, list);
					listView.setAdapter(adapter);
				}
			}
		});
		
		// 生成自身的 PopupWindows
		pw = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// 使用listview的Adapter进行数据设置
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				R.layout.dropdownview_listview_item_layout,
				R.id.tv_listview_item_name, list);
		listView.setAdapter(adapter);
		pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

		// 拉起键盘时，布局整体上移
		pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// 选中时改变图片
		ivXiala.setBackground(select);
		// 设置点击外面PopupWindows是会消失
		pw.setOutsideTouchable(true);
		// 设置焦点,listView会焦点
		pw.setFocusable(true);
		// 设置popwindow的宽度
		pw.setWidth(wh[0]);
		// 背景透明
		pw.setBackgroundDrawable(new BitmapDrawable());
		// 出现状况
		if (tvXiala.getVisibility() != View.GONE) {
			pw.showAsDropDown(this, 0, 5);
		} else {
			pw.showAsDropDown(this, 0, 5);
		}
		// 判断点击次数
		clicCount++;

		listView.setAdapter(adapter);
		// 设置listView条目点击时间
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A non-empty searchList means the rows are filtered, so the position is mapped
				// back through indexOf to the full-list index; with duplicate strings this gives
				// the first occurrence.
				if(searchList.size()>0) {
					tvXiala.setText(searchList.get(position));
					etXiala.setText(searchList.get(position));
					anInterface.setListItemCLick(list.indexOf(searchList.get(position)));
					Logger.i(" searchlist   " + list.get(list.indexOf(searchList.get(position))));
				} else {
					tvXiala.setText(list.get(position));
					etXiala.setText(list.get(position));
					anInterface.setListItemCLick(position);
				}
				pw.dismiss();
				ivXiala.setBackground(normal);
			}
		});
		// 设置PopupWindows关闭监听
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 关闭时改变为正常的背景
			public void onDismiss() {
				ivXiala.setBackground(normal);
			}
		});

	}

	/**
	 * 再加载显示条目时，设置条目
	 */
	public interface DropDownInterface {
		// listview条目点击事件
		public void setListItemCLick(int pos);

	}

	/**
	 * 设置tvxiala 的内容
	 * 
	 * @param msg
	 */
	public void setText(String msg) {
		// Both views are written so the value matches whichever one is currently visible.
		tvXiala.setText(msg);
		etXiala.setText(msg);
	}
	
	/**
	 * The text view becomes INVISIBLE rather than GONE, so it keeps occupying its layout space.
	 */
	public void setEditextBack() {
		tvXiala.setVisibility(View.INVISIBLE);
		etXiala.setVisibility(View.VISIBLE);
	}
	
	// 设置初始状态时hint
	public void setTextHint(String msg) {
		etXiala.setHint(msg);
		tvXiala.setHint(msg);
	}

	public void setTextBack() {
		tvXiala.setVisibility(View.VISIBLE);
		etXiala.setVisibility(View.INVISIBLE);
	}
	public String getEdiText() {
		return CommonFun.isEmpty(etXiala.getText().toString()) ? ""
				:etXiala.getText().toString();
	}

	/**
	 * dragdowntextview 设置edittext输入类型
	 */
	public void setEditType() {
		// Limits typing to numbers with an optional decimal point.
		etXiala.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}
}
