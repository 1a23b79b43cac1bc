package com.bradatra.member.kid.adapters;

import android.app.Activity;

/**
 * Lists one actor's posts page by page (addTopic appends the next page), in TopicAdapter's topic row.
 */
public class PostAdapter extends TopicAdapter {

	/**
	 * Adds nothing of its own. The rows and the appending come from TopicAdapter.
	 */
	public PostAdapter(Activity context) {
		super(context);
	}
}
