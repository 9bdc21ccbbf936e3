/*
 * Empty class with no fields and no methods of its own.
 */
package com.talreza.kronos.socialproject.observe.engine.entity.people;

public class Person {
	
}
