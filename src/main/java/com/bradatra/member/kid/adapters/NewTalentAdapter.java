/*
 * Shows one user avatar per row, loading the large avatar URL for users that have avatar metadata.
 * The adapter is itself the click listener for every avatar, and any tap opens TheTopListActivity
 * whichever user was tapped.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.messagebox.TheTopListActivity;

import java.util.ArrayList;

public class NewTalentAdapter extends BaseAdapter implements OnClickListener{

	/**
	 * Starts as an empty list, so the count is 0 before setlist; a null passed to setlist also
	 * counts as 0.
	 */
	ArrayList<UserActorBean> list = new ArrayList<UserActorBean>();
	private Context mContext;
	LayoutInflater inflater = null;
	private BitmapUtils bitmapUtil;
	private String TAG = "FindOtherActivity";
	/**
	 * Avatars use the default icon both while loading and when loading fails.
	 */
	public NewTalentAdapter(Context mContext){
		this.mContext=mContext;
		inflater = LayoutInflater.from(mContext);
		bitmapUtil = new BitmapUtils(mContext);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
	}

	public void setlist(ArrayList<UserActorBean> list) {
		this.list = list;
	}
	
	public void setTagStr(String str){
		TAG = str;
	}

	public int getCount() {
		return list != null?list.size():0;
	}

	public Object getItem(int position) {
		// There is no bounds check, so the position must be below getCount().
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public int getItemViewType(int position){
		return position;
	}

	/**
	 * Inflates sharedata_oneimg only when there is no view to recycle, caching its single
	 * ImageView in the view's tag.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		OnePictureViewHolder oneHolder ;
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.sharedata_oneimg, null);
			oneHolder = new OnePictureViewHolder();
			oneHolder.onepicture = (ImageView) convertView.findViewById(R.id.sharedata_oneimg);
			convertView.setTag(oneHolder);
		}else {
			oneHolder = (OnePictureViewHolder) convertView.getTag();
		}
     	
		// With no avatar metadata, display is not called and the default icon is shown.
		if (list.get(position).getAvatar_file_meta()!=null) {
			// The large download URL is used here.
			String url = list.get(position).getAvatar_file_meta().getDownload_urls().getBig().getUrl();
	   	    bitmapUtil.display(oneHolder.onepicture, url);
		} else {
			oneHolder.onepicture.setImageResource(R.drawable.defualt_icon);
		}
		// All avatars share this adapter as their listener, so the click cannot tell users apart.
		oneHolder.onepicture.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// FLAG_ACTIVITY_NEW_TASK lets mContext start the activity even when it is not an Activity.
		Intent t = new Intent(mContext, TheTopListActivity.class);
		t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(t);
		
	}
	
	class OnePictureViewHolder {
		ImageView onepicture;
	}
	
	
}
