/*
 * Lays out topic cards two per row in the LinearLayout from the inflated layout. setData must come
 * before initView, because initView reads the list and builds all rows in one pass. Each even
 * index starts a new row with its card on the left and also creates a separator strip. The next
 * odd index puts its card on the right, then appends the row followed by its separator. An odd
 * count leaves a last row with one card and no separator.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.models.TopicBean;
import com.bradatra.member.kid.util.MobileUtils;

import java.util.List;

public class FreakyChatChild extends RelativeLayout{
	
	private Context context;
	private List<TopicBean> topics;

	private LinearLayout ll_freaky_chat_child_item;
	
	public FreakyChatChild(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		
	}
	
	public FreakyChatChild(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FreakyChatChild(Context context) {
		super(context);
	}
	
	public void setData(List<TopicBean> topics) {
		this.topics = topics;
	}
	
	/**
	 * Every call inflates the layout again into this view and rebuilds the rows from the current
	 * list.
	 */
	public void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.freaky_chat_child_view, this, true);
		ll_freaky_chat_child_item = (LinearLayout) findViewById(R.id.gv_freaky_chat_child);
		
		
		int screenWidth = MobileUtils.getScreenWidthIntPx();
		// Two cards share the screen width minus 36dp: at 1080px wide and 3x density, (1080 - 108)
		// / 2 = 486px each.
		int view_item_width = (screenWidth - MobileUtils.dpToPx(36))  / 2;
		
		if (topics != null && topics.size() > 0) {
			RelativeLayout relativeLayout = null;
			View view1 = null;
			for (int i = 0;i < topics.size();i++) {
				FreakyChatChildItem item = new FreakyChatChildItem(context, topics.get(i));
				RelativeLayout.LayoutParams item_params = new RelativeLayout.LayoutParams(view_item_width, ViewGroup.LayoutParams.WRAP_CONTENT);
				if (i % 2 == 0) {
					relativeLayout = new RelativeLayout(context);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					params.topMargin = MobileUtils.dpToPx(100);
					relativeLayout.setLayoutParams(params);
					item_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					relativeLayout.addView(item, item_params);
					view1 = new View(context);    
					// The separator is a full-width strip 10dp high, appended only after the row's
					// second card.
					RelativeLayout.LayoutParams view_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,MobileUtils.dpToPx(10));
					view1.setLayoutParams(view_params);
					view1.setBackgroundColor(getResources().getColor(R.color.baby_cang_zi));
				} else {
					item_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					relativeLayout.addView(item , item_params);
					ll_freaky_chat_child_item.addView(relativeLayout);
					ll_freaky_chat_child_item.addView(view1);
					relativeLayout = null;
					view1 = null;
				}
				
			}
			// Catches a trailing single-card row, e.g. with 3 topics the rows are [0,1] plus
			// separator, then [2] alone.
			if (relativeLayout != null) {
				ll_freaky_chat_child_item.addView(relativeLayout);
			}
		}
		
	}

}
