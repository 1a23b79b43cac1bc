/*
 * Shows one circle's topics, loaded from the server page by page, either as a list under a group
 * header or as a three-column picture grid. getGroupData builds the request from group_id, sort,
 * condition and the paging fields. gettopiclistTag appends each page to topic_list, fills
 * whichever view islook_picture selects, and in list mode also refreshes the header, the filter
 * popup and the more button. Sort tabs, popup choices, pull-to-refresh and a new-topic result
 * replace topic_list and reset cursor before reloading, while the more button keeps the list so
 * the next page is appended. Join, leave and sign-in requests change the header buttons' selected
 * states and set isloaddate, which makes closing the screen report RESULT_OK.
 */
package com.bradatra.member.kid.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.KidApp;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.PopwindowAdapter;
import com.bradatra.member.kid.beans.Listinfobean;
import com.bradatra.member.kid.beans.OptionsBean;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.beans.TopicBean;
import com.bradatra.member.kid.beans.TopicListBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.image.ImageOptions;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.kid.widget.AsyncImageView;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class CircleTopicActivity extends BaseScreen implements View.OnClickListener{

	private TextView main_title;
	private LinearLayout title_popbk;
	private TextView sort_new,sort_laste_result,sort_the_sanme_age,sort_picture;
	private Button title_xiala;
	private ListView mtListView; //筛选栏Listview
	private PopupWindow m_popupWindow;
	/**
	 * The list gets the circle header as a header view; it is hidden whenever the picture grid is
	 * shown instead.
	 */
	private RefreshListView topic_listview;
	private GridView topic_picture_gridview;
	

	/**
	 * Filled from the "group_id" intent extra in inint and used in every request URL and in every
	 * intent this screen starts.
	 */
	private String group_id="";
	private String TAG="CircleTopicActivity";
	private CircleTopicAdapter adapter;
	private TopicPictureAdapter pictureAdapter;
	/**
	 * Holds every topic loaded since the last reset; both adapters receive this same list through
	 * setList, so a reset builds a new list that is handed to an adapter when the next response
	 * arrives.
	 */
	private ArrayList<TopicBean> topic_list=new ArrayList<TopicBean>();
	private Button signin_but;//签到
	private Button isinput_but;//是否加入
	private AsyncImageView circle_head;
	private TextView group_name,contentnum,membernum;
	/**
	 * bitmapUtil loads avatars and bitmapUtil_pic loads topic pictures, each with its own loading
	 * and failure placeholder.
	 */
	private BitmapUtils bitmapUtil,bitmapUtil_pic;
	private String sum_count;//回复数
	/**
	 * Pinned-topic icon that getView draws in front of pinned titles through an ImageSpan.
	 */
	private Drawable left;
	private String group_namestring;
	private KidApp mApplication;
	private ArrayList<OptionsBean> optionslist;
	ImageOptions options;

	/**
	 * -1 means no sort parameter is sent; setSelect sets 1 to 4, and a popup choice takes the
	 * value from the option's params.
	 */
	private int sort=-1;
	/**
	 * -90 means the condition parameter is left out of the request.
	 */
	private int condition=-90;
	private boolean islook_picture=false;//是否查看图片
	/**
	 * True only while the more button is loading a page: the progress dialog is skipped, and after
	 * the append the list scrolls back to the old end.
	 */
	private boolean  issetleftlist=false;
	/**
	 * All three are sent as query parameters. cursor advances to next_cursor after each list
	 * response and goes back to 0 on every reset, and count is set to 20 before each load.
	 */
	private int start_id=0,cursor=0,count=20;
	/**
	 * Set by join, leave and sign-in responses; the back key and the right title button read it to
	 * decide whether to report RESULT_OK.
	 */
	private boolean isloaddate=false;//是否需要加载数据
	private View header=null;
	private Listinfobean groupbean;
	private int screenWidth;//屏幕宽度（像素px）
	private int gradview_item_width;//grid每个span宽度（像素px）
	private int gradview_width;//grid宽度（像素px）
	private int gradview_item_image_height;//grid每个span高度（像素px）
	private int start_int=1;
	
	
	/**
	 * Prepares both image loaders and the pinned icon before inint, because inint starts the first
	 * load and the rows drawn from it need these objects.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circletopicactivity_xml);

		bitmapUtil=new BitmapUtils(this);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
		
		bitmapUtil_pic=new BitmapUtils(this);
		bitmapUtil_pic.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
		bitmapUtil_pic.configDefaultLoadFailedImage(R.drawable.iask_main_middle_img);
		
		mApplication=(KidApp) getApplication();
		left=this.getResources().getDrawable(R.drawable.iask_newlist_zhiding);
		// An ImageSpan draws its drawable inside the drawable's bounds, so without these bounds
		// the pinned icon would take no space and show nothing.
		left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
		inint();
	}

	public void inint(){

		mtListView=new ListView(this);
		// The header is inflated without a parent, and its views are looked up here before it is
		// added to the list.
		header =LayoutInflater.from(mContext).inflate(R.layout.circletopicactivity_header_xml,null);
		circle_head=(AsyncImageView) header.findViewById(R.id.head);
		group_name=(TextView) header.findViewById(R.id.group_name);
		contentnum=(TextView) header.findViewById(R.id.content_num);
		membernum=(TextView) header.findViewById(R.id.member_num);
		signin_but=(Button) header.findViewById(R.id.signin_but);
		isinput_but=(Button) header.findViewById(R.id.isinput_but);
		
		
		main_title=(TextView)findViewById(R.id.main_title);
		title_popbk=(LinearLayout)findViewById(R.id.title_popbk);
		sort_new=(TextView) findViewById(R.id.sort_new);
		sort_laste_result=(TextView) findViewById(R.id.sort_laste_result);
		sort_the_sanme_age=(TextView) findViewById(R.id.sort_the_sanme_age);
		sort_picture=(TextView) findViewById(R.id.sort_picture);
		title_xiala=(Button) findViewById(R.id.title_xiala);
		
		title_xiala.setOnClickListener(this);
		sort_new.setOnClickListener(this);
		sort_laste_result.setOnClickListener(this);
		sort_the_sanme_age.setOnClickListener(this);
		sort_picture.setOnClickListener(this);
		findViewById(R.id.main_right).setOnClickListener(this);
		findViewById(R.id.main_left).setOnClickListener(this);
		
		topic_picture_gridview=(GridView) findViewById(R.id.topic_picture_gridview);
		
		// Has to run after the grid is found above, because it reads and changes the grid's layout
		// params.
		inintGridview();
		
		topic_listview=(RefreshListView) findViewById(R.id.topic_listview);
		// Added here, before any adapter is set; the list's adapter is attached only when the
		// first response arrives.
		topic_listview.addHeaderView(header);
		
		
		// Grid positions index pictureAdapter directly because the grid has no header; the tap
		// opens the topic together with its group.
		topic_picture_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				TopicBean bean=(TopicBean) pictureAdapter.getItem(arg2);
				Intent intent=new Intent(mContext, TopicAndResultActivity.class);
				intent.putExtra("topic_id", bean.getTopic_id());
				intent.putExtra("group_id", group_id);
				startActivity(intent);

			}});
		topic_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The pull-to-refresh and circle headers take positions 0 and 1, and getItem takes
				// off one more; a tap on a header opens nothing.
				if(position<topic_listview.getHeaderViewsCount()){
					return;
				}
				TopicBean bean=(TopicBean) adapter.getItem(position-1);
				Intent intent=new Intent(mContext, TopicAndResultActivity.class);
				intent.putExtra("topic_id", bean.getTopic_id());
				intent.putExtra("group_id", group_id);
				startActivity(intent);
			}
		});

		// Keeps topic_list and cursor as they are, so the next page from the saved cursor is
		// appended to the current list.
		topic_listview.setMoreClick(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				issetleftlist=true;
				start_int++;
				count=20;
				getGroupData();
			}
		});

		// Starts again from cursor 0 with a new list; start_id and the current sort and condition
		// stay as they are.
		topic_listview.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				issetleftlist=false;
				topic_list=new ArrayList<TopicBean>();
				count=20;
				cursor=0;
				getGroupData();
			}
		});

		signin_but.setOnClickListener(this);
		isinput_but.setOnClickListener(this);
		options=ImageOptionsFactory.getSmallPortraitOptions(this);
		// group_id has to be set before getGroupData below, since it becomes part of the request
		// URL.
		if(getIntent()!=null){
			group_id=getIntent().getStringExtra("group_id");
		}

		adapter=new CircleTopicAdapter();
		pictureAdapter=new TopicPictureAdapter();
		getGroupData();

	}

	/**
	 * Sizes the grid for three columns from the screen width. Example: a 1080px screen where
	 * dpToPx(12) is 36 gives a grid width of 1044, an item width of 348 and an image height of
	 * (348-36)/0.97, which is about 321.
	 */
	public void inintGridview(){
		
		screenWidth = MobileUtils.getScreenWidthIntPx();
		gradview_width=screenWidth-MobileUtils.dpToPx(12);//屏幕宽度减去12dp为gridview的宽度
	
		gradview_item_width=gradview_width/3;
	
		gradview_item_image_height=(int) ((gradview_item_width-MobileUtils.dpToPx(12))/0.97);
		
		// The cast requires the grid's parent to be a RelativeLayout. The 6dp margins on each side
		// add up to the 12dp taken off the grid width.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) topic_picture_gridview.getLayoutParams();  
		//取gridview当前的布局参数  
		params.width=gradview_width;
		params.rightMargin=MobileUtils.dpToPx(6);
		params.leftMargin=MobileUtils.dpToPx(6);
		
		topic_picture_gridview.setHorizontalSpacing(MobileUtils.dpToPx(12));//gride之间的间距
		topic_picture_gridview.setVerticalSpacing(MobileUtils.dpToPx(12));//gride之间的间距
		topic_picture_gridview.setColumnWidth(gradview_item_width);
		topic_picture_gridview.setCacheColorHint(this.getResources().getColor(R.color.touming));//修改背景颜色
		topic_picture_gridview.setNumColumns(3);
	}
	
	/**
	 * Runs after every list-mode response, so the popup's adapter and click listener are rebuilt
	 * from the options the server sent last.
	 */
	public void setAdapter(ArrayList<OptionsBean> optionslist){
		final PopwindowAdapter lpopwindowAdapter=new PopwindowAdapter(this, optionslist);
		mtListView.setAdapter(lpopwindowAdapter);
		mtListView.setSelector(getResources().getDrawable(R.drawable.title_popsel));
		mtListView.setCacheColorHint(0);  
		
		mtListView.setDivider(null);
		mtListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@SuppressWarnings("static-access")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				OptionsBean bean=(OptionsBean) lpopwindowAdapter.getItem(arg2);
				main_title.setText(bean.getName());
				// An option whose name ends in 查看图片 switches the next response into the picture
				// grid; any other option goes back to the list.
				if(bean.getName().endsWith("查看图片")){
					islook_picture=true;
				}else{
					islook_picture=false;
				}
				sort=bean.getParams().getSort();
				condition=bean.getParams().getCondition();
				// A new choice starts a new list from the first page, so topics of the old choice
				// are never mixed in (the picture grid needs every topic to have a picture).
				topic_list=new ArrayList<TopicBean>();
				cursor=0;
				count=20;
				m_popupWindow.dismiss();
				getGroupData();
			}

		});
	}

	/**
	 * Builds a new focusable popup each time the dropdown is opened, showing mtListView below the
	 * title button.
	 */
	public void initPopupWindow(View view, ListView listview) {


		int popwidth=(int) this.getResources().getDimension(R.dimen.top_pop_width);
		int pophight=(int) this.getResources().getDimension(R.dimen.top_pop_hight);
		m_popupWindow = new PopupWindow(listview, popwidth, pophight, true);

		m_popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.title_popbk));

		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Moves the popup left from the anchor's left edge. Example: a 1080px screen and a 400px
		// popup give -540+200 = -340.
		int xPos = -manager.getDefaultDisplay().getWidth()/ 2 + m_popupWindow.getWidth()/ 2;
		m_popupWindow.showAsDropDown(view, xPos, 0);
		// Clearing the button's selection lets the next tap in onClick open the popup again.
		m_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				title_xiala.setSelected(false);
			}
		});

	}

	/**
	 * Sends a GET to GET_ALL_GROUPS/<group_id>/topics; the parsed TopicListBean goes to
	 * gettopiclistTag.refreshUI.
	 */
	public void getGroupData(){
		if(!issetleftlist){
			showProgress("正在加载,请稍等...");
		}
		
		String pageurl=KidConfig.GET_ALL_GROUPS;
		pageurl=pageurl+"/"+group_id+"/"+"topics";
		Map<String, String> map=new HashMap<String, String>();
		// Example: sort 2 with condition at -90 and cursor 20 sends sort=2, start_id=0, cursor=20
		// and count=20, with no condition.
		if(sort!=-1){
			map.put("sort",sort+"");
		}
		if(condition!=-90){
			map.put("condition",condition+"");
		}
		map.put("start_id",String.valueOf(start_id));
		map.put("cursor",String.valueOf(cursor));
		map.put("count",String.valueOf(count));
		HttpBaseRequest request=Wxxr.getInstance().getRequest(pageurl,map,null);
		TaskManager.startHttpRequest(request,new gettopiclistTag(request), TopicListBean.class);

	}

	/**
	 * Handles the topic-list response; refreshCancel cancels the request it was built with.
	 */
	class gettopiclistTag implements ITag{

		
		HttpBaseRequest request;
		public gettopiclistTag(HttpBaseRequest request) {
			super();
			this.request=request;
			
		}
        
		@Override
		public void refreshUI(Object data, DataState state) {
			// The progress dialog is closed before the type check, so a response of any other type
			// closes it and leaves everything else unchanged.
			finishProgress();
			if(data instanceof TopicListBean){
				TopicListBean bean=(TopicListBean) data;
				// Records the old last position before the append. Example: 20 topics give index
				// 19, and after a more load the list jumps back to row 19; with one topic or none,
				// index stays 0.
				int index=0;
				if(topic_list.size()>1){
					index=topic_list.size()-1;
				}
				for(TopicBean obj : bean.getList()){
					topic_list.add(obj);
				}
				
				// Picture mode only refills the grid; cursor, the more button, the header and the
				// popup options are updated only by the list branch.
				if(islook_picture){
					topic_listview.setVisibility(View.GONE);
					topic_picture_gridview.setVisibility(View.VISIBLE);
					pictureAdapter.setList(topic_list);
					pictureAdapter.notifyDataSetChanged();
					topic_picture_gridview.setAdapter(pictureAdapter);
				}else{
					topic_listview.setVisibility(View.VISIBLE);
					topic_picture_gridview.setVisibility(View.GONE);
					adapter.setList(topic_list);
					adapter.notifyDataSetChanged();
					// When next_cursor reaches total_number the more button is hidden and cursor
					// keeps its old value; otherwise cursor moves on for the next more load.
					if(bean.getNext_cursor()==bean.getTotal_number()){

						topic_listview.setMoreButtoIsGon(true);
					}else{
						cursor=bean.getNext_cursor();
						topic_listview.setMoreButtoIsGon(false);
					}
					groupbean=bean.getGroup();
					optionslist=bean.getGroup().getTopic_options();
					setAdapter(optionslist);
					setData(groupbean);
					
					// Attaching the adapter again moves the list back to its top, which is why the
					// more case calls setSelection afterwards.
					topic_listview.setAdapter(adapter);
					if(issetleftlist){
						topic_listview.setSelection(index);
					}
					topic_listview.onRefreshComplete();
					topic_listview.setFecthMoreOk();
				}

			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return true;
		}

		@Override
		public void refreshCancel() {
			request.cancel();
		}}

	/**
	 * Fills the circle header from the group in the response. The icon is loaded only if the group
	 * has icon file metadata, and the click listener is attached again on each response.
	 */
	public void setData(Listinfobean bean){

		if(bean.getIcon_file_meta()!=null){
			circle_head.setUrl(TAG, bean.getIcon_file_meta().getDownload_urls().getBig().getUrl(),
					ImageOptionsFactory.getSmallPortraitOptions(this));
		}
		
		circle_head.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,CircleInfoActivity.class);
				intent.putExtra("group_id", group_id);
				startActivity(intent);
			}
		});
		group_namestring=bean.getGroup_name(); 
		group_name.setText(bean.getGroup_name()); 
		contentnum.setText("话题:"+bean.getTopic_count());
		membernum.setText("成员:"+bean.getMember_count());
		// These selected states are what onClick reads to choose between signing in and only
		// showing a toast, and between leaving and joining.
		signin_but.setSelected(bean.isIs_registration());
		isinput_but.setSelected(bean.isIs_member());
	}

	/**
	 * The join, sign-in and new-topic actions send anonymous users to registration instead of
	 * running.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.isinput_but:
			if(mApplication.mMyUser.iAnonymousToken()){
				Intent intent=new Intent(this,RegActivity.class);
				intent.putExtra("from", "");
				startActivity(intent);
			}else{
				if(isinput_but.isSelected()){//已被选中，点击群组，退出群
					deltGroup(group_id);
				}else{
					joinGroup(group_id);
				}
			}
			break;
		case R.id.main_right:
			// Same result handling as onBackPressed.
			if(isloaddate){
				setResult(RESULT_OK);
			}
			finish();
			break;

		case R.id.main_left:
			if(mApplication.mMyUser.iAnonymousToken()){
				Intent intent=new Intent(this,RegActivity.class);
				intent.putExtra("from", "");
				startActivity(intent);
			}else{
				Intent intent=new Intent(mContext,NewTopicActivity.class);
				intent.putExtra("group_id", group_id);
				// Request code 0; onActivityResult reloads the list when the new-topic screen
				// returns RESULT_OK.
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.signin_but:
			if(mApplication.mMyUser.iAnonymousToken()){
				Intent intent=new Intent(this,RegActivity.class);
				intent.putExtra("from", "");
				startActivity(intent);

			}else{
				if(signin_but.isSelected()){
					Toast.makeText(mContext, "已签到", Toast.LENGTH_LONG).show();
				}else{
					signinGroup(group_id);
				}
			}
			break;
		case R.id.title_xiala:
			// A selected button only clears its selection here; the popup itself is closed by its
			// own dismiss handling, whose listener also clears the selection.
			if(title_xiala.isSelected()){
				title_xiala.setSelected(false);
			}else{
				title_xiala.setSelected(true);
				// mtListView gets its adapter in setAdapter, which runs only after a list-mode
				// response, so the popup holds no options before that.
				initPopupWindow(title_xiala,mtListView);
			}
			break;
		case R.id.sort_new:
			setSelect(R.id.sort_new);
			break;
		case R.id.sort_laste_result:
			setSelect(R.id.sort_laste_result);
			break;
		case R.id.sort_the_sanme_age:
			setSelect(R.id.sort_the_sanme_age);
			break;
		case R.id.sort_picture:
			setSelect(R.id.sort_picture);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds list rows from the shared topic_list; getView reads rows by position, while getItem
	 * goes back one extra position for the list's item click handler.
	 */
	class CircleTopicAdapter extends BaseAdapter{
		ArrayList<TopicBean> list;

		public void setList(ArrayList<TopicBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position-1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row view is reused through its ViewHolder, and every field is set again for the
		 * topic at this position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext, R.layout.topic_item,
						null);

				holder = new ViewHolder();
				holder.head = (ImageView) convertView.findViewById(R.id.user_head);
				holder.grade=(TextView) convertView.findViewById(R.id.grade);
				holder.name=(TextView) convertView.findViewById(R.id.name);
				holder.group_name=(TextView) convertView.findViewById(R.id.group_name);
				holder.reply_count=(TextView) convertView.findViewById(R.id.reply_count);
				holder.conent=(TextView) convertView.findViewById(R.id.conent);
				holder.date=(TextView) convertView.findViewById(R.id.iask_item_time);
				holder.is_digest=(ImageView)convertView.findViewById(R.id.is_digest);
				holder.iask_zhiding=(ImageView)convertView.findViewById(R.id.iask_zhiding);
				holder.topic_pictur=(ImageView)convertView.findViewById(R.id.topic_pictur_lp);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.date.setText(DateUtil.gettopicDate(list.get(position).getPost_time()));
			if(list.get(position).getPost_actor()!=null){
				holder.name.setText(list.get(position).getPost_actor().getDisplay_name());
				// "0" shows the poster's level and avatar and makes the avatar open
				// PersonCenterActivity with the poster's actor id; any other value shows the
				// anonymous name and the default icon.
				if(list.get(position).getIs_anonymous().equals("0")){

					//启动异步图片加载
					holder.grade.setText(list.get(position).getPost_actor().getLevel()+"");
					if(list.get(position).getPost_actor().getAvatar_file_meta()!=null){
						String url=list.get(position).getPost_actor().getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
						bitmapUtil.display(holder.head, url);
					}else{
						holder.head.setImageResource(R.drawable.defualt_icon);
					}
					final TopicBean bean=list.get(position);
					holder.head.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							go(PersonCenterActivity.class,"actor_id",bean.getPost_actor().getActor_id());
						}
					});
				}else{
					holder.name.setText("匿名用户");
					holder.head.setImageResource(R.drawable.defualt_icon);//匿名时候头像
				}
			}
	
			// groupbean is set by gettopiclistTag before this adapter is first attached to the
			// list.
			holder.group_name.setText(groupbean.getGroup_name());
			holder.reply_count.setText(list.get(position).getReply_count()+"");
			sum_count=list.get(position).getReply_count();

			if(list.get(position).getDigest_level()>0){
				holder.is_digest.setVisibility(View.VISIBLE);
			}else{
				holder.is_digest.setVisibility(View.GONE);
			}

			// Example: a pinned title "Hello" becomes "1234Hello", and the span over characters 0
			// to 4 draws the pin icon in place of "1234".
			if(list.get(position).getDisplay_order()>0){
				
				String aa="1234";
				SpannableString	spannable=new SpannableString(aa+list.get(position).getTitle());
				ImageSpan span = new ImageSpan(left,ImageSpan.ALIGN_BASELINE);    
				//前4个字符为ImageSpan的占位字符，用置顶图片替换    
				spannable.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);   
				holder.conent.setText(spannable);
				
			}else{

				holder.iask_zhiding.setVisibility(View.GONE);
				holder.conent.setText(list.get(position).getTitle());
			}

			// A topic with has_image must have at least one file meta, since the row takes the big
			// URL of the first one.
			if(list.get(position).isHas_image()){//加载图片
				holder.topic_pictur.setVisibility(View.VISIBLE);
				String  url=list.get(position).getFile_metas().get(0).getDownload_urls().getBig().getUrl();
				bitmapUtil_pic.display(holder.topic_pictur, url);
			}else{
				holder.topic_pictur.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Shared by both adapters: list rows fill most of these fields, and grid cells use only head
	 * and topic_pictur_lp.
	 */
	class ViewHolder{
		ImageView head;
		ImageView is_digest;
		ImageView iask_zhiding;
		ImageView topic_pictur;
		TextView grade;
		TextView name;
		TextView group_name;
		TextView reply_count;
		TextView conent;
		TextView date;
		LinearLayout topic_pictur_lp;

	}

	@Override
	protected void onResume() {
		// Marks this screen's TAG as the current one; circle_head loads its icon under the same
		// TAG, so those loads belong to this screen.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result from the new-topic screen reloads a new list from the first page.
		if(resultCode==RESULT_OK){
			topic_list=new ArrayList<TopicBean>();
			// Unlike pull-to-refresh, this reload also puts start_id back to 0.
			start_id=0;
			cursor=0;
			count=20;
			getGroupData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends a DELETE to GET_GROUP_MEMBER plus the group id with empty body parameters; joinGroup
	 * uses the same URL with a POST.
	 */
	public void deltGroup(String group_id){
		showProgress("正在加载,请稍等...");
		String pageurl=KidConfig.GET_GROUP_MEMBER;
		HttpParameters bodyParams = new HttpParameters();
		HttpBaseRequest request=Wxxr.getInstance().deltteRequest(pageurl+group_id, bodyParams);
		TaskManager.startHttpRequest(request,new deltgroupTag(group_id,request), ResetPasswordBean.class);

	}

	private class deltgroupTag implements ITag{

		private String id;
		HttpBaseRequest request;

		public deltgroupTag(String group_id, HttpBaseRequest request) {
			super();
			this.id = group_id;
			this.request=request;
		}

		@Override
		public void refreshUI(Object data,DataState state) {
			finishProgress();
			// Only status 0 counts as success; any other status closes the progress dialog without
			// a message and keeps the button as it was.
			if(data instanceof ResetPasswordBean){
				ResetPasswordBean bean=(ResetPasswordBean) data;
				if(bean.getStatus()==0){
					isinput_but.setSelected(false);
					isloaddate=true;
					Toast.makeText(mContext, "退出成功", Toast.LENGTH_LONG).show();
				}
			}



		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			Toast.makeText(mContext, "退出失败", Toast.LENGTH_LONG).show();
			finishProgress();
			return false;
		}

		@Override
		public void refreshCancel() {
			request.cancel();
		}}




	/**
	 * Posts to the member URL for this group; joingroupTag marks the button as joined when the
	 * response status is 0.
	 */
	public void joinGroup(String group_id){
		showProgress("正在加载,请稍等...");
		String pageurl=KidConfig.GET_GROUP_MEMBER;
		HttpParameters bodyParams = new HttpParameters();
		HttpBaseRequest request=Wxxr.getInstance().postBaseRequest(pageurl+group_id, bodyParams, null);
		TaskManager.startHttpRequest(request,new joingroupTag(group_id,request), ResetPasswordBean.class);

	}

	private class joingroupTag implements ITag{
 
		private String id;
		HttpBaseRequest request;

		public joingroupTag(String group_id, HttpBaseRequest request) {
			super();
			this.id = group_id;
			this.request=request;
		}

		@Override
		public void refreshUI(Object data,DataState state) {
			finishProgress();
			if(data instanceof ResetPasswordBean){
				ResetPasswordBean bean=(ResetPasswordBean) data;
				if(bean.getStatus()==0){
					isinput_but.setSelected(true);
					isloaddate=true;
					Toast.makeText(mContext, "加入成功", Toast.LENGTH_LONG).show();
				}
			}


		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "加入失败", Toast.LENGTH_LONG).show();
			return true;
		}

		@Override
		public void refreshCancel() {
			request.cancel();
		}}


	/**
	 * A plain GET to GROUPS_SIGNIN plus the group id; the reply is parsed into the same bean type
	 * that join and leave use.
	 */
	public void signinGroup(String group_id){
		showProgress("正在加载,请稍等...");
		String pageurl=KidConfig.GROUPS_SIGNIN;
		HttpBaseRequest request=Wxxr.getInstance().getBaseRequest(pageurl+group_id);
		TaskManager.startHttpRequest(request,new signinroupTag(group_id,request), ResetPasswordBean.class);

	}

	private class signinroupTag implements ITag{
		private String id;
		HttpBaseRequest request;

		public signinroupTag(String group_id, HttpBaseRequest request) {
			super();
			this.id = group_id;
			this.request=request;
		}

		@Override
		public void refreshUI(Object data,DataState state) {
			finishProgress();
			if(data instanceof ResetPasswordBean){
				ResetPasswordBean bean=(ResetPasswordBean) data;

				// A null error counts as success whatever the status is; status 0 only picks the
				// toast that mentions the points gained.
				if(bean.getError()==null){
					signin_but.setSelected(true);
					if(bean.getStatus()==0){
						Toast.makeText(mContext, "签到成功，经验值+2", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(mContext, "签到成功", Toast.LENGTH_LONG).show();
					}
					isloaddate=true;
				}else{
					Toast.makeText(mContext, "签到失败,"+bean.getDesc(), Toast.LENGTH_LONG).show();
					// A failed sign-in sets isloaddate back to false, even if an earlier join or
					// leave had set it to true.
					isloaddate=false;
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "签到失败", Toast.LENGTH_LONG).show();
			isloaddate=false;
			return false;
		}

		@Override
		public void refreshCancel() {
			request.cancel();
		}}

	/**
	 * 切换按钮选中
	 */
	private void setSelect(int id) {
		// Clears the highlight of all four tabs, then highlights only the chosen one below.
		sort_new.setBackgroundResource(0);
		sort_laste_result.setBackgroundResource(0);
		sort_the_sanme_age.setBackgroundResource(0);
		sort_picture.setBackgroundResource(0);

		// Each sort option maps to a fixed sort code from 1 to 4, and each choice reloads the data
		// right away as a new list from the first page.
		topic_list=new ArrayList<TopicBean>();
		cursor=0;
		islook_picture=(id==R.id.sort_picture);
		if(id==R.id.sort_new){
			sort=1;
			topic_picture_gridview.setVisibility(View.GONE);
			topic_listview.setVisibility(View.VISIBLE);

			sort_new.setBackgroundResource(R.drawable.title_popsel);
			main_title.setText(sort_new.getText());
			getGroupData();
		}else if(id==R.id.sort_laste_result){
			sort=2;

			topic_picture_gridview.setVisibility(View.GONE);
			topic_listview.setVisibility(View.VISIBLE);

			sort_laste_result.setBackgroundResource(R.drawable.title_popsel);
			main_title.setText(sort_laste_result.getText());
			getGroupData();
		}else if(id==R.id.sort_the_sanme_age){
			sort=3;
			topic_picture_gridview.setVisibility(View.GONE);
			topic_listview.setVisibility(View.VISIBLE);

			sort_the_sanme_age.setBackgroundResource(R.drawable.title_popsel);
			main_title.setText(sort_the_sanme_age.getText());
			getGroupData();
		}else if(id==R.id.sort_picture){
			sort=4;
			topic_listview.setVisibility(View.GONE);
			topic_picture_gridview.setVisibility(View.VISIBLE);
			sort_picture.setBackgroundResource(R.drawable.title_popsel);
			main_title.setText(sort_picture.getText());
			getGroupData();
		}
		// Closes the tab panel and clears the dropdown selection after any choice; condition keeps
		// its last popup value.
		title_xiala.setSelected(false);
		title_popbk.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_OK only after a successful join, leave or sign-in, so the calling screen
		// can tell that the circle state may have changed.
		if(isloaddate){
			setResult(RESULT_OK);
		}
		finish();
		super.onBackPressed();
	}
	
	/**
	 * 图片适配器
	 */
	class TopicPictureAdapter extends BaseAdapter{
		/**
		 * Gets the shared topic_list from gettopiclistTag in picture mode; every topic in it must
		 * have at least one file meta, because getView reads the first one.
		 */
		ArrayList<TopicBean> list;

		public void setList(ArrayList<TopicBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Picks the cell frame by picture count and loads the first picture's middle-size URL.
		 * Example: three file metas give the topic_pictur_lp2 frame, two give topic_pictur_lp1,
		 * and one gives no frame.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;

			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext, R.layout.picture_gridview_item_xml,
						null);

				holder = new ViewHolder();
				holder.head = (ImageView) convertView.findViewById(R.id.topic_picture);
				holder.topic_pictur_lp=(LinearLayout)convertView.findViewById(R.id.picture_bg);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if(list.get(position).getFile_metas().size()==2){
				holder.topic_pictur_lp.setBackgroundResource(R.drawable.topic_pictur_lp1);
			}else if(list.get(position).getFile_metas().size()>2){
				holder.topic_pictur_lp.setBackgroundResource(R.drawable.topic_pictur_lp2);
			}else{
				holder.topic_pictur_lp.setBackgroundDrawable(null);
			}

			String url=list.get(position).getFile_metas().get(0).getDownload_urls().getMiddle().getUrl();
			bitmapUtil_pic.display(holder.head, url);

			return convertView;
		}

	}

}
