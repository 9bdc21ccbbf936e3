package com.talreza.kronos.profile;

import com.talreza.kronos.profile.type.Date;
import com.talreza.kronos.profile.type.GeneralDegree;
import com.talreza.kronos.profile.type.Hour;

/**
 * Capability Profile 디비이스 정보
 */
public abstract class Device {
	/**
	 * Date here is com.talreza.kronos.profile.type.Date, not java.util.Date.
	 */
	String id; 							// 디비이스 아이디
	String ip; 							// 아이피 
	Date recentAccessDate; 				// 최근 접속 일시
	Date recentInstallDate; 			// 최근 앱 설치 일시
	/**
	 * Degree of installing apps, kept as a GeneralDegree level rather than a number.
	 */
	GeneralDegree installAppScore;	    // 앱설치 성향 수치 설치 하는 성향
	String recentOtherApp;  			// 최근 실행 했던 다른 앱 
	Date recentAccessOtherAppDate; 		// 최근 다른 앱을 접속 했던 일시
	/**
	 * Despite its name this holds an Hour, not a Date.
	 */
	Hour recentUseOtherAppDate; 		// 최근 다른 앱을 사용 했던 시간
	String recentInstallOtherApp; 		// 최근 설치 했던 다른 앱
	String recentLocation;	 		 	// 최근 위치
	String oftenLocation; 				// 자주 사용하는 위치
	
	/**
	 * Averages are stored as strings, with no unit or format fixed here; callers must agree on
	 * both.
	 */
	String avgWifiUseTime; 				// 평균 wifi 사용 시간
	String avgLteUseTime; 				// 평균 lte 사용 시간
	
	
	enum type { IPHONE, GALAXYS6 };
	enum os {IOS, ANDROID};
	enum recentInstallPath { STORE, EMAIL, ETC };


	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Getters and setters store and return values as given, with no validation; any field may be
	 * null.
	 */
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public Date getRecentAccessDate() {
		return recentAccessDate;
	}
	public void setRecentAccessDate(Date recentAccessDate) {
		this.recentAccessDate = recentAccessDate;
	}
	public Date getRecentInstallDate() {
		return recentInstallDate;
	}
	public void setRecentInstallDate(Date recentInstallDate) {
		this.recentInstallDate = recentInstallDate;
	}
	public String getRecentOtherApp() {
		return recentOtherApp;
	}
	public void setRecentOtherApp(String recentOtherApp) {
		this.recentOtherApp = recentOtherApp;
	}
	public Date getRecentAccessOtherAppDate() {
		return recentAccessOtherAppDate;
	}
	public void setRecentAccessOtherAppDate(Date recentAccessOtherAppDate) {
		this.recentAccessOtherAppDate = recentAccessOtherAppDate;
	}
	public String getRecentInstallOtherApp() {
		return recentInstallOtherApp;
	}
	public void setRecentInstallOtherApp(String recentInstallOtherApp) {
		this.recentInstallOtherApp = recentInstallOtherApp;
	}
	public String getRecentLocation() {
		return recentLocation;
	}
	public void setRecentLocation(String recentLocation) {
		this.recentLocation = recentLocation;
	}
	public String getOftenLocation() {
		return oftenLocation;
	}
	public void setOftenLocation(String oftenLocation) {
		this.oftenLocation = oftenLocation;
	}
	public String getAvgWifiUseTime() {
		return avgWifiUseTime;
	}
	public void setAvgWifiUseTime(String avgWifiUseTime) {
		this.avgWifiUseTime = avgWifiUseTime;
	}
	public String getAvgLteUseTime() {
		return avgLteUseTime;
	}
	public void setAvgLteUseTime(String avgLteUseTime) {
		this.avgLteUseTime = avgLteUseTime;
	}
	public GeneralDegree getInstallAppScore() {
		return installAppScore;
	}
	public void setInstallAppScore(GeneralDegree installAppScore) {
		this.installAppScore = installAppScore;
	}
	public Hour getRecentUseOtherAppDate() {
		return recentUseOtherAppDate;
	}
	public void setRecentUseOtherAppDate(Hour recentUseOtherAppDate) {
		this.recentUseOtherAppDate = recentUseOtherAppDate;
	}

}
