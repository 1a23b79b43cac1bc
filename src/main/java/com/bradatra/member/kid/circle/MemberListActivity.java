/*
 * Lists every member of a group, using the "groupid" extra that CircleInfoActivity puts in the
 * intent. inint requests GET_GROUP_MEMBER for that id with no query parameters. getMemberListTag
 * receives the result, hands it to MemberListAdapter and attaches the adapter to the
 * RefreshListView. Each row shows name, region, signature, an age text derived from the birthday,
 * and an avatar. Tapping the avatar opens that member's PersonCenterActivity. The same TAG string
 * is used for every avatar load and for the ImageLoader calls in onResume and onPause.
 */
package com.bradatra.member.kid.circle;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.Memberlistbean;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.image.ImageLoader;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.widget.AsyncImageView;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 圈成员activity
 */
public class MemberListActivity extends BaseScreen {
	/**
	 * Passed to each AsyncImageView.setUrl and to ImageLoader in onResume and onPause, so the
	 * avatar loads are tied to this screen's key.
	 */
	private String TAG = "MemberListActivity";
	private RefreshListView member_list;
	private String groupid = "";
	private MemberListAdapter adapter;
	private ArrayList<UserActorBean> memberlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTopTitle("圈成员", 0, R.drawable.back_bg,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				}, 0, 0, null, R.drawable.title_bg, false);
		groupid = getIntent().getStringExtra("groupid");
		setContent(R.layout.memberlistactivity_xml);
		// Runs after setContent because it looks up member_list in that layout.
		inint(groupid);
	}

	public void inint(String groupid) {
		member_list = (RefreshListView) findViewById(R.id.member_list);
		adapter = new MemberListAdapter();
		showProgress("正在发送请稍等...");
		String pageurl = KidConfig.GET_GROUP_MEMBER + groupid;
		// Unlike CircleInfoActivity, this request sends no count parameter.
		HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(pageurl);
		TaskManager.startHttpRequest(request, new getMemberListTag(),
				Memberlistbean.class);
	}

	class getMemberListTag implements ITag {

		@Override
		public boolean refreshError(DataParseError arg0) {
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshUI(Object obj, DataState arg1) {
			// Other result types are ignored; the progress indicator is dismissed only on this
			// branch or in refreshError.
			if (obj instanceof Memberlistbean) {
				finishProgress();
				Memberlistbean mbean = (Memberlistbean) obj;
				memberlist = mbean.getList();
				adapter.setList(memberlist);
				adapter.notifyDataSetChanged();
				// The adapter is attached only after data arrives, so the list stays empty until
				// then.
				member_list.setAdapter(adapter);
				Toast.makeText(mContext, "成功", Toast.LENGTH_LONG).show();

			}
		}

		@Override
		public void refreshCancel() {
		}
	}

	class MemberListAdapter extends BaseAdapter {
		ArrayList<UserActorBean> list;

		public void setList(ArrayList<UserActorBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext,
						R.layout.circle_member_item, null);
				holder = new ViewHolder();
				holder.head = (AsyncImageView) convertView.findViewById(R.id.head);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.age = (TextView) convertView.findViewById(R.id.age);
				holder.adress = (TextView) convertView.findViewById(R.id.adress);
				holder.signname = (TextView) convertView.findViewById(R.id.signname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Starts out empty so that a row without avatar metadata still passes a URL to setUrl
			// below.
			String url = "";
			// A missing name clears the recycled row's previous text; the same holds for
			// the profile fields and avatar below.
			if (list.get(position).getDisplay_name() != null) {
				holder.name.setText(list.get(position).getDisplay_name() + "");
			} else {
				holder.name.setText("");
			}
			if (list.get(position).getProfile() != null) {
				holder.adress.setText(list.get(position).getProfile()
						.getRegion());
				holder.signname.setText(list.get(position).getProfile()
						.getSignature());
				// The age text comes from DateUtil.getDateDataSting applied to the birthday value.
				holder.age.setText(DateUtil.getDateDataSting(list.get(position)
						.getProfile().getBirthday()));
			} else {
				holder.adress.setText("");
				holder.signname.setText("");
				holder.age.setText("");
			}
			if (list.get(position).getAvatar_file_meta() != null) {
				// Reads the small-size avatar URL; the intermediate getters are not null-checked.
				url = list.get(position).getAvatar_file_meta()
						.getDownload_urls().getSmal().getUrl();
				 holder.head.setUrl(TAG, url,
						 ImageOptionsFactory.getSmallPortraitOptions(MemberListActivity.this));

			} else {
				holder.head.setUrl(TAG, url,
						ImageOptionsFactory.getSmallPortraitOptions(MemberListActivity.this));
			}
			// Captured as final so the click listener opens the member bound at this position;
			// setting the listener again on every bind replaces the one left from a recycled row.
			final UserActorBean bean = list.get(position);
			holder.head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Passes the member id under "actor_id", the same key CircleInfoActivity uses
					// for PersonCenterActivity.
					go(PersonCenterActivity.class, "actor_id", bean.getActor_id());
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds the five row views, looked up once per inflated row and stored in the row's tag.
	 */
	class ViewHolder {
		AsyncImageView head;
		TextView name;
		TextView age;
		TextView adress;
		TextView signname;
	}
	@Override
	protected void onResume() {
		// Registers TAG before the superclass resume, and onPause pauses loads under the same TAG.
		ImageLoader.getInstance().setCurrentActivity(TAG);
		super.onResume();
	}

	@Override
	protected void onPause() {
		ImageLoader.getInstance().pause(TAG);
		super.onPause();
	}
}
