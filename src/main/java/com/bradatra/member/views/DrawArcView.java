/*
 * Draws a ring-style chart from a DrawArcData model and repaints it on request from a background
 * loop. onDraw paints in a fixed order: a full base circle, then the coloured sectors, then the
 * two centred total strings, then the leader lines with their labels. Touches are passed on to a
 * DrawArcControl, which gets this view at creation. When started on a thread, run polls the
 * mUpdate flag set by setUpdate and calls postInvalidate, and it keeps looping until closeThread
 * clears mIsRun.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bradatra.member.KidApp;
import com.bradatra.member.kid.R;

public class DrawArcView extends View implements Runnable {
	public static final String TAG = "DrawArcView";
	
	/**
	 * Idle sleep in milliseconds for run; a repaint request can wait up to about this long before
	 * it is posted.
	 */
	public static final long SHEEL_TIME = 300;
	
	public  static final int NORMALSCREEN_ARC_FONTZIZE = 24;
	public  static final int SMALLSCREEN_ARC_FONTZIZE = 16;
	
	private int arcFontSize = 0;
	
	private float mWidth;
	private float mHeight;
	private float mArcspace = 200;

	private DrawArcData mDrawArcData;
	private DrawArcControl mDrawArcControl;

	private float mDensity;// 屏幕尺寸因子
	private boolean mIsRun;// 多线程控制
	private boolean mUpdate;// 多线程控制

	//是否放大尺度测试
	private boolean isBig = false;
	
	public DrawArcView(Context context, float width, float height) {
		super(context);
		mWidth = width;
		mHeight = height;
		this.mArcspace =getResources().getDimension(R.dimen.ka_arcview_montharcsapce); 
		init(context, null, -1);
	}

	public DrawArcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mArcspace =getResources().getDimension(R.dimen.ka_arcview_arcsapce); 
		init(context, attrs, -1);
	}

	/**
	 * Both constructors set the size and arc spacing before calling this, because DrawArcData is
	 * built from those values here. mDensity is fixed at 1, so the multiplications leave the sizes
	 * unchanged; when attrs is present, width and height come from dimension resources instead of
	 * the caller.
	 */
	private void init(Context context, AttributeSet attrs, int defStyle) {
		// 对输入参数进行预处理
		mDensity = 1;
		if (null != attrs) {
			Resources rs = getResources();
			mWidth = rs.getDimension(R.dimen.ka_arcview_wid);
			mHeight = rs.getDimension(R.dimen.ka_arcview_hei);
		}
		mWidth *= mDensity;
		mHeight *= mDensity;

		// 初始化数据和控制器
		mDrawArcData = new DrawArcData(mWidth, mHeight,mArcspace);
		mDrawArcControl = new DrawArcControl(this);
		
		//适配手机中的字体（小屏幕）
		if(KidApp.SCREEN_TYPE == 1){
			arcFontSize = SMALLSCREEN_ARC_FONTZIZE;
		}else{
			arcFontSize = NORMALSCREEN_ARC_FONTZIZE;
		}

	}

	public DrawArcData getDrawArcData() {
		return mDrawArcData;
	}

	public DrawArcControl getControl() {
		return mDrawArcControl;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDrawArcControl.setTouch(event);
		// Returning true makes the view receive the rest of the gesture (move and up events), not
		// just the down event.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawArc(canvas);
		drawTotal(canvas);
		drawLines(canvas);
	}

	/**
	 * 文本相关绘制
	 * 
	 * @param canvas
	 */
	private void drawLines(Canvas canvas) {
		int size = mDrawArcData.getArc_size();
		// Line points and text positions are relative to the chart centre, so the canvas is moved
		// there first and moved back after the loop so that any later drawing is not offset.
		canvas.translate(mDrawArcData.getmCentralX(),
				mDrawArcData.getmCentralY());
		String[] linetext = mDrawArcData.getLine_text();
		Point[] textpos = mDrawArcData.getText_start();
		for (int i = 0; i < size; i++) {
			Point[] temp = mDrawArcData.getLinePoint(i);
			if (temp != null) {
				canvas.drawLine(temp[0].x, temp[0].y, temp[1].x, temp[1].y,
						mDrawArcData.getPaint(0));
				// linetext and textpos are indexed by the same i, so both must have an entry for
				// every index whose getLinePoint result is non-null.
				canvas.drawText(linetext[i], textpos[i].x, textpos[i].y,
						mDrawArcData.getPaint(3));
			}
		}
		canvas.translate(-mDrawArcData.getmCentralX(),
				-mDrawArcData.getmCentralY());
	}

	/**
	 * 绘制文字
	 * 
	 * @param canvas
	 *            需要绘制的画布
	 */
	private void drawTotal(Canvas canvas) {
		String text = mDrawArcData.getmDefTotal();
		// 绘制总值
		if (text != null && !"".equals(text)) {
			Paint paint = mDrawArcData.getPaint(2);
			// Both strings are centred horizontally on the chart: with a measured width of 60 and
			// centralX 200, drawing starts at x 170. With centralY 150, the first baseline is 140
			// and the second is 170.
			paint.setTextSize(arcFontSize);
			float len = paint.measureText(text);
			float offsetlen = len/2;
			float textx = mDrawArcData.getmCentralX() - offsetlen;
			float texty = mDrawArcData.getmCentralY() - 20 + 10;
			canvas.drawText(text, textx, texty, paint);
		}
		text = mDrawArcData.getmNumTotal();
		// 绘制总值
		if (text != null && !"".equals(text)) {
			Paint paint = mDrawArcData.getPaint(2);
			paint.setTextSize(arcFontSize);
			float len = paint.measureText(text);
			float offsetlen = len/2;
			float textx = mDrawArcData.getmCentralX() - offsetlen;
			float texty = mDrawArcData.getmCentralY() + 20;
			canvas.drawText(text, textx, texty, paint);
		}
	}

	public void setOnClickInterval(DrawArcControl.OnClickInterval clickInterval) {
		mDrawArcControl.setOnClickInterval(clickInterval);
	}

	/**
	 * 绘制各个扇形区域
	 * 
	 * @param canvas
	 */
	private void drawArc(Canvas canvas) {
		RectF recttemp = mDrawArcData.getArc_Rect();
		// 绘制底部的灰色
		canvas.drawArc(recttemp, 0, 360, true, mDrawArcData.getPaint(18));
		// When the number total equals this exact string, only the base circle is drawn and no
		// sectors are.
		if (!"￥0.0".equals(mDrawArcData.getmNumTotal())) {
			// 扇形区域
			int size = mDrawArcData.getArc_size();
			for (int i = 0; i < size; i++) {
				// Each entry holds the paint index in [0], the start angle in [1] and the sweep in
				// [2]; useCenter true draws wedges that meet at the centre.
				float[] temp = mDrawArcData.getArcByIndex(i);
				if (temp[2] != 0) {// 没有额度的扇形不绘制
					canvas.drawArc(recttemp, temp[1], temp[2], true,
							mDrawArcData.getPaint((int) temp[0]));
				}
			}
		}
	}

	public void setUpdate() {
		mUpdate = true;
	}

	private void closeThread() {
		mIsRun = false;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		closeThread();
	}

	@Override
	public void run() {
		// mUpdate is cleared only after postInvalidate, so a request made while sleeping is served
		// on the next pass.
		mIsRun = true;
		while (mIsRun) {
			if (mUpdate) {
				postInvalidate();
				mUpdate = false;
			} else {
				// 防止空转
				try {
					Thread.sleep(SHEEL_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isBig() {
		return isBig;
	}

	public void setBig(boolean isBig) {
		this.isBig = isBig;
	}
}
