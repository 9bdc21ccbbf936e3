/*
 * Functional interface with a single no-argument append action, usable as a lambda.
 */
package com.talreza.kronos;

@FunctionalInterface
public interface PluginAppender {
    void append();
}
