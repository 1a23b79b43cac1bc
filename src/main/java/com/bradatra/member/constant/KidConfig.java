/*
 * Collects every server address the app calls, all built by string concatenation from the one root
 * in BASE_SERVER while the class initializes. REST endpoints hang off BASE_TEST_SERVER, the root
 * plus /api/v1/, and WebView pages hang off the root plus /pages/. None is recomputed later, so a
 * later change to PROJECT_SERVER is not seen. Addresses ending in "/" or "?" are prefixes that a
 * caller completes, the rest are used as they stand, and several names hold the very same string.
 * URI_HEAD is a path under external storage, also fixed at class initialization.
 */
package com.bradatra.member.constant;

import android.os.Environment;

import com.bradatra.member.base.GlobalContext;

/**
 * 服务器地址与常量。地址取自 assets/server.properties 的 server（GlobalContext.PROJECT_SERVER），
 * 所以本类须在 GlobalContext.init 之后才初始化；IS_ANONYMOUS/NO_ANONYMOUS 是编译期常量，读取它们不会初始化本类。
 */
public class KidConfig {

	// 匿名标志（MyPrefs.setAnonymous 的取值）
	public static final String IS_ANONYMOUS = "1";
	/**
	 * Both flags are compile-time constants, so their values are copied into calling code and a
	 * change reaches only code that is compiled again.
	 */
	public static final String NO_ANONYMOUS = "0";

	// 服务器根地址（无结尾 "/"）与接口前缀（以 "/" 结尾）
	public static final String BASE_SERVER = trimSlash(GlobalContext.PROJECT_SERVER);
	/**
	 * trimSlash leaves BASE_SERVER without its trailing slash, so joining gives exactly one. A
	 * server written as S/ yields S/api/v1/, and APP_START then reads S/api/v1/app/start.
	 */
	public static final String BASE_TEST_SERVER = BASE_SERVER + "/api/v1/";
	/**
	 * Same string as BASE_SERVER: the bare root with no /api/v1/ part.
	 */
	public static final String BASE_CARD_SERVER = BASE_SERVER;

	// 本地头像目录
	public static final String URI_HEAD = Environment.getExternalStorageDirectory() + "/kid/head";

	// 启动、匿名、长连接
	public static final String APP_START = BASE_TEST_SERVER + "app/start";
	public static final String APP_INIT = BASE_TEST_SERVER + "app/init";
	public static final String MAKE_ANONYMOUS = BASE_TEST_SERVER + "anonymous";
	public static final String GET_WEB_SOCKET = BASE_TEST_SERVER + "web_socket";

	// 注册、登录、密码
	public static final String GET_ACCESS_TOKEN = BASE_TEST_SERVER + "oauth2/access_token";
	public static final String REGISTER_BYPHONE = BASE_TEST_SERVER + "phone_confirm/send";
	public static final String PHONE_CONFIRM_TIMELEFT = BASE_TEST_SERVER + "phone_confirm/time_left";
	public static final String PHONE_CONFIRM_VERIFY = BASE_TEST_SERVER + "phone_confirm/verify";
	public static final String REGISTER_PHONE = BASE_TEST_SERVER + "register/phone";
	/**
	 * The registration routes differ only in their last segment under register/, and REGISTER_SINA
	 * points to register/weibo.
	 */
	public static final String REGISTER_EMAIL = BASE_TEST_SERVER + "register/email";
	public static final String REGISTER_QQ = BASE_TEST_SERVER + "register/qq";
	public static final String REGISTER_SINA = BASE_TEST_SERVER + "register/weibo";
	public static final String RESET_PASSWORD = BASE_TEST_SERVER + "password/reset";
	public static final String RESET_PASSWORD_BYEMAIL = BASE_TEST_SERVER + "password/reset_by_email";

