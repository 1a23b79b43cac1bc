package com.bradatra.member.kid.adapters;

import android.app.Activity;

import com.bradatra.member.kid.beans.FavoriteBean;

import java.util.List;

/**
 * Lists the user's favorites page by page: each addFavorite appends the next page. A favorite
 * topic shows in TopicAdapter's topic row.
 */
public class FavoriteAdapter extends TopicAdapter {

	public FavoriteAdapter(Activity context) {
		super(context);
	}

	public void addFavorite(List<FavoriteBean> favorites) {
		addTopic(favorites);
	}
}
