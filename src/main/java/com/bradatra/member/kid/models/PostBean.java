/*
 * Models one reply within a topic: ids linking it to its source, topic, parent reply and author,
 * the message text, attachment and image flags, deletion and anonymity flags, like state and
 * count, and a nested author and file description. Every field starts at its type's zero value or
 * null and is changed only through its setter. There is no validation or cross-field checking
 * anywhere in the class.
 */
package com.bradatra.member.kid.models;

import java.io.Serializable;

/**
 * 回复
 */
public class PostBean  implements Serializable {

	/**
	 * Explicit serialization version; keep it unchanged so earlier serialized replies stay
	 * readable.
	 */
	private static final long serialVersionUID = 3764647174739004853L;
	/**
	 * The initializers repeat Java's defaults, so an instance whose setters are never called
	 * reports 0, null or false, and a reply with post_id 0 cannot be told apart here from one
	 * whose id was never set.
	 */
	private int post_id = 0;
	private String app_key = null;
	private int source_id  = 0;
	private String source  = null;
	private int topic_id  = 0;
	private int parent_id  = 0;
	private int layer  = 0;
	private String post_actor_display_name  = null;
	private int post_actor_id  = 0;
	private String post_time  = null;
	private String message  = null;
	private boolean  has_attachment  = false;
	private boolean has_image = false;
	/**
	 * Attached file ids are one String, while file_metas holds a single FileMetas; the class does
	 * not split file_ids or check it against file_metas, has_attachment or has_image.
	 */
	private String file_ids  = null;
	private boolean  is_deleted = false;
	private boolean  is_anonymous  = false;
	private int display_order  = 0;
	private int parent_post_actor_id  = 0;
	private boolean is_topic = false;
	private FileMetas file_metas = null;
	private boolean is_like  = false;
	private int likes_count  = 0;
	private boolean is_answer = false;
	
	/**
	 * Full author object, separate from the post_actor_id and post_actor_display_name fields
	 * above; the setters never keep them in step, so callers must update each one they rely on.
	 */
	private PostActor post_actor  = null;
		
	public int getPost_id() {
		return post_id;
	}
	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}
	public String getApp_key() {
		return app_key;
	}
	public void setApp_key(String app_key) {
		this.app_key = app_key;
	}
	public int getSource_id() {
		return source_id;
	}
	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public int getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}
	public int getParent_id() {
		return parent_id;
	}
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	public int getLayer() {
		return layer;
	}
	public void setLayer(int layer) {
		this.layer = layer;
	}
	public String getPost_actor_display_name() {
		return post_actor_display_name;
	}
	public void setPost_actor_display_name(String post_actor_display_name) {
		this.post_actor_display_name = post_actor_display_name;
	}
	public int getPost_actor_id() {
		return post_actor_id;
	}
	public void setPost_actor_id(int post_actor_id) {
		this.post_actor_id = post_actor_id;
	}
	public String getPost_time() {
		return post_time;
	}
	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public boolean isHas_attachment() {
		return has_attachment;
	}
	public void setHas_attachment(boolean has_attachment) {
		this.has_attachment = has_attachment;
	}
	public boolean isHas_image() {
		return has_image;
	}
	public void setHas_image(boolean has_image) {
		this.has_image = has_image;
	}
	public String getFile_ids() {
		return file_ids;
	}
	public void setFile_ids(String file_ids) {
		this.file_ids = file_ids;
	}
	/**
	 * Boolean fields named is_x get getters named isIs_x, following the bean rule of prefixing is
	 * to the field name.
	 */
	public boolean isIs_deleted() {
		return is_deleted;
	}
	public void setIs_deleted(boolean is_deleted) {
		this.is_deleted = is_deleted;
	}
	public boolean isIs_anonymous() {
		return is_anonymous;
	}
	public void setIs_anonymous(boolean is_anonymous) {
		this.is_anonymous = is_anonymous;
	}
	public int getDisplay_order() {
		return display_order;
	}
	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}
	public int getParent_post_actor_id() {
		return parent_post_actor_id;
	}
	public void setParent_post_actor_id(int parent_post_actor_id) {
		this.parent_post_actor_id = parent_post_actor_id;
	}
	public boolean isIs_topic() {
		return is_topic;
	}
	public void setIs_topic(boolean is_topic) {
		this.is_topic = is_topic;
	}
	public FileMetas getFile_metas() {
		return file_metas;
	}
	public void setFile_metas(FileMetas file_metas) {
		this.file_metas = file_metas;
	}
	public boolean isIs_like() {
		return is_like;
	}
	public void setIs_like(boolean is_like) {
		this.is_like = is_like;
	}
	public int getLikes_count() {
		return likes_count;
	}
	public void setLikes_count(int likes_count) {
		this.likes_count = likes_count;
	}
	public boolean isIs_answer() {
		return is_answer;
	}
	public void setIs_answer(boolean is_answer) {
		this.is_answer = is_answer;
	}
	public PostActor getPost_actor() {
		return post_actor;
	}
	public void setPost_actor(PostActor post_actor) {
		this.post_actor = post_actor;
	}
	
	
}
