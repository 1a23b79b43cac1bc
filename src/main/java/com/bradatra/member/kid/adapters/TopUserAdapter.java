/*
 * Feeds a grid from a list of UserActorBean given through setList. It reuses the member-row layout
 * with its extra fields hidden and keeps a ViewHolder in each row's tag. Each bind sets the name
 * and loads the small avatar through AsyncImageView under the TAG given at construction, or the
 * default icon when the user has no avatar meta. It also attaches an avatar click that starts
 * PersonCenterActivity with the user's actor_id. setList does not call notifyDataSetChanged, so
 * the caller refreshes the grid after changing the list.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.ArrayList;

/**
 * Grid of ranked users: avatar and name per cell; tapping the avatar opens that user's page.
 * Avatars load under the screen's TAG.
 */
public class TopUserAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<UserActorBean> list;
	/**
	 * Handed unchanged to AsyncImageView.setUrl with each avatar load.
	 */
	private String TAG;

	public TopUserAdapter(Activity context, String TAG) {
		mContext = context;
		this.TAG = TAG;
	}

	public void setList(ArrayList<UserActorBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Until setList is called the list is null, and the grid shows zero cells.
		return list != null ? list.size() : 0;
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
			convertView = RelativeLayout.inflate(mContext, R.layout.circle_member_item, null);
			holder = new ViewHolder();
			holder.head = (AsyncImageView) convertView.findViewById(R.id.head);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			// A grid cell shows only the avatar and the name.
			convertView.findViewById(R.id.age).setVisibility(View.GONE);
			convertView.findViewById(R.id.adress).setVisibility(View.GONE);
			convertView.findViewById(R.id.signname).setVisibility(View.GONE);
			// The holder is stored only on freshly inflated rows; a recycled row gets it back
			// through getTag below.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserActorBean bean = list.get(position);
		holder.name.setText(bean.getDisplay_name());
		if (bean.getAvatar_file_meta() != null) {
			String url = bean.getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
			holder.head.setUrl(TAG, url, ImageOptionsFactory.getSmallPortraitOptions(mContext));
		} else {
			// Resets a recycled cell's image; without it the previous user's avatar would stay on
			// a user who has none.
			holder.head.setImageResource(R.drawable.defualt_icon);
		}
		// A new listener is set on each bind and captures this position's bean, replacing the one
		// left by the row's previous user.
		holder.head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonCenterActivity.class);
				// The extra key actor_id carries the tapped user's id to PersonCenterActivity.
				intent.putExtra("actor_id", bean.getActor_id());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		AsyncImageView head;
		TextView name;
	}
}
