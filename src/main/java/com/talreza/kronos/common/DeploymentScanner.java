/*
 * Holds a path and an interval in package-private fields, with no behavior.
 */
package com.talreza.kronos.common;

public class DeploymentScanner {
	String path;
	long interval;
}
