/*
 * Draws one step of a vertical progress track: an 8 px bar, a location marker bitmap and, for the
 * current step, a two-character vertical label. A caller passes the step's state and size through
 * updateView, which stores them and requests a redraw. Until both width and height are
 * non-negative, the view measures by default and draws nothing. Once sizes are set, onMeasure
 * replaces them with the parent's size for AT_MOST or EXACTLY specs.
 */
package com.weltavex.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.weltavex.base.common.util.CommonFun;
import com.weltavex.main.R;

public class FollowDrawView extends View {

	/**
	 * Input for updateView; a width or height below zero, as in the -1 default, turns drawing off.
	 */
	public static class FollowParams {
		public boolean isFinished;
		public boolean isCurrent;
		public boolean isOnlyOne;
		public boolean isFirst;
		public float width = -1;
		public float height = -1;
	}

	private boolean mIsFinished = false;
	private boolean mIsCurrent = false;
	private boolean mIsOnlyOne = false;
	private boolean mIsFirst = false;
	private float mWidth = -1;
	private float mHeight = -1;
	private Context mContext;

	public FollowDrawView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public FollowDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public FollowDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	public void updateView(Context context, FollowParams params) {
		if (params != null) {
			mIsFinished = params.isFinished;
			mIsCurrent = params.isCurrent;
			mIsOnlyOne = params.isOnlyOne;
			mIsFirst = params.isFirst;
			mWidth = params.width;
			mHeight = params.height;
			mContext = context;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint p = new Paint();
		p.setColor(Color.rgb(235, 236, 241));


		if (mHeight < 0 || mWidth < 0) {
			return;
		}

		Bitmap maxBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.end_location_pic);
		Bitmap bitmap;

		if (mIsCurrent) {
			if (mIsFinished) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.end_location_pic);
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.current_location_pic);
			}
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.normal_location_pic);
		}

		float rectLeft;
		float rectRight;
		float rectTop;
		float rectBottom;

		// The bar sits one end-marker width in from the right edge. Example: mWidth 200 and an end
		// marker 40 px wide place the bar from x 160 to 168.
		rectLeft = mWidth - maxBitmap.getWidth();
		float offSet = 8;
		rectRight = rectLeft + offSet;
		rectTop = 0;
		
		// A current first step gets a zero-height bar. A non-current first step runs from the top
		// to the middle of its lowered marker. Any other step spans the full height.
		if (mIsCurrent) {
			rectTop = getPaddingTop();
			if (mIsFirst) {
				rectBottom = rectTop;
			} else {
				rectBottom = mHeight;
			}
		} else {
			rectTop = 0;
			if (mIsFirst) {
				rectBottom = getPaddingTop() + bitmap.getHeight() / 2;
			} else {
				rectBottom = mHeight;
			}
		}

		if (!mIsOnlyOne){
			canvas.drawRect(rectLeft,rectTop , rectRight, rectBottom, p);
		}

		float drawX;
		float drawY;

		// Centres the marker on the bar: with a 30 px bitmap and rectLeft 160, drawX = 160 + 4 -
		// 15 = 149. Non-current markers sit half their height lower.
		drawX = rectLeft + offSet / 2 - bitmap.getWidth()/2;
		drawY = getPaddingTop();
		if (!mIsCurrent) {
			drawY += bitmap.getHeight() / 2;
		}
		canvas.drawBitmap(bitmap, drawX, drawY, p);
		
		if (mIsCurrent) {
			String str = "当前";
			p.setTextSize(CommonFun.dip2px(mContext, 15));
			
			if (mIsFinished) {
				p.setColor(Color.rgb(255,115,115));
				str = "完成";
			} else {
				p.setColor(Color.rgb(70,230,166));
			}
			
			float textX = -20;
			float textY = 20;
			float textPathX = rectLeft - maxBitmap.getWidth();
			float textPathY = getPaddingTop();
			// Each character is drawn on its own 30 px horizontal path, moving 48 px (1.6 × 30)
			// down each time, so the two characters stack vertically left of the bar.
			for (int i = 0;i < str.length();i++) {
				String s = str.substring(i, i + 1);
				Path path = new Path();
				path.moveTo(textPathX, textPathY);
				path.lineTo(textPathX + 30, textPathY);
				textPathY += 1.6 * 30;
				canvas.drawTextOnPath(s, path, textX, textY, p);
			}
			
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height;
		int width;
		if (mHeight < 0 || mWidth < 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		} else {
			height = measureHeight(heightMeasureSpec);
			width = measureWidth(widthMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// UNSPECIFIED keeps the stored size, truncated to int (120.7 gives 120). The other modes
		// take the spec size and also overwrite mHeight, so later draws use it.
		int result = (int) mHeight;

		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
			mHeight = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
			mHeight = specSize;
		}
		return result;
	}

	private int measureWidth(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int result = (int) mWidth;
		if (specMode == MeasureSpec.AT_MOST) {
			result = specSize;
			mWidth = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
			mWidth = specSize;
		}
		return result;
	}

}
