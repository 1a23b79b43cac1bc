/*
 * Binds a list of Hot_TopicsBean into rows with the actor's avatar and name, view count, topic
 * title and reply count. Tapping the avatar opens TopicAndResultActivity with the topic and group
 * ids as extras. The handler reads the bean from the avatar's tag, so a recycled row opens the
 * entry it shows now. A BitmapUtils built in the constructor loads the avatars with the default
 * head icon while loading and on failure.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.Hot_TopicsBean;
import com.bradatra.member.kid.circle.TopicAndResultActivity;

import java.util.ArrayList;

/**
 * 热门话题adapter
 */
public class HotTopicAdapter extends BaseAdapter {

	private ArrayList<Hot_TopicsBean> list;
	private Context mContext;

	private BitmapUtils bitmapUtil;

	public HotTopicAdapter(Context context) {
		mContext = context;
		// Created per adapter, and its defaults apply to every avatar display call made here.
		bitmapUtil = new BitmapUtils(context);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);
	}

	/**
	 * Keeps the caller's list reference instead of copying it, and replaces any earlier list.
	 */
	public void setList(ArrayList<Hot_TopicsBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0 - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = RelativeLayout.inflate(mContext, R.layout.hot_topics_item, null);
			holder = new ViewHolder();

			holder.head = (ImageView) convertView.findViewById(R.id.user_head);

			holder.name = (TextView) convertView.findViewById(R.id.name);

			holder.views_count = (TextView) convertView.findViewById(R.id.views_count);
			holder.conent = (TextView) convertView.findViewById(R.id.conent);
			holder.reply_count = (TextView) convertView.findViewById(R.id.reply_count);
			holder.is_digest = (ImageView) convertView.findViewById(R.id.is_digest);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bean needs a non-null actor; otherwise this call throws.
		holder.name.setText(list.get(position).getActor().getDisplay_name());
		if (list.get(position).getActor().getAvatar_url() != null) {
			String url = list.get(position).getActor().getAvatar_url();

			bitmapUtil.display(holder.head, url);
		} else {
			// With no avatar URL, a different drawable, defualt_icon, is set directly without
			// BitmapUtils.
			holder.head.setImageResource(R.drawable.defualt_icon);
		}
		// The bean is tagged onto the avatar and a new listener is attached on every bind, so a
		// click uses the entry the row shows now.
		holder.head.setTag(list.get(position));
		holder.head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Hot_TopicsBean bean = (Hot_TopicsBean) v.getTag();
				Intent intent = new Intent(mContext, TopicAndResultActivity.class);
				// Ids are concatenated into strings, so the started activity gets them as String
				// extras.
				intent.putExtra("topic_id", bean.getTopic_id()+"");
				intent.putExtra("group_id", bean.getGroup_id()+"");
				mContext.startActivity(intent);

			}
		});
		// Concatenation makes a CharSequence, so the count is not taken as a resource id.
		holder.views_count.setText(list.get(position).getViews_count()+"");
		holder.conent.setText(list.get(position).getTopic_title());
		holder.reply_count.setText(list.get(position).getReplies_count());
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView name;
		TextView views_count;
		TextView conent;
		TextView reply_count;
		ImageView is_digest;
		TextView group_name;
	}
}
