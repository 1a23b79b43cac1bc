/*
 * Lists user beans, each with a friend actor and a follow flag. addUser appends beans to an
 * internal list that starts empty and only grows, and getView fills a reused row with the friend
 * actor's name, avatar, level, baby age, region and signature, then picks the follow button's
 * background from is_follower.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.FollowerActor;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AttenAdapter extends BaseAdapter {

	private Activity mContext;
	private BitmapUtils mBmpUtils;
	private List<UserActorBean> users = new ArrayList<UserActorBean>();

	public AttenAdapter(Activity context) {
		mContext = context;
		mBmpUtils = new BitmapUtils(context);
	}

	/**
	 * Null input is ignored and entries are appended in order; no notifyDataSetChanged call is
	 * made here.
	 */
	public void addUser(List<UserActorBean> list) {
		if (list != null) {
			for (UserActorBean user : list) {
				users.add(user);
			}
		}
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int arg0) {
		return users.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		// Inflates item_attention once per new row and caches its seven views in a ViewHolder tag.
		ViewHolder holder = null;
		if (arg1 == null) {
			holder = new ViewHolder();
			arg1 = RelativeLayout.inflate(mContext, R.layout.item_attention,
					null);
			holder.user_head = (ImageView) arg1.findViewById(R.id.user_head);
			holder.user_name = (TextView) arg1.findViewById(R.id.user_name);
			holder.user_grade = (TextView) arg1.findViewById(R.id.grade);
			holder.user_age = (TextView) arg1.findViewById(R.id.user_age);
			holder.signname = (TextView) arg1.findViewById(R.id.signname);
			holder.user_address = (TextView) arg1.findViewById(R.id.user_address);
			holder.is_follow_bt = (Button) arg1.findViewById(R.id.is_follow_bt);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}
		UserActorBean user = (UserActorBean) getItem(arg0);
		// For a user without a friend actor, only the follow button is set.
		if (user.getFriend_actor() != null) {
			FollowerActor fa = user.getFriend_actor();
			holder.user_name.setText(fa.getDisplay_name());
			if (fa.getAvatar_file_meta() != null
					&& fa.getAvatar_file_meta().getDownload_urls() != null
					&& fa.getAvatar_file_meta().getDownload_urls().getMiddle() != null
					&& fa.getAvatar_file_meta().getDownload_urls().getMiddle().getUrl()!=null) {
				// When the check fails the image is cleared, so a recycled row does not keep the
				// previous user's avatar.
				mBmpUtils.display(holder.user_head, fa
						.getAvatar_file_meta().getDownload_urls().getSmal()
						.getUrl());
			} else {
				holder.user_head.setImageDrawable(null);
			}
			holder.user_grade.setText(String.valueOf(user.getLevel()));
			if(fa.getBaby_profile() != null) {
				// Birthday is multiplied by 1000 to match the millisecond clock passed alongside,
				// e.g. 1,500,000,000 becomes 1,500,000,000,000.
				long time = fa.getBaby_profile().getBirthday() * 1000l;
				String baby_age =DateUtil.getBabyAge(time, System.currentTimeMillis());
				holder.user_age.setText(baby_age);
			}
			// Region and signature are only written when a profile exists.
			if(fa.getProfile() !=null) {
				holder.user_address.setText(fa.getProfile().getRegion());
				holder.signname.setText(fa.getProfile().getSignature());
			}
			// Overwrites the grade set from the user's own level above, so the friend actor's
			// level is what the row shows.
			holder.user_grade.setText(String.valueOf(fa.getLevel()));
		}
		// True selects icon_attentioned, otherwise icon_attention_ta.
		if(user.is_follower()) {
			holder.is_follow_bt.setBackgroundResource(R.drawable.icon_attentioned);
		}else {
			holder.is_follow_bt.setBackgroundResource(R.drawable.icon_attention_ta);
		}
		return arg1;
	}

	class ViewHolder {
		TextView signname;
		ImageView user_head;
		TextView user_name;
		TextView user_grade;
		TextView user_age;
		TextView user_address;
		Button is_follow_bt;
	}

}
