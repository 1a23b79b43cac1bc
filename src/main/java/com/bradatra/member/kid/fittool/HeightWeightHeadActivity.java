/*
 * Shows a child's height, weight and head-circumference records fetched page by page from Network,
 * and lets the user add or delete one. A title menu sets the type filter (0 all, 1 height, 2
 * weight, 3 head). Each list request uses the shared cursor, count and type; BodyListTag then
 * fills the adapter and advances cursor. Adding is a two-step panel: value entry checked against
 * viewType, then a date wheel that sets record_time, then submission, whose AddDataTag reply
 * reloads from cursor 0. Deleting goes long press, then confirm dialog, then DelDataTag, all
 * sharing mDelBean.
 */
package com.bradatra.member.kid.fittool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.BodyAdapter;
import com.bradatra.member.kid.beans.BodyListBean;
import com.bradatra.member.kid.beans.BodyTypeBean;
import com.bradatra.member.kid.beans.StatuResult;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.member.views.DatePickerWheel;

import java.util.Calendar;
import java.util.Date;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

public class HeightWeightHeadActivity extends BaseActivity implements View.OnClickListener,
		RefreshListView.OnRefreshListener, AdapterView.OnItemLongClickListener {

	public static String TAG = HeightWeightHeadActivity.class.getSimpleName();
	
	/*** 标题--本地加载的 ***/
	private TextView mTxtTitle;
	
	/*** 小标题及单位 ***/
	private TextView mTxtSmallTitle, mTxtUnit;
	/**
	 * Taken once in initView; its date seeds the wheel and the starting record_time.
	 */
	private Calendar mInitCalendar;
	/**
	 * Chosen record date in whole seconds since the epoch (milliseconds divided by 1000), sent
	 * with each add request.
	 */
	private long record_time;
	
	/*** 三个大选项--身高,体重,头围 ***/
	private View mLayerHeight, mLayerWeight, mLayerHead;
	/**
	 * Limited in initView to dates from the start of 2010 up to the moment the screen was built.
	 */
	private DatePickerWheel mDateWheel;
	

	/*** 布局展开总布局及其子布局 ***/
	private View mLayerMenu,mLayerAddPage, mLayerWheel;
	private ImageView mImgArrow;
	
	private TextView mTxtAll, mTxtHeight, mTxtWeight, mTxtHead;
	
	/**
	 * Label beside the input naming the measurement being entered.
	 */
	private TextView mTxtLaberValue;
	/**
	 * Holds the value for whichever measurement is open, not only height; range checks look at
	 * viewType.
	 */
	private EditText mEditHeight;
	private TextView mTxtDate;
	private Button mBtnCross,mBtnRight,mBtnLeftArrows,mBtnRightArrows;
	private RefreshListView mListView;
	private BodyAdapter mAdapter;
	/**
	 * cursor is the paging offset taken from the last response's next_cursor, count is the page
	 * size of 50, and type is the list filter code.
	 */
	private int cursor = 0, count = 50, type = 0;
	/**
	 * These codes use the same numbers as the list filter, so height is 1 in both.
	 */
	private final int TYPE_HEIGHT =1,TYPE_WEIGHT =2,TYPE_HEAD =3;
	/**
	 * Measurement the add panel is editing; it picks the range check and the small title restored
	 * by the back arrow.
	 */
	private int viewType;
	/**
	 * Measurement code sent to addBodyTypeBean; set together with viewType whenever an option
	 * opens the panel.
	 */
	private int mDateType;
	
	/**
	 * A single instance handles every list request: first load, filter change, load more, refresh
	 * and reload after an add.
	 */
	private BodyListTag mBodyListTag;
	/**
	 * Shown again by filter changes and submit; AddDataTag swaps in a new dialog, so later calls
	 * reach that one.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Item picked by the last long press; read by the confirm button and removed by DelDataTag on
	 * success.
	 */
	private BodyTypeBean mDelBean;
	private int mPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_height_weight_head);
		initView();
		
		// The two true flags make the dialog indeterminate and cancelable; BodyListTag dismisses
		// it on reply or error.
		mProgressDialog = ProgressDialog.show(this, null, getString(R.string.loading_data),
				true, true);
		mBodyListTag = new BodyListTag();
		// First load: cursor 0, 50 rows, type 0, so the first page of every measurement.
		Network.getInstance().requestBodyRecordList(cursor, count, type, mBodyListTag);
	}

	/**
	 * Looks up views, wires click and list listeners, attaches the range-colouring watcher and
	 * sets the date wheel's limits and start date.
	 */
	private void initView() {
		mTxtTitle = (TextView) findViewById(R.id.txtTitle);
		
		findViewById(R.id.btnBack).setOnClickListener(this);
		
		/*** 标题上带箭头的选项布局 ***/
		mImgArrow = (ImageView) findViewById(R.id.imgArrow);
		mImgArrow.setOnClickListener(this);
		mLayerMenu = findViewById(R.id.layerMenu);
		mLayerMenu.setOnClickListener(this);

		//标题中的菜单选项
		mTxtAll =  (TextView) findViewById(R.id.txtAll);
		mTxtAll.setOnClickListener(this);
		
		mTxtHeight =  (TextView) findViewById(R.id.txtHeight);
		mTxtHeight.setOnClickListener(this);
		
		mTxtWeight = (TextView) findViewById(R.id.txtWeight);
		mTxtWeight.setOnClickListener(this);
		
		mTxtHead = (TextView) findViewById(R.id.txtHead);
		mTxtHead.setOnClickListener(this);
		
		
		mListView = (RefreshListView) findViewById(R.id.listView);
		
		/***  布局中的大选项：身高，体重，头围***/
		mLayerHeight = findViewById(R.id.layerHeight);
		mLayerHeight.setOnClickListener(this);
		mLayerWeight = findViewById(R.id.layerWeight);
		mLayerWeight.setOnClickListener(this);
		mLayerHead = findViewById(R.id.layerHead);
		mLayerHead.setOnClickListener(this);
		
		mAdapter = new BodyAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setonRefreshListener(this);
		// Clicks on the list's more control come to onClick, where the iask_root_loadmore case
		// requests the next page.
		mListView.setMoreClick(this);
		mListView.setOnItemLongClickListener(this);
		
		
		/*******编辑页面布局输入框**************************************************************/
		
		mLayerAddPage = findViewById(R.id.layerAddPage);
		
		mTxtLaberValue = (TextView) findViewById(R.id.txtLaberValue);
		mEditHeight = (EditText) findViewById(R.id.editHeight);
		// Recolours the input while typing: red when outside the range for viewType, gray when
		// inside; head has no range, so its colour is left as is.
		mEditHeight.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mark values outside the allowed range in red
				if(!TextUtils.isEmpty(s.toString().trim())){
					// Text that Float.valueOf cannot parse, such as a lone ".", is skipped like
					// empty or blank text.
					float heightValue;
					try {
						heightValue = Float.valueOf(s.toString());
					} catch (NumberFormatException e) {
						return;
					}
					// Example: height 15 turns red and 95 turns gray; weight 2.5 turns red.
					if(viewType == TYPE_HEIGHT){
						if(heightValue < 20 || heightValue > 180){
							mEditHeight.setTextColor(getResources().getColor(R.color.pure_red));
						}else{
							mEditHeight.setTextColor(getResources().getColor(R.color.gray));
						}
					}else if(viewType == TYPE_WEIGHT){
						if(heightValue < 3 || heightValue > 100){
							mEditHeight.setTextColor(getResources().getColor(R.color.pure_red));
						}else{
							mEditHeight.setTextColor(getResources().getColor(R.color.gray));
						}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mTxtUnit = (TextView) findViewById(R.id.txtUnit);
		mTxtDate = (TextView) findViewById(R.id.txtDate);
		
		mLayerWheel = findViewById(R.id.layerWheel);
		mDateWheel = (DatePickerWheel) findViewById(R.id.datePickerWheel);
		
		mBtnCross = (Button) findViewById(R.id.btnCross);
		mBtnCross.setOnClickListener(this);
		mBtnLeftArrows = (Button) findViewById(R.id.btnLeftArrows);
		mBtnLeftArrows.setOnClickListener(this);
		mBtnRightArrows = (Button) findViewById(R.id.btnRightArrows);
		mBtnRightArrows.setOnClickListener(this);
		mBtnRight = (Button) findViewById(R.id.btnRight);
		mBtnRight.setOnClickListener(this);
		
		
		mTxtSmallTitle = (TextView)findViewById(R.id.txtSmallTitle);

		Calendar caMinDate = Calendar.getInstance();
		// Calendar months start at 0, so this is 1 January 2010; the hour fields keep the current
		// time of day.
		caMinDate.set(2010, 0, 1);
		mDateWheel.setMinDate(caMinDate.getTimeInMillis());
		mDateWheel.setMaxDate(new Date().getTime());
		
		mInitCalendar = Calendar.getInstance();
		// record_time starts at today, the wheel's first date; DateChangedListener moves it.
		mDateWheel.init(mInitCalendar.get(Calendar.YEAR), mInitCalendar.get(Calendar.MONTH), mInitCalendar.get(Calendar.DATE), new DateChangedListener());
		record_time = mInitCalendar.getTimeInMillis() / 1000;
		
	}

	/**
	 * Dispatches on view id: back, load more, the add panel's steps and buttons, the filter menu
	 * and its four entries.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.btnBack:
			finish();
			break;
		case  R.id.iask_root_loadmore:
			// Uses the cursor advanced by the previous BodyListTag reply and the current filter.
			Network.getInstance().requestBodyRecordList(cursor, count, type, mBodyListTag);
			break;
		// Closes the add panel without sending, and unlocks the three options and the list.
		case R.id.btnCross:
			hideKeyBoard();
			activeAddView();
			mLayerAddPage.setVisibility(View.GONE);
			mListView.setEnabled(true);
			break;
		case R.id.btnRight:
			// btnRight only becomes visible after the btnRightArrows step accepts the value; the
			// reply goes to AddDataTag with mDateType and record_time.
			float heightValue = Float.valueOf(mEditHeight.getText().toString());
			mProgressDialog.show();
			Network.getInstance().addBodyTypeBean(mDateType, heightValue, record_time, new AddDataTag());
			// The options unlock at once; retryAddView hides the panel only when the add reply
			// arrives.
			activeAddView();
			break;
		case R.id.imgArrow:
			// Toggles the filter menu; while it is open the three add options are not clickable.
			if (mLayerMenu.getVisibility() == View.VISIBLE) {
				mImgArrow.setImageResource(R.drawable.title_downarrow);
				mLayerMenu.setVisibility(View.GONE);
				activeAddView();
			} else {
				mImgArrow.setImageResource(R.drawable.title_uparrow);
				mLayerMenu.setVisibility(View.VISIBLE);
				antiActiveAddView();
			}
			break;
		case  R.id.txtAll:
			// Acts only while the menu is open and the filter differs. Example: with type 2,
			// tapping it sets type 0 and cursor 0, clears the adapter and requests the first page.
			if (mLayerMenu.getVisibility() == View.VISIBLE && type != 0) {
				mImgArrow.setImageResource(R.drawable.title_downarrow);
				mLayerMenu.setVisibility(View.GONE);
				activeAddView();
				
				mTxtTitle.setText("身高体重头围");
				cursor = 0;
				type = 0;
				mProgressDialog.show();
				mAdapter.cleanData();
				Network.getInstance().requestBodyRecordList(cursor, count, type, mBodyListTag);
			}
			break;
		// Each large option opens the add panel for one measurement: clears the input and date
		// text, locks the list and options, shows the keyboard and sets codes, labels and unit.
		case  R.id.layerHeight://身高
			viewType = TYPE_HEIGHT;
			   mEditHeight.setText(null);
			   // Only the text is cleared; record_time keeps the last wheel date, or today's if
			   // the wheel was never moved.
			   mTxtDate.setText(null);
			   mListView.setEnabled(false);
			   antiActiveAddView();
			   showKeyboard();
			   mDateType = TYPE_HEIGHT;
			   mTxtSmallTitle.setText(R.string.fittool_height);
			   mTxtLaberValue.setText(R.string.baby_height);
			   mTxtUnit.setText("cm");
			  break;
		case  R.id.layerWeight://体重
			   viewType = TYPE_WEIGHT;
			   mEditHeight.setText(null);
			   mTxtDate.setText(null);
			   mListView.setEnabled(false);
			   antiActiveAddView();
			   showKeyboard();
			   mDateType = TYPE_WEIGHT;
			   mTxtSmallTitle.setText(R.string.fittool_weight);
			   mTxtLaberValue.setText(R.string.baby_weight);
			   mTxtUnit.setText("kg");
			break;
		case  R.id.layerHead://头围
			   viewType = TYPE_HEAD;
			   mEditHeight.setText(null);
			   mTxtDate.setText(null);
			   mListView.setEnabled(false);
			   antiActiveAddView();
			   showKeyboard();
			   mDateType = TYPE_HEAD;
			   mTxtSmallTitle.setText(R.string.fittool_head);
			   mTxtLaberValue.setText(R.string.baby_head);
			   mTxtUnit.setText("cm");
			break;
		case  R.id.txtHeight:
			// Same steps as the all entry, for filter 1; entries 2 and 3 below differ only in code
			// and title.
			if (mLayerMenu.getVisibility() == View.VISIBLE && type != 1) {
				mImgArrow.setImageResource(R.drawable.title_downarrow);
				mLayerMenu.setVisibility(View.GONE);
				activeAddView();
				
				mTxtTitle.setText("身高");
				cursor = 0;
				type = 1;
				mProgressDialog.show();
				mAdapter.cleanData();
				Network.getInstance().requestBodyRecordList(cursor, count, type, mBodyListTag);
			}
			break;
		case  R.id.txtWeight:
			if (mLayerMenu.getVisibility() == View.VISIBLE && type != 2) {
				mImgArrow.setImageResource(R.drawable.title_downarrow);
				mLayerMenu.setVisibility(View.GONE);
				activeAddView();
				
				mTxtTitle.setText("体重");
				cursor = 0;
				type = 2;
				mProgressDialog.show();
				mAdapter.cleanData();
				Network.getInstance().requestBodyRecordList(cursor, count, type, mBodyListTag);
			}
			break;
		case  R.id.txtHead:
			if (mLayerMenu.getVisibility() == View.VISIBLE && type != 3) {
				mImgArrow.setImageResource(R.drawable.title_downarrow);
				mLayerMenu.setVisibility(View.GONE);
				activeAddView();
				
				mTxtTitle.setText("头围");
				cursor = 0;
				type = 3;
				mProgressDialog.show();
				mAdapter.cleanData();
				Network.getInstance().requestBodyRecordList(cursor, count, type, mBodyListTag);
			}
			break;
		// Goes back from the date step to the value step, putting back the small title for
		// viewType and reopening the keyboard.
		case R.id.btnLeftArrows:
			
			mLayerWheel.setVisibility(View.GONE);
			mBtnCross.setVisibility(View.VISIBLE);
			mBtnLeftArrows.setVisibility(View.GONE);
			mBtnRightArrows.setVisibility(View.VISIBLE);
			mBtnRight.setVisibility(View.GONE);
			
			if(viewType == TYPE_HEIGHT){
				mTxtSmallTitle.setText(R.string.fittool_height);
			}else if(viewType == TYPE_WEIGHT){
				mTxtSmallTitle.setText(R.string.fittool_weight);
			}else if(viewType == TYPE_HEAD){
				mTxtSmallTitle.setText(R.string.fittool_head);
			}
			
			showKeyboard();
			
			break;
		case R.id.btnRightArrows:
			
			String iviewData = mEditHeight.getText().toString();
			// Empty text and text made of spaces are rejected before Float.valueOf.
			if(TextUtils.isEmpty(iviewData.trim())){
				Toast.makeText(this, "数据不能为空", Toast.LENGTH_LONG).show();
			}else{
				hideKeyBoard();
				// Text with no number in it, such as a lone ".", counts as empty too.
				float value;
				try {
					value = Float.valueOf(iviewData);
				} catch (NumberFormatException e) {
					Toast.makeText(this, "数据不能为空", Toast.LENGTH_LONG).show();
					break;
				}
				// Example: height 200 shows the range toast and stays on the value step; weight 50
				// moves on to the date step; head values always pass.
				if(viewType == TYPE_HEIGHT && (value < 20 || value > 180)){
					Toast.makeText(this, "身高值的范围是20~180cm", Toast.LENGTH_LONG).show();	
				}else if(viewType == TYPE_WEIGHT && (value < 3 || value > 100)){
					Toast.makeText(this, "身高值的范围是3~100kg", Toast.LENGTH_LONG).show();
				}else{
					// Date step: the wheel and submit button show, and the cross and forward arrow
					// hide.
					mLayerWheel.setVisibility(View.VISIBLE);
					mBtnCross.setVisibility(View.GONE);
					mBtnLeftArrows.setVisibility(View.VISIBLE);
					mBtnRightArrows.setVisibility(View.GONE);
					mBtnRight.setVisibility(View.VISIBLE);
					
					mTxtSmallTitle.setText("日期");
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Together with antiActiveAddView, stops the three add options from opening while the menu or
	 * add panel is up.
	 */
	private void activeAddView(){
		mLayerHeight.setClickable(true);
		mLayerWeight.setClickable(true);
		mLayerHead.setClickable(true);
	}
	
	private void antiActiveAddView(){
		mLayerHeight.setClickable(false);
		mLayerWeight.setClickable(false);
		mLayerHead.setClickable(false);
	}
	/**
	 * Returns the add panel to its first step and hides it; called when the add reply arrives,
	 * whatever its result.
	 */
	private void retryAddView(){
		mLayerAddPage.setVisibility(View.GONE);
		mLayerWheel.setVisibility(View.GONE);
		mBtnCross.setVisibility(View.VISIBLE);
		mBtnLeftArrows.setVisibility(View.GONE);
		mBtnRightArrows.setVisibility(View.VISIBLE);
		mBtnRight.setVisibility(View.GONE);
	}
	
	/**
	 * Shows the add panel and makes the input focusable again, since hideKeyBoard clears that,
	 * before asking the input method to show.
	 */
	private void showKeyboard(){
		mLayerAddPage.setVisibility(View.VISIBLE);
		 mEditHeight.setFocusable(true);
		 mEditHeight.setFocusableInTouchMode(true);
		 mEditHeight.requestFocus();
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 imm.showSoftInput(mEditHeight, 0);
	}
	
	private void hideKeyBoard(){
		mEditHeight.setFocusable(false);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditHeight.getWindowToken(), 0);
	}
	
	/**
	 * Pull to refresh always goes back to filter 0 from the first page; BodyListTag clears old
	 * rows because cursor is 0.
	 */
	@Override
	public void onRefresh() {
		cursor = 0;
		type = 0;
		Network.getInstance().requestBodyRecordList(cursor, count, type, mBodyListTag);
	}

	public void onRefreshComplate() {
		mListView.onRefreshComplete();
	}
	
	
	/**
	 * Handles each list page: stores the baby profile, replaces rows on the first page or appends
	 * later ones, then updates paging.
	 */
	private class BodyListTag implements ITag<BodyListBean>{

		@Override
		public void refreshUI(BodyListBean t, DataState ds) {
			mProgressDialog.dismiss();
			// instanceof is false for null, so a null reply takes the failure toast branch.
			if (t instanceof BodyListBean && t != null) {
				BodyListBean body = t;
				
				if(t.getBaby_profile() != null){
					mAdapter.setBaby(t.getBaby_profile());
				}
				
				// Cursor 0 means a first page, so old rows are dropped; later pages are appended.
				if (cursor == 0){
					mAdapter.cleanData();}
				
				mAdapter.addBeans(body.getList());
				mAdapter.notifyDataSetChanged();
				
				// When next_cursor reaches total_number the more button is hidden; otherwise it is
				// shown and the cursor moves forward for the next page.
				if (body.getNext_cursor() == body.getTotal_number()){
					mListView.setMoreButtoIsGon(true);
				}else{
					mListView.setMoreButtoIsGon(false);
					// Example: next_cursor 50 with total_number 120 keeps the more button and sets
					// cursor to 50 for the next load-more.
					cursor = body.getNext_cursor();
				}
			} else {
				Toast.makeText(HeightWeightHeadActivity.this,
						R.string.loaded_data_fail, Toast.LENGTH_SHORT).show();
			}
			// Ends the pull-to-refresh state after any reply; refreshError does not do this.
			onRefreshComplate();
			
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			mProgressDialog.dismiss();
			Toast.makeText(HeightWeightHeadActivity.this,
					R.string.loaded_data_fail, Toast.LENGTH_SHORT).show();
			return true;
		}

		@Override
		public void refreshCancel() {
		}
	};
	
	
	/**
	 * Handles the add reply: resets the panel, then on success reloads the list from the first
	 * page under the current filter.
	 */
	private class AddDataTag implements ITag<StatuResult>{

		@Override
		public void refreshUI(StatuResult t, DataState ds) {
			mProgressDialog.dismiss();
			retryAddView();
			// Success needs result 0 and an empty desc; then the list is reloaded from the first
			// page with the current type.
			if (t != null && t.getResult() == 0 && TextUtils.isEmpty(t.getDesc())) {
				cursor = 0;
				// A new dialog object replaces mProgressDialog, so later show and dismiss calls go
				// to this one.
				mProgressDialog = ProgressDialog.show(HeightWeightHeadActivity.this, null, getString(R.string.loading_data),
						true, true);
				Network.getInstance().requestBodyRecordList(cursor, count, type, mBodyListTag);
			} else {
				Toast.makeText(HeightWeightHeadActivity.this, "添加数据失败", Toast.LENGTH_LONG).show();
			}
			// The list is unlocked after both a success and a failure reply.
			mListView.setEnabled(true);
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			mProgressDialog.dismiss();
			Toast.makeText(HeightWeightHeadActivity.this, "添加数据失败", Toast.LENGTH_LONG).show();
			return true;
		}

		@Override
		public void refreshCancel() {
		}
	};
	
	/**
	 * On result 0 removes mDelBean from the adapter's bean list and redraws, with no reload from
	 * the server.
	 */
	private class DelDataTag implements ITag<StatuResult>{

		@Override
		public void refreshUI(StatuResult t, DataState ds) {
			mProgressDialog.dismiss();
			if (t != null && t.getResult() == 0) {
				mAdapter.getBeans().remove(mDelBean);
				mAdapter.notifyDataSetChanged();
			}else{
				Toast.makeText(HeightWeightHeadActivity.this, "删除数据失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			mProgressDialog.dismiss();
			Toast.makeText(HeightWeightHeadActivity.this, "删除数据失败", Toast.LENGTH_LONG).show();
			return true;
		}

		@Override
		public void refreshCancel() {
		}
	};
	
	
	/**
	 * Shows the chosen date with the month shifted by one, so monthOfYear 4 and day 3 appear as
	 * 5-3 after the year.
	 */
	private class DateChangedListener implements DatePickerWheel.OnDateChangedListener{

		@Override
		public void onDateChanged(DatePickerWheel view, int year, int monthOfYear, int dayOfMonth) {
			mTxtDate.setText(new StringBuilder().append(year).append("-")
					.append((monthOfYear + 1)).append("-").append(dayOfMonth));

			Calendar c = Calendar.getInstance();
			// The calendar keeps the current time of day, so record_time is the chosen day at the
			// present clock time.
			c.set(year, monthOfYear, dayOfMonth);
			c.getTimeInMillis();
			// record time in seconds
			record_time =  c.getTimeInMillis() / 1000;
		}
	}

	private void delData(int resultData){
	}
	
	/**
	 * Builds the delete confirmation for DIALOG_DELETE_DATA; other ids go to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		  case  DIALOG_DELETE_DATA:
			Dialog deleteDataDialog = new AlertDialog.Builder(this)
			  .setMessage("是否删除?")
			  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				  
				
				public void onClick(DialogInterface dialog, int which) {
					
					// Sends the delete for the long-pressed bean's id; DelDataTag handles the
					// reply.
					if(mDelBean != null){
						Network.getInstance().deleteBodyTypeBean(mDelBean.getId(),new DelDataTag());
					}
					
				}
			})
           .setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.cancel();
				}
			}).create();

		return deleteDataDialog;
				
		}
		return super.onCreateDialog(id);
	}
	

	/**
	 * Dialog id shared by showDialog in onItemLongClick and onCreateDialog.
	 */
	private static final int DIALOG_DELETE_DATA = 1;
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// list position is offset by the refresh header
		mDelBean = (BodyTypeBean) mAdapter.getItem(position-1);
		showDialog(DIALOG_DELETE_DATA);
		// Returns false, so the long click is reported as not consumed.
		return false;
	}
}
