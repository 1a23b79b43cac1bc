/*
 * Wraps the app's server calls, one method per action: loading lists, adding and deleting body and
 * feeding records, diaries, profiles, follows, messages and reports. Each method builds either a
 * query map for GET requests or an HttpParameters set for POST and DELETE requests. It asks the
 * Wxxr singleton for a request aimed at a KidConfig endpoint, then passes that request to
 * TaskManager.startHttpRequest with the caller's ITag and the bean class the response is parsed
 * into. Results arrive only through the ITag. Callers reach the methods through getInstance, and
 * no other state is kept between calls.
 */
package com.bradatra.member.http;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.beans.AppListBean;
import com.bradatra.member.kid.beans.BodyListBean;
import com.bradatra.member.kid.beans.BreastFeeding;
import com.bradatra.member.kid.beans.DialoguesMessageBean;
import com.bradatra.member.kid.beans.DiaryListBean;
import com.bradatra.member.kid.beans.FavoriteListBean;
import com.bradatra.member.kid.beans.FeedListBean;
import com.bradatra.member.kid.beans.FeedReportListDayBean;
import com.bradatra.member.kid.beans.FeedReportListWeekBean;
import com.bradatra.member.kid.beans.Feeding;
import com.bradatra.member.kid.beans.GetBabyProfileBean;
import com.bradatra.member.kid.beans.GetFileMate;
import com.bradatra.member.kid.beans.GetProfileBean;
import com.bradatra.member.kid.beans.GetUser_ScoreBean;
import com.bradatra.member.kid.beans.Nappy;
import com.bradatra.member.kid.beans.Nursing;
import com.bradatra.member.kid.beans.PersonBean;
import com.bradatra.member.kid.beans.Sleeping;
import com.bradatra.member.kid.beans.StatuResult;
import com.bradatra.member.kid.beans.TopicAndPostListBean;
import com.bradatra.member.kid.beans.TopicListBean;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

/**
 * Every public action returns void and reports its outcome through the ITag it is given, typed by
 * the bean class handed to TaskManager.
 */
public class Network 
{

	private static final String SERVER = "http://172.16.22.58:5000/lmyrv2";
	
	/**
	 * Created lazily on the first getInstance call and reused afterwards.
	 */
	private static  Network _instance;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private Network()
	{
		
	}
	
	public static Network getInstance()
	{
		// Creates the instance on the first call; later calls return that same object.
		if (_instance == null)
		{
			_instance = new Network();
		}
		return _instance;
	}
	/**
	 * Sends a paged GET that always carries acquire_baby_profile=1. For example, cursor 0, count
	 * 20 and type 1 produce the query values cursor "0", count "20", type "1" and
	 * acquire_baby_profile "1".
	 */
	public void requestBodyRecordList(int cursor,int count, int type, ITag<BodyListBean> tag)
	{
		Map<String, String> param = new HashMap<String,String>();
		param.put("cursor", String.valueOf(cursor));
		param.put("count", String.valueOf(count));
		param.put("type", String.valueOf(type));
		param.put("acquire_baby_profile", "1");
		HttpBaseRequest request = Wxxr.getInstance().getRequest(KidConfig.BODY_RECORD_LIST, param, null);
		TaskManager.startHttpRequest(request, tag, BodyListBean.class);
	}
	
	public void addBodyTypeBean(int type, Float value, long record_time, ITag<StatuResult> tag)
	{
		HttpParameters param = new HttpParameters();
		param.put("type", String.valueOf(type));
		// value is a boxed Float, so a null value goes through String.valueOf(Object) and is sent
		// as the text "null".
		param.put("value", String.valueOf(value));
		param.put("record_time", String.valueOf(record_time));
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(KidConfig.BODY_RECORD_ADD, param, null);
		TaskManager.startHttpRequest(request, tag, StatuResult.class);
	}
	
	public void deleteBodyTypeBean(int id, ITag<StatuResult> tag)
	{
		// The id is joined straight onto BODY_RECORD_DEL with no "/" added, so id 42 yields
		// BODY_RECORD_DEL + "42"; delDiary, by contrast, inserts a "/".
		HttpBaseRequest request = Wxxr.getInstance().deltteRequest(KidConfig.BODY_RECORD_DEL + id, null);
		TaskManager.startHttpRequest(request, tag, StatuResult.class);
	}
	
