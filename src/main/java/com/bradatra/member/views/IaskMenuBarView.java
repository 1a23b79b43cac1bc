/*
 * Bottom bar with five tabs, each tab id paired by index with an activity class. Tapping a tab
 * other than the selected one starts its activity, brought forward if it is already running. The
 * constructor selects the tab whose activity is the hosting Context's class; setSelectedID
 * restyles every tab, and the setMessageBar overloads show or hide the news dot.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.circle.AllCircleActivity;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.gears.FindOtherActivity;
import com.bradatra.member.kid.gears.GoodLifeActivity;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.messagebox.MyMessageAcivity1;

/**
 * 底部菜单栏：首页、圈子、会员、更多、消息五个标签，点击打开对应的页面（已打开的页面移到最前）。
 * 选中的标签由页面用 setSelectedID 指定；放在某个标签的页面里时，该标签默认选中。
 */
public class IaskMenuBarView extends FrameLayout implements View.OnClickListener {

	private static final int COLOR_NORMAL = 0xFF999999;
	private static final int COLOR_SELECTED = 0xFFE4007F;

	/** 标签 id 与其页面，下标一一对应 */
	private static final int[] TAB_IDS = { R.id.bar_homepage, R.id.bar_mycircle, R.id.bar_askdoctor,
			R.id.menu_persfind, R.id.bar_personnews };
	/**
	 * Must keep the same length and order as TAB_IDS, since both loops index the two arrays with
	 * the same i.
	 */
	private static final Class<?>[] TAB_SCREENS = { HomeActivity.class, AllCircleActivity.class,
			GoodLifeActivity.class, FindOtherActivity.class, MyMessageAcivity1.class };

	private BaseScreen mBaseScreen;
	private int mSelectedId = View.NO_ID;
	private View mNewsDot;

	public IaskMenuBarView(Context context) {
		this(context, null);
	}

	public IaskMenuBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.iask_bot_menubar, this, true);
		mNewsDot = findViewById(R.id.bar_news_dot);
		for (int i = 0; i < TAB_IDS.length; i++) {
			findViewById(TAB_IDS[i]).setOnClickListener(this);
			// Compares exact classes, so a subclass of a tab's activity, or a Context that is not
			// the activity itself, leaves mSelectedId at NO_ID.
			if (TAB_SCREENS[i] == context.getClass()) {
				mSelectedId = TAB_IDS[i];
			}
		}
		// Runs even when no tab matched, so every tab starts in its normal colour.
		setSelectedID(mSelectedId);
	}

	/**
	 * 标签通过这个页面打开其他页面；没设置时用本 View 所在的 Context。
	 */
	public void setBaseScreen(BaseScreen baseScreen) {
		mBaseScreen = baseScreen;
	}

	/**
	 * 选中标签，如 R.id.bar_mycircle。
	 */
	public void setSelectedID(int id) {
		mSelectedId = id;
		for (int tabId : TAB_IDS) {
			// Every tab view in the inflated layout must be a TextView for this cast.
			TextView tab = (TextView) findViewById(tabId);
			tab.setSelected(tabId == id);
			tab.setTextColor(tabId == id ? COLOR_SELECTED : COLOR_NORMAL);
		}
	}

	/**
	 * 有新消息：消息标签显示提示点。
	 * 
	 * @param selected 消息标签是否显示为选中
	 */
	public void setMessageBar(boolean selected) {
		mNewsDot.setVisibility(View.VISIBLE);
		TextView tab = (TextView) findViewById(R.id.bar_personnews);
		// Only the message tab is restyled and mSelectedId stays the same, so clicking that tab
		// still opens its screen even while it shows as selected.
		tab.setSelected(selected);
		tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
	}

	/**
	 * 没有新消息：去掉消息标签的提示点。
	 */
	public void setMessageBar() {
		mNewsDot.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Tapping the selected tab does nothing, so the current screen is not started again.
		if (v.getId() == mSelectedId) {
			return;
		}
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				Intent intent = new Intent(getContext(), TAB_SCREENS[i]);
				// An existing instance of the activity is moved to the front instead of a new one
				// being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				if (TAB_SCREENS[i] == AllCircleActivity.class) {
					// 圈子页只有带 "from" 打开时才显示菜单栏
					intent.putExtra("from", "menubar");
				}
				// When a BaseScreen is set it starts the page through go; otherwise the view's own
				// Context starts it.
				if (mBaseScreen != null) {
					mBaseScreen.go(intent);
				} else {
					getContext().startActivity(intent);
				}
				return;
			}
		}
	}
}
