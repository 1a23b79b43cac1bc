/*
 * Marks a parse result as OK or empty; the int argument is accepted and discarded.
 */
package net.talrito.dataparse.model;

/**
 * @description 返回数据解析的state
 */
public enum DataState {
	
	STATE_OK(1),STATE_EMPTY(2);
	
	DataState(int nativeInt){
		
	}
	
}
