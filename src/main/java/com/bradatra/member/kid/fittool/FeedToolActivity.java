/*
 * Shows a paged list of feeding, diaper and sleep records loaded through Network, filters it by
 * category from a drop-down menu, opens forms for adding records, and deletes a record after a
 * long press and a confirmation. onCreate, each filter choice, refreshList and the more button all
 * send a list request built from the shared fields cursor, count and type. FeedListTag receives
 * every list reply, fills the adapter and moves cursor forward for the next page. Deletion runs
 * from onItemLongClick, which stores mDelBean, to the dialog, then deleteFeedBean, and ends in
 * DelDataTag, which removes that item from the adapter.
 */
package com.bradatra.member.kid.fittool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.http.Network;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.FeedAdapter;
import com.bradatra.member.kid.beans.BabyProfileBean;
import com.bradatra.member.kid.beans.FeedListBean;
import com.bradatra.member.kid.beans.Nursing;
import com.bradatra.member.kid.beans.StatuResult;
import com.bradatra.member.kid.util.CalendarUtil;
import com.bradatra.member.kid.widget.RefreshListView;

import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;

public class FeedToolActivity extends BaseActivity implements View.OnClickListener, 
							RefreshListView.OnRefreshListener, OnRefreshListListener, AdapterView.OnItemLongClickListener{
	
	private static final String TAG = FeedToolActivity.class.getSimpleName();

	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	private final static int DIALOG_DELETE_DATA = 1;

	/**
	 * Offset of the next page to request; set back to 0 whenever the list reloads from the top,
	 * and taken from the reply's next cursor while pages remain.
	 */
	private int cursor = 0;
	/**
	 * Page size sent with every list request.
	 */
	private int count = 20;
	/**
	 * Category code sent with each request; the menu handlers use 0 for all, 1 for diaper, 2 for
	 * sleep, 3 for feeder and 4 for breast milk.
	 */
	private int type = 0;
	
	private TextView mTxtTitle;
	private ImageView mImgArrow;
	private View mLayerMenu;
	private TextView mTxtAll;
	private TextView mTxtBreast;
	private TextView mTxtFeeder;
	private TextView mTxtDiaper;
	private TextView mTxtSleep;
	
	private TextView mTxtSmallTitle;
	private TextView mTxtDate;
	
	private RefreshListView mListView;
	
	private ViewGroup mLayerAddPage;
	private RelativeLayout mLayerWheel;
	private View mLayerBreast;
	private View mLayerFeeder;
	private View mLayerDiaper;
	private View mLayerSleep;
	
	private ProgressDialog mProgressDialog;
	
	private FeedAdapter mAdapter;
	private FeedListTag mListTag;
	
	private CalendarUtil mCalendarUtil;
	
	/**
	 * Item chosen by the last long press; the delete dialog sends its id, and DelDataTag removes
	 * this same object from the adapter.
	 */
	private Nursing mDelBean ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feed_tool);
		
		initView();
		
		// Indeterminate and cancelable; the FeedListTag callbacks dismiss it on success, error or
		// cancel.
		mProgressDialog = ProgressDialog.show(this, null, 
				getString(R.string.loading_data), true, true);
		
		mListTag = new FeedListTag();
		// First load: cursor 0, count 20, type 0.
		Network.getInstance().requestFeedRecordList(cursor, count, type, mListTag);
		
		mCalendarUtil = new CalendarUtil();
	}

	private void initView() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		
		mTxtTitle = (TextView) findViewById(R.id.txtTitle);
		mImgArrow = (ImageView) findViewById(R.id.imgArrow);
		mImgArrow.setOnClickListener(this);
		findViewById(R.id.imgReport).setOnClickListener(this);
		
		mLayerMenu = findViewById(R.id.layerMenu);
		mLayerMenu.setOnClickListener(this);
		mTxtAll = (TextView) findViewById(R.id.txtAll);
		mTxtAll.setOnClickListener(this);
		mTxtBreast = (TextView) findViewById(R.id.txtBreast);
		mTxtBreast.setOnClickListener(this);
		mTxtFeeder = (TextView) findViewById(R.id.txtFeeder);
		mTxtFeeder.setOnClickListener(this);
		mTxtDiaper = (TextView) findViewById(R.id.txtDiaper);
		mTxtDiaper.setOnClickListener(this);
		mTxtSleep = (TextView) findViewById(R.id.txtSleep);
		mTxtSleep.setOnClickListener(this);
		
		mListView = (RefreshListView) findViewById(R.id.listView);
		mAdapter = new FeedAdapter(this);
		mListView.setAdapter(mAdapter);
		// Starts in the same state the list callback sets when no further pages remain.
		mListView.setMoreButtoIsGon(true);
		// The more button fetches the next page from the cursor the last reply left.
		mListView.setMoreClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Network.getInstance().requestFeedRecordList(cursor, count, type, mListTag);
			}
		});
		mListView.setOnItemLongClickListener(this);
		
		// Container the add forms appear in; each add case shows it and disables the list before
		// building its form.
		mLayerAddPage = (ViewGroup) findViewById(R.id.layerAddPage);
		mLayerWheel = (RelativeLayout) findViewById(R.id.layerWheel);
		mLayerBreast = findViewById(R.id.layerBreastMilk);
		mLayerBreast.setOnClickListener(this);
		mLayerFeeder = findViewById(R.id.layerFeeder);
		mLayerFeeder.setOnClickListener(this);
		mLayerDiaper = findViewById(R.id.layerChangeDiaper);
		mLayerDiaper.setOnClickListener(this);
		mLayerSleep = findViewById(R.id.layerSleep);
		mLayerSleep.setOnClickListener(this);
	}
	
	/**
	 * Turns the four add buttons back on whenever the filter menu closes.
	 */
	private void activeAddView() {
		mLayerBreast.setClickable(true);
		mLayerFeeder.setClickable(true);
		mLayerDiaper.setClickable(true);
		mLayerSleep.setClickable(true);
	}
	
	/**
	 * Turns the add buttons off while the filter menu is open.
	 */
	private void antiActiveAddView() {
		mLayerBreast.setClickable(false);
		mLayerFeeder.setClickable(false);
		mLayerDiaper.setClickable(false);
		mLayerSleep.setClickable(false);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnBack:
			finish();
			break;
			
		// Each filter case acts only while the menu is open and returns without reloading if that
		// type is already shown; otherwise it closes the menu, resets cursor to 0, clears the
		// adapter and requests the first page of the new type.
		case R.id.txtSleep:
			if(mLayerMenu.getVisibility() == View.VISIBLE) {
				if(type != 2) {
					mImgArrow.setImageResource(R.drawable.title_downarrow);
					mLayerMenu.setVisibility(View.GONE);
					activeAddView();
					mTxtTitle.setText("睡眠");
					cursor = 0;
					type = 2;
					mProgressDialog.show();
					mAdapter.cleanData();
					Network.getInstance().requestFeedRecordList(cursor, count, type, mListTag);
				}else {
					return;
				}
			}
			break;
			
		case R.id.txtFeeder:
			if(mLayerMenu.getVisibility() == View.VISIBLE) {
				if(type != 3) {
					mImgArrow.setImageResource(R.drawable.title_downarrow);
					mLayerMenu.setVisibility(View.GONE);
					activeAddView();
					mTxtTitle.setText("奶瓶");
					cursor = 0;
					type = 3;
					mProgressDialog.show();
					mAdapter.cleanData();
					Network.getInstance().requestFeedRecordList(cursor, count, type, mListTag);
				}else {
					return;
				}
			}
			break;
			
		// Toggles the filter menu and flips the arrow icon, with the add buttons disabled for as
		// long as the menu stays open.
		case R.id.imgArrow:
			if(mLayerMenu.getVisibility() == View.VISIBLE) {
				mImgArrow.setImageResource(R.drawable.title_downarrow);
				mLayerMenu.setVisibility(View.GONE);
				activeAddView();
			}else {
				mImgArrow.setImageResource(R.drawable.title_uparrow);
				mLayerMenu.setVisibility(View.VISIBLE);
				antiActiveAddView();
			}
			break;
		
		case R.id.imgReport:{
			Intent intent = new Intent(this, FeedReportActivity.class);
			startActivity(intent);
		}
			break;
		
		case R.id.layerBreastMilk:
			mLayerAddPage.setVisibility(View.VISIBLE);
			mListView.setEnabled(false);
			new AddBreastFeeding(this, mLayerAddPage, mListView);
			break;
		
		case R.id.layerFeeder:
			mLayerAddPage.setVisibility(View.VISIBLE);
			mListView.setEnabled(false);
			new AddFeeding(this, mLayerAddPage, mListView);
			break;
		
		case R.id.layerChangeDiaper:
			mLayerAddPage.setVisibility(View.VISIBLE);
			mListView.setEnabled(false);
			new AddNappy(this, mLayerAddPage, mListView);
			break;
			
		case R.id.layerSleep:
			mLayerAddPage.setVisibility(View.VISIBLE);
			mListView.setEnabled(false);
			new AddSleeping(this, mLayerAddPage, mListView);
			break;
			
		case R.id.txtAll:
			if(mLayerMenu.getVisibility() == View.VISIBLE) {
				if(type != 0) {
					mImgArrow.setImageResource(R.drawable.title_downarrow);
					mLayerMenu.setVisibility(View.GONE);
					activeAddView();
					mTxtTitle.setText("喂养记录");
					cursor = 0;
					type = 0;
					mProgressDialog.show();
					mAdapter.cleanData();
					Network.getInstance().requestFeedRecordList(cursor, count, type, mListTag);
				}else {
					return;
				}
			}
			break;
			
		case R.id.txtBreast:
			if(mLayerMenu.getVisibility() == View.VISIBLE) {
				if(type != 4) {
					mImgArrow.setImageResource(R.drawable.title_downarrow);
					mLayerMenu.setVisibility(View.GONE);
					activeAddView();
					mTxtTitle.setText("母乳");
					cursor = 0;
					type = 4;
					mProgressDialog.show();
					mAdapter.cleanData();
					Network.getInstance().requestFeedRecordList(cursor, count, type, mListTag);
				}else {
					return;
				}
			}
			break;
			
		case R.id.txtDiaper:
			if(mLayerMenu.getVisibility() == View.VISIBLE) {
				if(type != 1) {
					mImgArrow.setImageResource(R.drawable.title_downarrow);
					mLayerMenu.setVisibility(View.GONE);
					activeAddView();
					mTxtTitle.setText("换尿布");
					cursor = 0;
					type = 1;
					mProgressDialog.show();
					mAdapter.cleanData();
					Network.getInstance().requestFeedRecordList(cursor, count, type, mListTag);
				}else {
					return;
				}
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		mListView.onRefreshComplete();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog alertDialog = null;

		switch (id) {
		case DIALOG_DELETE_DATA:
			alertDialog = new AlertDialog.Builder(this).setMessage("是否删除?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(mDelBean != null) {
								// The delete result goes to a new DelDataTag.
								Network.getInstance().deleteFeedBean(mDelBean.getId(), new DelDataTag());
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).create();
			break;
		default:
			alertDialog = super.onCreateDialog(id);
			break;
		}
		return alertDialog;
	}
	
	@Override
	public void refreshList() {
		mProgressDialog = ProgressDialog.show(this, null, 
				getString(R.string.loading_data), true, true);
		
		cursor = 0;
		Network.getInstance().requestFeedRecordList(cursor, count, type, mListTag);
		
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The adapter index is one less than the list position, so position 1 maps to item 0.
		mDelBean = mAdapter.getItem(position-1);
		showDialog(DIALOG_DELETE_DATA);
		return false;
	}
	
	/**
	 * Handles every list reply, whether it comes from the first load, a filter change, a refresh
	 * or the more button.
	 */
	private class FeedListTag implements ITag<FeedListBean> {

		@Override
		public void refreshUI(FeedListBean t, DataState ds) {
			
			// Dismissed before any checks so the dialog closes whatever the reply holds.
			mProgressDialog.dismiss();
			
			if(t != null) {
				// A missing profile is replaced by an empty bean, so the adapter always receives a
				// profile.
				if(t.getBaby_profile() != null) {
					mAdapter.setBaby(t.getBaby_profile());
				}else {
					mAdapter.setBaby(new BabyProfileBean());
				}
				List<Nursing> beans = t.getList();
				// The first page replaces the shown list; a later page is appended to it.
				if (cursor == 0) {
					mAdapter.cleanData();
				}
				mAdapter.addBeans(beans);
				mAdapter.notifyDataSetChanged();
				
				// No more pages remain when the next cursor equals the total. With 45 records and
				// pages of 20, replies carry 20, 40 and then 45; cursor becomes 20 and then 40,
				// and the third reply hides the more button and leaves cursor at 40.
				if(t.getNextCursor() == t.getTotalNumber()) {
					mListView.setMoreButtoIsGon(true);
				}else {
					mListView.setMoreButtoIsGon(false);
					cursor = t.getNextCursor();
				}
			}else {
				Toast.makeText(FeedToolActivity.this, R.string.loaded_data_fail,
						Toast.LENGTH_SHORT)
					.show();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			
			// Shows its own failure toast before returning true.
			mProgressDialog.dismiss();
			
			Toast.makeText(FeedToolActivity.this, R.string.loaded_data_fail,
					Toast.LENGTH_SHORT)
				.show();
			return true;
		}

		@Override
		public void refreshCancel() {
			mProgressDialog.dismiss();
		}
		
	}
	
	/**
	 * On result 0, reloads the first page of the current type with a fresh progress dialog; any
	 * other result, or a null reply, shows an add-failed toast.
	 */
	private class AddFeedTag implements ITag<StatuResult> {

		@Override
		public void refreshUI(StatuResult t, DataState ds) {
			if(t != null && t.getResult()== 0) {
				mProgressDialog = ProgressDialog.show(FeedToolActivity.this, null,
						getString(R.string.loading_data), true, true);
				cursor = 0;
				Network.getInstance().requestFeedRecordList(cursor, count, type, mListTag);
			}else {
				Toast.makeText(FeedToolActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			
			// A null or empty error message gets a generic add-failed toast and returns false; a
			// non-empty message returns true and shows no toast.
			if(parseError.getErrMsg() == null || TextUtils.equals(parseError.getErrMsg(), "")) {
				Toast.makeText(FeedToolActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
				return false;
			}
			return true;
		}

		@Override
		public void refreshCancel() {
		}
		
	}
	
	/**
	 * On result 0, removes mDelBean from the adapter's list in place; there is no refetch, and
	 * cursor is not changed.
	 */
	private class DelDataTag implements ITag<StatuResult> {
		
		@Override
		public void refreshUI(StatuResult t, DataState ds) {
			
			mProgressDialog.dismiss();
			
			if(t != null && t.getResult() == 0) {
				// Removal goes by object, so it relies on mDelBean still being the instance the
				// adapter holds.
				mAdapter.getBeans().remove(mDelBean);
				mAdapter.notifyDataSetChanged();
			}else {
				Toast.makeText(FeedToolActivity.this, "删除数据失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// A request error shows the same failure toast as a non-zero result.
			mProgressDialog.dismiss();
			Toast.makeText(FeedToolActivity.this, "删除数据失败", Toast.LENGTH_LONG).show();
			
			return true;
		}

		@Override
		public void refreshCancel() {
		}
		
	}
	
}
