package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.TopicAndPostBean;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one actor's posts page by page: each addTopic appends the next page.
 */
public class PostAdapter extends BaseAdapter {

	private Activity mContext;
	private List<TopicAndPostBean> list = new ArrayList<TopicAndPostBean>();
	private BitmapUtils bitmapUtil;

	public PostAdapter(Activity context) {
		mContext = context;
		bitmapUtil = new BitmapUtils(mContext);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
	}

	public void addTopic(List<TopicAndPostBean> posts) {
		list.addAll(posts);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = RelativeLayout.inflate(mContext, R.layout.myreanswerlistadapter_item, null);
			holder = new ViewHolder();
			holder.user_head = (ImageView) convertView.findViewById(R.id.user_head);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.user_grade = (TextView) convertView.findViewById(R.id.grade);
			holder.user_time = (TextView) convertView.findViewById(R.id.user_time);
			holder.user_age = (TextView) convertView.findViewById(R.id.user_age);
			holder.user_content = (TextView) convertView.findViewById(R.id.user_content);
			holder.user_address = (TextView) convertView.findViewById(R.id.user_address);
			holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
			holder.reply_count = (TextView) convertView.findViewById(R.id.reply_count);
			holder.topic_reanser_name = (TextView) convertView.findViewById(R.id.topic_reanser_name);
			holder.topic_reanser_content = (TextView) convertView.findViewById(R.id.topic_reanser_content);
			holder.reply_count.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TopicAndPostBean bean = list.get(position);
		holder.user_name.setText(bean.getPost_actor_display_name());
		if (bean.getPost_actor() != null) {
			holder.user_grade.setText(bean.getPost_actor().getLevel() + "");
			if (bean.getPost_actor().getAvatar_file_meta() != null) {
				String url = bean.getPost_actor().getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
				bitmapUtil.display(holder.user_head, url);
			} else {
				holder.user_head.setImageResource(R.drawable.defualt_icon);
			}
			holder.user_address.setText(bean.getPost_actor().getProfile() != null
					? bean.getPost_actor().getProfile().getRegion() : "");
		}
		holder.user_time.setText(DateUtil.gettopicDate(bean.getPost_time()));
		holder.user_content.setText(bean.getMessage());
		holder.group_name.setText(bean.getGroup() != null ? bean.getGroup().getGroup_name() : "");
		// A reply shows the post it answers; a topic's first post has none.
		if (bean.getExtra_data() != null) {
			holder.user_age.setText(bean.getExtra_data().getBaby_days() != null
					? DateUtil.getDayTip(bean.getExtra_data().getBaby_days()) : "");
			holder.topic_reanser_name.setText(bean.getExtra_data().getParent_post_actor_name());
			holder.topic_reanser_content.setText(bean.getExtra_data().getParent_post_content());
		} else {
			holder.user_age.setText("");
			holder.topic_reanser_name.setText("");
			holder.topic_reanser_content.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView user_head;
		TextView user_name;
		TextView user_grade;
		TextView user_time;
		TextView user_content;
		TextView user_address;
		TextView group_name;
		TextView reply_count, user_age;
		TextView topic_reanser_name, topic_reanser_content;
	}
}
