/*
 * Lists topic posts for TopicsSheetListActivity. Each row shows the poster's avatar, level and
 * name, the topic title, the first attached picture, the baby age, the post time and the reply
 * count. setData appends entries to an internal list. getView reuses or inflates a row with its
 * ViewHold, and passes to bindData only entries that are CatalogTopicItem with a non-null topic.
 * Images load through a BitmapUtils instance that the caller supplies and all rows share, so
 * bindData sets its placeholders right before each display call.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.TopicsSheetListActivity;
import com.bradatra.member.kid.models.CatalogItemBean;
import com.bradatra.member.kid.models.CatalogTopicItem;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.models.TopicBean;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;

public class TopicSheetListAdapter extends BaseAdapter {
    private TopicsSheetListActivity activity;
    private BitmapUtils bitmapUtil;
    private ArrayList<CatalogItemBean> catalog_item_list = null;

    public TopicSheetListAdapter(Activity activity, BitmapUtils bitmapUtil) {
        // The cast requires a TopicsSheetListActivity; any other Activity throws
        // ClassCastException here.
        this.activity = (TopicsSheetListActivity) activity;
        this.bitmapUtil = bitmapUtil;
    }

    /**
     * Adds to the existing entries instead of replacing them, so calling it once per loaded page
     * builds one growing list. A null argument adds nothing but still creates the empty list.
     */
    public void setData(ArrayList<CatalogItemBean> datas) {
        if (catalog_item_list == null) {
            catalog_item_list = new ArrayList<CatalogItemBean>();
        }
        if (datas != null) {
            catalog_item_list.addAll(datas);
        }
    }

    @Override
    public int getCount() {
        // Zero rows until setData has added at least one entry.
        return catalog_item_list != null && catalog_item_list.size() > 0 ? catalog_item_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no entries instead of indexing into the list.
        return catalog_item_list != null && catalog_item_list.size() > 0 ? catalog_item_list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 功能描述：动态设置宝宝信息布局的上边距
     *
     * @param hold
     */
    private void dynamicSettingView(ViewHold hold, int marginTop) {
        // The cast requires rl_baby_setting to sit in a RelativeLayout; setLayoutParams is called
        // again so the new top margin is applied at the next layout.
        RelativeLayout.LayoutParams rl_layout2 = (RelativeLayout.LayoutParams) hold.rl_baby_setting.getLayoutParams();
        rl_layout2.topMargin = marginTop;
        hold.rl_baby_setting.setLayoutParams(rl_layout2);

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold holder=null;
        if(convertView==null){
            holder=new ViewHold();
            // Inflated without a parent, so the list view supplies the row's layout params.
            convertView=LayoutInflater.from(activity).inflate(R.layout.layout_topics_sheet_item,null);
            holder.user_head_icon=(ImageView)convertView.findViewById(R.id.user_head_icon);
            holder.tv_user_display_name=(TextView)convertView.findViewById(R.id.tv_user_display_name);
            holder.tv_grade=(TextView)convertView.findViewById(R.id.tv_grade);
            holder.tv_topic_sheet_title=(TextView)convertView.findViewById(R.id.tv_topic_sheet_title);
            holder.iv_topic_content_image=(ImageView)convertView.findViewById(R.id.iv_topic_content_image);
            holder.rl_baby_setting=(RelativeLayout)convertView.findViewById(R.id.rl_baby_setting);
            holder.tv_baby_age=(TextView)convertView.findViewById(R.id.tv_baby_age);
            holder.tv_post_topic_time=(TextView)convertView.findViewById(R.id.tv_post_topic_time);
            holder.tv_reply_count=(TextView)convertView.findViewById(R.id.tv_reply_count);
            convertView.setTag(holder);
        }else{
            holder=(ViewHold)convertView.getTag();
        }
        if (catalog_item_list == null) {
            return null;
        } else {
            // A row whose entry is not a CatalogTopicItem, or whose topic is null, is returned
            // without rebinding.
            CatalogItemBean itemBean = catalog_item_list.get(position);
            if (itemBean != null) {
                if (itemBean instanceof CatalogTopicItem) {
                    CatalogTopicItem item = (CatalogTopicItem) itemBean;
                    if (item.getItem() != null) {
                        bindData(holder, item.getItem());
                    }
                }
            }
        }
        return convertView;
    }
    private void bindData(ViewHold hold, TopicBean bean) {
        // Both branches clear the recycled image first so the previous row's avatar does not
        // linger; the remote load uses the big avatar URL.
        if (bean.getPost_actor().getAvatar_file_meta() != null) {
            hold.user_head_icon.setImageDrawable(null);
            // Placeholders are set on the shared loader before every display because the content
            // image below sets different ones.
            bitmapUtil.configDefaultLoadingImage(R.drawable.defult_user_icon);
            bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_user_icon);
            bitmapUtil.display(hold.user_head_icon, bean.getPost_actor().getAvatar_file_meta().getDownload_urls().getBig().getUrl());
        } else {
            hold.user_head_icon.setImageDrawable(null);
            hold.user_head_icon.setImageResource(R.drawable.defult_user_icon);
        }
        // Level text: null gives "0", a value of three or more characters gives "99+" (e.g. "150"
        // shows 99+), and anything shorter is shown as is (e.g. "42").
        String LEVEL = "0";
        if(bean.getPost_actor().getLevel() != null) {
            if(bean.getPost_actor().getLevel().length() >= 3)
                LEVEL = "99+";
            else
                LEVEL = bean.getPost_actor().getLevel()+"";
        }
        hold.tv_grade.setText(LEVEL+"");
        hold.tv_user_display_name.setText(bean.getPost_actor().getDisplay_name() + "");
        String title = bean.getTitle();
        hold.tv_topic_sheet_title.setText(title);
        // Only the first file is shown; a missing or empty list shows none.
        if (bean.getFile_metas() != null && !bean.getFile_metas().isEmpty()) {
            hold.iv_topic_content_image.setVisibility(View.VISIBLE);
            hold.iv_topic_content_image.setImageDrawable(null);
            bitmapUtil.configDefaultLoadingImage(R.drawable.iask_main_middle_img);
            bitmapUtil.configDefaultLoadFailedImage(R.drawable.iask_main_middle_img);
            // The list was checked non-empty above, so index 0 exists.
            bitmapUtil.display(hold.iv_topic_content_image, bean.getFile_metas().get(0).getDownload_urls().getBig().getUrl());
        } else {
            hold.iv_topic_content_image.setImageDrawable(null);
            hold.iv_topic_content_image.setVisibility(View.GONE);
        }
        // A missing extra-data object and a missing day count both show the same fixed fallback
        // text.
        if(bean.getExtra_data()!=null){
            if(bean.getExtra_data().getBaby_days() != null){
                hold.tv_baby_age.setText(DateUtil.getDayTip(bean.getExtra_data().getBaby_days()));
            }else{
                hold.tv_baby_age.setText("1天");
            }
        }else{
            hold.tv_baby_age.setText("1天");
        }
        // With no post time, the current time in milliseconds is formatted instead, so the row
        // shows the moment it was bound.
        if(bean.getPost_time() != null){
            hold.tv_post_topic_time.setText(DateUtil.gettopicDate(bean.getPost_time())+"");
        }else {
            hold.tv_post_topic_time.setText(DateUtil.gettopicDate(System.currentTimeMillis()+""));
        }
        // Appending an empty string passes text, not an int resource id, to setText.
        hold.tv_reply_count.setText(bean.getReply_count()+"");
    }

    class ViewHold{
        ImageView user_head_icon;
        TextView tv_user_display_name;
        TextView tv_grade;
        TextView tv_topic_sheet_title;
        ImageView iv_topic_content_image;
        RelativeLayout rl_baby_setting,rl_content_baby,rl_topics_sheet_icon;
        TextView tv_baby_age;
        TextView tv_post_topic_time;
        TextView tv_reply_count;
    }
}
