/*
 * Builds a row of up to two image-and-title cards from a list of articles and a list of catalogs.
 * setData only stores the two lists, and initView must come after it: initView inflates the
 * layout, creates one inner RelativeLayout and calls binddata, which reads the lists at that
 * moment. binddata chooses one of three cases by which list is non-null and builds
 * DoctorTalkChildItem cards, each with a fixed drawable. It fills each card through
 * bindExpertsFormsView or bindDoctorQuestionAnswerView and pins it to the left or right edge of
 * the inner layout. It then adds that inner layout to the inflated container; when both lists are
 * null, nothing is added.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.models.ArticleBean;
import com.bradatra.member.kid.models.CatalogArticleItem;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogItemBean;
import com.bradatra.member.kid.models.CatalogTopicItem;
import com.bradatra.member.kid.util.MobileUtils;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.List;

public class DoctorTalkchild extends RelativeLayout {

	private Context context;
	private LinearLayout ll_home_experts_forms;
	private LinearLayout ll_doctor_question_answer;
	private TextView tv_experts_forms_content;
	private TextView tv_doctor_answer_content;
	/**
	 * Inner container created in initView; binddata puts the cards into it and then adds it once
	 * to rl_home_doctor_talk_child_items.
	 */
	private RelativeLayout item_parent_relative_layout;
	private RelativeLayout rl_home_doctor_talk_child_items;
	private int screen_widht;
	private AsyncImageView iv_experts_forms;
	private AsyncImageView iv_doctor_question_answer;
	private FrameLayout fl_experts_forms_item;
	private FrameLayout fl_doctor_question_answer_item;
	public DoctorTalkchild(Context context) {
		super(context);
	}

	public DoctorTalkchild(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DoctorTalkchild(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Both stay null until setData runs. binddata tells its cases apart by a null list, not an
	 * empty one.
	 */
	private List<ArticleBean> articles = null;
	private List<CatalogBean> catalogs = null;

	/**
	 * Only stores the references and rebuilds nothing, so it must be called before initView to
	 * have any effect on the cards.
	 */
	public void setData(List<ArticleBean> articles, List<CatalogBean> catalogs) {
		this.articles = articles;
		this.catalogs = catalogs;
	}

	/**
	 * Each call inflates the layout into this view again and runs binddata on a new inner
	 * container, so it is meant to run once, after setData.
	 */
	public void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.doctor_talk_child_view,
				this, true);
		rl_home_doctor_talk_child_items = (RelativeLayout) this
				.findViewById(R.id.rl_home_doctor_talk_child_items);
		// 屏幕宽度
		screen_widht = MobileUtils.getScreenWidthIntPx();
		/** 初始化放置 子项view的容器及配置 **/
		item_parent_relative_layout = new RelativeLayout(context);
		item_parent_relative_layout.setBackgroundColor(getResources().getColor(
				R.color.test));
		// binddata reads articles and catalogs as they are now; if setData has not run, both are
		// null and the row stays empty.
		binddata();
	}

	/**
	 * Each non-null list must hold at least one element, because get(0) is called in every branch
	 * and an empty list throws IndexOutOfBoundsException. Only the first one or two elements are
	 * ever read.
	 */
	private void binddata() {
		if (articles != null && catalogs != null) {// 两个列表都存在的情况
			/** 提取数据 **/
			ArticleBean article = articles.get(0);
			// When both lists are present, only the first element of each is shown: the article
			// card on the left and the catalog card on the right.
			CatalogBean catalog = catalogs.get(0);

			/** 两个子项view **/
			DoctorTalkChildItem article_item_view = new DoctorTalkChildItem(
					context, R.drawable.home_doctor_experts);
			DoctorTalkChildItem catalog_item_view = new DoctorTalkChildItem(
					context, R.drawable.home_doctor_answer_icon);

			bindExpertsFormsView(article, article_item_view);
			bindDoctorQuestionAnswerView(catalog, catalog_item_view);

			/** 放置子项view的容器的LayoutParams **/
			LayoutParams article_item_parent_layout_params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			setMargin(article_item_parent_layout_params);
			// FILL_PARENT equals -1, the same value as RelativeLayout.TRUE, so this call just
			// switches the alignment rule on.
			article_item_parent_layout_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					LayoutParams.FILL_PARENT);
			item_parent_relative_layout.addView(article_item_view,
					article_item_parent_layout_params);

			/** 育儿问答 **/
			LayoutParams catalog_item_parent_layout_params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			setMargin(catalog_item_parent_layout_params);
			catalog_item_parent_layout_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					LayoutParams.FILL_PARENT);
			item_parent_relative_layout.addView(catalog_item_view,
					catalog_item_parent_layout_params);

			// The inner container is attached only after both cards are in it.
			rl_home_doctor_talk_child_items.addView(item_parent_relative_layout);
		} else if (articles != null && catalogs == null) {/*
														 * 只有专家园地
														 */
			/** 专家园地文章列表 **/
			if (articles.size() >= 2) {
				// Exactly two articles are shown even when the list holds more; index 0 goes to
				// the left edge and index 1 to the right.
				for (int i = 0; i < 2; i++) {
					ArticleBean article = articles.get(i);
					LayoutParams article_item_parent_layout_params = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					setMargin(article_item_parent_layout_params);
					DoctorTalkChildItem article_item_view = new DoctorTalkChildItem(
							context, R.drawable.home_doctor_experts);
					bindExpertsFormsView(article, article_item_view);
					if (i == 0) {
						article_item_parent_layout_params.addRule(
								RelativeLayout.ALIGN_PARENT_LEFT,
								LayoutParams.FILL_PARENT);
						item_parent_relative_layout.addView(article_item_view,
								article_item_parent_layout_params);
					} else {
						article_item_parent_layout_params.addRule(
								RelativeLayout.ALIGN_PARENT_RIGHT,
								LayoutParams.FILL_PARENT);
						item_parent_relative_layout.addView(article_item_view,
								article_item_parent_layout_params);
					}
				}
				rl_home_doctor_talk_child_items
						.addView(item_parent_relative_layout);
			} else {
				// Reached with a list of size one, since size zero throws at get(0); the single
				// article card is pinned to the left.
				LayoutParams article_item_parent_layout_params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				DoctorTalkChildItem article_item_view = new DoctorTalkChildItem(
						context, R.drawable.home_doctor_experts);
				ArticleBean article = articles.get(0);
				bindExpertsFormsView(article, article_item_view);

				setMargin(article_item_parent_layout_params);
				article_item_parent_layout_params.addRule(
						RelativeLayout.ALIGN_PARENT_LEFT, LayoutParams.FILL_PARENT);
				item_parent_relative_layout.addView(article_item_view,
						article_item_parent_layout_params);

				rl_home_doctor_talk_child_items
						.addView(item_parent_relative_layout);
			}

		} else if (articles == null && catalogs != null) {/**
		 * 只有育儿问答
		 */
			if (catalogs.size() >= 2) {
				// In the catalog-only case with two or more entries, the first catalog is pinned
				// right and the second left, the reverse of the article order.
				for (int i = 0; i < 2; i++) {
					CatalogBean catalog = catalogs.get(i);
					LayoutParams catalog_item_parent_layout_params = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					setMargin(catalog_item_parent_layout_params);
					DoctorTalkChildItem catalog_item_view = new DoctorTalkChildItem(
							context, R.drawable.home_doctor_answer_icon);
					bindDoctorQuestionAnswerView(catalog, catalog_item_view);
					if (i == 0) {
						catalog_item_parent_layout_params.addRule(
								RelativeLayout.ALIGN_PARENT_RIGHT,
								LayoutParams.FILL_PARENT);
						item_parent_relative_layout.addView(catalog_item_view,
								catalog_item_parent_layout_params);
					} else {
						catalog_item_parent_layout_params.addRule(
								RelativeLayout.ALIGN_PARENT_LEFT,
								LayoutParams.FILL_PARENT);
						item_parent_relative_layout.addView(catalog_item_view,
								catalog_item_parent_layout_params);
					}
				}
				rl_home_doctor_talk_child_items
						.addView(item_parent_relative_layout);
			} else {
				// A single catalog card is pinned to the left, as in the single-article case.
				DoctorTalkChildItem catalog_item_view = new DoctorTalkChildItem(
						context, R.drawable.home_doctor_answer_icon);
				CatalogBean catalog = catalogs.get(0);
				bindDoctorQuestionAnswerView(catalog, catalog_item_view);
				LayoutParams catalog_item_parent_layout_params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				setMargin(catalog_item_parent_layout_params);
				catalog_item_parent_layout_params.addRule(
						RelativeLayout.ALIGN_PARENT_LEFT, LayoutParams.FILL_PARENT);
				item_parent_relative_layout.addView(catalog_item_view,
						catalog_item_parent_layout_params);
				rl_home_doctor_talk_child_items
						.addView(item_parent_relative_layout);
			}
		}
	}

	/**
	 * Sets a 6 dp margin on both sides, converted to pixels by MobileUtils.dpToPx.
	 */
	private void setMargin(LayoutParams layout_params) {
		layout_params.leftMargin = MobileUtils.dpToPx(6);
		layout_params.rightMargin = MobileUtils.dpToPx(6);
		item_parent_relative_layout.setLayoutParams(layout_params);
	}

	/** 绑定专家园地 **/
	private void bindExpertsFormsView(ArticleBean article,
			DoctorTalkChildItem article_item_view) {
		// The context stored by initView must be a HomeActivity, because its TAG is passed to the
		// image loader. The big-image URL is read through a chain of getters, so every link in
		// that chain must be non-null.
		article_item_view.iv_doctor_talk_child
				.setUrl(((HomeActivity) context).TAG, article.getFile_meta()
						.getDownload_urls().getBig().getUrl(), ImageOptionsFactory
						.getBigPortraitOptions(context));
		// The article title is used as-is for the card text.
		article_item_view.tv_doctor_talk_child.setText(article.getTitle());
	}

	/** 绑定育儿问答 **/
	private void bindDoctorQuestionAnswerView(CatalogBean catalog,
			DoctorTalkChildItem article_item_view) {
		// Image loading works as for articles, so the same HomeActivity and non-null URL chain
		// rules apply.
		article_item_view.iv_doctor_talk_child
				.setUrl(((HomeActivity) context).TAG, catalog.getFile_meta()
						.getDownload_urls().getBig().getUrl(), ImageOptionsFactory
						.getBigPortraitOptions(context));
		// Only the first catalog item supplies the text, so the item list must not be empty. A
		// topic item shows its title and an article item shows its contents; any other subtype
		// leaves the card text unset.
		CatalogItemBean item = catalog.getCatalogItems().get(0);
		if (item instanceof CatalogTopicItem) {
			CatalogTopicItem topicItme = (CatalogTopicItem) item;
			article_item_view.tv_doctor_talk_child
					.setText(topicItme.getItem().getTitle());
		} else if (item instanceof CatalogArticleItem) {
			CatalogArticleItem articleItem = (CatalogArticleItem) item;
			article_item_view.tv_doctor_talk_child
					.setText(articleItem.getItem().getContents());
		}
	}

}
