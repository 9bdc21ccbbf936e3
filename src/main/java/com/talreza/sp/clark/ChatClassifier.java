/*
 * Sorts chat rooms and conversation types and keeps per-chat records. It holds the Invite, One2One
 * and One2Group room handlers. By chat ID it checks or creates chat entries with a group flag,
 * stores phone numbers and coordinates, tracks words through get, use, check, init and first-word
 * checks, and inserts messages by user.
 */
package com.talreza.sp.clark;

import java.util.HashMap;

public interface ChatClassifier {
	
	public Invite getInvite() ;

	public void setInvite(Invite invite);
	
	public One2One getOne2One();

	public void setOne2One(One2One one2one);

	public One2Group getOne2Group();

	public void setOne2Group(One2Group one2group);
	
	/**
	 * 채팅방이나 대화형식을 구분한다.
	 */
	public HashMap<String, Object> classify (boolean isGroup, String chatID, String userName, String message, String type);
	public boolean checkExistChatId(boolean isGroup, String chatId) ;
	
	public boolean checkGroupChatId(String chatId) ;
	
	public boolean updatePhoneNumber(String chatId, String phoneNumber) ;
	
	/**
	 * Latitude and longitude are passed as strings, not numbers.
	 */
	public boolean updateLocation(String chatId, String latitude, String longitude);
	
	public HashMap<String, Object> getMessage();
	
	public void setMessage(HashMap<String, Object> message);
	
	public void createChatId(boolean isGroup, String chatId);
	
	public String getWord(String chatId, String word) ;
	
	public void useWord(String chatId, String word) ;
	
	public boolean checkWord(String chatId, String word);
	
	public void initWord(String chatId) ;
	
	public String checkFirstWord(String chatId, String word);
	
	public void insertMessage(String chatId, String userId, String message);
	
}
