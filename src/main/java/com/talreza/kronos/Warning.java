/*
 * Single-method hook for reporting a warning message string.
 */
package com.talreza.kronos;

public interface Warning {
    void warning(String msg);
}
