/*
 * Declares an empty interface with no methods, so it carries only its type.
 */
package com.talreza.drule;

public interface Break {
}
