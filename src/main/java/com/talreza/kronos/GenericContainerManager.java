/*
 * Extends ContainerManager with one operation that takes an object of any type and may throw.
 */
package com.talreza.kronos;

public interface GenericContainerManager extends ContainerManager {
    void transformContainer(Object anyType) throws Exception;
}
