/*
 * Holds no state or behaviour; declares only a public no-argument constructor.
 */
package com.talreza.kronos.by.impl;

public class BySearchImpl {

	public BySearchImpl() {
	}

}
