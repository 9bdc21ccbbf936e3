/*
 * Names three kinds of factor source: SQL, file or script.
 */
package com.talreza.kronos.realtime;

public enum FactorType {
	
	SQL,
	File,
	Script
	
}
