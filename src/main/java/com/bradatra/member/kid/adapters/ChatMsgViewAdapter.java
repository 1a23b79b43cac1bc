/*
 * Shows a question thread as chat bubbles: getItemViewType sends answers (isIs_answer) to the left
 * layout and asks to the right one, and a getViewTypeCount of 2 lets the list recycle each kind
 * separately. Names, messages and levels come from each DoctorAnswerBean, and avatars and pictures
 * load through xUtils BitmapUtils. Only the first picture is shown, though a tap hands every file
 * meta to LookImageActivity. setList keeps the list by reference without redrawing.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.DoctorAnswerBean;
import com.bradatra.member.kid.circle.LookImageActivity;

import java.util.ArrayList;

/**
 * A question's conversation with the doctor: the doctor's answers on the left, the asker's posts
 * on the right, each with an optional picture that opens the image viewer.
 */
public class ChatMsgViewAdapter extends BaseAdapter {

	/**
	 * View types must run from 0 to getViewTypeCount() - 1, which these two values do.
	 */
	private static final int TYPE_ANSWER = 0;
	private static final int TYPE_ASK = 1;

	private Activity mContext;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtil;
	private ArrayList<DoctorAnswerBean> list;

	public ChatMsgViewAdapter(Activity context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		bitmapUtil = new BitmapUtils(context);
		// defualt_icon shows while a download runs and stays if the download fails.
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
	}

	public void setList(ArrayList<DoctorAnswerBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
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
	public int getItemViewType(int position) {
		return list.get(position).isIs_answer() ? TYPE_ANSWER : TYPE_ASK;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final DoctorAnswerBean bean = list.get(position);
		if (convertView == null) {
			// Views are recycled per view type, so a recycled view already sits on the right side.
			if (getItemViewType(position) == TYPE_ANSWER) {
				convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
			} else {
				convertView = mInflater.inflate(R.layout.chatt_item_msg_text_right, null);
			}
			holder = new ViewHolder();
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			holder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			holder.user_grade = (TextView) convertView.findViewById(R.id.user_grade);
			holder.topic_picture1 = (ImageView) convertView.findViewById(R.id.topic_picture1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvUserName.setText(bean.getPost_actor_display_name());
		holder.tvContent.setText(bean.getMessage());
		// With no post_actor, the level and avatar are left as they were on the view.
		if (bean.getPost_actor() != null) {
			holder.user_grade.setText(bean.getPost_actor().getLevel() + "");
			if (bean.getPost_actor().getAvatar_file_meta() != null) {
				// Once avatar_file_meta is present, its download_urls and smal entry are assumed
				// present too; the small size is the one shown.
				String url = bean.getPost_actor().getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
				bitmapUtil.display(holder.iv_userhead, url);
			} else {
				holder.iv_userhead.setImageResource(R.drawable.defualt_icon);
			}
		}
		// has_image alone is not enough: the file metas must also exist and be non-empty before
		// the first one is read.
		if (bean.isHas_image() && bean.getFile_metas() != null && bean.getFile_metas().size() > 0) {
			holder.topic_picture1.setVisibility(View.VISIBLE);
			bitmapUtil.display(holder.topic_picture1,
					bean.getFile_metas().get(0).getDownload_urls().getSmal().getUrl());
			// A new listener is set on every bind, so a recycled view opens the current bean's
			// pictures; bean is final so the listener can capture it.
			holder.topic_picture1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LookImageActivity.class);
					intent.putExtra("list", bean.getFile_metas());
					intent.putExtra("position", 0);
					mContext.startActivity(intent);
				}
			});
		} else {
			// The picture is hidden rather than left alone, so a recycled row never shows an
			// earlier bean's picture.
			holder.topic_picture1.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvUserName;
		TextView tvContent;
		TextView user_grade;
		ImageView iv_userhead;
		ImageView topic_picture1;
	}
}
