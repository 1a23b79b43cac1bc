/*
 * Backs a list whose items may be TopicBean, FavoriteBean or TopicAndPostBean, all drawn into one
 * topic_item row. addTopic only appends to an internal list that starts empty and never notifies,
 * so the caller calls notifyDataSetChanged after each page. getView works out which kind each item
 * is and flattens it into bindRow's arguments. One BitmapUtils, created in the constructor, loads
 * avatars and pictures and shows the default icon while loading and on failure.
 */
package com.bradatra.member.kid.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.beans.FavoriteBean;
import com.bradatra.member.kid.beans.Listinfobean;
import com.bradatra.member.kid.beans.TopicAndPostBean;
import com.bradatra.member.kid.beans.TopicBean;
import com.bradatra.member.kid.beans.UserActorBean;
import com.bradatra.member.kid.models.FileMetas;
import com.bradatra.member.kid.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists one actor's topics page by page: each addTopic appends the next page. Rows look like the
 * circle's topic rows; FavoriteAdapter (a favourite shows its topic) and PostAdapter (a reply shows
 * its text, without a reply count) use the same row.
 */
public class TopicAdapter extends BaseAdapter {

	private Activity mContext;
	/**
	 * Typed Object because it holds mixed item types; it is never null, so getCount needs no null
	 * check.
	 */
	private List<Object> list = new ArrayList<Object>();
	private BitmapUtils bitmapUtil;

	public TopicAdapter(Activity context) {
		mContext = context;
		bitmapUtil = new BitmapUtils(mContext);
		// Both placeholders are the same icon, so an image still loading and one that failed look
		// alike.
		bitmapUtil.configDefaultLoadingImage(R.drawable.defualt_icon);
		bitmapUtil.configDefaultLoadFailedImage(R.drawable.defualt_icon);
	}

	public void addTopic(List<?> topics) {
		list.addAll(topics);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = RelativeLayout.inflate(mContext, R.layout.topic_item, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.user_head);
			holder.grade = (TextView) convertView.findViewById(R.id.grade);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
			holder.reply_count = (TextView) convertView.findViewById(R.id.reply_count);
			holder.conent = (TextView) convertView.findViewById(R.id.conent);
			holder.date = (TextView) convertView.findViewById(R.id.iask_item_time);
			holder.is_digest = (ImageView) convertView.findViewById(R.id.is_digest);
			holder.topic_pictur = (ImageView) convertView.findViewById(R.id.topic_pictur_lp);
			// The pin marker in the shared layout is hidden once per inflated row, and recycled
			// rows keep it hidden.
			convertView.findViewById(R.id.iask_zhiding).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object item = list.get(position);
		// A FavoriteBean is unwrapped to its topic. A favourite whose getTopic returns null leaves
		// t null and, not being a TopicAndPostBean, falls through to the blank row.
		TopicBean t = item instanceof FavoriteBean ? ((FavoriteBean) item).getTopic() : item instanceof TopicBean ? (TopicBean) item : null;
		TopicAndPostBean p = item instanceof TopicAndPostBean ? (TopicAndPostBean) item : null;
		if (t != null) {
			bindRow(holder, t.getPost_actor(), t.getIs_anonymous(), t.getGroup(), t.getTitle(), t.getReply_count(),
					t.getPost_time(), t.getDigest_level(), t.isHas_image() ? t.getFile_metas() : null);
		} else if (p != null) {
			// Replies pass null as the reply count, which hides that view in bindRow, and 0 as the
			// digest level, so no digest mark shows.
			bindRow(holder, p.getPost_actor(), p.getIs_anonymous(), p.getGroup(), p.getMessage(), null,
					p.getPost_time(), 0, p.isHas_image() ? p.getFile_metas() : null);
		} else {
			// An unknown item, or a favourite without a topic, draws a blank row with the default
			// icon; the empty reply string keeps the reply-count view visible but empty.
			bindRow(holder, null, null, null, "", "", null, 0, null);
		}
		return convertView;
	}

	/** The one topic row: the poster unless anonymous, circle, reply count, text, time, digest mark and first picture. */
	private void bindRow(ViewHolder holder, UserActorBean actor, String anonymous, Listinfobean group, String text,
			String replies, String time, int digest, List<FileMetas> pictures) {
		// The poster shows only when the flag is exactly "0". A flag of "1" shows the anonymous
		// label even without an actor, and any other value, null included, leaves the name blank.
		boolean shown = actor != null && "0".equals(anonymous);
		holder.name.setText(shown ? actor.getDisplay_name() : "1".equals(anonymous) ? "匿名用户" : "");
		// Appending "" turns the level into a string for setText.
		holder.grade.setText(shown ? actor.getLevel() + "" : "");
		if (shown && actor.getAvatar_file_meta() != null) {
			bitmapUtil.display(holder.head, actor.getAvatar_file_meta().getDownload_urls().getSmal().getUrl());
		} else {
			// Resets recycled rows, so an anonymous or avatar-less poster never keeps another
			// row's picture.
			holder.head.setImageResource(R.drawable.defualt_icon);
		}
		holder.group_name.setText(group != null ? group.getGroup_name() : "");
		// Null hides the count, as for replies; any string, even an empty one, shows it.
		holder.reply_count.setVisibility(replies == null ? View.GONE : View.VISIBLE);
		holder.reply_count.setText(replies);
		holder.conent.setText(text);
		holder.date.setText(DateUtil.gettopicDate(time));
		holder.is_digest.setVisibility(digest > 0 ? View.VISIBLE : View.GONE);
		// Visibility is set on every bind, so a recycled row that showed a picture hides it when
		// the new item has none.
		holder.topic_pictur.setVisibility(pictures != null ? View.VISIBLE : View.GONE);
		if (pictures != null) {
			// Only the first attached picture is shown, using its big download URL.
			bitmapUtil.display(holder.topic_pictur, pictures.get(0).getDownload_urls().getBig().getUrl());
		}
	}

	/**
	 * Child views are looked up once per inflated row and kept in the row's tag.
	 */
	class ViewHolder {
		ImageView head;
		ImageView is_digest;
		ImageView topic_pictur;
		TextView grade;
		TextView name;
		TextView group_name;
		TextView reply_count;
		TextView conent;
		TextView date;
	}
}
