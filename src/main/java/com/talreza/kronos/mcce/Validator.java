/*
 * Declares a single check that accepts or rejects a message string.
 */
package com.talreza.kronos.mcce;

public interface Validator {
	boolean validate( String message );
}
