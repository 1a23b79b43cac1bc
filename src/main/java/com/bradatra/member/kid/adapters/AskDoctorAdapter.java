/*
 * Shows questions put to doctors, with one row layout for questions that have no answer and
 * another for answered ones. getItemViewType picks the layout from whether the bean's answer is
 * null, and getView inflates or reuses the matching holder, then fills the question text, a
 * baby-age label and the post time, plus the doctor's reply, name, title and avatar for answered
 * rows. A flag given at construction decides whether the avatar is shown and opens the doctor's
 * page when tapped.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.AskDoctorBean;
import com.bradatra.member.kid.doctor.DoctorOnlineActivity;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;

public class AskDoctorAdapter extends BaseAdapter implements
		View.OnClickListener {
	ArrayList<AskDoctorBean> list = null;
	private Activity mContext;
	private BitmapUtils bitmapUtil;
	private String TAG = "AskDoctorActivity";
	/**
	 * When true, answered rows show the doctor's avatar and link to the doctor page; when false
	 * the head view shows a fixed answer icon instead.
	 */
	private boolean isShow;

	public AskDoctorAdapter(Activity context, boolean isShow) {
		mContext = context;
		this.isShow = isShow;
		bitmapUtil = new BitmapUtils(context);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_doctor_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_doctor_icon);
	}

	public void setList(ArrayList<AskDoctorBean> list) {
		this.list = list;

	}

	public ArrayList<AskDoctorBean> getList() {
		return list;
	}

	@Override
	public int getCount() {

		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return getCount() == 0 ? null : list.get(arg0 - 1);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 for a question whose answer is null, type 2 otherwise; the value also decides
		// which holder class getView casts the tag to.
		AskDoctorBean bean = list.get(position);
		if (bean.getAnswer() == null) {
			return 1; // 没有回答

		} else {
			return 2;
		}
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		// Final copy of position so the click listener below can read it after getView returns.
		final int index = position;
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;

		int type = getItemViewType(position);

		if (arg1 == null) {

			if (type == 1) {
				arg1 = LayoutInflater.from(mContext).inflate(
						R.layout.iask2_doc_item1, null);
				holder1 = new ViewHolder1();
				setView1(holder1, arg1);
				arg1.setTag(holder1);
			} else {
				arg1 = LayoutInflater.from(mContext).inflate(
						R.layout.iask2_doc_item2, null);

				holder2 = new ViewHolder2();
				setView2(holder2, arg1);
				arg1.setTag(holder2);
			}
		} else {
			// The list view recycles rows by view type, so the tag of a reused row holds the
			// holder class matching this type.
			if (type == 1) {
				holder1 = (ViewHolder1) arg1.getTag();
			} else {
				holder2 = (ViewHolder2) arg1.getTag();
			}
		}

		if (type == 1) {

			holder1.item_content.setText(list.get(position).getTitle());
			// Age label: status 1 formats baby_days with getDue_date, status 2 with getDayTip,
			// status 3 shows a fixed label, and any other status or missing extra data or
			// baby_days clears it so a reused row shows no old age.
			if (list.get(position).getExtra_data() != null) {
				if (list.get(position).getExtra_data().getBaby_days() != null) {
					switch (list.get(position).getExtra_data().getStatus()) {
					case 1:
						holder1.item_age
								.setText(DateUtil.getDue_date(list.get(
										position).getExtra_data()
										.getBaby_days()));

						break;
					case 2:
						holder1.item_age.setText(DateUtil.getDayTip(list.get(
								position).getExtra_data().getBaby_days()));

						break;
					case 3:
						holder1.item_age.setText("6岁+");

						break;
					default:
						holder1.item_age.setText("");
						break;
					}
				} else {
					holder1.item_age.setText("");
				}

			} else {
				holder1.item_age.setText("");
			}
			holder1.item_time.setText(DateUtil.gettopicDate(list.get(position)
					.getPost_time()));

		} else {

			holder2.item_question_content.setText(list.get(position).getTitle());
			holder2.item_answer_content.setText(list.get(position).getAnswer()
					.getMessage());
			// The avatar comes from the small entry of the meta's download URLs; with no meta the
			// default doctor icon is set directly.
			if (isShow) {
				holder2.head_lp.setVisibility(View.VISIBLE);
				if (list.get(position).getAnswer().getPost_actor()
						.getAvatar_file_meta() != null) {

					final String url = list.get(position).getAnswer()
							.getPost_actor().getAvatar_file_meta()
							.getDownload_urls().getSmal().getUrl();

					bitmapUtil.display(holder2.head, url);
				} else {
					holder2.head.setImageResource(R.drawable.defualt_doctor_icon);
				}

				// Replaces the adapter-wide listener set in setView2; the click reads the row
				// captured in index and passes the answering actor's id as a string extra named
				// doctor_id.
				holder2.head.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(mContext,
								DoctorOnlineActivity.class);
						intent.putExtra("doctor_id",
								list.get(index).getAnswer().getPost_actor()
										.getActor_id() + "");
						mContext.startActivity(intent);

					}
				});
			} else {
				// Without the avatar, the head view is resized to wrap its content and given the
				// answer background, and the head_lp image is removed from layout.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder2.head
						.getLayoutParams();
				params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
				params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				holder2.head.setLayoutParams(params);
				holder2.head.setBackgroundResource(R.drawable.iask_doc_answer);
				holder2.head_lp.setVisibility(View.GONE);

			}
			holder2.name.setText(list.get(position).getAnswer().getPost_actor()
					.getDisplay_name()
					+ "");
			// Same age rules as for unanswered rows.
			if (list.get(position).getExtra_data() != null) {
				if (list.get(position).getExtra_data().getBaby_days() != null) {
					switch (list.get(position).getExtra_data().getStatus()) {
					case 1:
						holder2.item_age
								.setText(DateUtil.getDue_date(list.get(
										position).getExtra_data()
										.getBaby_days()));

						break;
					case 2:
						holder2.item_age.setText(DateUtil.getDayTip(list.get(
								position).getExtra_data().getBaby_days()));

						break;
					case 3:
						holder2.item_age.setText("6岁+");

						break;
					default:
						holder2.item_age.setText("");
						break;
					}
				} else {
					holder2.item_age.setText("");
				}

			} else {
				holder2.item_age.setText("");
			}
			holder2.item_time.setText(DateUtil.gettopicDate(list.get(position)
					.getPost_time()));
			// The doctor's title is only written when a profile exists.
			if (list.get(position).getAnswer().getPost_actor().getProfile() != null) {
				holder2.doctor_position.setText(list.get(position).getAnswer()
						.getPost_actor().getProfile().getTitle()
						+ "");
			}

		}
		return arg1;
	}

	class ViewHolder1 {

		TextView item_content, item_age, item_time;

	}

	class ViewHolder2 {
		TextView item_question_content, item_answer_content, name, item_age,
				item_time, doctor_position;

		ImageView head;
		ImageView head_lp;

	}

	/**
	 * Looks up the text views of the unanswered-row layout into the holder.
	 */
	public void setView1(ViewHolder1 holder, View view) {
		holder.item_content = (TextView) view
				.findViewById(R.id.item_question_content);
		holder.item_age = (TextView) view.findViewById(R.id.item_age);
		holder.item_time = (TextView) view.findViewById(R.id.item_time);
		holder.item_time = (TextView) view.findViewById(R.id.item_time);

	}

	/**
	 * Binds the answered-row views and sets this adapter as the head's default click listener.
	 */
	public void setView2(ViewHolder2 holder, View view) {
		holder.item_question_content = (TextView) view
				.findViewById(R.id.item_question_content);
		holder.item_answer_content = (TextView) view
				.findViewById(R.id.item_answer_content);
		holder.head = (ImageView) view.findViewById(R.id.head);
		holder.head_lp = (ImageView) view.findViewById(R.id.head_lp);
		holder.head.setOnClickListener(this);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.item_age = (TextView) view.findViewById(R.id.item_age);
		holder.item_time = (TextView) view.findViewById(R.id.item_time);
		holder.doctor_position = (TextView) view
				.findViewById(R.id.doctor_position);

	}

	@Override
	public void onClick(View arg0) {

		arg0.getTag();

	}

}
