/*
 * Feeds a grid of cards that mix two item kinds, ArticleBean and CatalogBean. Each card is drawn
 * as a big image with a title and a badge image that marks the kind. setList appends to a list of
 * plain objects that is created on first use, and getView picks the image, title and badge from
 * each item's runtime type. The image cell is sized once, when it is inflated, to the height
 * passed to the constructor. Each image load uses the shared BitmapUtils with a local placeholder.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.models.ArticleBean;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.ArrayList;

public class DoctorTalkChildListAdapter extends BaseAdapter {
	/* 数据源 */
	private ArrayList<Object> lists;
	private Context activity;
	/* 大图 */
	private BitmapUtils bitmapUtil;
	/**
	 * Fixed pixel height for each card image, applied only when a cell is first inflated.
	 */
	private int gridview_item_image_height = 0;
	/**
	 * supernatant is not found in the layout; it holds the badge added in code, so the next bind
	 * of the same cell can remove it.
	 */
	class ViewHold {
		/* 图标 */
		private AsyncImageView iv_doctor_talk_child;
		private RelativeLayout rl_doctor_talk_child;
		/* 浮层图标 */
		private ImageView supernatant;
		/* 文字 */
		private TextView tv_doctor_talk_child;
	}

	public DoctorTalkChildListAdapter(Context activity, BitmapUtils bitmapUtil, int gridview_item_image_height) {
		this.activity = activity;
		this.bitmapUtil = bitmapUtil;
		this.gridview_item_image_height = gridview_item_image_height;
	}

	/**
	 * Appends; the list is created on the first call.
	 */
	public void setList(ArrayList<Object> beans) {
		if (lists == null) {
			lists = new ArrayList<Object>();
		}
		lists.addAll(beans);
	}

	@Override
	public int getCount() {
		return lists != null ? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (lists != null && lists.size() > 0) ? lists.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.doctor_talk_child_item_view, null);
			hold.rl_doctor_talk_child = (RelativeLayout) convertView
					.findViewById(R.id.rl_doctor_talk_child);

			hold.iv_doctor_talk_child = (AsyncImageView) convertView
					.findViewById(R.id.iv_doctor_talk_child);
			
			// Width fills the cell and height comes from the constructor. This is done only at
			// inflation because a recycled cell keeps these params.
			RelativeLayout.LayoutParams iv_heat_image_params = (RelativeLayout.LayoutParams)hold.iv_doctor_talk_child.getLayoutParams();
			iv_heat_image_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			iv_heat_image_params.height = gridview_item_image_height;
			hold.iv_doctor_talk_child.setLayoutParams(iv_heat_image_params);
			
			hold.tv_doctor_talk_child = (TextView) convertView
					.findViewById(R.id.tv_doctor_talk_child);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		if (lists == null) {
			convertView = null;
		} else {
			Object obj = lists.get(position);
			hold.iv_doctor_talk_child.setTag(position);
			if (hold.supernatant != null) {
				hold.rl_doctor_talk_child.removeView(hold.supernatant);
				hold.supernatant = null;
			}
			if (obj instanceof ArticleBean) {
				ArticleBean article = (ArticleBean) obj;
				if (article.getFile_meta() != null) {
					String url = article.getFile_meta().getDownload_urls().getBig()
							.getUrl();
					// Clearing the drawable before display stops a recycled cell from showing the
					// previous item's picture while the new one loads.
					hold.iv_doctor_talk_child.setImageDrawable(null);
					bitmapUtil
							.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
					bitmapUtil
							.configDefaultLoadFailedImage(R.drawable.iask_main_middle_img);
					bitmapUtil.display(hold.iv_doctor_talk_child, url);

				} else {
					hold.iv_doctor_talk_child.setImageDrawable(null);
					hold.iv_doctor_talk_child
							.setImageResource(R.drawable.iask_main_middle_img);
				}
				// Articles get the home_doctor_experts badge; catalogs below get
				// home_doctor_answer_icon.
				ImageView supernatant = creatSupernatant(R.drawable.home_doctor_experts);
				// Each bind adds a fresh overlay view; the one from the previous bind of a
				// recycled cell is removed above.
				hold.rl_doctor_talk_child.addView(supernatant);
				hold.supernatant = supernatant;
				hold.tv_doctor_talk_child.setText(article.getTitle());
			}

			// The two instanceof checks are independent. An item matching neither leaves the cell
			// with its old badge removed and nothing new bound.
			if (obj instanceof CatalogBean) {
				CatalogBean catalog = (CatalogBean) obj;
				if (catalog.getFile_meta() != null) {
					String url = catalog.getFile_meta().getDownload_urls().getBig()
							.getUrl();
					hold.iv_doctor_talk_child.setImageDrawable(null);
					bitmapUtil
							.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
					bitmapUtil
							.configDefaultLoadFailedImage(R.drawable.iask_main_middle_img);
					bitmapUtil.display(hold.iv_doctor_talk_child, url);

				} else {
					hold.iv_doctor_talk_child.setImageDrawable(null);
					hold.iv_doctor_talk_child
							.setImageResource(R.drawable.iask_main_middle_img);
				}
				ImageView supernatant = creatSupernatant(R.drawable.home_doctor_answer_icon);
				hold.rl_doctor_talk_child.addView(supernatant);
				hold.supernatant = supernatant;
				hold.tv_doctor_talk_child.setText(catalog.getTitle());
			}
		}
		return convertView;
	}

	/**
	 * Builds a wrap-content badge aligned to the parent's top with a 1 dp top margin, converted to
	 * pixels, and the given drawable as its background.
	 */
	private ImageView creatSupernatant(int res) {
		ImageView supernatant = new ImageView(activity);
		RelativeLayout.LayoutParams sup_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		sup_params.topMargin = MobileUtils.dpToPx(1);
		sup_params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		supernatant.setLayoutParams(sup_params);

		supernatant.setBackgroundResource(0);
		supernatant.setBackgroundResource(res);
		return supernatant;
	}
}
