/*
 * Binds article beans to list rows, each showing an image loaded from the article's URL, a days
 * label, a title, an intro and a middle marker image picked from the row's place in the list. The
 * data sits in a static field, so setList on any instance changes what every instance shows, and
 * getCount treats a list not yet set as empty.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ArticleBean;

import java.util.ArrayList;

public class ArticlesAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Static, so shared by every ArticlesAdapter; null until setList is first called.
	 */
	private static ArrayList<ArticleBean> list;
	private BitmapUtils bitmapUtil;

	/**
	 * The left image shows the default head icon while loading and when a load fails.
	 */
	public ArticlesAdapter(Context context) {
		mContext = context;
		bitmapUtil = new BitmapUtils(context);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);
	}

	public void setList(ArrayList<ArticleBean> list) {
		ArticlesAdapter.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0 - 1);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHolder holder = null;
		if (arg1 == null) {
			arg1 = RelativeLayout
					.inflate(mContext, R.layout.articlesadapter_item, null);
			holder = new ViewHolder();
			holder.iv_Lift = (ImageView) arg1.findViewById(R.id.iv_lift);
			holder.iv_Middle = (ImageView) arg1.findViewById(R.id.iv_middle);

			holder.tv_Title = (TextView) arg1.findViewById(R.id.tv_title);
			holder.tv_Title2 = (TextView) arg1.findViewById(R.id.tv_title2);
			holder.tv_Content = (TextView) arg1.findViewById(R.id.tv_content);
			arg1.setTag(holder);
		} else {
			holder = (ViewHolder) arg1.getTag();
		}
		holder.iv_Middle.setImageResource(0);
		// Marker by list size and position: a single item gets iv_middle1; with four items,
		// position 0 gets iv_middle, positions 1 and 2 get iv_middle2 and position 3 gets
		// iv_middle3; with two items the first and last cases apply.
		if (list.size() == 1) {
			holder.iv_Middle.setImageResource(R.drawable.iv_middle1);
		} else if(list.size()==2){
			if (arg0 == 0) {
				holder.iv_Middle.setImageResource(R.drawable.iv_middle);
			}else if (arg0 == list.size() - 1) {
				holder.iv_Middle.setImageResource(R.drawable.iv_middle3);
			}
		}else if (list.size() > 2) {
			if (arg0 == 0) {
				holder.iv_Middle.setImageResource(R.drawable.iv_middle);
			} else if (arg0 >0 &&arg0 < list.size() - 1) {
				Log.i("arg0", arg0+"");
				Log.i("list.size()", list.size()+"");
				holder.iv_Middle.setImageResource(R.drawable.iv_middle2);
			} else if (arg0 == list.size() - 1) {
				holder.iv_Middle.setImageResource(R.drawable.iv_middle3);
			}
		}
		// A null URL is passed on as the empty string, so display is still called for every row.
		String url = "";
		if (list.get(arg0).getUrl() != null) {
			url = list.get(arg0).getUrl();
			bitmapUtil.display(holder.iv_Lift, url);
		} else {
			bitmapUtil.display(holder.iv_Lift, url);
		}
		// The days text is set for every row, while title and intro are only written when
		// non-null.
		holder.tv_Title.setText(list.get(arg0).getBaby_days());
		if(list.get(arg0).getTitle()!=null){
			holder.tv_Title2.setText(list.get(arg0).getTitle());
		}
		if(list.get(arg0).getIntro()!=null){
			holder.tv_Content.setText(list.get(arg0).getIntro());
		}
		return arg1;
	}

	class ViewHolder {
		public ImageView iv_Lift, iv_Middle;
		public TextView tv_Title, tv_Title2,tv_Content;
	}
}