	public void deleteFeedBean(long id, ITag<StatuResult> tag)
	{
		// Same direct joining as the body delete, here with a long id.
		HttpBaseRequest request = Wxxr.getInstance().deltteRequest(KidConfig.FEED_RECORD_DEL + id, null);
		TaskManager.startHttpRequest(request, tag, StatuResult.class);
	}
	
	public void requestFeedRecordList(int cursor,int count, int type, ITag<FeedListBean> tag)
	{
		Map<String, String> map = new HashMap<String,String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		// Same paging as the body list, but the filter value goes out under the key nursing_type
		// instead of type.
		map.put("nursing_type", String.valueOf(type));
		map.put("acquire_baby_profile", "1");
		HttpBaseRequest request = Wxxr.getInstance().getRequest(KidConfig.FEED_RECORD_LIST, map, null);
		TaskManager.startHttpRequest(request, tag, FeedListBean.class);
	}
	/**
	 * 
	 * @param nursing  Nursing的子类
	 * @param tag
	 */
	public void addFeedBean(Nursing nursing, ITag<StatuResult> tag)
	{
		// The field set is chosen by the runtime subclass, tested in the order shown. A Nursing
		// that matches none of the four branches is still posted, with an empty parameter set.
		HttpParameters param = new HttpParameters();
		if (nursing instanceof BreastFeeding)
		{
			BreastFeeding bf = (BreastFeeding) nursing;
			param.put("nursing_type", String.valueOf(bf.getNursing_type()));
			param.put("amount", String.valueOf(200));
			param.put("duration", String.valueOf(bf.getDuration()));
			param.put("vomits", String.valueOf(bf.getVomits()));
			// The begin and end times are cast to int before being turned into text, so the server
			// receives whole numbers.
			param.put("begin_time", String.valueOf((int)bf.getBegin_time()));
			param.put("end_time", String.valueOf((int)bf.getEnd_time()));
			param.put("breast_type", String.valueOf(bf.getBreast_type()));
		}
		else if (nursing instanceof Feeding)
		{
			Feeding fd = (Feeding) nursing;
			param.put("nursing_type", String.valueOf(fd.getNursing_type()));
			param.put("amount", String.valueOf(fd.getAmount()));
			param.put("duration", String.valueOf(fd.getDuration()));
			param.put("vomits", String.valueOf(fd.getVomits()));
			param.put("begin_time", String.valueOf((int)fd.getBegin_time()));
			param.put("end_time", String.valueOf((int)fd.getEnd_time()));
			param.put("feeding_type", String.valueOf(fd.getFeeding_type()));
		}
		else if (nursing instanceof Sleeping)
		{
			// Sleeping sends only its type, duration and time range, with no amount or vomit
			// count.
			Sleeping slp = (Sleeping) nursing;
			param.put("nursing_type", String.valueOf(slp.getNursing_type()));
			param.put("duration", String.valueOf(slp.getDuration()));
			param.put("begin_time", String.valueOf((int)slp.getBegin_time()));
			param.put("end_time", String.valueOf((int)slp.getEnd_time()));
		}
		else if (nursing instanceof Nappy)
		{
			// Nappy sends create_time in place of a begin and end range, together with its
			// excretion details.
			Nappy na = (Nappy) nursing;
			param.put("nursing_type", String.valueOf(na.getNursing_type()));
			param.put("excrete_type", String.valueOf(na.getExcrete_type()));
			param.put("spill_over", String.valueOf(na.getSpill_over()));
			param.put("shape", String.valueOf(na.getShape()));
			param.put("color", String.valueOf(na.getColor()));
			param.put("create_time", String.valueOf((int)na.getCreate_time()));
		}
		// Every record kind goes to the same FEED_RECORD_ADD endpoint, and the server tells them
		// apart by nursing_type.
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(KidConfig.FEED_RECORD_ADD, param, null);
		TaskManager.startHttpRequest(request, tag, StatuResult.class);
	}
	public void requestPerson(ITag<PersonBean> tag,int actor_id)
	{
		String url;
		// An actor_id of 0 requests the bare PERSON_CENTER path; any other id is added after a
		// "/", so 17 gives PERSON_CENTER + "/17".
		if (actor_id == 0)
		{
			url = KidConfig.PERSON_CENTER;
		}
		else
		{
			url = KidConfig.PERSON_CENTER + "/" + actor_id;
		}
		HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(url);
		TaskManager.startHttpRequest(request, tag, PersonBean.class);
	}
	/*
	 * 获取自己日志
	 */
	public void requestSelfDiary(ITag<DiaryListBean> tag)
	{
		HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(KidConfig.DIARYES_DAYS_SELF);
		TaskManager.startHttpRequest(request, tag, DiaryListBean.class);
	}
	/*
	 * 获取用户日志
	 */
	public void requestUserDiary(ITag<DiaryListBean> tag,int actor_id)
	{
		// actor_id is joined straight onto DIARYES_DAYS_USER with no separator.
		HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(KidConfig.DIARYES_DAYS_USER + actor_id);
		TaskManager.startHttpRequest(request, tag, DiaryListBean.class);
	}
	/*
	 * 新日志
	 */
	public void newDiary(int type,int share,int file_id, ITag<StatuResult>tag)
	{
		HttpParameters param = new HttpParameters();
		param.put("diary_type", String.valueOf(type));
		param.put("is_share", String.valueOf(share));
		// Only one file id is sent, although the key is the plural file_ids.
		param.put("file_ids", String.valueOf(file_id));
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(KidConfig.DIARYES_NEW, param,null);
		TaskManager.startHttpRequest(request, tag, StatuResult.class);
	}
	/*
	 * 删除日志
	 */
	public void delDiary(long diary_id,ITag<StatuResult>tag)
	{
		HttpParameters param = new HttpParameters();
		// A DELETE to the same base path used for creating a diary, with the diary id after a "/".
		String url = KidConfig.DIARYES_NEW + "/"  + diary_id;
		HttpBaseRequest request =Wxxr.getInstance().deltteRequest(url,null);
		TaskManager.startHttpRequest(request,tag,StatuResult.class);
	}
	/*
	 * 宝宝档案
	 */
	public void perfectBabyProfile(String name, float birthday, int blood_type, int born_height ,float born_weight ,int gender,int avatar_file_id, ITag<StatuResult>tag)
	{
		HttpParameters param = new HttpParameters();
		// The single-argument URLEncoder.encode uses the platform default charset, and it throws
		// NullPointerException when name is null.
		param.put("baby_name", URLEncoder.encode(name));
		// The float birthday is cast to long, which drops any fractional part toward zero.
		param.put("birthday",String.valueOf((long) birthday));
		param.put("blood_type",String.valueOf(blood_type));
		param.put("born_height",String.valueOf(born_height));
		param.put("born_weight",String.valueOf(born_weight));
		param.put("gender",String.valueOf(gender));
		// An avatar_file_id of 0 means no avatar, and in that case the key is left out of the
		// request.
		if ( avatar_file_id != 0)
		{
			param.put("avatar_file_id",String.valueOf(avatar_file_id));
		}		
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(KidConfig.PERFECT_BABY_PROFILE, param,null);
		TaskManager.startHttpRequest(request, tag, StatuResult.class);
	}
	/*
	 * 完善个人资料
	 */
	public void perfectProfile(String name, float birthday, String region ,int gender ,String signature,int file_id, ITag<StatuResult>tag)
	{
		HttpParameters param = new HttpParameters();
		// display_name, region and signature are all URL-encoded first, so a null in any of them
		// throws before a request is built.
		param.put("display_name", URLEncoder.encode(name));
		param.put("birthday",String.valueOf((long) birthday));
		param.put("region",URLEncoder.encode(region));
		param.put("gender",String.valueOf(gender));
		param.put("signature", URLEncoder.encode(signature));
		if ( file_id != 0)
		{
			param.put("avatar_file_id",String.valueOf(file_id));
		}		
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(KidConfig.CHANGE_PROFILE, param,null);
		TaskManager.startHttpRequest(request, tag, StatuResult.class);
	}
		/*
		 *选择身份，完善个人资料
		 */
	public void newperfectProfile(String name, float birthday, String region ,int gender ,ITag<GetUser_ScoreBean>tag,int status)
	{
		HttpParameters param = new HttpParameters();
	
		param.put("display_name", URLEncoder.encode(name));
		// Here the region value is sent under the key address, not region as the other profile
		// methods do.
		param.put("address",URLEncoder.encode(region));
		param.put("status",String.valueOf(status));
		// status picks the key the date is sent under: 1 gives due_date; 2 gives birthday plus
		// gender; 3 gives user_birthday. Any other status sends only display_name, address and
		// status, and gender is used only when status is 2.
		switch (status) {
	case 1:
		param.put("due_date",String.valueOf((long) birthday));
		break;
	case 2:
		param.put("birthday",String.valueOf((long) birthday));
		param.put("gender",String.valueOf(gender));
		break;
	case 3:
		param.put("user_birthday",String.valueOf((long) birthday));
		break;
		}
		// Posts to GET_MYSELF and parses the reply as GetUser_ScoreBean, like the overload below.
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(KidConfig.GET_MYSELF, param,null);
		TaskManager.startHttpRequest(request, tag, GetUser_ScoreBean.class);
	}	
		/*
		 * 选择身份，完善个人资料
		 */
	public void perfectProfile(String name, float birthday, String region ,int gender ,int file_id, ITag<GetUser_ScoreBean>tag)
	{
		// This overload shares GET_MYSELF with newperfectProfile, but it sends region and an
		// optional avatar and has no status switch.
		HttpParameters param = new HttpParameters();
		param.put("display_name", URLEncoder.encode(name));
		param.put("birthday",String.valueOf((long) birthday));
		param.put("region",URLEncoder.encode(region));
		
		param.put("gender",String.valueOf(gender));
		if ( file_id != 0)
		{
			param.put("avatar_file_id",String.valueOf(file_id));
		}		
		
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(KidConfig.GET_MYSELF, param,null);
		TaskManager.startHttpRequest(request, tag, GetUser_ScoreBean.class);
	}	
	/*
	 * 获取收藏列表
	 */
	public void requestFavoriteList(int cursor,int count, ITag<FavoriteListBean> tag)
	{
		Map<String, String> map = new HashMap<String,String>();
		// A plain paged GET with only cursor and count.
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(KidConfig.FAVORITE_LIST, map, null);
		TaskManager.startHttpRequest(request, tag, FavoriteListBean.class);
	}
	/**
	 * 话题
	 * @param start_id
	 * @param cursor
	 * @param count
	 * @param post_actor_id
	 * @param tag
	 */
	public void requestTopicList(int start_id,int cursor,int count,long post_actor_id, ITag<TopicListBean> tag)
	{
		Map<String, String> map = new HashMap<String,String>();
		map.put("start_id", String.valueOf(start_id));
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		map.put("post_actor_id", String.valueOf(post_actor_id));
		// Topic lists always add source=groups; otherwise the query matches the post list below.
		map.put("source", "groups");
		HttpBaseRequest request = Wxxr.getInstance().getRequest(KidConfig.TOPIC_LIST, map, null);
		TaskManager.startHttpRequest(request, tag, TopicListBean.class);
	}
	/*
	 * 帖子
	 */
	public void requestPostList(int start_id,int cursor,int count,long post_actor_id, ITag<TopicAndPostListBean> tag)
	{
		Map<String, String> map = new HashMap<String,String>();
		// Same start_id, cursor, count and post_actor_id as the topic list, but with no source
		// value, sent to POST_LIST.
		map.put("start_id", String.valueOf(start_id));
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		map.put("post_actor_id", String.valueOf(post_actor_id));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(KidConfig.POST_LIST, map, null);
		TaskManager.startHttpRequest(request, tag, TopicAndPostListBean.class);
	}
	/**
	 * @param id
	 * @param tag
	 * 
	 */
	public void getProfile(String id,ITag<GetProfileBean> tag ) {
		// The id string is placed after a "/" on PERFECT_PROFILE.
		HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(KidConfig.PERFECT_PROFILE+"/"+id);
		TaskManager.startHttpRequest(request, tag, GetProfileBean.class);
	}
	/**
	 * @param id
	 * @param tag
	 */
	public void getBabyProfile(String id,ITag<GetBabyProfileBean> tag) {
		// Same pattern as getProfile, on the baby profile path.
		HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(KidConfig.PERFECT_BABY_PROFILE+"/"+id);
		TaskManager.startHttpRequest(request, tag, GetBabyProfileBean.class);
	}/**
	 * @param actor_id 
	 * @param tag
	 * 
	 */
	
