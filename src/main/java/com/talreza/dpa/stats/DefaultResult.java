/*
 * Empty result type with no fields or methods.
 */
package com.talreza.dpa.stats;

public class DefaultResult {
}
