/*
 * Shows the list of praise records: each row shows the actor's avatar, name, level, age, region
 * and the time of the praise, plus the praised post's group, author and text. setlist supplies the
 * PraiseBean list, and getView reads each bean's actor and post to fill a recycled row. Fields
 * whose source object is null are mostly left untouched. The baby age is the exception and is
 * cleared.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.PraiseBean;
import com.bradatra.member.kid.image.ImageOptions;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.ArrayList;

public class PraisesMeAdapters extends BaseAdapter {
	private Activity mContext;
	private ArrayList<PraiseBean> list;
	/**
	 * Passed unchanged to AsyncImageView.setUrl with every image load.
	 */
	private String TAG;

	public PraisesMeAdapters(Activity mcontext, String TAG) {
		mContext = mcontext;
		this.TAG = TAG;
		options = ImageOptionsFactory.getBigPortraitOptions(mContext);

	}

	public void setlist(ArrayList<PraiseBean> list2) {
		this.list = list2;
	}

	/**
	 * Field initializers run before the constructor body, so this null is overwritten by the
	 * constructor's assignment from ImageOptionsFactory.
	 */
	private ImageOptions options = null;

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (getCount() == 0) {
			return null;
		}
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (null == convertView) {
			convertView = RelativeLayout.inflate(mContext,
					R.layout.praisesmeadapter_item, null);
			holder = new ViewHolder();
			holder.user_head = (AsyncImageView) convertView
					.findViewById(R.id.user_head);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.user_grade = (TextView) convertView.findViewById(R.id.grade);
			holder.user_time = (TextView) convertView
					.findViewById(R.id.user_time);
			holder.user_age = (TextView) convertView
					.findViewById(R.id.user_age);

			holder.user_address = (TextView) convertView
					.findViewById(R.id.user_address);

			holder.group_name = (TextView) convertView
					.findViewById(R.id.group_name);

			holder.reply_count = (TextView) convertView
					.findViewById(R.id.reply_count);

			holder.topic_reanser_name = (TextView) convertView
					.findViewById(R.id.topic_reanser_name);

			holder.topic_reanser_content = (TextView) convertView
					.findViewById(R.id.topic_reanser_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The small avatar size is used. Without avatar meta the default image is shown.
		if (list.get(position).getActor().getAvatar_file_meta() != null) {
			String url = list.get(position).getActor().getAvatar_file_meta()
					.getDownload_urls().getSmal().getUrl();
			holder.user_head.setUrl(TAG, url, options);
		} else {
			holder.user_head.setUrl(TAG, null, options);
		}

		holder.user_name.setText(list.get(position).getActor()
				.getDisplay_name());// 设置名字
		// Concatenating with "" turns the level into a String, so the CharSequence overload of
		// setText is called instead of one that takes a resource id.
		holder.user_grade.setText(list.get(position).getActor().getLevel()
				+ "");
		holder.user_time.setText(DateUtil.gettopicDate(list.get(position)
				.getCreated_time()));// 设置时间

		if (list.get(position).getActor().getBaby_profile() != null) {
			// The birthday is multiplied by 1000L to turn seconds into the milliseconds of
			// System.currentTimeMillis(); the long literal keeps the product in long arithmetic.
			String strAge = DateUtil.getBabyAge(
					list.get(position).getActor().getBaby_profile()
							.getBirthday() * 1000L,
					System.currentTimeMillis());// 设置年龄
			holder.user_age.setText(strAge);
		} else {
			holder.user_age.setText("");
		}
		// With no profile the region text is not cleared, so a recycled row keeps its earlier
		// value.
		if (list.get(position).getActor().getProfile() != null) {
			holder.user_address.setText(list.get(position).getActor()
					.getProfile().getRegion());
		}

		// Without a post, the group, author name and message views keep whatever they last showed;
		// the group name also needs a non-null group.
		if (list.get(position).getPost() != null) {
			if (list.get(position).getPost().getGroup() != null) {
				holder.group_name.setText(list.get(position).getPost()
						.getGroup().getGroup_name());
			}
			holder.topic_reanser_name.setText(list.get(position).getPost()
					.getPost_actor_display_name());

			holder.topic_reanser_content.setText(list.get(position).getPost()
					.getMessage());
		}

		return convertView;
	}

	class ViewHolder {
		AsyncImageView user_head;
		TextView user_name;
		TextView user_grade;
		TextView user_time;
		TextView user_age;
		TextView user_address;
		TextView group_name;
		TextView reply_count;
		TextView topic_reanser_name;
		TextView topic_reanser_content;
		Button user_result;
		Button user_tool_but;

	}

}
