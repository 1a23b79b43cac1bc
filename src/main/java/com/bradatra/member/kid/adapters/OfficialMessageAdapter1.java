/*
 * Shows a list of system messages (title, body, send time), each with a checkbox, and tracks which
 * messages the user has ticked. The state lives in two position-keyed maps (check state and
 * checkbox visibility) and in a list of ticked message ids. setlist must run before the list is
 * drawn, because it seeds both maps. getView then reads the maps, brings the id list into line
 * with them, and binds the row. The checkbox click listener updates both structures together, so
 * callers can read the ticked ids through getChecked_message_id.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.SystemMessageExtraContextBean;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OfficialMessageAdapter1 extends BaseAdapter {
	private Activity mContext;
	private BitmapUtils bitmapUtil;
	private ArrayList<SystemMessageExtraContextBean> list;

	/**
	 * Replaces the data only; unlike setlist it adds no entries to checkedMap or visibleMap.
	 */
	public void setList(ArrayList<SystemMessageExtraContextBean> list) {
		this.list = list;
	}

	public ArrayList<SystemMessageExtraContextBean> getList() {
		return list;
	}

	/**
	 * Check state keyed by row position, not by message id; getView reads it for every row drawn.
	 */
	public Map<Integer, Boolean> checkedMap;

	/**
	 * Checkbox visibility per row position, stored as View visibility constants such as View.GONE
	 * and passed straight to setVisibility.
	 */
	public Map<Integer, Integer> visibleMap;

	/**
	 * Ids of ticked messages, stored as strings built with message_id + "". They are kept in step
	 * with checkedMap both when a row is drawn and when its checkbox is clicked.
	 */
	public ArrayList<String> checked_message_id;

	public ArrayList<String> getChecked_message_id() {
		return checked_message_id;
	}

	public void clearList() {
		checked_message_id.clear();
	}

	public OfficialMessageAdapter1(Activity mcontext) {
		mContext = mcontext;
		bitmapUtil = new BitmapUtils(mContext);
		checkedMap = new HashMap<Integer, Boolean>();
		visibleMap = new HashMap<Integer, Integer>();
		checked_message_id = new ArrayList<String>();
	}
	
	/**
	 * Seeds one entry per row: every position starts unchecked and hidden. For a list of 3 this
	 * writes keys 0, 1 and 2. Keys above the new size, left over from an earlier longer list, are
	 * not removed.
	 */
	public void setlist(ArrayList<SystemMessageExtraContextBean> list2) {
		this.list=list2;
		for (int i = 0; i < list2.size(); i++) {
			checkedMap.put(i, false);
			visibleMap.put(i, View.GONE);
		}
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (getCount() == 0) {
			return null;
		}
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final int index=position;
		if (null == convertView) {
			convertView = RelativeLayout.inflate(mContext,
					R.layout.officialmessageadapter1_item, null);
			holder = new ViewHolder();
			holder.user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.user_content = (TextView) convertView
					.findViewById(R.id.user_content);
			holder.user_time = (TextView) convertView
					.findViewById(R.id.user_time);

			holder.ischeck = (CheckBox) convertView.findViewById(R.id.ischeck);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Needs both maps to hold an entry for this position (as setlist provides), because each
		// stored value is unboxed here.
		holder.ischeck.setVisibility(visibleMap.get(position));
		holder.ischeck.setChecked(checkedMap.get(position));

		// Makes the id list match checkedMap for this row, so a flag set directly in the map is
		// reflected in getChecked_message_id. The contains check keeps each id in the list at most
		// once.
		if (checkedMap.get(position)) {
			if (!checked_message_id.contains(list.get(index)
					.getMessage_id() + "")) {
				checked_message_id.add(list.get(index).getMessage_id()
						+ "");
			}
		} else {
			checked_message_id.remove(list.get(index)
					.getMessage_id() + "");
		}

		holder.user_name.setText(list.get(position).getTitle());
		holder.user_content.setText(list.get(position).getContext());

		holder.user_time.setText(DateUtil.getMessageDate(list.get(position)
				.getSend_time()));

		holder.ischeck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Membership in the id list decides which way to toggle. The CheckBox flips its
				// own checked state on click, and this code records the same change in checkedMap
				// and the id list.
				if (!checked_message_id.contains(list.get(index)
						.getMessage_id() + "")) {
					checked_message_id.add(list.get(index).getMessage_id()
							+ "");
					checkedMap.put(index, true); 
				} else {
					checkedMap.put(index, false); 
					checked_message_id.remove(list.get(index)
							.getMessage_id() + "");
				}

				// Strips the brackets from ArrayList.toString(); ids 5 and 9 give "5, 9".
				String delt_idString = getChecked_message_id().toString()
						.replace("[", "").replace("]", "");
				Log.e("msgdebug", "--2----CheckedChange:" + delt_idString);
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView user_name;
		TextView user_content;
		TextView user_time;
		CheckBox ischeck;
	}

}
