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
import com.bradatra.member.kid.beans.TopicBean;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one actor's topics page by page: each addTopic appends the next page. Rows look like the
 * circle's topic rows.
 */
public class TopicAdapter extends BaseAdapter {

	private Activity mContext;
	private List<TopicBean> list = new ArrayList<TopicBean>();
	private BitmapUtils bitmapUtil;

	public TopicAdapter(Activity context) {
		mContext = context;
		bitmapUtil = new BitmapUtils(mContext);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
	}

	public void addTopic(List<TopicBean> topics) {
		list.addAll(topics);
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
			convertView = RelativeLayout.inflate(mContext, R.layout.topic_item, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.user_head);
			holder.grade = (TextView) convertView.findViewById(R.id.grade);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
			holder.reply_count = (TextView) convertView.findViewById(R.id.reply_count);
			holder.conent = (TextView) convertView.findViewById(R.id.conent);
			holder.date = (TextView) convertView.findViewById(R.id.iask_item_time);
			holder.is_digest = (ImageView) convertView.findViewById(R.id.is_digest);
			holder.topic_pictur = (ImageView) convertView.findViewById(R.id.topic_pictur_lp);
			convertView.findViewById(R.id.iask_zhiding).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindTopic(holder, list.get(position));
		return convertView;
	}

	private void bindTopic(ViewHolder holder, TopicBean topic) {
		holder.date.setText(DateUtil.gettopicDate(topic.getPost_time()));
		if (topic.getPost_actor() != null) {
			// Anonymous topics hide the poster's name, level and avatar.
			if ("0".equals(topic.getIs_anonymous())) {
				holder.name.setText(topic.getPost_actor().getDisplay_name());
				holder.grade.setText(topic.getPost_actor().getLevel() + "");
				if (topic.getPost_actor().getAvatar_file_meta() != null) {
					String url = topic.getPost_actor().getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
					bitmapUtil.display(holder.head, url);
				} else {
					holder.head.setImageResource(R.drawable.defualt_icon);
				}
			} else {
				holder.name.setText("匿名用户");
				holder.grade.setText("");
				holder.head.setImageResource(R.drawable.defualt_icon);
			}
		}
		holder.group_name.setText(topic.getGroup() != null ? topic.getGroup().getGroup_name() : "");
		holder.reply_count.setText(topic.getReply_count() + "");
		holder.conent.setText(topic.getTitle());
		holder.is_digest.setVisibility(topic.getDigest_level() > 0 ? View.VISIBLE : View.GONE);
		if (topic.isHas_image()) {
			holder.topic_pictur.setVisibility(View.VISIBLE);
			String url = topic.getFile_metas().get(0).getDownload_urls().getBig().getUrl();
			bitmapUtil.display(holder.topic_pictur, url);
		} else {
			holder.topic_pictur.setVisibility(View.GONE);
		}
	}

	class ViewHolder {
		ImageView head;
		ImageView is_digest;
		ImageView topic_pictur;
		TextView grade;
		TextView name;
		TextView group_name;
		TextView reply_count;
		TextView conent;
		TextView date;
	}
}