	public void dialogueMessage(long actor_id, ITag<DialoguesMessageBean>tag) {
		Map<String, String> map = new HashMap<String,String>();
		// Always asks for the first 20 messages with one actor: start_id 0, cursor 0, count 20 and
		// mark_read 1. The expression 0+"" is string concatenation that yields "0".
		map.put("start_id", 0+"");
		map.put("cursor", 0+"");
		map.put("count", 20+"");
		map.put("mark_read", 1+"");
		map.put("actor_ids", String.valueOf(actor_id));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(KidConfig.GET_DIALOGUES_MESSAGES, map, null);
		TaskManager.startHttpRequest(request, tag, DialoguesMessageBean.class);
	}/**
	 * @param tag
	 * 
	 */
	public void getAppList(ITag<AppListBean> tag) {
		String client_id = "YOUR_CLIENT_ID";
		
		Map<String, String> map = new HashMap<String,String>();
		map.put("client_id", client_id);
		HttpBaseRequest request = Wxxr.getInstance().getRequest(KidConfig.GET_DIALOGUES_MESSAGES, map, null);
		TaskManager.startHttpRequest(request, tag, AppListBean.class);
	}	/**
	 * @param userid
	 * 获取头像
	 */
	public void getAvatar(String userid,ITag<GetFileMate> tag) {
		// userid is joined onto GET_AVATAR with no separator added.
		HttpBaseRequest request = Wxxr.getInstance().getBaseRequest(KidConfig.GET_AVATAR+	userid);
		TaskManager.startHttpRequest(request, tag, GetFileMate.class);
	}
	
