/*
 * Decides whether a string of data from the network counts as empty.
 */
package net.talrito.http.interfaces;

public interface IParseEmptyData {
	
	public boolean isEmptyData(String netData) ;

}
