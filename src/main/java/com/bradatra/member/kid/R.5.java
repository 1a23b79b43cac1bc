package com.bradatra.member.kid;

public final class R {

	public static final class style {
		public static final int Theme_UMDefault = 0x7f0d0035;
		public static final int Theme_UMDialog = 0x7f0d0034;

		public static final int alert = 0x7f0d002b;
		public static final int bubble_dialog = 0x7f0d000d;
		public static final int chat_content_date_style = 0x7f0d0011;
		public static final int chat_text_date_style = 0x7f0d0010;
		public static final int chat_text_name_style = 0x7f0d0012;

		public static final int ContentOverlay = 0x7f0d000c;
		public static final int DialogWindowTitle = 0x7f0d002a;
		public static final int signDialog = 0x7f0d000e;

		public static final int Smile = 0x7f0d0022;
		public static final int Smile_Button_theme = 0x7f0d0026;
		public static final int Smile_TextView = 0x7f0d0023;
		public static final int Smile_TextView__Black = 0x7f0d0027;
		public static final int Smile_TextView__Orange = 0x7f0d0024;
		public static final int Smile_TextView__White = 0x7f0d0025;

		public static final int TextAppearance = 0x7f0d0028;
		public static final int TextAppearance_DialogWindowTitle = 0x7f0d0029;

		public static final int text_style_title = 0x7f0d000f;
		public static final int item_content_sytle = 0x7f0d0013;
		public static final int item_content_sytle_small = 0x7f0d0014;
		public static final int fittool_small_title = 0x7f0d0015;
		public static final int fittool_small_light_title = 0x7f0d0016;
		public static final int fittool_report_content = 0x7f0d0017;
		public static final int person_center_text1 = 0x7f0d0018;
		public static final int person_center_text2 = 0x7f0d0019;
		public static final int person_center_text3 = 0x7f0d001a;
		public static final int person_center_text4 = 0x7f0d001b;
		public static final int person_center_text5 = 0x7f0d001c;
		public static final int iask_reg = 0x7f0d001d;

		public static final int RcDialog = 0x7f0d0001;
		public static final int RcTheme = 0x7f0d0000;
		public static final int RcTheme_ActionBar = 0x7f0d0002;
		public static final int RcTheme_ActionBar_Back = 0x7f0d0006;
		public static final int RcTheme_ActionBar_Button = 0x7f0d0003;
		public static final int RcTheme_ActionBar_Logo = 0x7f0d0005;
		public static final int RcTheme_ActionBar_Title = 0x7f0d0004;
		public static final int RcTheme_Setting = 0x7f0d0007;
		public static final int RcTheme_Setting_HighLight = 0x7f0d0009;
		public static final int RcTheme_Setting_Submit = 0x7f0d0008;
		public static final int RcTheme_Toolbar = 0x7f0d000a;
		public static final int WinDialog = 0x7f0d000b;
		public static final int barcode_style = 0x7f0d001e;
		public static final int common_title_IV_left = 0x7f0d001f;
		public static final int common_title_TV_center = 0x7f0d0020;
		public static final int common_title_TV_right = 0x7f0d0021;

		public static final int umeng_socialize_action_bar_item_im = 0x7f0d002d;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f0d002e;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0d002c;
		public static final int umeng_socialize_popup_dialog = 0x7f0d0030;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f0d002f;
		public static final int umeng_socialize_dialog_animations = 0x7f0d0031;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f0d0032;
		public static final int umeng_socialize_shareboard_animation = 0x7f0d0033;

		public static final int umeng_socialize_divider = 0x7f0d0036;
		public static final int umeng_socialize_list_item = 0x7f0d0037;
		public static final int umeng_socialize_edit_padding = 0x7f0d0038;
	}

	public static final class styleable {
		public static final int[] ArcView = { 2130771968,
				2130771969 };
		public static final int ArcView_arcfontsize = 1;
		public static final int ArcView_arcspace = 0;

