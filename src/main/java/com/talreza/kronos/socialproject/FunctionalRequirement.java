package com.talreza.kronos.socialproject;

/**
 * A functional requirement; activities marked per-requirement are scheduled once for each.
 */
public class FunctionalRequirement extends BaseRequirement {
}
