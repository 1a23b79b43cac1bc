/*
 * Inflates a messageadapter_item row per SystemMessageBean and fills it from the group's unread
 * count and its last message: sender name and avatar, text, and a time from
 * DateUtil.getMessageDate. The grade and doctor_grade views are hidden at inflation and never
 * shown. Avatars load through xUtils BitmapUtils, with defualt_icon shown while loading and on
 * failure.
 */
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
import com.bradatra.member.kid.beans.SystemMessageBean;
import com.bradatra.member.kid.beans.SystemMessageExtraContextBean;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;

/**
 * Lists message groups: each row shows the sender of the group's last message, that message and
 * the group's unread count.
 */
public class MessageAdapter1 extends BaseAdapter {

	private ArrayList<SystemMessageBean> list;
	private Activity mContext;
	private BitmapUtils bitmapUtil;

	public MessageAdapter1(Activity context) {
		mContext = context;
		bitmapUtil = new BitmapUtils(mContext);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
	}

	/**
	 * The list is held by reference; callers call notifyDataSetChanged after setting it.
	 */
	public void setlist(ArrayList<SystemMessageBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// The list view puts a header row at position 0, so positions are one ahead.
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
			convertView = RelativeLayout.inflate(mContext,
					R.layout.messageadapter_item, null);
			holder = new ViewHolder();
			holder.user_head = (ImageView) convertView.findViewById(R.id.user_head);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.user_grade = (TextView) convertView.findViewById(R.id.grade);
			holder.personnum = (TextView) convertView.findViewById(R.id.personnum);
			holder.user_content = (TextView) convertView.findViewById(R.id.user_content);
			holder.doctor_grade = (ImageView) convertView.findViewById(R.id.doctor_grade);
			holder.user_time = (TextView) convertView.findViewById(R.id.user_time);
			// Done only at inflation; since no bind makes them visible, every recycled row keeps
			// them hidden.
			holder.user_grade.setVisibility(View.GONE);
			holder.doctor_grade.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView's position already excludes the header row, so the list is read without
		// getItem's shift.
		SystemMessageBean bean = list.get(position);
		// Any count above zero is shown, so 3 appears as "3"; zero or below hides the badge.
		if (bean.getUnread_count() > 0) {
			holder.personnum.setVisibility(View.VISIBLE);
			holder.personnum.setText(bean.getUnread_count() + "");
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so the row's layout does not
			// shift between read and unread groups.
			holder.personnum.setVisibility(View.INVISIBLE);
		}
		SystemMessageExtraContextBean last = bean.getLast();
		// With no last message, only the badge is updated on this view.
		if (last != null) {
			// Without from_actor, the name and avatar keep the view's earlier values, while text
			// and time are still set.
			if (last.getFrom_actor() != null) {
				holder.user_name.setText(last.getFrom_actor().getDisplay_name());
				if (last.getFrom_actor().getAvatar_url() != null) {
					bitmapUtil.display(holder.user_head, last.getFrom_actor().getAvatar_url());
				} else {
					// A recycled row would otherwise keep the previous sender's avatar.
					holder.user_head.setImageResource(R.drawable.defualt_icon);
				}
			}
			holder.user_content.setText(last.getContext());
			holder.user_time.setText(DateUtil.getMessageDate(last.getSend_time()));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView user_head;
		TextView user_name;
		TextView user_grade;
		TextView personnum;
		ImageView doctor_grade;
		TextView user_content;
		TextView user_time;
	}
}