		public static final int[] TitleViewAttrs = { 2130772002,
				2130772003, 2130772004, 2130772005 };
		public static final int TitleViewAttrs_centerValue = 2;
		public static final int TitleViewAttrs_leftImageSrc = 1;
		public static final int TitleViewAttrs_rightImageSrc = 0;
		public static final int TitleViewAttrs_rightValue = 3;

		public static final int[] AsyncImageView = { 2130771990,
				2130771991, 2130771992, 2130772032, 2130772033 };
		public static final int AsyncImageView_defDrawable = 4;
		public static final int AsyncImageView_defaultDrawable = 0;
		public static final int AsyncImageView_dst = 1;
		public static final int AsyncImageView_shape = 3;
		public static final int AsyncImageView_urlType = 2;

		public static final int[] ViewFlow = { 2130771970 };
		public static final int ViewFlow_sidebuffer = 0;

		public static final int[] Panel = { 2130771993,
				2130771994, 2130771995,
				2130771996, 2130771997 };
		public static final int Panel_animationDuration = 0;
		public static final int Panel_closedHandle = 4;
		public static final int Panel_linearFlying = 2;
		public static final int Panel_openedHandle = 3;
		public static final int Panel_position = 1;

		public static final int[] SmoothButton = { 2130771998,
				2130771999, 2130772000,
				2130772001 };
		public static final int SmoothButton_transitionDrawable = 0;
		public static final int SmoothButton_transitionDrawableLength = 1;
		public static final int SmoothButton_transitionTextColorDown = 3;
		public static final int SmoothButton_transitionTextColorUp = 2;

		public static final int[] ViewPagerIndicator = {
				2130772040,
				2130772041,
				2130772042,
				2130772043,
				2130772044,
				2130772045 };
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
		public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
		public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

		// CirclePageIndicator {centered, strokeWidth, fillColor, pageColor,
		// radius, snap, strokeColor}
		public static final int[] CirclePageIndicator = {
				android.R.attr.orientation, android.R.attr.background,
				2130772046, 2130772048, 2130772050,
				2130772051, 2130772052, 2130772053,
				2130772054 };
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered_ = 2;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius_ = 6;
		public static final int CirclePageIndicator_snap = 7;
		public static final int CirclePageIndicator_strokeColor = 8;
		public static final int CirclePageIndicator_strokeWidth_ = 3;

		public static final int[] CircleFlowIndicator = {
				2130771971, 2130771972, 2130771973,
				2130771974, 2130771975, 2130771976,
				2130771977, 2130771978, 2130771979 };
		public static final int CircleFlowIndicator_activeColor = 0;
		public static final int CircleFlowIndicator_activeRadius = 8;

		public static final int CircleFlowIndicator_activeType = 6;
		public static final int CircleFlowIndicator_centered = 3;
		public static final int CircleFlowIndicator_circleSeparation = 7;
		public static final int CircleFlowIndicator_fadeOut = 4;
		public static final int CircleFlowIndicator_inactiveColor = 1;
		public static final int CircleFlowIndicator_inactiveType = 5;
		public static final int CircleFlowIndicator_radius = 2;

		public static final int[] TitleFlowIndicator = { 2130771980,
				2130771981, 2130771982, 2130771983,
				2130771984, 2130771985, 2130771986,
				2130771987, 2130771988,
				2130771989 };
		public static final int TitleFlowIndicator_clipPadding = 1;
		public static final int TitleFlowIndicator_footerColor = 8;
		public static final int TitleFlowIndicator_footerLineHeight = 7;
		public static final int TitleFlowIndicator_footerTriangleHeight = 9;
		public static final int TitleFlowIndicator_selectedBold = 3;
		public static final int TitleFlowIndicator_selectedColor = 2;
		public static final int TitleFlowIndicator_selectedSize = 4;
		public static final int TitleFlowIndicator_textColor = 5;
		public static final int TitleFlowIndicator_textSize = 6;
		public static final int TitleFlowIndicator_titlePadding = 0;

