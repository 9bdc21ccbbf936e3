/*
 * Adds to Output the PMCode of a project run and an int duration with its unit; Output has no
 * duration field.
 */
package com.talreza.kronos.socialproject;

public class ProjectOutput extends Output {

	String PMCode;
	int Duration;
	String Unit;
	
	public String getPMCode() {
		return PMCode;
	}
	public void setPMCode(String pMCode) {
		PMCode = pMCode;
	}
	public int getDuration() {
		return Duration;
	}
	public void setDuration(int duration) {
		Duration = duration;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	
	
}
