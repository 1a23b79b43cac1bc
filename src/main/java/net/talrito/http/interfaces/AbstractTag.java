/*
 * Partial ITag where subclasses supply only refreshUI; by default errors return false and
 * cancellation is ignored.
 */
package net.talrito.http.interfaces;

import net.talrito.dataparse.model.DataParseError;
import net.talrito.dataparse.model.DataState;

public abstract class AbstractTag<T> implements ITag<T>{

	@Override
	public abstract void refreshUI(T data, DataState dataState);
	
	@Override
	public boolean refreshError(DataParseError dataError) {
		return false;
	}

	@Override
	public void refreshCancel() {

	}
	
	
}
