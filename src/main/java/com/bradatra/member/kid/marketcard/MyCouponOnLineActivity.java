/*
 * An activity for online-payment coupons that shows three pages (not used, used, expired) in a
 * ViewPager under a clickable title row. It opens on the page given by the intent's "choose"
 * extra. Title clicks select pages, and each page change recolours the titles and slides an
 * indicator image under the active one. InitImageView fills in the geometry that the page listener
 * captures when it is built. getData starts an asynchronous ticket request by coupon type, and
 * getDataTag hides the progress and keeps the parsed tickets.
 */
package com.bradatra.member.kid.marketcard;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.adapters.MyPagerAdapter;
import com.bradatra.member.kid.beans.TicketBean;
import com.bradatra.member.kid.beans.TicketListBean;
import com.bradatra.member.kid.fragments.MyCouponOnLineHasUsedFragment;
import com.bradatra.member.kid.fragments.MyCouponOnLineNotUsedFragment;
import com.bradatra.member.kid.fragments.MyCouponOnLineOutOfDateFragment;
import com.bradatra.member.kid.gears.BaseFragmentActivity;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;
import java.util.List;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

/**
 * 我的优惠券的优惠券界面
 */
public class MyCouponOnLineActivity extends BaseFragmentActivity implements
        View.OnClickListener {
    // viewPager
    private ViewPager mTVPager;
    /**
     * The three pages in tab order. Indexes 0 to 2 match those in onClick, onPageSelected and the
     * "choose" extra.
     */
    private List<Fragment> mFragList;
    private Fragment mNotUsed, mHasUsed, mOutOfDate;
    private ImageView imageView;// 动画图片
    /**
     * Page the indicator currently sits under. onPageSelected slides from here to the new page.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度
    /**
     * Margin that centres the indicator within a third of the screen width. It is computed in
     * InitImageView.
     */
    private int offset = 0;// 动画图片偏移量

    // 优惠券，标题，横线
    private RelativeLayout can_use;
    private RelativeLayout has_used;
    private RelativeLayout cannot_use;

    /**
     * Replaced with the list from each successful response and left alone on failure.
     */
    private ArrayList<TicketBean> tickets;

    private TextView mTVNotUsed, mTVHasUsed, mTVOutOfDate;

    private int coupon_type;

    /**
     * Type codes accepted by getData, each selecting one request URL.
     */
    private final int UNUSED_TICKETS = 1;
    private final int USED_TICKETS_LIST = 2;
    private final int EXPIRED_TICKETS_LIST = 3;

    /**
     * Page to open first, read from the intent extra "choose". It defaults to 0, the not-used
     * page.
     */
    private int mChoose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycouponactivity);
        initViews();
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        // Runs before the listener below is created, because the listener copies offset and bmpW
        // into its own fields at construction.
        InitImageView();
        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // Read before initFragment, and applied only after the page listener is attached, so that
        // the initial selection also goes through that listener.
        mChoose = getIntent().getIntExtra("choose", 0);
        ((TextView)findViewById(R.id.title)).setText("在线支付");
        // 优惠券，标题，横线
        can_use = (RelativeLayout) findViewById(R.id.can_use);
        has_used = (RelativeLayout) findViewById(R.id.has_used);
        cannot_use = (RelativeLayout) findViewById(R.id.cannot_use);

        mTVNotUsed = (TextView) findViewById(R.id.tv_can_use);
        mTVHasUsed = (TextView) findViewById(R.id.tv_has_used);
        mTVOutOfDate = (TextView) findViewById(R.id.tv_cannot_use);

        can_use.setOnClickListener(this);
        has_used.setOnClickListener(this);
        cannot_use.setOnClickListener(this);

        mTVPager = (ViewPager) findViewById(R.id.viewpager);
        // 初始化Fragment
        initFragment();
        /**
         * 监听Viewpager的滑动事件 这个方法做动画效果
         */
        mTVPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Slide distance for one tab step. Example: with a 720 px screen and an 80 px bitmap,
            // offset = (240 - 80) / 2 = 80 and one = 160 + 80 = 240, so two = 480 for a two-tab
            // jump.
            int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
            int two = one * 2;// 页卡1 -> 页卡3 偏移量

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Sets the selected title red and the others gray, then chooses the start and end
                // of the slide from the old page in currIndex and the new page in index.
                Animation animation = null;
                switch (index) {
                    case 0:// Fragment1 对应的标题
                        mTVNotUsed.setTextColor(getResources().getColor(
                                R.color.mycoupon_red));
                        mTVHasUsed.setTextColor(getResources().getColor(
                                R.color.mycoupon_gray));
                        mTVOutOfDate.setTextColor(getResources().getColor(
                                R.color.mycoupon_gray));
                        if (currIndex == 1) {// 如果正在第二页
                            animation = new TranslateAnimation(one, 0, 0, 0);
                        } else if (currIndex == 2) {// 如果正在第三页
                            animation = new TranslateAnimation(two, 0, 0, 0);
                        }
                        break;
                    case 1:// Fragment2 对应的标题
                        mTVNotUsed.setTextColor(getResources().getColor(
                                R.color.mycoupon_gray));
                        mTVHasUsed.setTextColor(getResources().getColor(
                                R.color.mycoupon_red));
                        mTVOutOfDate.setTextColor(getResources().getColor(
                                R.color.mycoupon_gray));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(offset, one, 0,
                                    0);
                        } else if (currIndex == 2) {
                            animation = new TranslateAnimation(two, one, 0, 0);
                        }
                        break;
                    // Reached for index 2, the last page.
                    default:// Fragment3 对应的标题
                        mTVNotUsed.setTextColor(getResources().getColor(
                                R.color.mycoupon_gray));
                        mTVHasUsed.setTextColor(getResources().getColor(
                                R.color.mycoupon_gray));
                        mTVOutOfDate.setTextColor(getResources().getColor(
                                R.color.mycoupon_red));
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(offset, two, 0,
                                    0);
                        } else if (currIndex == 1) {
                            animation = new TranslateAnimation(one, two, 0, 0);
                        }
                        break;
                }
                // Stored before the animation starts so the next page change begins at this tab.
                currIndex = index;
                // 设置动画持续的时间
                animation.setFillAfter(true);
                animation.setDuration(300);
                imageView.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs after setOnPageChangeListener, so selecting the "choose" page updates the title
        // colours and the indicator.
        mTVPager.setCurrentItem(mChoose);
    }

    /**
     * 将Fragment放到list集合中，再让Viewpager显示
     */
    private void initFragment() {
        // 创建list集合，将Fragment放入其中
        mFragList = new ArrayList<Fragment>();
        mNotUsed = new MyCouponOnLineNotUsedFragment();
        mHasUsed = new MyCouponOnLineHasUsedFragment();
        mOutOfDate = new MyCouponOnLineOutOfDateFragment();

        mFragList.add(mNotUsed);
        mFragList.add(mHasUsed);
        mFragList.add(mOutOfDate);

        // 创建Adapter
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(),
                mFragList);
        // 绑定adapter
        mTVPager.setAdapter(adapter);

        // 切换瞬间，会同时存在三个页面
        mTVPager.setOffscreenPageLimit(2);
    }

    /**
     * 初始化动画
     */
    public void InitImageView() {
        imageView = (ImageView) findViewById(R.id.iv_maps_viewpager);
        // The bitmap is decoded only for its width, which sets offset and the step distances.
        bmpW = BitmapFactory.decodeResource(getResources(),
                R.drawable.mycoupon_red_line).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Integer division, so odd remainders are dropped.
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // Starts the indicator under the first title.
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 头标点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Maps each title row id to its page. Other ids do nothing.
        switch (v.getId()) {
            case R.id.can_use:
                mTVPager.setCurrentItem(0);
                break;
            case R.id.has_used:
                mTVPager.setCurrentItem(1);
                break;
            case R.id.cannot_use:
                mTVPager.setCurrentItem(2);
                break;
        }
    }

    /*
     * +++++++++++++++++++++++++++++++++++++++++++++++++
     * 下面都是Fragment中获取资源的方法
     * +++++++++++++++++++++++++++++++++++++++++++++++++
     */

    /**
     * 联网获取数据,用于fragment刷新
     * @param coupon_type 券类型
     */
    
    public void getData(int coupon_type) {
        // getDataTag hides this progress on both success and error.
        showProgress(this);
        String url ="";
        switch (coupon_type) {
            case UNUSED_TICKETS:
                url = KidConfig.UNUSED_TICKETS_LIST;
                break;
            case USED_TICKETS_LIST:
                url = KidConfig.USED_TICKETS_LIST;
                break;
            case EXPIRED_TICKETS_LIST:
                url = KidConfig.EXPIRED_TICKETS_LIST;
                break;
        }
        // The request is built from the chosen URL and sent through TaskManager, which parses the
        // reply as TicketListBean and reports through a new getDataTag.
        HttpBaseRequest request = Wxxr.getInstance().getRequest(url, null);
        TaskManager.startHttpRequest(request, new getDataTag(),
                TicketListBean.class);
    }
    
    /**
     * 获取券信息的数据回调方法
     *
     */
    class getDataTag implements ITag {

        @Override
        public void refreshCancel() {
            // 任务被取消
        }

        @Override
        public void refreshUI(Object t, DataState ds) {
            // Hides the progress for any result. tickets is replaced only when a TicketListBean
            // arrives without an error.
            dismissProgress();
            if (t instanceof TicketListBean) {
                TicketListBean bean = (TicketListBean) t;
                if (bean.getError() == null) {
                    tickets = bean.getTickets();
                }
            }
        }

        @Override
        public boolean refreshError(DataParseError parseError) {
            // On failure, hides the progress and shows a long "加载失败" toast, then returns false.
            dismissProgress();
            Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
            return false;
        }
    }

}
