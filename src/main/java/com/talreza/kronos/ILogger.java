/*
 * Minimal logging hook: one method taking a java.util.logging Level and a message.
 */
package com.talreza.kronos;

import java.util.logging.Level;

public interface ILogger {
    void log(Level level, String string);
}
