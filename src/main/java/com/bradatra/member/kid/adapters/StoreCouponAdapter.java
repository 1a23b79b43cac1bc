/*
 * Shows a fixed list of three store-coupon rows that are not tied to any data. Each getView
 * inflates or reuses a row and attaches two click listeners. The left block and the receive button
 * each show a short toast naming their side. The text views are looked up but never filled in this
 * code.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;

public class StoreCouponAdapter extends BaseAdapter {

	private Context mContext;
	private BitmapUtils bitmapUtil;

	public StoreCouponAdapter(Context mcontext) {
		mContext = mcontext;
		bitmapUtil = new BitmapUtils(mContext);
		// The default head icon is set both as the placeholder while loading and as the image
		// shown on failure.
		bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);
	}

	@Override
	public int getCount() {
		// The row count is constant, so exactly three rows are drawn whatever the data.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (null == convertView) {
			convertView = RelativeLayout
					.inflate(mContext, R.layout.store_couponadapter_item, null);
			holder = new ViewHolder();
			holder.left = (LinearLayout) convertView.findViewById(R.id.left);
			holder.coupon_receive = (Button) convertView
					.findViewById(R.id.coupon_receive);
			holder.yh_method = (TextView) convertView
					.findViewById(R.id.yh_method);
			holder.quan_number = (TextView) convertView
					.findViewById(R.id.quan_number);
			holder.store_name = (TextView) convertView
					.findViewById(R.id.store_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// New listeners are set on every bind, replacing the ones a recycled view carried.
		holder.left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "左边", Toast.LENGTH_SHORT).show();
			}
		});
		holder.coupon_receive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "右边", Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout left;
		Button coupon_receive;
		TextView yh_method;
		TextView quan_number;
		TextView store_name;
	}

}
