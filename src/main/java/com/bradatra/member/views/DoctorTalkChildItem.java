/*
 * Builds one grid cell holding an AsyncImageView and a caption, sized so that two cells fit across
 * the screen. The chosen resource is shown as an overlay image at the top of the cell.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.kid.widget.AsyncImageView;

public class DoctorTalkChildItem extends LinearLayout{
	
	private Context context;
	private LinearLayout view;
	public RelativeLayout rl_doctor_talk_child;
	public AsyncImageView iv_doctor_talk_child;
	public TextView tv_doctor_talk_child;
	public int res;
	
	public DoctorTalkChildItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		// Here the field res is passed, and it still holds 0 because nothing has assigned it, so
		// the overlay gets no background.
		initView(res);
	}
	
	public DoctorTalkChildItem(Context context){
		super(context);
		this.context=context;
		
		initView(res);
	}
	public DoctorTalkChildItem(Context context, int res) {
		super(context);
		this.context=context;
		
		initView(res);
	}
	
	private void initView(int res) {
		
		int screen_width = MobileUtils.getScreenWidthIntPx();
		// Worked example: a 1080 px screen where 12 dp is 36 px gives item_width 522. The image
		// then gets width 486 and height (int)(348/1.5) = 232.
		int item_width = (screen_width - MobileUtils.dpToPx(12))/2;
		
		int item_iamge_width=(int) (item_width/1.5);
		// The layout is inflated with no parent, so the explicit LayoutParams set here decide its
		// width and margins.
		view=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.doctor_talk_child_item_view, null);
		LinearLayout.LayoutParams view_params = new LinearLayout.LayoutParams(item_width,
				LayoutParams.WRAP_CONTENT);
		view_params.leftMargin = MobileUtils.dpToPx(6);
		view_params.rightMargin = MobileUtils.dpToPx(6);
		view.setLayoutParams(view_params);
		rl_doctor_talk_child=(RelativeLayout) view.findViewById(R.id.rl_doctor_talk_child);
		iv_doctor_talk_child=(AsyncImageView) view.findViewById(R.id.iv_doctor_talk_child);
		// Clears any background from the layout XML; if the view loads into its background, this
		// also resets its stored image.
		iv_doctor_talk_child.setBackgroundResource(0);
		tv_doctor_talk_child=(TextView) view.findViewById(R.id.tv_doctor_talk_child);
		
		// overlay image pinned to the top of the item
		ImageView supernatant=new ImageView(context);
		RelativeLayout.LayoutParams sup_params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		sup_params.topMargin=MobileUtils.dpToPx(1);
		sup_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		supernatant.setLayoutParams(sup_params);
		supernatant.setBackgroundResource(res);
		
		iv_doctor_talk_child.getLayoutParams().width=item_width-MobileUtils.dpToPx(12);
		// item_iamge_width is already in pixels, so the height is used without density scaling.
		iv_doctor_talk_child.getLayoutParams().height=(int)(item_iamge_width/1.5);
		tv_doctor_talk_child.getLayoutParams().width=item_width-MobileUtils.dpToPx(12);
		
		// The overlay is added after the image, so it draws on top of it.
		rl_doctor_talk_child.addView(supernatant,sup_params);
		addView(view);

	}

}
