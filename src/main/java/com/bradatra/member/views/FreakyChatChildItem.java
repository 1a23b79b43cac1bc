/*
 * Shows one topic as a card: inflates a layout, finds its image and text views, fills them from
 * the topic, then adds the inflated view as a child. Icons load through BitmapHelp when a URL can
 * be found and otherwise fall back to a built-in drawable. Both URL lookups walk the topic's post
 * actor and return null when a link in the chain is null.
 */
package com.bradatra.member.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.models.PostActor;
import com.bradatra.member.kid.models.TopicBean;
import com.bradatra.member.kid.util.BitmapHelp;

/**
 * One topic card. Only the TopicBean constructor sets the topic; the XML constructors leave it
 * null, and the card then shows no topic.
 */
public class FreakyChatChildItem extends RelativeLayout{
	
	private Context context;
	
	private TopicBean topic;
	
	private ImageView iv_child_icon;
	private TextView tv_chat_content;
	private ImageView iv_freaky_icon;
	private TextView tv_freaky_name;
	private TextView tv_chat_like_count;
	private TextView tv_chat_reply_count;
	
	public FreakyChatChildItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	public FreakyChatChildItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public FreakyChatChildItem(Context context,TopicBean topic) {
		super(context);
		this.context = context;
		this.topic = topic;
		init();
	}
	
	/**
	 * Each call inflates and adds a further copy of the card, so it is meant to run once from a
	 * constructor.
	 */
	public void init() {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.freaky_chat_child_item_view, null);
		iv_child_icon = (ImageView) view.findViewById(R.id.iv_child_icon);
		tv_chat_content = (TextView) view.findViewById(R.id.tv_chat_content);
		iv_freaky_icon = (ImageView) view.findViewById(R.id.iv_freaky_icon);
		tv_freaky_name = (TextView) view.findViewById(R.id.tv_freaky_name);
		tv_chat_like_count = (TextView) view.findViewById(R.id.tv_chat_like_count);
		tv_chat_reply_count = (TextView) view.findViewById(R.id.tv_chat_reply_count);
		if (topic != null) {
			bindData();
		}
		this.addView(view);
	}
	
	private void bindData() {
		
		String child_icon_url = getChildIconUrl();
		if (child_icon_url != null) {
			BitmapHelp.getBitmapUtils(context).display(iv_child_icon, getChildIconUrl());
		} else {
			iv_child_icon.setBackgroundResource(R.drawable.iask_main_middle_img);
		}
		
		tv_chat_content.setText(topic.getTitle());
		
		String freaky_icon = getFreakyIconUrl();
		if (freaky_icon != null) {
			BitmapHelp.getBitmapUtils(context).display(iv_freaky_icon, freaky_icon);
		} else {
			iv_freaky_icon.setBackgroundResource(R.drawable.iask_main_middle_img);
		}
		
		// Like the icon lookups, this line checks post_actor for null.
		if (topic.getPost_actor() != null) {
			tv_freaky_name.setText(topic.getPost_actor().getDisplay_name());
		}
		
		// The counts are turned into strings first because TextView.setText(int) would treat a
		// number as a string resource id.
		tv_chat_like_count.setText(new StringBuilder(String.valueOf(topic.getLikes_count())).toString());
		tv_chat_reply_count.setText(new StringBuilder(String.valueOf(topic.getReply_count())).toString());
	}
	
	/**
	 * Follows post actor, then baby profile, then avatar, and uses the large download URL; a null
	 * at any of those three levels gives null.
	 */
	private String getChildIconUrl() {
		if (topic.getPost_actor() != null) {
			PostActor post_actor = topic.getPost_actor();
			if (post_actor.getBaby_profile() != null) {
				FileMetas avatar = post_actor.getBaby_profile().getAvatar();
				if (avatar != null) {
					return avatar.getDownload_urls().getBig().getUrl();
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses the small download URL of the post actor's own avatar file meta rather than the child's
	 * profile avatar.
	 */
	private String getFreakyIconUrl() {
		if (topic.getPost_actor() != null) {
			if (topic.getPost_actor().getAvatar_file_meta() != null) {
				return topic.getPost_actor().getAvatar_file_meta().getDownload_urls().getSmal().getUrl();
			}
		}
		return null;
	}

}
