/*
 * Image carousel built on ViewFlow with a circle indicator. setData must be called with a non-null
 * list before initView, because initView passes the list to the adapter and reads its size.
 * initView then inflates the layout, sets the buffer size, the time span and the start position,
 * and starts automatic flipping.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.ViewFlowAdapter;
import com.bradatra.member.kid.models.AdItemBean;
import com.bradatra.member.kid.widget.CircleFlowIndicator;
import com.bradatra.member.kid.widget.ViewFlow;

import java.util.List;

public class HomeImageCarousel extends RelativeLayout {
	
	private Context context = null;
	private ViewFlow viewFlow = null;
	
	private List<AdItemBean> adItems = null;

	public HomeImageCarousel(Context context) {
		super(context);
	}

	public HomeImageCarousel(Context context, AttributeSet set) {
		super(context, set);
	}

	public HomeImageCarousel(Context context, AttributeSet set, int defStyle) {
		super(context, set, defStyle);
	}

	public void setData(List<AdItemBean> list) {
		adItems = list;
	}

	/**
	 * Each call inflates the layout into this view again and starts the auto-flow timer on the new
	 * ViewFlow.
	 */
	public void initView(Context context, HScrollView sv) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.home_image_carousel_view,
				this, true);
		
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		viewFlow.setAdapter(new ViewFlowAdapter(context, adItems));
		viewFlow.setmSideBuffer(adItems.size()); // 实际图片数量
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(5500);
		viewFlow.setSelection(3); // 设置初始位置
		viewFlow.startAutoFlowTimer(); // 启动自动播放
	}

}
