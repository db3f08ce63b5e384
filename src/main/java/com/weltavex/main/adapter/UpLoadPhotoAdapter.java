/*
 * Backs the grid of sign-off photos. Each stored path is shown as a downscaled thumbnail. While
 * fewer than MAX_COUNT photos exist, one extra cell is added at the end as an add button. Tapping
 * that cell starts UploadActivity for a result, with the number of photos still allowed. The page
 * feeds the new path list back in through update.
 */
package com.weltavex.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.weltavex.main.R;
import com.weltavex.main.activity.UploadActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名： UpLoadPhotoAdapter
 * @描述：签收上传图片的表格适配器：已上传的图片，未满 3 张时最后一格是添加按钮，点它打开
 * UploadActivity（可再传的张数放在 "count"），结果按 requestCode 回到页面的 onActivityResult
 */
public class UpLoadPhotoAdapter extends BaseAdapter {

	/** 最多上传的图片数 */
	public static final int MAX_COUNT = 3;

	private Context context;
	private List<String> paths;
	private int requestCode;

	public UpLoadPhotoAdapter(Context context, ArrayList<String> paths, int requestCode) {
		this.context = context;
		this.paths = paths;
		this.requestCode = requestCode;
	}

	public void update(List<String> paths) {
		this.paths = paths;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Two paths give three cells, one of them the add button. Three paths give three cells and
		// no add button.
		return paths.size() < MAX_COUNT ? paths.size() + 1 : paths.size();
	}

	@Override
	public Object getItem(int position) {
		// The add-button cell has no item and returns null.
		return position < paths.size() ? paths.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_photo, parent, false);
		}
		ImageView iv_photo = (ImageView) convertView.findViewById(R.id.iv_upload_photo);
		if (position < paths.size()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of the width and height, so each thumbnail uses about one
			// sixteenth of the memory.
			options.inSampleSize = 4;
			Bitmap bitmap = BitmapFactory.decodeFile(paths.get(position), options);
			if (bitmap != null) {
				iv_photo.setImageBitmap(bitmap);
			} else {
				iv_photo.setImageResource(R.drawable.fujian_missing);
			}
			// A recycled view may have been the add cell, so its listener is cleared.
			convertView.setOnClickListener(null);
		} else {
			iv_photo.setImageResource(R.drawable.upload_add);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, UploadActivity.class);
					// For example, one photo leaves 3 - 1 = 2 more allowed. The context must be an
					// Activity for the cast below.
					intent.putExtra("count", MAX_COUNT - paths.size());
					((Activity) context).startActivityForResult(intent, requestCode);
				}
			});
		}
		return convertView;
	}
}
