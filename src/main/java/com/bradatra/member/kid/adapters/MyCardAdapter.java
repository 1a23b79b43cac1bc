/*
 * Lists store cards, giving each row a store name and a background drawable chosen from its
 * position in the list. The list is supplied by setList and rows are inflated once and then reused
 * through a ViewHolder kept in the view's tag. The first row, the last row and the rows between
 * them each follow their own background rule, with a single-card list using one fixed background.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.StoreInfoBean;

import java.util.ArrayList;

public class MyCardAdapter extends BaseAdapter {

	private ArrayList<StoreInfoBean> list;
	private Context mContext;
	final int[] storecard_res = { R.drawable.sc_bg9,
			R.drawable.sc_bg10,
			R.drawable.sc_bg11,
			R.drawable.sc_bg12,
			R.drawable.sc_bg13
	};
	private BitmapUtils bitmapUtil;

	public MyCardAdapter(Context context) {
		mContext = context;
		bitmapUtil = new BitmapUtils(context);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);
	}

	/**
	 * Only replaces the reference; the owning list view shows the new data after the caller
	 * notifies it of the change.
	 */
	public void setList(ArrayList<StoreInfoBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A list never set counts as empty, so no rows are requested.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		Log.e("MyCardAdapter", "-------getItem------arg0:" + position);
		return getCount() != 0 ? list.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = RelativeLayout.inflate(mContext,
					R.layout.mygoodlifeadapter_list_item, null);
			holder = new ViewHolder();

			holder.store_card_bg = (LinearLayout) convertView
					.findViewById(R.id.store_card_bg);
			holder.store_name = (TextView) convertView
					.findViewById(R.id.store_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.store_name.setText(list.get(position).getStore_name());
		// A single card uses the first entry of storecard_res as its background.
		if (list.size() == 1) {
			holder.store_card_bg.setBackgroundResource(storecard_res[0]);
		} else {
			// With seven cards, position 0 gets sc_bg1, position 3 gets sc_bg4 through the switch
			// (3 % 5 = 3), and the last position 6 gets sc_bg8 (6 % 5 = 1).
			if (position == 0) {
				holder.store_card_bg.setBackgroundResource(R.drawable.sc_bg1);
			} else if (position == list.size() - 1) {
				if (position % 5 == 1) {
					holder.store_card_bg.setBackgroundResource(R.drawable.sc_bg8);
				} else if (position % 5 == 2) {
					holder.store_card_bg.setBackgroundResource(R.drawable.sc_bg7);
				} else if (position % 5 == 3) {
					holder.store_card_bg.setBackgroundResource(R.drawable.sc_bg6);
				} else if (position % 5 == 4) {
					holder.store_card_bg.setBackgroundResource(R.drawable.sc_bg5);
				} else {
					holder.store_card_bg.setBackgroundResource(R.drawable.sc_bg14);
				}
				// The last row has its name cleared after it was set above, so it shows only its
				// background.
				holder.store_name.setText("");
			} else {
				// Middle rows cycle through five backgrounds by position modulo 5; the default
				// branch cannot be reached because the remainder is always 0 to 4.
				switch (position % 5) {
				case 0:
					holder.store_card_bg.setBackgroundResource(R.drawable.sc_bg0);
					break;
				case 1:
					holder.store_card_bg.setBackgroundResource(R.drawable.sc_bg2);
					break;
				case 2:
					holder.store_card_bg.setBackgroundResource(R.drawable.sc_bg3);
					break;
				case 3:
					holder.store_card_bg.setBackgroundResource(R.drawable.sc_bg4);
					break;
				case 4:
					holder.store_card_bg.setBackgroundResource(R.drawable.sc_bg15);
					break;

				default:
					break;
				}
			}
		}

		return convertView;
	}

	class ViewHolder {
		LinearLayout store_card_bg;// 商户背景
		TextView store_name;// 商户名称
		TextView title;
	}

}
