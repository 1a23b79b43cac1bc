/*
 * Static accessors for one private preferences file named by LABEL, holding times, counters and
 * per-id markers. Every method opens the file from the given context and either reads with a
 * default or writes and commits at once. No state is kept between calls. Per-id entries use a
 * fixed prefix plus the id as the key, so matching setters and getters must use the same prefix.
 * The sign-in pair compares a stored yyyyMMdd string with the current date.
 */
package com.bradatra.member.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IAskMyActionPre {
	/**
	 * Name of the preferences file that every method in this class reads and writes.
	 */
	private static final String LABEL = "iskmyaction";
	
	
	
	
	

	
	/**
	 * 设置我的互动时间展示
	 * @param context
	 * @param needupdate
	 */
	@SuppressWarnings("static-access")
	public static void setMyActionTime(Context context,String needupdate){
		// MODE_PRIVATE is reached through the instance, which is what the static-access
		// suppression covers.
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("myactiontime", needupdate);
		editor.commit();
		
	}
	
	/**
	 * 获得我的互动展示时间
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static String getMyActionTime(Context context){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		// When no value was ever stored, this fixed timestamp string is returned.
		return share.getString("myactiontime", "2012-09-20 11:11:11");
	}
	
	
	/**
	 * 设置总赞数
	 * @param context
	 * @param like
	 */
	@SuppressWarnings("static-access")
	public static void setTotalLikeNum(Context context,int like){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Adds to the stored total, which is kept as a string: stored "7" plus like 3 gives "10";
		// with nothing stored the base is "0".
		editor.putString("like", (Integer.parseInt(getTotalLike(context))+like)+"");
		editor.commit();
		
	}
	@SuppressWarnings("static-access")
	public static String getTotalLike(Context context){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getString("like", "0");
	}
	/**
	 * 设置我的消息
	 * @param context
	 * @param like
	 */
	@SuppressWarnings("static-access")
	public static void setMymsgNum(Context context,int like){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Kept as an int; stored 2 plus like 5 gives 7, and a negative argument lowers it.
		editor.putInt("mymsg", (getMymsgNum(context)+like));
		editor.commit();
		
	}
	@SuppressWarnings("static-access")
	public static int getMymsgNum(Context context){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getInt("mymsg", 0);
	}
	/**
	 * 更新绿色传播时间
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static void setFetchGreenTime(Context context,long mytime){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putLong("greentime", mytime);
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static long getFetchGreenTime(Context context){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		// 0 means no time has been stored yet.
		return share.getLong("greentime", 0);
	}
	
	
	/**
	 * 设置我的互动拉去时间
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static void setFetchMyActionTime(Context context,long currencttime){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putLong("fetchactiontime", currencttime);
		editor.commit();
	}
	
	@SuppressWarnings("static-access")
	public static long getFetchMyActionTime(Context context){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		// 0 when no fetch time has been recorded.
		return share.getLong("fetchactiontime", 0);
	}
	
	@SuppressWarnings("static-access")
	public static void seLonOn(Context context,String logon){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("iasklogon", logon);
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static String getLogOn(Context context){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		// Empty string when nothing has been saved.
		return share.getString("iasklogon", "");
	}
	@SuppressWarnings("static-access")
	public static void setDoctimeContent(Context context,String  content){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("doccontent", content);
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static String getDoctimeContent(Context context){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getString("doccontent", "");
	}
	
	@SuppressWarnings("static-access")
	public static void setDoctimeTime(Context context,long  time){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putLong("doctime",time);
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static long getDoctimeTime(Context context){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getLong("doctime",0l);
	}
	
	
	@SuppressWarnings("static-access")
	public static void setTipMessageID(Context context,String id){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Key is "msg" plus the id, with the id as the value: id "42" writes "42" under "msg42",
		// and the getter returns "" until then.
		editor.putString("msg"+id, id);
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static String getTipMessageID(Context context,String  id){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getString("msg"+id, "");
	}
	
	/**
	 * 参加登录抽奖
	 */
	@SuppressWarnings("static-access")
	public static void setJoinLogonLuck(Context context,String  userid,String evetnid){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// One entry per user, keyed "joinevent" plus the user id; a later call for the same user
		// overwrites the event id.
		editor.putString("joinevent"+userid, evetnid);
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static String getJoinLogonLuck(Context context,String  userid){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getString("joinevent"+userid, "");
	}
	/**
	 * 登录未中奖
	 */
	@SuppressWarnings("static-access")
	public static void setLogonEventOut(Context context,String  eventid){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Keyed "event" plus the event id, storing the id itself; the getter returns "" for events
		// never recorded.
		editor.putString("event"+eventid, eventid);
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static String getLogonEventOut(Context context,String  id){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getString("event"+id, "");
	}
	
	
	/***
	 * LUCY提醒
	 * @param context
	 * @param eventid
	 * @param code
	 * @param content
	 */
	@SuppressWarnings("static-access")
	public static void setLucyEventID(Context context,String  eventid,String code,String content){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Joins the three parts with '#': eventid "5", code "A" and content "hi" give "5#A#hi"
		// under "lucy5".
		editor.putString("lucy"+eventid, eventid+"#"+code+"#"+content);
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static String getLucyEventID(Context context,String  id){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getString("lucy"+id, "");
	}
	
	/**
	 * 设置咨询问题的时间
	 */
	@SuppressWarnings("static-access")
	public static void setAskDocTime(Context context,String time){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Only marks the time: "111" is stored under "docask" plus time, and the getter returns ""
		// if that time was never set.
		editor.putString("docask"+time, "111");
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static String getAskDocTime(Context context,String time){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getString("docask"+time, "");
	}
	
	@SuppressWarnings("static-access")
	public static void setAnserRenumber(Context context,String answesrid,String number){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Stored per answer under "reanswernum" plus the id; the getter falls back to "0".
		editor.putString("reanswernum"+answesrid, number);
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static String getAnserRenumber(Context context,String  answerid){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getString("reanswernum"+answerid, "0");
	}
	
	
	@SuppressWarnings("static-access")
	public static void setAnswerLilk(Context context,String answerid,String likenum){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Per-answer value under "answerlike" plus the id, defaulting to "0".
		editor.putString("answerlike"+answerid, likenum);
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static String getAnswerLilk(Context context,String  answerid){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getString("answerlike"+answerid, "0");
	}
	/**
	 * 保存ask的回复数
	 * @param context
	 * @param askid
	 * @param num
	 */
	@SuppressWarnings("static-access")
	public static void setAnswerNumber(Context context,String askid,String num){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Key prefix "ask" is shared with getAnswerNumber, whose parameter is named answerid but
		// holds the same id.
		editor.putString("ask"+askid,num);
		editor.commit();
	}
	@SuppressWarnings("static-access")
	public static String getAnswerNumber(Context context,String answerid){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getString("ask"+answerid, "0");
	}
	
	/**
	 * 标记为非第一次拉取我的互动数据
	 */
	@SuppressWarnings("static-access")
	public static void setNotFisrFetchAction(Context context){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Both overloads write the same "first" key; this one always stores "not", and the getter
		// returns "" before either runs.
		editor.putString("first","not");
		editor.commit();
	}
	
	/**
	 * 设置第一次标记的值
	 */
	@SuppressWarnings("static-access")
	public static void setNotFisrFetchAction(Context context,String value){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("first",value);
		editor.commit();
	}
	
	@SuppressWarnings("static-access")
	public static String getNotFisrFetchAction(Context context){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		return share.getString("first","");
	}
	
	/**
	 * 清空数据
	 * @param context
	 */
	@SuppressWarnings("static-access")
	public static void clearAllData(Context context){
		SharedPreferences share = context.getSharedPreferences(LABEL, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Wipes every key in the file, including counters, per-id markers and the sign-in date.
		editor.clear();
		editor.commit();
		
	}
	
	
	public static void setTodaySign(Context context) {
		SharedPreferences shar = context.getSharedPreferences(LABEL,Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = shar.edit();
    	// The date is written as yyyyMMdd in the device's default time zone.
    	SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
    	editor.putString("sign_date", df.format(new Date(System.currentTimeMillis())));
    	editor.commit();
    }
	 
    public static boolean haveSignIfToday(Context context) {
        SharedPreferences shar = context.getSharedPreferences(LABEL,Context.MODE_PRIVATE);
        String today = shar.getString("sign_date", "");
        // An empty value means no sign-in has been recorded.
        if(today.equals("")){
            return false;
        }else {
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            String cruDate = df.format(new Date(System.currentTimeMillis()));
            // Stays true for the rest of the same local calendar day and becomes false once the
            // formatted date changes.
            if (cruDate.equals(today)) {
                return true;
            } else {
                return false;
            }
        }
    }
}
