/*
 * Holds the geometry, angles, paints and label points that DrawArcControl and DrawArcView share
 * for a pie chart. The constructor fixes the centre at half the width and height and the radius at
 * half of the width minus the outer spacing. getStartArc and getSweepArc replace the angle arrays
 * on every call; the caller fills them and passes them to countPoint. countPoint derives, for each
 * non-empty sector, a percentage label, a short horizontal line and a text anchor, all relative to
 * the centre. getPaint hands out one shared Paint, configured either by sector type or by drawing
 * style.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

/**
 * 画圆的数据
 **/
public class DrawArcData {

	/**
	 * Style indices 0 to 3 do not overlap the type codes 10 to 20, so a single switch in getPaint
	 * serves both.
	 */
	public static final int PAINT_BACKGROUND = 0;
	public static final int PAINT_TOTAL = 1;
	public static final int PAINT_TOTALTEXT = 2;
	public static final int PAINT_LINE = 3;

	// 和 DrawArcView 中交互的 data
	private Point[] line_start;// 线点的起始点
	private Point[] line_end;
	private String[] line_text;
	private Point[] text_start;

	private String mDefTotal = "\u603b\u8ba1:";// 默认初始值
	private String mNumTotal = "\uFFE50.0";// 默认初始值
	private float mArcBigSpace = 30.0f;// 圆弧离外部的 间距
	private int arc_size = 10;
	private float[] sweepArc;// 每一个 扇形的角度
	private float[] startArc;// 每一个 扇形的起始角度

	private RectF def_rectF;// 圆弧绘画区域
	private Paint paint;
	private int alpha = 255;// 默认不透明

	private float mWidth;// View宽
	private float mHeight;// View高
	private float mCentralX;// 中心点X坐标
	private float mCentralY;// 中心点Y坐标
	private float arc_r = 0;// 画圆弧的半径

	/**
	 * getArcByIndex reports a sector index plus 10, so with the default arc_size of 10, sectors 0
	 * to 9 map to TALLYTYPE_EAT through TALLYTYPE_ANQUAN.
	 */
	public static final int TALLYTYPE_EAT = 10;
	public static final int TALLYTYPE_DRINK = 11;
	public static final int TALLYTYPE_PLAY = 12;
	public static final int TALLYTYPE_LEARN = 13;
	public static final int TALLYTYPE_TOG = 14;
	public static final int TALLYTYPE_DOCTOR = 15;
	public static final int TALLYTYPE_USE = 16;
	public static final int TALLYTYPE_OTHER = 17;
	public static final int TALLYTYPE_DEFAULT = 18;
	public static final int TALLYTYPE_ANQUAN = 19;// 安全
	public static final int TALLYTYPE_QITA = 20;// 其他

	/**
	 * Example: width 400, height 400 and spacing 30 give a centre of (200, 200) and a radius of
	 * (400 - 30) / 2 = 185.
	 */
	public DrawArcData(float mWidth, float mHeight, float parcsapce) {
		super();
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		this.mArcBigSpace = parcsapce;
		mCentralX = this.mWidth / 2;
		mCentralY = this.mHeight / 2;
		this.arc_r = (mWidth - mArcBigSpace) / 2;
		paint = new Paint();
	}

	public Point[] getText_start() {
		return text_start;
	}

	public String[] getLine_text() {
		return line_text;
	}

	/**
	 * Allocates a new zeroed array of arc_size entries on each call and keeps it, so setArc_size
	 * must be called before this for a new count to apply.
	 */
	public float[] getStartArc() {
		startArc = new float[arc_size];
		return startArc;
	}

	/**
	 * Returns the array from the last getStartArc call without reallocating; it is null before the
	 * first call.
	 */
	public float[] getOldStart() {
		return startArc;
	}

	public float[] getSweepArc() {
		sweepArc = new float[arc_size];
		return sweepArc;
	}

