/*
 * Builds a picker panel of scrolling wheels inside this layout. init inflates the panel with its
 * title, OK, cancel and mLast buttons. setWheelView then fills the wheel group, either from
 * built-in tables (China, KeepItem, a date or date-time) or from data passed in with type OTHER.
 * Each wheel gets the id group id + index + 1, and every later lookup finds wheels by that id.
 * Wheel changes come back through onChanged, which refills or narrows the next wheel. On OK,
 * flashData joins the chosen texts for the listener, while setMyVisible and setMyGone show and
 * hide the panel and switch a companion view and edit text.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatra.member.constant.China;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.util.DateUtil;

import java.util.Calendar;

public class MyWheelView extends LinearLayout implements OnWheelChangedListener,
		View.OnClickListener {
	/**
	 * Type codes for setWheelView; the one-argument setWheelView stores CALENDAR_ALL as CALENDAR
	 * with five wheels.
	 */
	public static final int CHINA = 0;
	public static final int CHINA_FOOT = 3;
	public static final int ITEM = 1024;
	public static final int CALENDAR = 1;
	public static final int CALENDAR_ALL = 21;
	public static final int ACCOUNT = 121;
	public static final int OTHER = 100;
	/**
	 * Read only when the type is OTHER, to tell whether each array element is an Integer pair or a
	 * String array.
	 */
	public static final int DATATYPE_INT = 1;
	public static final int DATATYPE_STRING = 2;
	private LayoutInflater mInflater;
	private LinearLayout mMainView;
	private LinearLayout mWheelViewGroup;
	/**
	 * Default wheel layout when no per-wheel params are given: full width, wrapped height, weight
	 * 1.
	 */
	private LinearLayout.LayoutParams mParams;
	private Button mOk;
	private Button mLast;
	private Button mCancel;
	private TextView mTitle;
	private Context context;
	private Calendar calendar;
	/**
	 * When true, the date wheels are not capped at today: years run to 2050 and every month and
	 * day is offered.
	 */
	private boolean calendar_after_now = false;
	/**
	 * Static, so they are shared by all instances and loaded once, with the context of the first
	 * panel that runs init.
	 */
	public static Animation mPush_in;
	public static Animation mPush_out;
	/**
	 * Chooses animated showing in setMyVisible; the non-sliding show path touches neither the
	 * companion view nor the edit text.
	 */
	private Boolean isSlide = true;
	/**
	 * Companion view whose background becomes click while the panel is shown by sliding and
	 * noclick when it is hidden; all three come from setChangerView.
	 */
	private ViewGroup view;
	private Drawable click;
	private Drawable noclick;
	/**
	 * When false, setMyGone returns at once and the panel stays as it is.
	 */
	private boolean isGone = true;
	/**
	 * Moves the shared calendar back one day while the day wheel is built, unless
	 * calendar_after_now is set.
	 */
	private boolean isEndYesterDay = false;
	/**
	 * Made unfocusable while the panel is shown by sliding, and focusable again on hide.
	 */
	private EditText editText;
	/**
	 * Left pointing at the last wheel read by flashData; the ACCOUNT suffix takes its index from
	 * here.
	 */
	WheelView wheelView;

	public MyWheelView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MyWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void setEndYesterday(boolean b) {
		isEndYesterDay = b;
	}

	/**
	 * Type from the last setWheelView call; it steers initWheelView, initMoveWheelView, onChanged
	 * and flashData.
	 */
	private int mType;
	private OnWheelViewDataChanger listener;
	/**
	 * When set, setMyVisible just makes a hidden panel visible, and setMyGone makes it INVISIBLE
	 * rather than GONE, with no animation and without touching the companion view or edit text.
	 */
	private boolean isInVisible;

	public void setChangerView(ViewGroup view, Drawable click, Drawable noclick) {
		this.view = view;
		this.click = click;
		this.noclick = noclick;
	}

	/**
	 * Read when the date wheels are built and again on every later year or month change.
	 */
	public void setTimeAfterNow(boolean endable) {
		this.calendar_after_now = endable;
	}

	public void setChangerEditText(EditText editText) {
		this.editText = editText;
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	/**
	 * 设置是否需要渐变动画
	 * 
	 * @param isSlide
	 */
	public void setSlide(boolean isSlide) {
		this.isSlide = isSlide;
	}

	public void setInVisible(boolean isInVisible) {
		this.isInVisible = isInVisible;
	}

	public void setGone(boolean isGone) {
		this.isGone = isGone;
	}

	/**
	 * Inflates the panel without a parent and adds it to this layout, then hides it at once
	 * through setMyGone using the default flags, which take the sliding path.
	 */
	private void init() {
		if (mPush_in == null) {
			mPush_in = AnimationUtils.loadAnimation(context, R.anim.push_in);
		}

		if (mPush_out == null) {
			mPush_out = AnimationUtils.loadAnimation(context, R.anim.push_out);
		}

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMainView = (LinearLayout) mInflater.inflate(R.layout.my_wheelview,
				null);
		// A click listener makes the panel itself clickable, so taps on its background are
		// consumed here; no case in onClick matches unless the panel's id does.
		mMainView.setOnClickListener(this);
		mOk = (Button) mMainView.findViewById(R.id.my_wheelview_ok);
		mCancel = (Button) mMainView.findViewById(R.id.my_wheelview_cancel);
		mLast = (Button) mMainView.findViewById(R.id.my_wheelview_last);
		mTitle = (TextView) mMainView.findViewById(R.id.my_wheelview_title);
		// mLast is not wired here; its clicks go to whatever setLastOnClick supplies, so the
		// my_wheelview_last case in onClick runs only if this view is passed there.
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1f);
		mWheelViewGroup = (LinearLayout) mMainView
				.findViewById(R.id.my_wheelview_group);
		addView(mMainView);
		setMyGone();
	}

	public Button getWheelOkButton() {
		return mOk;
	}

	public void cancleGo() {
		mCancel.setVisibility(View.GONE);
	}

	public void cancleVi() {
		mCancel.setVisibility(View.VISIBLE);
	}

	/**
	 * Getting the cancel or mLast button also makes it visible.
	 */
	public Button getWheelCancelButton() {
		mCancel.setVisibility(View.VISIBLE);
		return mCancel;
	}

	public Button getWheelLastButton() {
		mLast.setVisibility(View.VISIBLE);
		return mLast;
	}

	public void setNext() {
		mOk.setText("");
	}

	public void setDone() {
		mOk.setText("");
	}

	public void setLastVi() {
		mLast.setVisibility(View.VISIBLE);
	}

	public void setLastOnClick(OnClickListener onClickListener) {
		mLast.setOnClickListener(onClickListener);

	}

	public void setLastGo() {
		mLast.setVisibility(View.GONE);
	}

	public LinearLayout getWheelViewGroup() {
		return mWheelViewGroup;
	}

	/**
	 * 获得wheelview
	 * */
	public WheelView getWheelViewByIndex(int index) {
		// The index is the creation order in setWheelView, so wheel i also has the id group id + i
		// + 1.
		return (WheelView) mWheelViewGroup.getChildAt(index);
	}

	/**
	 * 设置wheelview
	 * */
	public void setWheelView(int type) {
		// CALENDAR builds year, month and day wheels with weights 7, 7 and 8. CALENDAR_ALL adds
		// hour and minute (weights 7, 8, 8, 8, 8). The list types use the default weight-1 params,
		// and their dataType of 2 is ignored because only OTHER reads it. Unknown codes add
		// nothing.
		switch (type) {
		case CALENDAR:
			LinearLayout.LayoutParams mParams13 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 7f);
			LinearLayout.LayoutParams mParams23 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 8f);
			setWheelView(CALENDAR, 3, new LinearLayout.LayoutParams[] {
					mParams13, mParams13, mParams23 }, DATATYPE_INT);
			break;
		case CALENDAR_ALL:
			LinearLayout.LayoutParams mParams12 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 7f);
			LinearLayout.LayoutParams mParams22 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 8f);
			setWheelView(CALENDAR, 5, new LinearLayout.LayoutParams[] {
					mParams12, mParams22, mParams22, mParams22, mParams22 },
					DATATYPE_INT);
			break;
		case CHINA:
			setWheelView(CHINA, 2, null, 2);
			break;
		case CHINA_FOOT:
			setWheelView(CHINA_FOOT, 2, null, 2);
			break;
		case ACCOUNT:
			setWheelView(ACCOUNT, 1, null, 2);// 账户管理
			break;
		case ITEM:
			setWheelView(ITEM, 2, null, 2);
			break;
		default:
		}
	}

	/**
	 * 设置wheelview
	 * 
	 * @param type 类型，为OTHER时使用传入的数据
	 * @param length wheelview个数
	 * @param params 各wheelview的布局参数，为null时使用默认参数
	 * @param dataType 仅当type为OTHER时有效：DATATYPE_INT为整型数据，DATATYPE_STRING为字符串数据
	 * @param array 各wheelview的数据
	 */
	public void setWheelView(int type, int length,
			LinearLayout.LayoutParams[] params, int dataType,
			Object[]... array) {
		// Wheels are appended to the group without clearing it first.
		mType = type;
		// The calendar is read once here, at call time; all later caps and starting positions use
		// it, including after isEndYesterDay moves it back.
		if (mType == CALENDAR) {
			long currentTime = System.currentTimeMillis();
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(currentTime);

		}
		for (int i = 0; i < length; i++) {
			WheelView mViewCountry = new WheelView(context);
			mViewCountry.setId(mWheelViewGroup.getId() + i + 1);
			if (params == null) {
				mViewCountry.setLayoutParams(mParams);
			} else {
				mViewCountry.setLayoutParams(params[i]);
			}
			mViewCountry.setVisibleItems(7);
			// For built-in types, only the non-last wheels get this listener, so changes on the
			// last wheel never reach onChanged.
			if (mType != OTHER) {
				if (i != length - 1)// 这里不设置最后一个
				{
					mViewCountry.addChangingListener(this);
				}
				initWheelView(i, mViewCountry);
			} else {// 使用调用方传入的数据
				// For OTHER, array[i] is an Integer pair {min, max} or a String array; a wheel
				// with no matching element gets no adapter. OTHER wheels also get no listener and
				// no starting position.
				if (dataType == DATATYPE_INT) {
					if (array.length > i) {
						Object[] object = array[i];
						mViewCountry
								.setAdapter(new NumericWheelAdapter(
										(Integer) object[0],
										(Integer) object[1]));
					}
				} else if (dataType == DATATYPE_STRING) {
					if (array.length > i) {
						String[] array2 = (String[]) array[i];
						mViewCountry
								.setAdapter(new ArrayWheelAdapter<String>(
										array2));
					}
				}
			}
			mWheelViewGroup.addView(mViewCountry);
		}
		// Positioning runs only after all wheels are added, because it looks them up by id in the
		// group.
		if (mType != OTHER) {
			initMoveWheelView();
		}
	}

	/**
	 * Gives wheel i its adapter for the built-in type; case 2 of the list types is reached only
	 * when more than two wheels are requested.
	 */
	private void initWheelView(int i, WheelView mWheelView) {
		if (mType == CHINA) {

			switch (i) {
			case 0:
				mWheelView
						.setAdapter(new ArrayWheelAdapter<String>(China.states));
				break;
			case 1:
				mWheelView.setAdapter(new ArrayWheelAdapter<String>(
						China.counties[0]));
				break;
			case 2:
				mWheelView.setAdapter(new ArrayWheelAdapter<String>(
						new String[] { "" }));
				break;

			default:
				break;
			}

		} else if (mType == CHINA_FOOT) {

			switch (i) {
			case 0:
				mWheelView
						.setAdapter(new ArrayWheelAdapter<String>(China.states));
				break;
			case 1:
				mWheelView.setAdapter(new ArrayWheelAdapter<String>(
						China.counties_foot[0]));
				break;
			case 2:
				mWheelView.setAdapter(new ArrayWheelAdapter<String>(
						new String[] { "" }));
				break;

			default:
				break;
			}

		} else if (mType == CALENDAR) {
			switch (i) {
			case 0:
				// Year wheel runs from 1900 to 2050, or to the current year; initMoveWheelView and
				// getDayInMonth rely on it starting at 1900.
				if (calendar_after_now) {
					mWheelView.setAdapter(new NumericWheelAdapter(1900, 2050));
				} else {
					mWheelView.setAdapter(new NumericWheelAdapter(1900, calendar
							.get(Calendar.YEAR)));
				}
				break;
			case 1:
				if (calendar_after_now) {
					mWheelView.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
				} else {
					// Without future dates the months stop at the current one, e.g. Calendar.MONTH
					// 5 gives 01 to 06.
					mWheelView.setAdapter(new NumericWheelAdapter(1,
							calendar.get(Calendar.MONTH) + 1, "%02d"));

				}
				break;
			case 2:
				if (calendar_after_now) {
					// Sized by DateUtil.getDays for the calendar's own year and month, not for the
					// month later selected.
					mWheelView.setAdapter(new NumericWheelAdapter(1, DateUtil
							.getDays(calendar.get(Calendar.YEAR),
									calendar.get(Calendar.MONTH) + 1), "%02d"));
				} else {
					if (isEndYesterDay) {
						// This changes the shared calendar itself, so the hour and minute set
						// below, the year and month positions, and the day cap in getDayInMonth
						// all follow the day before.
						calendar.add(Calendar.DATE, -1);
					}
					mWheelView.setAdapter(new NumericWheelAdapter(1, calendar
							.get(Calendar.DATE), "%02d"));
				}
				// 设置当前日数据
				if (calendar != null) {
					// Days are 1-based and adapter indices 0-based, so the 15th becomes index 14.
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					mWheelView.setCurrentItem(day - 1);
					mWheelView.setLabel("日");
					mWheelView.setCyclic(false);
				}
				break;
			case 3:
				mWheelView.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
				// 设置当前小时数据
				if (calendar != null) {
					int day = calendar.get(Calendar.HOUR_OF_DAY);
					// Hours and minutes start at 0, so the value is already the index.
					mWheelView.setCurrentItem(day);
					mWheelView.setLabel("时");
					mWheelView.setCyclic(true);
				}
				break;
			case 4:
				mWheelView.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
				// 设置当前分钟记录
				if (calendar != null) {
					int day = calendar.get(Calendar.MINUTE);
					mWheelView.setCurrentItem(day);
					mWheelView.setLabel("分");
					mWheelView.setCyclic(true);
				}
				break;
			default:
				break;
			}

		} else if (mType == ITEM) {

			switch (i) {
			case 0:
				mWheelView.setAdapter(new ArrayWheelAdapter<String>(
						KeepItem.sort));
				break;
			case 1:
				mWheelView.setAdapter(new ArrayWheelAdapter<String>(
						KeepItem.item[0]));
				break;
			case 2:
				mWheelView.setAdapter(new ArrayWheelAdapter<String>(
						new String[] { "" }));
				break;

			default:
				break;
			}

		} else if (mType == ACCOUNT) {

			// The single ACCOUNT wheel shows KeepItem.sort whatever i is.
			mWheelView.setAdapter(new ArrayWheelAdapter<String>(KeepItem.sort));

		}
	}

	/**
	 * For list types, the first wheel starts at index 1 when it has 3 or 4 items and at index 0
	 * when it has 5 or more; shorter lists keep the adapter's starting position.
	 */
	private void initMoveWheelView() {
		if (mType == CHINA) {
			// 设置第一个wheelview的初始位置
			WheelView mWheelView;
			mWheelView = (WheelView) mWheelViewGroup
					.findViewById(mWheelViewGroup.getId() + 1);
			int length = mWheelView.getAdapter().getItemsCount();
			if (length >= 3 && length < 5) {
				mWheelView.setCurrentItem(1);
			} else if (length >= 5) {
				mWheelView.setCurrentItem(0);
			}

		} else if (mType == CHINA_FOOT) {
			// 设置第一个wheelview的初始位置
			WheelView mWheelView;
			mWheelView = (WheelView) mWheelViewGroup
					.findViewById(mWheelViewGroup.getId() + 1);
			int length = mWheelView.getAdapter().getItemsCount();
			if (length >= 3 && length < 5) {
				mWheelView.setCurrentItem(1);
			} else if (length >= 5) {
				mWheelView.setCurrentItem(0);
			}
		} else if (mType == CALENDAR) {
			if (calendar != null) {
				WheelView year = (WheelView) mWheelViewGroup
						.findViewById(mWheelViewGroup.getId() + 1);
				int day = calendar.get(Calendar.YEAR);
				// Index is the year minus 1900, e.g. 2000 gives 100; the month index is
				// Calendar.MONTH directly, because that is 0-based and the adapter starts at 1.
				year.setCurrentItem(day - 1900);
				year.setLabel("年");
				WheelView month = (WheelView) mWheelViewGroup
						.findViewById(mWheelViewGroup.getId() + 2);
				day = calendar.get(Calendar.MONTH);
				month.setCurrentItem(day);
				month.setLabel("月");
				month.setCyclic(false);
			}
		} else if (mType == ITEM) {
			WheelView mWheelView;
			mWheelView = (WheelView) mWheelViewGroup
					.findViewById(mWheelViewGroup.getId() + 1);
			int length = mWheelView.getAdapter().getItemsCount();
			if (length >= 3 && length < 5) {
				mWheelView.setCurrentItem(1);
			} else if (length >= 5) {
				mWheelView.setCurrentItem(0);
			}
		}
	}

	public void setMyVisible() {
		// A hidden panel with isInVisible set just becomes visible. Otherwise, in sliding mode, it
		// animates in only when not already visible, then marks the companion view and blocks
		// focus on the edit text.
		if (isInVisible
				&& (getMyVisibility() == View.INVISIBLE || getMyVisibility() == View.GONE)) {
			mMainView.setVisibility(View.VISIBLE);
			return;
		}
		if (isSlide) {
			if (getMyVisibility() != View.VISIBLE) {
				mMainView.startAnimation(mPush_in);
				mMainView.setVisibility(View.VISIBLE);
			}
			if (view != null && click != null) {
				view.setBackgroundDrawable(click);
			}
			if (editText != null) {
				editText.setFocusable(false);
			}
		} else {
			mMainView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Order: the isGone guard first, then INVISIBLE when isInVisible is set; otherwise GONE, after
	 * the slide-out when sliding and visible, followed by restoring the companion view and edit
	 * text. In sliding mode an already hidden panel keeps its visibility.
	 */
	public void setMyGone() {
		if (!isGone) {
			return;
		}
		if (isInVisible) {
			mMainView.setVisibility(View.INVISIBLE);
			return;
		} else {
			if (isSlide) {
				if (getMyVisibility() == View.VISIBLE) {
					Animation pushOut = AnimationUtils.loadAnimation(context, R.anim.push_out);
					mMainView.startAnimation(pushOut);
					// Each hide uses its own copy of the animation with its own listener, so this
					// panel is set to GONE when its animation ends.
					pushOut.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							mMainView.setVisibility(View.GONE);
						}
					});
				}
			} else {
				mMainView.setVisibility(View.GONE);
			}
			if (view != null && noclick != null) {
				view.setBackgroundDrawable(noclick);
			}
			if (editText != null) {
				editText.setFocusable(true);
				editText.setFocusableInTouchMode(true);
			}
		}
	}

	/**
	 * Reports the inner panel's visibility, not this layout's own.
	 */
	public int getMyVisibility() {
		return mMainView.getVisibility();
	}

	/**
	 * Dispatches by mType; only CHINA, CHINA_FOOT, CALENDAR and ITEM have handlers, and ACCOUNT
	 * and OTHER wheels never get this listener.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (formatWheelView(wheel, oldValue, newValue)) {
			return;
		}
	}

	private boolean formatWheelView(WheelView wheel, int oldValue, int newValue) {
		boolean isRefresh = false;
		if (mType == CHINA) {
			isRefresh = true;
			formatChina(wheel, oldValue, newValue);
		} else if (mType == CALENDAR) {
			isRefresh = true;
			formatCalendar(wheel, oldValue, newValue);
		} else if (mType == ITEM) {
			isRefresh = true;
			formatItem(wheel, oldValue, newValue);
		}
		if (mType == CHINA_FOOT) {
			isRefresh = true;
			formatChinaFoot(wheel, oldValue, newValue);
		}

		return isRefresh;
	}

	/**
	 * The id offset tells which wheel moved. Offset 1 refills wheel 2 with
	 * China.counties_foot[newValue], so that table needs an entry per first-wheel item. Offset 2
	 * blanks wheel 3, which exists only when three or more wheels were built.
	 */
	private void formatChinaFoot(WheelView wheel, int oldValue, int newValue) {
		WheelView theNeedSetView = null;
		if ((wheel.getId() - mWheelViewGroup.getId()) == 1) {
			theNeedSetView = (WheelView) mWheelViewGroup
					.findViewById(mWheelViewGroup.getId() + 2);
			theNeedSetView.setAdapter(new ArrayWheelAdapter<String>(
					China.counties_foot[newValue]));
			if (China.counties_foot[newValue].length < 4) {
				theNeedSetView.setCurrentItem(0);
			} else {
				theNeedSetView.setCurrentItem(3);
			}
		} else if ((wheel.getId() - mWheelViewGroup.getId()) == 2) {
			WheelView mWheelView = (WheelView) mWheelViewGroup
					.findViewById(mWheelViewGroup.getId() + 3);
			theNeedSetView = mWheelView;
			mWheelView.setAdapter(new ArrayWheelAdapter<String>(
					new String[] { "" }));
			mWheelView.setCurrentItem(1);
			mWheelView.setCurrentItem(0);
		}
		// For lists of three or more, this block replaces the position chosen above: a six-item
		// list goes to 3 and then to 2, a four-item list to 3 and then to 1.
		if (theNeedSetView != null) {
			int length = theNeedSetView.getAdapter().getItemsCount();
			if (length >= 3 && length < 5) {
				theNeedSetView.setCurrentItem(1);
			} else if (length >= 5) {
				theNeedSetView.setCurrentItem(2);
			}
		}
	}

	/**
	 * Same cascade as formatChina, fed from KeepItem.item[newValue].
	 */
	private void formatItem(WheelView wheel, int oldValue, int newValue) {
		WheelView theNeedSetView = null;
		if ((wheel.getId() - mWheelViewGroup.getId()) == 1) {
			theNeedSetView = (WheelView) mWheelViewGroup
					.findViewById(mWheelViewGroup.getId() + 2);
			theNeedSetView.setAdapter(new ArrayWheelAdapter<String>(
					KeepItem.item[newValue]));
		} else if ((wheel.getId() - mWheelViewGroup.getId()) == 2) {
			WheelView mWheelView = (WheelView) mWheelViewGroup
					.findViewById(mWheelViewGroup.getId() + 3);
			theNeedSetView = mWheelView;
			mWheelView.setAdapter(new ArrayWheelAdapter<String>(
					new String[] { "" }));
			mWheelView.setCurrentItem(1);
			mWheelView.setCurrentItem(0);
		}
		if (theNeedSetView != null) {
			int length = theNeedSetView.getAdapter().getItemsCount();
			if (length >= 3 && length < 5) {
				theNeedSetView.setCurrentItem(1);
			} else if (length >= 5) {
				theNeedSetView.setCurrentItem(2);
			}
		}
	}

	/**
	 * Offset 1 refills the second wheel from China.counties[newValue]; offset 2 blanks a third
	 * wheel. The new list is then placed at index 1 for 3 or 4 items and at index 2 for 5 or more.
	 */
	private void formatChina(WheelView wheel, int oldValue, int newValue) {
		WheelView theNeedSetView = null;
		if ((wheel.getId() - mWheelViewGroup.getId()) == 1) {
			theNeedSetView = (WheelView) mWheelViewGroup
					.findViewById(mWheelViewGroup.getId() + 2);
			theNeedSetView.setAdapter(new ArrayWheelAdapter<String>(
					China.counties[newValue]));
		} else if ((wheel.getId() - mWheelViewGroup.getId()) == 2) {
			WheelView mWheelView = (WheelView) mWheelViewGroup
					.findViewById(mWheelViewGroup.getId() + 3);
			theNeedSetView = mWheelView;
			mWheelView.setAdapter(new ArrayWheelAdapter<String>(
					new String[] { "" }));
			mWheelView.setCurrentItem(1);
			mWheelView.setCurrentItem(0);
		}
		if (theNeedSetView != null) {
			int length = theNeedSetView.getAdapter().getItemsCount();
			if (length >= 3 && length < 5) {
				theNeedSetView.setCurrentItem(1);
			} else if (length >= 5) {
				theNeedSetView.setCurrentItem(2);
			}
		}
	}

	/**
	 * Offset 2 is the month wheel, whose change only resizes the day wheel. Offset 1 is the year
	 * wheel: days are recomputed from the month index as it stands before updateMonth. Months then
	 * run to 12 for other years or when future dates are allowed, and to the current month
	 * otherwise.
	 */
	private void formatCalendar(WheelView wheel, int oldValue, int newValue) {
		if (calendar != null) {
			if ((wheel.getId() - mWheelViewGroup.getId()) == 2)// 改变日数据
			{
				int day_in_month = getDayInMonth(wheel);
				updateDay(day_in_month);
			} else if ((wheel.getId() - mWheelViewGroup.getId()) == 1) {
				WheelView mWheelView = (WheelView) mWheelViewGroup
						.findViewById(mWheelViewGroup.getId() + 2);
				int day_in_month = getDayInMonth(mWheelView);
				updateDay(day_in_month);
				int year = ((WheelView) mWheelViewGroup
						.findViewById(mWheelViewGroup.getId() + 1))
						.getCurrentItem() + 1900;
				int cur = calendar.get(Calendar.YEAR);
				if (calendar_after_now || cur != year) {
					updateMonth(12);
				} else {
					updateMonth(calendar.get(Calendar.MONTH) + 1);
				}
			}
		}
	}

	/**
	 * Takes the month wheel, whose index + 1 is the month. Example: index 1 in year 2000 gives
	 * February, so getFebruaryOfDay(2000) = 29. In the calendar's own month and year, without
	 * future dates, the cap is the calendar's day of month.
	 */
	private int getDayInMonth(WheelView wheel) {
		int day_in_month = 0;
		int month = wheel.getCurrentItem() + 1;
		int maxday = calendar.get(Calendar.DAY_OF_MONTH);
		int curmoth = calendar.get(Calendar.MONTH) + 1;
		int selyear = ((WheelView) mWheelViewGroup.findViewById(mWheelViewGroup
				.getId() + 1)).getCurrentItem() + 1900;
		int cur = calendar.get(Calendar.YEAR);
		if (!calendar_after_now && month == curmoth && selyear == cur) {
			day_in_month = maxday;
		} else if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
			day_in_month = 31;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			day_in_month = 30;
		} else if (month == 2) {
			int year = ((WheelView) mWheelViewGroup.findViewById(mWheelViewGroup
					.getId() + 1)).getCurrentItem() + 1900;
			day_in_month = getFebruaryOfDay(year);
		}
		return day_in_month;
	}

	/**
	 * Leap rule checked from 400 down to 4: 2000 gives 29, 1900 gives 28, 1996 gives 29, 1999
	 * gives 28.
	 */
	private int getFebruaryOfDay(int year) {
		if (year % 400 == 0) {
			return 29;
		} else if (year % 100 == 0) {
			return 28;
		} else if (year % 4 == 0) {
			return 29;
		} else {
			return 28;
		}
	}

	/**
	 * Swaps in days 1 to day_in_month, then places the day. An old index of 0 jumps to the
	 * calendar's day. Otherwise an index past the new end is clamped, e.g. index 30 (the 31st) in
	 * a 30-day month goes to 29. Clamp and restore are skipped when the wheel reads 0 after the
	 * swap.
	 */
	private void updateDay(int day_in_month) {
		WheelView day = (WheelView) mWheelViewGroup.findViewById(mWheelViewGroup
				.getId() + 3);
		int currentItem = day.getCurrentItem();
		day.setAdapter(new NumericWheelAdapter(1, day_in_month, "%02d"));
		if (currentItem == 0) {
			day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		} else {
			if (day.getCurrentItem() > 0) {
				if (currentItem >= day.getAdapter().getItemsCount()) {
					day.setCurrentItem(day.getAdapter().getItemsCount() - 1,
							true);
				} else {
					day.setCurrentItem(currentItem);
				}
			}
		}
	}

	/**
	 * Same steps for the month wheel: an old index of 11 (December) with maxmonth 6 becomes index
	 * 5.
	 */
	private void updateMonth(int maxmonth) {
		WheelView month = (WheelView) mWheelViewGroup
				.findViewById(mWheelViewGroup.getId() + 2);
		int currentItem = month.getCurrentItem();
		month.setAdapter(new NumericWheelAdapter(1, maxmonth, "%02d"));
		if (currentItem == 0) {// 如果等于0，为第一次，因为可能要选择今天是几月，所以要自己跳转一下当前月
			month.setCurrentItem(calendar.get(Calendar.MONTH));
		} else {
			if (month.getCurrentItem() > 0) {
				if (currentItem >= month.getAdapter().getItemsCount()) {
					month.setCurrentItem(month.getAdapter().getItemsCount() - 1,
							true);
				} else {
					month.setCurrentItem(currentItem);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_wheelview_ok:
			flashData();
			// 设置视图不可见
			if (mMainView != null && mMainView.getVisibility() == View.VISIBLE) {
				setMyGone();
			}
			break;
		case R.id.my_wheelview_cancel:
			// 设置视图不可见
			if (mMainView != null && mMainView.getVisibility() == View.VISIBLE) {
				setMyGone();
			}
			break;
		case R.id.my_wheelview_last:
			// 设置视图不可见
			if (mMainView != null && mMainView.getVisibility() == View.VISIBLE) {
				setMyGone();
			}
			flashData();
			break;
		}
	}

	/**
	 * Joins each wheel's current item text in group order with commas, turning null items into
	 * empty text, and builds a matching comma list of indices. CHINA and CHINA_FOOT then append
	 * "&#&" and the indices, e.g. texts A and B at indices 3 and 5 give "A,B&#&3,5". Without a
	 * listener the loop is skipped.
	 */
	public void flashData() {
		String result = "";
		String dataNumber = "";
		if (listener != null) {
			for (int i = 0; i < mWheelViewGroup.getChildCount(); i++) {
				wheelView = (WheelView) mWheelViewGroup.getChildAt(i);
				WheelAdapter adapter = wheelView.getAdapter();
				String data = adapter.getItem(wheelView.getCurrentItem());// 当前选择的数据
				if (i != 0) {
					result += ",";
					dataNumber += ",";
				}
				if (data == null) {
					data = "";
				}
				result += data;
				dataNumber += wheelView.getCurrentItem();
			}
		}
		if ((mType == CHINA || mType == CHINA_FOOT) && !"".equals(result)) {
			result += "&#&" + dataNumber;
		}
		if (mType == ACCOUNT) {
			// wheelView is the last wheel the loop read, which is the only one for ACCOUNT.
			result += "#" + wheelView.getCurrentItem();
		}
		if (listener != null) {
			listener.updataByChanger(result);
		}
	}

	public void setOnWheelViewDataChanger(OnWheelViewDataChanger listener) {
		this.listener = listener;
	}

	/**
	 * Receives the string built by flashData.
	 */
	public interface OnWheelViewDataChanger {
		public void updataByChanger(String str);
	}

	/**
	 * True only when the OK button's text is exactly "确定".
	 */
	public boolean getIsDone() {
		boolean isDone = false;
		if ("确定".equals(mOk.getText().toString())) {
			isDone = true;
		}
		return isDone;
	}

	/**
	 * Returns the isGone flag from setGone, not the panel's visibility.
	 */
	public boolean getGone() {
		return isGone;
	}
}
