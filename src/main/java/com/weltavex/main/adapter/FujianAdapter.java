/*
 * Shows attachments by local file path: each row gives the file's name and a reduced-size image
 * decoded from that path. The image is decoded again on every getView call, on the thread that
 * calls it. A file that can't be decoded shows a placeholder image.
 */
package com.weltavex.main.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltavex.main.R;

import java.io.File;
import java.util.ArrayList;

/**
 * @类名： FujianAdapter
 * @描述：附件（签收照片、签名）列表的数据适配器，每行一张本地图片和它的文件名
 */
public class FujianAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;

	public FujianAdapter(Context context, ArrayList<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fujian, parent, false);
		}
		ImageView iv_fujian = (ImageView) convertView.findViewById(R.id.iv_fujian);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_fujian_name);
		String path = list.get(position);
		// getName keeps the part after the last separator, so "/x/sign.png" shows as "sign.png".
		tv_name.setText(new File(path).getName());
		// 缩小后显示，避免大图占满内存
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 4 quarters each dimension, or one sixteenth of the pixels; a 4000x3000
		// photo decodes as 1000x750.
		options.inSampleSize = 4;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// decodeFile returns null for a missing or undecodable file. The placeholder also replaces
		// a recycled row's previous image.
		if (bitmap != null) {
			iv_fujian.setImageBitmap(bitmap);
		} else {
			iv_fujian.setImageResource(R.drawable.fujian_missing);
		}
		return convertView;
	}
}
