/*
 * Binds TopicAndPostBean replies to rows showing the poster's avatar, name, level, post time,
 * message and region, the group name and, when extra data is present, the baby's age and the
 * parent post's author and content. Tapping an avatar opens PersonCenterActivity for that poster.
 * setlist only stores the list, so the caller has to call notifyDataSetChanged for the rows to
 * refresh.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.TopicAndPostBean;
import com.bradatra.member.kid.image.ImageOptions;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;

public class MyReanswerListAdapter extends BaseAdapter{

	private ArrayList<TopicAndPostBean> list;
	private Activity mContext;
	private ImageOptions options =null;
	private BitmapUtils bitmapUtil;
	private String TAG;
	
	/**
	 * Avatars use the default icon both while loading and when loading fails.
	 */
	public MyReanswerListAdapter(Activity mContext,String Tag){
		this.mContext=mContext;
		bitmapUtil = new BitmapUtils(mContext);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
	}

	public void setlist(ArrayList<TopicAndPostBean> list) {
		this.list = list;
	}

	public int getCount() {
		// A null list counts as empty.
		return list != null?list.size():0;
	}

	public Object getItem(int position) {
		return getCount() == 0?null:list.get(position-1);
	}

	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	/**
	 * Inflates myreanswerlistadapter_item only when there is no view to recycle and caches its
	 * child views in a ViewHolder stored as the view's tag. Every row then reads the bean at this
	 * position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView==null) {
			convertView = RelativeLayout.inflate(mContext, R.layout.myreanswerlistadapter_item,null);
			holder=new ViewHolder();
			holder.user_head=(ImageView) convertView.findViewById(R.id.user_head);
			holder.user_name=(TextView) convertView.findViewById(R.id.user_name);
			holder.user_grade=(TextView) convertView.findViewById(R.id.grade);
			holder.user_time=(TextView) convertView.findViewById(R.id.user_time);
			holder.user_age=(TextView) convertView.findViewById(R.id.user_age);
			holder.user_content=(TextView) convertView.findViewById(R.id.user_content);
			holder.user_address=(TextView) convertView.findViewById(R.id.user_address);
			holder.group_name=(TextView) convertView.findViewById(R.id.group_name);
			holder.reply_count=(TextView) convertView.findViewById(R.id.reply_count);
			holder.topic_reanser_name=(TextView) convertView.findViewById(R.id.topic_reanser_name);
			holder.topic_reanser_content=(TextView) convertView.findViewById(R.id.topic_reanser_content);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// The bean is final so that the avatar click listener can capture it.
		final TopicAndPostBean bean = list.get(position);
		// With avatar metadata the small download URL is loaded; without it the default icon is
		// set explicitly, so a recycled row never keeps the previous poster's picture.
		if (list.get(position).getPost_actor().getAvatar_file_meta()!=null) {
			String url = list.get(position).getPost_actor().getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
		    bitmapUtil.display(holder.user_head, url);
		}else {
			holder.user_head.setImageResource(R.drawable.defualt_icon);
		}
		holder.user_head.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(mContext, PersonCenterActivity.class);
				// The poster's actor_id is the only extra passed to PersonCenterActivity.
				intent.putExtra("actor_id", bean.getPost_actor().getActor_id());
				mContext.startActivity(intent);
			}
		});
		holder.user_name.setText(list.get(position).getPost_actor_display_name());
		// Appending an empty string makes the level a String, so setText takes it as text and not
		// as a resource id.
		holder.user_grade.setText(list.get(position).getPost_actor().getLevel()+"");
		if(list.get(position).getExtra_data()!=null){
			// The baby's age line is filled only when baby_days is present, using
			// DateUtil.getDayTip.
			if (list.get(position).getExtra_data().getBaby_days()!=null) {
				holder.user_age.setText(DateUtil.getDayTip(list.get(position).getExtra_data().getBaby_days()));
			}
			holder.topic_reanser_name.setText(list.get(position).getExtra_data().getParent_post_actor_name());
			holder.topic_reanser_content.setText(list.get(position).getExtra_data().getParent_post_content());
		}
		// The post time goes through DateUtil.gettopicDate before display.
		holder.user_time.setText(DateUtil.gettopicDate(list.get(position).getPost_time()));
		holder.user_content.setText(list.get(position).getMessage());
		if(list.get(position).getPost_actor().getProfile() != null){
			holder.user_address.setText(list.get(position).getPost_actor().getProfile().getRegion());
		}
		// Every bean needs a group, because its name is read without a null check.
		holder.group_name.setText(list.get(position).getGroup().getGroup_name());
		return convertView;
	}
	
	class ViewHolder{
		ImageView user_head;
		TextView user_name;
		TextView user_grade;
		TextView user_time;
		TextView user_content;
		TextView user_address;
		TextView group_name;
		TextView reply_count,user_age;
		TextView topic_reanser_name,topic_reanser_content;
	}

	
	
}
