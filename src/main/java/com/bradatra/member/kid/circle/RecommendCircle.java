/*
 * Shows a paged list of recommended circles and lets the user join or leave each one. inint
 * fetches a page from KidConfig.GET_ALL_GROUPS with the current cursor, and getgroupTag appends
 * the result to groupbeanlist, which AllCircleAdapter renders. Each row's button calls joinGroup
 * or deltGroup, whose tags write "true" or "false" for that group id into CircleStatePrefs and
 * redraw the list. The prefs, cleared in onCreate, and leftGroups together decide the state each
 * row shows, so that state comes only from this screen's loads and actions.
 */
package com.bradatra.member.kid.circle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.GroupsBean;
import com.bradatra.member.kid.beans.Listinfobean;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.prefs.CircleStatePrefs;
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

public class RecommendCircle extends BaseScreen {
	/**
	 * TAG doubles as the ImageLoader key used in onResume, onPause and each row's image load.
	 */
	private String TAG = "RecommendCircle";
	private RefreshListView allcicle_list = null;
	private ArrayList<Listinfobean> groupbeanlist;
	private AllCircleAdapter adapter;
	private CircleStatePrefs circleState;
	/**
	 * Ids of groups left while this screen is alive; held only in memory, so a newly created
	 * activity starts with none.
	 */
	private ArrayList<String> leftGroups = new ArrayList<String>();
	/**
	 * Paging values sent with each list request: start_id stays 0, cursor moves to the server's
	 * next_cursor, and count asks for pages of 20.
	 */
	private int start_id = 0;
	private int cursor = 0;
	private int count = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The left title button and the text button both close this screen and open HomeActivity.
		setTopTitle("推荐圈子", 0, R.drawable.reg_closebt,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						go(HomeActivity.class);
					}
				}, R.string.hmc_bc, 0, new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
						go(HomeActivity.class);
					}
				}, R.drawable.title_bg, false);
		setContent(R.layout.allcircleactivity_xml);
		circleState = new CircleStatePrefs(mContext);
		// Clearing on each creation means no membership state survives an earlier visit; rows take
		// their state from the server list or from joins and leaves made here.
		circleState.clearData();
		allcicle_list = (RefreshListView) findViewById(R.id.allcicle_list);
		adapter = new AllCircleAdapter();
		// The list's more button fetches the next page with the cursor left by the last successful
		// response.
		allcicle_list.setMoreClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inint();
			}
		});
		inint();
	}

	/**
	 * Sends a GET with start_id, cursor and count; the progress dialog opened here is closed by
	 * getgroupTag on success or error.
	 */
	private void inint() {
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.GET_ALL_GROUPS;
		Map<String, String> map = new HashMap<String, String>();
		map.put("start_id", String.valueOf(start_id));
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map,
				null);
		TaskManager.startHttpRequest(request, new getgroupTag(),
				GroupsBean.class);
	}

	@Override
	protected void onResume() {
		// Registers this screen under TAG with the image loader, the same key rows pass to setUrl
		// and onPause pauses.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}

	class getgroupTag implements ITag {
		@Override
		public void refreshUI(Object t, DataState ds) {
			if (t instanceof GroupsBean) {
				finishProgress();
				GroupsBean bean = (GroupsBean) t;
				// Example: with total_number 45, responses with next_cursor 20 and then 40 keep
				// the more button and move cursor; one with next_cursor 45 hides the button and
				// leaves cursor unchanged.
				if (bean.getNext_cursor() == bean.getTotal_number()) {
					allcicle_list.setMoreButtoIsGon(true);
				} else {
					allcicle_list.setMoreButtoIsGon(false);
					cursor = bean.getNext_cursor();
				}
				// Each fetched page is appended to the adapter list, so a "more" tap extends the
				// rows already shown.
				if (groupbeanlist == null) {
					groupbeanlist = new ArrayList<Listinfobean>();
				}
				if (bean.getList() != null) {
					groupbeanlist.addAll(bean.getList());
				}
				adapter.setList(groupbeanlist);
				adapter.notifyDataSetChanged();
				allcicle_list.setAdapter(adapter);
				Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();
				Log.e("tester", "-------t:" + t.toString());
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// Cursor is only moved on success, so after a failed page the loaded rows stay and a
			// later more tap asks for the same page again.
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}

	class ViewHolder {
		AsyncImageView head;
		TextView groupname;
		TextView notice;
		TextView membernum;
		TextView contentnum;
		Button isinput_but;
	}

	class AllCircleAdapter extends BaseAdapter {
		ArrayList<Listinfobean> list;

		public void setList(ArrayList<Listinfobean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Before the first page arrives the list is null and no rows are shown.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getCount() != 0 ? list.get(position - 1) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext,
						R.layout.allcircle_item, null);
				holder = new ViewHolder();
				holder.head = (AsyncImageView) convertView
						.findViewById(R.id.head);
				holder.notice = (TextView) convertView
						.findViewById(R.id.notice);
				holder.membernum = (TextView) convertView
						.findViewById(R.id.member_num);
				holder.contentnum = (TextView) convertView
						.findViewById(R.id.content_num);
				holder.groupname = (TextView) convertView
						.findViewById(R.id.group_name);
				holder.isinput_but = (Button) convertView
						.findViewById(R.id.isinput_but);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.groupname.setText(list.get(position).getGroup_name());
			holder.membernum.setText(list.get(position).getMember_count() + "");
			holder.contentnum
					.setText(list.get(position).getNew_topics_count() + "");
			holder.notice.setText(list.get(position).getDescription());
			// The icon is loaded from the big download URL in the icon metadata, under TAG with
			// the small portrait options.
			if (list.get(position).getIcon_file_meta() != null) {
				String url = list.get(position).getIcon_file_meta()
						.getDownload_urls().getBig().getUrl();
				holder.head.setUrl(TAG, url,
						ImageOptionsFactory.getSmallPortraitOptions(RecommendCircle.this));
			}
			final Listinfobean bean = list.get(position);
			// Tapping the icon opens CircleInfoActivity with this row's Listinfobean as the "bean"
			// extra.
			holder.head.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CircleInfoActivity.class);
					intent.putExtra("bean", bean);
					RecommendCircle.this.startActivity(intent);
				}
			});
			final int intposition = position;
			// Server membership is copied into prefs unless the user has left that circle here,
			// in which case the stored "false" is kept.
			if (list.get(position).isIs_member()
					&& !leftGroups.contains(list.get(intposition).getGroup_id() + "")) {
				circleState.setCircleState(list.get(intposition).getGroup_id()
						+ "", "true");
				holder.isinput_but
						.setBackgroundResource(R.drawable.isinput_but_true_bg);
			} else {
				holder.isinput_but
						.setBackgroundResource(R.drawable.isinput_but_false_bg);
			}
			holder.isinput_but.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The branch follows the prefs state, which holds the server's membership
					// updated by joins and leaves made here.
					if ("true".equals(circleState.getCircleState(list
							.get(intposition).getGroup_id() + ""))) {
						deltGroup(list.get(intposition).getGroup_id() + "");
					} else {
						joinGroup(list.get(intposition).getGroup_id() + "");
					}
				}
			});
			// The final background follows the prefs value, so a circle joined here shows as
			// joined even if the server list said otherwise; any value other than "true",
			// including none stored, gives the not-member background.
			if ("true".equals(circleState.getCircleState(list
					.get(intposition).getGroup_id()
					+ ""))) {
				holder.isinput_but
						.setBackgroundResource(R.drawable.isinput_but_true_bg);
			} else {
				holder.isinput_but
						.setBackgroundResource(R.drawable.isinput_but_false_bg);
			}
			return convertView;
		}
	}

	/**
	 * Posts an empty body to the member URL with the group id appended; joingroupTag keeps the id
	 * to record the result.
	 */
	public void joinGroup(String group_id) {
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.GET_GROUP_MEMBER;
		HttpParameters bodyParams = new HttpParameters();
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
				pageurl + group_id, bodyParams, null);
		TaskManager.startHttpRequest(request, new joingroupTag(group_id,
				request), ResetPasswordBean.class);
	}

	/**
	 * Uses the same URL as joinGroup but as a delete request; deltgroupTag records the leave.
	 */
	public void deltGroup(String group_id) {
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.GET_GROUP_MEMBER;
		HttpParameters bodyParams = new HttpParameters();
		HttpBaseRequest request = Wxxr.getInstance().deltteRequest(
				pageurl + group_id, bodyParams);
		TaskManager.startHttpRequest(request, new deltgroupTag(group_id,
				request), ResetPasswordBean.class);
	}

	/**
	 * One tag is made per join, carrying the group id for the prefs update and the request for
	 * cancelling.
	 */
	private class joingroupTag implements ITag {
		private String id;
		HttpBaseRequest request;

		public joingroupTag(String group_id, HttpBaseRequest request) {
			this.id = group_id;
			this.request = request;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof ResetPasswordBean) {
				ResetPasswordBean bean = (ResetPasswordBean) t;
				// Only status 0 counts as success; any other status closes the progress without
				// changing prefs or showing a message.
				if (bean.getStatus() == 0) {
					circleState.setCircleState(id, "true");
					Toast.makeText(mContext, "加入成功", Toast.LENGTH_LONG).show();
					adapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			Toast.makeText(mContext, "加入失败", Toast.LENGTH_LONG).show();
			// The progress dialog is closed on a failed join, as on the leave and list-load
			// error paths.
			finishProgress();
			return true;
		}

		@Override
		public void refreshCancel() {
			request.cancel();
		}
	}

	private class deltgroupTag implements ITag {
		private String id;
		HttpBaseRequest request;

		public deltgroupTag(String group_id, HttpBaseRequest request) {
			this.id = group_id;
			this.request = request;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof ResetPasswordBean) {
				ResetPasswordBean bean = (ResetPasswordBean) t;
				if (bean.getStatus() == 0) {
					circleState.setCircleState(id, "false");
					// Listed as left, this row keeps the stored "false" rather than the server's
					// true state until the screen is created again.
					leftGroups.add(id);
					Toast.makeText(mContext, "退出成功", Toast.LENGTH_LONG).show();
					adapter.notifyDataSetChanged();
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
		}

	}

	@Override
	public void onBackPressed() {
		// Back also opens HomeActivity after the normal handling, as the title buttons do.
		super.onBackPressed();
		go(HomeActivity.class);
	}
}
