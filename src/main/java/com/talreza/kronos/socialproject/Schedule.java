package com.talreza.kronos.socialproject;

import com.talreza.sp.clark.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One line of a project's schedule (WBS): an activity with its start, end and duration in days.
 * Built from an Activity by the schedule generator, or filled from a schedule row by the loader.
 * MQL reads it through its public getters; StartDate and EndDate are the dates as yyyyMMdd text.
 */
public class Schedule {

	String PMCode;
	String ScheduleCode;
	String ProjectActivityCode;
	String ProjectActivityName;
	String Status;
	double Progress;
	Date StartDateTime;
	Date EndDateTime;
	int ActivityDuration;
	int Day;
	Activity activity;

	public Schedule() {
	}

	/**
	 * Copies the activity's current start and duration, so later changes to the activity (the
	 * generator reuses it for each functional requirement) leave this schedule as it was.
	 */
	public Schedule(Activity activity) {
		this.activity = activity;
		this.ProjectActivityCode = activity.getActivityCode();
		this.ProjectActivityName = activity.getActivityName();
		this.StartDateTime = activity.getStartDate();
		this.ActivityDuration = (int) activity.getDuration();
		if (this.StartDateTime != null)
			this.EndDateTime = DateUtil.addDay(this.StartDateTime, this.ActivityDuration);
	}

	public String getStartDate() {
		return StartDateTime == null ? null : new SimpleDateFormat("yyyyMMdd").format(StartDateTime);
	}
	public String getEndDate() {
		return EndDateTime == null ? null : new SimpleDateFormat("yyyyMMdd").format(EndDateTime);
	}
	public String getPMCode() {
		return PMCode;
	}
	public void setPMCode(String pMCode) {
		PMCode = pMCode;
	}
	public String getScheduleCode() {
		return ScheduleCode;
	}
	public void setScheduleCode(String scheduleCode) {
		ScheduleCode = scheduleCode;
	}
	public String getProjectActivityCode() {
		return ProjectActivityCode;
	}
	public void setProjectActivityCode(String projectActivityCode) {
		ProjectActivityCode = projectActivityCode;
	}
	public String getProjectActivityName() {
		return ProjectActivityName;
	}
	public void setProjectActivityName(String projectActivityName) {
		ProjectActivityName = projectActivityName;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public double getProgress() {
		return Progress;
	}
	public void setProgress(double progress) {
		Progress = progress;
	}
	public Date getStartDateTime() {
		return StartDateTime;
	}
	public void setStartDateTime(Date startDateTime) {
		StartDateTime = startDateTime;
	}
	public Date getEndDateTime() {
		return EndDateTime;
	}
	public void setEndDateTime(Date endDateTime) {
		EndDateTime = endDateTime;
	}
	public int getActivityDuration() {
		return ActivityDuration;
	}
	public void setActivityDuration(int activityDuration) {
		ActivityDuration = activityDuration;
	}
	public int getDay() {
		return Day;
	}
	public void setDay(int day) {
		Day = day;
	}
	public Activity getActivity() {
		return activity;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
