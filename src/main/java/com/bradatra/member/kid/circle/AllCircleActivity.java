/*
 * Lists all circles page by page and lets a logged-in user join or leave each one. onCreate uses
 * the "from" extra to choose between a standalone page with the bottom menu bar and a sub-screen
 * with a back button. It also clears the stored circle states and calls inint for the first page,
 * and the list's more button calls inint again after getgroupTag has moved the cursor.
 * AllCircleAdapter draws rows from groupbeanlist. Join or leave state lives in CircleStatePrefs
 * plus leftGroups, which the join and leave callbacks update before they refresh the adapter.
 * isloaddate records a successful change so the back path can return RESULT_OK.
 */
package com.bradatra.member.kid.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.GroupsBean;
import com.bradatra.member.kid.beans.Listinfobean;
import com.bradatra.member.kid.beans.ResetPasswordBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.prefs.CircleStatePrefs;
import com.bradatra.member.kid.widget.AsyncImageView;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.member.views.IaskMenuBarView;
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

public class AllCircleActivity extends BaseScreen {
	/**
	 * Simple class name, used as the key for ImageLoader's setCurrentActivity and pause calls.
	 */
	private String TAG = this.getClass().getSimpleName();
	private RefreshListView allcicle_list = null;
	private AllCircleAdapter adapter;
	/**
	 * Group ids the user left on this screen; getView checks it so a stale is_member flag cannot
	 * mark those rows joined again.
	 */
	private ArrayList<String> leftGroups = new ArrayList<String>();
	private IaskMenuBarView iask_menu_bar;
	private ArrayList<Listinfobean> groupbeanlist;
	private BitmapUtils bitmapUtil;
	private CircleStatePrefs circleState;

	private int start_id = 0;
	/**
	 * Offset sent with the next page request; starts at 0 and becomes next_cursor after each reply
	 * that still has pages left.
	 */
	private int cursor = 0;
	private int count = 20;

