/*
 * Shows one catalog, chosen by the "catalog_id" intent extra, as a list with an intro header
 * (title, intro text and a big image). onCreate starts the catalog request before the layout
 * exists and only then builds the views, so showData, called from TopicSheetListTag.refreshUI,
 * depends on initView and initHeadView having already assigned the header and list fields. The
 * catalog type and tag decide which adapter fills the list. Tapping a row opens
 * TopicAndResultActivity with the row's topic and source ids.
 */
package com.bradatra.member.kid.gears;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.DoctorSheetListAdapter;
import com.bradatra.member.kid.adapters.TopicSheetListAdapter;
import com.bradatra.member.kid.beans.TopicSheetList;
import com.bradatra.member.kid.circle.TopicAndResultActivity;
import com.bradatra.member.kid.models.CatalogTopicItem;
import com.bradatra.member.views.PullToRefreshView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class TopicsSheetListActivity extends BaseFragmentActivity implements View.OnClickListener{

	/**
	 * Request for the catalog detail, built in initData from the catalog id.
	 */
	private HttpBaseRequest request;
	/**
	 * Read once from the intent; if the extra is missing, string concatenation in initData puts
	 * the text "null" into the URL path.
	 */
	private String catalog_id;
	
	private TextView tv_topic_sheet_intro_title,tv_topic_sheet_intro_content;
	private ImageView iv_topic_sheet_intro_image;
	
	private ListView lv_topic_sheet_list;
	
	private BitmapUtils bitmapUtils;
	/**
	 * Parsed response. showData and the row click listener both read its catalog entry and item
	 * list.
	 */
	private TopicSheetList catalog;
	private ImageView iv_left_back;
	private TextView tv_topic_sheet_title;
	/**
	 * Used only as a container: initView turns off pulling in both directions and clears its
	 * listeners.
	 */
	private PullToRefreshView pullToResreshView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapUtils = new BitmapUtils(this);
		// The id must be read before initData, because initData builds the request URL from it.
		getIntentData();
		initData();
		// The layout is set after the request starts, so every view lookup happens in initView,
		// which runs next.
		setContentView(R.layout.layout_topic_sheet_list_activity);
		initView();
	}
	
	private void getIntentData() {
		catalog_id = getIntent().getStringExtra("catalog_id");
	}
	
	private void initData() {
		showProgress(this);
		// With id "17" the path becomes BASE_TEST_SERVER followed by "catalogs/17".
		String url = KidConfig.BASE_TEST_SERVER+"catalogs/"+catalog_id;
		request = Wxxr.getInstance().getRequest(url, null);
		TaskManager.startHttpRequest(request, new TopicSheetListTag(), TopicSheetList.class);
	}

	class TopicSheetListTag implements ITag {

		@Override
		public void refreshCancel() {
		}

		@Override
		public void refreshUI(Object data, DataState state) {
			// The progress indicator is dismissed only in this branch; a response that is null or
			// of another type leaves it showing.
			if(data !=null && data instanceof TopicSheetList){
				catalog = (TopicSheetList) data;
				// When the response has no catalog entry, nothing is displayed, but the progress
				// is still dismissed.
				if(catalog.getCatalog() !=null){
					showData();
				}
				dismissProgress();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			dismissProgress();
			return false;
		}
		
	}

	private void showData() {
		String intro = catalog.getCatalog().getIntro();
		// The top bar holds at most four characters: a nine-character title becomes its first four
		// plus "...", while a four-character title is shown in full.
		if(catalog.getCatalog().getTitle().length() > 4){
			tv_topic_sheet_title.setText(catalog.getCatalog().getTitle().substring(0,4)+"...");
		}else{
			tv_topic_sheet_title.setText(catalog.getCatalog().getTitle());
		}
		tv_topic_sheet_intro_title.setText(catalog.getCatalog().getTitle());
		// A null or empty intro both show as an empty string.
		tv_topic_sheet_intro_content.setText(intro==null||"".equals(intro)?"":intro);
		if(catalog.getCatalog().getFile_meta() ==null || "".equals(catalog.getCatalog().getFile_meta())){
			iv_topic_sheet_intro_image.setImageResource(R.drawable.iask_main_middle_img);
		}else{
			// The remote image is loaded only when both the download URLs and their big variant
			// exist; otherwise the bundled placeholder is used, and the placeholder also serves as
			// the loading and failure image.
			if(catalog.getCatalog().getFile_meta().getDownload_urls() !=null && 
					catalog.getCatalog().getFile_meta().getDownload_urls().getBig() !=null){
				bitmapUtils.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.iask_main_middle_img);
				bitmapUtils.display(iv_topic_sheet_intro_image, 
						catalog.getCatalog().getFile_meta().getDownload_urls().getBig().getUrl());
			}else{
				iv_topic_sheet_intro_image.setImageResource(R.drawable.iask_main_middle_img);
			}
			
		}
		// The header goes in as list position 0, which is why the click handler subtracts one from
		// the position.
		lv_topic_sheet_list.addHeaderView(view);
		// Type 1 with tag "groups" gets the topic adapter, type 2 with tag "clinic" gets the
		// doctor adapter, and any other pair leaves the list with no adapter. getTag() is
		// dereferenced here, so a null tag throws.
		if(catalog.getCatalog().getCatalog_type() == 1&& catalog.getCatalog().getTag().equals("groups")){
			if(catalog.getCatalog() !=null){
				TopicSheetListAdapter adapter = new TopicSheetListAdapter(this, bitmapUtils);
				adapter.setData((ArrayList) catalog.getCatalog().getCatalogItems());
				lv_topic_sheet_list.setAdapter(adapter);
			}
			
		}else if(catalog.getCatalog().getCatalog_type() == 2 && catalog.getCatalog().getTag().equals("clinic")){
			if(catalog.getCatalog() !=null){
				DoctorSheetListAdapter adapter = new DoctorSheetListAdapter(this, bitmapUtils );
				// The doctor adapter gets data only when the item list is non-null; the topic
				// branch passes the list as it is.
				if(catalog.getCatalog().getCatalogItems() !=null){
					adapter.setData((ArrayList) catalog.getCatalog().getCatalogItems());
				}
				lv_topic_sheet_list.setAdapter(adapter);
			}
		}
		
		lv_topic_sheet_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// position 0 is the header view
				if(position != 0){
					// Rows sit one below their item index: a tap at position 3 reads item 2. Every
					// item is cast to CatalogTopicItem, and its topic id and source id become the
					// "topic_id" and "group_id" extras.
					CatalogTopicItem topic = (CatalogTopicItem)catalog.getCatalog().getCatalogItems().get(position-1);
					Intent intent = new Intent(TopicsSheetListActivity.this,TopicAndResultActivity.class);
					intent.putExtra("topic_id", topic.getItem().getTopic_id());
					intent.putExtra("group_id", topic.getItem().getSource_id());
					startActivity(intent);
				}	
			}
		});
	}
	
	private void initView() {
		iv_left_back = (ImageView) findViewById(R.id.iv_left_back);
		iv_left_back.setOnClickListener(this);
		tv_topic_sheet_title = (TextView) findViewById(R.id.tv_topic_sheet_title);
		pullToResreshView = (PullToRefreshView) findViewById(R.id.pullToResreshView);
		// Both pull directions are disabled and the listeners set to null, so the view never
		// triggers a refresh or a load-more.
		pullToResreshView.setEnablePullTorefresh(false);
		pullToResreshView.setEnablePullLoadMoreDataStatus(false);
		pullToResreshView.setOnHeaderRefreshListener(null);
		pullToResreshView.setOnFooterRefreshListener(null);
		lv_topic_sheet_list = (ListView) findViewById(R.id.lv_topic_sheet_list);
		initHeadView();
	}

	/**
	 * Header view inflated in initHeadView. Its child views are the intro fields that showData
	 * fills.
	 */
	private View view;
	private void initHeadView() {
		// Inflated with no parent, so the view can be attached later through addHeaderView.
		view = LayoutInflater.from(this).inflate(R.layout.layout_topic_sheet_lv_head_view, null);
		iv_topic_sheet_intro_image = (ImageView) view.findViewById(R.id.iv_topic_sheet_intro_image);
		tv_topic_sheet_intro_content = (TextView) view.findViewById(R.id.tv_topic_sheet_intro_content);
		tv_topic_sheet_intro_title = (TextView) view.findViewById(R.id.tv_topic_sheet_intro_title);
		
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.iv_left_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
