package com.bradatra.member.kid.beans;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Each size is filled from its own key under "download_urls". The field named smal is mapped
 * to the "small" key in the sample through its SerializedName annotation.
 */
public class DownloadUrls implements Serializable{

	private static final long serialVersionUID = -5817798883648298365L;
	private PictureBean big = null;
	private PictureBean middle = null;
	private PictureBean origin = null;
	@SerializedName("small")
	private PictureBean smal = null;
	public PictureBean getBig() {
		return big;
	}
	public void setBig(PictureBean big) {
		this.big = big;
	}
	public PictureBean getMiddle() {
		return middle;
	}
	public void setMiddle(PictureBean middle) {
		this.middle = middle;
	}
	public PictureBean getOrigin() {
		return origin;
	}
	public void setOrigin(PictureBean origin) {
		this.origin = origin;
	}
	public PictureBean getSmal() {
		return smal;
	}
	public void setSmal(PictureBean smal) {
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
