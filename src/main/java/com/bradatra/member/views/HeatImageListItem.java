/*
 * Shows one catalog as a tile with an image and a title. Everything is built in init, which all
 * three constructors call. The image URL comes from the catalog's first item, and its form depends
 * on the item type.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.HomeActivity;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.models.CatalogArticleItem;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogItemBean;
import com.bradatra.member.kid.models.CatalogTopicItem;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.widget.AsyncImageView;

public class HeatImageListItem extends RelativeLayout{
	
	private Context context;
	
	private CatalogBean catalog;
	
	public HeatImageListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	public HeatImageListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public HeatImageListItem(Context context,CatalogBean catalog) {
		super(context);
		this.context = context;
		this.catalog = catalog;
		init();
	}
	
	/**
	 * The context is cast to HomeActivity for its TAG whenever a URL is found, so in that case it
	 * must be a HomeActivity or the cast throws. Without a catalog, no image is set and the title
	 * is set to null.
	 */
	private void init() {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.heat_image_list_item_view, null);
		AsyncImageView iv_heat_image = (AsyncImageView) view.findViewById(R.id.iv_heat_image);
		TextView tv_heat_image_title = (TextView) view.findViewById(R.id.tv_heat_image_title);
		
		String url = catalog != null ? getHeatImageUrl() : null;
		if (url != null) {
			iv_heat_image.setUrl(((HomeActivity)context).TAG,url, ImageOptionsFactory.getBigPortraitOptions(context));
		}
		tv_heat_image_title.setText(catalog != null ? catalog.getTitle() : null);
		
		this.addView(view);
	}

	/**
	 * Type 1 or 3 uses the large URL of the topic's first file meta, and type 2 uses the large URL
	 * of the article's single file meta. Any other type, or missing file metas, gives null.
	 */
	private String getHeatImageUrl() {
		// get(0) is only read when the list has at least one element. An empty list returns
		// null.
		if (!catalog.getCatalogItems().isEmpty() && catalog.getCatalogItems().get(0) != null) {
			CatalogItemBean item = catalog.getCatalogItems().get(0);
			// 类型 1 和 3 为话题，2 为文章
			if (item.getItem_type() == 1 || item.getItem_type() == 3) {
				CatalogTopicItem topic = (CatalogTopicItem) item;
				if (topic.getItem().getFile_metas() != null && !topic.getItem().getFile_metas().isEmpty()) {
					return topic.getItem().getFile_metas().get(0).getDownload_urls().getBig().getUrl();
				}
			} else if (item.getItem_type() == 2) {
				CatalogArticleItem article = (CatalogArticleItem) item;
				if (article.getItem().getFile_meta() != null) {
					return article.getItem().getFile_meta().getDownload_urls().getBig().getUrl();
				}
			}
		}
		return null;
	}

}
