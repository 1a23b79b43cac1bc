/*
 * Flattens online and offline coupon lists into row descriptors for a sectioned list. The order is
 * a first heading, then one row per online coupon or a single empty-state row, then a second
 * heading, then the same for offline coupons. Each ItemBean holds only a row-type constant and,
 * for coupon rows, an index into its source list.
 */
package com.bradatra.member.kid.util;

import com.bradatra.member.kid.beans.OnLineCouponBean;
import com.bradatra.member.kid.beans.TicketBean;

import java.util.ArrayList;
import java.util.List;

public class DisposalListUtils {

	public static final int TITLE_ONE = 0;//第一组抬头
	public static final int TITLE_TWO = 1;//第二组抬头
	public static final int ON_LINE_COUPON = 2;//在线优惠
	public static final int UN_LINE_COUPON = 3;//线下优惠
	public static final int NO_ON_LINE_COUPON = 4;//暂无线上优惠
	public static final int NO_UN_LINE_COUPON = 5;//暂无线下优惠

	public static DisposalListUtils getInstance() {
		// Each call builds a new instance; there is no shared state.
		return new DisposalListUtils();
	}

	/**
	 * Null counts as empty. Two online coupons and no offline ones give five rows: TITLE_ONE,
	 * ON_LINE_COUPON 0 and 1, TITLE_TWO, NO_UN_LINE_COUPON.
	 */
	public List<ItemBean> disposalStoreAndCouponList(List<OnLineCouponBean> mOnLineList,
			List<TicketBean> mOffLineList) {
		List<ItemBean> mData = new ArrayList<ItemBean>();
		mData.add(getInfo(TITLE_ONE));//标题一
		if (mOnLineList != null && mOnLineList.size() > 0) {
			for (int i = 0; i < mOnLineList.size(); i++) {
				mData.add(getInfo(ON_LINE_COUPON, i));
			}
		}else {
			mData.add(getInfo(NO_ON_LINE_COUPON));//暂无线上优惠券
		}
		mData.add(getInfo(TITLE_TWO));//标题二
		if (mOffLineList != null && mOffLineList.size() > 0) {
			for (int i = 0; i < mOffLineList.size(); i++) {
				mData.add(getInfo(UN_LINE_COUPON, i));
			}
		}else {
			mData.add(getInfo(NO_UN_LINE_COUPON));//暂无线下优惠券
		}
		return mData;
	}

	private ItemBean getInfo(int number) {
		return new ItemBean(number);
	}

	private ItemBean getInfo(int number,int position) {
		return new ItemBean(number,position);
	}

	/**
	 * An inner class, so each item keeps a reference to its DisposalListUtils. Heading and empty
	 * rows leave position at 0.
	 */
	public class ItemBean {
		public int item_choose;
		public int position;
		public ItemBean(int number) {
			item_choose = number;
		}
		public ItemBean(int number,int position) {
			item_choose = number;
			this.position = position;
		}
	}

}