	/**
	 * The same Paint object is reset and returned on every call, so a caller must finish with it
	 * before requesting another. Indices not listed give a plain anti-aliased paint.
	 */
	public Paint getPaint(int index) {
		paint.reset();
		paint.setAntiAlias(true);
		// 按类型区分
		switch (index) {
		case TALLYTYPE_EAT:
			paint.setARGB(alpha, 80, 191, 203);
			break;
		case TALLYTYPE_DRINK:
			paint.setARGB(alpha, 168, 154, 205);
			break;
		case TALLYTYPE_PLAY:
			paint.setARGB(alpha, 216, 230, 81);
			break;
		case TALLYTYPE_LEARN:
			paint.setARGB(alpha, 236, 132, 155);
			break;
		case TALLYTYPE_TOG:
			paint.setARGB(alpha, 254, 231, 89);
			break;
		case TALLYTYPE_DOCTOR:
			paint.setARGB(alpha, 223, 63, 65);
			break;
		case TALLYTYPE_USE:
			paint.setARGB(alpha, 240, 149, 58);
			break;
		case TALLYTYPE_OTHER:
			paint.setARGB(alpha, 137, 178, 234);
			break;
		case TALLYTYPE_DEFAULT:
			paint.setColor(Color.GRAY);
			paint.setAlpha(alpha);
			break;
		case TALLYTYPE_ANQUAN:
			paint.setARGB(alpha, 125, 215, 249);// 安全
			break;
		case TALLYTYPE_QITA:
			paint.setARGB(alpha, 142, 244, 161);// 其他
			break;
		// 按样式区分
		case PAINT_TOTAL:

			break;
		case PAINT_TOTALTEXT:
			paint.setTextSize(24);
			paint.setColor(Color.WHITE);
			break;
		case PAINT_BACKGROUND:

			break;
		case PAINT_LINE:
			paint.setTextSize(18);
			paint.setColor(Color.BLACK);
			break;
		}
		return paint;
	}

	/** 根据Index，拿到弧形 ,返回float[]为 0 id号 ，1，起始，2 扫过角度 **/
	public float[] getArcByIndex(int index) {
		float start = startArc[index];
		float sweep = sweepArc[index];
		float[] temp = { index + 10, start, sweep };
		return temp;
	}

	/** 圆弧的绘制区域 **/
	public RectF getArc_Rect() {
		if (def_rectF == null) {
			float half_p = mArcBigSpace / 2;
			def_rectF = new RectF(half_p, half_p, mWidth - half_p, mHeight
					- half_p);
		}
		return def_rectF;
	}

	public Bitmap getBitmapById(Context context, int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		return bitmap;
	}

	public int getArc_size() {
		return arc_size;
	}

	public void setArc_size(int arc_size) {
		this.arc_size = arc_size;
	}

	public String getmDefTotal() {
		return mDefTotal;
	}

	public void setmDefTotal(String mDefTotal) {
		this.mDefTotal = mDefTotal;
	}

	public String getmNumTotal() {
		return mNumTotal;
	}

	public void setmNumTotal(String mNumTotal) {
		this.mNumTotal = mNumTotal;
	}

	public float getmCentralX() {
		return mCentralX;
	}

	public float getmCentralY() {
		return mCentralY;
	}

