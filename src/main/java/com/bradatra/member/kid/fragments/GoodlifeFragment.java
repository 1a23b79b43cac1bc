/*
 * Shows the user's cards screen: a list of stores whose header holds a pager of point types and
 * shortcut buttons to scan help, coupons and orders. getData posts a request with no parameters
 * for card scores, and getDataTag passes a successful Show_ScoreBean to setData, which fills both
 * the store list adapter and the pager adapter. The same fetch runs on pull-to-refresh and on
 * every onResume. The header's arrow buttons step the pager by the index in mCurrentViewID, and
 * each press also changes the animation time of a FixedSpeedScroller that initViews puts into the
 * pager by reflection.
 */
package com.bradatra.member.kid.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyCardAdapter;
import com.bradatra.member.kid.beans.Point_typeBean;
import com.bradatra.member.kid.beans.Show_ScoreBean;
import com.bradatra.member.kid.beans.StoreInfoBean;
import com.bradatra.member.kid.marketcard.IntegralDetailsActivity;
import com.bradatra.member.kid.marketcard.MarketcardHelpAandIntro;
import com.bradatra.member.kid.marketcard.MyCouponActivity;
import com.bradatra.member.kid.marketcard.MyOrderActivity;
import com.bradatra.member.kid.marketcard.NearbyCardActivity;
import com.bradatra.member.kid.marketcard.StoreCouponActivity;
import com.bradatra.member.kid.widget.RefreshListView;
import com.bradatra.member.views.IaskMenuBarView;
import com.bradatra.member.views.IndexViewPager;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.lang.reflect.Field;
import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class GoodlifeFragment extends BaseFragment_home implements View.OnClickListener{
	private ViewPagerAdapter mVpAdapter;
	
	private IndexViewPager mViewPager;
	private IaskMenuBarView iask_menu_bar;
	private MyCardAdapter adapter;

	private RefreshListView pull_refresh_listview;
	private View view1;
	private Gallery mygallery;
	/**
	 * Index of the page the arrow buttons step from; setData resets it to 0 and onPageSelected
	 * overwrites it.
	 */
	private int mCurrentViewID=0;
	private FixedSpeedScroller mScroller;
	/**
	 * Animation time handed to mScroller on each arrow press. It starts at 30 and moves by 100 per
	 * press, while the scroller itself uses its own 1500 until the first press.
	 */
	private int mMyDuration=30;
	/**
	 * Page count for the right arrow's last-page check; it stays 2 until point_type_list holds
	 * entries.
	 */
	private int PAGER_NUM=2;
	/**
	 * Point types from the last successful load; empty before then, so the right arrow keeps
	 * PAGER_NUM at its default.
	 */
	private ArrayList<Point_typeBean> point_type_list=new ArrayList<Point_typeBean>();
	@Override
	public void initData(Bundle savedInstanceState) {
		
	}
	@Override
	public View initView(LayoutInflater inflater) {
		// initViews finds its widgets through view, so the layout must be inflated before it runs.
		view = inflater.inflate(R.layout.mygoodlifeactivity_xml,null);

		initViews();
		getData();
		return view;
	}

	private void initViews(){
		pull_refresh_listview=(RefreshListView) view.findViewById(R.id.pull_refresh_list);
		// The pager and the header buttons live in a separate head layout, which is added to the
		// list as a header view.
		view1=LayoutInflater.from(mContext).inflate(R.layout.mygoodlifelist_head_view, null);
		mViewPager=(IndexViewPager) view1.findViewById(R.id.viewpager);
		view1.findViewById(R.id.right_bt).setOnClickListener(this);

		view1.findViewById(R.id.left_bt).setOnClickListener(this);
		view1.findViewById(R.id.saojifen).setOnClickListener(this);
		view1.findViewById(R.id.my_youhui).setOnClickListener(this);
		view1.findViewById(R.id.my_order).setOnClickListener(this);
		mVpAdapter = new ViewPagerAdapter();
		mViewPager.setAdapter(mVpAdapter);
		
		pull_refresh_listview.addHeaderView(view1);
		pull_refresh_listview.setMoreButtoStlye();
		// The more button opens the nearby-cards screen and at once ends the list's refresh and
		// fetch-more states.
		pull_refresh_listview.setMoreClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						mContext,
						NearbyCardActivity.class);
				startActivity(intent);
				pull_refresh_listview.onRefreshComplete();
				pull_refresh_listview.setFecthMoreOk();
			}
		});
		adapter=new MyCardAdapter(mContext);
		
		pull_refresh_listview.setAdapter(adapter);
		// Replaces ViewPager's private mScroller field with a FixedSpeedScroller, so that smooth
		// setCurrentItem calls animate over mDuration instead of the pager's own computed time. If
		// the lookup or assignment throws, the stack trace is printed and the pager keeps its
		// default scroller.
		try{
            Field mField;
            mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mScroller = new FixedSpeedScroller(mViewPager.getContext(),
                    new AccelerateInterpolator());
            mField.set(mViewPager, mScroller);
        }catch(Exception e){
            e.printStackTrace();
        }
		/**
		 * 点击进如某一家店铺的优惠卷
		 */
		pull_refresh_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Position 0 is the header view added above, so the adapter index is one less:
				// tapping the first store row gives arg2 = 1 and item 0.
				StoreInfoBean bean=(StoreInfoBean) adapter.getItem(arg2-1);
				// Only a status of 2 opens the store's coupons; any other value shows the
				// cannot-serve toast.
				if (bean.getStatus()!=2) {
					Toast.makeText(mContext, "该门店不能提供服务", Toast.LENGTH_LONG).show();
				}else {
					Intent intent=new Intent(mContext, StoreCouponActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Both values are joined with an empty string, so both extras are always
					// passed as String values.
					intent.putExtra("store_id", bean.getStore_id()+"");
					intent.putExtra("store_name", bean.getStore_name()+"");
					startActivity(intent);
				}
			}
		});
		
		
		pull_refresh_listview.setonRefreshListener(new RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getData();
			}
		});
	}
	
	@Override
	public void onResume() {
		// Refetches on every resume, so coming back from a store or details screen reloads scores
		// and cards.
		getData();
		super.onResume();
	}

	/**
	 * Posts to GET_CARD_SCORE with empty parameters; the response is parsed into a Show_ScoreBean
	 * and delivered to a new getDataTag.
	 */
	public void getData(){
		String pageurl=KidConfig.GET_CARD_SCORE;
		HttpParameters parameterss = new HttpParameters();
		HttpBaseRequest request = Wxxr.getInstance().postBaseRequest(
				pageurl, parameterss, null);
		TaskManager.startHttpRequest(request, new getDataTag(),
				Show_ScoreBean.class);
	}
	
	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object t, DataState ds) {
			// The progress indicator is cleared for every outcome, before the result type is
			// checked.
			finishProgress();
			if (t instanceof Show_ScoreBean) {
				Show_ScoreBean bean = (Show_ScoreBean) t;
				// A null error marks success; only then is the data applied and the list's refresh
				// and fetch-more states ended.
				if (bean.getError() == null) {
					setData(bean);
					pull_refresh_listview.onRefreshComplete();
					pull_refresh_listview.setFecthMoreOk();
				}else {
					Toast.makeText(mContext, "加载失败,"+bean.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError parseError) {
			// A failed parse ends both list states as well as showing the failure toast.
			finishProgress();
			pull_refresh_listview.onRefreshComplete();
			pull_refresh_listview.setFecthMoreOk();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
			return false;
		}

		@Override
		public void refreshCancel() {
			
		}
	}

	/**
	 * 设置分数，服务
	 * @param bean
	 */
	public void setData(Show_ScoreBean bean){
		// Kept for the right arrow's page count in onClick.
		point_type_list=bean.getPoint_type_list();
		// Runs only when more than four stores come back; with four or fewer the more-button state
		// is left as it was.
		if (bean.getCard_ids().size()>4) {
			pull_refresh_listview.setMoreButtoIsGon(true, "");
		}
		
		ArrayList<StoreInfoBean> list=bean.getCard_ids();
		// With two or more stores the last one is appended again to the response's own list, so
		// [A, B, C] reaches the adapter as [A, B, C, C]; a single store is left as is.
		if (list.size()>1) {
			StoreInfoBean bean2=list.get(list.size()-1);
			list.add(bean2);
		}
		
		adapter.setList(list);
		// The pager shows point types from the same response, and setting the adapter again below
		// rebuilds its pages.
		mVpAdapter.setList(bean.getPoint_type_list());
		mVpAdapter.notifyDataSetChanged();
		
		mViewPager.setAdapter(mVpAdapter);
		// A new adapter puts the pager back on its first page.
		mCurrentViewID = 0;
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Builds one page per point type; a null list, as before the first load, gives zero pages.
	 */
	class ViewPagerAdapter extends PagerAdapter {

		private ArrayList<Point_typeBean> list;
		
		public void setList(ArrayList<Point_typeBean> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view itself, so identity is the match
			// test.
			return view == object;
		}

		class ViewHolder {
			TextView score;
			TextView store_name;
			RelativeLayout store_bg;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh page view is inflated on every call; ViewHolder only groups the lookups for
			// this one page.
			View convertView = RelativeLayout.inflate(mContext, R.layout.mygoodlife_lunxun, null);
			ViewHolder holder = new ViewHolder();
			holder.store_bg=(RelativeLayout) convertView.findViewById(R.id.store_bg);
			holder.score = (TextView) convertView.findViewById(R.id.score);
			holder.store_name=(TextView) convertView.findViewById(R.id.store_name);
			container.addView(convertView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			holder.score.setText(list.get(position).getScore());
			holder.store_name.setText(list.get(position).getName());
			// The bean is stored as the tag so the click handler can read which point type was
			// tapped.
			holder.store_bg.setTag(list.get(position));
			// Math.random() * 3 lies in [0, 3), so the cast gives 0, 1 or 2 and picks one of the
			// three drawables; a page can change background when the pager recreates it.
			holder.store_bg.setBackgroundResource(navigation_res[(int) (Math.random() * 3)]);
			holder.store_bg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Point_typeBean point_typeBean=(Point_typeBean) v.getTag();
					point_typeBean.getPoint_type_id();
					Intent intent=new Intent(mContext, IntegralDetailsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The whole Point_typeBean travels as an extra, so it has to stay Parcelable
					// or Serializable.
					intent.putExtra("Point_typeBean", point_typeBean);
					startActivity(intent);
				}
			});
			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		/**
		 * Page backgrounds, indexed by the random pick in instantiateItem.
		 */
		final int[] navigation_res = new int[] {
				R.drawable.yuan1,
				R.drawable.yuan2,
				R.drawable.yuan3,
				};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_bt:
			// PAGER_NUM follows the loaded point types. With three types, a press on page 1 moves
			// to page 2, and a further press on page 2 shows the last-page toast.
			if (point_type_list.size()>0) {
				PAGER_NUM=point_type_list.size();
			}
			if (mCurrentViewID!=PAGER_NUM-1) {
				
				mCurrentViewID=mCurrentViewID+1;
				mViewPager.setCurrentItem(mCurrentViewID, true);
			}else {
				Toast.makeText(mContext, "已经是最后一页", Toast.LENGTH_LONG).show();
			}
			// The duration changes on every press, even when the page did not move: from 30, the
			// first right press sets 130 ms, and a left press after it sets 30 again.
			mMyDuration=mMyDuration+100;
			mScroller.setmDuration(mMyDuration);
			break;
		case R.id.left_bt:
			Log.e("alan", "------left---onClick----------");
			// At index 0 the first-page toast is shown instead of moving.
			if (mCurrentViewID!=0) {
				mCurrentViewID--;
				mViewPager.setCurrentItem(mCurrentViewID, true);
			}else {
				Toast.makeText(mContext, "已经是第一页", Toast.LENGTH_LONG).show();
			}
			mMyDuration=mMyDuration-100;
			mScroller.setmDuration(mMyDuration);
			break;
		case R.id.saojifen:
			Intent intent=new Intent(mContext, MarketcardHelpAandIntro.class);
			intent.putExtra("IS_GONE_BT", true);
			startActivity(intent);
			break;
		case R.id.my_youhui:
			Intent intent2=new Intent(mContext, MyCouponActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent2.putExtra("is_Store", false);
			startActivity(intent2);
			break;
		case R.id.my_order:
			Intent intent3=new Intent(mContext, MyOrderActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}
	/**
	 * Scroller whose two startScroll overloads both run for mDuration, so the pager's animation
	 * time is set from onClick and not by the value ViewPager passes in.
	 */
	class FixedSpeedScroller extends Scroller {

	    /**
	     * Used until onClick first calls setmDuration.
	     */
	    private int mDuration = 1500;

	    public FixedSpeedScroller(Context context) {
	        super(context);
	    }

	    public FixedSpeedScroller(Context context, Interpolator interpolator) {
	        super(context, interpolator);
	    }

	    @Override
	    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
	        // Ignore received duration, use fixed one instead
	        super.startScroll(startX, startY, dx, dy, mDuration);
	    }

	    @Override
	    public void startScroll(int startX, int startY, int dx, int dy) {
	        // Ignore received duration, use fixed one instead
	        super.startScroll(startX, startY, dx, dy, mDuration);
	    }

	    public void setmDuration(int time) {
	        mDuration = time;
	    }

	    public int getmDuration() {
	        return mDuration;
	    }

	}
	
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int currentID) {
			// Records the selected index so the arrow buttons step from the page actually shown.
			mCurrentViewID=currentID;
		}
	};
}
