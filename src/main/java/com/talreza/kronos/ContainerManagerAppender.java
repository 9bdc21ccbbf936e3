/*
 * Functional interface with a single no-argument append action.
 */
package com.talreza.kronos;

@FunctionalInterface
public interface ContainerManagerAppender {
	void append();
}
