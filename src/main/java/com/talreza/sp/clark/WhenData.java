/*
 * Maps names to Formular objects; When and Then each hold one.
 */
package com.talreza.sp.clark;

import java.util.HashMap;

public interface WhenData {
	
	public HashMap<String, Formular> getFormular() ;

	public void setFormular(HashMap<String, Formular> formular);
}
