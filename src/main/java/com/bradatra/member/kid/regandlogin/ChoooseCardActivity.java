/*
 * Lets the user pick a store from a server list shown page by page in a dialog, then submits that
 * choice with profile details passed in by the previous screen. onCreate reads the extras, builds
 * the dialog and loads the first page. getDataTag appends each page to store_list and moves cursor
 * forward, while pull-to-refresh starts again from cursor 0. Tapping the store name opens the
 * dialog and picking a row fills favorite_store. The confirm button runs addCard, whose reply,
 * success or failure, opens HomeActivity.
 */
package com.bradatra.member.kid.regandlogin;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.CardAdapter;
import com.bradatra.member.kid.beans.ResultBean;
import com.bradatra.member.kid.beans.StoreInfoJsonBean;
import com.bradatra.member.kid.beans.Store_ListBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.util.ResoureUtil;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;
import net.talrito.http.util.Sig;

import oauth.signpost.http.HttpParameters;

public class ChoooseCardActivity extends BaseScreen implements View.OnClickListener {
	private Dialog builder = null;
	private RefreshListView lv = null;
	private CardAdapter adapter = null;
	private String favorite_store = "";
	private String placeString = "";
	/**
	 * Stays true until a load returns no stores; while false, addCard no longer demands a chosen
	 * store.
	 */
	private Boolean isHasCard=true;
	private View viewDialog;
	private RelativeLayout lr;
	private TextView notice;
	private TextView store_name;
	
	private int start_id = 0;
	private int cursor = 0;
	private int count = 20;//默认显示20条
	/**
	 * This is true only for the first load started from inint, which shows a progress dialog and
	 * does not scroll the list; refresh and load-more set it false.
	 */
	private boolean issetleftlist=false;	
	
	private ArrayList<StoreInfoJsonBean> store_list = new ArrayList<StoreInfoJsonBean>();
	
