/*
 * Shows question topics in a list with two row layouts. A question with no answer uses the first
 * layout (title, baby age, post time); an answered one uses the second, which adds the answer text
 * and the answerer's name, title and avatar. getItemViewType picks the type from whether the
 * answer is null, and getView inflates or reuses the matching layout. setView1 or setView2 fills
 * the holder, and the row is then bound from the same list entry. setList supplies the entries,
 * and the adapter registers itself as the avatar's click listener.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.models.CatalogTopicItem;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.ArrayList;

public class TopCatalogDoctorAdapter extends BaseAdapter implements View.OnClickListener{
	private Activity mContext;
	/**
	 * Entries to show, replaced whole by setList; null gives zero rows.
	 */
	ArrayList<CatalogTopicItem> list = null;

	/**
	 * Passed with each avatar URL to AsyncImageView.setUrl.
	 */
	private String TAG = "CatalogsDoctorListActivity";

	public TopCatalogDoctorAdapter(Activity context) {
		this.mContext = context;
	}

	public void setList(ArrayList<CatalogTopicItem> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getCount() != 0 ? list.get(position - 1) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The framework requires getItemViewType to return values from 0 to this count minus one;
		// the types used, 1 and 2, fall inside that range.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		CatalogTopicItem bean = list.get(position);
		// An item with no answer is type 1 and anything else is type 2; getView relies on the
		// answer being non-null for type 2.
		if (bean.getItem().getAnswer() == null) {
			return 1;
		}
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		int type = getItemViewType(position);
		// A recycled view handed back by the list view was built for the same view type, so its
		// tag is the holder class that matches type.
		if (convertView == null) {
			if (type == 1) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.iask2_doc_item1, null);
				holder1 = new ViewHolder1();
				convertView.setTag(holder1);
				setView1(holder1, convertView);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.iask2_doc_item2, null);
				holder2 = new ViewHolder2();
				convertView.setTag(holder2);
				setView2(holder2, convertView);
			}
		} else {
			if (type == 1) {
				holder1 = (ViewHolder1) convertView.getTag();
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
		}
		if (type == 1) {
			holder1.item_content.setText(list.get(position).getItem()
					.getTitle());
			if (list.get(position).getItem().getExtra_data() != null) {

				// getDayTip turns the stored baby day count into display text; the age is set only
				// when extra data exists.
				String strAge = DateUtil.getDayTip(list.get(position).getItem()
						.getExtra_data().getBaby_days());
				holder1.item_age.setText(strAge);
			}

			holder1.item_time.setText(DateUtil.gettopicDate(list.get(position)
					.getItem().getPost_time()));
		} else {
			holder2.item_question_content.setText(list.get(position).getItem()
					.getTitle());
			holder2.item_answer_content.setText(list.get(position).getItem()
					.getAnswer().getMessage());

			// The avatar is loaded only when metadata exists; otherwise the default image is shown.
			if (list.get(position).getItem().getAnswer().getPost_actor()
					.getAvatar_file_meta() != null) {
				// Uses the small download URL; the call chain expects download_urls and its small
				// entry whenever the metadata is present.
				String url = list.get(position).getItem().getAnswer()
						.getPost_actor().getAvatar_file_meta()
						.getDownload_urls().getSmal().getUrl();
				holder2.head.setUrl(TAG, url, ImageOptionsFactory
						.getSmallPortraitOptions(mContext));
			} else {
				holder2.head.setUrl(TAG, null, null);
			}

			holder2.name.setText(list.get(position).getItem().getAnswer()
					.getPost_actor().getDisplay_name() + "");
			if (list.get(position).getItem().getExtra_data() != null) {

				String strAge = DateUtil.getDayTip(list.get(position).getItem()
						.getExtra_data().getBaby_days());
				holder2.item_age.setText(strAge);
			}
			holder2.item_time.setText(DateUtil.gettopicDate(list.get(position)
					.getItem().getPost_time()));
			// The doctor's title line is filled only when the answerer has a profile.
			if (list.get(position).getItem().getAnswer().getPost_actor()
					.getProfile() != null) {
				holder2.doctor_position.setText(list.get(position).getItem()
						.getAnswer().getPost_actor().getProfile().getTitle()
						+ "");
			}

		}
		return convertView;
	}

	/**
	 * Binds the type-1 holder to the views of the question-only layout; getView reads these fields
	 * right after, so this must run before binding.
	 */
	public void setView1(ViewHolder1 holder, View v) {

		holder.item_content = (TextView) v
				.findViewById(R.id.item_question_content);
		holder.item_age = (TextView) v.findViewById(R.id.item_age);

		holder.item_time = (TextView) v.findViewById(R.id.item_time);
		holder.item_time = (TextView) v.findViewById(R.id.item_time);

	}

	/**
	 * Binds the type-2 holder to the answered-question layout and registers the avatar click
	 * listener once per created row, not once per bind.
	 */
	public void setView2(ViewHolder2 holder, View v) {

		holder.item_question_content = (TextView) v
				.findViewById(R.id.item_question_content);
		holder.item_answer_content = (TextView) v
				.findViewById(R.id.item_answer_content);
		holder.head = (AsyncImageView) v.findViewById(R.id.head);
		holder.head.setOnClickListener(this);

		holder.name = (TextView) v.findViewById(R.id.name);
		holder.item_age = (TextView) v.findViewById(R.id.item_age);

		holder.item_time = (TextView) v.findViewById(R.id.item_time);
		holder.doctor_position = (TextView) v
				.findViewById(R.id.doctor_position);

	}

	class ViewHolder1 {
		TextView item_content;
		TextView item_age;
		TextView item_time;

	}

	class ViewHolder2 {
		TextView item_question_content;
		TextView item_answer_content;
		TextView name;
		TextView doctor_position;
		AsyncImageView head;
		TextView item_age;
		TextView item_time;

	}

	@Override
	public void onClick(View v) {
		v.getTag();
	}
}