	/**
	 * 按每个扇形的中间角度，确定线的起始点、终点和文字起始点的坐标（相对圆心）
	 */
	public void countPoint(float[] mArcStart, float[] mArcSweep) {	

		// Points are relative to the centre with Y growing downward, so a caller must add the
		// centre before drawing. Sectors with zero sweep are skipped and keep null entries.
		int leng = mArcStart.length;
	
		line_start = new Point[leng];// 线起始点
		line_end = new Point[leng];// 线终点
		line_text = new String[leng];// 线上字
		text_start = new Point[leng];// 文字起始点
		// Width of the widest expected label at the line text size, used to shift labels on the
		// left side so that they end at the line.
		float textwid=getPaint(PAINT_LINE).measureText("99.9%");//文字的宽度
		float[] mAngle_0_360 = new float[leng];
		float[] mAngle_0_90 = new float[leng];
		int i;
		/** 计算出对应四个象限的角度存入 0-360 **/
		for (i = 0; i < leng; i++) {
			if(mArcSweep[i]==0){
				continue;
			}
			mAngle_0_360[i] = mArcStart[i] + mArcSweep[i];
			// The middle angle of the sector decides on which side the label sits. Example for the
			// text: a sweep of 90 degrees gives 90 * 100 / 360 = 25, written as 25.0%.
			mAngle_0_90[i] = mArcStart[i] + mArcSweep[i] / 2;
			line_text[i] =  new StringBuilder(String.format("%.1f", mArcSweep[i] * 100 / 360)).append("%").toString();
		}

		/** 切线 和 切点 **/
		int k, j;// 点的 X 距离,点的 Y 距离
		int temp = 10;// 线尾长
		float p = arc_r;// 外点距圆心距离
		// Degrees-to-radians factor, pi / 180.
		double a = 0.017453292519943295;
		for (i = 0; i < leng; i++) {// 每一个区域
			 if(mArcSweep[i]==0){
		     continue;
			 }

			// 第一象限
			if (mAngle_0_90[i] <= 90) {

				// Right-lower part: the line spans temp pixels on each side of the point on the
				// circle, and the text starts at its outer end. Example: mid angle 45 and radius
				// 185 give j = k = (int)(0.7071 * 185) = 130, a line from (120, 130) to (140, 130)
				// and text at (140, 130).
				j = (int) (Math.abs(Math.sin(mAngle_0_90[i] * a)) * p);
				k = (int) (Math.abs(Math.cos(mAngle_0_90[i] * a)) * p);
				line_start[i] = new Point(k - temp, j);
				line_end[i] = new Point(k + temp, j);
				text_start[i] = new Point(k + temp, j);
			}
			// 第二象限
			else if (mAngle_0_90[i] <= 180) {

				// Left side: the line points outward to the left, and the text start is moved a
				// further textwid to the left so that the label ends at the line's outer end.
				j = (int) (Math.abs(Math.sin((180-mAngle_0_90[i]) * a)) * p);
				k = (int) (Math.abs(Math.cos((180-mAngle_0_90[i]) * a)) * p);

				line_start[i] = new Point(-k + temp, j);
				line_end[i] = new Point(-k - temp, j);
				text_start[i] = new Point((int) (-k - temp -textwid), j);

			}
			// 第三象限
			else if (mAngle_0_90[i] <= 270) {

				j = (int) (Math.abs(Math.sin(mAngle_0_90[i] * a)) * p);
				k = (int) (Math.abs(Math.cos(mAngle_0_90[i] * a)) * p);
				line_start[i] = new Point(-k + temp, -j);
				line_end[i] = new Point(-k - temp, -j);
				text_start[i] = new Point((int) (-k - temp -textwid), -j);

			}
			// 第四象限
			else {

				// Right-upper part: mirrors the first case with negative Y.
				j = (int) (Math.abs(Math.sin((360-mAngle_0_90[i] )* a)) * p);
				k = (int) (Math.abs(Math.cos((360-mAngle_0_90[i] )* a)) * p);

				line_start[i] = new Point(k - temp, -j);
				line_end[i] = new Point(k + temp, -j);
				text_start[i] = new Point(k + temp, -j);

			}
		}
	}

	/**
	 * 取线与尾点的坐标
	 * */
	public Point[] getLinePoint(int i) {	
		// Returns null for a sector that countPoint skipped. countPoint must have run first,
		// because the arrays are null until then.
		if (line_start[i] != null && line_end[i] != null) {
			Point[] p = { line_start[i], line_end[i] };
			return p;
		} else
			return null;

	}
}
