/*
 * Inflates a myletteradapter_item row per OfficialMessageBean, hiding the grade, have_pic and
 * personnum views once at inflation. Each bind sets the sender's display name, the content and
 * DateUtil.getMessageDate of created_time. It also hands the small avatar URL to
 * AsyncImageView.setUrl, with the TAG given to the constructor and ImageOptionsFactory's
 * small-portrait options. setlist keeps the list by reference without redrawing.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.OfficialMessageBean;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.ArrayList;

/**
 * Lists official messages: sender avatar and name, the message text and its time. Avatars load
 * under the screen's TAG, so the screen pauses and resumes them with the same string.
 */
public class OfficialMessageAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<OfficialMessageBean> list;
	private String TAG;

	public OfficialMessageAdapter(Activity context, String TAG) {
		mContext = context;
		this.TAG = TAG;
	}

	public void setlist(ArrayList<OfficialMessageBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Shifted by one for the list header row.
		return getCount() != 0 ? list.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = RelativeLayout.inflate(mContext, R.layout.myletteradapter_item, null);
			holder = new ViewHolder();
			holder.user_head = (AsyncImageView) convertView.findViewById(R.id.user_head);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.user_time = (TextView) convertView.findViewById(R.id.user_time);
			holder.user_content = (TextView) convertView.findViewById(R.id.user_content);
			// Official messages carry no level, picture marker or unread badge.
			convertView.findViewById(R.id.grade).setVisibility(View.GONE);
			convertView.findViewById(R.id.have_pic).setVisibility(View.GONE);
			convertView.findViewById(R.id.personnum).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView's position already excludes the header row, so this reads the list without
		// getItem's shift.
		OfficialMessageBean bean = list.get(position);
		// Without from_actor, the name and avatar stay as the view last showed them, while content
		// and time are still set.
		if (bean.getFrom_actor() != null) {
			holder.user_name.setText(bean.getFrom_actor().getDisplay_name());
			if (bean.getFrom_actor().getAvatar_file_meta() != null) {
				// Once avatar_file_meta is present, its download_urls and smal entry are assumed
				// present too.
				String url = bean.getFrom_actor().getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
				holder.user_head.setUrl(TAG, url, ImageOptionsFactory.getSmallPortraitOptions(mContext));
			} else {
				// Without this, a recycled row would keep the previous sender's avatar.
				holder.user_head.setImageResource(R.drawable.defualt_icon);
			}
		}
		holder.user_content.setText(bean.getContent());
		// created_time goes through the same DateUtil.getMessageDate formatting that the message
		// group list uses, so both screens show times alike.
		holder.user_time.setText(DateUtil.getMessageDate(bean.getCreated_time()));
		return convertView;
	}

	class ViewHolder {
		AsyncImageView user_head;
		TextView user_name;
		TextView user_time;
		TextView user_content;
	}
}
