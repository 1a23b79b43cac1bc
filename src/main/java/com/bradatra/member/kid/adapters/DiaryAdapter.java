/*
 * Backs a list in which each row is one day of diary entries: the date plus either one large image
 * or a grid of up to six smaller ones, with a total label when the day has more than six entries.
 * Callers fill the row list with addBeans and empty it with clean; neither calls
 * notifyDataSetChanged, so the caller must refresh the list view itself. getView inflates or
 * recycles a row, loads each entry's first-file middle image through the adapter's BitmapUtils,
 * and then sets which image slots are visible from the day's entry count.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.DiaryBean;
import com.bradatra.member.kid.beans.DiaryListBeanDay;
import com.bradatra.member.kid.person.AngleDiaryActivity;

import java.util.ArrayList;
import java.util.List;

public class DiaryAdapter extends BaseAdapter {

	/**
	 * Rows in display order; it is created here and never reassigned, so getCount, getItem and
	 * getView can index into it without a null check.
	 */
	private List<DiaryListBeanDay> list = new ArrayList<DiaryListBeanDay>();

	private Context context;
	private String activity = AngleDiaryActivity.TAG;
	private BitmapUtils mBmpUtils;

	public DiaryAdapter(Context context) {
		super();
		this.context = context;
		// One loader is created per adapter and reused for every row this adapter binds.
		mBmpUtils = new BitmapUtils(context);

	}

	/**
	 * Appends in the given order; a null argument is ignored and duplicate days are kept as
	 * separate rows.
	 */
	public void addBeans(List<DiaryListBeanDay> beans) {
		if (beans != null) {
			for (DiaryListBeanDay beanday : beans) {
				list.add(beanday);
			}
		}
	}

	/**
	 * Drops all rows; rows already on screen change only after the caller refreshes the list view.
	 */
	public void clean() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A holder is built once per inflated row and stored as the view's tag, so recycled rows
		// skip the findViewById lookups.
		HolderView holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so layout params declared on the XML root are not
			// applied to the row.
			convertView = inflater.inflate((R.layout.item_diary), null);

			holder = new HolderView();

			holder.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
			holder.img0 = (ImageView) convertView.findViewById(R.id.asynImg0);
			holder.layerImage = convertView.findViewById(R.id.layerImage);
			holder.img1 = (ImageView) convertView.findViewById(R.id.asynImg1);
			holder.img2 = (ImageView) convertView.findViewById(R.id.asynImg2);
			holder.img3 = (ImageView) convertView.findViewById(R.id.asynImg3);
			holder.img4 = (ImageView) convertView.findViewById(R.id.asynImg4);
			holder.img5 = (ImageView) convertView.findViewById(R.id.asynImg5);
			holder.img6 = (ImageView) convertView.findViewById(R.id.asynImg6);
			holder.layerMore = convertView.findViewById(R.id.layerMore);
			holder.txtCount = (TextView) convertView.findViewById(R.id.txtCount);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		// A diary with no file meta is skipped; otherwise only the first file's middle image is
		// shown.
		DiaryListBeanDay bean = (DiaryListBeanDay) getItem(position);
		holder.txtDate.setText(bean.getDate());
		if (bean.getList() != null) {
			int size = bean.getList().size();

			// size counts every entry of the day, including entries skipped for having no files,
			// and it is this count that drives the visibility rules after the loop.
			for (int j = 0; j < size; j++) {
				DiaryBean diary = bean.getList().get(j);
				if (diary.getFile_metas().isEmpty()) {
					continue;
				}
				// 当日有多个日记的，最多显示6张
				if (size > 1) {
					// Entry j fills grid slot img(j+1): with three entries, j = 0, 1 and 2 load
					// into img1, img2 and img3.
					if (j == 0) {
						mBmpUtils
								.display(holder.img1, diary.getFile_metas().get(0).getDownload_urls()
										.getMiddle().getUrl());
					} else if (j == 1) {
						mBmpUtils
								.display(holder.img2, diary.getFile_metas().get(0).getDownload_urls()
										.getMiddle().getUrl());
					} else if (j == 2) {
						mBmpUtils
								.display(holder.img3, diary.getFile_metas().get(0).getDownload_urls()
										.getMiddle().getUrl());
					} else if (j == 3) {
						mBmpUtils
								.display(holder.img4, diary.getFile_metas().get(0).getDownload_urls()
										.getMiddle().getUrl());
					} else if (j == 4) {
						mBmpUtils
								.display(holder.img5, diary.getFile_metas().get(0).getDownload_urls()
										.getMiddle().getUrl());
					} else if (j == 5) {
						mBmpUtils
								.display(holder.img6, diary.getFile_metas().get(0).getDownload_urls()
										.getMiddle().getUrl());
					} else if (j >= 6) {
						// Entries from the seventh on are not drawn; the count label below reports
						// the full total.
						break;
					}
					// Any day with more than one entry switches the row to the grid layer and
					// hides the single large image.
					holder.img0.setVisibility(View.GONE);
					holder.layerImage.setVisibility(View.VISIBLE);
				} else {
					holder.img0.setVisibility(View.VISIBLE);
					holder.layerImage.setVisibility(View.GONE);
					mBmpUtils
							.display(holder.img0, diary.getFile_metas().get(0).getDownload_urls()
									.getMiddle().getUrl());

				}

			}

			// A one-entry day is set back to the single-image layout even when its only entry was
			// skipped, so a recycled row that last showed a grid is reset.
			if (size == 1) {
				holder.img0.setVisibility(View.VISIBLE);
				holder.layerImage.setVisibility(View.GONE);
			}
			if (size > 6) {
				holder.layerMore.setVisibility(View.VISIBLE);
				// The label uses the day's entry count: a size of 8 gives 共8张.
				holder.txtCount.setText("共" + size + "张");
			} else {
				holder.layerMore.setVisibility(View.GONE);
			}

			// Slot visibility follows size. For example, size 4 shows img1 to img4 and hides img5
			// and img6, and any size of 6 or more shows all six.
			if (size == 0) {

				holder.layerImage.setVisibility(View.GONE);

			} else if (size == 1) {
				holder.img1.setVisibility(View.VISIBLE);
				holder.img2.setVisibility(View.GONE);
				holder.img3.setVisibility(View.GONE);
				holder.img4.setVisibility(View.GONE);
				holder.img5.setVisibility(View.GONE);
				holder.img6.setVisibility(View.GONE);
			} else if (size == 2) {
				holder.img1.setVisibility(View.VISIBLE);
				holder.img2.setVisibility(View.VISIBLE);
				holder.img3.setVisibility(View.GONE);
				holder.img4.setVisibility(View.GONE);
				holder.img5.setVisibility(View.GONE);
				holder.img6.setVisibility(View.GONE);
			} else if (size == 3) {
				holder.img1.setVisibility(View.VISIBLE);
				holder.img2.setVisibility(View.VISIBLE);
				holder.img3.setVisibility(View.VISIBLE);
				holder.img4.setVisibility(View.GONE);
				holder.img5.setVisibility(View.GONE);
				holder.img6.setVisibility(View.GONE);
			} else if (size == 4) {
				holder.img1.setVisibility(View.VISIBLE);
				holder.img2.setVisibility(View.VISIBLE);
				holder.img3.setVisibility(View.VISIBLE);
				holder.img4.setVisibility(View.VISIBLE);
				holder.img5.setVisibility(View.GONE);
				holder.img6.setVisibility(View.GONE);
			} else if (size == 5) {
				holder.img1.setVisibility(View.VISIBLE);
				holder.img2.setVisibility(View.VISIBLE);
				holder.img3.setVisibility(View.VISIBLE);
				holder.img4.setVisibility(View.VISIBLE);
				holder.img5.setVisibility(View.VISIBLE);
				holder.img6.setVisibility(View.GONE);
			} else {
				holder.img1.setVisibility(View.VISIBLE);
				holder.img2.setVisibility(View.VISIBLE);
				holder.img3.setVisibility(View.VISIBLE);
				holder.img4.setVisibility(View.VISIBLE);
				holder.img5.setVisibility(View.VISIBLE);
				holder.img6.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Caches one row's child views; img0 is the single-entry image, img1 to img6 are the grid
	 * slots, and layerMore holds txtCount.
	 */
	private class HolderView {
		TextView txtDate;
		View layerImage;
		ImageView img0;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
		ImageView img5;
		ImageView img6;

		View layerMore;
		TextView txtCount;
	}
}
