/*
 * Adapts a list of plain objects into rows of two layouts chosen by position. Position 1 inflates
 * iask2_doc_item1 with ViewHolder1, and every other position inflates iask2_doc_item2 with
 * ViewHolder2. setView1 and setView2 fill a holder once at inflation and register the adapter as
 * the click listener for the head image. Android recycles views per view type, so the tag cast in
 * getView matches the holder type that was stored.
 */
package com.bradatra.member.kid.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.HomeActivity;

import java.util.ArrayList;

public class IaskDocCircleAdapter extends BaseAdapter implements View.OnClickListener {

	private HomeActivity mContext;
    /**
     * Null until setList is called, and getCount returns 0 then.
     */
    ArrayList<Object> list = null;

	public IaskDocCircleAdapter(HomeActivity context) {
		mContext = context;
	}

    /**
     * Stores the caller's reference as it is, and getList returns that same reference.
     */
    public void setList(ArrayList<Object> list){
        this.list = list;
    }
    public ArrayList<Object> getList(){
        return this.list;
    }
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Null for an empty or missing list; otherwise the position goes to ArrayList.get.
		return getCount() == 0?null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must be larger than any value getItemViewType returns, which is 0 or 1.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Only the second row uses type 1, so positions 0, 2 and 3 all give type 0.
		return position == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			// The layout and holder type follow the view type, so each recycled view keeps a
			// matching tag.
			if(type == 1){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.iask2_doc_item1, null);
				ViewHolder1 holder1 = new ViewHolder1();
				setView1(holder1,convertView);
				convertView.setTag(holder1);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.iask2_doc_item2, null);
				ViewHolder2 holder2 = new ViewHolder2();
				setView2(holder2,convertView);
				convertView.setTag(holder2);
			}
		} else {
			if(type == 1){
				ViewHolder1 holder1 = (ViewHolder1)convertView.getTag();
			}else{
				ViewHolder2 holder2 = (ViewHolder2)convertView.getTag();
			}
		}
		return convertView;
	}

	/**
	 * Looks up the views of a freshly inflated iask2_doc_item1 row and makes this adapter the
	 * head's click listener.
	 */
	public void setView1(ViewHolder1 holder1,View view){
		holder1.item_content = (TextView) view.findViewById(R.id.item_question_content);
		holder1.head = (ImageView) view.findViewById(R.id.head);
		holder1.head.setOnClickListener(this);
		holder1.name = (TextView) view.findViewById(R.id.name);
		holder1.item_time = (TextView) view.findViewById(R.id.item_time);
	}

	/**
	 * Looks up the views of a freshly inflated iask2_doc_item2 row, including the question, answer
	 * and age fields, and wires the head click to this adapter.
	 */
	public void setView2(ViewHolder2 holder2,View view){
		holder2.item_question_content = (TextView) view.findViewById(R.id.item_question_content);
		holder2.item_answer_content = (TextView) view.findViewById(R.id.item_answer_content);
		holder2.head = (ImageView) view.findViewById(R.id.head);
		holder2.head.setOnClickListener(this);
		holder2.name = (TextView) view.findViewById(R.id.name);
		holder2.item_age = (TextView) view.findViewById(R.id.item_age);
		holder2.item_time = (TextView) view.findViewById(R.id.item_time);
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
	}

	class ViewHolder1 {
		ImageView head;
		TextView name;
		TextView item_content;
		ImageView item_topic;
		TextView item_collect;
		TextView item_time;
		ImageView item_zhiding;
	}

	class ViewHolder2{
		ImageView head;
		TextView name;
		TextView item_age;
		TextView item_question_content;
		TextView item_answer_content;
		TextView item_collect;
		TextView item_time;
	}
}
