/*
 * Turns a list of CatalogBean entries into rows that show the catalog's picture at a fixed height
 * and its title. Each row also shows the poster's avatar, name, like count and reply count, taken
 * from the first catalog item cast to CatalogTopicItem. Rows are recycled through a ViewHold kept
 * in the view tag, and getView clears the poster fields before binding. Pictures load through the
 * BitmapUtils passed to the constructor, and bindCatalogImageView sets that instance's default
 * images on every bind.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.models.CatalogBean;
import com.bradatra.member.kid.models.CatalogItemBean;
import com.bradatra.member.kid.models.CatalogTopicItem;

import java.util.ArrayList;

public class FreakyChatChildListAdapter extends BaseAdapter {
    private Context activity;
    /**
     * Stays null until the first setList call, and getCount reports 0 until then.
     */
    private ArrayList<CatalogBean> lists;
    private BitmapUtils bitmapUtil;

    /**
     * Pixel height given to each row's main image when the row is first inflated, with the width
     * set to MATCH_PARENT.
     */
    private int gridview_item_image_height = 0;

    public FreakyChatChildListAdapter(Context activity, BitmapUtils bitmapUtil, int height) {
        this.activity = activity;
        this.bitmapUtil = bitmapUtil;
        this.gridview_item_image_height = height;
    }

    /**
     * Appends to the entries already held instead of replacing them, so two calls with 10 items
     * each give a count of 20. The first call creates the backing list, and no observer
     * notification happens here.
     */
    public void setList(ArrayList<CatalogBean> lists) {
        if (this.lists == null) {
            this.lists = new ArrayList<CatalogBean>();
        }
        this.lists.addAll(lists);
    }

    @Override
    public int getCount() {

        return lists != null && lists.size() > 0 ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only while the list is absent or empty; otherwise the position goes
        // straight to ArrayList.get.
        return lists != null && lists.size() > 0 ? lists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHold;
        // Layout params and view lookups run only on first inflation; a recycled view reuses the
        // holder in its tag and keeps the height set then.
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(activity).inflate(R.layout.freaky_chat_child_item_view, null);

            viewHold.iv_iamge = (ImageView) convertView.findViewById(R.id.iv_child_icon);
            // The cast needs iv_child_icon's parent in the inflated layout to be a LinearLayout,
            // or it throws ClassCastException.
            LinearLayout.LayoutParams iv_iamge_params = (LinearLayout.LayoutParams) viewHold.iv_iamge.getLayoutParams();
            iv_iamge_params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            iv_iamge_params.height = gridview_item_image_height;
            viewHold.iv_iamge.setLayoutParams(iv_iamge_params);
            viewHold.tv_chat_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
            viewHold.iv_freaky_icon = (ImageView) convertView.findViewById(R.id.iv_freaky_icon);
            viewHold.tv_freaky_name = (TextView) convertView.findViewById(R.id.tv_freaky_name);
            viewHold.tv_chat_like_count = (TextView) convertView.findViewById(R.id.tv_chat_like_count);
            viewHold.tv_chat_reply_count = (TextView) convertView.findViewById(R.id.tv_chat_reply_count);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }
        if (lists == null) {
            return null;
        }
        CatalogBean catalogBean = lists.get(position);
        bindCatalogImageView(viewHold, catalogBean);
        viewHold.tv_chat_content.setText(catalogBean.getTitle());
        // Poster fields are cleared first, so an entry without a usable first item does not keep
        // the avatar or text of the row this view last showed.
        viewHold.iv_freaky_icon.setImageDrawable(null);
        viewHold.tv_freaky_name.setText("");
        viewHold.tv_chat_like_count.setText("");
        viewHold.tv_chat_reply_count.setText("");
        // Only the first catalog item feeds the poster, like and reply fields; any later items are
        // not read.
        if (catalogBean.getCatalogItems() != null && catalogBean.getCatalogItems().size() > 0) {
            CatalogItemBean catalogItemBean = catalogBean.getCatalogItems().get(0);
            if (catalogItemBean != null && !catalogItemBean.equals("{}")) {
                CatalogTopicItem topicItem = (CatalogTopicItem) catalogItemBean;
                if (topicItem.getItem() != null && !topicItem.getItem().equals("{}")) {
                    //设置发表者头像
                    bindFreakyIconView(viewHold, topicItem);
                    if (topicItem.getItem().getPost_actor() != null) {
                        // Concatenating with an empty string turns a null display name into the
                        // text "null" instead of throwing.
                        viewHold.tv_freaky_name.setText(topicItem.getItem().getPost_actor().getDisplay_name() + "");
                    }
                    // Counts are concatenated with an empty string so setText gets a CharSequence;
                    // a bare int would be taken as a string resource id.
                    viewHold.tv_chat_like_count.setText(topicItem.getItem().getLikes_count() + "");
                    viewHold.tv_chat_reply_count.setText(topicItem.getItem().getReply_count() + "");
                }
            }
        }
        return convertView;
    }

    private void bindImageView(ViewHold holder, CatalogTopicItem catalogTopicItem) {
        if (catalogTopicItem.getItem().getFile_metas() != null) {
            String url = catalogTopicItem.getItem().getFile_metas().get(0).getDownload_urls().getBig().getUrl();
            holder.iv_iamge.setImageDrawable(null);
            bitmapUtil.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
            bitmapUtil.display(holder.iv_iamge, url);
        } else {
            holder.iv_iamge.setImageDrawable(null);
            //默认图片
            holder.iv_iamge.setImageResource(R.drawable.iask_main_middle_img);
        }
    }

    /**
     * Loads the big download URL of the catalog's file meta, and shows the middle placeholder
     * directly when there is no file meta. The drawable is cleared first so a recycled row does
     * not show its previous picture while the new one loads. The defaults are set on the shared
     * BitmapUtils, so the avatar load in bindFreakyIconView that follows uses the same
     * placeholder.
     */
    private void bindCatalogImageView(ViewHold holder, CatalogBean catalog) {
        if (catalog.getFile_meta() != null) {
            String url = catalog.getFile_meta().getDownload_urls().getBig().getUrl();
            holder.iv_iamge.setImageDrawable(null);
            bitmapUtil.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
            bitmapUtil.configDefaultLoadFailedImage(R.drawable.iask_main_middle_img);

            bitmapUtil.display(holder.iv_iamge, url);
        } else {
            holder.iv_iamge.setImageDrawable(null);
            //默认图片
            holder.iv_iamge.setImageResource(R.drawable.iask_main_middle_img);
        }
    }

    /**
     * Loads the author's avatar; with no author or no avatar meta it stays cleared, as getView
     * clears it before this runs.
     */
    private void bindFreakyIconView(ViewHold holder, CatalogTopicItem catalogTopicItem) {
        if (catalogTopicItem.getItem() != null) {
            if (catalogTopicItem.getItem().getPost_actor() != null) {
                if (catalogTopicItem.getItem().getPost_actor().getAvatar_file_meta() != null) {
                    // Avatars use the small-size URL, while row pictures use the big size.
                    String url = catalogTopicItem.getItem().getPost_actor().getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
                    holder.iv_freaky_icon.setImageDrawable(null);
                    bitmapUtil.display(holder.iv_freaky_icon, url);
                }
            } else {
                //默认图片
                holder.iv_freaky_icon.setImageDrawable(null);
            }
        }
    }

    /**
     * Holds the six views of one row, stored as the row's tag at first inflation so that recycled
     * rows skip findViewById.
     */
    class ViewHold {
        ImageView iv_iamge;//孩子本身的图片即该话题对图片
        TextView tv_chat_content;//对该话题的简单描述
        ImageView iv_freaky_icon;//发表人的头像
        TextView tv_freaky_name;//发表人的名字
        TextView tv_chat_like_count;//聊天点赞数
        TextView tv_chat_reply_count;//聊天回复数
    }
}
