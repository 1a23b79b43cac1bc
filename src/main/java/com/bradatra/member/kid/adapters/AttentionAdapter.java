/*
 * Feeds a list view with social feed entries using two row layouts chosen by the entry's verb.
 * Verb 5 gets a topic row with the topic's title, first image, group name and reply count. Any
 * other verb gets an activity row saying the actor joined a group (verb 6) or followed another
 * member. getView picks the type, then either inflates a layout and caches a holder in its tag or
 * reuses a recycled view's holder, and then binds the entry. All images load through one shared
 * BitmapUtils, and tapping the actor's avatar opens PersonCenterActivity for that actor.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.FeedFriendsBean;
import com.bradatra.member.kid.image.ImageOptions;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;

public class AttentionAdapter extends BaseAdapter {
	private final int FIRST_TYPE = 0;
	private final int OTHERS_TYPE = 1;

	private BitmapUtils bitmapUtil;

	private ImageOptions options = null;// 主界面头像配置

	private Activity mContext;
	private ArrayList<FeedFriendsBean> list;
	private String TAG;

	/**
	 * Overwritten on every getView call, so it only reflects the row bound most recently.
	 */
	private int CURRENT_TYPE;// 记录当前item的样式，以便设置不同item的样式

	/**
	 * Both the loading and the failed image are set to the default icon, so an avatar shows a
	 * placeholder until its download finishes and keeps it if the download fails.
	 */
	public AttentionAdapter(Activity context, String TAG) {
		this.mContext = context;
		options = ImageOptionsFactory.getBigPortraitOptions(mContext);
		this.TAG = TAG;
		bitmapUtil = new BitmapUtils(mContext);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
	}

	/**
	 * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the caller
	 * must trigger a refresh after setting or changing it.
	 */
	public void setlist(ArrayList<FeedFriendsBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A list that was never set counts as empty, so the view asks for no rows before setlist
		// is called.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (this.getCount() == 0) {
			return null;
		} else {
			return this.list.get(position - 1);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class FirstItemViewHolder {
		ImageView user_head;// 用户头像
		ImageView topic_picture1, topic_picture2, topic_picture3;

		TextView user_name;
		TextView user_grade;
		TextView user_age;
		TextView user_address;

		TextView user_choose_praise;

		TextView user_content;
		LinearLayout topic_user_pic;

		TextView user_time;
		TextView group_name;
		TextView reply_count;

	}

	class OthersViewHolder {
		ImageView user_head;// 用户头像

		TextView user_name;
		TextView user_grade;
		TextView user_age;
		TextView user_address;

		TextView user_content, other_user_name;

		TextView user_time;

		LinearLayout topic_user_pic;

		ImageView other_user_head, group_head;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Reads the list directly, so it relies on getCount having returned a non-zero count
		// first. Verb 5 maps to type 0 and every other verb, including 6, maps to type 1.
		if (list.get(position).getVerb() == 5) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CURRENT_TYPE = getItemViewType(position);
		if (CURRENT_TYPE == 0) {
			FirstItemViewHolder holderView = null;
			// A fresh view gets a new holder stored in its tag. Because getItemViewType separates
			// the layouts, a recycled convertView should come from the same layout, which the
			// holder cast in each branch depends on.
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext,
						R.layout.message_attention_item_xml, null);
				holderView = new FirstItemViewHolder();
				setFirstView(holderView, convertView);
				convertView.setTag(holderView);
			} else {
				holderView = (FirstItemViewHolder) convertView.getTag();
			}
			setFirstViewData(holderView, list.get(position));
		} else {
			OthersViewHolder holderView = null;
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext,
						R.layout.message_attention_item2_xml, null);
				holderView = new OthersViewHolder();
				setOthersView(holderView, convertView);
				convertView.setTag(holderView);
			} else {
				holderView = (OthersViewHolder) convertView.getTag();
			}
			setOthersViewData(holderView, list.get(position));
		}
		return convertView;
	}

	/** 第一种样式 */
	public void setFirstView(FirstItemViewHolder holder, View convertView) {
		holder.user_head = (ImageView) convertView.findViewById(R.id.user_head);

		holder.topic_picture1 = (ImageView) convertView
				.findViewById(R.id.topic_picture1);
		holder.topic_picture2 = (ImageView) convertView
				.findViewById(R.id.topic_picture2);
		holder.topic_picture3 = (ImageView) convertView
				.findViewById(R.id.topic_picture3);

		holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
		holder.user_grade = (TextView) convertView.findViewById(R.id.grade);
		holder.user_age = (TextView) convertView.findViewById(R.id.user_age);
		holder.user_address = (TextView) convertView
				.findViewById(R.id.user_address);
		holder.user_content = (TextView) convertView
				.findViewById(R.id.user_content);
		holder.topic_user_pic = (LinearLayout) convertView
				.findViewById(R.id.topic_user_pic);
		holder.user_time = (TextView) convertView.findViewById(R.id.user_time);
		holder.group_name = (TextView) convertView
				.findViewById(R.id.group_name);
		holder.reply_count = (TextView) convertView
				.findViewById(R.id.reply_count);

	}

	/**
	 * Binds a topic row. The age label comes from the topic's baby_days, not from the actor's baby
	 * profile as in the other layout.
	 */
	public void setFirstViewData(FirstItemViewHolder holder,
			final FeedFriendsBean bean) {
		// With no avatar metadata, the default icon is set explicitly so a recycled row does not
		// keep the previous row's avatar.
		if (bean.getActor().getAvatar_file_meta() != null) {
			String url = bean.getActor().getAvatar_file_meta()
					.getDownload_urls().getSmal().getUrl();
			bitmapUtil.display(holder.user_head, url);

		} else {
			holder.user_head.setImageResource(R.drawable.defualt_icon);
		}
		// The listener is replaced on every bind so it captures the current bean; otherwise a
		// recycled row would open the actor of whatever row it showed before.
		holder.user_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonCenterActivity.class);
				intent.putExtra("actor_id", bean.getActor().getActor_id());
				mContext.startActivity(intent);
			}
		});
		holder.user_name.setText(bean.getActor().getDisplay_name());
		// The level is concatenated to a String so setText takes a CharSequence; an int would be
		// treated as a resource id.
		holder.user_grade.setText(bean.getActor().getLevel() + "");
		holder.user_age.setText(DateUtil.getDayTip(bean.getExtra_context()
				.getTopic().getExtra_data().getBaby_days()));

		if (bean.getActor().getProfile() != null) {
			holder.user_address.setText(bean.getActor().getProfile()
					.getRegion());
		}

		// Only the first file meta's origin-size URL is loaded, and it goes into the container
		// view itself rather than into one of the topic_picture views.
		if (bean.getExtra_context().getTopic().isHas_image()) {
			holder.topic_user_pic.setVisibility(View.VISIBLE);
			String url = bean.getExtra_context().getTopic().getFile_metas()
					.get(0).getDownload_urls().getOrigin().getUrl();
			bitmapUtil.display(holder.topic_user_pic, url);
		} else {
			holder.topic_user_pic.setVisibility(View.GONE);
		}
		holder.user_content.setText(bean.getExtra_context().getTopic()
				.getTitle());

		holder.user_time.setText(DateUtil
				.gettopicDate(bean.getCreated_time()));

		holder.group_name.setText(bean.getExtra_context().getGroup()
				.getGroup_name());
		// Converted to a String for the same reason as the level, so the count is not looked up as
		// a resource id.
		holder.reply_count.setText(bean.getExtra_context().getTopic()
				.getReply_count()
				+ "");

	}

	/** 第二种样式 */
	public void setOthersView(OthersViewHolder holder, View convertView) {
		holder.user_head = (ImageView) convertView.findViewById(R.id.user_head);

		holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
		holder.user_grade = (TextView) convertView.findViewById(R.id.grade);
		holder.user_age = (TextView) convertView.findViewById(R.id.user_age);
		holder.user_address = (TextView) convertView
				.findViewById(R.id.user_address);
		holder.user_time = (TextView) convertView.findViewById(R.id.user_time);
		holder.user_content = (TextView) convertView
				.findViewById(R.id.user_content);
		holder.other_user_name = (TextView) convertView
				.findViewById(R.id.other_user_name);
		holder.other_user_head = (ImageView) convertView
				.findViewById(R.id.other_user_head);
		holder.group_head = (ImageView) convertView
				.findViewById(R.id.group_head);

	}

	/**
	 * Binds an activity row. The age is computed from the actor's baby-profile birthday up to the
	 * current time.
	 */
	public void setOthersViewData(OthersViewHolder holder,
			final FeedFriendsBean bean) {
		if (bean.getActor().getAvatar_file_meta() != null) {
			String url = bean.getActor().getAvatar_file_meta()
					.getDownload_urls().getSmal().getUrl();
			bitmapUtil.display(holder.user_head, url);
		} else {
			holder.user_head.setImageResource(R.drawable.defualt_icon);
		}
		holder.user_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonCenterActivity.class);
				intent.putExtra("actor_id", bean.getActor().getActor_id());
				mContext.startActivity(intent);
			}
		});
		holder.user_name.setText(bean.getActor().getDisplay_name());
		holder.user_grade.setText(bean.getActor().getLevel() + "");

		if (bean.getActor().getBaby_profile() != null) {
			// The birthday is in seconds and is converted to milliseconds before comparing with
			// the current time. The birthday is a long, so 1,400,000,000 s becomes
			// 1,400,000,000,000 ms without int overflow.
			String strAge = DateUtil.getBabyAge(bean.getActor()
					.getBaby_profile().getBirthday() * 1000L, System
					.currentTimeMillis());
			holder.user_age.setText(strAge);
		}
		if (bean.getActor().getProfile() != null) {
			holder.user_address.setText(bean.getActor().getProfile()
					.getRegion());
		}
		holder.user_time.setText(DateUtil
				.gettopicDate(bean.getCreated_time()));

		// Verb 6 shows the group's name and large icon and hides the friend avatar. Any other verb
		// shows the followed member's name and small avatar and hides the group icon. Both views
		// are toggled each time because the row may be recycled from the other case.
		if (bean.getVerb() == 6) {
			holder.user_content.setText("加入了");
			holder.group_head.setVisibility(View.VISIBLE);
			holder.other_user_head.setVisibility(View.GONE);
			holder.other_user_name.setText(bean.getExtra_context().getGroup()
					.getGroup_name());
			if (bean.getExtra_context().getGroup().getIcon_file_meta() != null) {
				String url = bean.getExtra_context().getGroup()
						.getIcon_file_meta().getDownload_urls().getBig()
						.getUrl();
				bitmapUtil.display(holder.group_head, url);
			} else {
				// Default icon when the group has no icon metadata, so a recycled row does not
				// show a stale image.
				holder.group_head.setImageResource(R.drawable.defualt_icon);
			}
		} else {
			holder.group_head.setVisibility(View.GONE);
			holder.other_user_head.setVisibility(View.VISIBLE);
			holder.user_content.setText("关注了");
			holder.other_user_name.setText(bean.getExtra_context()
					.getFriend_actor().getDisplay_name());
			if (bean.getExtra_context().getFriend_actor()
					.getAvatar_file_meta() != null) {
				String url = bean.getExtra_context().getFriend_actor()
						.getAvatar_file_meta().getDownload_urls().getSmal()
						.getUrl();
				bitmapUtil.display(holder.other_user_head, url);
			} else {
				// Same fallback for a followed member with no avatar metadata.
				holder.other_user_head.setImageResource(R.drawable.defualt_icon);
			}
		}
	}

}
