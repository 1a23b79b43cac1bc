/*
 * Binds a list of OrderBean rows to an order list, showing each order's first product (image,
 * name, unit price and count), its total, a status label and up to two action buttons chosen by
 * the order's status code. Button presses either open another activity (CouponinfoWebView or
 * PaySelectActivity) or, after a confirm dialog, send a confirm-goods or cancel request through
 * OperationOrder. Before the request is sent, the order id is put into statusmap with a
 * provisional status, and initView then hides that row's buttons and shows a label for that
 * status. OperationOrderTag receives the response and either stores the server's status or removes
 * the entry and redraws. setData must be called before the list is drawn, because initView reads
 * data_list without a null check.
 */
package com.bradatra.member.kid.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.OperationOrderBean;
import com.bradatra.member.kid.beans.OrderBean;
import com.bradatra.member.kid.marketcard.CouponinfoWebView;
import com.bradatra.member.kid.marketcard.PaySelectActivity;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

public class MyOrderAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtil;
	
	private List<OrderBean> data_list;

	
	/**
	 * Per-order status overrides, keyed by the order id as a decimal string, holding provisional
	 * codes set on click and then the code returned by the server.
	 */
	private Map<String, Integer> statusmap = new HashMap<String, Integer>();

	private	RelativeLayout my_rl_bottom;
	
	/**
	 * Starts true and is cleared by the first pay or cancel button press; while it is true,
	 * initView ignores statusmap entries.
	 */
	private boolean onclick = true;
	
	
	/**
	 * Both the loading and the load-failure placeholders for product images are the default head
	 * icon.
	 */
	public MyOrderAdapter(Context context){
		
		this.mContext = context;
		bitmapUtil = new BitmapUtils(mContext);
		bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);
		inflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Only drops the status overrides; data_list is left as it is.
	 */
	public void clearList(){
		
		statusmap.clear();
	}
	
	/**
	 * Stores the reference without notifying, so the caller has to call notifyDataSetChanged for
	 * the list to redraw.
	 */
	public void setData(List<OrderBean> list){
		this.data_list = list;
	}
	
	@Override
	public int getCount() {
		
		// Null and empty lists both give 0.
		return data_list != null && data_list.size() > 0 ? data_list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		
		return getCount() == 0 ? null : data_list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates the row layout only when there is no view to recycle, and caches its child views in
	 * a ViewHolder stored as the view's tag.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if(convertView == null){
			
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_myorder_adapter, null);
			
			holder.rl_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
			holder.iv_myorder_pic_back = (ImageView) convertView.findViewById(R.id.iv_myorder_pic_back);
			holder.tv_my_order_time = (TextView) convertView.findViewById(R.id.tv_my_order_time);
			holder.rl_myorder_click = (RelativeLayout) convertView.findViewById(R.id.rl_myorder_click);
			holder.tv_myorder_product_name = (TextView) convertView.findViewById(R.id.tv_myorder_product_name);
			holder.tv_myorder_product_price = (TextView) convertView.findViewById(R.id.tv_myorder_product_price);
			holder.tv_my_order_total_price = (TextView) convertView.findViewById(R.id.tv_my_order_total_price);
			holder.tv_my_order_status = (TextView) convertView.findViewById(R.id.tv_my_order_status);
			holder.bt_current_pay = (Button) convertView.findViewById(R.id.bt_current_pay);
			holder.bt_cancel_order = (Button) convertView.findViewById(R.id.bt_cancel_order);
			// The layout's original button labels are kept so that initView can put them back when
			// a view relabelled for status 23122 is reused for another order.
			holder.payText = holder.bt_current_pay.getText();
			holder.cancelText = holder.bt_cancel_order.getText();
			
			convertView.setTag(holder);
		}else{
			
			holder = (ViewHolder) convertView.getTag();
		}
		initView(holder, position);
		return convertView;
	}

	
	class ViewHolder{
		RelativeLayout rl_bottom;
		ImageView iv_myorder_pic_back;
		TextView tv_myorder_product_name;
		TextView tv_myorder_product_price;
		TextView tv_myorder_product_number;
		TextView tv_my_order_time;
		RelativeLayout rl_myorder_click;
		TextView tv_my_order_total_price;
		TextView tv_my_order_status;
		Button bt_current_pay;
		Button bt_cancel_order;
		CharSequence payText;
		CharSequence cancelText;
	}
	
	
	private void initView(ViewHolder holder,int position){
		
		// Each order must have at least one product, because every field shown below is read from
		// element 0 of its product list.
		final OrderBean bean = data_list.get(position);
		holder.tv_my_order_time.setText(bean.getCreated_time());
	    
		String url = "";
	     if(bean.getOrder_product_list().get(0).getProduct_image() != null){
	    	 url = bean.getOrder_product_list().get(0).getProduct_image();
	     }
	     
	    bitmapUtil.display(holder.iv_myorder_pic_back, url);
	    
	    holder.tv_myorder_product_name.setText(bean.getOrder_product_list().get(0).getProduct_name());//商品名称
		// The text is built as "￥" + unit price + "x" + count, so a price of 12.5 with a count of
		// 2 shows "￥12.5x2".
		holder.tv_myorder_product_price.setText("￥"+ bean.getOrder_product_list().get(0).getProduct_price()+"x"+bean.getOrder_product_list().get(0).getProduct_count());
		holder.tv_my_order_total_price.setText("￥"+bean.getOrder_price());
		
		// The bean is stored on the row so that the click handler reads the order bound at click
		// time.
		holder.rl_myorder_click.setTag(bean);
		
		// This is the default label; the override branch below may replace it.
		holder.tv_my_order_status.setText(bean.getOrder_status_desc());
		
		// A row tap opens the order detail web view with url_type 2, and FLAG_ACTIVITY_NEW_TASK
		// lets mContext start it even when it is not an Activity.
		holder.rl_myorder_click.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				OrderBean data = (OrderBean) v.getTag();//传入订单号
				
				Intent intent = new Intent(mContext,CouponinfoWebView.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("order_id", new StringBuilder().append(data.getOrder_id()).toString());
				intent.putExtra("url_type", 2);
				mContext.startActivity(intent);
				
			}
		});
		
		
		// Overrides apply only after a button press and only for orders with a statusmap entry;
		// such rows lose their button bar and get a label chosen from the stored code.
		if(!onclick && (statusmap.containsKey(new StringBuilder().append(bean.getOrder_id()).toString()))){
			
			
			holder.rl_bottom.setVisibility(View.GONE);
			
			Integer i = statusmap.get(new StringBuilder().append(bean.getOrder_id()).toString());
			
			// The stored Integer is unboxed for each comparison. 23111, 23132 and 23212 each have
			// their own label, and any other value, including the 0 stored by a plain cancel, gets
			// the last label.
			if(i == 23111){
				
				holder.tv_my_order_status.setText("待发货");
				
				
			}else if(i == 23132){
				
				holder.tv_my_order_status.setText("已完成");
				
				
			}else if(i == 23212){
				
				holder.tv_my_order_status.setText("退款中");
				
			}else{
				
				holder.tv_my_order_status.setText("已关闭");
			}
			
		}else{
			
			// Visibility and the original labels are restored first, because a recycled view may
			// still carry another order's bar state or the 23122 relabelling.
			holder.rl_bottom.setVisibility(View.VISIBLE);
			holder.bt_current_pay.setText(holder.payText);
			holder.bt_cancel_order.setText(holder.cancelText);
			
		// Codes 11111, 12111 and 23112 show only the cancel button, 23111 shows both, 23122 shows
		// both with new labels, and every other code hides the whole bar.
		switch (bean.getOrder_status()) {
		case 11111: //展示1个按钮 -取消订单
			holder.bt_cancel_order.setVisibility(View.VISIBLE);
			holder.bt_current_pay.setVisibility(View.GONE);
			break;
			
		case 12111:
			holder.bt_cancel_order.setVisibility(View.VISIBLE);
			holder.bt_current_pay.setVisibility(View.GONE);
			break;
			
		case 23111: //展示2个按钮 -取消订单 -立即支付
			holder.bt_cancel_order.setVisibility(View.VISIBLE);
			holder.bt_current_pay.setVisibility(View.VISIBLE);
			break;
			
		case 23112://展示1个按钮 -取消订单（退款）
			holder.bt_cancel_order.setVisibility(View.VISIBLE);
			holder.bt_current_pay.setVisibility(View.GONE);
			
			break;
		case 23122://展示二个按钮 （查看物流 确认收货）
			holder.bt_cancel_order.setVisibility(View.VISIBLE);
			holder.bt_current_pay.setVisibility(View.VISIBLE);
			holder.bt_cancel_order.setText(R.string.view_logistics);
			holder.bt_cancel_order.setTag(R.string.view_logistics);
			holder.bt_current_pay.setText(R.string.confirm_receipt);
			holder.bt_current_pay.setTag(R.string.confirm_receipt);
			
			break;
		
		default://其余状态下 不展示按钮
			holder.rl_bottom.setVisibility(View.GONE);
			holder.bt_cancel_order.setVisibility(View.GONE);
			holder.bt_current_pay.setVisibility(View.GONE);
			break;
		}

		}
		
		// Each button's tag is set to the bean after the switch, which replaces the resource-id
		// tag set for 23122, so both handlers can cast their tag to OrderBean.
		holder.bt_current_pay.setTag(bean);
		
		holder.bt_current_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// From this press on, statusmap entries take effect in initView.
				onclick = false;
				
				OrderBean bean = (OrderBean) v.getTag();
				
				// For 23122 the row is marked 23132 and redrawn at once while the confirm request
				// runs, with no dialog afterwards. Every other status opens PaySelectActivity for
				// this order.
				if(bean.getOrder_status() == 23122){//确认收货和支付的状态码就这个不一样
					
					statusmap.put(new StringBuilder().append(bean.getOrder_id()).toString(), 23132);
					
					OperationOrder(new StringBuilder().append(bean.getOrder_id()).toString(), true,false);
					notifyDataSetChanged();
					
				}else{
				
				//支付
				
				Intent intent = new Intent(mContext, PaySelectActivity.class);
				intent.putExtra("order_id", new StringBuilder().append(bean.getOrder_id()).toString());
				
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				mContext.startActivity(intent);
				
				}
				
			}
		});
		
		holder.bt_cancel_order.setTag(bean);
		
		holder.bt_cancel_order.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) { //  取消订单
				
				onclick = false;
				
				OrderBean bean = (OrderBean) v.getTag();
				
				// For 23122 this button opens the web view with url_type 9. For 23112 it asks
				// through the refund dialog, and for any other status through the plain cancel
				// dialog.
				if(bean.getOrder_status() == 23122){
					
					Intent intent = new Intent(mContext, CouponinfoWebView.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("order_id", new StringBuilder().append(bean.getOrder_id()).toString());
					intent.putExtra("url_type", 9);
					mContext.startActivity(intent);
					
				}else if(bean.getOrder_status() == 23112){//申请退款
					
					getWhetherCancleOrderDialog(mContext,new StringBuilder().append(bean.getOrder_id()).toString());
					
				}else{
					
					isCancleOrderDialog(mContext,new StringBuilder().append(bean.getOrder_id()).toString());
				}
				
				
			}
		});
		
	}
	
	
	/**
	 * isOk selects the confirm-goods URL, otherwise the cancel URL; the only parameter is
	 * order_id. The response is parsed as an OperationOrderBean and delivered to an
	 * OperationOrderTag that carries the id and both flags. isShow matters only for a successful
	 * cancel.
	 */
	public void OperationOrder(String order_id, boolean isOk,boolean isShow){
		
		String url = isOk? KidConfig.ORDER_CONFIRM_GOODS: KidConfig.ORDER_CANCEL;
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("order_id", order_id);
		
		HttpBaseRequest request = Wxxr.getInstance().getRequest(url, map, null);
		TaskManager.startHttpRequest(request, new OperationOrderTag(order_id,isOk,isShow), OperationOrderBean.class);

	}

	/**
	 * Confirming stores 0 as the provisional status, which falls into the last label, then sends
	 * the cancel with no follow-up dialog and redraws.
	 */
	public void isCancleOrderDialog(Context context,final String order_id){
		
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage("您是否要取消订单?").setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				statusmap.put(order_id, 0);
				
				OperationOrder(order_id,false,false);
				
				notifyDataSetChanged();
				
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create();
		
		dialog.show();
	}
	
	/**
	 * Confirming stores 23212 and sends the cancel with isShow true, so a successful response also
	 * shows getCancleOrderDialog.
	 */
	public void getWhetherCancleOrderDialog(Context context,final String order_id){
		
		AlertDialog dialog = new AlertDialog.Builder(context).
				setMessage("您是否要取消订单，取消后订单款项会在7个工作日内原途经返回到您的账户上。").
				setPositiveButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				statusmap.put(order_id, 23212);
				
				OperationOrder(order_id,false,true);
				
				notifyDataSetChanged();
				
			}
		}).setNegativeButton("否", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create();
		
		dialog.show();
	}
	
	/**
	 * A notice with a single button that only closes it.
	 */
	public void getCancleOrderDialog(Context context){
		
		AlertDialog dialog = new AlertDialog.Builder(context).
				setMessage("您的订单已取消，订单款项会在7个工作日内原途经返回到您的账户，请注意查收，如有问题请及时与我们的客服人员联系！").
				setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.cancel();
				
			}
		}).create();
		
		dialog.show();
	}
	
	/**
	 * Holds the arguments of one OperationOrder call, so that the response can update that order's
	 * statusmap entry.
	 */
	class OperationOrderTag implements ITag {
			
			private String order_id;
			
			private boolean isOk , isShow;
			
			public OperationOrderTag(String order_id,boolean isOk,boolean isShow){
				this.order_id = order_id;
				this.isOk = isOk;
				this.isShow = isShow;
			}

			@Override
			public void refreshUI(Object t, DataState ds) {
				
				// Results of any other type are ignored, which leaves the provisional entry in
				// place.
				if(t instanceof OperationOrderBean){
					
					OperationOrderBean result = (OperationOrderBean) t;
					
					if(result.isResult()){
						
						// On success the provisional code is replaced by the server's, with no
						// redraw here, so the new label appears on the next redraw.
						statusmap.put(order_id, result.getComb_order_status());
						
						if(!isOk){
							if(isShow){
								getCancleOrderDialog(mContext);
							}
						
						}
						
						
					}else{
						
						// On failure the entry is removed and the list redrawn, so the row goes
						// back to the bean's own status and buttons.
						statusmap.remove(order_id);
						
						notifyDataSetChanged();
						
						Toast.makeText(mContext, "操作订单失败", Toast.LENGTH_SHORT).show();
					}
					
				}
				
			}

			@Override
			public boolean refreshError(DataParseError parseError) {
				
				// Returns false and drops the override, so the row falls back to the bean's
				// status after a request error.
				statusmap.remove(order_id);
				notifyDataSetChanged();
				return false;
			}

			@Override
			public void refreshCancel() {
				
			}

			

		}

}