	/**
	 * 按天查询喂养记录（平均）
	 */
	public void getFeedReportListByDay(int cursor,int count, ITag<FeedReportListDayBean>tag)
	{
		Map<String, String> map = new HashMap<String,String>();
		// Day and week reports take the same cursor and count paging and differ only in endpoint
		// and result bean.
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(KidConfig.FEED_REPORT_DAY,map,null);
		TaskManager.startHttpRequest(request, tag, FeedReportListDayBean.class);
	}
	/**
	 * 按周查询喂养记录（平均）
	 */
	public void getFeedReportListByWeek(int cursor,int count, ITag<FeedReportListWeekBean>tag)
	{
		Map<String, String> map = new HashMap<String,String>();
		map.put("cursor", String.valueOf(cursor));
		map.put("count", String.valueOf(count));
		HttpBaseRequest request = Wxxr.getInstance().getRequest(KidConfig.FEED_REPORT_WEEK,map,null);
		TaskManager.startHttpRequest(request, tag, FeedReportListWeekBean.class);
	}
	
	//关注
	public void addAttention(long userId, ITag<StatuResult>tag){
	    
	    HttpParameters param = new HttpParameters();
	    // Following posts the target's id as actor_id to SHIP_FRIENDS.
	    param.put("actor_id", String.valueOf(userId));
	    
	    HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(KidConfig.SHIP_FRIENDS, param,null);
	    TaskManager.startHttpRequest(request, tag, StatuResult.class);
	}
	
	//删除关注
    public void delAttention(long userId, ITag<StatuResult>tag){
        
        HttpParameters param = new HttpParameters();
        param.put("actor_id", String.valueOf(userId));
        
        // Unfollowing hits the same SHIP_FRIENDS path with a DELETE. Unlike the other deletes, it
        // passes its parameters to deltteRequest instead of null and does not put the id in the
        // path.
        HttpBaseRequest request = Wxxr.getInstance().deltteRequest(KidConfig.SHIP_FRIENDS, param);
        TaskManager.startHttpRequest(request, tag, StatuResult.class);
    }

}