	private String NowState="";
	private String babybirthday="";
	private String gender_baby="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTopTitle("门店选择", 0, R.drawable.back_bg, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
			
		}, R.string.turn_ok, 0, new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				addCard();
			}
			
		}, R.drawable.title_bg, false);
		placeString=getIntent().getStringExtra("place_string");
		NowState=getIntent().getStringExtra("COMEFROM1");
		babybirthday=getIntent().getStringExtra("birthday");
		gender_baby=getIntent().getStringExtra("gender");
		
		setContent(R.layout.chooosecardactivity_xml);
		ResoureUtil.activityList.add(this);
		inint();
		getData();
	}

	public void inint() {
		issetleftlist=true; 
		lr=(RelativeLayout) findViewById(R.id.lr);
		notice=(TextView) findViewById(R.id.notice);
		builder=new Dialog(this);
		builder.setTitle("选择门店");
	    viewDialog=LayoutInflater.from(this).inflate(R.layout.dialog, null);
		Display display=getWindowManager().getDefaultDisplay();
		int width=display.getWidth();
		// -2 is WRAP_CONTENT, so the dialog is 90% of the screen width and as tall as its content,
		// e.g. 972 px wide on a 1080 px screen.
		ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(width*90/100, -2);
		builder.setContentView(viewDialog,layoutParams);
		store_name=(TextView) findViewById(R.id.store_name);
		findViewById(R.id.store_name).setOnClickListener(this);
		
		adapter = new CardAdapter(this);
		lv = (RefreshListView)viewDialog.findViewById(R.id.lv_remain_item);
		
		lv.setonRefreshListener(new RefreshListView.OnRefreshListener() {//这是下拉刷新
			
			@Override
			public void onRefresh() {
				//强制刷新后的回调方法
				store_list = new ArrayList<StoreInfoJsonBean>();
				// Refresh drops the loaded stores and restarts at cursor 0 without the progress
				// dialog.
				issetleftlist = false;
				
				
				count = 20;
				cursor = 0;
				getData();
			}
		});
		

		lv.setMoreClick(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Load-more keeps store_list and the cursor that the last reply advanced, so the
				// next page is appended after the current rows.
				issetleftlist = false;
				
				count = 20;
				getData();
				
			}
		});
		//点击列表项后选中该门店
         
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
            		int position, long id){
            	    // Picking a row only records the store id and shows its name in black; nothing
            	    // is sent until the confirm button runs addCard.
            	    StoreInfoJsonBean bean= (StoreInfoJsonBean) adapter.getItem(position);
                    store_name.setTextColor(Color.BLACK);
                    store_name.setText(bean.getName());
                    favorite_store=bean.getStore_id();
                    builder.dismiss();
            }
    });
		
	}
	public void getData() {
		if(issetleftlist)
			showProgress("正在发送请稍等...");
		String pageurl = KidConfig.GET_STOR_LIST;
		Map<String, String> map = new HashMap<String, String>();
		Sig sig = new Sig();
		sig.getSig(map);
		HttpParameters parameterss = new HttpParameters();
		String area="";
		try {
			// If encoding fails, area stays empty and the request is still sent.
			area=URLEncoder.encode(placeString, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		parameterss.put("area",area);
		parameterss.put("start_id", String.valueOf(start_id));
		parameterss.put("cursor", String.valueOf(cursor));
		parameterss.put("count", String.valueOf(count));
	
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				parameterss, null);
		TaskManager.startHttpRequest(request, new getDataTag(), Store_ListBean.class);
	}
	public void addCard() {

	
		String pageurl = KidConfig.CHANGE_PROFILE;

		HttpParameters bodyParams = new HttpParameters();
		
		
		// A store is required only while the last list load found stores; with none, the profile
		// is sent with an empty favorite_store.
		if(isHasCard){
			if(favorite_store.equals("")){
				Toast.makeText(mContext, "请选择门店", Toast.LENGTH_LONG).show();
				 return;
			 }else{
				 bodyParams.put("favorite_store",favorite_store);
			 }
		}
		
		showProgress("正在发送请稍等...");
		bodyParams.put("favorite_store", favorite_store);
		// NowState comes from the COMEFROM1 extra and must be non-null here. "yunqi" sends
		// babybirthday as due_date with status 1, and "baby" sends gender and birthday with status
		// 2. Anything else sends user_birthday with status 3.
		if (NowState.equals("yunqi")) {
			bodyParams.put("due_date",babybirthday);
			bodyParams.put("status", String.valueOf(1));
		} else if (NowState.equals("baby")) {
			bodyParams.put("gender", gender_baby);
			bodyParams.put("birthday",babybirthday);
			bodyParams.put("status", String.valueOf(2));
		} else {
			bodyParams.put("user_birthday", babybirthday);
			bodyParams.put("status", String.valueOf(3));
		}
		try {
			// The field is encoded in place, so any later getData or addCard in this screen starts
			// from already encoded text.
			placeString = URLEncoder.encode(placeString, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bodyParams.put("address", placeString);

		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				bodyParams, null);
		TaskManager.startHttpRequest(request, new addCardTag(), ResultBean.class);
	}
	
     //点击后显示门店列表
     public void showDialog(){
    	 builder.show();
     }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_name:
			showDialog();
			break;
		}	
	}
	class getDataTag implements ITag{

		@Override
		public void refreshUI(Object t, DataState arg1) {
			if(t instanceof Store_ListBean){
				finishProgress();
				Store_ListBean bean=(Store_ListBean) t;
			
			    if(bean.getStores()!=null){
			    	if(bean.getStores().size()>0){
			    		notice.setVisibility(View.GONE);
			    		// index marks the last row before this page is added. With 20 rows loaded
			    		// it is 19, and load-more scrolls there so the view stays put. With zero
			    		// or one row it is 0.
			    		int index = 0;
				        if(store_list.size() > 1){
				        	index = store_list.size()-1;
				        }
				        for(Object obj:bean.getStores()){
				        	store_list.add((StoreInfoJsonBean)obj);
				        }
				        

				        //将集合传给adapter
				        adapter.setlist(store_list);
				        //将adapter传给listview
				        lv.setAdapter(adapter);
				        lr.setVisibility(View.VISIBLE);
				        adapter.notifyDataSetChanged();
						//数据数等于列表数,加载完成,隐藏更多-->footerView
						if(bean.getNext_cursor() == bean.getTotal_number()){
							lv.setMoreButtoIsGon(true);
						}else{
							cursor = bean.getNext_cursor();
							lv.setMoreButtoIsGon(false);
						}
						//加载更多后停留在原先的末尾位置
						if(!issetleftlist) lv.setSelection(index);
						isHasCard=true;
					}else{
						// An empty page, like a null list, clears isHasCard, hides the list and
						// shows the notice.
						isHasCard=false;
						lr.setVisibility(View.GONE);
						notice.setVisibility(View.VISIBLE);
						
					}
			    }else{
			    	isHasCard=false;
			    	lr.setVisibility(View.GONE);
					notice.setVisibility(View.VISIBLE);
			    }


				// Both list states are reset after every Store_ListBean reply, whether or not it
				// had stores.
				lv.onRefreshComplete();
				lv.setFecthMoreOk();
				
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "参数有误失败", Toast.LENGTH_LONG).show();
			return true;
		}

		@Override
		public void refreshCancel() {
			
		}
		
	}
	class addCardTag implements ITag{

	
		@Override
		public void refreshUI(Object t, DataState arg1) {
			if(t instanceof ResultBean){
				finishProgress();
				ResultBean bean = (ResultBean) t;
				// A null error means success. Both branches toast, open HomeActivity, call
				// ResoureUtil.exit and finish; only the message differs.
				if (bean.getError() == (null)) {
					Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
					go(HomeActivity.class);
					ResoureUtil.exit();
					finish();
				} else {
					Toast.makeText(mContext, "失败," + bean.getDesc(),
							Toast.LENGTH_LONG).show();
					go(HomeActivity.class);
					ResoureUtil.exit();
					finish();
				}
			}
				
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			finishProgress();
		// A failed request also opens HomeActivity and calls ResoureUtil.exit, but without the
		// finish call made in refreshUI.
		go(HomeActivity.class);
		ResoureUtil.exit();
			return true;
		}

		@Override
		public void refreshCancel() {
			
		}
		
	}
}
