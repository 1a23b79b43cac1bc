package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.SystemMessageBean;
import com.bradatra.member.kid.doctor.DoctorInfoActivity;
import com.bradatra.member.kid.image.ImageOptions;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;

/**
 * Lists notifications. Each row's look depends on the notification verb, and the isread flag
 * decides whether unread badges can appear at all.
 */
public class MessageAdapter extends BaseAdapter {

	private ArrayList<SystemMessageBean> list;
	private Activity mContext;
	private ImageOptions options;// 头像配置
	private BitmapUtils bitmapUtil;
	/**
	 * When false, every row hides its unread badge whatever the count.
	 */
	private boolean isread;// 是否已阅读

	/**
	 * Verb codes handled by setViewData. Any other verb binds nothing but the badge.
	 */
	private final static int NOTIFICATION_VERB_OFFICIAL = 3;
	private final static int NOTIFICATION_VERB_CAMPAIGN = 4;
	private final static int NOTIFICATION_VERB_POST = 5;// 论坛回复
	private final static int NOTIFICATION_VERB_POST_REPLY = 6;// 回复回复
	private final static int NOTIFICATION_VERB_CLINIC_POST = 7;// 门诊留言

	public MessageAdapter(Activity context, Boolean isread) {
		mContext = context;
		options = ImageOptionsFactory.getSmallPortraitOptions(mContext);
		bitmapUtil = new BitmapUtils(mContext);
		this.isread = isread;
	}

	/**
	 * The list is held by reference, not copied. Callers call notifyDataSetChanged themselves
	 * after setting it.
	 */
	public void setlist(ArrayList<SystemMessageBean> list) {
		this.list = list;
	}

