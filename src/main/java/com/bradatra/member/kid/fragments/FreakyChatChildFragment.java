/*
 * Shows the catalog entries from the "homebean" argument in a two-column grid and opens a topic
 * list or a single topic when one is tapped. onAttach keeps the host, which must be a
 * HomeActivity, and creates the image loader used by the adapter. onCreateView inflates the layout
 * and works out the grid and image sizes from the screen width. onActivityCreated applies those
 * sizes, fills the adapter and wires the clicks, so it relies on values set in both earlier
 * callbacks. The title bar opens the full list.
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
import com.bradatra.member.kid.adapters.FreakyChatChildListAdapter;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.gears.FreakyChatChildListActivity;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.gears.TopicsSheetListActivity;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogTopicItem;
import com.bradatra.member.kid.models.HomeBean;
import com.bradatra.member.kid.models.TopicBean;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.views.MyGridView;

import java.util.ArrayList;

//奇葩妙话子模块
public class FreakyChatChildFragment extends Fragment {  
	private HomeActivity activity;
	private RelativeLayout rl_freaky_chat_child_title;
	private MyGridView gv_freaky_chat_child;
	private BitmapUtils bitmapUtil;
	private FreakyChatChildListAdapter adapter;
	private int gridview_width;
	private int gridview_item_width;
	private int gridview_item_image_height;
	private ArrayList<CatalogBean> catalogs;
	private int screen_width=0;
	
	@Override  
	public void onAttach(Activity activity) {  
	    super.onAttach(activity);  
	    this.activity=(HomeActivity)activity;
	    bitmapUtil=new BitmapUtils(this.activity);
	}  
	
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	        Bundle savedInstanceState) {    
	    View view=LayoutInflater.from(activity).inflate(R.layout.freaky_chat_child_view, null);    	    
	    rl_freaky_chat_child_title=(RelativeLayout) view.findViewById(R.id.rl_freaky_chat_child_title);
	    gv_freaky_chat_child=(MyGridView) view.findViewById(R.id.gv_freaky_chat_child);
	    
	    screen_width=MobileUtils.getScreenWidthIntPx();
	    gridview_width=screen_width-MobileUtils.dpToPx(12);//减去两边宽度12dp
	    gridview_item_width=(screen_width-MobileUtils.dpToPx(12))/2;//每行显示两个
	    // Example at 3 px per dp on a 1080 px screen: the item width is (1080 - 36) / 2 = 522, and
	    // the image height is (522 - 45) / 2.8 = 170.35, truncated to 170.
	    gridview_item_image_height=(int) ((gridview_item_width-MobileUtils.dpToPx(15))/2.8);//gridview中每个item图片高度
		return view;  
	}  
	  
	
	@Override  
	public void onActivityCreated(Bundle savedInstanceState) {  
	    super.onActivityCreated(savedInstanceState); 
	    HomeBean homeBean=(HomeBean) this.getArguments().getSerializable("homebean");
		// The arguments must carry a HomeBean under "homebean", or this line throws
		// NullPointerException.
		catalogs=(ArrayList<CatalogBean>) homeBean.getCatalogs();
		
		// The params object is changed in place, and the 6 dp margins on each side balance the 12
		// dp subtracted from the width.
		android.widget.RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams) gv_freaky_chat_child.getLayoutParams();
		params.width=gridview_width;
		params.rightMargin=MobileUtils.dpToPx(6);
		params.leftMargin=MobileUtils.dpToPx(6);		
		
		gv_freaky_chat_child.setHorizontalSpacing(MobileUtils.dpToPx(12));
		gv_freaky_chat_child.setVerticalSpacing(MobileUtils.dpToPx(12));
		gv_freaky_chat_child.setColumnWidth(gridview_item_width);
		gv_freaky_chat_child.setCacheColorHint(getResources().getColor(R.color.touming));
		gv_freaky_chat_child.setNumColumns(2);
		
		adapter=new FreakyChatChildListAdapter(activity, bitmapUtil,gridview_item_image_height);
		adapter.setList(catalogs);
		gv_freaky_chat_child.setAdapter(adapter);
		
		gv_freaky_chat_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// The adapter holds this same list, so the grid position indexes catalogs
				// directly.
				CatalogBean catalog=catalogs.get(position);
				// Only catalogs of type 1 react to a tap; taps on any other type are ignored.
				if(catalog.getCatalog_type()==1)//专题
				{
					Intent intent=null;
					// More than one entry in getItems opens the topic list. Otherwise the first
					// entry of getCatalogItems decides, and an empty or missing list or a null
					// topic ends the tap without navigating.
					if(catalog.getItems().size()>1)
					{
						intent=new Intent(activity, TopicsSheetListActivity.class);
						intent.putExtra("catalog_id", catalog.getCatalog_id()+"");
						
					}else
					{
						if(catalog.getCatalogItems()==null||"[]".equals(catalog.getCatalogItems())||catalog.getCatalogItems().size()==0)
						{
							return;
						}
						final CatalogTopicItem catalogTopicItem=(CatalogTopicItem) catalog.getCatalogItems().get(0);
						TopicBean topic=catalogTopicItem.getItem();
						if(topic==null)
						{
							return;
						}
						intent=new Intent(activity, TopicAndResultActivity.class);
						// Both extras keep the types their getters return rather than being turned
						// into strings, so the receiving activity must read them with matching
						// getters.
						intent.putExtra("topic_id", topic.getTopic_id());
						intent.putExtra("group_id", topic.getSource_id());
					}
					activity.startActivity(intent);
				}
			}
		});
		
		rl_freaky_chat_child_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent t=new Intent(activity, FreakyChatChildListActivity.class);
				startActivity(t);
			}
		});  
	    
	}  
  
}
