package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bradatra.member.kid.R;

import java.util.Calendar;
import java.util.Date;

/**
 * A view for selecting a year / month / day with wheels. The day wheel can be hidden.
 * By default the dates run from 1900 to the end of the current year; setMinDate and setMaxDate narrow them.
 * 
 */
public class DatePickerWheel extends FrameLayout {
	/**
	 * The callback used to indicate the user changed the date.
	 */
	public interface OnDateChangedListener {
		/**
		 * Called upon a date change.
		 * 
		 * @param view The view associated with this listener.
		 * @param year The year that was set.
		 * @param monthOfYear The month that was set (0-11) for compatibility with {@link Calendar}.
		 * @param dayOfMonth The day of the month that was set.
		 */
		void onDateChanged(DatePickerWheel view, int year, int monthOfYear, int dayOfMonth);
	}

	private static final int DEFAULT_START_YEAR = 1900;
	private static final int DEFAULT_END_YEAR = 2014;

	private Context mContext;
	
	private WheelView mDayWheel;
	private WheelView mMonthWheel;
	private WheelView mYearWheel;
	private LinearLayout mLayoutDayWheel;
	private LinearLayout mLayoutMonthWheel;


	/** Calendar object holding the current date values of this DatePickerWheel. */
	private Calendar mCurrentDate;

	/** Calendar object holding the temp date values of this DatePickerWheel. */
	private Calendar mTempDate;
	/** Calendar object holding the minimal date supported by this DatePickerWheel. */
	private Calendar mMinDate;
	/** Calendar object holding the maximal date supported by this DatePickerWheel. */
	private Calendar mMaxDate;

	/** Callback for listening to date change events. */
	private OnDateChangedListener mOnDateChangedListener;

	public DatePickerWheel(Context context) {
		this(context, null);
	}

	public DatePickerWheel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DatePickerWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mContext = context;
		
		mCurrentDate = Calendar.getInstance();
		mCurrentDate.setTimeInMillis(System.currentTimeMillis());
		mTempDate = Calendar.getInstance();
		
		// java.util.Date counts years from 1900
		mMinDate = Calendar.getInstance();
		// Date years are offset from 1900, so DEFAULT_START_YEAR - 1900 gives 1 Jan of that year.
		setMinDate(new Date(DEFAULT_START_YEAR - 1900, 0, 1).getTime());
		
		mMaxDate = Calendar.getInstance();
		setMaxDate(new Date(mCurrentDate.get(Calendar.YEAR) - 1900, 11, 31).getTime());

		LayoutInflater.from(mContext).inflate(R.layout.date_picker_wheel, this, true);
		
		mYearWheel = (WheelView) findViewById(R.id.year);
		mYearWheel.setCyclic(false);
		mYearWheel.setLabel("年");
		
		mMonthWheel = (WheelView) findViewById(R.id.month);
		mMonthWheel.setAdapter(new NumericWheelAdapter(1,12));
		mMonthWheel.setCyclic(false);
		mMonthWheel.setLabel("月");
		
		mDayWheel = (WheelView) findViewById(R.id.day);
		mDayWheel.setCyclic(false);
		mDayWheel.setLabel("日");
		
		mLayoutDayWheel = (LinearLayout)findViewById(R.id.layoutDayWheel);
		mLayoutMonthWheel = (LinearLayout)findViewById(R.id.layoutMonthWheel);

