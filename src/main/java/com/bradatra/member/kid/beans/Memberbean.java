package com.bradatra.member.kid.beans;

import java.io.Serializable;

/**
 * 圈子成员（管理员）; no member of it is read yet.
 */
public class Memberbean implements Serializable {

	/**
	 * With no fields, only the fixed serialVersionUID ties serialized copies to this class.
	 */
	private static final long serialVersionUID = 2047513298416572840L;

	public Memberbean() {
	}
}
