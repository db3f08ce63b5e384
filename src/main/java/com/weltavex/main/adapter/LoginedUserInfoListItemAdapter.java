/*
 * Lists login names that have logged in before, one per row, and sends a Message to the supplied
 * Handler when a name is tapped. The message's what is ON_SELECT_USERLOGINNAME_MESSAGE_CODE and
 * its obj is the tapped name, so the screen that owns the handler picks which account to fill in.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltavex.base.dao.LoginedUserInfo;
import com.weltavex.main.R;

import java.util.List;

public class LoginedUserInfoListItemAdapter  extends BaseAdapter{

	//选择某个用户登录名的通知信息编号
	public static int ON_SELECT_USERLOGINNAME_MESSAGE_CODE=0x00050000;
	private List<LoginedUserInfo> loginUserInfoList=null;
	private LayoutInflater listContainer;
	private  Handler handler;
	public LoginedUserInfoListItemAdapter(Context context,Handler handler,List<LoginedUserInfo> loginUserInfoList) {
		this.handler=handler;
		this.loginUserInfoList=loginUserInfoList;
		listContainer=LayoutInflater.from(context);
	}

  
	@Override
	public int getCount() {	
		return loginUserInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return loginUserInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {	
			//创建视图
			convertView = listContainer.inflate(R.layout.logined_userinfo_item, null);
			   
		}
		// Recycled rows are re-bound on each call, so the text and the click target always match
		// the current position.
		LoginedUserInfo loginedUserInfo=loginUserInfoList.get(position);
		final String userLoginName=loginedUserInfo.getUserLoginName();
		
		//显示当前已成功登录过的用户登录帐号
		TextView txtViewUserLoginName=(TextView)convertView.findViewById(R.id.txtViewUserLoginName);		
		txtViewUserLoginName.setText(userLoginName);
		
		// A new listener captures this row's name, replacing any listener left from a recycled
		// row.
		txtViewUserLoginName.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				//用户点击某个登录帐号时通知应用程序界面
				Message msg=new Message();
		    	msg.what=ON_SELECT_USERLOGINNAME_MESSAGE_CODE;
		    	msg.obj=userLoginName;
				handler.sendMessage(msg);
			}
			
		});
		
		
		return convertView;
	}
	

}