		// Rebuilds the date from the wheel delta, then clamps it and refreshes every wheel's
		// range.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				long timeInMillis = mCurrentDate.getTimeInMillis();
				mTempDate.setTimeInMillis(timeInMillis);
				if (wheel == mDayWheel) {
					int maxDayOfMonth = mTempDate.getActualMaximum(Calendar.DAY_OF_MONTH);
					// A jump from the last index to 0 means one day forward rather than minus a
					// month's worth; e.g. in a 31-day month 30 to 0 adds 1.
					if (oldValue == maxDayOfMonth - 1 && newValue == 0) {
						mTempDate.add(Calendar.DATE, 1);
					} else if (oldValue == 0 && newValue == maxDayOfMonth - 1) {
						mTempDate.add(Calendar.DATE, -1);
					} else {
						// Index differences work as day deltas because the adapter range starts at
						// the current item's base.
						mTempDate.add(Calendar.DATE, newValue - oldValue);
					}
				} else if (wheel == mMonthWheel) {
					// Same wrap rule for months: 11 to 0 is one month forward.
					if (oldValue == 11 && newValue == 0) {
						mTempDate.add(Calendar.MONTH, 1);
					} else if (oldValue == 0 && newValue == 11) {
						mTempDate.add(Calendar.MONTH, -1);
					} else {
						mTempDate.add(Calendar.MONTH, newValue - oldValue);
					}
				} else if (wheel == mYearWheel) {
					// Year wheel index 0 is the minimum year, so index 5 with a 1900 minimum gives
					// 1905.
					mTempDate.set(Calendar.YEAR, mMinDate.get(Calendar.YEAR) + newValue);
				} else {
					throw new IllegalArgumentException();
				}

				setDate(mTempDate.get(Calendar.YEAR), mTempDate.get(Calendar.MONTH),
						mTempDate.get(Calendar.DAY_OF_MONTH));
				setRange();
				
