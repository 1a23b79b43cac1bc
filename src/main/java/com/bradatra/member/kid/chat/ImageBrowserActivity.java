package com.bradatra.member.kid.chat;

import android.content.Intent;
import android.os.Bundle;

import com.bradatra.member.kid.beans.PictureBean;
import com.bradatra.member.kid.circle.LookImageActivity;
import com.bradatra.member.kid.gears.BaseScreen;
import com.bradatra.member.kid.models.DownloadUrls;
import com.bradatra.member.kid.models.FileMetas;

import java.util.ArrayList;

/**
 * The chat's picture viewer: hands the image URLs of the "photos" extra, opening at the "position"
 * extra (default 0), on to LookImageActivity, which shows them full screen.
 */
public class ImageBrowserActivity extends BaseScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<FileMetas> list = new ArrayList<FileMetas>();
		for (String url : getIntent().getStringArrayListExtra("photos")) {
			// Only the origin size is filled; the other download sizes stay unset.
			PictureBean origin = new PictureBean();
			// A picture just sent from this phone is still a local path, not a link.
			origin.setUrl(url.contains("://") ? url : "file://" + url);
			DownloadUrls urls = new DownloadUrls();
			urls.setOrigin(origin);
			FileMetas meta = new FileMetas();
			meta.setDownload_urls(urls);
			list.add(meta);
		}
		// The list travels as a Serializable extra, so FileMetas, DownloadUrls and PictureBean
		// must all be serializable.
		startActivity(new Intent(this, LookImageActivity.class).putExtra("list", list)
				.putExtra("position", getIntent().getIntExtra("position", 0)));
		// Finished at once, so back from the viewer returns to the chat rather than to this empty
		// screen.
		finish();
	}
}
