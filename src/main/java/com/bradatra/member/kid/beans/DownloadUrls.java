package com.bradatra.member.kid.beans;

import java.io.Serializable;

/**
 * Each size is filled from its own key under "download_urls". Because the field is named smal,
 * Gson never fills it from the "small" key in the sample, so it stays null unless set directly.
 */
public class DownloadUrls implements Serializable{

	private static final long serialVersionUID = -5817798883648298365L;
	private ImageInfo big = null;
	private ImageInfo middle = null;
	private ImageInfo origin = null;
	private ImageInfo smal = null;
	public ImageInfo getBig() {
		return big;
	}
	public void setBig(ImageInfo big) {
		this.big = big;
	}
	public ImageInfo getMiddle() {
		return middle;
	}
	public void setMiddle(ImageInfo middle) {
		this.middle = middle;
	}
	public ImageInfo getOrigin() {
		return origin;
	}
	public void setOrigin(ImageInfo origin) {
		this.origin = origin;
	}
	public ImageInfo getSmal() {
		return smal;
	}
	public void setSmal(ImageInfo smal) {
		this.smal = smal;
	}
	
	
//	"download_urls": {
//    "big": {
//‘big’: {
//        "url": “http://url/file/id/5”,
//                "width": 200,
//                "height": 300,
//             }
//          ‘small’: {...}
//          "middle": {“url”:”url”, “width”: 300, “height”: 420},
//          "origin": {”url”:”url”, “width”: <origin width>, “height”: <origin height>},
//          "small": {“url”:”url”, “width”: 120, “height”: 168},
//         },
	
}