	/**
	 * Takes effect on the next bind. Rows already drawn keep their badge until they are redrawn.
	 */
	public void setisread(Boolean isread) {
		this.isread = isread;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (list != null)
			count = list.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		SystemMessageBean bean = null;
		if (getCount() != 0)
			bean = list.get(position - 1);
		return bean;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. The holder is built once per inflated view and reused, so each bind
		// must set every field it relies on.
		if (convertView == null) {
			convertView = RelativeLayout.inflate(mContext,
					R.layout.messageadapter_item, null);
			holder = new ViewHolder();
			holder.user_head = (ImageView) convertView
					.findViewById(R.id.user_head);
			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.user_grade = (TextView) convertView
					.findViewById(R.id.grade);
			holder.personnum = (TextView) convertView
					.findViewById(R.id.personnum);
			holder.user_content = (TextView) convertView
					.findViewById(R.id.user_content);
			holder.doctor_grade = (ImageView) convertView
					.findViewById(R.id.doctor_grade);
			holder.user_time = (TextView) convertView
					.findViewById(R.id.user_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binds by position directly. getCount is zero when the list is null, so this is only
		// reached with a list present.
		setViewData(holder, list.get(position));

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

	/**
	 * 填充展示数据
	 * 
	 * @param holder
	 * @param bean
	 */
	public void setViewData(ViewHolder holder, final SystemMessageBean bean) {
		// The badge shows only when isread is set and the count is above zero; a count of 3 shows
		// "3". INVISIBLE keeps the row's layout space.
		if (isread) {
			if (bean.getUnread_count() > 0) {
				holder.personnum.setVisibility(View.VISIBLE);
				holder.personnum.setText(bean.getUnread_count() + "");
			} else {
				holder.personnum.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.personnum.setVisibility(View.INVISIBLE);
		}
		// Official and campaign rows read official_message. Post, reply and clinic rows read post
		// and need extra_context, post and post_actor to be non-null; only the avatar metadata is
		// null-checked.
		switch (bean.getVerb()) {
		case NOTIFICATION_VERB_OFFICIAL:
			holder.user_head.setBackgroundResource(R.drawable.defualt_icon);
			// Each branch sets grade visibility itself, because a recycled view may last have
			// shown another verb.
			holder.user_grade.setVisibility(View.INVISIBLE);
			holder.doctor_grade.setVisibility(View.GONE);
			holder.user_content.setText(bean.getExtra_context()
					.getOfficial_message().getContent());
			String time = DateUtil.gettopicDate(bean.getExtra_context()
					.getOfficial_message().getCreated_time());
			holder.user_time.setText(time);
			holder.user_name.setText(bean.getExtra_context()
					.getOfficial_message().getFrom_actor().getDisplay_name());

			break;
		case NOTIFICATION_VERB_CAMPAIGN:
			holder.user_head.setBackgroundResource(R.drawable.defualt_icon);
			holder.user_grade.setVisibility(View.INVISIBLE);
			holder.doctor_grade.setVisibility(View.GONE);
			holder.doctor_grade.setVisibility(View.GONE);
			holder.user_content.setText(bean.getExtra_context()
					.getOfficial_message().getContent());
			String time2 = DateUtil.gettopicDate(bean.getExtra_context()
					.getOfficial_message().getCreated_time());
			holder.user_time.setText(time2);
			holder.user_name.setText(bean.getExtra_context()
					.getOfficial_message().getFrom_actor().getDisplay_name());
			break;
		case NOTIFICATION_VERB_POST:
			holder.user_grade.setVisibility(View.VISIBLE);
			holder.doctor_grade.setVisibility(View.GONE);

			if (bean.getExtra_context().getPost().getPost_actor()
					.getAvatar_file_meta() != null) {
				String url = bean.getExtra_context().getPost().getPost_actor()
						.getAvatar_file_meta().getDownload_urls().getSmal()
						.getUrl();
				bitmapUtil.display(holder.user_head, url);
			}
			holder.user_grade.setText(bean.getExtra_context().getPost()
					.getPost_actor().getLevel() + "");
			String time5 = DateUtil.gettopicDate(bean.getExtra_context()
					.getPost().getPost_time());
			holder.user_time.setText(time5);
			// Forum replies show the topic title in the name field, while replies to replies show
			// the poster's display name.
			holder.user_name.setText(bean.getExtra_context().getTopic()
					.getTitle());
			holder.user_content.setText(bean.getExtra_context().getPost()
					.getMessage());

			// Captures this row's bean and replaces any listener left from an earlier bind of the
			// view.
			holder.user_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点开个人中心页面
					Intent intent = new Intent(mContext,
							PersonCenterActivity.class);
					intent.putExtra("actor_id", bean.getExtra_context()
							.getPost().getPost_actor().getActor_id());
					mContext.startActivity(intent);
				}
			});
			break;

		case NOTIFICATION_VERB_POST_REPLY:
			holder.user_grade.setVisibility(View.VISIBLE);
			holder.doctor_grade.setVisibility(View.GONE);

			if (bean.getExtra_context().getPost().getPost_actor()
					.getAvatar_file_meta() != null) {
				String url = bean.getExtra_context().getPost().getPost_actor()
						.getAvatar_file_meta().getDownload_urls().getSmal()
						.getUrl();
				bitmapUtil.display(holder.user_head, url);
			}
			holder.user_grade.setText(bean.getExtra_context().getPost()
					.getPost_actor().getLevel() + "");
			String time6 = DateUtil.gettopicDate(bean.getExtra_context()
					.getPost().getPost_time());
			holder.user_time.setText(time6);
			holder.user_name.setText(bean.getExtra_context().getPost()
					.getPost_actor_display_name());
			holder.user_content.setText(bean.getExtra_context().getPost()
					.getMessage());

			holder.user_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点开个人中心页面
					Intent intent = new Intent(mContext,
							PersonCenterActivity.class);
					intent.putExtra("actor_id", bean.getExtra_context()
							.getPost().getPost_actor().getActor_id());
					mContext.startActivity(intent);
				}
			});
			break;
		// Clinic messages swap the level text for the doctor badge and set no time.
		case NOTIFICATION_VERB_CLINIC_POST:
			holder.user_grade.setVisibility(View.GONE);
			holder.doctor_grade.setVisibility(View.VISIBLE);
			if (bean.getExtra_context().getPost().getPost_actor()
					.getAvatar_file_meta() != null) {
				String url = bean.getExtra_context().getPost().getPost_actor()
						.getAvatar_file_meta().getDownload_urls().getSmal()
						.getUrl();
				bitmapUtil.display(holder.user_head, url);
			}
			holder.user_grade.setText(bean.getExtra_context().getPost()
					.getPost_actor().getLevel() + "");
			holder.user_name.setText(bean.getExtra_context().getPost()
					.getPost_actor().getDisplay_name());
			holder.user_content.setText(bean.getExtra_context().getPost()
					.getMessage());

			holder.user_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点开医生详情页面
					Intent intent = new Intent(mContext,
							DoctorInfoActivity.class);
					// doctor_id is put as a String, whereas the person-center intents pass
					// actor_id with its own type.
					intent.putExtra("doctor_id",
							bean.getExtra_context().getPost().getPost_actor()
									.getActor_id() + "");
					mContext.startActivity(intent);
				}
			});
			break;
		default:

			break;

		}
	}
}
