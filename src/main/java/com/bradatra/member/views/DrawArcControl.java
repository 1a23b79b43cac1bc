/*
 * Turns raw values into pie-sector angles and turns touches into sector indices. setUdata writes
 * fresh start and sweep arrays into the DrawArcData shared with the DrawArcView, asks the view to
 * update and then has DrawArcData compute the label points. setTouch feeds events to a
 * GestureDetector. Its onDown converts the touch point to an angle and reports the matching sector
 * to the listener given to setOnClickInterval.
 */
package com.bradatra.member.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bradatra.member.base.QLog;

public class DrawArcControl {
	private DrawArcView mDrawArcView;
	private DrawArcData mDrawArcData;
	private GestureDetector gestureDetector;
	private float offset;
	private OnClickInterval clickInterval;

	public DrawArcControl(DrawArcView view) {
		mDrawArcView = view;
		mDrawArcData = mDrawArcView.getDrawArcData();
		gestureDetector = new GestureDetector(new MyGestureListener());
	}

	class MyGestureListener implements GestureDetector.OnGestureListener {

		private float X;
		private float Y;

		@Override
		public boolean onDown(MotionEvent e) {
			// 取手指落下点的 X，Y，换算成点中的扇形序号
			X = e.getX();
			Y = e.getY();
			if (clickInterval != null) {
				float[] mArcStart = mDrawArcData.getOldStart();
				// getOldStart is null until setUdata has run, so touches before any data report
				// nothing.
				if (mArcStart == null)
					return true;
				int interval = getIntervalByXY();
				float angle = getAngle(interval);
				int n = -1;
				// Finds the last sector whose start is not above the touch angle. Example: starts
				// {0, 90, 200} and angle 135 make j = 2 the first start above 135, so n = 1; if no
				// start is larger, the last sector arc_size - 1 is chosen.
				for (int j = 1; j < mArcStart.length; j++) {
					if (mArcStart[j] > angle) {
						n = j - 1;
						break;
					}
				}
				if (n == -1)
					n = mDrawArcData.getArc_size() - 1;
				clickInterval.clickInterval(n);
			}
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			return true;
		}

		/**
		 * Quadrants are in screen coordinates, where Y grows downward: 0 is right-below the
		 * centre, 1 left-below, 2 left-above and 3 right-above, so they run clockwise like Canvas
		 * arc angles. The exact centre matches none and gives -1.
		 */
		public int getIntervalByXY() {
			int i = -1;
			float x = mDrawArcData.getmCentralX();
			float y = mDrawArcData.getmCentralY();
			if (X > x && Y >= y) {
				i = 0;
			} else if (X <= x && Y > y) {
				i = 1;
			} else if (X < x && Y <= y) {
				i = 2;
			} else if (X >= x && Y < y) {
				i = 3;
			}
			return i;
		}

		/**
		 * Returns a clockwise angle from the positive X axis: the atan of a / b within the
		 * quadrant plus 0, 90, 180 or 270. Example: 10 px right and 10 px below the centre gives
		 * atan(1) = 45; 10 px left and 10 px below gives 45 + 90 = 135. When b is 0, only the base
		 * is returned.
		 */
		public float getAngle(int interval) {
			float angle = 0;// 圆弧——内接三角形的弧形的角度
			float x = mDrawArcData.getmCentralX();
			float y = mDrawArcData.getmCentralY();
			float a = 0;
			float b = 0;
			int i = 0;
			switch (interval) {
			case 0:
				a = Y - y;
				b = X - x;
				break;
			case 1:
				a = x - X;
				b = Y - y;
				i = 90;
				break;
			case 2:
				a = y - Y;
				b = x - X;
				i = 180;
				break;
			case 3:
				a = X - x;
				b = y - Y;
				i = 270;
				break;
			}
			if (b != 0) {
				double angle1=a / b;
				angle = (float)(Math.atan(angle1)*180/Math.PI);
			}

			return angle + i;
		}

	}

	/**
	 * onDown only fires for events passed in here from the host view's touch handling.
	 */
	public void setTouch(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
	}

	/** 设置数据 产生扇形数据 **/
	public void setUdata(float[] mData) {
		for (float float1 : mData) {
			QLog.info("data: "+float1);
		}
		float total = 0;
		// These getters allocate new arrays and keep them in DrawArcData, so getOldStart and
		// getArcByIndex later see the values filled in here.
		float[] mArcStart = mDrawArcData.getStartArc();
		float[] mArcSweep = mDrawArcData.getSweepArc();
		for (int i = 0; i < mData.length; i++) {
			total += mData[i];
		}
		for (int i = 0; i < mArcSweep.length; i++) {
			if (total != 0) {
				mArcSweep[i] = mData[i] / total * 360;
				float start = offset;
				for (int j = i - 1; j > -1; j--) {
					start += mArcSweep[j];
				}
				mArcStart[i] = start;
			} else {
				mArcSweep[i] = 0;
				mArcStart[i] = 0;
			}
		}
		mDrawArcData.setmNumTotal("￥" + total);
		mDrawArcView.setUpdate();

		/** 渲染文字点 **/
		mDrawArcData.countPoint(mArcStart, mArcSweep);

	}

	public interface OnClickInterval {
		public void clickInterval(int num);
	}

	public void setOnClickInterval(OnClickInterval click) {
		clickInterval = click;
	}

}