	/**
	 * True when the screen was opened without a "from" extra; it picks the back behaviour and
	 * which navigation control is visible.
	 */
	private boolean isexite = true;
	/**
	 * Set after a successful join or leave so the back path reports RESULT_OK.
	 */
	private boolean isloaddate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("全部圈子", 0, R.drawable.back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a caller to return to, back leaves for HomeActivity instead of handing a
				// result back.
				if (!isexite) {
					go(HomeActivity.class);
					finish();
				} else {
					if (isloaddate)
						setResult(RESULT_OK);
					finish();
				}
			}
		}, 0, 0, null, R.drawable.title_bg, false);

		setContent(R.layout.allcircleactivity_xml);
		bitmapUtil = new BitmapUtils(this);
		bitmapUtil.configDefaultLoadingImage(R.drawable.circle_default);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.circle_default);
		if (getIntent().getStringExtra("from") != null) {
			isexite = false;
		} else {
			isexite = true;
		}
		iask_menu_bar = (IaskMenuBarView) findViewById(R.id.iask_menu_bar);
		iask_menu_bar.setSelectedID(R.id.bar_mycircle);
		iask_menu_bar.setBaseScreen(this);
		// A sub-screen shows the back button and hides the menu bar; the standalone page does the
		// opposite.
		if (isexite) {
			iask_menu_bar.setVisibility(View.GONE);
			mLeft.setVisibility(View.VISIBLE);
		} else {
			mLeft.setVisibility(View.INVISIBLE);
			iask_menu_bar.setVisibility(View.VISIBLE);
		}
		circleState = new CircleStatePrefs(mContext);
		// Stored states are wiped each time the screen is created, so the joined state is rebuilt
		// from the server's is_member flags as rows are drawn.
		circleState.clearData();
		allcicle_list = (RefreshListView) findViewById(R.id.allcicle_list);
		adapter = new AllCircleAdapter();

		allcicle_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passing true to goGroup opens CircleTopicActivity for the tapped circle.
				Listinfobean bean = (Listinfobean) adapter.getItem(position);
				goGroup(bean, true);

			}
		});
		allcicle_list.setMoreClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses inint, which sends the cursor left by the last reply, so each tap fetches
				// the following page.
				inint();
			}
		});
		inint();
	}

	private void inint() {

		showProgress("正在加载中,请稍等...");
		String pageurl = KidConfig.GET_ALL_GROUPS;
		Map<String, String> map = new HashMap<String, String>();
		// Values go as strings; for example, after a reply with next_cursor 20 and total 45, the
		// next request sends cursor=20 and count=20.
		map.put("start_id", start_id + "");
		map.put("cursor", cursor + "");
		map.put("count", count + "");
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map,
				null);
		TaskManager.startHttpRequest(request, new getgroupTag(),
				GroupsBean.class);

	}

	class getgroupTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			if (t instanceof GroupsBean) {
				// The dialog is closed only when a GroupsBean arrives.
				finishProgress();
				GroupsBean bean = (GroupsBean) t;

				// Equal next_cursor and total_number means nothing is left, so the button is
				// hidden and cursor keeps its value; otherwise cursor moves on for the next inint.
				if (bean.getNext_cursor() == bean.getTotal_number()) {
					allcicle_list.setMoreButtoIsGon(true);
				} else {
					allcicle_list.setMoreButtoIsGon(false);
					cursor = bean.getNext_cursor();
				}
				// Each page is appended to the adapter's list, so all loaded pages are shown.
				if (groupbeanlist == null)
					groupbeanlist = new ArrayList<Listinfobean>();
				groupbeanlist.addAll(bean.getList());
				adapter.setList(groupbeanlist);
				adapter.notifyDataSetChanged();
				// The adapter is attached again after each page, holding the same growing list.
				allcicle_list.setAdapter(adapter);
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {

		}

	}

	@Override
	protected void onResume() {
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();

	}

	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();

	}

	public void joinGroup(String group_id) {
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.GET_GROUP_MEMBER;
		HttpParameters bodyParams = new HttpParameters();
		// Joining is a POST with an empty body to the group member url with the group id appended.
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
				pageurl + group_id, bodyParams, null);
		// The tag keeps the group id so the callback knows which row to update, and it keeps the
		// request so refreshCancel can cancel it.
		TaskManager.startHttpRequest(request, new joingroupTag(group_id,
				request), ResetPasswordBean.class);
	}

	public void deltGroup(String group_id) {
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.GET_GROUP_MEMBER;
		HttpParameters bodyParams = new HttpParameters();
		// Leaving sends a delete request to the same url that joinGroup posts to.
		HttpBaseRequest request = Wxxr.getInstance().deltteRequest(
				pageurl + group_id, bodyParams);
		TaskManager.startHttpRequest(request, new deltgroupTag(group_id,
				request), ResetPasswordBean.class);
	}

	/**
	 * A true value opens the topic screen with the bean and group_id; a false value opens the info
	 * screen with the same extras.
	 */
	public void goGroup(Listinfobean bean, boolean where) {
		Intent intent;
		if (where) {
			intent = new Intent(mContext, CircleTopicActivity.class);
		} else {
			intent = new Intent(mContext, CircleInfoActivity.class);
		}
		intent.putExtra("bean", bean);
		intent.putExtra("group_id", bean.getGroup_id() + "");
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// The result is set before finish(), so the caller gets it; super.onBackPressed then
		// only repeats the finish.
		if (!isexite) {
			go(HomeActivity.class);
			finish();
		} else {
			if (isloaddate)
				setResult(RESULT_OK);
			finish();
		}
		super.onBackPressed();
	}

	class AllCircleAdapter extends BaseAdapter {

		ArrayList<Listinfobean> list;

		public void setList(ArrayList<Listinfobean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// Returns 0 before the first page arrives, when list is still null.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// the list view's header row shifts click positions by one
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

				convertView = View.inflate(mContext, R.layout.allcircle_item,
						null);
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

			// Every row field is read from list at position.
			holder.groupname.setText(list.get(position).getGroup_name());

			holder.membernum.setText(list.get(position).getMember_count() + "");

			holder.contentnum.setText(list.get(position).getTopic_count() + "");

			holder.notice.setText(list.get(position).getDescription());

			// With icon metadata, the origin download url is loaded through bitmapUtil; without
			// it, the circle_default drawable is set directly.
			if (list.get(position).getIcon_file_meta() != null) {
				String url = list.get(position).getIcon_file_meta()
						.getDownload_urls().getOrigin().getUrl();
				bitmapUtil.display(holder.head, url);
			} else {
				holder.head.setDefaultDrawable(getResources().getDrawable(
						R.drawable.circle_default));
			}

			final Listinfobean bean = list.get(position);
			// Tapping the icon opens the info screen with only the group id, unlike a row tap,
			// which opens the topic screen.
			holder.head.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent;
					intent = new Intent(mContext, CircleInfoActivity.class);
					intent.putExtra("group_id", bean.getGroup_id() + "");
					startActivity(intent);
				}
			});

			// The click listener below reads the row through this captured copy of position.
			final int intposition = position;
			// The server's is_member flag seeds the stored state unless the user has left that
			// group on this screen; stored state then marks rows as joined.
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

			holder.isinput_but.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (islogon()) {

						// Which request to send follows the stored state the row shows, so a
						// joined row leaves.
						if ("true".equals(circleState.getCircleState(list.get(intposition).getGroup_id() + ""))) {// 退群
							// Sends the leave request.
							deltGroup(list.get(intposition).getGroup_id() + "");
						} else {// 加群
							// Any stored value other than "true", including none, sends a join
							// request.
							joinGroup(list.get(intposition).getGroup_id() + "");
						}

					}
				}
			});

			// This second check sets the final background from the stored state, so a group joined
			// on this screen shows as joined even when its is_member flag is false.
			if ("true".equals(circleState.getCircleState(list
					.get(intposition).getGroup_id() + ""))) {
				holder.isinput_but
						.setBackgroundResource(R.drawable.isinput_but_true_bg);
			} else {
				holder.isinput_but
						.setBackgroundResource(R.drawable.isinput_but_false_bg);
			}

			return convertView;
		}
	}

	class ViewHolder {

		AsyncImageView head;
		TextView groupname;
		TextView membernum;
		TextView contentnum;
		TextView notice;
		Button isinput_but;

	}

	private class deltgroupTag implements ITag {
		private String id;
		HttpBaseRequest request;

		public deltgroupTag(String group_id, HttpBaseRequest request) {
			id = group_id;
			this.request = request;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof ResetPasswordBean) {
				ResetPasswordBean bean = (ResetPasswordBean) t;

				// Only status 0 changes anything; any other status just closes the dialog without
				// a message.
				if (bean.getStatus() == 0) {
					circleState.setCircleState(id, "false");
					// Adding the id keeps later getView calls from writing "true" back from the
					// row's is_member flag.
					leftGroups.add(id);
					isloaddate = true;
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
			// Cancels the request this tag was created with.
			request.cancel();
		}

	}

	private class joingroupTag implements ITag {
		private String id;
		HttpBaseRequest request;

		public joingroupTag(String group_id, HttpBaseRequest request) {
			id = group_id;
			this.request = request;
		}

		@Override
		public void refreshUI(Object t, DataState ds) {
			finishProgress();
			if (t instanceof ResetPasswordBean) {
				ResetPasswordBean bean = (ResetPasswordBean) t;
				if (bean.getStatus() == 0) {
					isloaddate = true;
					// After the stored state changes, notifyDataSetChanged redraws the row with
					// the joined background through the stored-state check in getView.
					circleState.setCircleState(id, "true");
					Toast.makeText(mContext, "加入成功", Toast.LENGTH_LONG).show();
					adapter.notifyDataSetChanged();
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
		}

	}

}
