/*
 * Shows one discussion topic as a list header above its paged replies, and lets the signed-in user
 * reply (optionally to a given reply, with photos), like, favourite, share or report. onCreate
 * reads the group, topic and optional post ids and findviewid starts the first load through
 * getTopiclist. getTopiclistTag merges each page into topicandpostlist, lifts the topic out of a
 * first page into the header via setData, and hands the rest to TopicResultAdapter. A reply
 * uploads its photos one at a time (putphoto and putphotoTag, collecting file ids in nt_photopath)
 * before postresult posts the text; postresultTag then clears the input and reloads from the
 * start. Like results are kept in praisesstate and adapter.openpraise, which isPostLiked and
 * getView read back.
 */
package com.bradatra.member.kid.circle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.bradatra.member.KidApp;
import com.bradatra.member.base.QLog;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.PopwindowAdapter;
import com.bradatra.member.kid.beans.ImageBean;
import com.bradatra.member.kid.beans.InformsBean;
import com.bradatra.member.kid.beans.OptionsBean;
import com.bradatra.member.kid.beans.ResultBean;
import com.bradatra.member.kid.beans.TopicAndPostBean;
import com.bradatra.member.kid.beans.TopicAndPostListBean;
import com.bradatra.member.kid.beans.TopicAndPostResultBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.gears.ShareWeiBo;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.image.ImageOptions;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.prefs.PostLikeNumberPre;
import com.bradatra.member.kid.regandlogin.RegActivity;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.util.UmShareUtils;
import com.bradatra.member.kid.widget.AsyncImageView;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.member.kid.widget.dialog.DialogCallBack;
import com.bradatra.member.kid.widget.dialog.DialogImpl;
import com.bradatra.member.views.FocusTextView;
import com.bradatra.member.views.ResizeLayout;
import com.bradatra.member.views.SelectToolDataView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * 话题详情及回复列表界面
 */
