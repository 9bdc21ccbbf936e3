/*
 * Declares an empty class with no fields or methods.
 */
package com.talreza.kronos.business.impl;

public class FileCollectorImpl {
}
