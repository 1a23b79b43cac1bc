/*
 * Builds chat bubbles for a list view from a list of private-message beans. setList and setActorid
 * each store their value and call initData. initData converts every PmBean into a MyChatMsgEntity
 * and marks it as received when its sender's actor id differs from the current one.
 * getItemViewType and getView read that mark to pick the left (received) or right (sent) layout.
 * getView then fills the avatar, name, level, text and an optional picture. Tapping the avatar
 * opens the sender's person center, and tapping the picture opens the image viewer on the
 * attachment list.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.PmBean;
import com.bradatra.member.kid.circle.LookImageActivity;
import com.bradatra.member.kid.image.ImageOptions;
import com.bradatra.member.kid.image.ImageOptionsFactory;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.person.PersonCenterActivity;
import com.bradatra.member.kid.util.MyChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class MyChatMsgViewAdapter extends BaseAdapter {
    /**
     * Used both to inflate row layouts and to start the profile and image activities from the
     * click handlers.
     */
    private Context ctx;
    private String TAG;
    private LayoutInflater mInflater;
    /**
     * Rows actually shown. initData rebuilds this from list, and it stays null until the first
     * call, which getCount treats as zero rows.
     */
    private List<MyChatMsgEntity> coll;
    private ImageOptions options = null;
    private BitmapUtils bitmapUtil;
    private ArrayList<PmBean> list;
    /**
     * Actor id of the local user. It stays 0 until setActorid is called, so before that every
     * message whose sender id is not 0 is treated as received.
     */
    private int current_actor_id;

    /**
     * 消息类型的布局
     */
    public interface IMsgViewType {
        /**
         * 收到的消息
         */
        int IMVT_COM_MSG = 0;

        /**
         * 自己发送的消息
         */
        int IMVT_TO_MSG = 1;
    }

    public MyChatMsgViewAdapter(Context context, String tag) {
        ctx = context;
        TAG = tag;
        mInflater = LayoutInflater.from(ctx);
        options = ImageOptionsFactory.getBigPortraitOptions(ctx);
        bitmapUtil = new BitmapUtils(context);
    }

    public void setList(ArrayList<PmBean> list) {
        this.list = list;
        initData();
    }

    public void setActorid(int current_actor_id) {
        this.current_actor_id = current_actor_id;
        initData();
    }

    /**
     * Rebuilds coll from scratch on every call, so setList and setActorid can come in either order
     * and the latest pair wins. Example: with current_actor_id 7, a message from actor 3 gets
     * msgType true (received, left layout) and one from actor 7 gets false (sent, right layout).
     */
    public void initData() {
        List<MyChatMsgEntity> mDataArrays = new ArrayList<MyChatMsgEntity>();
        if (list != null) {

            for (int i = 0; i < list.size(); i++) {
                MyChatMsgEntity entity = new MyChatMsgEntity();
                entity.setDate(list.get(i).getCreated_time());
                entity.setBean(list.get(i).getFrom_actor());
                if (list.get(i).getFrom_actor().getActor_id() != current_actor_id) {
                    entity.setMsgType(true);
                } else {
                    entity.setMsgType(false);
                }
                // Attachment type 1 is the only case that marks a row as carrying a picture, and
                // only then are the attachment files copied to the entity.
                if (list.get(i).getAttachment_type() == 1) {
                    entity.setHasImage(true);
                    entity.setFile_metas(list.get(i).getAttachment_files());
                } else {
                    entity.setHasImage(false);
                }
                entity.setText(list.get(i).getContent());
                mDataArrays.add(entity);
            }
        }
        coll = mDataArrays;
    }

    @Override
    public int getCount() {
        return coll != null ? coll.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return coll.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the side lets ListView hand back a recycled view only from rows of the same side.
     * That is why getView can reuse convertView without checking which layout it holds.
     */
    @Override
    public int getItemViewType(int position) {
        MyChatMsgEntity entity = coll.get(position);

        if (entity.getMsgType()) {
            return IMsgViewType.IMVT_COM_MSG;
        } else {
            return IMsgViewType.IMVT_TO_MSG;
        }

    }

    @Override
    public int getViewTypeCount() {
        // Must match the two distinct values returned by getItemViewType.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final MyChatMsgEntity entity = coll.get(position);
        boolean isComMsg = entity.getMsgType();

        if (convertView == null) {
            if (isComMsg) {
                convertView = mInflater.inflate(R.layout.chatting_item_msg_text_left, null);
            } else {
                convertView = mInflater.inflate(R.layout.chatt_item_msg_text_right, null);
            }

            viewHolder = new ViewHolder();
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            viewHolder.isComMsg = isComMsg;
            viewHolder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            viewHolder.user_grade = (TextView) convertView.findViewById(R.id.user_grade);
            viewHolder.topic_picture1 = (ImageView) convertView.findViewById(R.id.topic_picture1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //判断是否存在头像
        if (entity.getBean().getAvatar_file_meta() != null) {
            String url = entity.getBean().getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
            //设置头像
            bitmapUtil.display(viewHolder.iv_userhead, url);
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous sender's
            // avatar.
            viewHolder.iv_userhead.setImageDrawable(null);
        }
        // The actor id travels on the view's tag, so the click handler, rebuilt on every bind,
        // reads the id of the row currently shown.
        viewHolder.iv_userhead.setTag(entity.getBean().getActor_id());

        viewHolder.iv_userhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, PersonCenterActivity.class);
                intent.putExtra("actor_id", (int) v.getTag());
                ctx.startActivity(intent);
            }
        });

        viewHolder.tvUserName.setText(entity.getBean().getDisplay_name());
        viewHolder.tvContent.setText(entity.getText());
        viewHolder.user_grade.setText(entity.getBean().getLevel() + "");
        if (entity.isHasImage()) {
            viewHolder.topic_picture1.setVisibility(View.VISIBLE);
            doholderpicdata(viewHolder, entity.getFile_metas());
        } else {
            viewHolder.topic_picture1.setVisibility(View.GONE);
        }

        return convertView;
    }


    /**
     * Shows only the first attachment's small image and expects the list to hold at least one
     * entry. A tap opens the viewer at index 0 with the whole list.
     */
    public void doholderpicdata(ViewHolder holder, final ArrayList<FileMetas> arrayList) {
        String url = arrayList.get(0).getDownload_urls().getSmal().getUrl();
        bitmapUtil.display(holder.topic_picture1, url);
        holder.topic_picture1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                lookbigimage(arrayList, 0);
            }
        });
    }

    /**
     * The list goes in as a Serializable extra, so its FileMetas elements must be serializable for
     * the intent to be delivered.
     */
    public void lookbigimage(ArrayList<FileMetas> file_meta, int position) {
        Intent intent = new Intent(ctx, LookImageActivity.class);
        intent.putExtra("list", file_meta);
        intent.putExtra("position", position);
        ctx.startActivity(intent);
    }

    /**
     * Caches the looked-up child views in the row's tag so recycled rows skip findViewById.
     * isComMsg records which layout the row was inflated from.
     */
    static class ViewHolder {
        public TextView tvUserName;
        public TextView tvContent;
        public TextView tvSendTime;
        public TextView user_grade;
        public ImageView topic_picture1;
        public ImageView iv_userhead;
        LinearLayout topic_user_pic;
        public boolean isComMsg = true;
    }

}
