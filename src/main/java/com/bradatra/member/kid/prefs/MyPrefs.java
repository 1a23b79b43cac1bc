/*
 * Keeps small per-user values in the private preferences file "lamayuerApp", with push settings
 * and circle reads in their own files and two fields in the login record reached through
 * LogonCookeDao. Methods using the main file call init first, which lazily fills the static
 * settings and editor once per process. Each setter then stages its value on that one shared
 * editor and commits it. The anonymous and welcome values instead go through a fetch, change and
 * insertData round trip on a fresh DAO that is closed each time.
 */
package com.bradatra.member.kid.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradatra.member.kid.sqlite.LogonCookeDao;
import com.bradatra.member.kid.sqlite.LogonRect;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyPrefs 
{
    private static SharedPreferences settings = null;
    private static SharedPreferences.Editor editor = null;

    private static void init(Context ctx) {
    	if(editor == null)
    	{
    		if(settings == null)
    		{
    		    settings = ctx.getSharedPreferences("lamayuerApp", Context.MODE_PRIVATE);
    		    editor = settings.edit();
    		    Calendar c = Calendar.getInstance();
    		    // This day string is only staged, with a one-based month, and is written only on
    		    // the first init in the process; it reaches disk with the next commit made by any
    		    // setter on this editor.
    		    editor.putString("loginday", c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE));
    		}else
    			editor = settings.edit();
    	}
    }
    
    /**
     * 当天强制退出的次数加一
     */
    public static void increateForceExit(Context context)
    { 
    	init(context);
	    Date d=new Date();
	    // The deprecated Date getters give years since 1900 and a zero-based month, unlike
	    // loginday. The key changes at local midnight, so each day counts from 0 and earlier days'
	    // keys stay in the file.
	    String key = "exit" + d.getYear() + "-" + d.getMonth() + "-" + d.getDate();
	    
		long time = settings.getLong(key, 0) + 1;
		editor.putLong(key, time);
		editor.commit();
    }
    
    public static long getForceExit(Context context)
    {
    	init(context);
    	Date d=new Date();
	    String key = "exit" + d.getYear() + "-" + d.getMonth() + "-" + d.getDate();
	    return settings.getLong(key, 0);
    }
    
    public static void setweb_socket(Context context,String socketUrl)
    {
    	init(context);
	    editor.putString("web_socket_url", socketUrl);
	    editor.commit();
    }
    public static String getweb_socket(Context context)
    {
    	init(context);
	    return settings.getString("web_socket_url", "");
    }   
    public static void setCamePath(Context context,String path)
    {
    	init(context);
	    editor.putString("curcame", path);
	    editor.commit();
    }
    
    public static String getCamePath(Context context)
    {
    	init(context);
	    return settings.getString("curcame", "");
    }
    
    public static void setSmallCamePath(Context context,String path)
    {
    	init(context);
	    editor.putString("smallcurcame", path);
	    editor.commit();
    }
    
    public static String getSmallCamePath(Context context)
    {
    	init(context);
	    return settings.getString("smallcurcame", "");
    }    
    
    public static void setMessageCount(Context context, String is){ 
    	 init(context);
	    editor.putString("hasmessage",is);
	    editor.commit();
    }
    public static String getMessageCount(Context context)
    {
    	// Unlike most getters here, a missing value comes back as null rather than "", so callers
    	// must null-check it.
    	init(context);
    	return settings.getString("hasmessage",null);//第二个值是默认值
    }
    
    public static void setChatLetterCount(Context context, String is){ 
    	 init(context);
	    editor.putString("ChatLetter",is);
	    editor.commit();
   }
   public static String getChatLetterCount(Context context)
   {
   	init(context);
   	return settings.getString("ChatLetter",null);//第二个值是默认值
   }
   
   public static void setErrorHttp(Context context,String content)
   {
	    init(context);
	    Date d=new Date(); 
		// Each entry is "$", then the 19-character timestamp, then the content with no separator.
		// A reader must split on "$" and take the first 19 characters as the time. content must be
		// non-null, since length() is called on it.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	    // An empty content clears only the stored "errorhttp" log.
	    if(content.length()>0)
	       editor.putString("errorhttp", getErrorHttp(context)+"$"+sf.format(d)+content);
	    else
	       editor.remove("errorhttp");
	    editor.commit();
   }
   
   public static String getErrorHttp(Context context)
   {
   	  init(context);
   	  return settings.getString("errorhttp", "");
   }
     
   public static String getAnonymous(Context context)
   {
   	  LogonCookeDao dao = new LogonCookeDao(context);
	  LogonRect bean = dao.fetchAllData();
	  dao.close();
   	  return bean.isAnonymous;
   }
   
   public static void setAnonymous(Context context,String isAnonymous)
   {
   		// The whole record is rewritten: fetch it, change only isAnonymous, then insertData, so
   		// the other fields go back as they were read.
   		LogonCookeDao dao = new LogonCookeDao(context);
   		LogonRect bean = dao.fetchAllData();
   		bean.isAnonymous=isAnonymous;
   		dao.insertData(bean);
   		dao.close();
   }
  
   
   
   public static String getShowNew(Context context)
   {
	   	  LogonCookeDao dao = new LogonCookeDao(context);
		  LogonRect bean = dao.fetchAllData();
		  dao.close();
	   	  return bean.welcome;
   }
   public static void setShowNew(Context context,String clientVersion)
   {
	   		LogonCookeDao dao = new LogonCookeDao(context);
   			LogonRect bean = dao.fetchAllData();
   			bean.welcome=clientVersion;
   			dao.insertData(bean);
   			dao.close();
   }
   
   /**
    * 按 id 保存推送设置
    */
   public static void putPushSetting(Context mContext, String id, String data) {
	   // Uses its own "PushMsg" file, with locals that shadow the static fields, so init is not
	   // needed; a later call with the same id overwrites the earlier data.
	   SharedPreferences settings = mContext.getSharedPreferences("PushMsg", Context.MODE_PRIVATE);
	   SharedPreferences.Editor editor = settings.edit();
	   editor.putString(id, data);
	   editor.commit();
   }
   /**
    * 按 id 读取推送设置
    */
	public static String getputPushSetting(Context mContext, String id) 
	{
		SharedPreferences settings = mContext.getSharedPreferences("PushMsg", Context.MODE_PRIVATE);
		String data = settings.getString(id, "");
		return data;
	}
	public static void putCircleRead(Context mContext, int circle_id)	{
		SharedPreferences settings = mContext.getSharedPreferences("CircleRead", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// This is one fixed key, so only the last circle id passed is kept; getCircleRead returns
		// 0 before any write.
		editor.putInt(CircleRead, circle_id);
		editor.commit();
	}
	public static int getCircleRead(Context mContext) {
		SharedPreferences settings = mContext.getSharedPreferences("CircleRead", Context.MODE_PRIVATE);
		int circle_id = settings.getInt(CircleRead, 0);

		return circle_id;
	}
	private static final String CircleRead = "CircleRead";  
}
