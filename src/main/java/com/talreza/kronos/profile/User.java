/*
 * Keeps a user's profile as coarse categories: each attribute is one of the profile.type enums, so
 * values such as age, counts and elapsed times are stored as buckets rather than exact numbers.
 * The class is abstract, so only subclasses are created, and it holds one field with a getter and
 * setter pair per attribute. Accessors neither validate nor default anything, so any attribute
 * never set reads as null. The fields are package-private, so code in this package can also read
 * and write them directly without the accessors.
 */
package com.talreza.kronos.profile;

import com.talreza.kronos.profile.type.Age;
import com.talreza.kronos.profile.type.Count;
import com.talreza.kronos.profile.type.Date;
import com.talreza.kronos.profile.type.Gender;
import com.talreza.kronos.profile.type.GeneralDegree;
import com.talreza.kronos.profile.type.Level;
import com.talreza.kronos.profile.type.PerfectDegree;
import com.talreza.kronos.profile.type.Phase;
import com.talreza.kronos.profile.type.PosNegaStatus;
import com.talreza.kronos.profile.type.Progress;
import com.talreza.kronos.profile.type.Time;
import com.talreza.kronos.profile.type.UX;

public abstract class User {

	/**
	 * Three hand values, visible only inside this package since the enum has no access modifier.
	 */
	enum rightOrLeftHand{RIGHT,LEFT,DUAL};

	/**
	 * Free-form strings; no format or uniqueness check is made here.
	 */
	String id;
	String email;

	/**
	 * Date is the profile.type enum of elapsed-time buckets, not a calendar date, so a stored
	 * value such as BEFORE_2_DAY does not change by itself as time passes.
	 */
	Date enterDate;

	Gender gender;	
	Age age;

	// ---------- below , UX -----------
	Date recentUseDate;	
	/**
	 * Three separate slots from the same UX enum; nothing here keeps them consistent with each
	 * other or with recentUseDate.
	 */
	UX oftenUseUx;		
	UX lastUseUx;
	UX longUseUx;

	String attention;
	// ---------- below , user's tendency , interaction-------------
	Count recentBackButtonCount;

	// ---------- below , user's preference -----------
	Date recentUseServiceDate;		
	Time recentUseServiceTime;	

	/**
	 * A Count bucket, so 25 projects would be held as LESS_30.
	 */
	Count projectTotalCount;		

	/**
	 * Phase values fall into three groups: INIT and START, then LEAD, ADVICE and NOHELP, then
	 * RECOGNIZE through FEEDBACK.
	 */
	Phase recentProjectPhase;		
	GeneralDegree recentProjectRoyaltyDegree; 

	/**
	 * Completion is a PerfectDegree stage while recentProjectProgress below is a Progress step;
	 * the two are set separately and never checked against each other.
	 */
	PerfectDegree recentProjectCompleteDegree;
	/**
	 * PosNegaStatus holds only Y or N.
	 */
	PosNegaStatus teamPosNegaStatus; 

	Progress recentProjectProgress;
	PosNegaStatus recentProjectFeedBackStatus; 

	/**
	 * Both thinking levels share the three-step Level scale Low, Middle, High.
	 */
	Level logicalThinkLevel;				 

	Level creativeThinkLevel;				



	/**
	 * Every getter returns the stored reference and every setter overwrites it, with null
	 * accepted.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Date getEnterDate() {
		return enterDate;
	}

	public void setEnterDate(Date enterDate) {
		this.enterDate = enterDate;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public Age getAge() {
		return age;
	}

	public void setAge(Age age) {
		this.age = age;
	}

	public Date getRecentUseDate() {
		return recentUseDate;
	}

	public void setRecentUseDate(Date recentUseDate) {
		this.recentUseDate = recentUseDate;
	}

	public UX getOftenUseUx() {
		return oftenUseUx;
	}

	public void setOftenUseUx(UX oftenUseUx) {
		this.oftenUseUx = oftenUseUx;
	}

	public UX getLastUseUx() {
		return lastUseUx;
	}

	public void setLastUseUx(UX lastUseUx) {
		this.lastUseUx = lastUseUx;
	}

	public UX getLongUseUx() {
		return longUseUx;
	}

	public void setLongUseUx(UX longUseUx) {
		this.longUseUx = longUseUx;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public Count getRecentBackButtonCount() {
		return recentBackButtonCount;
	}

	public void setRecentBackButtonCount(Count recentBackButtonCount) {
		this.recentBackButtonCount = recentBackButtonCount;
	}

	public Date getRecentUseServiceDate() {
		return recentUseServiceDate;
	}

	public void setRecentUseServiceDate(Date recentUseServiceDate) {
		this.recentUseServiceDate = recentUseServiceDate;
	}

	public Time getRecentUseServiceTime() {
		return recentUseServiceTime;
	}

	public void setRecentUseServiceTime(Time recentUseServiceTime) {
		this.recentUseServiceTime = recentUseServiceTime;
	}

	public Count getProjectTotalCount() {
		return projectTotalCount;
	}

	public void setProjectTotalCount(Count projectTotalCount) {
		this.projectTotalCount = projectTotalCount;
	}

	public Phase getRecentProjectPhase() {
		return recentProjectPhase;
	}

	public void setRecentProjectPhase(Phase recentProjectPhase) {
		this.recentProjectPhase = recentProjectPhase;
	}

	public GeneralDegree getRecentProjectRoyaltyDegree() {
		return recentProjectRoyaltyDegree;
	}

	public void setRecentProjectRoyaltyDegree(GeneralDegree recentProjectRoyaltyDegree) {
		this.recentProjectRoyaltyDegree = recentProjectRoyaltyDegree;
	}

	public PerfectDegree getRecentProjectCompleteDegree() {
		return recentProjectCompleteDegree;
	}

	public void setRecentProjectCompleteDegree(PerfectDegree recentProjectCompleteDegree) {
		this.recentProjectCompleteDegree = recentProjectCompleteDegree;
	}

	public PosNegaStatus getTeamPosNegaStatus() {
		return teamPosNegaStatus;
	}

	public void setTeamPosNegaStatus(PosNegaStatus teamPosNegaStatus) {
		this.teamPosNegaStatus = teamPosNegaStatus;
	}

	public Progress getRecentProjectProgress() {
		return recentProjectProgress;
	}

	public void setRecentProjectProgress(Progress recentProjectProgress) {
		this.recentProjectProgress = recentProjectProgress;
	}

	public PosNegaStatus getRecentProjectFeedBackStatus() {
		return recentProjectFeedBackStatus;
	}

	public void setRecentProjectFeedBackStatus(PosNegaStatus recentProjectFeedBackStatus) {
		this.recentProjectFeedBackStatus = recentProjectFeedBackStatus;
	}

	public Level getLogicalThinkLevel() {
		return logicalThinkLevel;
	}

	public void setLogicalThinkLevel(Level logicalThinkLevel) {
		this.logicalThinkLevel = logicalThinkLevel;
	}

	public Level getCreativeThinkLevel() {
		return creativeThinkLevel;
	}

	public void setCreativeThinkLevel(Level creativeThinkLevel) {
		this.creativeThinkLevel = creativeThinkLevel;
	}
}