	// 个人资料、头像、上传
	public static final String PERSON_CENTER = BASE_TEST_SERVER + "users";
	public static final String GET_MYSELF = BASE_TEST_SERVER + "myself";
	public static final String CHANGE_PROFILE = BASE_TEST_SERVER + "profiles";
	/**
	 * Same string as CHANGE_PROFILE, so both names reach one address.
	 */
	public static final String PERFECT_PROFILE = BASE_TEST_SERVER + "profiles";
	public static final String PERFECT_BABY_PROFILE = BASE_TEST_SERVER + "baby_profiles";
	/**
	 * Ends with a slash so a caller can append a segment, while UPDATE_AVATAR is the same path
	 * without it.
	 */
	public static final String GET_AVATAR = BASE_TEST_SERVER + "avatars/";
	public static final String UPDATE_AVATAR = BASE_TEST_SERVER + "avatars";
	public static final String UPLOAD_PHOTO = BASE_TEST_SERVER + "files";
	public static final String UPLOAD_IMAGE = BASE_TEST_SERVER + "chat/upload";
	public static final String PUSH_SETTING = BASE_TEST_SERVER + "push_setting";

	// 关注、粉丝、排行、赞、收藏、黑名单
	public static final String SHIP_FRIENDS = BASE_TEST_SERVER + "friendship";
	public static final String GET_ATTENTION_LIST = BASE_TEST_SERVER + "friendship/friends";
	public static final String GET_FANS_LIST = BASE_TEST_SERVER + "friendship/followers";
	public static final String GET_NEWFANS_LIST = BASE_TEST_SERVER + "friendship/new_followers";
	/**
	 * Identical to GET_NEWFANS_LIST; the two names differ, the address does not.
	 */
	public static final String DELT_NEWFANS_LIST = BASE_TEST_SERVER + "friendship/new_followers";
	public static final String GET_NEWUSERS_LIST = BASE_TEST_SERVER + "top_list/new_users";
	public static final String GET_TOPUSERS_LIST = BASE_TEST_SERVER + "top_list/top_users";
	public static final String ADD_PRAISES = BASE_TEST_SERVER + "likes";
	public static final String GET_MY_PRAISES = BASE_TEST_SERVER + "likes/me";
	/**
	 * Identical to GET_MY_PRAISES, just as FAVORITE_LIST below repeats ADD_FAVORITES.
	 */
	public static final String DELT_MY_PRAISES = BASE_TEST_SERVER + "likes/me";
	public static final String ADD_FAVORITES = BASE_TEST_SERVER + "favorites";
	public static final String FAVORITE_LIST = BASE_TEST_SERVER + "favorites";
	public static final String ADD_BLACKLIST = BASE_TEST_SERVER + "blacklist";
	public static final String FRIENDS_FEEDS = BASE_TEST_SERVER + "feeds/friends";

	// 圈子、话题、回复
	public static final String GET_ALL_GROUPS = BASE_TEST_SERVER + "groups";
	/**
	 * GET_ALL_GROUPS plus a trailing slash, so a caller appends a segment after S/api/v1/groups/.
	 */
	public static final String GET_TOPICS_ANDPOSTS = BASE_TEST_SERVER + "groups/";
	public static final String GET_GROUP_MEMBER = BASE_TEST_SERVER + "group_members/";
	public static final String GROUPS_SIGNIN = BASE_TEST_SERVER + "group_signin/";
	public static final String COMMU_INDEX = BASE_TEST_SERVER + "communicate";
	public static final String TOPIC_LIST = BASE_TEST_SERVER + "topics";
	public static final String POSTS_TOPIC = BASE_TEST_SERVER + "topics/";
	public static final String POST_LIST = BASE_TEST_SERVER + "posts";
	public static final String GET_POSTS_LIST = BASE_TEST_SERVER + "posts/replies";

