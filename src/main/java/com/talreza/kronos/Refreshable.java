/*
 * Declares a one-method contract whose refresh operation may throw any exception.
 */
package com.talreza.kronos;

public interface Refreshable {
	/**
	 * Callers must catch or propagate the exception, since the signature allows any checked type.
	 */
	public void refresh() throws Exception;
}
