/*
 * Turns a list of catalog entries into question rows of two kinds: an unanswered question, and a
 * question answered by a doctor with avatar, name, title and hospital line. setData appends to a
 * list that is created on first use. getItemViewType picks the kind from the answer value, and
 * getView inflates the matching layout, or reuses it through the view tag, and fills it. Every
 * entry is cast to CatalogTopicItem, so the list must hold only that type. The constructor casts
 * its activity to TopicsSheetListActivity, so any other activity fails there with a
 * ClassCastException.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.TopicsSheetListActivity;
import com.bradatra.member.kid.models.CatalogItemBean;
import com.bradatra.member.kid.models.CatalogTopicItem;
import com.bradatra.member.kid.util.DateUtil;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.ArrayList;

public class DoctorSheetListAdapter extends BaseAdapter implements
		View.OnClickListener {
	private BitmapUtils bitmapUtil;
	private TopicsSheetListActivity activity;
	private ArrayList<CatalogItemBean> catalog_item_list = null;

	public DoctorSheetListAdapter(Activity activity, BitmapUtils bitmapUtil) {
		super();
		this.activity = (TopicsSheetListActivity) activity;
		this.bitmapUtil = bitmapUtil;
	}

	/**
	 * Appends rather than replaces, so a second call grows the list; the list is created on the
	 * first call.
	 */
	public void setData(ArrayList<CatalogItemBean> datas) {
		if (catalog_item_list == null) {
			catalog_item_list = new ArrayList<CatalogItemBean>();
		}
		catalog_item_list.addAll(datas);
	}

	@Override
	public int getCount() {
		// Returns 0 before the first setData.
		return (catalog_item_list != null && catalog_item_list.size() > 0) ? catalog_item_list
				.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null while the list is missing or empty instead of throwing.
		return (catalog_item_list != null && catalog_item_list.size() > 0) ? catalog_item_list
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// view types are 1 and 2, so the count must cover index 2
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// An answer that is null, the empty string or the text "null" counts as unanswered and
		// gets type 1; any other value gets type 2.
		if (((CatalogTopicItem) catalog_item_list.get(position)).getAnswer() == null
				|| ""
						.equals(((CatalogTopicItem) catalog_item_list
								.get(position)).getAnswer())
				|| "null"
						.equals(((CatalogTopicItem) catalog_item_list
								.get(position)).getAnswer())) {
			return 1;
		} else {
			return 2;
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;

		// The type is read first so a recycled view's tag is cast to the holder class of its own
		// layout; with several view types, the list view hands back only views of the same type,
		// which keeps these casts valid.
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == 1) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.iask2_doc_item1, null);
				holder1 = new ViewHolder1();
				setView1(holder1, convertView);
				convertView.setTag(holder1);
			} else {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.iask2_doc_item2, null);
				holder2 = new ViewHolder2();
				setView2(holder2, convertView);
				convertView.setTag(holder2);
			}
		} else {
			if (type == 1) {
				holder1 = (ViewHolder1) convertView.getTag();
			} else {
				holder2 = (ViewHolder2) convertView.getTag();
			}
		}

		CatalogTopicItem item = (CatalogTopicItem) catalog_item_list
				.get(position);
		if (type == 1) {
			holder1.item_content.setText(item.getItem().getTitle());
			if (item.getItem().getExtra_data() != null) {
				String strAge = DateUtil.getDayTip(item.getItem()
						.getExtra_data().getBaby_days());
				holder1.item_age.setText(strAge);
			}
			holder1.item_time.setText(DateUtil.gettopicDate(item.getItem()
					.getPost_time()));
		} else {
			holder2.item_question_content.setText(item.getItem().getTitle());
			// Type 2 rows read the answer, its post actor and its message without null checks;
			// only the avatar meta, the extra data and the profile are checked before use.
			holder2.item_answer_content.setText(item.getItem().getAnswer()
					.getMessage());
			if (item.getItem().getAnswer().getPost_actor()
					.getAvatar_file_meta() != null) {
				String url = item.getItem().getAnswer().getPost_actor()
						.getAvatar_file_meta().getDownload_urls().getSmal()
						.getUrl();
				// The loader is shared with the caller, so the placeholders are set right before
				// this display call to make sure they apply to the avatar load.
				bitmapUtil
						.configDefaultLoadingImage(R.drawable.doctor_defuat_big_icon);
				bitmapUtil
						.configDefaultLoadFailedImage(R.drawable.doctor_defuat_big_icon);
				bitmapUtil.display(holder2.head, url);
			}
			// Concatenating with an empty string turns a null display name into the text "null"
			// instead of throwing.
			holder2.name.setText(""
					+ item.getItem().getAnswer().getPost_actor()
							.getDisplay_name());
			if (item.getItem().getExtra_data() != null) {
				String strAge = DateUtil.getDayTip(item.getItem()
						.getExtra_data().getBaby_days());
				holder2.item_age.setText(strAge);
			}

			holder2.item_time.setText(DateUtil.gettopicDate(item.getItem()
					.getPost_time()));
			// Without a profile, the title and hospital fields are cleared.
			if (item.getItem().getAnswer().getPost_actor().getProfile() != null) {
				holder2.doctor_position.setText(""
						+ item.getItem().getAnswer().getPost_actor()
								.getProfile().getTitle());
				holder2.item_hospital.setText(item.getItem().getAnswer()
						.getPost_actor().getProfile().getInstruction());
			} else {
				holder2.doctor_position.setText("");
				holder2.item_hospital.setText("");
			}
		}
		return convertView;
	}

	/**
	 * Looks up the views of an unanswered row into the given holder.
	 */
	public void setView1(ViewHolder1 holder, View view) {
		holder.item_content = (TextView) view
				.findViewById(R.id.item_question_content);
		holder.item_age = (TextView) view.findViewById(R.id.item_age);
		holder.item_time = (TextView) view.findViewById(R.id.item_time);
		holder.item_time = (TextView) view.findViewById(R.id.item_time);
	}

	/**
	 * Binds the answered-row views; avatar taps go to this adapter's onClick, and the hospital
	 * line is made visible whatever the XML sets.
	 */
	public void setView2(ViewHolder2 holder, View view) {
		holder.item_question_content = (TextView) view
				.findViewById(R.id.item_question_content);
		holder.item_answer_content = (TextView) view
				.findViewById(R.id.item_answer_content);
		holder.head = (AsyncImageView) view.findViewById(R.id.head);
		holder.head.setOnClickListener(this);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.item_age = (TextView) view.findViewById(R.id.item_age);
		holder.item_hospital = (TextView) view.findViewById(R.id.item_hospital);
		holder.item_hospital.setVisibility(View.VISIBLE);
		holder.item_time = (TextView) view.findViewById(R.id.item_time);
		holder.doctor_position = (TextView) view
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
		AsyncImageView head;
		TextView name;
		TextView item_age;
		TextView item_hospital;
		TextView item_time;
		TextView doctor_position;
	}

	@Override
	public void onClick(View v) {
	}
}