	// 问医生
	public static final String ASK_DOCTOR = BASE_TEST_SERVER + "profession/questions";
	/**
	 * Same string as ASK_DOCTOR. GET_DOCTOR_TOPICS below is that string plus a slash for a
	 * caller's segment.
	 */
	public static final String GET_DOCTOR_QUESTIONS_LIST = BASE_TEST_SERVER + "profession/questions";
	public static final String GET_DOCTOR_LATEST_QUESTIONS_LIST = BASE_TEST_SERVER + "profession/latest_questions";
	public static final String GET_DOCTOR_TOPICS = BASE_TEST_SERVER + "profession/questions/";
	public static final String GET_DOCTOR_LIST = BASE_TEST_SERVER + "doctors";
	public static final String GET_DOCTOR_INFO = BASE_TEST_SERVER + "doctors/";
	public static final String GET_DOCTOR_TAG_LIST = BASE_TEST_SERVER + "doctor_tags";
	public static final String GET_ONLINE_DOCTORLIST = BASE_TEST_SERVER + "profession/campaigns";
	public static final String GET_ONLINE_DOCTORQUESTION_LIST = BASE_TEST_SERVER + "profession/campaigns/";
	/**
	 * Same string as GET_ONLINE_DOCTORQUESTION_LIST, a prefix ending in a slash.
	 */
	public static final String PDRSIST_DOCTOR = BASE_TEST_SERVER + "profession/campaigns/";

	// 喂养、身体记录、日记
	public static final String FEED_RECORD_ADD = BASE_TEST_SERVER + "records/feed";
	public static final String FEED_RECORD_LIST = BASE_TEST_SERVER + "records/feed";
	/**
	 * FEED_RECORD_ADD and FEED_RECORD_LIST share records/feed, and only this one ends in a slash
	 * for a segment the caller appends. BODY_RECORD_DEL below follows the same pattern.
	 */
	public static final String FEED_RECORD_DEL = BASE_TEST_SERVER + "records/feed/";
	public static final String FEED_REPORT_DAY = BASE_TEST_SERVER + "reports/feed/day";
	public static final String FEED_REPORT_WEEK = BASE_TEST_SERVER + "reports/feed/week";
	public static final String BODY_RECORD_ADD = BASE_TEST_SERVER + "records/body";
	public static final String BODY_RECORD_LIST = BASE_TEST_SERVER + "records/body";
	public static final String BODY_RECORD_DEL = BASE_TEST_SERVER + "records/body/";
	public static final String DIARYES_NEW = BASE_TEST_SERVER + "diaries";
	public static final String DIARYES_DAYS_SELF = BASE_TEST_SERVER + "diaries/days";
	/**
	 * DIARYES_DAYS_SELF with a trailing slash added, ready for a caller's segment.
	 */
	public static final String DIARYES_DAYS_USER = BASE_TEST_SERVER + "diaries/days/";

	// 文章、活动、广告
	public static final String ARTICLES_INDEX = BASE_TEST_SERVER + "articles";
	public static final String ACTIVITY_LIST = BASE_TEST_SERVER + "activities";
	/**
	 * Same string as ACTIVITY_LIST and without a trailing slash, so anything a caller appends
	 * needs its own separator.
	 */
	public static final String ACTIVITY_DETAIL = BASE_TEST_SERVER + "activities";
	public static final String GET_ADVERTLIST = BASE_TEST_SERVER + "adverts";

	// 消息、私信、会话
	public static final String NEWS_INDEX = BASE_TEST_SERVER + "news";
	public static final String READ_NEWS = BASE_TEST_SERVER + "news/read/";
	public static final String DELETE_NEWS = BASE_TEST_SERVER + "news/delete";
	public static final String UNREAD_NEWS_COUNT = BASE_TEST_SERVER + "news/unread_count";
	public static final String SYSTEMMESSAGE_LIST = BASE_TEST_SERVER + "notifications";
	/**
	 * Clearing notifications uses notifications/clear, an address separate from the list, while
	 * DELETE_NEWS is news/delete.
	 */
	public static final String DELT_SYSTEMMESSAGE_LIST = BASE_TEST_SERVER + "notifications/clear";
	public static final String GET_OFFICIAL_MESSAGES = BASE_TEST_SERVER + "official_messages";
	public static final String PM_INBOX_LIST = BASE_TEST_SERVER + "pm/inbox";
	/**
	 * Ends in a slash for a caller's segment under pm/dialogues/, while GET_DIALOGUES_MESSAGES
	 * below sits at dialogues/messages without the pm/ part.
	 */
	public static final String PM_INBOX_INFO = BASE_TEST_SERVER + "pm/dialogues/";
	public static final String GET_DIALOGUES_MESSAGES = BASE_TEST_SERVER + "dialogues/messages";
	public static final String GET_CONVERSATION = BASE_TEST_SERVER + "conversations";

