/*
 * Loads a send-side inventory summary for the logged-in user's network department and shows it as
 * a list with totals. onCreateView reads the user's department from local databases, builds the
 * views, then starts a background thread. That thread posts a JSON request to the server and
 * parses the reply into data_cache and the total fields. It then signals mHandler, which on the
 * main thread copies data_cache into data_real, the adapter's backing list, and fills the header
 * and total labels. Tapping a row opens a detail screen for that row's department.
 */
package com.weltavex.main.tabfragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.weltavex.base.dao.NetInfoDao;
import com.weltavex.base.dao.UserDao;
import com.weltavex.base.data.AppStaticInfo;
import com.weltavex.base.data.UserInfo;
import com.weltavex.base.framework.common.FonYuanStringUtils;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.GoodsResult;
import com.weltavex.main.R;
import com.weltavex.main.activity.SendGoodsDetailsActivity;
import com.weltavex.main.adapter.Arrived_SendInventoryAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ALLSendInventoryFragment extends Fragment implements AdapterView.OnItemClickListener {
	private UserDao userDao;
	private NetInfoDao netInfoDao;
	private TextView tv_address_1;//当前登录账号部门所在地区
	private TextView tv_address_2;//当前登录账号部门名称
	private TextView tv_totalTransportFee;
	private TextView tv_totalIHRUC;
	private TextView tv_totalIACoF;
	private TextView tv_totalQty;
	private TextView tv_totalWeight;
	private TextView tv_totalVolume;
	private TextView tv_billcount;//运单数量
	private ListView lv;
	private View view;
	private String serviceGuid;
	private  String userName;
	private UserInfo userInfo;
	private String user_netDeptArea;
	private String user_netDeptName;
	/**
	 * Filled by getNetData on the worker thread; the adapter never reads it, so rows appear only
	 * after mHandler copies them into data_real.
	 */
	private ArrayList<GoodsResult> data_cache;
	/**
	 * Backing list handed to the adapter in initView; changed only inside mHandler on the main
	 * thread, followed by notifyDataSetChanged.
	 */
	private ArrayList<GoodsResult> data_real;
	private  String resultStr;
	private double totalTransportFee;
	private double totalIHRUC;
	private double totalIACoF;
	/**
	 * Boxed so null can mean no totals row was parsed; mHandler then shows 0 instead of formatting
	 * the value.
	 */
	private Double totalQty;
	private double totalWeight;
	private double totalVolume;
	private Arrived_SendInventoryAdapter adapter;
	private AVLoadingIndicatorView avi;
	/**
	 * Row count from the reply's Data.Total; it stays null when the reply code is not "1" or
	 * parsing fails before it, which mHandler treats as the no-data case.
	 */
	private Integer total;
	/** The server's message when it refuses the load; the no-data toast shows it. */
	private String errorMessage;
	/**
	 * Bound to the looper of the thread that creates the fragment; what 0 means the request
	 * returned a string and 1 means it returned null.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0://得到数据成功
					avi.setVisibility(View.INVISIBLE);
					avi.hide();
					// A null total means no successful parse, so the row count shows 0 and the
					// server's message, or the default text, is shown as a toast.
					if (total!=null) {
						tv_billcount.setText(total+"行");
					}else {
						tv_billcount.setText(0+"行");
						ToastUtil.show(getContext(),errorMessage != null ? errorMessage : "没有数据",Toast.LENGTH_SHORT);
					}
					tv_totalTransportFee.setText(String.format("%.2f", totalTransportFee)+"元");
					tv_totalIHRUC.setText(String.format("%.2f", totalIHRUC)+"元");
					tv_totalIACoF.setText(String.format("%.2f", totalIACoF)+"元");
					//总件数
					if (totalQty != null) {
						// Keeps only the digits before the decimal point of Double.toString, so
						// 12.0 becomes "12件".
						tv_totalQty.setText(totalQty.toString().substring(
								0, totalQty.toString().indexOf("."))+"件");
					}else{
						tv_totalQty.setText(0+"件");
					}
					//总重量
					tv_totalWeight.setText(totalWeight+"吨");
					//总体积
					tv_totalVolume.setText(totalVolume+"方");
					// Clears before copying so the adapter shows exactly what data_cache holds.
					data_real.clear();
					data_real.addAll(data_cache);
					adapter.notifyDataSetChanged();
					break;
				case 1://得到数据错误
					ToastUtil.show(getContext(),"获取数据失败",Toast.LENGTH_SHORT);
					avi.setVisibility(View.INVISIBLE);
					avi.hide();
					break;
			}
		}
	};
	private int pageNumber = 1;
	private final String flag = "send";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both lists must exist before initView, which hands data_real to the adapter.
		data_cache = new ArrayList<>();
		data_real = new ArrayList<>();
		//获取本地数据库数据
		getDaoData();
		initView(inflater,container);
		initData(pageNumber);
		return view;
	}

	/**获取当前用户本地数据库的数据的数据*/
	private void getDaoData() {
		serviceGuid = AppStaticInfo.getLoginedServerGuid();
		userDao = new UserDao(getActivity());
		netInfoDao = new NetInfoDao(getActivity());
		userName = AppStaticInfo.getUserLoginName();
		userInfo = userDao.selectEmployeeInfo(serviceGuid, userName);
		// The area comes from the net info table, looked up by the employee's NetDeptId, while the
		// name comes from the employee record itself.
		user_netDeptArea = netInfoDao.selectNetInfoByID(serviceGuid,userInfo.getNetDeptId()).getNetDeptArea();
		user_netDeptName = userInfo.getNetDeptName();
	}


	/**初始化页面*/
	private void initView(LayoutInflater inflater,ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_inventory, container, false);
		avi =  (AVLoadingIndicatorView) view.findViewById(R.id.avi);
		tv_address_1 = (TextView) view.findViewById(R.id.tv_arrivedgoods_address_1);
		tv_address_2 = (TextView) view.findViewById(R.id.tv_arrivedgoods_address_2);
		tv_billcount = (TextView) view.findViewById(R.id.tv_arrivedgoods_billcount);
		// The summary labels live in the hosting activity's layout, not this fragment's, so the
		// activity must already contain lt_bottom_info when onCreateView runs.
		View bottomview = getActivity().findViewById(R.id.lt_bottom_info);
		tv_totalTransportFee = (TextView) bottomview.findViewById(R.id.tv_total);
		tv_totalIHRUC = (TextView) bottomview.findViewById(R.id.tv_freight);
		tv_totalIACoF = (TextView) bottomview.findViewById(R.id.tv_goodsprice);
		tv_totalQty = (TextView) bottomview.findViewById(R.id.tv_goodscount);
		tv_totalWeight = (TextView) bottomview.findViewById(R.id.tv_goodsweight);
		tv_totalVolume = (TextView) bottomview.findViewById(R.id.tv_goodsbulk);
		tv_address_1.setText("【"+user_netDeptArea+"】");
		tv_address_2.setText(user_netDeptName);
		lv = (ListView) view.findViewById(R.id.lv_inventory_lv);
		adapter = new Arrived_SendInventoryAdapter(getActivity(), data_real, flag);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

	}

	/**
	 * Shows the loading indicator, then does the network call on a new thread; the parameter
	 * shadows the pageNumber field, and every filter field is sent as an empty string.
	 */
	private void initData(final int pageNumber) {
		avi.setVisibility(View.VISIBLE);
		avi.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("pageNumber", pageNumber);
					jsonObject.put("pageSize", "2147483647");
					jsonObject.put("NetDeptID", "");
					jsonObject.put("StartDate", "");
					jsonObject.put("EndDate", "");
					jsonObject.put("BeginAdd", "");
					jsonObject.put("EndAdd", "");


				} catch (JSONException e) {
					e.printStackTrace();
				}
				Logger.i("所有订单请求="+ jsonObject.toString());
				/**请求网络*/
				resultStr = CallHHBHttpHelper.getInventoryInfo(jsonObject.toString(), "SearchCompactInventory");

				Logger.i("data  "+jsonObject.toString()+"\n"+"jscild  "+resultStr);
				// getNetData runs before message 0 is sent, so all parsed fields are written
				// before the handler reads them; a null reply skips parsing and reports failure.
				if (resultStr != null) {
					getNetData();
					mHandler.sendEmptyMessage(0);
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}



	private void getNetData() {
		GoodsResult goodsResult = new GoodsResult();
		// A reply equal to HTTPERROR, ignoring case, is not parsed; one marker entry flagged with
		// setCallHTTPError is added instead.
		if (FonYuanStringUtils.equalsIgnoreCase("HTTPERROR", resultStr)) {
			goodsResult.setCallHTTPError(true);
			data_cache.add(goodsResult);
		} else {
			try {
				JSONObject jsonRoot = new JSONObject(resultStr);
				String code = jsonRoot.getString("Code");
				String error = jsonRoot.getString("Message");

				// Code "1" means rows are present; any other code keeps Message in errorMessage
				// for the no-data toast.
				if (FonYuanStringUtils.equals(("1"), code)) {

					String branchStr = jsonRoot.getString("Data");
					JSONObject jsonBranch = new JSONObject(branchStr);
					total = jsonBranch.getInt("Total");
					JSONArray jsonArray = jsonBranch.getJSONArray("Rows");
					// Stops one short of the end because the last row holds the totals; with 5
					// rows, indices 0 to 3 become list entries and index 4 feeds the total fields.
					for (int i = 0; i < jsonArray.length() - 1; i++) {

						JSONObject jsonChild = (JSONObject) jsonArray.get(i);

						GoodsResult sendGoods = new GoodsResult();
						String Orders = jsonChild.getString("Orders");
						double TransportFee = jsonChild.getDouble("TransportFee");
						double Qty = jsonChild.getDouble("Qty");
						double Weight = jsonChild.getDouble("Weight");
						double Volume = jsonChild.getDouble("Volume");
						String NetDeptID = jsonChild.getString("NetDeptID");
						String NetDeptName = jsonChild.getString("NetDeptName");
						double IHRUC = jsonChild.getDouble("IHRUC");
						double IACoF = jsonChild.getDouble("IACoF");
						sendGoods.setOrders(Orders);
						sendGoods.setTransportFee(TransportFee);
						sendGoods.setQty(Qty);
						sendGoods.setWeight(Weight);
						sendGoods.setVolume(Volume);
						sendGoods.setNetDeptID(NetDeptID);
						sendGoods.setNetDeptName(NetDeptName);
						sendGoods.setIHRUC(IHRUC);
						sendGoods.setIACoF(IACoF);
						data_cache.add(sendGoods);
					}

					// 最后一行为合计
					JSONObject jsonChild = (JSONObject) jsonArray
							.get(jsonArray.length() - 1);
					totalTransportFee = jsonChild
							.getDouble("TransportFee");
					totalIHRUC = jsonChild.getDouble("IHRUC");
					totalIACoF = jsonChild.getDouble("IACoF");
					totalQty = jsonChild.getDouble("Qty");
					totalWeight = jsonChild.getDouble("Weight");
					totalVolume = jsonChild.getDouble("Volume");
				} else {
					goodsResult.setErrorMessage(error);
					errorMessage = error;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),SendGoodsDetailsActivity.class);
		// Reads from data_real, the same list the adapter shows, so position maps to the tapped
		// row.
		intent.putExtra("NetDeptID",data_real.get(position).getNetDeptID());
		intent.putExtra("NetDeptName",data_real.get(position).getNetDeptName());
		startActivity(intent);
	}
}