public class TopicAndResultActivity extends BaseScreen implements
		OnClickListener {
	/**
	 * Inflated from iask_topic_item in findviewid and added as the list's header view; every
	 * user_* and topic_picture* field below is looked up inside it.
	 */
	private View header = null;
	/**
	 * Key under which ImageLoader is told this screen is current in onResume and paused in
	 * onPause.
	 */
	private String TAG = "TopicAndResultActivity";
	// ---------------------------------------------------------话题滑动出来的左面信息--------------------------------------------------
	private TextView main_title;// 滑动区标题
	private Button title_xiala;// 滑动区下拉
	// -----------------------------话题标题控件----------------------------
	private FocusTextView head_channel;// 滚动文字
	private TextView head_topicnum;// 帖子数量
	/**
	 * Built in code rather than from the layout; setPopwindowAdapter fills it with the sort
	 * options and initPopupWindow wraps it in m_popupWindow.
	 */
	private ListView mtListView;
	/**
	 * A new window is created each time the title drop-down is opened; picking an option dismisses
	 * it.
	 */
	private PopupWindow m_popupWindow;
	/**
	 * Sort options from the group block of the latest page response, replaced on every successful
	 * load.
	 */
	private ArrayList<OptionsBean> optionslist;

	// ---------------回复
	private EditText topic_answer_input;// 回复输入框
	private Button topic_answer_send;// 回复按钮

	// ---------------------------------------------------------主题列表-----------------------------------------------------
	// ----------------------------主题建立人信息-------------------------------
	private RefreshListView topic_result_list;
	private ImageView user_head;
	private TextView user_name;
	private TextView user_time;
	private TextView user_grade;
	private TextView user_age;
	private TextView user_address;
	private TextView user_content;
	private TextView user_laye;

	private Button user_tool_but;// 工具按钮
	private TextView user_tquestion;// 收藏
	private TextView user_choose_praise;
	// ----------------------------回复及跟帖----------------------------------
	private TopicResultAdapter adapter;
	private LinearLayout seltool_imgs;// 工具栏设置照片
	private ImageView photo1;
	private ImageView photo2;
	private ImageView photo3;
	private RelativeLayout seltool_imgs_div_1;// 工具栏图片选择按钮
	private RelativeLayout seltool_imgs_div_2;// 工具栏图片选择按钮
	private RelativeLayout seltool_imgs_div_3;// 工具栏图片选择按钮
	private LinearLayout topic_user_pic;// 主题照片
	// ----------------------------照片--------------------------------
	private ImageView topic_picture1;// 照片
	private ImageView topic_picture2;
	private ImageView topic_picture3;
	// ----------------------------列表----------------------------------------------
	private KidApp mApplication;
	/**
	 * Replies already loaded, in server order. It is replaced by a new empty list whenever loading
	 * restarts from the first page, and that emptiness is what getTopiclistTag uses to recognise a
	 * first page.
	 */
	private ArrayList<TopicAndPostBean> topicandpostlist = new ArrayList<TopicAndPostBean>();// 主题列表
	/**
	 * Topic post lifted out of a first page; shown in the header by setData and read by the reply
	 * like handler's log call.
	 */
	private TopicAndPostBean topicbean;// 主题

	/**
	 * Empty string means a top-level reply; a row's reply button sets it to that row's post id.
	 */
	private String parent_id = ""; // 父ID
	private String group_id;// 圈子ID
	private String topic_id;// 话题ID
	/**
	 * Null unless the starting Intent carried one; when set it is appended to the request path in
	 * getTopiclist.
	 */
	private String post_id = null;
	private String praised_item_type = "";
	/**
	 * Topic count of the group as text; refreshUI sets it just before setData shows it with the 话题
	 * suffix.
	 */
	private String sum_count;// 主题数量
	private String group_namestring;// 圈子名称为滚动字符串
	private ImageOptions options = null;
	/**
	 * Serves the header avatar and pictures and the row avatars; dopicdata swaps its default
	 * loading image, which then applies to every later load through it.
	 */
	private BitmapUtils bitmapUtil;
	/**
	 * Serves only the row pictures; doholderpicdata sets its default loading image on each call.
	 */
	private BitmapUtils picture_bitmapUtil;
	/**
	 * setImage appends one soft reference per bitmap it decodes, on every call.
	 */
	private ArrayList<SoftReference<Bitmap>> mBitmapRefs = new ArrayList<SoftReference<Bitmap>>();
	// ------------------------------添加的图片路径-----------------------------------------
	private ArrayList<ImageBean> photopath = new ArrayList<ImageBean>();
	/**
	 * Server file ids of photos already uploaded for the reply being sent; postresult joins them
	 * and postresultTag clears them after a successful post.
	 */
	private ArrayList<ImageBean> nt_photopath = new ArrayList<ImageBean>();

	/**
	 * Rebuilt by every showtopictoolsdilog call, so button handlers always dismiss the dialog
	 * shown last.
	 */
	private Dialog topic_tool_dialog;
	/**
	 * Made visible while the share dialog is open and hidden again on dismiss and by each dialog
	 * button.
	 */
	private FrameLayout mFrame ;
	// ----------------------------工具－------------------------
	private SelectToolDataView selToolData;

	/**
	 * -1 means no sort chosen, in which case getTopiclist sends no sort parameter.
	 */
	private int sort = -1;
	/**
	 * -90 means no condition chosen, in which case getTopiclist sends no condition parameter.
	 */
	private int condition = -90;
	// --------------添加赞
	private PostLikeNumberPre praisesstate;// 存放参赞的话题
	/**
	 * True until the first successful like or unlike; while true getView copies each row's server
	 * like flag into praisesstate.
	 */
	private boolean is_praises = true;
	/**
	 * Whether the topic is currently liked; the header like button sends an unlike when true and a
	 * like when false.
	 */
	private boolean top_is_praises = true;
	/**
	 * Topic like count taken from setData, then raised or lowered by one after each successful
	 * header like or unlike.
	 */
	private int topic_praisecount = 0;

	/**
	 * 存放圈子id
	 */
	public static final String STR_GROUP_ID = "group_id";

	/**
	 * 存放话题id
	 */
	public static final String STR_TOPIC_ID = "topic_id";

	/**
	 * 存放帖子id
	 */
	public static final String STR_POST_ID = "post_id";

	/**
	 * 举报对象id
	 */
	public static final String STR_REPORT_ID = "report_id";

	/**
	 * 举报类型
	 */
	public static final String STR_REPORT_TYPE = "report_type";

	// -----------------加载分页-------
	private int start_id = 0;
	/**
	 * Offset of the next page; taken from the response's next_cursor and reset to 0 whenever the
	 * list reloads from the start.
	 */
	private int cursor = 0;
	/**
	 * Page size sent as count; every path that loads sets it to 20.
	 */
	private int count = 20;
	/**
	 * True while a load-more request runs: getTopiclist then shows no progress dialog and
	 * refreshUI scrolls back to the first newly added position.
	 */
	private boolean issetleftlist = false;
	/**
	 * While true, the keyboard closing also hides the tool panel; onActivityResult sets it false
	 * once a photo comes back, so the panel stays open.
	 */
	private boolean is_clear_edite = true;

	/**
	 * Shared by inintdialog and doClick for the discard-changes prompt.
	 */
	private DialogImpl dialog = new DialogImpl();
	private int start_int = 1;// 页数
	/**
	 * Created by initUmShare during onCreate; used by the share button in showtopictoolsdilog.
	 */
	private UmShareUtils mUmShare;// 分享

	/**
	 * The ids are read from the Intent before findviewid runs, because findviewid starts the first
	 * load and getTopiclist builds its URL from them. topic_id is later passed through
	 * Integer.parseInt for topic likes, so a non-numeric value would throw there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.topicandresultactivity_xml);

		// 得到Intent里面的传值
		topic_id = this.getIntent().getStringExtra(STR_TOPIC_ID);
		group_id = this.getIntent().getStringExtra(STR_GROUP_ID);
		post_id = this.getIntent().getStringExtra(STR_POST_ID);

		mApplication = (KidApp) getApplication();

		// 加载图片
		bitmapUtil = new BitmapUtils(this);
		// Avatars show defualt_icon both while loading and when loading fails.
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);

		picture_bitmapUtil = new BitmapUtils(this);

		initUmShare();
		findviewid();
	}

	// 初始化控件
	public void findviewid() {
		// Wires all views and listeners, attaches the topic header, and starts the first page
		// load.
		mtListView = new ListView(this);
		options = ImageOptionsFactory.getBigPortraitOptions(this);
		topic_result_list = (RefreshListView) findViewById(R.id.topic_result_list);
		// ---------------------------------工具区标题------------------------------------
		head_channel = (FocusTextView) findViewById(R.id.head_channel);
		head_topicnum = (TextView) findViewById(R.id.head_topicnum);
		main_title = (TextView) findViewById(R.id.main_title);
		topic_answer_input = (EditText) findViewById(R.id.topic_answer_input);
		topic_answer_input.setOnClickListener(this);
		topic_answer_send = (Button) findViewById(R.id.topic_answer_send);
		title_xiala = (Button) findViewById(R.id.title_xiala);
		title_xiala.setOnClickListener(this);
		topic_answer_send.setOnClickListener(this);
		// ---------------------------------主题及建立者------------------------------
		header = LayoutInflater.from(mContext).inflate(
				R.layout.iask_topic_item, null);

		user_head = (ImageView) header.findViewById(R.id.user_head);// 用户头像
		user_name = (TextView) header.findViewById(R.id.user_name);// 用户名称
		user_time = (TextView) header.findViewById(R.id.user_time);// 时间
		user_grade = (TextView) header.findViewById(R.id.user_grade);// 等级
		user_age = (TextView) header.findViewById(R.id.user_age);// 年龄
		user_address = (TextView) header.findViewById(R.id.user_address);// 地址
		user_content = (TextView) header.findViewById(R.id.user_content);// 内容
		user_tquestion = (TextView) header.findViewById(R.id.user_tquestion);// 收藏
		user_laye = (TextView) header.findViewById(R.id.user_laye);// 楼层
		user_tool_but = (Button) header.findViewById(R.id.user_tool_but);// 工具按钮
		// ----------------照片---------------------
		topic_user_pic = (LinearLayout) header.findViewById(R.id.topic_user_pic);// 照片父窗口
		user_tool_but.setOnClickListener(this);

		// -------------------------------点赞-----------------------
		user_tquestion.setOnClickListener(this);
		user_choose_praise = (TextView) header
				.findViewById(R.id.user_choose_praise);
		user_choose_praise.setOnClickListener(this);
		topic_picture1 = (ImageView) header.findViewById(R.id.topic_picture1);
		topic_picture2 = (ImageView) header.findViewById(R.id.topic_picture2);
		topic_picture3 = (ImageView) header.findViewById(R.id.topic_picture3);
		// --------------------------------适配器---------------------------
		adapter = new TopicResultAdapter();
		// The adapter itself is only attached in getTopiclistTag once data has arrived.
		topic_result_list.addHeaderView(header);
		// -------------------------添加赞的详情
		praisesstate = new PostLikeNumberPre(mContext);
		// Clearing here drops any like flags stored by an earlier visit to any topic.
		praisesstate.clearData();
		findViewById(R.id.main_left).setOnClickListener(this);

		ResizeLayout root = (ResizeLayout) findViewById(R.id.iask_main_root);
		// Treats a height gain of more than 200 px as the keyboard closing. Example: root grows
		// from 900 to 1500 px, change 600, so the tool panel hides and the send button turns
		// white, unless a photo has been picked; shrinking or a gain of 200 px or less is ignored.
		root.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				if (h >= oldh) {
					int change = h - oldh;
					if (change > 200) {
						if (is_clear_edite) {
							selToolData.setVisibility(View.GONE);
							topic_answer_send
									.setBackgroundResource(R.drawable.topic_send_bg_white);// 发送按钮
						}
					}
				}
			}
		});
		getTopiclist();
		// ---------------------------工具栏---------------------
		selToolData = (SelectToolDataView) findViewById(R.id.share_data_panle);// 工具拦
		seltool_imgs = (LinearLayout) findViewById(R.id.seltool_imgs);// 拦外层
		selToolData.setOwerActivity(this);
		// ------------工具栏照片
		selToolData.setCheckBoxGon();
		selToolData.setEditText(topic_answer_input, seltool_imgs);
		photo1 = (ImageView) findViewById(R.id.photo1);
		photo2 = (ImageView) findViewById(R.id.photo2);
		photo3 = (ImageView) findViewById(R.id.photo3);
		findViewById(R.id.close1).setOnClickListener(this);
		findViewById(R.id.close2).setOnClickListener(this);
		findViewById(R.id.close3).setOnClickListener(this);

		seltool_imgs_div_1 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_1);
		seltool_imgs_div_2 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_2);
		seltool_imgs_div_3 = (RelativeLayout) findViewById(R.id.seltool_imgs_div_3);

		// ---------------------刷新数据---------------------

		topic_result_list
				.setonRefreshListener(new RefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						issetleftlist = false;
						count = 20;
						cursor = 0;
						topicandpostlist = new ArrayList<TopicAndPostBean>();
						getTopiclist();// 刷新帖子数据
					}
				});
		// -------------分页
		topic_result_list.setMoreClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				issetleftlist = true;
				start_int += 1;
				count = 20;
				getTopiclist();
			}
		});

		// ---------------------------广告按钮------------------------------------
		findViewById(R.id.circle_linearlayout_tip).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								CircleTopicActivity.class);
						intent.putExtra("group_id", ""
								+ group_id);
						startActivity(intent);
					}
				});
		
		// Overlay shown behind the share dialog while it is open.
		mFrame = (FrameLayout)findViewById(R.id.frame_hidden);

	}

	// ------------------根据返回的数据设置左面list信息---------------------------
	public void setPopwindowAdapter(ArrayList<OptionsBean> optionslist) {
		// Runs on every successful page load, so the adapter and click handler are replaced with
		// the latest option list each time.
		final PopwindowAdapter lpopwindowAdapter = new PopwindowAdapter(this,
				optionslist);
		mtListView.setAdapter(lpopwindowAdapter);
		mtListView.setSelector(getResources().getDrawable(
				R.drawable.title_popsel));
		// A transparent cache hint keeps the list from drawing a solid colour behind rows while
		// scrolling.
		mtListView.setCacheColorHint(0);
		mtListView.setDivider(null);
		mtListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Choosing an option stores its sort and condition, resets paging and the list,
				// closes the window and reloads, so the topic is taken again from the new first
				// page.
				OptionsBean bean = (OptionsBean) lpopwindowAdapter.getItem(arg2);
				main_title.setText(bean.getName());
				sort = bean.getParams().getSort();
				condition = bean.getParams().getCondition();
				count = 20;
				cursor = 0;
				topicandpostlist = new ArrayList<TopicAndPostBean>();
				m_popupWindow.dismiss();
				getTopiclist();// 根据选择内容选择主题列表
			}
		});
	}

	// -----------------------------初始化popupwindow---------------------
	public void initPopupWindow(View view, ListView listview) {
		// Width and height come from dimension resources; the true argument makes the window
		// focusable, so outside taps reach it and close it.
		int popwidth = (int) getResources()
				.getDimension(R.dimen.top_pop_width);
		int pophight = (int) getResources().getDimension(R.dimen.top_pop_hight);
		m_popupWindow = new PopupWindow(listview, popwidth, pophight, true);
		m_popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.title_popbk));
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Offsets the drop-down left from the anchor. Example: screen 1080 px, window 400 px: xPos
		// = -540 + 200 = -340, so the window's left edge sits 340 px left of the anchor's left
		// edge.
		int xPos = -windowManager.getDefaultDisplay().getWidth() / 2
				+ m_popupWindow.getWidth() / 2;
		m_popupWindow.showAsDropDown(view, xPos, 0);
		// Closing the window by any means clears the selected state of the drop-down button, so
		// the next tap opens it again.
		m_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				title_xiala.setSelected(false);
			}
		});
	}

	@Override
	protected void onResume() {
		// Registers this screen with ImageLoader under TAG each time it comes to the front.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Pauses ImageLoader work for TAG while the screen is in the background.
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}

	// ----------------------根据帖子列表返回的主题贴子填充Activity做表头----------------
	public void setData(TopicAndPostBean bean) {
		// Fills the header from the topic post; a null bean leaves the header as it is. An
		// is_anonymous value of "0" shows the real name and avatar (tapping the avatar opens that
		// person's profile); any other value shows a fixed anonymous name and default icon.
		if (bean != null) {
			if (bean.getPost_actor() != null) {
				if (bean.getIs_anonymous().equals("0")) {
					if (bean.getPost_actor().getAvatar_file_meta()!=null) {
						String url = bean.getPost_actor().getAvatar_file_meta()
								.getDownload_urls().getSmal().getUrl();
						bitmapUtil.display(user_head, url);
	
					}
					user_head.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							go(PersonCenterActivity.class, "actor_id", bean
									.getPost_actor().getActor_id());
						}
					});
					user_name.setText(bean.getPost_actor().getDisplay_name());
				} else {
					user_name.setText("匿名用户");
					user_head.setBackgroundResource(R.drawable.defualt_icon);
				}
				user_grade.setText("" + bean.getPost_actor().getLevel());
				if (bean.getExtra_data() != null) {
					user_address.setText(bean.getExtra_data().getBaby_address());
				}
			}
			// Floor label, e.g. layer 1 becomes "1楼".
			user_laye.setText("" + bean.getLayer() + "楼");
			user_time.setText(DateUtil
					.gettopicDate(bean.getPost_time()));
			if (bean.getExtra_data() != null) {
				if (bean.getExtra_data().getBaby_days() != null) {
					// Status picks the age text: 1 formats baby_days as a due date, 2 as a day
					// tip, 3 shows a fixed 6岁+, any other status, or missing extra data or
					// baby_days, leaves it blank.
					switch (bean.getExtra_data().getStatus()) {
					case 1:
						user_age.setText(DateUtil.getDue_date(bean
								.getExtra_data().getBaby_days()));
						break;
					case 2:
						user_age.setText(DateUtil.getDayTip(bean
								.getExtra_data().getBaby_days()));
						break;
					case 3:
						user_age.setText("6岁+");
						break;
					default:
						user_age.setText("");
						break;
					}
				} else {
					user_age.setText("");
				}
			} else {
				user_age.setText("");
			}
			user_content.setText(bean.getMessage());
			// Pictures are laid out only when the has_image flag is set.
			if (bean.isHas_image()) {
				dopicdata(bean.getFile_metas());
			}
			topic_praisecount = bean.getLikes_count();
			if (bean.isIs_like()) {// 是否是赞
				user_choose_praise.setSelected(true);
				user_choose_praise.setText(topic_praisecount + "");// like
																	// 的数量
				top_is_praises = true;
			} else {
				user_choose_praise.setSelected(false);
				user_choose_praise.setText(topic_praisecount + "");// like 的数量
				top_is_praises = false;
			}
			head_channel.setText(group_namestring);// 帖子滚动的标题
			head_topicnum.setText(sum_count + "话题");// 帖子列表滚动处显示的帖子数量
			// -------------收藏是否选中
			if (bean.isIs_favorite()) {
				user_tquestion.setText("已收藏");
				user_tquestion.setTextColor(Color.parseColor("#ff9847"));
			} else {
				user_tquestion.setText("收藏");
			}
			user_tquestion.setSelected(bean.isIs_favorite());
		}
	}

	// -----------------------主题判断照片数量显示不同的list----------------------
	/**
	 * 显示图片
	 * 
	 * @param file_meta
	 */
	public void dopicdata(final ArrayList<FileMetas> file_meta) {
		// With one file the big image is loaded into the container view itself and the three slots
		// are hidden; with two or three the small images go into the first slots. Other sizes
		// leave slot visibility unchanged. Each slot opens the full-size viewer at its own index.
		bitmapUtil.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
		topic_user_pic.setVisibility(View.VISIBLE);
		if (file_meta.size() == 1) {
			topic_picture1.setVisibility(View.GONE);
			topic_picture2.setVisibility(View.GONE);
			topic_picture3.setVisibility(View.GONE);
			String url = file_meta.get(0).getDownload_urls().getBig().getUrl();
			bitmapUtil.display(topic_user_pic, url);
		}
		if (file_meta.size() == 2) {
			topic_picture1.setVisibility(View.VISIBLE);
			topic_picture2.setVisibility(View.VISIBLE);
			topic_picture3.setVisibility(View.GONE);
			String url = file_meta.get(0).getDownload_urls().getSmal().getUrl();
			bitmapUtil.display(topic_picture1, url);
			String url2 = file_meta.get(1).getDownload_urls().getSmal()
					.getUrl();
			bitmapUtil.display(topic_picture2, url2);
		}
		if (file_meta.size() == 3) {
			topic_picture1.setVisibility(View.VISIBLE);
			topic_picture2.setVisibility(View.VISIBLE);
			topic_picture3.setVisibility(View.VISIBLE);
			String url = file_meta.get(0).getDownload_urls().getSmal().getUrl();
			bitmapUtil.display(topic_picture1, url);
			String url2 = file_meta.get(1).getDownload_urls().getSmal()
					.getUrl();
			bitmapUtil.display(topic_picture2, url2);
			String url3 = file_meta.get(2).getDownload_urls().getSmal()
					.getUrl();
			bitmapUtil.display(topic_picture3, url3);
		}
		// -----------------点事图片进入大图预览----------------
		topic_user_pic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 大图预览界面
				lookbigimage(file_meta, 0);
			}
		});
		topic_picture1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 大图预览界面
				lookbigimage(file_meta, 0);
			}
		});
		topic_picture2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 大图预览界面
				lookbigimage(file_meta, 1);
			}
		});
		topic_picture3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 大图预览界面
				lookbigimage(file_meta, 2);
			}
		});
	}

	// -----------------获取话题列表-----------------------------------------
	private void getTopiclist() {
		// Pull-to-refresh and the initial load show a progress dialog; load-more does not.
		if (!issetleftlist) {
			showProgress("正在发送请稍等...");
		}
		String pageurl;
		// Example: group 12, topic 345, post 678 gives GET_TOPICS_ANDPOSTS + "12/topics/345/678";
		// without a post id the last segment is dropped.
		if (post_id != null) {
			pageurl = KidConfig.GET_TOPICS_ANDPOSTS + group_id + "/topics/"
					+ topic_id + "/" + post_id;
		} else {
			pageurl = KidConfig.GET_TOPICS_ANDPOSTS + group_id + "/topics/"
					+ topic_id;
		}
		// Example query with sort 2 and no condition: sort=2, start_id=0, cursor=40, count=20.
		Map<String, String> map = new HashMap<String, String>();
		if (sort != -1) {
			map.put("sort", sort + "");
		}
		if (condition != -90) {
			map.put("condition", condition + "");
		}

		map.put("start_id", String.valueOf(start_id));
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map,
				null);
		TaskManager.startHttpRequest(request, new getTopiclistTag(request),
				TopicAndPostListBean.class);
	}

	/**
	 * Handles the result of one list request; the request is kept so refreshCancel can cancel it.
	 */
	class getTopiclistTag implements ITag {
		HttpBaseRequest request;

		public getTopiclistTag(HttpBaseRequest request) {
			super();
			this.request = request;
		}

		/**
		 * A null desc marks success; any other response shows 加载失败. On success the page is
		 * appended, the topic is lifted out of a first page, group info and sort options are
		 * refreshed, and the adapter is re-attached.
		 */
		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof TopicAndPostListBean) {
				TopicAndPostListBean bean = (TopicAndPostListBean) t;
				if (bean.getDesc() == null) {
					// Remembered last position before appending, used to scroll back after
					// load-more. Example: 20 items loaded, index 19; with 0 or 1 items it stays 0.
					int index = 0;
					if (topicandpostlist.size() > 1) {
						index = topicandpostlist.size() - 1;
					}
					boolean isFirstPage = topicandpostlist.isEmpty();
					// -------------添加集合--------------------
					for (TopicAndPostBean obj : bean.getList()) {
						topicandpostlist.add(obj);
					}
					// -------------显示收藏---------------------
					user_tquestion.setSelected(bean.isIs_favorite());
					if (topicandpostlist != null) {
						if (topicandpostlist.size() >= 1) {
							// On a first page, the first entry of the merged list is the topic itself, not a reply.
							// It is taken out for the header, so the adapter only holds replies. A
							// refresh must start from an empty list, or some older reply would be
							// taken for the topic.
							if (isFirstPage) {
								topicbean = topicandpostlist.get(0);// --------------获取话题--------------
								topicandpostlist.remove(0);// ------------删除话题------------
							}
							sum_count = bean.getGroup().getTopic_count() + "";// ------------主题数量-----------
							group_namestring = bean.getGroup().getGroup_name();// ------------圈子名---------
							optionslist = bean.getGroup().getPost_options();// ---------主题标题栏---------
							// -----------创建排列菜单--------------
							setPopwindowAdapter(optionslist);
							// -------------设置主题-------- from the first page only: the topic taken from it
							// is not updated by the likes and favourite set here since.
							if (isFirstPage) {
								setData(topicbean);// ------------设置主题-----------
							}
							// ----------创建并设置adapter---------
							adapter.setList(topicandpostlist);
							adapter.notifyDataSetChanged();
							// --------设置分页返回的游标
							if (bean.getNext_cursor() == bean.getTotal_number()) {
								topic_result_list
										.setMoreButtoIsGon(Boolean.valueOf(true));// 分页按钮
							} else {
								cursor = bean.getNext_cursor();
								topic_result_list
										.setMoreButtoIsGon(Boolean.valueOf(false));
							}
							// Setting the adapter again returns the list to its top, which is why
							// a load-more then calls setSelection.
							topic_result_list.setAdapter(adapter);
						} else {
							// An empty page still attaches the adapter, and the more button keeps
							// its previous state.
							adapter.setList(topicandpostlist);
							topic_result_list.setAdapter(adapter);
						}
						if (issetleftlist) {
							topic_result_list.setSelection(index);
						}
						hidErrorTip();// 隐藏错误提示
					} else {
						showErrorTip("没有数据...", "");
						topic_result_list.setMoreButtoIsGon(Boolean.valueOf(true));
					}
					// Both the pull-refresh and load-more indicators are ended whichever one
					// started the request.
					topic_result_list.onRefreshComplete();
					topic_result_list.setFecthMoreOk();
					return;// 消除下面跳转
				}
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// A failed request only toasts and ends the loading indicators; list and cursor stay
			// as they were.
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			topic_result_list.onRefreshComplete();
			topic_result_list.setFecthMoreOk();
			return false;
		}

		@Override
		public void refreshCancel() {
			request.cancel();
		}

	}

	// ---------------查看大图------------------
	public void lookbigimage(final ArrayList<FileMetas> file_meta, int position) {
		// The whole file list goes to LookImageActivity with the index to open first, so it can
		// page through all the images.
		Intent intent = new Intent(mContext, LookImageActivity.class);
		intent.putExtra("list", file_meta);
		intent.putExtra("position", position);
		startActivity(intent);
	}

	// -----------------------弹出分享窗口---------------------------------
	public void showtopictoolsdilog(final String informed_item_id,
			final String informed_item_type, final String coment,
			final String imageUrl) {
		// Shows a bottom dialog as wide as the screen with share, report and cancel actions.
		// informed_item_id and informed_item_type go to the report screen together with group_id;
		// coment and imageUrl go to the share call, and imageUrl may be null or empty.
		topic_tool_dialog = new Dialog(this, R.style.bubble_dialog);
		topic_tool_dialog.setCanceledOnTouchOutside(true);
		Window dialogWindow = topic_tool_dialog.getWindow();
		WindowManager m = getWindowManager();
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		dialogWindow.setGravity(Gravity.BOTTOM);
		p.width = m.getDefaultDisplay().getWidth(); // 宽度为屏幕全宽
		dialogWindow.setAttributes(p);
		topic_tool_dialog.setContentView(R.layout.topic_tools);
		topic_tool_dialog.show();
		mFrame.setVisibility(View.VISIBLE);
		topic_tool_dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mFrame.setVisibility(View.GONE);
			}
		});
	
		topic_tool_dialog.findViewById(R.id.share_weibo).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mUmShare.OpenShare(coment, imageUrl);
						topic_tool_dialog.dismiss();
						mFrame.setVisibility(View.GONE);
					}
				});
		topic_tool_dialog.findViewById(R.id.share_weixin).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});
		// Report opens ReportActivity for a result under request code 2655 and closes the dialog
		// at once.
		topic_tool_dialog.findViewById(R.id.topic_report).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(
								TopicAndResultActivity.this,
								ReportActivity.class);
						intent.putExtra(TopicAndResultActivity.STR_GROUP_ID,
								group_id);
						intent.putExtra(TopicAndResultActivity.STR_REPORT_ID,
								informed_item_id);
						intent.putExtra(TopicAndResultActivity.STR_REPORT_TYPE,
								informed_item_type);
						startActivityForResult(intent, 2655);
						topic_tool_dialog.dismiss();
						mFrame.setVisibility(View.GONE);
					}
				});
		topic_tool_dialog.findViewById(R.id.cance).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						topic_tool_dialog.dismiss();
						mFrame.setVisibility(View.GONE);
					}
				});
	}

	// -----------------------从相册获取返回的图片文件-------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Any RESULT_OK result is handled as a picked photo: its path is added and the previews
		// redrawn. Throwable is caught so that an OutOfMemoryError while decoding shows a toast
		// instead of ending the app.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			try {
				is_clear_edite = false;
				String path = selToolData.setPicture(requestCode, resultCode,
						data);
				Log.e("alan", "------------------path:" + path);
				ImageBean bean = new ImageBean();
				bean.setPath(path);

				photopath.add(bean);
				selToolData.setPhotoList(photopath);
				setImage();
			} catch (Throwable e) {
				QLog.debug(TAG, "内存不足===!!!!!!1");
				Toast.makeText(this, "内存不足", Toast.LENGTH_SHORT).show();
			}

		}
	}

	// ------------------------------开始显示照片界面-------------------------
	public void setImage() {
		// Shows as many preview slots as there are photos, decoding each file at full size on
		// every call. Zero hides the whole strip; counts above 3 change nothing.
		int size = photopath.size();
		if (size == 0) {
			seltool_imgs.setVisibility(View.GONE);
			seltool_imgs_div_1.setVisibility(View.GONE);
			seltool_imgs_div_2.setVisibility(View.GONE);
			seltool_imgs_div_3.setVisibility(View.GONE);
		} else if (size == 1) {
			seltool_imgs.setVisibility(View.VISIBLE);
			seltool_imgs_div_1.setVisibility(View.VISIBLE);
			seltool_imgs_div_2.setVisibility(View.GONE);
			seltool_imgs_div_3.setVisibility(View.GONE);
			Bitmap bitmap1 = BitmapFactory.decodeFile(photopath.get(0)
					.getPath());
			mBitmapRefs.add(new SoftReference<Bitmap>(bitmap1));
			photo1.setImageBitmap(bitmap1);
		} else if (size == 2) {
			seltool_imgs.setVisibility(View.VISIBLE);
			seltool_imgs_div_1.setVisibility(View.VISIBLE);
			seltool_imgs_div_2.setVisibility(View.VISIBLE);
			seltool_imgs_div_3.setVisibility(View.GONE);
			Bitmap bitmap1 = BitmapFactory.decodeFile(photopath.get(0)
					.getPath());
			photo1.setImageBitmap(bitmap1);
			Bitmap bitmap2 = BitmapFactory.decodeFile(photopath.get(1)
					.getPath());
			photo2.setImageBitmap(bitmap2);
			mBitmapRefs.add(new SoftReference<Bitmap>(bitmap1));
			mBitmapRefs.add(new SoftReference<Bitmap>(bitmap2));
			String mString = "22";
			Integer.parseInt(mString);
		} else if (size == 3) {
			seltool_imgs.setVisibility(View.VISIBLE);
			seltool_imgs_div_1.setVisibility(View.VISIBLE);
			seltool_imgs_div_2.setVisibility(View.VISIBLE);
			seltool_imgs_div_3.setVisibility(View.VISIBLE);
			Bitmap bitmap1 = BitmapFactory.decodeFile(photopath.get(0)
					.getPath());
			photo1.setImageBitmap(bitmap1);
			Bitmap bitmap2 = BitmapFactory.decodeFile(photopath.get(1)
					.getPath());
			photo2.setImageBitmap(bitmap2);
			Bitmap bitmap3 = BitmapFactory.decodeFile(photopath.get(2)
					.getPath());
			photo3.setImageBitmap(bitmap3);
			mBitmapRefs.add(new SoftReference<Bitmap>(bitmap1));
			mBitmapRefs.add(new SoftReference<Bitmap>(bitmap2));
			mBitmapRefs.add(new SoftReference<Bitmap>(bitmap3));
		}
	}

	// ---------------------------点击事件--------------------------------------
	@Override
	public void onClick(View v) {
		// Back arrow: with empty text and no photos it hides the keyboard and closes; otherwise it
		// asks before discarding. The text check is untrimmed, so spaces alone count as content.
		switch (v.getId()) {
		case R.id.main_left:// ----------------------------返回按钮------------
			if (topic_answer_input.getText().toString().length() <= 0
					&& photopath.size() <= 0) {
				hideKeyBorad(topic_answer_input);
				finish();
				break;
			}
			inintdialog();
			break;
		case R.id.topic_answer_input:// 回复输入框
			// A user holding an anonymous token is sent to registration instead of getting the
			// keyboard and tool panel.
			if (mApplication.mMyUser.iAnonymousToken()) {// 判断登陆过期
		  		Intent intent = new Intent(this, RegActivity.class);
				intent.putExtra("from", "");
				startActivity(intent);// 直接登陆不跳转
			} else {
				showKeyBorad(topic_answer_input);
				selToolData.setVisibility(View.VISIBLE);
				selToolData.setKeyBoardState(true);
				topic_answer_send.setBackgroundResource(R.drawable.topic_send_bg);
			}
			break;
		case R.id.topic_answer_send:// ----------------------------回复按钮----------------------------
			// The trimmed text must be 2 to 599 characters: "ok" passes, one character or 600 are
			// rejected. With photos, only the upload chain starts here; putphotoTag calls
			// postresult after the last upload.
			if (topic_answer_input.getText().toString().trim().length() > 1
					&& topic_answer_input.getText().toString().trim().length() < 600) {// 限制字数
				if (photopath.size() > 0) {
					File file = new File(photopath.get(0).getPath());
					putphoto(file);
					break;
				}
				postresult(topic_answer_input.getText().toString());
			} else {
				Toast.makeText(mContext, "请输入2-600个字符", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Removing a photo shifts the later ones down, and setImage redraws the slots from the
		// shortened list.
		case R.id.close1:
			seltool_imgs_div_1.setVisibility(View.GONE);
			photopath.remove(0);
			setImage();
			break;
		case R.id.close2:
			seltool_imgs_div_3.setVisibility(View.GONE);
			photopath.remove(1);
			setImage();
			break;
		case R.id.close3:
			seltool_imgs_div_3.setVisibility(View.GONE);
			photopath.remove(2);
			setImage();
			break;
		case R.id.title_xiala:// ---------------------------展开栏目弹出式窗口-------------------------
			// Tapping while selected only clears the state; tapping while unselected opens the
			// option window.
			if (title_xiala.isSelected()) {
				title_xiala.setSelected(false);
			} else {
				title_xiala.setSelected(true);
				initPopupWindow(title_xiala, mtListView);
			}
			break;
		case R.id.user_choose_praise:// --------------------主题点赞
			// Like state for the topic comes from top_is_praises, and the topic id is parsed to an
			// int for the request.
			if (mApplication.mMyUser.iAnonymousToken()) {
		  		Intent intent = new Intent(this, RegActivity.class);
				intent.putExtra("from", "");
				startActivity(intent);
			} else {
				if (top_is_praises) {
					deltpraises(Integer.parseInt(topic_id), true,
							user_choose_praise);
				} else {
					addpraises(Integer.parseInt(topic_id), true,
							user_choose_praise);
				}
			}
			break;
		case R.id.user_tool_but:// ------------------------------弹出工具栏窗口--------------------------------
			// Signed-in users get the share dialog for the topic, with the topic id as report
			// target and share text and no image; others get a prompt to register.
			if (mApplication.mMyUser.iAnonymousToken()) {
				showDialogImpl();
			} else {
				showtopictoolsdilog(topic_id, "post", topic_id, "");
			}
			break;
		case R.id.user_tquestion:// ------------------------------添加收藏-----------------------------------
			if (mApplication.mMyUser.iAnonymousToken()) {
		  		Intent intent = new Intent(this, RegActivity.class);
				intent.putExtra("from", "");
				startActivity(intent);
			} else {
				// The current selected state decides between adding and removing the favourite.
				if (!user_tquestion.isSelected()) {
					addfavorites(topic_id);
				} else {
					deltfavorites(topic_id);
				}
			}
			break;
		default:
			break;
		}
	}

	// -----------------------发送结果---------------
	// 发送照片
	public void putphoto(File file) {
		// Uploads one file; putphotoTag chains the next upload or the post, so only one upload
		// runs at a time.
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.UPLOAD_PHOTO;
		HttpBaseRequest request = Wxxr.getInstance().uploadFile(pageurl, file);
		TaskManager.startHttpRequest(request, new putphotoTag(),
				FileMetas.class);
	}

	/**
	 * 
	 * @param post_id
	 *            话贴或点赞ID
	 * @param isTopic
	 *            是否是 话题 true 回复 false
	 * @param praise
	 *            赞Textview
	 */
	public void addpraises(int post_id, boolean isTopic, TextView praise) {
		// Sends a like as a POST with verb group_post and the target id, used for both the topic
		// and replies; isTopic and the TextView go to addpraisesTag to choose which display to
		// update.
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.ADD_PRAISES;// 添加点赞
		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("verb", "group_post");// 点赞类型
		bodyParams.put("target_id", post_id + "");
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				bodyParams, null);
		TaskManager.startHttpRequest(request, new addpraisesTag(post_id,
				request, isTopic, praise), ResultBean.class);
	}

	/**
	 * 
	 * @param str
	 *            回复内容
	 */
	private void postresult(String str) {
		// Posts the reply to POSTS_TOPIC plus the topic id. The message is URL-encoded as UTF-8
		// first; file ids of uploaded photos go as one comma list, e.g. ids 11, 12, 13 become
		// "11,12,13"; one id is sent alone.
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.POSTS_TOPIC + topic_id; // 回帖接口
		HttpParameters bodyParams = new HttpParameters();
		try {
			str = URLEncoder.encode(str, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (nt_photopath.size() > 0) {
			StringBuffer sb = new StringBuffer();
			if (nt_photopath.size() > 1) {
				sb.append(nt_photopath.get(0).getFile_id());
				for (int i = 1; i < nt_photopath.size(); i++) {
					sb.append("," + nt_photopath.get(i).getFile_id());
				}
			} else if (nt_photopath.size() == 1) {
				sb.append(nt_photopath.get(0).getFile_id());
			}
			bodyParams.put("file_ids", sb.toString());// 设置照片
		}
		// 设置参数
		bodyParams.put("message", str);
		// parent_id stays empty unless a reply button in the list was tapped. It is then kept for
		// the next successful post from this screen, then cleared.
		if (!parent_id.equals("")) {
			bodyParams.put("parent_id", parent_id);// 设置父ID
		}
		// The anonymous flag follows the tool panel's check box: "1" when checked, "0" otherwise.
		if (selToolData.getCheckBoxIsCheck()) {
			bodyParams.put("is_anonymous", "1");
		} else {
			bodyParams.put("is_anonymous", "0");
		}
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				bodyParams, null);
		TaskManager.startHttpRequest(request, new postresultTag(),
				TopicAndPostResultBean.class);
	}

	/**
	 * 
	 * @param post_id
	 *            话题ID
	 */
	public void addfavorites(String post_id) {
		// Adds a favourite with verb group_topic; addfavoritesTag(false) only makes the success
		// toast say 收藏成功.
		showProgress("正在发送请稍等...");
		Log.e("alan", "------addfavorites------post_id:" + post_id);
		String pageurl = KidConfig.ADD_FAVORITES;
		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("verb", "group_topic");// 收藏类型
		bodyParams.put("target_id", post_id);// 目标ID
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(pageurl,
				bodyParams, null);
		TaskManager.startHttpRequest(request, new addfavoritesTag(false),
				InformsBean.class);
	}

	/**
	 * 
	 * @param post_id
	 *            话贴或点赞ID
	 */
	public void deltpraises(int post_id, boolean isTopic, TextView praises) {
		// Sends the unlike as a delete request to the same endpoint and with the same body as
		// addpraises.
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.ADD_PRAISES;
		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("verb", "group_post");// 点赞类型
		bodyParams.put("target_id", post_id + "");
		HttpBaseRequest request = Wxxr.getInstance().deltteRequest(pageurl,
				bodyParams);
		TaskManager.startHttpRequest(request, new deltpraisesTag(post_id,
				request, isTopic, praises), ResultBean.class);
	}

	/**
	 * 
	 * @param post_id
	 *            话题ID
	 */
	public void deltfavorites(String post_id) {
		// Removes the favourite through a delete request with the same body as addfavorites.
		showProgress("正在发送请稍等...");
		HttpParameters bodyParams = new HttpParameters();
		bodyParams.put("verb", "group_topic");// 收藏类型
		bodyParams.put("target_id", post_id);
		String pageurl = KidConfig.ADD_FAVORITES;
		HttpBaseRequest request = Wxxr.getInstance().deltteRequest(pageurl,
				bodyParams);
		TaskManager.startHttpRequest(request, new addfavoritesTag(true),
				InformsBean.class);
	}

	// ---------------取消赞判断-----------------
	class deltpraisesTag implements ITag {
		HttpBaseRequest request;
		boolean istop;
		private int id;
		private TextView praises;

		public deltpraisesTag(int id, HttpBaseRequest request, boolean istop,
				TextView praises) {
			this.id = id;
			this.request = request;
			this.istop = istop;
			this.praises = praises;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			// A response carrying an error ends the progress dialog without any message.
			finishProgress();
			if (t instanceof ResultBean) {
				ResultBean bean = (ResultBean) t;
				if (bean.getError() == null) {
					// Once any like or unlike succeeds, is_praises turns false. getView then stops
					// copying server like flags, and rows changed here take their state from praisesstate.
					is_praises = false;
					Toast.makeText(mContext, "取消赞成功", Toast.LENGTH_SHORT).show();
					if (!istop) {
						praisesstate.setPraisesState(id, false);
						adapter.openpraise.put(id + "", "0");
					} else {
						top_is_praises = false;
						// The topic's count follows: one less after an unlike.
						praises.setText(--topic_praisecount + "");
						praises.setTextColor(Color.parseColor("#6e6e6e"));
						praises.setSelected(false);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	// -------------------------添加赞的判断-------------
	class addpraisesTag implements ITag {
		HttpBaseRequest request;
		boolean istop;
		private int id;
		private TextView praise;

		public addpraisesTag(int id, HttpBaseRequest request, boolean istop,
				TextView praise) {
			this.id = id;
			this.request = request;
			this.istop = istop;
			this.praise = praise;
		}

		/**
		 * Applies a successful like: for a reply it stores true in praisesstate and marks the row
		 * as changed locally; for the topic it raises the header count and selects the button;
		 * errors toast the server desc.
		 */
		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof ResultBean) {
				ResultBean bean = (ResultBean) t;
				if (bean.getError() == null) {
					is_praises = false;
					Toast.makeText(mContext, "赞成功", Toast.LENGTH_SHORT).show();
					if (!istop) {
						praisesstate.setPraisesState(id, true);
						adapter.openpraise.put(id + "", "1");
					} else {
						top_is_praises = true;
						// The topic's count follows: one more after a like.
						praise.setText(++topic_praisecount + "");// like 的数量
						praise.setTextColor(Color.parseColor("#ff9847"));
						praise.setSelected(true);
					}
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(mContext, "失败" + bean.getDesc(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
			return false;
		}

		@Override
		public void refreshCancel() {
			request.cancel();
		}

	}

	// ---------------------回复的判断-----------
	class postresultTag implements ITag {
		/**
		 * On success clears the input, both photo lists and the preview strip, records analytics
		 * events, then resets parent_id and paging and reloads from the first page so the new
		 * reply appears.
		 */
		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof TopicAndPostResultBean) {
				TopicAndPostResultBean bean = (TopicAndPostResultBean) t;// 获取回复的bean
				if (bean.getError() == null) {
					hideKeyBorad(topic_answer_input);
					topic_answer_input.setText("");// 清空文本框
					photopath.clear();
					nt_photopath.clear();
					seltool_imgs.setVisibility(View.GONE);
					MobclickAgent.onEvent(mContext,"post_counts");
					Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
					// Day, week and month are checked in that order and only the first stat equal
					// to 1 fires its event, so at most one of the three is recorded per reply.
					if (bean.getStats().getDay() == 1) {
						MobclickAgent.onEvent(mContext,"day_post_counts");
					} else if (bean.getStats().getWeek() == 1) {
						MobclickAgent.onEvent(mContext,"week_post_counts");
					} else if (bean.getStats().getMonth() == 1) {
						MobclickAgent.onEvent(mContext,"month_post_counts");
					}
					parent_id = "";
					cursor = 0;
					topicandpostlist = new ArrayList<TopicAndPostBean>();
					getTopiclist();// 刷新数据
				} else {
					Toast.makeText(mContext, "失败" + bean.getDesc(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	// ------------------收藏是否成功--------
	class addfavoritesTag implements ITag {
		/**
		 * Chooses only the success toast text; the favourite view is flipped from its current
		 * selected state either way.
		 */
		private Boolean isdelte;

		public addfavoritesTag(boolean isdelte) {
			super();
			this.isdelte = isdelte;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof InformsBean) {
				InformsBean bean = (InformsBean) t;
				if (bean.getError() == null) {
					if (isdelte) {
						Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT)
								.show();
					}
					if (user_tquestion.isSelected()) {
						user_tquestion.setSelected(false);
						user_tquestion.setTextColor(Color.parseColor("#6e6e6e"));
						user_tquestion.setText("收藏");
					} else {
						user_tquestion.setSelected(true);
						user_tquestion.setTextColor(Color.parseColor("#ff9847"));
						user_tquestion.setText("已收藏");
					}
				} else {
					Toast.makeText(mContext, "失败" + bean.getDesc(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	// -----------------图片上传判断--------------
	class putphotoTag implements ITag {
		/**
		 * Each finished upload records the returned file id, drops the uploaded path from the head
		 * of photopath and redraws the previews, then uploads the next photo or posts the reply.
		 * The progress dialog stays up across the chain and is closed by the next step's handler.
		 */
		@Override
		public void refreshUI(Object t, DataState ds) {
			if (t instanceof FileMetas) {
				FileMetas bean = (FileMetas) t;
				Log.e("alan", "---------------getDownload_url---path:"
						+ bean.getDownload_urls().getOrigin().getUrl());
				ImageBean ibean = new ImageBean();
				ibean.setFile_id(bean.getFile_id());
				photopath.remove(0);
				setImage();
				nt_photopath.add(ibean);
				if (photopath.size() > 0) {// 是否进行递归传送，多图和单图类似
					File file = new File(photopath.get(0).getPath());
					putphoto(file);
				} else {
					postresult(topic_answer_input.getText().toString());// 发送结果
				}

			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// On failure the photos not yet uploaded stay in photopath and the ids already
			// uploaded stay in nt_photopath, so a later send uploads the rest and posts all ids
			// together.
			finishProgress();
			Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	// ----------------------------分享到微博--------------
	private void initWeiBo(String coment) {
		// Builds the share text as a fixed prefix, the given text and a download notice, and opens
		// ShareWeiBo with it under share_tip; any exception is printed and the screen stays.
		try {
			Intent t = new Intent(this, ShareWeiBo.class);
			String sharecontent = "我在辣妈育儿，快来围观吧！"
					+ coment
					+ "，【苹果、安卓手机免费下载】http://www.download.example/apk/app_latest.apk";
			t.putExtra("share_tip", sharecontent);
			startActivity(t);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initWeiXin(String coment) {
	}

	// ----------------------------编辑后退warning--------------
	public void inintdialog() {
		// Asks whether to discard the draft and leave; doClick handles the chosen button.
		dialog.showDialog(this, "温馨提示", "丢弃所有内容并退出?",
				true,new DialogCallBack(){
					@Override
					public void onClick(int what) {
						doClick(what);
					}
		});
	}

	/**
	 * Negative closes the prompt and keeps the draft; positive closes the screen.
	 */
	protected void doClick(int what) {
		switch (what) {
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismissProgress(null);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			finish();
			break;
		default:
			break;
		}
	}

	// ----------------------------通过keyDown监听返回键事件--------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unsaved text or photos trigger the discard prompt instead of closing.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The back key is always consumed here, either by the prompt or by finish; other keys
			// go to the default handling.
			if (topic_answer_input.getText().toString().length() > 0
					|| photopath.size() > 0) {
				inintdialog();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Prompt shown to users without an account when they try to share; the positive button opens
	 * registration.
	 */
	public void showDialogImpl() {
		DialogImpl dialog = new DialogImpl();
		dialog.showDialog(this, "注意", "注册登录后，才可以分享给好友哦", false, new DialogCallBack() {
			@Override
			public void onClick(int what) {
				switch (what) {
				case DialogInterface.BUTTON_NEGATIVE:
					break;
				case DialogInterface.BUTTON_POSITIVE:
					startActivity();
					break;
				default:
					break;
				}
			}
		});

	}

	/**
	 * Example: post 77 liked on the server, then unliked here: openpraise holds "77" and
	 * praisesstate holds false, so false is returned; a row never changed here returns its server
	 * flag.
	 */
	private boolean isPostLiked(TopicAndPostBean bean) {
		if (adapter.openpraise.containsKey(bean.getPost_id() + "")) {
			return praisesstate.getPraisesState(bean.getPost_id());
		}
		return bean.isIs_like();
	}

	/**
	 * No-argument overload that opens registration; it does not replace
	 * Activity.startActivity(Intent).
	 */
	private void startActivity() {
		Intent intent = new Intent(mContext, RegActivity.class);
		intent.putExtra("from", "");
		startActivity(intent);
	}

	// --------------适配器-----------------
	class TopicResultAdapter extends BaseAdapter {
		/**
		 * Same list object as topicandpostlist after setList, so appends made in getTopiclistTag
		 * show on the next notifyDataSetChanged.
		 */
		ArrayList<TopicAndPostBean> list;
		/**
		 * Keys are post ids as text for rows liked or unliked on this screen; only whether a key
		 * is present is read, by isPostLiked.
		 */
		Hashtable<String, String> openpraise = new Hashtable<String, String>();

		public void setList(ArrayList<TopicAndPostBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list, before the first response, gives an empty list.
			return (list != null) ? list.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Rows are recycled, so every listener and text is set again on each call; the tool
		 * button's tag carries the row's bean for its click handler.
		 */
		@SuppressLint("ViewHolder")
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext,
						R.layout.iask_answer_item, null);
				holder = new ViewHolder();

				holder.user_head = (AsyncImageView) convertView
						.findViewById(R.id.user_head);
				// -------------------图片----------------------
				holder.topic_picture1 = (ImageView) convertView
						.findViewById(R.id.topic_picture1);
				holder.topic_picture2 = (ImageView) convertView
						.findViewById(R.id.topic_picture2);
				holder.topic_picture3 = (ImageView) convertView
						.findViewById(R.id.topic_picture3);
				// -----------------信息----------------------
				holder.user_name = (TextView) convertView
						.findViewById(R.id.user_name);
				holder.user_grade = (TextView) convertView
						.findViewById(R.id.grade);
				holder.user_time = (TextView) convertView
						.findViewById(R.id.user_time);
				holder.user_age = (TextView) convertView
						.findViewById(R.id.user_age);
				holder.user_address = (TextView) convertView
						.findViewById(R.id.user_address);
				holder.user_content = (TextView) convertView
						.findViewById(R.id.user_content);
				holder.user_choose_praise = (TextView) convertView
						.findViewById(R.id.user_choose_praise);
				// ------------------------照片---------------------------------------------
				holder.topic_user_pic = (LinearLayout) convertView
						.findViewById(R.id.topic_user_pic);
				// -------------跟帖---------------------------
				holder.reanswer_div = (LinearLayout) convertView
						.findViewById(R.id.reanswer_div);
				holder.topic_reanser_name = (TextView) convertView
						.findViewById(R.id.topic_reanser_name);
				holder.topic_reanser_content = (TextView) convertView
						.findViewById(R.id.topic_reanser_content);
				holder.user_result = (Button) convertView
						.findViewById(R.id.user_result);
				holder.user_tool_but = (Button) convertView
						.findViewById(R.id.user_tool_but);
				holder.user_laye = (TextView) convertView
						.findViewById(R.id.user_laye);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final int index = position;
			holder.user_tool_but.setTag(list.get(position));
			holder.user_tool_but.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					TopicAndPostBean info = (TopicAndPostBean) arg0.getTag();
					if (mApplication.mMyUser.iAnonymousToken()) {
						showDialogImpl();
					} else {
						// Shares the reply's text and, when it has images, the big URL of its
						// first image; otherwise the image URL stays null.
						String imageUrl = null;
						if (info.isHas_image()) {
							imageUrl = info.getFile_metas().get(0).getDownload_urls().getBig().getUrl();
						}
						showtopictoolsdilog(info.getPost_id() + "", "post",
								info.getMessage(),imageUrl);
					}
				}
			});
			// ---------------------设置回复--------------------------------------
			holder.user_result.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mApplication.mMyUser.iAnonymousToken()) {
						// 跳转到注册界面
				  		Intent intent = new Intent(TopicAndResultActivity.this, RegActivity.class);
						intent.putExtra("from", "");
						startActivity(intent);
					} else {
						showKeyBorad(topic_answer_input);
						// Stores this row's post id as the parent for the next post, so the reply
						// sent next is attached to this row.
						parent_id = list.get(index).getPost_id() + "";
						topic_answer_send
								.setBackgroundResource(R.drawable.topic_send_bg);
					}
				}
			});
			holder.user_laye
					.setText(list.get(position).getLayer() + "楼");
			final TopicAndPostBean top_postben = list.get(position);
			// 是否添加过赞的处理
			if (is_praises) {
				if (list.get(position).isIs_like()) {
					holder.user_choose_praise.setSelected(true);
					holder.user_choose_praise
							.setText(list.get(position).getLikes_count() + "");// like
																				// 的数量
					praisesstate.setPraisesState(top_postben.getPost_id(), true);
				} else {
					holder.user_choose_praise.setSelected(false);
					holder.user_choose_praise
							.setText(list.get(position).getLikes_count() + "");// like
																				// 的数量
					praisesstate.setPraisesState(top_postben.getPost_id(),
							false);
				}
			}
			final TextView praise = holder.user_choose_praise;
			holder.user_choose_praise.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mApplication.mMyUser.iAnonymousToken()) {
				  		Intent intent = new Intent(TopicAndResultActivity.this, RegActivity.class);
						intent.putExtra("from", "");
						startActivity(intent);
					} else {
						// A row counts as liked per its local record once a like or unlike succeeded
						// on it, otherwise per the server. If liked, the tap sends an unlike.
						if (isPostLiked(top_postben)) {
							Log.e("alan", "------is like----：" + topicbean.isIs_like());
							deltpraises(top_postben.getPost_id(), false, praise);
						} else {
							addpraises(top_postben.getPost_id(), false, praise);
							Log.e("alan", "------no like----");
						}
					}
				}
			});
			// 是建立者吗？
			if (list.get(position).getPost_actor() != null) {
				// An is_anonymous value of "0" shows the real name and avatar, or the default icon
				// when there is no avatar file; anything else shows the anonymous name and icon.
				if (top_postben.getIs_anonymous().equals("0")) {
					holder.user_name.setText(list.get(position).getPost_actor()
							.getDisplay_name());
					if (list.get(position).getPost_actor().getAvatar_file_meta()!=null) {
						String url = list.get(position).getPost_actor()
								.getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
						bitmapUtil.display(holder.user_head, url);
					}else{
						holder.user_head.setImageResource(R.drawable.defualt_icon);
					}
				} else {
					holder.user_name.setText("匿名用户");
					holder.user_head.setImageResource(R.drawable.defualt_icon);
				}
				holder.user_grade.setText(list.get(position).getPost_actor()
						.getLevel() + "");
				if (list.get(position).getExtra_data() != null) {
					holder.user_address.setText(list.get(position)
							.getExtra_data().getBaby_address());
				}
			}
			holder.user_head.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only non-anonymous authors open a profile on avatar tap.
					if (top_postben.getIs_anonymous().equals("0")) {
						go(PersonCenterActivity.class, "actor_id", top_postben.getPost_actor().getActor_id());
					}
				}
			});
			// ------------------年龄设置----------------
			if (top_postben.getExtra_data() != null) {
				if (top_postben.getExtra_data().getBaby_days() != null) {
					switch (top_postben.getExtra_data().getStatus()) {
					case 1:
						holder.user_age.setText(DateUtil.getDue_date(top_postben
								.getExtra_data().getBaby_days()));
						break;
					case 2:
						holder.user_age.setText(DateUtil.getDayTip(top_postben
								.getExtra_data().getBaby_days()));
						break;
					case 3:
						holder.user_age.setText("6岁+");
						break;
					default:
						holder.user_age.setText("");
						break;
					}
				} else {
					holder.user_age.setText("");
				}
			} else {
				holder.user_age.setText("");
			}
			// ---------------------------------------------
			holder.user_content.setText(list.get(position).getMessage());// 设置内容
			holder.user_time.setText(DateUtil.gettopicDate(list
					.get(position).getPost_time()));// 设置时间
			// ------------------------是回复时显示------
			if (list.get(position).getParent_id() > 0) {
				holder.reanswer_div.setVisibility(View.VISIBLE);
				if (list.get(position).getExtra_data() != null) {
					holder.topic_reanser_name.setText(list.get(position)
							.getExtra_data().getParent_post_actor_name());// 设置被回复人名称
					holder.topic_reanser_content.setText(list.get(position)
							.getExtra_data().getParent_post_content());// 设置被回复的内容
				}
			} else {
				holder.reanswer_div.setVisibility(View.GONE);
			}
			// ----------------------------照片----------
			boolean isHas_image = list.get(position).isHas_image();
			if (isHas_image) {
				holder.topic_user_pic.setVisibility(View.VISIBLE);
				TopicAndPostBean bean = list.get(position);
				doholderpicdata(holder, bean.getFile_metas());
			} else {
				holder.topic_user_pic.setVisibility(View.GONE);
			}
			// ------------------是否赞过------------------
			if (!is_praises) {
				if (isPostLiked(top_postben)) {
					Log.e("alan", "--------------likes-true---");
					holder.user_choose_praise.setSelected(true);
					holder.user_choose_praise.setTextColor(Color
							.parseColor("#ff9847"));// 设置字体颜色
					holder.user_choose_praise.setText((top_postben
							.getLikes_count() + (top_postben.isIs_like() ? 0 : 1)) + "");
				} else {
					Log.e("alan", "--------------likes----false");
					holder.user_choose_praise.setSelected(false);
					holder.user_choose_praise.setTextColor(Color
							.parseColor("#6e6e6e"));// 设置字体颜色
					holder.user_choose_praise.setText((top_postben
							.getLikes_count() - (top_postben.isIs_like() ? 1 : 0)) + "");
				}
			}
			return convertView;
		}

		/**
		 * 显示列表图片
		 * 
		 * @param file_meta
		 */
		public void doholderpicdata(final ViewHolder holder,
				final ArrayList<FileMetas> file_meta) {
			// One file loads its big image into the container; two or three load the middle images
			// into the slots and give the container a background with alpha 0x01. Other sizes
			// change no slots. Each slot opens the viewer at its own index.
			picture_bitmapUtil
					.configDefaultLoadingImage(R.drawable.iask_config_picture);
			if (file_meta.size() == 1) {
				holder.topic_picture1.setVisibility(View.GONE);
				holder.topic_picture2.setVisibility(View.GONE);
				holder.topic_picture3.setVisibility(View.GONE);
				String url = file_meta.get(0).getDownload_urls().getBig()
						.getUrl();
				Log.e("alan", "-------------------------------url:+url");
				picture_bitmapUtil.display(holder.topic_user_pic, url);
			}
			if (file_meta.size() == 2) {
				holder.topic_picture1.setVisibility(View.VISIBLE);
				holder.topic_picture2.setVisibility(View.VISIBLE);
				holder.topic_picture3.setVisibility(View.GONE);
				String url = file_meta.get(0).getDownload_urls().getMiddle()
						.getUrl();
				picture_bitmapUtil.display(holder.topic_picture1, url);
				String url2 = file_meta.get(1).getDownload_urls().getMiddle()
						.getUrl();
				picture_bitmapUtil.display(holder.topic_picture2, url2);
				holder.topic_user_pic.setBackgroundColor(Color
						.parseColor("#01000000"));
			}
			if (file_meta.size() == 3) {
				holder.topic_picture1.setVisibility(View.VISIBLE);
				holder.topic_picture2.setVisibility(View.VISIBLE);
				holder.topic_picture3.setVisibility(View.VISIBLE);
				String url = file_meta.get(0).getDownload_urls().getMiddle()
						.getUrl();
				picture_bitmapUtil.display(holder.topic_picture1, url);
				String url2 = file_meta.get(1).getDownload_urls().getMiddle()
						.getUrl();
				picture_bitmapUtil.display(holder.topic_picture2, url2);
				String url3 = file_meta.get(2).getDownload_urls().getMiddle()
						.getUrl();
				picture_bitmapUtil.display(holder.topic_picture3, url3);
				holder.topic_user_pic.setBackgroundColor(Color
						.parseColor("#01000000"));
			}
			// ------------点击图片------
			holder.topic_user_pic.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 大图预览界面
					lookbigimage(file_meta, 0);
				}
			});
			holder.topic_picture1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 大图预览界面
					lookbigimage(file_meta, 0);
				}
			});
			holder.topic_picture2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 大图预览界面
					lookbigimage(file_meta, 1);
				}
			});
			holder.topic_picture3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 大图预览界面
					lookbigimage(file_meta, 2);
				}
			});
		}

		/**
		 * Holds the row's view lookups, made once when a row is inflated and reused while it is
		 * recycled.
		 */
		class ViewHolder {
			AsyncImageView user_head;
			ImageView topic_picture1;
			ImageView topic_picture2;
			ImageView topic_picture3;
			TextView user_name;
			TextView user_grade;
			TextView user_time;
			TextView user_age;
			TextView user_address;
			TextView user_content;
			TextView user_choose_praise;// 取消赞添加赞

			LinearLayout topic_user_pic;

			LinearLayout reanswer_div;
			TextView topic_reanser_name;// 跟帖人
			TextView topic_reanser_content;// 跟帖内容

			Button user_result;// 回复按钮
			Button user_tool_but;// 工具箱
			TextView user_laye;// 楼层
		}
	}

	// --------------------------------------分享------------------------------------------
	private void initUmShare() {
		// Creates the share helper bound to this activity.
		mUmShare = new UmShareUtils(this);
	}


}
