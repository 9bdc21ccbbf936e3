/*
 * Holds one public method, test, whose body is empty.
 */
package com.talreza.kronos.telegram;

public class TelegramUtil  {

	public void test() {
	}
}
