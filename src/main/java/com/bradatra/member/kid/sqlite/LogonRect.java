/*
 * Holds the four text columns of one logonstate row, empty by default.
 */
package com.bradatra.member.kid.sqlite;

public class LogonRect {
	public String isAnonymous ="";
	public String cooket ="";
	public String syncdata ="";
	public String welcome="";

}
