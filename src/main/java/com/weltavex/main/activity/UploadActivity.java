/*
 * Takes up to count photos, saves each camera thumbnail as a JPEG in the app's files directory,
 * then uploads them all on a worker thread. onActivityResult appends saved paths to paths, which
 * FujianAdapter shows. Confirm copies paths into uploadPaths and starts upload. The worker fills
 * uploadFileInfos and posts a single message; the handler clears isUploading, then either returns
 * the results to the caller or shows the error. isUploading keeps a second upload thread from
 * starting while one runs.
 */
package com.weltavex.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.UploadFileInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.UploadFileInfoResult;
import com.weltavex.main.R;
import com.weltavex.main.adapter.FujianAdapter;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 上传图片：拍照（相机返回的图片存到应用目录），再把每张图片以 Base64 传给 UploadFile。
 * 调用方用 "count" 给出最多几张；上传成功后以结果码 101 返回 "uploadFileInfos"（服务器上的文件）、
 * "paths"（本地图片路径）和 "url"（第一张的本地路径）。
 */
public class UploadActivity extends BaseActivity implements View.OnClickListener {

	/** 上传成功的结果码 */
	public static final int RESULT_UPLOADED = 101;
	/**
	 * TAKE_PHOTO is a request code, while the two upload constants are handler codes. They live in
	 * separate spaces, so TAKE_PHOTO and UPLOAD_FAILED can both be 1 without clashing.
	 */
	private static final int TAKE_PHOTO = 1;
	private static final int UPLOAD_SUCCESS = 0;
	private static final int UPLOAD_FAILED = 1;

	private ListView lv_photos;
	private Button btn_take, btn_upload;
	private AVLoadingIndicatorView loading;
	private FujianAdapter adapter;
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * A snapshot of paths taken at confirm, so the worker iterates a list the UI thread no longer
	 * changes.
	 */
	private ArrayList<String> uploadPaths = new ArrayList<String>();
	/**
	 * Filled by the worker thread and read by the handler only after the upload message arrives.
	 */
	private ArrayList<UploadFileInfo> uploadFileInfos = new ArrayList<UploadFileInfo>();
	/**
	 * The maximum number of photos, from the "count" extra; defaults to 1.
	 */
	private int count;
	private boolean isUploading = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message ends the upload, so the spinner and the flag are reset before
			// branching.
			loading.setVisibility(View.GONE);
			isUploading = false;
			switch (msg.what) {
			case UPLOAD_SUCCESS:
				ToastUtil.showShort(UploadActivity.this, "上传成功");
				Intent data = new Intent();
				data.putParcelableArrayListExtra("uploadFileInfos", uploadFileInfos);
				data.putStringArrayListExtra("paths", paths);
				// paths is not empty here, because confirm requires at least one photo and paths
				// only ever grows.
				data.putExtra("url", paths.get(0));
				setResult(RESULT_UPLOADED, data);
				finish();
				break;
			case UPLOAD_FAILED:
				ToastUtil.showShort(UploadActivity.this, msg.obj.toString());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_upload);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("上传图片");
		showGoBackButton();
		count = getIntent().getIntExtra("count", 1);

		lv_photos = (ListView) findViewById(R.id.lv_upload_photos);
		btn_take = (Button) findViewById(R.id.btn_upload_take);
		btn_upload = (Button) findViewById(R.id.btn_upload_confirm);
		loading = (AVLoadingIndicatorView) findViewById(R.id.av_upload_loading);
		adapter = new FujianAdapter(this, paths);
		lv_photos.setAdapter(adapter);
		btn_take.setOnClickListener(this);
		btn_upload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_upload_take) {
			// Example: with count 3 and three photos taken, the camera is not opened and the limit
			// toast shows.
			if (paths.size() >= count) {
				ToastUtil.showShort(this, "最多上传" + count + "张图片");
			} else {
				// 相机返回缩略图（extras 里的 "data"）
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			}
		} else if (id == R.id.btn_upload_confirm) {
			if (paths.size() == 0) {
				ToastUtil.showShort(this, "请先拍照");
			} else if (!isUploading) {
				isUploading = true;
				uploadPaths = new ArrayList<String>(paths);
				loading.setVisibility(View.VISIBLE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						upload();
					}
				}).start();
			}
		}
	}

	private void upload() {
		// Cleared so that a retry after a failure does not keep infos from the earlier attempt.
		uploadFileInfos.clear();
		String error = null;
		// Stops at the first error, so success means every file in the snapshot uploaded.
		for (String path : uploadPaths) {
			try {
				File file = new File(path);
				String content = Base64.encodeToString(readFile(file), Base64.DEFAULT);
				UploadFileInfoResult result = CallHHBHttpHelper.geUploadFile(content, file.getName(), false);
				if (result == null) {
					error = "连接失败，请重新登录";
				} else if (!result.isSuccess() || result.getFileInfoList() == null) {
					// A null or empty server message falls back to a fixed text.
					error = result.getErrorMessage() == null || result.getErrorMessage().length() == 0
							? "上传失败，请重新上传" : result.getErrorMessage();
				} else {
					uploadFileInfos.addAll(result.getFileInfoList());
				}
			} catch (IOException e) {
				error = "读取图片失败";
			}
			if (error != null) {
				break;
			}
		}
		Message msg = new Message();
		msg.what = error == null ? UPLOAD_SUCCESS : UPLOAD_FAILED;
		msg.obj = error;
		handler.sendMessage(msg);
	}

	/**
	 * Reads the whole file into an array sized by file.length(). The loop is needed because read
	 * may return fewer bytes than asked. If the stream ends early, the remaining bytes stay zero.
	 */
	private static byte[] readFile(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] bytes = new byte[(int) file.length()];
			int read = 0;
			while (read < bytes.length) {
				int n = in.read(bytes, read, bytes.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return bytes;
		} finally {
			in.close();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
			// The camera thumbnail comes from the "data" extra. A missing intent, missing extras
			// or missing bitmap all end at the failure toast.
			Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
			if (bitmap == null) {
				ToastUtil.showShort(this, "拍照失败");
				return;
			}
			// Named by the current time in milliseconds, so each photo gets its own file.
			File file = new File(getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				// Writes the thumbnail as a JPEG at quality 90.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				paths.add(file.getAbsolutePath());
				adapter.notifyDataSetChanged();
			} catch (IOException e) {
				ToastUtil.showShort(this, "保存图片失败");
			}
		}
	}
}
