/*
 * A RelativeLayout holder whose constructors only store the context; nothing is inflated until
 * initView is called, which inflates the list layout into this view, and setData has an empty
 * body.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bradatra.member.kid.R;

public class HeatImageList extends RelativeLayout {
	
	private Context context;

	private LinearLayout ll_heat_image_item;
	
	public HeatImageList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public HeatImageList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public HeatImageList(Context context) {
		super(context);
		this.context = context;
	}
	
	public void setData(){
		
	}
	
	public void initView() {
		LayoutInflater.from(context).inflate(R.layout.heat_image_list_view, this, true);
	}
	
}
