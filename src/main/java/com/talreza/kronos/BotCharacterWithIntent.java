package com.talreza.kronos;

/**
 * Adds a BotIntent accessor to the character fields of BotCharacter.
 */
public interface BotCharacterWithIntent extends BotCharacter {
	/**
	 * Intent에 정해진 분류하는 알고리즘을 구현한다. 
	 */
	BotIntent getBotIntent();
}
