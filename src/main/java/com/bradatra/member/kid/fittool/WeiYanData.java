/*
 * Static Chinese labels for baby-care pickers: pee and poo type, stool colour and shape, drink,
 * sleep, bottle and breast-feeding times. It also builds minute and volume lists on demand; the
 * static arrays are shared across callers.
 */
package com.bradatra.member.kid.fittool;

public class WeiYanData {

	public static String[] type = {"嘘嘘", "便便", "嘘嘘便便"};
	public static String[] color = {"正常颜色",  "黄绿", "土黄", "土褐", "灰白", "青绿", "褐色", "红色","黑色"};
	public static String[] shape = {"正常形态",  "胎便", "奶瓣",  "坚硬", "小球", "油性", "泡沫状", "蛋花状",   "豆腐渣",  "不消化物"};
	public static String[] empty = {""};
	public static final String DRINK_START = "开喝时间";
	public static final String DRINK_END = "喝完时间";
	public static String[] longWheelContent = {"入睡时间", "醒来时间"};
	
	public static final String[] bottletype = {"配方奶", "母乳"};
	public static String[] feedtype_time={"左侧时长","右侧时长","左+右总时长"};
	
	public static final String LEFT_LONG = "左侧时长";
	public static final String RIGHT_LONG = "右侧时长";
	public static final String LEFT_RIGHT_LONG = "左+右总时长";
	
	/**
	 * Builds a new array on each call where index i holds i+1 minutes, from 1分钟 to 60分钟.
	 */
	public static String[] getDuration(){
		String[] duration = null;
		if(duration == null){
			duration = new String[60];
			for(int i=0;i<duration.length;i++){
				duration[i] = (i+1)+"分钟";
			}
		}
		return duration;
	}
	
	/**
	 * Returns 30 plain numbers from 10 to 300 in steps of 10; index 2, for example, gives 10+2*10
	 * = "30".
	 */
	public static String[] getRongliang(){
		
		String [] rl=new String[30];
		int ml=10;
		for(int i=0;i<30;i++){
			ml=10+i*10;
			rl[i]=String.valueOf(ml);
		}
		return rl;
	}
}
