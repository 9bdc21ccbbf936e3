package com.talreza.kronos.profile;

import com.talreza.kronos.profile.type.Level;
import com.talreza.kronos.profile.type.PosNegaStatus;
import com.talreza.kronos.profile.type.Season;
import com.talreza.kronos.profile.type.Time;
import com.talreza.kronos.profile.type.UX;

/**
 * Capability Profile 상황 정보
 * - 날씨
 * - 날짜 
 */
public abstract class Context {
	
	/**
	 * Fields are package-private with no defaults; each stays null until set, and setters store
	 * values unchecked.
	 */
	String id; 							// 사용자 아이디
	String email;					   	// 사용자가 사용 하는 이메일 정보
	/**
	 * Service used just before this one; beforeBeforeUx holds the one before that.
	 */
	UX beforeUx;   						// 사용 하고 온 직전의 다른 서비스
	UX beforeBeforeUx; 					// 사용 하고 온 직전전의 다른 서비스  
	Season season; 						// 계절
	Level temperature;  				// 온도
	Time timeArea;	 			 		// 시간
	/**
	 * PosNegaStatus values, not booleans, so a third unset state of null is also possible.
	 */
	PosNegaStatus rain;	  		 		// 비왔는가
	PosNegaStatus cloud;  				// 구름
	/**
	 * Free text; no location format is fixed here.
	 */
	String location; 					// 위치
	
	
	
	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return the beforeUx
	 */
	public UX getBeforeUx() {
		return beforeUx;
	}
	/**
	 * @param beforeUx the beforeUx to set
	 */
	public void setBeforeUx(UX beforeUx) {
		this.beforeUx = beforeUx;
	}
	/**
	 * @return the beforeBeforeUx
	 */
	public UX getBeforeBeforeUx() {
		return beforeBeforeUx;
	}
	/**
	 * @param beforeBeforeUx the beforeBeforeUx to set
	 */
	public void setBeforeBeforeUx(UX beforeBeforeUx) {
		this.beforeBeforeUx = beforeBeforeUx;
	}
	/**
	 * @return the season
	 */
	public Season getSeason() {
		return season;
	}
	/**
	 * @param season the season to set
	 */
	public void setSeason(Season season) {
		this.season = season;
	}
	/**
	 * @return the temperature
	 */
	public Level getTemperature() {
		return temperature;
	}
	/**
	 * @param temperature the temperature to set
	 */
	public void setTemperature(Level temperature) {
		this.temperature = temperature;
	}
	/**
	 * @return the timeArea
	 */
	public Time getTimeArea() {
		return timeArea;
	}
	/**
	 * @param timeArea the timeArea to set
	 */
	public void setTimeArea(Time timeArea) {
		this.timeArea = timeArea;
	}
	/**
	 * @return the rain
	 */
	public PosNegaStatus getRain() {
		return rain;
	}
	/**
	 * @param rain the rain to set
	 */
	public void setRain(PosNegaStatus rain) {
		this.rain = rain;
	}
	/**
	 * @return the cloud
	 */
	public PosNegaStatus getCloud() {
		return cloud;
	}
	/**
	 * @param cloud the cloud to set
	 */
	public void setCloud(PosNegaStatus cloud) {
		this.cloud = cloud;
	}
	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}
	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	
	
}
