/*
 * Shows a list of fans with avatar, name, level, baby age, region and signature, plus a follow
 * button whose state depends on whether the user is already a friend. addUser swaps in the
 * caller's list, and getView binds each row from the user's follower actor. A tap on a non-friend
 * row's button is passed, with that user, to the OnAttentionListener set by
 * setOnAttentionListener. Taps made before a listener is set are dropped.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.FollowerActor;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity mContext;
	/**
	 * Starts empty so getCount works before addUser is called.
	 */
	private List<UserActorBean> users = new ArrayList<UserActorBean>();

	public FansAdapter(Activity context) {
		this.mContext = context;
	}

	public void setOnAttentionListener(OnAttentionListener listener) {
		this.mListener = listener;
	}

	public void addUser(List<UserActorBean> list) {
		// Stores the caller's list reference instead of copying it, so later changes the caller
		// makes to that list show up here.
		this.users = list;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = RelativeLayout.inflate(mContext,
					R.layout.fansadapter_item, null);
			holder = new ViewHolder();
			holder.user_head = (AsyncImageView) convertView
					.findViewById(R.id.user_head);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.user_grade = (TextView) convertView
					.findViewById(R.id.grade);
			holder.user_age = (TextView) convertView.findViewById(R.id.user_age);
			holder.signname = (TextView) convertView.findViewById(R.id.signname);
			holder.user_address = (TextView) convertView
					.findViewById(R.id.user_address);
			holder.is_follow_bt = (Button) convertView
					.findViewById(R.id.is_follow_bt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserActorBean user = (UserActorBean) getItem(position);

		// When there is no follower actor, every text field is cleared.
		if (user.getFollower_actor() != null) {

			FollowerActor fa = user.getFollower_actor();
			holder.user_name.setText(fa.getDisplay_name());
			// The avatar URL is used only when every link of the chain is non-null; otherwise
			// setUrl gets a null URL and null options.
			if (fa.getAvatar_file_meta() != null
					&& fa.getAvatar_file_meta().getDownload_urls() != null
					&& fa.getAvatar_file_meta().getDownload_urls().getMiddle() != null
					&& fa.getAvatar_file_meta().getDownload_urls().getMiddle()
							.getUrl() != null) {
				holder.user_head.setUrl("FansActivity",
								fa.getAvatar_file_meta().getDownload_urls().getMiddle()
								.getUrl(), ImageOptionsFactory.getSmallPortraitOptions(mContext));
			} else {
				holder.user_head.setUrl("FansActivity", null, null);
			}

			if (fa.getBaby_profile() != null) {
				// Birthday is in seconds, and the long literal makes the product a long: 3,000,000
				// s becomes 3,000,000,000 ms, which is past the int range but not past long.
				long time = fa.getBaby_profile().getBirthday() * 1000l;
				holder.user_age.setText(DateUtil.getBabyAge(time,
						System.currentTimeMillis()));
			}
			if (fa.getProfile() != null) {
				holder.user_address.setText(fa.getProfile().getRegion());
				// A null or empty signature skips the update to signname.
				if (!TextUtils.isEmpty(fa.getProfile().getSignature())) {
					holder.signname.setText(fa.getProfile().getSignature());
				}
			}
			holder.user_grade.setText(String.valueOf(fa.getLevel()));
		} else {
			holder.user_name.setText("");
			holder.user_age.setText("");
			holder.user_address.setText("");
			holder.signname.setText("");
			holder.user_grade.setText("");
		}

		// For friends the click listener and tag are cleared, so a recycled button sends nothing
		// to the listener.
		if (user.isfriend()) {
			holder.is_follow_bt.setSelected(true);
			holder.is_follow_bt.setOnClickListener(null);
			holder.is_follow_bt.setTag(null);
		} else {
			// Non-friends get this adapter as listener and the user as the button tag, which
			// onClick reads back.
			holder.is_follow_bt.setSelected(false);
			holder.is_follow_bt.setOnClickListener(this);
			holder.is_follow_bt.setTag(user);
		}
		return convertView;
	}

	private class ViewHolder {
		AsyncImageView user_head;
		TextView user_name;
		TextView user_grade;
		TextView user_age;
		TextView user_address;
		TextView signname;
		Button is_follow_bt;
	}

	@Override
	public void onClick(View v) {
		// Only the follow button's id is handled; the user is the tag that getView set on that
		// button.
		switch (v.getId()) {
		case R.id.is_follow_bt:
			UserActorBean user = (UserActorBean) v.getTag();
			if (mListener != null) {
				mListener.onClickAttention(user);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Null until setOnAttentionListener is called; onClick checks it before calling.
	 */
	private OnAttentionListener mListener;

	/**
	 * Implemented by the hosting screen to act on a follow tap for the given user.
	 */
	public interface OnAttentionListener {
		void onClickAttention(UserActorBean user);
	}

}
