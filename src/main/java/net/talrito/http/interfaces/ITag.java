/*
 * Result callback: refreshUI gets data with its state, refreshError gets a parse error and returns
 * a boolean, refreshCancel reports cancellation.
 */
package net.talrito.http.interfaces;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;

public interface ITag<T> {
	public abstract void refreshUI(T data, DataState dataState);

	public boolean refreshError(DataParseError dataError);

	public void refreshCancel();
	
}