	// 会员卡、门店、积分、抽奖
	public static final String GET_MYCARD = BASE_TEST_SERVER + "cards/mine";
	public static final String ADD_CARD = BASE_TEST_SERVER + "cards/add";
	public static final String GET_CARD_SCORE = BASE_TEST_SERVER + "cards/score";
	public static final String GET_STOR_LIST = BASE_TEST_SERVER + "stores";
	public static final String STORE_INFO = BASE_TEST_SERVER + "stores/info";
	public static final String JIHUO_LIBAO = BASE_TEST_SERVER + "stores/activate_gift";
	public static final String GET_POINTS_SHOW = BASE_TEST_SERVER + "points/details";
	/**
	 * An API prefix under /api/v1/, not to be confused with LOTTERY_LIST, the page address ending
	 * in "?" further down.
	 */
	public static final String LOTTERYLIST = BASE_TEST_SERVER + "lotteries/";

	// 优惠券
	public static final String COUPON_LIST = BASE_TEST_SERVER + "coupons/store/";
	public static final String RECEIVE_COUPON = BASE_TEST_SERVER + "coupons/receive/";
	/**
	 * The online coupon list and receipt addresses mirror COUPON_LIST and RECEIVE_COUPON with an
	 * online_ prefix, and all four end in a slash.
	 */
	public static final String ON_LINE_COUPON_LIST = BASE_TEST_SERVER + "online_coupons/store/";
	public static final String RECEIVE_ON_LINE_COUPON = BASE_TEST_SERVER + "online_coupons/receive/";
	/**
	 * Tickets and my_coupons are separate trees, each split into unused, used and expired lists;
	 * the overview variants sit under my_coupons/overview/.
	 */
	public static final String UNUSED_TICKETS_LIST = BASE_TEST_SERVER + "tickets/unused";
	public static final String USED_TICKETS_LIST = BASE_TEST_SERVER + "tickets/used";
	public static final String EXPIRED_TICKETS_LIST = BASE_TEST_SERVER + "tickets/expired";
	public static final String MY_COUPON_LIST_UN_USED = BASE_TEST_SERVER + "my_coupons/online/unused";
	public static final String MY_COUPON_LIST_USED = BASE_TEST_SERVER + "my_coupons/online/used";
	public static final String MY_COUPON_LIST_EXPIRED = BASE_TEST_SERVER + "my_coupons/online/expired";
	public static final String MY_COUPON_LIST_UN_USED_OVERVIEW = BASE_TEST_SERVER + "my_coupons/overview/unused";
	public static final String MY_COUPON_LIST_USED_OVERVIEW = BASE_TEST_SERVER + "my_coupons/overview/used";
	public static final String MY_COUPON_LIST_EXPIRED_OVERVIEW = BASE_TEST_SERVER + "my_coupons/overview/expired";

	// 商品、订单、收货地址
	public static final String PRODUCT_LIST = BASE_TEST_SERVER + "products";
	public static final String ORDER_LIST = BASE_TEST_SERVER + "orders";
	/**
	 * ORDER_CANCEL and ORDER_CONFIRM_GOODS are complete addresses with no trailing slash, as are
	 * the consignee actions below.
	 */
	public static final String ORDER_CANCEL = BASE_TEST_SERVER + "orders/cancel";
	public static final String ORDER_CONFIRM_GOODS = BASE_TEST_SERVER + "orders/confirm";
	public static final String GET_CONSIGNEE_LIST = BASE_TEST_SERVER + "consignees";
	public static final String ADD_CONSIGNEE = BASE_TEST_SERVER + "consignees/add";
	public static final String EDIT_CONSIGNEE = BASE_TEST_SERVER + "consignees/edit";
	public static final String DELETE_CONSIGNEE = BASE_TEST_SERVER + "consignees/delete";
	public static final String SETDEFAULT_CONSIGNEE = BASE_TEST_SERVER + "consignees/set_default";

