/*
 * Subclass of MQL that adds only an empty main method.
 */
package com.talreza.kronos.socialproject.query;

public class OQL extends MQL {

	public static void main(String[] args) {

	}

}
