/*
 * Empty class, used only as the type of a Meeting field.
 */
package com.talreza.kronos.socialproject.observe.engine.entity;

public class People {

}
