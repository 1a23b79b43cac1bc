/*
 * Turns an appended list of TopicBean into rows, each with one image at a fixed height and a title
 * made from the poster's display name. getView inflates heat_image_list_item_view only when there
 * is no view to recycle and keeps the two views in a ViewHold tag. It then calls bindData, which
 * loads the first file meta's big URL found by getImageUrl or falls back to the placeholder.
 * bindData also shortens long names before setting the title.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.models.TopicBean;
import com.bradatra.member.kid.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class HeatImageListAdpater extends BaseAdapter{

    private Context activity;
    /**
     * Null until the first setList call; getCount returns 0 until then.
     */
    private List<TopicBean> topics;
    /**
     * Pixel height given to each image at inflation, with the width set to MATCH_PARENT.
     */
    private int gridview_item_image_height;

    private BitmapUtils bitmapUtil;

    public HeatImageListAdpater(Context activity, BitmapUtils bitmapUtil, int height) {
        this.activity = activity;
        this.bitmapUtil = bitmapUtil;
        this.gridview_item_image_height = height;
    }

    /**
     * Appends rather than replaces, so calls with 3 and then 4 topics give a count of 7. The first
     * call creates the list, and no observer notification happens here.
     */
    public void setList(List<TopicBean> topics) {
        if (this.topics == null) {
            this.topics = new ArrayList<TopicBean>();
        }
        this.topics.addAll(topics);
    }

    @Override
    public int getCount() {

        return topics != null && topics.size() > 0 ? topics.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Null only while the list is missing or empty; otherwise the position is passed on to
        // List.get.
        return topics != null && topics.size() > 0 ? topics.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold viewHold;
        if (convertView == null) {
            viewHold = new ViewHold();
            convertView = LayoutInflater.from(activity).inflate(R.layout.heat_image_list_item_view, null);
            viewHold.iv_heat_image = (AsyncImageView) convertView.findViewById(R.id.iv_heat_image);
            // The cast needs iv_heat_image's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams iv_heat_image_params = (RelativeLayout.LayoutParams) viewHold.iv_heat_image.getLayoutParams();
            iv_heat_image_params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            iv_heat_image_params.height = gridview_item_image_height;
            viewHold.iv_heat_image.setLayoutParams(iv_heat_image_params);
            viewHold.tv_heat_image_title = (TextView) convertView.findViewById(R.id.tv_heat_image_title);
            convertView.setTag(viewHold);
        } else {
            viewHold = (ViewHold) convertView.getTag();
        }

        if (topics == null) {
            return null;
        }
        TopicBean topicBean = topics.get(position);
        bindData(viewHold,topicBean);
        return convertView;

    }

    private void bindData(ViewHold holder,TopicBean topicBean) {
        String heat_iamge_url = getImageUrl(topicBean);
        // A null URL means no file metas, so the placeholder resource is set directly instead of
        // through BitmapUtils.
        if (heat_iamge_url != null){
            holder.iv_heat_image.setImageDrawable(null);
            bitmapUtil.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
            bitmapUtil.display(holder.iv_heat_image,heat_iamge_url);
        }else {
            holder.iv_heat_image.setImageDrawable(null);
            //默认图片
            holder.iv_heat_image.setImageResource(R.drawable.iask_main_middle_img);
        }

        // A missing poster or an empty or null name clears the title, so a recycled row does not
        // keep an earlier name.
        if (topicBean.getPost_actor() != null){
            if (topicBean.getPost_actor().getDisplay_name() != null && !topicBean.getPost_actor().getDisplay_name().equals("")){
                // Names longer than five characters keep their first four plus "...". For example,
                // "Abcdefg" (7) becomes "Abcd...", while a five-character name is shown whole.
                if (topicBean.getPost_actor().getDisplay_name().length() > 5){
                    holder.tv_heat_image_title.setText(topicBean.getPost_actor().getDisplay_name().substring(0,4) +  "...");
                }else {
                    holder.tv_heat_image_title.setText(topicBean.getPost_actor().getDisplay_name());
                }
            }else {
                holder.tv_heat_image_title.setText("");
            }
        }else {
            holder.tv_heat_image_title.setText("");
        }
    }

    /**
     * Only the first file meta is read, through its download_urls big-size entry.
     */
    private String getImageUrl(TopicBean topicBean){
        // A missing or empty file list yields null, so the default image is shown.
        return topicBean.getFile_metas() != null && !topicBean.getFile_metas().isEmpty() ? topicBean.getFile_metas().get(0).getDownload_urls().getBig().getUrl() : null;
    }

    class ViewHold {
        AsyncImageView iv_heat_image;//热点图片
        TextView tv_heat_image_title;//图片的标题
    }
}
