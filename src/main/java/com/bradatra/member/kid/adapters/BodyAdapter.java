/*
 * Lists a baby's body measurement records, each row showing the baby's age on the record date, the
 * labelled value with its unit, and the formatted record date. Records accumulate through addBeans
 * and are removed with cleanData. setBaby must be called before any row is drawn, because getView
 * reads the birthday for every row.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.BabyProfileBean;
import com.bradatra.member.kid.beans.BodyTypeBean;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class BodyAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list, so getCount is 0 before any records are added. Duplicate records
	 * are kept.
	 */
	private List<BodyTypeBean> beans = new ArrayList<BodyTypeBean>();
	private Context context;
	private BabyProfileBean baby;

	public BodyAdapter(Context context) {
		this.context = context;
	}

	public void setBaby(BabyProfileBean baby) {
		this.baby = baby;
	}

	public List<BodyTypeBean> getBeans() {
		return beans;
	}

	/**
	 * Null or empty input is ignored. Otherwise the records are appended in order after the
	 * existing ones.
	 */
	public void addBeans(List<BodyTypeBean> beans) {
		if (beans == null || beans.size() == 0) {
			return;
		}
		for (BodyTypeBean b : beans) {
			this.beans.add(b);
		}
	}

	public void cleanData() {
		beans.clear();
	}

	@Override
	public int getCount() {
		return beans == null ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_body_type, null);
			holder = new ViewHolder();
			holder.txtAge = (TextView) convertView.findViewById(R.id.txtAge);
			holder.txtValue = (TextView) convertView.findViewById(R.id.txtValue);
			holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BodyTypeBean body = (BodyTypeBean) getItem(position);
		// The birthday and record time are scaled from seconds to milliseconds, so the age shown
		// is the age at the moment of the record, not today.
		long age = baby.getBirthday() * 1000;
		String strAge = DateUtil.getBabyAge(age, body.getRecord_time() * 1000);
		holder.txtAge.setText(strAge);
		// The plain number is the fallback for any type other than 1, 2 or 3. Those three
		// overwrite it with a label and a unit: cm for types 1 and 3, kg for type 2.
		holder.txtValue.setText(Float.toString(body.getValue()));
		if (body.getType() == 1) {// 身高
			holder.txtValue.setText(context.getString(R.string.fittool_height) + body.getValue()
					+ context.getString(R.string.unit_cm));
		} else if (body.getType() == 2) {// 体重
			holder.txtValue.setText(context.getString(R.string.fittool_weight) + body.getValue()
					+ context.getString(R.string.unit_kg));
		} else if (body.getType() == 3) {// 头围
			holder.txtValue.setText(context.getString(R.string.fittool_head) + body.getValue()
					+ context.getString(R.string.unit_cm));
		}
		// The record time is passed here in its unscaled value, unlike the scaled value passed to
		// getBabyAge.
		holder.txtDate.setText(DateUtil.getDateData(body.getRecord_time()));
		return convertView;
	}

	class ViewHolder {
		TextView txtAge;
		TextView txtValue;
		TextView txtDate;
	}

}
