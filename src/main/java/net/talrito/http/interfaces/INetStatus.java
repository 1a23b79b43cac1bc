/*
 * Reports network availability; prepareRequest returns ERROR_NO_CONNECT when it answers false.
 */
package net.talrito.http.interfaces;

public interface INetStatus {
	public boolean isNetAvaliable();

}
