/*
 * Command handler run with the chat ID and split parameters; the array may be null.
 */
package com.talreza.sp.cdf.action;

public interface DaoAction {


	public Object doit (String chatId, String [] parameter);

}
