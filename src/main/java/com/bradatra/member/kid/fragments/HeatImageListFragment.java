/*
 * Shows the home screen's hot topics as a three-column image grid sized from the screen width. The
 * topics come from a HomeBean in the fragment arguments under homebean. Tapping a cell opens that
 * topic's page, and tapping the title row opens the full hot image list.
 */
package com.bradatra.member.kid.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.HeatImageListAdpater;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.gears.HeatImageListActivity;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.models.HomeBean;
import com.bradatra.member.kid.models.TopicBean;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.views.MyGridView;

import java.util.List;

public class HeatImageListFragment extends Fragment{

	private HomeActivity activity;
	private MyGridView gv_heat_image_list;
	private HeatImageListAdpater adapter;
	private List<TopicBean> topics;
	private BitmapUtils bitmapUtil;
	private RelativeLayout rl_heat_image_title;
	private int screenWidth;
	private int gradview_width;
	private int gradview_item_width;
	private int gradview_item_image_height;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a HomeActivity; any other activity fails this cast with a
		// ClassCastException.
		this.activity = (HomeActivity)activity;
		bitmapUtil = new BitmapUtils(this.activity);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the views are looked up here; they are sized and filled in onActivityCreated, once
		// the arguments and screen width are read.
		View view = LayoutInflater.from(activity).inflate(R.layout.heat_image_list_view, null);
		rl_heat_image_title = (RelativeLayout) view.findViewById(R.id.rl_heat_image_title);
		gv_heat_image_list = (MyGridView) view.findViewById(R.id.gv_heat_image_list);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Requires arguments that hold a HomeBean under homebean.
		HomeBean homeBean = (HomeBean)getArguments().getSerializable("homebean");
		topics = homeBean.getTopics();
		screenWidth = MobileUtils.getScreenWidthIntPx();
		// The grid is the screen width less 12 dp, matching the 6 dp left and right margins set
		// below. Example, if dpToPx(12) gives 36 px on a 1080 px screen: grid 1044, column 348,
		// image height (348 - 36) / 0.97 = 321.6, cut to 321.
		gradview_width = screenWidth - MobileUtils.dpToPx(12);
		gradview_item_width = gradview_width/3;
		gradview_item_image_height = (int) ((gradview_item_width-MobileUtils.dpToPx(12))/0.97);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gv_heat_image_list.getLayoutParams();
		params.width = gradview_width;
		params.rightMargin = MobileUtils.dpToPx(6);
		params.leftMargin = MobileUtils.dpToPx(6);
		gv_heat_image_list.setHorizontalSpacing(MobileUtils.dpToPx(12));
		gv_heat_image_list.setVerticalSpacing(MobileUtils.dpToPx(12));
		gv_heat_image_list.setColumnWidth(gradview_item_width);
		gv_heat_image_list.setCacheColorHint(getResources().getColor(R.color.touming));
		gv_heat_image_list.setNumColumns(3);
		
		
		// The adapter gets the computed image height so that every cell's image matches the column
		// width.
		adapter = new HeatImageListAdpater(activity, bitmapUtil, gradview_item_image_height);
		adapter.setList(topics);
		gv_heat_image_list.setAdapter(adapter);
		
		gv_heat_image_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The grid has no header, so the click position indexes topics directly; null
				// entries are ignored.
				TopicBean topic = topics.get(arg2);
				if (topic != null) {
					Intent intent = new Intent(activity, TopicAndResultActivity.class);
					intent.putExtra("topic_id", topic.getTopic_id());
					intent.putExtra("group_id", topic.getSource_id());
					activity.startActivity(intent);
				}
			}
		});
		
		// The title row opens the full hot image list screen.
		rl_heat_image_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent t = new Intent(activity, HeatImageListActivity.class);
				startActivity(t);
			}
		});
		
	}
}
