package com.talreza.kronos.profile;

import com.talreza.kronos.Profile;
import com.talreza.kronos.ProfileType;

import java.util.Map;

/**
 * Does not override equals or hashCode, so sets in ProfileContextImpl treat two instances with
 * equal fields as different profiles.
 */
public class ProfileImpl implements Profile {

	Long baseTime;
	String name;
	long profileInterval;
	ProfileType profileType;

	/**
	 * The map passed to setResult is stored as given.
	 */
	Map<String, Object> result;
	String profileContents;

	/**
	 * @return the baseTime
	 */
	@Override
	public Long  getBaseTime() {
		return baseTime;
	}

	/**
	 * @param time the baseTime to set
	 */
	@Override
	public void setBaseTime(Long  time) {
		this.baseTime = time;
	}

	/**
	 * @return the name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the profileInterval
	 */
	@Override
	public long getProfileInterval() {
		return profileInterval;
	}

	/**
	 * @param milisec the profileInterval to set
	 */
	@Override
	public void setProfileInterval(long milisec) {
		this.profileInterval = milisec;
	}

	/**
	 * @return the profileType
	 */
	@Override
	public ProfileType getProfileType() {
		return profileType;
	}

	/**
	 * @param pft the profileType to set
	 */
	@Override
	public void setProfileType(ProfileType pft) {
		this.profileType = pft; 
	}

	@Override
	public void profiling() {
		if (getProfileType() == ProfileType.SQL) {
			// SQL 타입은 아직 처리하지 않는다.
		}
	}

	@Override
	public Map<String, Object> getResult() {
		return result;
	}

	/**
	 * Not part of the Profile interface; only code holding a ProfileImpl can set the result.
	 */
	public void setResult(Map<String, Object> r) {
		result = r;
	}

	/**
	 * @return the profileContents
	 */
	@Override
	public String getProfileContents() {
		return profileContents;
	}

	/**
	 * @param profileContents the profileContents to set
	 */
	@Override
	public void setProfileContents(String profileContents) {
		this.profileContents = profileContents;
	}

}
