/*
 * Visitor-pattern element: accept hands this object to a Visitor.
 */
package com.talreza.kronos;

public interface Visitable {
    void accept(Visitor vistor);
}
