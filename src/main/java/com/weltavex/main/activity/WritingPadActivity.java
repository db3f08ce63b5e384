/*
 * Shows the bill image above a signing area, composes the bill over the signature into one PNG,
 * writes it to the app's files directory, and uploads it as Base64 on a worker thread. PadView
 * keeps finished strokes in its own bitmap and the stroke in progress in a Path. compose reads
 * that bitmap on the UI thread, and the worker gets only the file and bytes. The handler receives
 * either the server file list or an error text. isUploading blocks repeat saves while a thread
 * runs.
 */
package com.weltavex.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.weltavex.base.activity.BaseActivity;
import com.weltavex.base.data.UploadFileInfo;
import com.weltavex.base.utils.CallHHBHttpHelper;
import com.weltavex.base.utils.ToastUtil;
import com.weltavex.base.utils.results.UploadFileInfoResult;
import com.weltavex.main.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 手写签名板：上方是签收单图片（"billImagePath"），收货人在签名区签字；确定后把签收单和签名合成一张
 * 图片存到应用目录，传给 UploadFile，成功后以 RESULT_OK 返回 "picInfos"（服务器上的文件，文件名即
 * 应用目录里的文件名）。
 */
public class WritingPadActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Handler message codes for the outcome of the upload thread.
	 */
	private static final int UPLOAD_SUCCESS = 0;
	private static final int UPLOAD_FAILED = 1;

	private ImageView iv_bill;
	private FrameLayout fl_pad;
	private PadView padView;
	private Button btn_clear, btn_save;
	private AVLoadingIndicatorView loading;
	/**
	 * Null when no path was passed or decoding failed; compose then uses the signature alone.
	 */
	private Bitmap billBitmap;
	private boolean isUploading = false;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message ends the upload, so the spinner and the flag are reset first.
			loading.setVisibility(View.GONE);
			isUploading = false;
			switch (msg.what) {
			case UPLOAD_SUCCESS:
				Intent data = new Intent();
				// obj is the server file list only when what is UPLOAD_SUCCESS.
				data.putParcelableArrayListExtra("picInfos", (ArrayList<UploadFileInfo>) msg.obj);
				setResult(RESULT_OK, data);
				finish();
				break;
			case UPLOAD_FAILED:
				ToastUtil.showShort(WritingPadActivity.this, msg.obj.toString());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_writing_pad);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		setTitle("签名");
		showGoBackButton();

		iv_bill = (ImageView) findViewById(R.id.iv_writing_bill);
		fl_pad = (FrameLayout) findViewById(R.id.fl_writing_pad);
		btn_clear = (Button) findViewById(R.id.btn_writing_clear);
		btn_save = (Button) findViewById(R.id.btn_writing_save);
		loading = (AVLoadingIndicatorView) findViewById(R.id.av_writing_loading);
		padView = new PadView(this);
		fl_pad.addView(padView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		btn_clear.setOnClickListener(this);
		btn_save.setOnClickListener(this);

		String billImagePath = getIntent().getStringExtra("billImagePath");
		if (billImagePath != null) {
			billBitmap = BitmapFactory.decodeFile(billImagePath);
		}
		if (billBitmap != null) {
			iv_bill.setImageBitmap(billBitmap);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_writing_clear) {
			padView.clear();
		} else if (id == R.id.btn_writing_save) {
			// Stays empty until a finger moves, so a tap alone does not count as a signature.
			if (padView.isEmpty()) {
				ToastUtil.showShort(this, "请签名");
			} else if (!isUploading) {
				isUploading = true;
				loading.setVisibility(View.VISIBLE);
				// The file name is fixed on the UI thread before the worker starts.
				final File file = new File(getFilesDir(), "sign_" + System.currentTimeMillis() + ".png");
				final byte[] bytes = compose();
				new Thread(new Runnable() {
					@Override
					public void run() {
						upload(file, bytes);
					}
				}).start();
			}
		}
	}

	/**
	 * 签收单图片在上，签名在下，合成一张 PNG
	 */
	private byte[] compose() {
		Bitmap sign = padView.getBitmap();
		// Example: a 400x200 signature and a 600x800 bill give a 600x1000 image, with the bill at
		// the top and the signature drawn at y=800. The white fill covers any width left
		// uncovered.
		int width = sign.getWidth();
		int billHeight = 0;
		if (billBitmap != null) {
			width = Math.max(width, billBitmap.getWidth());
			billHeight = billBitmap.getHeight();
		}
		Bitmap result = Bitmap.createBitmap(width, billHeight + sign.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		if (billBitmap != null) {
			canvas.drawBitmap(billBitmap, 0, 0, null);
		}
		canvas.drawBitmap(sign, 0, billHeight, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		result.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	private void upload(File file, byte[] bytes) {
		Message msg = new Message();
		// Defaults to failure; only a non-empty server file list switches this to success.
		msg.what = UPLOAD_FAILED;
		try {
			// The file is written before the upload, so it exists locally even when the upload
			// fails.
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			UploadFileInfoResult result = CallHHBHttpHelper.geUploadFile(
					Base64.encodeToString(bytes, Base64.DEFAULT), file.getName(), true);
			if (result == null) {
				msg.obj = "连接失败，请重新登录";
			} else if (!result.isSuccess() || result.getFileInfoList() == null
					|| result.getFileInfoList().size() == 0) {
				msg.obj = result.getErrorMessage() == null || result.getErrorMessage().length() == 0
						? "上传失败，请重新上传" : result.getErrorMessage();
			} else {
				msg.what = UPLOAD_SUCCESS;
				msg.obj = result.getFileInfoList();
			}
		} catch (IOException e) {
			msg.obj = "保存签名失败";
		}
		handler.sendMessage(msg);
	}

	/**
	 * 签名区：手指划过的轨迹画在一张位图上
	 */
	private static class PadView extends View {
		/**
		 * Draws a black, anti-aliased stroke 6 pixels wide.
		 */
		private Paint paint = new Paint();
		private Path path = new Path();
		/**
		 * Holds the finished strokes on a white background; path holds only the stroke currently
		 * being drawn.
		 */
		private Bitmap bitmap;
		private Canvas canvas;
		private boolean empty = true;

		PadView(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(6);
			paint.setAntiAlias(true);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Creates a new white bitmap on every size change, which drops any strokes drawn at
			// the old size.
			if (w > 0 && h > 0) {
				newBitmap(w, h);
			}
		}

		private void newBitmap(int w, int h) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
		}

		@Override
		protected void onDraw(Canvas c) {
			super.onDraw(c);
			if (bitmap != null) {
				c.drawBitmap(bitmap, 0, 0, null);
			}
			c.drawPath(path, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (bitmap == null) {
				// Fallback for a touch that arrives before the view has a size: at least 400x200.
				newBitmap(Math.max(getWidth(), 400), Math.max(getHeight(), 200));
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				path.lineTo(event.getX(), event.getY());
				// Only a move marks the pad as signed.
				empty = false;
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(event.getX(), event.getY());
				// Commits the stroke to the bitmap, then resets path so onDraw does not draw it a
				// second time.
				canvas.drawPath(path, paint);
				path.reset();
				break;
			}
			invalidate();
			return true;
		}

		boolean isEmpty() {
			return empty;
		}

		/**
		 * Whitens the bitmap in place rather than replacing it.
		 */
		void clear() {
			path.reset();
			empty = true;
			if (bitmap != null) {
				canvas.drawColor(Color.WHITE);
			}
			invalidate();
		}

		/**
		 * Returns the live bitmap, or a blank 400x200 one if the view was never sized or touched.
		 */
		Bitmap getBitmap() {
			if (bitmap == null) {
				newBitmap(400, 200);
			}
			return bitmap;
		}
	}
}
