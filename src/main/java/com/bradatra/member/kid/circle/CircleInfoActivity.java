/*
 * Shows one circle's details: its name, description, member count, creator, and a grid of member
 * avatars. onCreate reads "group_id" from the intent and sets up BitmapUtils with a default image.
 * It then calls inint, which binds the views and starts the member request, and then getGroupData
 * starts the group-info request. Both requests run through TaskManager. Their results come back to
 * getGroupDataTag, which fills the header views, and getGroupMemberTag, which fills the shared
 * MemberAdapter. Tapping any grid cell opens MemberListActivity for the same group.
 */
package com.bradatra.member.kid.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.Listinfobean;
import com.bradatra.member.kid.beans.Memberbean;
import com.bradatra.member.kid.beans.Memberlistbean;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.widget.AsyncImageView;
import com.bradatra.member.views.MyGridView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 圈子详细信息activity
 */
public class CircleInfoActivity extends BaseScreen {
	/**
	 * Read from the intent in onCreate before inint runs, because both network requests and the
	 * grid click handler use it.
	 */
	private String group_id;
	private ImageView head;
	private TextView group_name;
	private TextView group_creat_time;
	private TextView group_admin;
	private TextView group_notice;
	private TextView membernum;
	private MyGridView member_gridview;
	/**
	 * Never assigned in this class; the creator shown comes straight from the Listinfobean in
	 * setadmin.
	 */
	private Memberbean adminbean;
	private BitmapUtils bitmapUtil;
	private MemberAdapter adapter;
	private ArrayList<UserActorBean> memberlist;
	/**
	 * Key handed to ImageLoader in onResume and onPause to identify this screen.
	 */
	private final String TAG = "CircleInfoActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("圈子介绍", 0, R.drawable.back_bg,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				}, 0, 0, null, R.drawable.title_bg, false);
		group_id = getIntent().getStringExtra("group_id");
		setContent(R.layout.circleinfoactivity_xml);
		// Created before any response can arrive, since MemberAdapter.getView and setadmin both
		// load avatars through it; loading and failed loads both show defualt_icon.
		bitmapUtil = new BitmapUtils(this);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
		// Has to follow setContent, because inint looks up views in that layout.
		inint();
		getGroupData(group_id);

	}

	public void inint() {
		adapter = new MemberAdapter();
		head = (AsyncImageView) findViewById(R.id.head);
		group_name = (TextView) findViewById(R.id.group_name);
		group_creat_time = (TextView) findViewById(R.id.group_creat_time);
		group_admin = (TextView) findViewById(R.id.group_admin);
		group_notice = (TextView) findViewById(R.id.group_notice);
		membernum = (TextView) findViewById(R.id.membernum);
		member_gridview = (MyGridView) findViewById(R.id.member_gridview);
		// Starts the member request before getGroupData starts the group-info request, so the two
		// responses may arrive in either order.
		getGroupMemberData(group_id);
		member_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(CircleInfoActivity.this,
						MemberListActivity.class);
				// Passed under the key "groupid", which is the key MemberListActivity reads, not
				// "group_id".
				intent.putExtra("groupid", group_id);
				CircleInfoActivity.this.startActivity(intent);

			}
		});



	}

	// 获取圈子详细信息
	public void getGroupData(String groupid) {
		showProgress("正在加载请稍等...");
		// The group id is appended directly to the path, and the empty map sends no extra
		// parameters.
		String pageurl =KidConfig.GET_TOPICS_ANDPOSTS + groupid;
		Map<String, String> map = new HashMap<String, String>();
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map,
				null);
		TaskManager.startHttpRequest(request, new getGroupDataTag(),
				Listinfobean.class);
	}



	// 获取圈子成员信息
	public void getGroupMemberData(String groupid) {
		showProgress("正在加载请稍等...");
		String pageurl = KidConfig.GET_GROUP_MEMBER + groupid;
		Map<String, String> map = new HashMap<String, String>();
		// Sends count=5 with the request; MemberListActivity requests the same path without any
		// parameters.
		map.put("count", "5");
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl, map,
				null);
		TaskManager.startHttpRequest(request, new getGroupMemberTag(), Memberlistbean.class);
	}

	/**
	 * Callback for getGroupData; it dismisses the progress indicator on both success and error.
	 */
	class getGroupDataTag implements ITag {

		@Override
		public boolean refreshError(DataParseError arg0) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshUI(Object bean, DataState arg1) {
			finishProgress();
			Toast.makeText(mContext, "Ok", Toast.LENGTH_LONG).show();
			// Results of any other type are ignored, leaving the header views as they were
			// inflated.
			if (bean instanceof Listinfobean) {
				Listinfobean infobean = (Listinfobean) bean;

				setData(infobean);
				// The creator can be null, in which case setadmin hides the admin row.
				setadmin(infobean.getCreated_actor());

			}

		}

		@Override
		public void refreshCancel() {

		}

	}
	public void setData(Listinfobean bean) {
		group_name.setText(bean.getGroup_name());
		group_notice.setText(bean.getDescription());
		// Wraps the count in parentheses, so a count of 12 shows as "(12)".
		membernum.setText("(" + bean.getMember_count() + ")");
	}

	public void setadmin(final UserActorBean bean) {
		// Uses INVISIBLE rather than GONE, so the admin name and avatar keep their space in the
		// layout.
		if (bean == null) {
			group_admin.setVisibility(View.INVISIBLE);
			head.setVisibility(View.INVISIBLE);

		} else {
			// Without avatar metadata, the head keeps its inflated image and gets no click
			// listener, but the display name is still set below.
			if (bean.getAvatar_file_meta() != null) {
				// Follows the chain to the small-size download URL; each link in the chain is
				// dereferenced without a null check.
				String url = bean.getAvatar_file_meta().getDownload_urls()
						.getSmal().getUrl();
				bitmapUtil.display(head, url);
				head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,PersonCenterActivity.class);
						// Opens the creator's profile using the same "actor_id" key that
						// MemberListActivity passes.
						intent.putExtra("actor_id", bean.getActor_id());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
			}
			group_admin.setText(bean.getDisplay_name());
		}
	}

	class getGroupMemberTag implements ITag {

		@Override
		public boolean refreshError(DataParseError arg0) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshUI(Object bean, DataState arg1) {
			finishProgress();
			if (bean instanceof Memberlistbean) {
				finishProgress();
				Memberlistbean listbean = (Memberlistbean) bean;
				// The list is kept in memberlist and also given to the adapter, which then reads
				// it directly.
				memberlist = listbean.getList();
				adapter.setList(memberlist);
				adapter.notifyDataSetChanged();
				// Setting the adapter again on every response rebinds the grid to the newly set
				// list.
				member_gridview.setAdapter(adapter);
			}

		}

		@Override
		public void refreshCancel() {

		}

	}

	/**
	 * Shows only each member's avatar; getItem and getItemId return fixed values, so clicks rely
	 * on nothing but the cell position.
	 */
	class MemberAdapter extends BaseAdapter {
		ArrayList<UserActorBean> list;

		public void setList(ArrayList<UserActorBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list, before any response or from a response without one, shows zero cells.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MemberViewHolder holder;
			// New cells are inflated once and keep a holder in their tag; recycled cells reuse
			// that holder instead of searching the view tree again.
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext,
						R.layout.member_gridview_item_xml, null);
				holder = new MemberViewHolder();
				holder.member_head = (ImageView) convertView
						.findViewById(R.id.member_head);
				convertView.setTag(holder);
			} else {
				holder = (MemberViewHolder) convertView.getTag();
			}
			// A member without avatar metadata gets no display call, so the cell keeps whatever
			// image it already shows.
			if (list.get(position).getAvatar_file_meta() != null) {
				String url = list.get(position).getAvatar_file_meta()
						.getDownload_urls().getSmal().getUrl();
				bitmapUtil.display(holder.member_head, url);
			}

			return convertView;
		}

		class MemberViewHolder {
			ImageView member_head;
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
}
