/*
 * Binds a list of store products to rows of a list view, one row layout per product. setData
 * supplies the list, and the list view then calls getCount and getView. getView inflates or reuses
 * a row, caches its child views in a ViewHolder, and hands it to initView to fill. One BitmapUtils
 * instance loads every product picture; it is built in the constructor with the same placeholder
 * for loading and for failure.
 */
package com.bradatra.member.kid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.ProductBean;

import java.util.List;

/**
 * 描述：商城适配器
 */
public class StoreFragmentAdapter extends BaseAdapter {

    /**
     * Products to show, held by reference from setData; null until then, which getCount reports as
     * zero rows.
     */
    private List<ProductBean> data_list;
    private BitmapUtils bitmapUtil;
    private Context mContext;
    private LayoutInflater inflater;

    public StoreFragmentAdapter(Context activity) {
        this.mContext = activity;
        // Created once per adapter, so all rows share this loader and the placeholders configured
        // below.
        bitmapUtil = new BitmapUtils(mContext);
        //设置正在加载的图片
        bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
        bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);
        inflater=LayoutInflater.from(mContext);
    }

    /**
     * Keeps a reference to the caller's list without copying it; nothing is redrawn here, so a
     * change appears only when the list view rebinds its rows.
     */
    public void setData(List<ProductBean> data_list) {
        this.data_list = data_list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return data_list != null && data_list.size() > 0 ? data_list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell products apart.
        return 0;
    }

    //将每个对象抽取成一个ViewHolder
    static class ViewHolder {
        /**
         * Image next to the old price, shown only for reduced products.
         */
        ImageView tv_item_store_old_price_lp;
        TextView tv_item_store_old_price;
        ImageView iv_item_store_image;
        TextView tv_item_store_price;
        TextView tv_item_store_description;
        TextView tv_item_store_chuxiao;
        TextView tv_store_online_pay;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView==null){
            viewHolder=new ViewHolder();
            // Inflated without a parent, so the row's layout params come from the list view rather
            // than from the layout's root element.
            convertView=inflater.inflate(R.layout.item_store_fragment_adapter,null);
            viewHolder.tv_item_store_old_price_lp=(ImageView)convertView.findViewById(R.id.tv_item_store_old_price_lp);
            viewHolder.iv_item_store_image=(ImageView)convertView.findViewById(R.id.iv_item_store_image);
            viewHolder.tv_item_store_old_price=(TextView)convertView.findViewById(R.id.tv_item_store_old_price);
            viewHolder.tv_item_store_price=(TextView)convertView.findViewById(R.id.tv_item_store_price);
            viewHolder.tv_item_store_description=(TextView)convertView.findViewById(R.id.tv_item_store_description);
            viewHolder.tv_item_store_chuxiao=(TextView)convertView.findViewById(R.id.tv_item_store_chuxiao);
            viewHolder.tv_store_online_pay=(TextView)convertView.findViewById(R.id.tv_store_online_pay);
            // The holder travels with the recycled view, so findViewById runs only when a row is
            // first created.
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        initView(viewHolder,position);
        return convertView;
    }

    /**
     * 功能描述：给数据赋值
     *
     * @param viewHolder
     * @param position
     */
    private void initView(ViewHolder viewHolder, int position) {
        ProductBean bean = data_list.get(position);
        // Stays empty when the product has no list picture.
        String imageUrl = "";
        if (bean.getList_pic() != null) {
            imageUrl = bean.getList_pic().getFile_url();
        }
        // Caps decoding at the image view's current size; the setting lives on the shared loader,
        // so it is set again for each row.
        bitmapUtil.configDefaultBitmapMaxSize(viewHolder.iv_item_store_image.getWidth(), viewHolder.iv_item_store_image.getHeight());
        bitmapUtil.display(viewHolder.iv_item_store_image, imageUrl);
        // Type 1 hides the online-pay label and any other type shows it; both branches set
        // visibility because a recycled row keeps the previous product's state.
        if (bean.getProduct_type() == 1) {
            viewHolder.tv_store_online_pay.setVisibility(View.GONE);
        } else {
            viewHolder.tv_store_online_pay.setVisibility(View.VISIBLE);
        }
        // A reduced product shows the price from getDebate as the main price and the regular price
        // in the old-price field, e.g. regular 100 reduced to 80 shows 80 and 100. getDebate must
        // then be non-null. Otherwise only the regular price appears and the three reduction views
        // are hidden.
        if (bean.isIs_debate()) {
            viewHolder.tv_item_store_chuxiao.setText("降价");
            viewHolder.tv_item_store_old_price.setVisibility(View.VISIBLE);
            viewHolder.tv_item_store_old_price_lp.setVisibility(View.VISIBLE);
            viewHolder.tv_item_store_chuxiao.setVisibility(View.VISIBLE);
            viewHolder.tv_item_store_price.setText(bean.getDebate().getDebate_price());
            viewHolder.tv_item_store_old_price.setText(bean.getPrice());
        } else {
            viewHolder.tv_item_store_chuxiao.setVisibility(View.GONE);
            viewHolder.tv_item_store_price.setText(bean.getPrice());
            viewHolder.tv_item_store_old_price.setVisibility(View.GONE);
            viewHolder.tv_item_store_old_price_lp.setVisibility(View.GONE);
        }
        viewHolder.tv_item_store_description.setText(bean.getName());
    }
}
