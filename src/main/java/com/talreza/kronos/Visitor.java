/*
 * Visitor with a home directory that visits Visitable objects and keeps received values keyed by
 * string.
 */
package com.talreza.kronos;

import java.io.File;

public interface Visitor {
    File getHome();
    void setHome(File file);
    void visit(Visitable visitable);
    Object getReceivedInfo(String key);
    void receiveInfo(String key, Object value);
}
