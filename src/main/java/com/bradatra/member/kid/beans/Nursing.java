/*
 * Base nursing record holding an id, an actor id, a type code and a creation time as a long, plus
 * shared integer codes for nursing, feed and growth records. Subclasses such as Nappy add fields
 * and override parse and getNursing_type. The fields are filled by the full constructor, by the
 * setters, or by Gson matching JSON keys to field names.
 */
package com.bradatra.member.kid.beans;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import net.talrito.http.interfaces.IJsonParser;

public class Nursing implements Serializable, IJsonParser {

	private static final long serialVersionUID = 1L;

	/**
	 * Nursing type codes 1 to 4 kept in nursing_type; Nappy reports the first of them regardless
	 * of the stored value.
	 */
	public static final int NURSING_RECORD_TYPE_NAPPY = 1;
	public static final int NURSING_RECORD_TYPE_SLEEPING = 2;
	public static final int NURSING_RECORD_TYPE_FEEDING = 3;
	public static final int NURSING_RECORD_TYPE_BREAST_FEEDING = 4;

	/**
	 * Feed type codes; no field in this class holds them.
	 */
	public static final int FEED_TYPE_FORMULA = 1;
	public static final int FEED_TYPE_BREAST_FEED = 2;

	/**
	 * Growth record codes 1 to 3; likewise not stored by any field of this class.
	 */
	public static final int GROWTH_RECORD_TYPE_HEIGHT = 1;
	public static final int GROWTH_RECORD_TYPE_WEIGHT = 2;
	public static final int GROWTH_RECORD_TYPE_HEAD = 3;

	private long id;
	private long actor_id;
	private int nursing_type;
	/**
	 * A long, unlike the string timestamps in the message beans; the units are not shown here.
	 */
	private long create_time;

	public Nursing() {

	}

	/**
	 * Stores the values as given, with no check that nursing_type is one of the codes above.
	 */
	public Nursing(long id, long actor_id, int nursing_type, long create_time) {
		this.id = id;
		this.actor_id = actor_id;
		this.nursing_type = nursing_type;
		this.create_time = create_time;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getActor_id() {
		return actor_id;
	}

	public void setActor_id(long actor_id) {
		this.actor_id = actor_id;
	}

	public int getNursing_type() {
		return nursing_type;
	}

	public void setNursing_type(int nursing_type) {
		this.nursing_type = nursing_type;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	/**
	 * Always deserializes as Nursing, so JSON keys for subclass fields are ignored here;
	 * subclasses override parse to get their own type. A null string gives null.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if (jsonstr != null) {
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			Nursing list = g.fromJson(jsonstr, Nursing.class);
			return list;
		}
		return null;
	}

}
