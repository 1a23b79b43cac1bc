/*
 * Groups the string constants that the rest of the program refers to by name, and declares nothing
 * else. Because every field of an interface is implicitly public, static and final, the repeated
 * modifiers below change nothing. Each value is a compile-time constant, so Java copies it into
 * any class that reads it, and those classes must be recompiled after a value changes.
 */
package com.bradatra.member.constant;

/**
 * Action 管理类
 */
public interface KidAction {

	/**
	 * Keys are compared by their exact text, so two constants that share a value would read and
	 * write the same entry.
	 */
	public static final String  	IASK_GOODSID				= "good_id";//快速问答&专题的故事编号
	public static final String 		IASK_GROUPID				= "iask_groupid";//快速问答用到的组猜编号
	public static final String 		IASK_ZHUANTI				= "iask_zhuanti";//表示这是一个专题的标示
	public static final String 		FORCE_LOGON					= "force";
	public static final String		OPNE_URL					= "open_url";//用于跳转浏览器
	public static final String 		ACTOR_DIALOGUE_ID			= "actor_dialogue_id";
	public static final String 		DIALOGUE_ID					= "dialogue_id";
	/**
	 * These three lines put the modifiers in the order "final static" instead of "static final",
	 * which has the same meaning.
	 */
	public final static String TITLE = "title";
	public final static String URL_TYPE = "url_type";
	public final static String CONTENT_PRE = "contentpre";

	public static final String 		ARTICLE_ID					= "article_id";
	public static final String 		ACTIVITY_ID					= "activity_id";
	public static final String 		COUPON_ID					= "coupon_id";
	public static final String 		LOTTERY_ID					= "lottery_id";
	public static final String 		MESSAGE_ID					= "message_id";
	public static final String 		USER_ID						= "userid";
	public static final String 		BIRTHDAY					= "birthday";
	public static final String 		CARD_POINT					= "card_point";		// 下单积分
	public static final String 		GENDER						= "gender";
	public static final String 		POINT_TYPE_ID				= "point_type_id";
	public static final String 		PRODUCT_ID					= "product_id";
	public static final String 		STORE_NAME					= "store_name";
	public static final String 		STORE_ID					= "store_id";
	/**
	 * The value keeps its mixed case. Java string comparison is case-sensitive, so "Sevrver_name"
	 * and "sevrver_name" count as different keys.
	 */
	public static final String 		SEVRVER_NAME				= "Sevrver_name";
	public static final String 		RANDOM_LOTTERY_PRIZE		= "random_lottery_prize";
	public static final String 		DOCTOR_CATALOG_ID			= "doctor_catalog_id";
	public static final String 		DOCTOR_TOPICI_DD			= "doctor_topici_dd";
	public static final String 		DOCTOR_CAMPAIGN_ID			= "doctor_campaign_id";
	public static final String 		ORDER_ID					= "order_id";
	public static final String 		BARCODE						= "barcode";
	public static final String 		STATE						= "state";
	public static final String 		PLACE_STRING				= "place_string";

	public static final String 		DUE_DATE					= "due_date";
	public static final String 		COOPERATIVE_CORP_ID			= "cooperative_corp_id";
	public static final String 		FROM						= "from";
	public static final String 		FORCE_DOWN_DATA				= "forcedowndata";
	public static final String 		SHARE_PICPATH				= "share_picpath";
	/**
	 * The upper-case S in "is_Store" is part of the key and must be matched exactly.
	 */
	public static final String         IS_STORE                                = "is_Store";

	public static final String           SHARE_TIP                    = "share_tip";
	public static final String             SHOW_FORCELOGON          ="showfouce";
	/**
	 * Unlike the short underscore keys around it, this value is a dotted name.
	 */
	public static final String            ACTION_LOGON                ="wxxr.action.LOGON";


	public static final String          EXIT=  "exit";
	public static final String          SHARE_ROWID              ="share_rowid";
	public static final String             TITLE_NAME ="title_name";
	/**
	 * These two values are written in upper case, matching their constant names.
	 */
	public static final String            INTENT_URL="INTENT_URL";
	public static final String            IS_GONE_BT ="IS_GONE_BT";

}
