/*
 * Named group of container names, settable either as a list or as one string, with a reference
 * count and an init step. toString is redeclared here.
 */
package com.talreza.kronos;

import java.util.ArrayList;

public interface ReferenceContainerGroup {
    ArrayList<String> getContainers();
    String getContainerString();
    String getName();
    int getRefCount();
    void init();
    void setContainers(ArrayList<String> containers);
    void setContainerString(String containers);
    void setName(String name);
    void setRefCount(int refCount);
    String toString();
}
