/*
 * Declares a class with no fields, methods or implemented interfaces.
 */
package com.talreza.kronos.nlp.context.type;

public class DoneImpl {
	
}