	// WebView 页面：说明、帮助、协议、文章
	public static final String ABOUT_US = BASE_SERVER + "/pages/about_us";
	public static final String DATE_CALCULATION = BASE_SERVER + "/pages/date_calculation";
	public static final String GET_DISCLAIMER = BASE_SERVER + "/pages/disclaimer";
	public static final String GET_AGREEMENT = BASE_SERVER + "/pages/agreement";
	public static final String ADDITION_HELP = BASE_SERVER + "/pages/addition_help";
	public static final String HSH_HELP = BASE_SERVER + "/pages/hsh_help";
	public static final String GET_CARD_INTRO = BASE_SERVER + "/pages/card_intro";
	/**
	 * Unlike ARTICLES_INDEX, this is a page address, and it carries no trailing slash.
	 */
	public static final String ARTICLES_INFO = BASE_SERVER + "/pages/articles";

	// WebView 页面：积分兑换、抽奖、公益（调用方直接接 token 参数，故以 "?" 结尾）
	public static final String EXCHANGE_LIST = BASE_SERVER + "/pages/points/exchange?";
	/**
	 * Appending a query such as a=b gives S/pages/points/exchange_log?a=b, and the same rule holds
	 * for each constant in this group.
	 */
	public static final String EXCHANGE_LOG = BASE_SERVER + "/pages/points/exchange_log?";
	public static final String LOTTERY_LIST = BASE_SERVER + "/pages/points/lottery?";
	public static final String LOTTERY_LOG = BASE_SERVER + "/pages/points/lottery_log?";
	public static final String CHARITABLE_LIST = BASE_SERVER + "/pages/points/charitable?";
	public static final String CHARITABLE_LOG = BASE_SERVER + "/pages/points/charitable_log?";
	public static final String POINTS_LOG = BASE_SERVER + "/pages/points/log?";

	// WebView 页面：券、商品、订单、抽奖（调用方接编号）
	public static final String TICKET_INFO = BASE_SERVER + "/pages/tickets/";
	public static final String MY_TICKET_INFO = BASE_SERVER + "/pages/my_tickets/";
	public static final String COUPON_INFO = BASE_SERVER + "/pages/coupons/";
	public static final String ON_LINE_COUPON_INFO = BASE_SERVER + "/pages/online_coupons/";
	public static final String PRODUCT_SHOW = BASE_SERVER + "/pages/products/";
	public static final String GOODS_STATIC_PAGE = BASE_SERVER + "/pages/goods/";
	/**
	 * Both lottery pages end in a slash, and a caller adds the segment after scratch/ or wheel/.
	 */
	public static final String LOTTERY_SCRATCH = BASE_SERVER + "/pages/lottery/scratch/";
	public static final String LOTTERY_WHEEL = BASE_SERVER + "/pages/lottery/wheel/";
	/**
	 * Unlike the rest of the group, these three order pages end with neither a slash nor "?", so
	 * anything a caller adds must bring its own separator.
	 */
	public static final String ORDER_SHOW = BASE_SERVER + "/pages/orders/show";
	public static final String ORDER_LOGISTICS = BASE_SERVER + "/pages/orders/logistics";
	public static final String ORDER_HELP = BASE_SERVER + "/pages/orders/help";

	/**
	 * Removes at most one trailing slash, so S/ becomes S but S// becomes S/. Its argument must be
	 * non-null while the class initializes; a null throws here and the class fails to load.
	 */
	private static String trimSlash(String server) {
		return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
	}
}
