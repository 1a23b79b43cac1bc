/*
 * Shows one catalog's question topics in a list under a header that describes the catalog.
 * onCreate reads the catalog id from the launching intent, then inint inflates the header, wires
 * the ask button and row taps, and ends by calling initData, which starts an asynchronous request
 * for catalogs/<id>. The TopicSheetListTag callback stores the parsed catalog in the shared
 * catalog field. When the catalog has items, showData filters them down to topic entries, fills
 * the adapter and the header, and attaches the adapter. Image loads registered under TAG are
 * resumed and paused along with the activity.
 */
package com.bradatra.member.kid.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.TopCatalogDoctorAdapter;
import com.bradatra.member.kid.beans.TopicSheetList;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogItemBean;
import com.bradatra.member.kid.models.CatalogTopicItem;
import com.bradatra.member.kid.widget.AsyncImageView;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class CatalogsDoctorListActivity extends BaseScreen{
	
	private RefreshListView ask_doctor_list;
	private TopCatalogDoctorAdapter adapter;
	private View head = null;
	/**
	 * Read from the "doctor_catalog_id" extra in onCreate and appended to the request path; it
	 * stays empty until then, and getStringExtra gives null when the extra is absent.
	 */
	private String catalog_id = "";
	private TextView doctor_adrr,doctor_info,doctor_name,doctor_position;
	private AsyncImageView doctor_head;
	/**
	 * Set by the network callback before showData and setHeadData read it; null until the first
	 * response arrives.
	 */
	private CatalogBean catalog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("李小明",0,R.drawable.back_bg,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		},0,0, null,R.drawable.title_bg, false);
		// Must be read before inint, because inint ends by starting the request that uses
		// catalog_id.
		catalog_id = getIntent().getStringExtra("doctor_catalog_id");
		setContent(R.layout.catalogsdoctorlistactivity_xml);
		inint();
	}
	
	/**
	 * Key under which this screen's image loads are registered with ImageLoader, both in
	 * setHeadData and in onResume and onPause.
	 */
	private String TAG=CatalogsDoctorListActivity.class.getSimpleName();
	
	public void inint(){
		// The header's views are looked up once here and reused by setHeadData for each response.
		head = LayoutInflater.from(mContext).inflate(R.layout.eventdetail_head, null);
		adapter = new TopCatalogDoctorAdapter(this);
	    doctor_head = (AsyncImageView)head.findViewById(R.id.doctor_head);
	    doctor_name = (TextView)head.findViewById(R.id.doctor_name);
	    doctor_position = (TextView)head.findViewById(R.id.doctor_position);
	    doctor_adrr = (TextView)head.findViewById(R.id.doctor_adrr);
	    doctor_info = (TextView)head.findViewById(R.id.doctor_info);
	    // setHeadData fills only the image, name and position, so the address and info lines are
	    // hidden.
	    doctor_info.setVisibility(View.GONE);
	    doctor_adrr.setVisibility(View.GONE);
		ask_doctor_list = (RefreshListView)findViewById(R.id.ask_doctor_list);
		// Added here, well before showData sets the adapter, which matches ListView's rule on
		// older platforms that headers go in before setAdapter.
		ask_doctor_list.addHeaderView(head);
		findViewById(R.id.ask_thedoctor).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				go(ToAskDoctorActivity.class);
			}
		});
		ask_doctor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Positions 0 and 1 are the pull-down and catalog headers; getItem takes off one
				// more, so position 2 is the first question. Header taps are ignored.
				if(arg2 < 2){
					return;
				}
				CatalogTopicItem bean = (CatalogTopicItem)adapter.getItem(arg2 - 1);
				Intent intent = new Intent(CatalogsDoctorListActivity.this,ProblemDetailsAcivity.class);
				// The id is sent as a string, so the detail screen must read it with
				// getStringExtra under this exact key.
				intent.putExtra("doctor_topici_dd", bean.getItem().getTopic_id()+"");
				startActivity(intent);
			}
		});
		initData();
	}
	
	private void initData(){
		showProgress("正在加载中,请稍等...");
		// Example: with catalog_id "12" the request goes to BASE_TEST_SERVER followed by
		// "catalogs/12".
		String url = KidConfig.BASE_TEST_SERVER + "catalogs/" + catalog_id;
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, null);
		// The response is parsed into TopicSheetList and delivered to TopicSheetListTag, which
		// closes the progress shown above on success and on error.
		TaskManager.startHttpRequest(request, new TopicSheetListTag(), TopicSheetList.class);
	}
	
	
	private void showData(){
		// Non-topic items are dropped, so the adapter indexes only topics; for example, items
		// [topic, other, topic] give a list of two.
		ArrayList<CatalogTopicItem> list = new ArrayList<CatalogTopicItem>();
		for (int i = 0; i < catalog.getCatalogItems().size(); i++) {
			CatalogItemBean item = catalog.getCatalogItems().get(i);
			if(item instanceof CatalogTopicItem){
				list.add((CatalogTopicItem)item);
			}
		}
		adapter.setList(list);
		setHeadData(catalog);
		// The adapter is attached only after its list is set, so the first layout already shows
		// the filtered topics.
		ask_doctor_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	public void setHeadData(CatalogBean catalog){
		if(catalog.getFile_meta() != null){
			// If the catalog has no file metadata, the header image is left as it is.
			String url = catalog.getFile_meta().getDownload_urls().getBig().getUrl();
			doctor_head.setUrl(TAG,url,ImageOptionsFactory.getSmallPortraitOptions(this));
		}
		doctor_name.setText(catalog.getTitle());
		doctor_position.setText(catalog.getTitle());
	}
	
	@Override
	protected void onResume() {
		// Marks this screen as the active image consumer before the superclass resumes, so loads
		// tagged with TAG proceed while it is visible.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Pauses the image loads tagged with TAG while the screen is hidden.
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}
	
	class TopicSheetListTag implements ITag{

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			// A null or differently typed result only closes the progress. An empty item list also
			// leaves the adapter unset, so showData runs only when there is at least one item.
			if(t != null && t instanceof TopicSheetList){
				TopicSheetList bean = (TopicSheetList)t;
				catalog = bean.getCatalog();
				if(catalog.getCatalogItems() != null && catalog.getCatalogItems().size() > 0){
					showData();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// On error the progress is closed and no message is shown.
			finishProgress();
			return false;
		}

		@Override
		public void refreshCancel() {
			
		}
		
	}
	
}
