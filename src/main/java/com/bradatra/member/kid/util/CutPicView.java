package com.bradatra.member.kid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形头像裁剪控件: shows the picture behind a round frame in the middle of the view. The
 * picture covers the frame and can be dragged to choose what the frame holds; toRoundBitmap cuts
 * that circle out of the picture at its own resolution.
 */
public class CutPicView extends View {

	private Bitmap mBitmap;
	/** Maps the bitmap into the view. */
	private final Matrix mMatrix = new Matrix();
	/**
	 * View pixels per bitmap pixel; set by fitBitmap and undone by toRoundBitmap to get back to
	 * the bitmap's resolution.
	 */
	private float mScale = 1f;
	/** The round frame, in view coordinates. */
	private final RectF mFrame = new RectF();
	private final RectF mBitmapRect = new RectF();
	private final Path mOutside = new Path();
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Paint mShadePaint = new Paint();
	private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mLastX, mLastY;

	public CutPicView(Context context) {
		super(context);
		init();
	}

	public CutPicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mShadePaint.setColor(0x99000000);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/** A null bitmap leaves the view empty. */
	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		fitBitmap();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square unless the height is fixed.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// resolveSize keeps the width unless the height spec is exact, or an at-most bound smaller
		// than it.
		setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Frame diameter is 80% of the shorter side; e.g. a 500x600 view gets radius 200 centred
		// at (250, 300).
		float radius = Math.min(w, h) * 0.4f;
		mFrame.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
		mOutside.reset();
		mOutside.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
		// Inverse fill shades everything outside the circle, leaving the frame clear.
		mOutside.setFillType(Path.FillType.INVERSE_WINDING);
		// Refit because the frame moved; a bitmap set before layout is not placed until here,
		// since the frame is still empty.
		fitBitmap();
	}

	/** Scales the picture so that it just covers the frame, centred on it. */
	private void fitBitmap() {
		// Reset even on early return, so with no bitmap or frame the matrix is identity.
		mMatrix.reset();
		if (mBitmap == null || mFrame.isEmpty()) {
			return;
		}
		// max, not min, so the picture covers the frame both ways. E.g. 400-pixel frame, 1000x500
		// bitmap: max(0.4, 0.8) = 0.8, giving 800x400 centred on the frame.
		mScale = Math.max(mFrame.width() / mBitmap.getWidth(), mFrame.height() / mBitmap.getHeight());
		mMatrix.postScale(mScale, mScale);
		mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * mScale / 2,
				mFrame.centerY() - mBitmap.getHeight() * mScale / 2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mBitmapRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			// The picture's current bounds in view coordinates, needed to clamp the move below.
			mMatrix.mapRect(mBitmapRect);
			// The picture may move only as far as it still covers the whole frame.
			float dx = Math.max(mFrame.right - mBitmapRect.right,
					Math.min(mFrame.left - mBitmapRect.left, event.getX() - mLastX));
			float dy = Math.max(mFrame.bottom - mBitmapRect.bottom,
					Math.min(mFrame.top - mBitmapRect.top, event.getY() - mLastY));
			// dx lies between frame.right - rect.right (≤ 0) and frame.left - rect.left (≥ 0);
			// e.g. picture left at 30 and frame left at 50 allow at most 20 to the right.
			mMatrix.postTranslate(dx, dy);
			mLastX = event.getX();
			mLastY = event.getY();
			invalidate();
			break;
		default:
			break;
		}
		// Returning true on ACTION_DOWN is what keeps ACTION_MOVE events coming.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, mMatrix, mBitmapPaint);
		// Drawn after the bitmap so the shade lies over it; the outline comes last, on top.
		canvas.drawPath(mOutside, mShadePaint);
		canvas.drawOval(mFrame, mFramePaint);
	}

	/**
	 * 把裁剪框内的图片切成圆形: the part of the picture inside the frame, at the picture's own
	 * resolution, transparent outside the circle. Null when there is no picture.
	 */
	public Bitmap toRoundBitmap() {
		if (mBitmap == null) {
			return null;
		}
		// Frame width in bitmap pixels; e.g. a 400 frame at scale 0.8 gives 500. At least 1,
		// because createBitmap rejects a zero size.
		int size = Math.max(1, Math.round(mFrame.width() / mScale));
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the bitmap only where the circle was drawn; the rest stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		Matrix matrix = new Matrix(mMatrix);
		// Screen mapping moved so the frame's corner is the origin, then divided by mScale back to
		// bitmap pixels.
		matrix.postTranslate(-mFrame.left, -mFrame.top);
		matrix.postScale(1 / mScale, 1 / mScale);
		canvas.drawBitmap(mBitmap, matrix, paint);
		return output;
	}
}
