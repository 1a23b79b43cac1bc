/*
 * Shows a two-column grid of home-page items passed in through the "homebean" argument, where each
 * item is an article or a catalog of topics. onAttach keeps the host, which must be a
 * HomeActivity, and creates the image loader. onCreateView inflates the layout. onActivityCreated
 * sizes the grid, builds the adapter and wires the clicks, so it depends on both earlier steps. A
 * tap opens the article page, a topic list or a single topic, depending on the item's type and on
 * how many entries it holds. The title bar opens the full list.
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
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.DoctorTalkChildListAdapter;
import com.bradatra.member.kid.doctor.ProblemDetailsAcivity;
import com.bradatra.member.kid.gears.ArticleWapActivity;
import com.bradatra.member.kid.gears.DoctorTalkChildListActivity;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.gears.TopicsSheetListActivity;
import com.bradatra.member.kid.models.ArticleBean;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogTopicItem;
import com.bradatra.member.kid.models.HomeBean;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.views.MyGridView;

import java.util.ArrayList;

public class DoctorTalkChildFragment extends Fragment {  
  
	private HomeActivity activity;
	private RelativeLayout rl_home_doctor_talk_child_title;
	private MyGridView gv_doctor_talk_child;
	private DoctorTalkChildListAdapter adapter;
	private BitmapUtils bitmapUtil=null;
	private int screenWidth;
	private int gradview_width;
	private int gradview_item_width;
	private int gridview_item_image_height;
	private ArrayList<Object> objs;


    @Override  
    public void onAttach(Activity activity) {  
        super.onAttach(activity);  
        // The cast fails with ClassCastException if the fragment is attached to any other
        // activity.
        this.activity=(HomeActivity)activity;
        bitmapUtil=new BitmapUtils(this.activity);
    }  
    
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        View view=LayoutInflater.from(activity).inflate(R.layout.doctor_talk_child_view, null);    
        rl_home_doctor_talk_child_title=(RelativeLayout) view.findViewById(R.id.rl_home_doctor_talk_child_title);
        gv_doctor_talk_child=(MyGridView) view.findViewById(R.id.gv_doctor_talk_child);
        return view;  
    }  
      
  
    @Override  
    public void onActivityCreated(Bundle savedInstanceState) {  
        super.onActivityCreated(savedInstanceState); 
        // The arguments must carry a HomeBean under "homebean"; without it this line throws
        // NullPointerException.
        HomeBean homeBean=(HomeBean) this.getArguments().getSerializable("homebean");
		objs=(ArrayList<Object>) homeBean.getObjs();
		
		screenWidth = MobileUtils.getScreenWidthIntPx();
		// Sizing example at 3 px per dp on a 1080 px screen: the grid width is 1080 - 36 = 1044,
		// the item width is 522, and the image height is (522 - 36) / 1.5 = 324, so images are
		// 3:2.
		gradview_width=screenWidth-MobileUtils.dpToPx(12);
		gradview_item_width=gradview_width/2;
		gridview_item_image_height=(int) ((gradview_item_width-MobileUtils.dpToPx(12))/1.5);
			
		// The existing layout params object is changed in place. The 6 dp margins on each side add
		// up to the 12 dp taken from the width.
		android.widget.RelativeLayout.LayoutParams params=(android.widget.RelativeLayout.LayoutParams) gv_doctor_talk_child.getLayoutParams();
		params.width=gradview_width;
		params.rightMargin=MobileUtils.dpToPx(6);
		params.leftMargin=MobileUtils.dpToPx(6);
			
		gv_doctor_talk_child.setHorizontalSpacing(MobileUtils.dpToPx(12));
		gv_doctor_talk_child.setVerticalSpacing(MobileUtils.dpToPx(12));
		gv_doctor_talk_child.setColumnWidth(gradview_item_width);
		gv_doctor_talk_child.setCacheColorHint(getResources().getColor(R.color.touming));
		gv_doctor_talk_child.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gv_doctor_talk_child.setNumColumns(2);
			
		adapter=new DoctorTalkChildListAdapter(activity.getApplicationContext(), bitmapUtil,gridview_item_image_height);
		adapter.setList(objs);
		gv_doctor_talk_child.setAdapter(adapter);
		
		gv_doctor_talk_child.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// The adapter was given this same list, so a grid position indexes objs directly.
				Object obj=  objs.get(position);
				Intent intent=null;
				if(obj instanceof ArticleBean)
				{
					intent=new Intent(activity, ArticleWapActivity.class);
					intent.putExtra("article_id", ((ArticleBean)obj).getArticle_id()+"");
				}else if(obj instanceof CatalogBean)
				{
					final CatalogBean catalog=(CatalogBean) obj;
					// A catalog with more than one entry opens its topic list. With exactly one
					// entry it opens that topic's details. With no entries, or a missing topic,
					// the tap does nothing.
					if(catalog.getCatalogItems()!=null&&catalog.getCatalogItems().size()>1)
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
						if(catalogTopicItem==null||catalogTopicItem.getItem()==null)
						{
							return;
						}
						intent=new Intent(activity, ProblemDetailsAcivity.class);
						// The ids are sent as strings by concatenating with "", both here and for
						// the article and catalog ids above.
						intent.putExtra("doctor_topici_dd", catalogTopicItem.getItem().getTopic_id()+"");
					}
				}
				activity.startActivity(intent);
			}
		});
		
		rl_home_doctor_talk_child_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent t=new Intent(activity, DoctorTalkChildListActivity.class);
				startActivity(t);
			}
		});
		
  
    }  
  
}
