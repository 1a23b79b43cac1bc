package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.MessageBean;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.ArrayList;

public class MyLetterAdapter extends BaseAdapter{
	
	private Activity mContext;
	private ArrayList<MessageBean> list;
	private String TAG;
	
	public MyLetterAdapter(Activity context, String TAG){
		mContext = context;
		this.TAG = TAG;
	}
	public void setlist(ArrayList<MessageBean> list){
		this.list = list;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// The position is shifted by one, as if the list sits below a header row; position 0 gives
		// index -1 and throws.
		return getCount()!=0? list.get(position-1): null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder=null;
		if(null==convertView){
			convertView = RelativeLayout.inflate(mContext, R.layout.myletteradapter_item,null);
			holder = new ViewHolder();
			holder.user_head = (AsyncImageView)convertView.findViewById(R.id.user_head);
			holder.user_name = (TextView)convertView.findViewById(R.id.user_name);
			holder.user_grade = (TextView)convertView.findViewById(R.id.grade);
			holder.user_time = (TextView)convertView.findViewById(R.id.user_time);
			holder.user_content = (TextView)convertView.findViewById(R.id.user_content);
			holder.ishasiamge = (ImageView)convertView.findViewById(R.id.have_pic);
			holder.personnum = (TextView)convertView.findViewById(R.id.personnum);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Without a target actor the avatar tag is not set here, so a recycled row keeps the
		// previous actor id and its name and level.
		if(list.get(position).getTarget_actor() != null ){
			if(list.get(position).getTarget_actor().getAvatar_file_meta() != null){
				String url = list.get(position).getTarget_actor().getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
				holder.user_head.setUrl(TAG,url,ImageOptionsFactory.getSmallPortraitOptions(mContext));
			}
			holder.user_head.setTag(list.get(position).getTarget_actor().getActor_id());
			holder.user_name.setText(list.get(position).getTarget_actor().getDisplay_name());
			holder.user_grade.setText(list.get(position).getTarget_actor().getLevel()+"");
		}
		holder.user_head.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonCenterActivity.class);
				// The tag must be an Integer actor id; an unset tag yields null and unboxing
				// fails.
				intent.putExtra("actor_id", (Integer)(v.getTag()));
				mContext.startActivity(intent);
			}
		});
		holder.user_time.setText(DateUtil.gettopicDate(list.get(position).getLast_updated_time()));
		// An empty last message is shown as the picture marker; getLast_message() and its content
		// must not be null.
		if(list.get(position).getLast_message().getContent() .equals("")){
			holder.ishasiamge.setVisibility(View.VISIBLE);
			holder.user_content.setVisibility(View.GONE);
		}else{
			holder.user_content.setVisibility(View.VISIBLE);
			holder.ishasiamge.setVisibility(View.GONE);
			holder.user_content.setText(list.get(position).getLast_message().getContent());
		}
		if(list.get(position).getNew_message_count() > 0){
			holder.personnum.setVisibility(View.VISIBLE);
			holder.personnum.setText(list.get(position).getNew_message_count()+"");
		}else{
			// INVISIBLE rather than GONE keeps the badge's space so row layout does not shift.
			holder.personnum.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder{
		AsyncImageView user_head;//用户头像图片
		TextView user_name;//用户名
		TextView user_grade;//用户等级
		TextView user_time;//last_updated_time
		TextView user_content;//last_message内容
		ImageView ishasiamge;
		TextView personnum;
	}
	
}
