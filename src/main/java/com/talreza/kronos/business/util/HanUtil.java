/*
 * Picks a suffix for Korean text by whether its last Hangul syllable ends in a final consonant.
 */
package com.talreza.kronos.business.util;

public class HanUtil {
		
	public static int getLastChar(String src){
		char lastName = src.charAt(src.length()-1);
		return (lastName - 0xAC00) % 28;
	}
	
	public static final String getComleteWordByJongsung(String name, String firstValue, String secondValue){
		
		char lastName = name.charAt(name.length()-1);
				
		if(lastName < 0xAC00 || lastName > 0xD7A3) return name;
		
		// (c - 0xAC00) % 28 is the final-consonant index in the Unicode syllable block; nonzero
		// selects firstValue.
		String seletedValue = (lastName - 0xAC00) % 28 > 0 ? firstValue : secondValue;
				
		return name+seletedValue;
	}
	
	public static void main(String args[]) {}
}