				notifyDateChanged();
			}
		};

		// mTempDate is reset each change from mCurrentDate, so this clear only affects its initial
		// state.
		mTempDate.clear();

		mYearWheel.addChangingListener(listener);
		mMonthWheel.addChangingListener(listener);
		mDayWheel.addChangingListener(listener);
		
		
	}


	/**
	 * Gets the current year.
	 */
	public int getYear() {
		// Year comes from the wheel position, while month and day come from mCurrentDate.
		return mYearWheel.getCurrentItem() + mMinDate.get(Calendar.YEAR);
	}

	/**
	 * Gets the current month in the range [0-11].
	 */
	public int getMonth() {
		return mCurrentDate.get(Calendar.MONTH);
	}

	/**
	 * Gets the current day of the month in the range [1, 31].
	 */
	public int getDay() {
		return mCurrentDate.get(Calendar.DATE);
	}

	private void notifyDateChanged() {
		if (mOnDateChangedListener != null) {
			mOnDateChangedListener.onDateChanged(DatePickerWheel.this, getYear(), getMonth(), getDay());
		}
	}

	/**
	 * Initialize the state. 
	 * 
	 * @param year The initial year.
	 * @param monthOfYear The initial month <strong>starting from zero</strong>.
	 * @param dayOfMonth The initial day of the month.
	 * @param onDateChangedListener How user is notified date is changed by user, can be null.
	 */
	
	public void init(int year, int monthOfYear, int dayOfMonth, OnDateChangedListener onDateChangedListener) {
		setDate(year, monthOfYear, dayOfMonth);
		setRange();
		// Listener is assigned last, so the initial setDate and setRange trigger no callback.
		mOnDateChangedListener = onDateChangedListener;
	}

	/**
	 * Month and day adapters are narrowed to the min/max bounds when the current year or month
	 * sits on a limit; current items are offset to match.
	 */
	private void setRange() {
		if (mCurrentDate.get(Calendar.YEAR)==mMinDate.get(Calendar.YEAR)) {
			if (mCurrentDate.get(Calendar.MONTH)==mMinDate.get(Calendar.MONTH)) {
				// In the minimum month, day index 0 is the minimum day, so indexes shift by that
				// day.
				mDayWheel.setAdapter(new NumericWheelAdapter(mMinDate.get(Calendar.DAY_OF_MONTH), mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
			} else {
				mDayWheel.setAdapter(new NumericWheelAdapter(1, mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
			}
			mMonthWheel.setAdapter(new NumericWheelAdapter(mMinDate.get(Calendar.MONTH)+1,12));
		}else if (mCurrentDate.get(Calendar.YEAR)==mMaxDate.get(Calendar.YEAR)) { // current is max year
			if (mCurrentDate.get(Calendar.MONTH)==mMaxDate.get(Calendar.MONTH)) {
				mDayWheel.setAdapter(new NumericWheelAdapter(1, mMaxDate.get(Calendar.DAY_OF_MONTH)));
			} else {
				mDayWheel.setAdapter(new NumericWheelAdapter(1, mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
			}
			mMonthWheel.setAdapter(new NumericWheelAdapter(1,mMaxDate.get(Calendar.MONTH)+1));
		}else { 
			mDayWheel.setAdapter(new NumericWheelAdapter(1, mCurrentDate.getActualMaximum(Calendar.DAY_OF_MONTH)));
			mMonthWheel.setAdapter(new NumericWheelAdapter(1,12));
		}
		mYearWheel.setAdapter(new NumericWheelAdapter(mMinDate.get(Calendar.YEAR), mMaxDate.get(Calendar.YEAR)));
		mYearWheel.setCurrentItem(mCurrentDate.get(Calendar.YEAR)-mMinDate.get(Calendar.YEAR), false);
		if (mCurrentDate.get(Calendar.YEAR)==mMinDate.get(Calendar.YEAR)) {
			// In the minimum year month index 0 is the minimum month, hence the subtraction.
			mMonthWheel.setCurrentItem(mCurrentDate.get(Calendar.MONTH)-mMinDate.get(Calendar.MONTH), false);
			if (mCurrentDate.get(Calendar.MONTH)==mMinDate.get(Calendar.MONTH)) {
				mDayWheel.setCurrentItem(mCurrentDate.get(Calendar.DAY_OF_MONTH)-mMinDate.get(Calendar.DAY_OF_MONTH), false);
			} else {
				mDayWheel.setCurrentItem(mCurrentDate.get(Calendar.DAY_OF_MONTH) - 1, false);
			}
		}else {
			mMonthWheel.setCurrentItem(mCurrentDate.get(Calendar.MONTH) , false);
			mDayWheel.setCurrentItem(mCurrentDate.get(Calendar.DAY_OF_MONTH) - 1 , false);
		}
	}
	
	private void setDate(int year, int month, int dayOfMonth) {
		// Calendar is lenient by default, so overflowing values roll into later months before
		// clamping.
		mCurrentDate.set(year, month, dayOfMonth);
		// Out-of-range dates are clamped to the nearest bound, including its time of day.
		if (mCurrentDate.before(mMinDate)) {
			mCurrentDate.setTimeInMillis(mMinDate.getTimeInMillis());
		} else if (mCurrentDate.after(mMaxDate)) {
			mCurrentDate.setTimeInMillis(mMaxDate.getTimeInMillis());
		}
	}

	/**
	 * Gets the minimal date supported by this {@link DatePickerWheel} in milliseconds since January 1, 1970 00:00:00 in
	 * {@link TimeZone#getDefault()} time zone.
	 */
	public long getMinDate() {
		return mMinDate.getTimeInMillis();
	}

	/**
	 * Sets the minimal date supported by this {@link DatePickerWheel} in milliseconds since January 1, 1970 00:00:00 in
	 * {@link TimeZone#getDefault()} time zone.
	 */
	public void setMinDate(long minDate) {
		mMinDate.setTimeInMillis(minDate);
		// Narrowing the range pulls the current date in with it; the wheels are not refreshed
		// until setRange.
		if (mCurrentDate.before(mMinDate)) {
			mCurrentDate.setTimeInMillis(mMinDate.getTimeInMillis());
		}
	}


	/**
	 * Gets the maximal date supported by this {@link DatePickerWheel} in milliseconds since January 1, 1970 00:00:00 in
	 * {@link TimeZone#getDefault()} time zone.
	 */
	public long getMaxDate() {
		return mMaxDate.getTimeInMillis();
	}

	/**
	 * Sets the maximal date supported by this {@link DatePickerWheel} in milliseconds since January 1, 1970 00:00:00 in
	 * {@link TimeZone#getDefault()} time zone.
	 */
	public void setMaxDate(long maxDate) {
		mMaxDate.setTimeInMillis(maxDate);
		if (mCurrentDate.after(mMaxDate)) {
			mCurrentDate.setTimeInMillis(mMaxDate.getTimeInMillis());
		}
	}
	
	public void hideDayPicker(){
		mDayWheel.setVisibility(View.GONE);
		mLayoutDayWheel.setVisibility(View.GONE);
	}
	
}
