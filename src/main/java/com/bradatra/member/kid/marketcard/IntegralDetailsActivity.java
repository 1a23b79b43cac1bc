/*
 * Shows one point type passed in as a Point_typeBean extra: its icon and score, above a grid of
 * five fixed icons that each open a related page. onCreate draws the extra's data straight away.
 * Each onResume then calls getData, which posts point_type_id to GET_POINTS_SHOW, and getDataTag
 * redraws with the server's point_type when no error is reported. Grid taps open
 * CardScoreWapActivity with a url_type, except position 1, which opens IntegralIotteryActivity.
 */
package com.bradatra.member.kid.marketcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.constant.KidConfig;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.IntegralDetailsBean;
import com.bradatra.member.kid.beans.Point_typeBean;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.views.MyGridView;
import com.bradatra.net.manager.TaskManager;
import com.bradatra.net.manager.Wxxr;

import java.util.ArrayList;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;
import net.talrito.http.interfaces.ITag;
import net.talrito.http.request.HttpBaseRequest;

import oauth.signpost.http.HttpParameters;

public class IntegralDetailsActivity extends BaseScreen {
	private ImageView trademark;
	private TextView card_name;
	private TextView score;
	private MyGridView member_gridview;

	/**
	 * The five grid icons; the array length is the adapter count, so positions 0–4 line up with
	 * the click switch.
	 */
	final int[] navigation_res = { R.drawable.brand_icon_1,
			R.drawable.brand_icon_2, R.drawable.brand_icon_3,
			R.drawable.brand_icon_4, R.drawable.brand_icon_5};
	private BitmapUtils bitmapUtil;
	private Point_typeBean bean;
	private String point_type_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate reads getName from this extra immediately, so the launching intent must supply
		// it.
		bean = (Point_typeBean) getIntent().getSerializableExtra("Point_typeBean");
		setTopTitle(bean.getName()+"积分", 0, R.drawable.back_bg, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, 0, 0, null,R.drawable.title_bg,false);
		// Kept for both the points request and every grid intent.
		point_type_id = bean.getPoint_type_id();
		setContent(R.layout.integraldetailsactivity_xml);
		bitmapUtil = new BitmapUtils(this);
		// The same placeholder image is used while the icon loads and if loading fails.
		bitmapUtil.configDefaultLoadingImage(R.drawable.defult_head_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defult_head_icon);
		// inint must run before setData, because setData writes into the trademark and score views
		// it looks up.
		inint();
		setData(bean);
	}


	public void getData() {
		showProgress("正在加载中,请稍等...");

		String pageurl = KidConfig.GET_POINTS_SHOW;
		HttpParameters parameterss = new HttpParameters();
		// The server selects which point type to return by this id.
		parameterss.put("point_type_id",  point_type_id);
		HttpBaseRequest request = Wxxr.getInstance().getRequest(pageurl,
				parameterss);
		TaskManager.startHttpRequest(request, new getDataTag(),
				IntegralDetailsBean.class);
	}
	/**
	 * Called with the intent's bean on create and with the response's point_type after each load;
	 * the parameter shadows the field.
	 */
	public void  setData(Point_typeBean bean){
		bitmapUtil.display(trademark, bean.getIcon().getFile_url());
		score.setText(bean.getScore());
	}
	public void inint(){

		trademark = (ImageView) findViewById(R.id.trademark);
		score = (TextView) findViewById(R.id.score);

		member_gridview = (MyGridView) findViewById(R.id.member_gridview);
		MemberAdapter adapter = new MemberAdapter();
		member_gridview.setAdapter(adapter);
		member_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				Intent it=new Intent(mContext,CardScoreWapActivity.class);
				it.putExtra("point_type_id",point_type_id);
				// grid position selects the page; position 1 opens the lottery screen instead
				switch (position) {
					case 0:
						// Only the web-page intents get FLAG_ACTIVITY_NEW_TASK; the lottery intent
						// does not.
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.putExtra("url_type",0);
						startActivity(it);
						break;
					case 1:
						Intent itl = new Intent(mContext,IntegralIotteryActivity.class);
						itl.putExtra("point_type_id",point_type_id);
						startActivity(itl);
						break;
					// Positions 2 and 3 send url_type 3 and 2 respectively, so the grid position
					// is not always the url_type.
					case 2:
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.putExtra("url_type",3);
						startActivity(it);
						break;
					case 3:
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.putExtra("url_type",2);
						startActivity(it);
						break;
					case 4:
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.putExtra("url_type",4);
						startActivity(it);
						break;
					default:
						break;
				}
			}
		});
	}
	@Override
	protected void onResume() {
		// Requests the latest score each time the screen resumes, before calling super.
		getData();
		super.onResume();
	}

	class MemberAdapter extends BaseAdapter {
		ArrayList<UserActorBean> list;

		public void setList(ArrayList<UserActorBean> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			return navigation_res.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their holder in the tag, so findViewById runs only when a cell
			// is first inflated.
			MemberViewHolder holder;
			if (convertView == null) {
				convertView = RelativeLayout.inflate(mContext, R.layout.member_gridview_item_xml1, null);
				holder = new MemberViewHolder();
				holder.member_head = (ImageView) convertView.findViewById(R.id.member_head);
				convertView.setTag(holder);
			} else
				holder = (MemberViewHolder) convertView.getTag();

			// The icon is set on every call because a recycled cell still shows the icon of its
			// previous position.
			holder.member_head.setBackgroundDrawable(getResources()
					.getDrawable(navigation_res[position]));

			return convertView;
		}
		class MemberViewHolder {
			ImageView member_head;
		}

	}
	class getDataTag implements ITag {

		@Override
		public void refreshUI(Object arg0, DataState arg1) {
			finishProgress();
			if (arg0 instanceof IntegralDetailsBean) {
				IntegralDetailsBean bean = (IntegralDetailsBean) arg0;
				// A null error marks success; otherwise the toast includes the server's desc text.
				if (bean.getError() == null) {
					setData(bean.getPoint_type());
				}else{
					Toast.makeText(mContext, "加载失败,"+bean.getDesc(), Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public boolean refreshError(DataParseError arg0) {
			// Dismisses the spinner, shows a generic failure toast and returns false.
			finishProgress();
			Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();

			return false;
		}

		@Override
		public void refreshCancel() {
		}
	}
}
