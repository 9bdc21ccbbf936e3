package com.talreza.kronos.profile;

import com.talreza.kronos.profile.type.Field;

/**
 * Capability Profile 소셜 네트워크 정보
 */
public abstract class SocialNetwork {
	/**
	 * Each usage level is a Field from profile.type; all stay null until set.
	 */
	Field facebook;	 			//  페이스북 사용 정도
	Field instagram; 			//  인스타 사용 정도 
	Field youtube; 				//  유튜브 사용 정도 
	/**
	 * First-generation friends' usage is kept per network, apart from the user's own usage above.
	 */
	Field firstFriendFaceBook; 	//  나의 1세대 친구 페이스북 
	Field firstFriendInstagram; //  나의 1세대 친구 인스타 
	Field firstFriendYoutube; 	//  나의 1세대 친구 유튜브
	
	
	
	/**
	 * @return the facebook
	 */
	public Field getFacebook() {
		// Accessors store and return values as given, with no checks; the class is abstract, so
		// only subclasses create it.
		return facebook;
	}
	/**
	 * @param facebook the facebook to set
	 */
	public void setFacebook(Field facebook) {
		this.facebook = facebook;
	}
	/**
	 * @return the instagram
	 */
	public Field getInstagram() {
		return instagram;
	}
	/**
	 * @param instagram the instagram to set
	 */
	public void setInstagram(Field instagram) {
		this.instagram = instagram;
	}
	/**
	 * @return the youtube
	 */
	public Field getYoutube() {
		return youtube;
	}
	/**
	 * @param youtube the youtube to set
	 */
	public void setYoutube(Field youtube) {
		this.youtube = youtube;
	}
	/**
	 * @return the firstFriendFaceBook
	 */
	public Field getFirstFriendFaceBook() {
		return firstFriendFaceBook;
	}
	/**
	 * @param firstFriendFaceBook the firstFriendFaceBook to set
	 */
	public void setFirstFriendFaceBook(Field firstFriendFaceBook) {
		this.firstFriendFaceBook = firstFriendFaceBook;
	}
	/**
	 * @return the firstFriendInstagram
	 */
	public Field getFirstFriendInstagram() {
		return firstFriendInstagram;
	}
	/**
	 * @param firstFriendInstagram the firstFriendInstagram to set
	 */
	public void setFirstFriendInstagram(Field firstFriendInstagram) {
		this.firstFriendInstagram = firstFriendInstagram;
	}
	/**
	 * @return the firstFriendYoutube
	 */
	public Field getFirstFriendYoutube() {
		return firstFriendYoutube;
	}
	/**
	 * @param firstFriendYoutube the firstFriendYoutube to set
	 */
	public void setFirstFriendYoutube(Field firstFriendYoutube) {
		this.firstFriendYoutube = firstFriendYoutube;
	}
	
}
