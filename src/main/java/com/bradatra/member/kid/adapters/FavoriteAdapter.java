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
import com.bradatra.member.kid.beans.FavoriteBean;
import com.bradatra.member.kid.beans.TopicBean;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's favorites page by page: each addFavorite appends the next page. A favorite
 * topic shows like a circle topic row; the circle it belongs to is named on the row.
 */
public class FavoriteAdapter extends BaseAdapter {

	private Activity mContext;
	private List<FavoriteBean> list = new ArrayList<FavoriteBean>();
	private BitmapUtils bitmapUtil;

	public FavoriteAdapter(Activity context) {
		mContext = context;
		bitmapUtil = new BitmapUtils(mContext);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
	}

	public void addFavorite(List<FavoriteBean> favorites) {
		list.addAll(favorites);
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
			convertView.findViewById(R.id.is_digest).setVisibility(View.GONE);
			convertView.findViewById(R.id.iask_zhiding).setVisibility(View.GONE);
			convertView.findViewById(R.id.topic_pictur_lp).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FavoriteBean favorite = list.get(position);
		holder.group_name.setText(favorite.getGroup() != null ? favorite.getGroup().getGroup_name() : "");
		TopicBean topic = favorite.getTopic();
		if (topic != null) {
			holder.conent.setText(topic.getTitle());
			holder.reply_count.setText(topic.getReply_count() + "");
			holder.date.setText(DateUtil.gettopicDate(topic.getPost_time()));
			if (topic.getPost_actor() != null && "0".equals(topic.getIs_anonymous())) {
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
		} else {
			holder.conent.setText("");
			holder.reply_count.setText("");
			holder.date.setText("");
			holder.name.setText("");
			holder.grade.setText("");
			holder.head.setImageResource(R.drawable.defualt_icon);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView head;
		TextView grade;
		TextView name;
		TextView group_name;
		TextView reply_count;
		TextView conent;
		TextView date;
	}
}
