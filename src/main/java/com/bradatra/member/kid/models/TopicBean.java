/*
 * Models one forum topic as returned by the server and turns a JSON response into an instance
 * through parse. Counts such as views, replies, likes and favorites, and the anonymity flag, are
 * kept as text, whereas the image, like and favorite flags are booleans. The author comes as a
 * PostActor, pictures as a list of FileMetas, and an optional answer as a TopicAndPostBean. parse
 * builds a fresh object with a default Gson and returns it, leaving the instance it is called on
 * untouched.
 */
package com.bradatra.member.kid.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradatra.member.kid.beans.ExtraDataBean;
import com.bradatra.member.kid.beans.Listinfobean;
import com.bradatra.member.kid.beans.TopicAndPostBean;

import java.io.Serializable;
import java.util.ArrayList;

import net.talrito.http.interfaces.IJsonParser;

public class TopicBean  implements Serializable,IJsonParser {

	/**
	 * Explicit serialization version; keep it unchanged so previously serialized topics stay
	 * readable.
	 */
	private static final long serialVersionUID = -1097652873199189832L;
	private String topic_id;//帖子ID
	private String source_id;//来源
	private String post_actor_display_name;//发起主题人名称
	private String title;//帖子标题
	private String post_time;//发表时间
	private String view_count;//浏览量
	private String reply_count;//讨论量
	private String source;//来源
	/**
	 * Has a getter but no setter, so it is only set by Gson's field reflection during parse and
	 * otherwise stays null.
	 */
	private TopicAndPostBean answer = null;
	private String is_anonymous;//是否匿名
	/**
	 * digest_level and display_order are ints, so a key missing from the JSON leaves them at 0.
	 */
	private int digest_level;//热度
	private int display_order;
	private boolean has_image;//是否含有图片
	private ExtraDataBean extra_data;
	private PostActor post_actor;//发帖人信息
	private ArrayList<FileMetas> file_metas;//图片信息
	/**
	 * Kept as String like the other counters, so callers must parse it before doing arithmetic on
	 * it.
	 */
	private String likes_count;//点赞数量
	private String favorites_count;//收藏数量
	private boolean is_favorite;//是否收藏
	private boolean is_like;//是否点赞
	private Listinfobean group;
	/**
	 * Filled from the response like any other field; parse neither inspects it nor throws on it,
	 * so any check is left to the caller.
	 */
	private String error;
	public TopicAndPostBean getAnswer()
	{
		return answer;
	}
    public String getTopic_id() {
		return topic_id;
	}
	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
	public String getSource_id() {
		return source_id;
	}
	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}
	public String getPost_actor_display_name() {
		return post_actor_display_name;
	}
	public void setPost_actor_display_name(String post_actor_display_name) {
		this.post_actor_display_name = post_actor_display_name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPost_time() {
		return post_time;
	}
	public void setPost_time(String post_time) {
		this.post_time = post_time;
	}
	public String getView_count() {
		return view_count;
	}
	public void setView_count(String view_count) {
		this.view_count = view_count;
	}
	public String getReply_count() {
		return reply_count;
	}
	public void setReply_count(String reply_count) {
		this.reply_count = reply_count;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getIs_anonymous() {
		return is_anonymous;
	}
	public void setIs_anonymous(String is_anonymous) {
		this.is_anonymous = is_anonymous;
	}
	public int getDigest_level() {
		return digest_level;
	}
	public void setDigest_level(int digest_level) {
		this.digest_level = digest_level;
	}
	public int getDisplay_order() {
		return display_order;
	}
	public void setDisplay_order(int display_order) {
		this.display_order = display_order;
	}
	public boolean isHas_image() {
		return has_image;
	}
	public void setHas_image(boolean has_image) {
		this.has_image = has_image;
	}
	public ExtraDataBean getExtra_data() {
		return extra_data;
	}
	public void setExtra_data(ExtraDataBean extra_data) {
		this.extra_data = extra_data;
	}
	
	public PostActor getPost_actor() {
		return post_actor;
	}
	public void setPost_actor(PostActor post_actor) {
		this.post_actor = post_actor;
	}
	public ArrayList<FileMetas> getFile_metas() {
		return file_metas;
	}
	public void setFile_metas(ArrayList<FileMetas> file_metas) {
		this.file_metas = file_metas;
	}
	
	public String getLikes_count() {
		return likes_count;
	}
	public void setLikes_count(String likes_count) {
		this.likes_count = likes_count;
	}
	public String getFavorites_count() {
		return favorites_count;
	}
	public void setFavorites_count(String favorites_count) {
		this.favorites_count = favorites_count;
	}
	public boolean isIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(boolean is_favorite) {
		this.is_favorite = is_favorite;
	}
	public boolean isIs_like() {
		return is_like;
	}
	public void setIs_like(boolean is_like) {
		this.is_like = is_like;
	}
	public Listinfobean getGroup() {
		return group;
	}

	public void setGroup(Listinfobean group) {
		this.group = group;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Returns null for a null response; otherwise Gson maps JSON keys onto fields by exact name,
	 * so renaming a field such as topic_id silently stops that key from being filled, and
	 * malformed JSON makes fromJson throw, which propagates out of this method.
	 */
	@Override
	public IJsonParser parse(String respose) throws Exception {
		IJsonParser parser = null;
		if(respose != null){
			GsonBuilder b = new GsonBuilder();
			// 创建Gson对象 
			Gson gson = b.create(); 
			parser = gson.fromJson(respose, TopicBean.class);
		}
		return parser;
	}
	
	
}
