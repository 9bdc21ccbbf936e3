package com.talreza.kronos.socialproject;

import java.util.Set;

public class ProjectActivity extends Activity {
	
	String PMCode;
	/**
	 * Duration and Unit hide Activity's fields of the same name. The overriding accessors use
	 * these fields, so Activity's copies stay unset through them.
	 */
	long Duration;
	String Unit;
	
	Set<Output> ProjectOutputs;
	
	public Set<Output> getProjectOutputs() {
		return ProjectOutputs;
	}
	public void setProjectOutputs(Set<Output> projectOutputs) {
		ProjectOutputs = projectOutputs;
	}
	public String getPMCode() {
		return PMCode;
	}
	public void setPMCode(String pMCode) {
		PMCode = pMCode;
	}
	public long getDuration() {
		return Duration;
	}
	public void setDuration(long duration) {
		Duration = duration;
	}
	public String getUnit() {
		return Unit;
	}
	public void setUnit(String unit) {
		Unit = unit;
	}
	
	
}
