/*
 * Declares an interface with no methods, constants or supertypes.
 */
package com.talreza.kronos.nlp.context.type;

public interface Done {
}
