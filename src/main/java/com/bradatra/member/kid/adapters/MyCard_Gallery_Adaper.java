/*
 * Adapter for a gallery of articles that always reports four items regardless of the list size.
 * Each row is inflated once from a store layout and its child views are cached in a ViewHolder
 * held in the view's tag. getItem returns the article at a position or null when the position is
 * past the end of the list.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ArticleBean;

import java.util.ArrayList;

public class MyCard_Gallery_Adaper extends BaseAdapter{

	private ArrayList<ArticleBean> list;
	private Context mContext;
	private BitmapUtils bitmapUtil;

	@SuppressWarnings("deprecation")
	public MyCard_Gallery_Adaper(Context context) {

		mContext = context;
		bitmapUtil = new BitmapUtils(context);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);

	}

	public void setList(ArrayList<ArticleBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// The count stays fixed at four even if the list holds fewer items, which is why getItem
		// checks the size.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		// Positions at or beyond the list size return null instead of throwing, so positions 0 to
		// 3 are all handled.
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated only when none is recycled; otherwise the cached holder is taken back
		// from the tag.
		if (convertView == null) {
			convertView = RelativeLayout.inflate(mContext,
					R.layout.mygoodlife_lunxun, null);
			holder = new ViewHolder();

			holder.store_bg = (RelativeLayout) convertView.findViewById(R.id.store_bg);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageView image=new ImageView(mContext);
		 
        //设置 ImageView 的背景色为黑色
        image.setBackgroundColor(Color.BLACK);
 
        //设置 ImageView 拉伸方式
        image.setScaleType(ImageView.ScaleType.FIT_XY);
 
        //设置 ImageView 布局参数
        image.setLayoutParams(new Gallery.LayoutParams(
                Gallery.LayoutParams.WRAP_CONTENT,
                Gallery.LayoutParams.WRAP_CONTENT));

		
		return convertView;
	}

	class ViewHolder {
		TextView store_name;// 商户名称
		TextView score;// 商户评分
		RelativeLayout store_bg;// 商户背景
	}

}
