package com.bradatra.member.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows the adapter's items around the current one, which sits highlighted in
 * the middle band. Dragging or flinging the wheel moves the current item; every change is passed
 * to the changing listeners.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/** Duration of the snap to the nearest item after a drag or fling, ms */
	private static final int JUSTIFY_DURATION = 300;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private String label;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private Paint itemPaint;
	private Paint currentPaint;
	private Paint bandPaint;
	private Paint linePaint;
	private int itemHeight;
	private float density;

	/** Pixels the items are shifted from their rest position; positive moves them down */
	private int scrollingOffset = 0;
	private float lastTouchY;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private int lastScrollY;
	private int minFlingVelocity;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		density = getResources().getDisplayMetrics().density;
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(16 * density);
		itemPaint.setColor(0xFF999999);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint = new Paint(itemPaint);
		currentPaint.setTextSize(19 * density);
		currentPaint.setColor(0xFF333333);
		currentPaint.setFakeBoldText(true);
		bandPaint = new Paint();
		bandPaint.setColor(0x15000000);
		linePaint = new Paint();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(density);
		itemHeight = (int) (40 * density);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Sets the items. The current index is kept, so callers set it again where the new items need
	 * another one.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	/**
	 * Text drawn beside the current item, e.g. "年".
	 */
	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	/**
	 * A cyclic wheel runs on from the last item to the first one and back.
	 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Turns the wheel to the item; the changing listeners hear of it as of a scroll.
	 */
	public void setCurrentItem(int index) {
		setCurrentItem(index, true);
	}

	/**
	 * Sets the current item; an index out of range is ignored unless the wheel is cyclic, which
	 * wraps it. The wheel stops any scrolling and shows the new item at once.
	 * 
	 * @param animated true turns the wheel to the item and notifies the changing listeners, as
	 *            setCurrentItem(int) does; false only places the wheel there, without telling the
	 *            listeners (DatePickerWheel rebuilds its wheels this way from inside its own
	 *            listener).
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Wraps any index into range, negatives too: with 12 items, -1 gives 11 and 13 gives
			// 1.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			// Stops a running fling or snap, which would otherwise move the wheel off the new
			// item.
			scroller.forceFinished(true);
			scrollingOffset = 0;
			if (animated) {
				changeCurrentItem(index);
			} else {
				currentItem = index;
				invalidate();
			}
		}
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		invalidate();
		// Listeners are called on a copy, so a listener may add listeners while it is being told.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	/**
	 * Moves the items by delta pixels; each whole item height passed changes the current item.
	 */
	private void doScroll(int delta) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			scrollingOffset = 0;
			return;
		}
		scrollingOffset += delta;
		// Division truncates toward zero: with itemHeight 40, an offset of 95 moves two items back
		// (pos = currentItem - 2) and leaves 15.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			// A plain wheel clamps to its first or last item and counts only the steps actually
			// taken, so offset keeps the rest.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - steps * itemHeight;
		// A plain wheel stops at its first and last items.
		if (!isCyclic && ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0))) {
			offset = 0;
		}
		scrollingOffset = offset;
		if (pos != currentItem) {
			changeCurrentItem(pos);
		}
		invalidate();
	}

	/**
	 * Snaps the wheel to the nearest item.
	 */
	private void justify() {
		int target = 0;
		// Past half an item it snaps on to the next one, e.g. with itemHeight 40 an offset of 25
		// scrolls 15 more to 40, which doScroll turns into one step.
		if (scrollingOffset > itemHeight / 2) {
			target = itemHeight;
		} else if (scrollingOffset < -itemHeight / 2) {
			target = -itemHeight;
		}
		int distance = target - scrollingOffset;
		if (distance != 0) {
			// Scroller positions start at 0 each run, so computeScroll's deltas are measured from
			// 0.
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any fling or snap and keeps the parent from taking the drag.
			scroller.forceFinished(true);
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				// Only the whole pixels used are added, so fractions carry into the next move.
				lastTouchY += delta;
				doScroll(delta);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// A cancel or a slow release snaps; only a fast release flings, with y unbounded so
			// doScroll decides where it stops.
			if (event.getActionMasked() == MotionEvent.ACTION_UP
					&& Math.abs(velocity) > minFlingVelocity) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				invalidate();
			} else {
				justify();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			// When a fling ends the wheel snaps; after a snap, justify finds nothing left to move
			// and starts nothing.
			if (scroller.isFinished()) {
				justify();
			} else {
				postInvalidateOnAnimation();
			}
		}
	}

	private float getLabelWidth() {
		return label == null || label.length() == 0 ? 0 : currentPaint.measureText(label) + 4 * density;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width allows one wide glyph per character of the longest item (at least one), plus
		// the label and 16dp.
		int maxLength = adapter == null ? 1 : Math.max(1, adapter.getMaximumLength());
		int width = (int) (currentPaint.measureText("国") * maxLength + getLabelWidth() + 16 * density)
				+ getPaddingLeft() + getPaddingRight();
		int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		canvas.drawRect(0, top, getWidth(), bottom, bandPaint);
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);

		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		float textX = (getWidth() - getLabelWidth()) / 2f;
		// One extra row is drawn on each side so items sliding in during a scroll are already
		// there; with 5 visible, rows -3..3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			}
			String text = adapter.getItem(index);
			// Out-of-range rows of a plain wheel come back null and stay empty.
			if (text == null) {
				continue;
			}
			Paint paint = i == 0 ? currentPaint : itemPaint;
			float y = centerY + i * itemHeight + scrollingOffset;
			// Centres the text on y: ascent is negative, so subtracting half of descent + ascent
			// moves the baseline down.
			canvas.drawText(text, textX, y - (paint.descent() + paint.ascent()) / 2, paint);
			if (i == 0 && getLabelWidth() > 0) {
				// Text is centre-aligned, so x is the label's centre: 4dp after the item's right
				// edge plus half the label's width.
				float x = textX + paint.measureText(text) / 2 + 4 * density + paint.measureText(label) / 2;
				canvas.drawText(label, x, y - (paint.descent() + paint.ascent()) / 2, paint);
			}
		}
	}
}
