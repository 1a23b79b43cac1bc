/*
 * Nappy record extending Nursing with excretion type, spill-over, stool shape and colour codes,
 * built through the full constructor or filled by Gson in parse together with the inherited
 * fields. getNursing_type is fixed to the nappy code, so the base nursing_type value has no effect
 * on what it reports.
 */
package com.bradatra.member.kid.beans;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.talrito.http.interfaces.IJsonParser;

public class Nappy extends Nursing {

	/**
	 * Excretion type codes 1 to 3; neither the constructor nor the setters check that excrete_type
	 * is one of them.
	 */
	public static final int NAPPY_RECORD_TYPE_URINE = 1;
	public static final int NAPPY_RECORD_TYPE_DEFECATE = 2;
	public static final int NAPPY_RECORD_TYPE_ALL = 3;
	
	
	
	/**
	 * Shape codes run 1 to 9, so 0, the int default when JSON omits shape, matches no named shape.
	 */
	public static final int DEFECATE_SHAPE_NORMAL = 1;
	public static final int DEFECATE_SHAPE_MECONIUM = 2;
	public static final int DEFECATE_SHAPE_BREAST_FED_PIECES = 3;
	public static final int DEFECATE_SHAPE_HARD = 4;
	public static final int DEFECATE_SHAPE_BALL = 5;
	public static final int DEFECATE_SHAPE_OIL = 6;
	public static final int DEFECATE_SHAPE_FOAM = 7;
	public static final int DEFECATE_SHAPE_DIARRHOEA = 8;
	public static final int DEFECATE_SHAPE_SLAG = 9;
	
	
	/**
	 * Colour codes also run 1 to 9, with the same unmatched 0 default for color.
	 */
	public static final int DEFECATE_COLOR_NORMAL = 1;
	public static final int DEFECATE_COLOR_GREEN = 2;
	public static final int DEFECATE_COLOR_TAN = 3;
	public static final int DEFECATE_COLOR_RUSSET = 4;
	public static final int DEFECATE_COLOR_GRAY = 5;
	public static final int DEFECATE_COLOR_LIME = 6;
	public static final int DEFECATE_COLOR_BROWN = 7;
	public static final int DEFECATE_COLOR_RED = 8;
	public static final int DEFECATE_COLOR_BLACK = 9;
	
	
	private int excrete_type;
	
	private int spill_over;


	private int shape;
	private int color;

	/**
	 * The explicit no-arg constructor is needed because declaring the full constructor removes the
	 * implicit one.
	 */
	public Nappy() {
		
	}

	/**
	 * nursing_type is passed to Nursing and stored there, yet the override below does not read it.
	 */
	public Nappy(long id, long actor_id,int nursing_type, long create_time,int excrete_type, int spill_over, int shape, int color) {
		super(id,actor_id,nursing_type,create_time);
		this.excrete_type = excrete_type;
		this.spill_over = spill_over;
		this.shape = shape;
		this.color = color;
	
	}

	public int getExcrete_type() {
		return excrete_type;
	}

	public void setExcrete_type(int excrete_type) {
		this.excrete_type = excrete_type;
	}

	public int getSpill_over() {
		return spill_over;
	}

	public void setSpill_over(int spill_over) {
		this.spill_over = spill_over;
	}

	public int getShape() {
		return shape;
	}

	public void setShape(int shape) {
		this.shape = shape;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
	
	
	/**
	 * Always returns NURSING_RECORD_TYPE_NAPPY (1): a Nappy built with nursing_type 3 or parsed
	 * from JSON holding 3 still reports 1, and setNursing_type does not change this result.
	 */
	@Override
	public int getNursing_type() {
		return Nursing.NURSING_RECORD_TYPE_NAPPY;
	}

	/**
	 * An empty string also returns null here before Gson sees it; otherwise a new Nappy is built,
	 * with Gson filling this class's fields and those declared in Nursing.
	 */
	@Override
	public IJsonParser parse(String jsonstr) throws Exception {
		if(jsonstr != null&&!TextUtils.isEmpty(jsonstr)){
			GsonBuilder b = new GsonBuilder();
			Gson g = b.create();
			Nappy list = g.fromJson(jsonstr, Nappy.class);
			return list;
		}
		return null;
	}

}