		// LinePageIndicator {centered, selectedColor, strokeWidth,
		// unselectedColor, lineWidth, gapWidth}
		public static final int[] LinePageIndicator = {
				android.R.attr.background, 2130772046,
				2130772047, 2130772048,
				2130772049, 2130772055, 2130772056 };
		public static final int LinePageIndicator_android_background = 0;
		public static final int LinePageIndicator_centered_ = 1;
		public static final int LinePageIndicator_gapWidth = 6;
		public static final int LinePageIndicator_lineWidth = 5;
		public static final int LinePageIndicator_selectedColor_ = 2;
		public static final int LinePageIndicator_strokeWidth_ = 3;
		public static final int LinePageIndicator_unselectedColor_ = 4;

		// UnderlinePageIndicator {fadeDelay, fadeLength, fades, selectedColor}
		public static final int[] UnderlinePageIndicator = {
				android.R.attr.background, 2130772047, 2130772063,
				2130772064, 2130772065 };
		public static final int UnderlinePageIndicator_android_background = 0;
		public static final int UnderlinePageIndicator_fadeDelay = 3;
		public static final int UnderlinePageIndicator_fadeLength = 4;
		public static final int UnderlinePageIndicator_fades = 2;
		public static final int UnderlinePageIndicator_selectedColor_ = 1;

		// TitlePageIndicator {android:textSize, android:textColor, android:background,
		// selectedColor, footerIndicatorStyle, footerIndicatorHeight,
		// footerIndicatorUnderlinePadding, footerPadding, linePosition, topPadding}
		public static final int[] TitlePageIndicator = {
				android.R.attr.textSize, android.R.attr.textColor,
				android.R.attr.background, 2130772047,
				2130772057, 2130772058, 2130772059,
				2130772060, 2130772061, 2130772062 };
		public static final int TitlePageIndicator_android_background = 2;
		public static final int TitlePageIndicator_android_textColor = 1;
		public static final int TitlePageIndicator_android_textSize = 0;
		public static final int TitlePageIndicator_footerIndicatorHeight = 5;
		public static final int TitlePageIndicator_footerIndicatorStyle = 4;
		public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 6;
		public static final int TitlePageIndicator_footerPadding = 7;
		public static final int TitlePageIndicator_linePosition = 8;
		public static final int TitlePageIndicator_selectedColor_ = 3;
		public static final int TitlePageIndicator_topPadding = 9;

		public static final int[] CoverFrameLayout = { 2130772037,
				2130772038, 2130772039 };
		public static final int CoverFrameLayout_coverView = 0;
		public static final int CoverFrameLayout_triggerLimit = 2;
		public static final int CoverFrameLayout_triggerView = 1;

		public static final int[] PullLayout = { 2130772029,
				2130772030, 2130772031 };
		public static final int PullLayout_hold_adjust_type = 2;
		public static final int PullLayout_pull_limit = 0;
		public static final int PullLayout_support_over = 1;

		public static final int[] SwitchGroup = { 2130772025,
				2130772026, 2130772027,
				2130772028 };
		public static final int SwitchGroup_orientation = 0;
		public static final int SwitchGroup_pinned_item = 2;
		public static final int SwitchGroup_pinned_item_array = 3;
		public static final int SwitchGroup_pinned_view = 1;

		public static final int[] SlipButton = { 2130772034,
				2130772035, 2130772036 };
		public static final int SlipButton_slipButtonBG = 0;
		public static final int SlipButton_slipButtonOff = 1;
		public static final int SlipButton_slipButtonOn = 2;

		public static final int[] PullToRefresh = {
				2130772006,
				2130772007, 2130772008,
				2130772009, 2130772010,
				2130772011, 2130772012,
				2130772013, 2130772014,
				2130772015, 2130772016,
				2130772017, 2130772018,
				2130772019,
				2130772020,
				2130772021,
				2130772022, 2130772023,
				2130772024 };
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
	}

}
