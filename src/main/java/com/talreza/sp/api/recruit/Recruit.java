/*
 * Holds one posting as plain text fields filled by setters and turns it into reply text with
 * toMessage. Only company name, title, location, job type, experience level, education and salary
 * reach that text. url is read separately through getUrl, and the other fields have setters only.
 */
package com.talreza.sp.api.recruit;

/**
 * One job posting as Parser reads it from the job-search response; every field is text ("null"
 * when the response lacks it).
 */
public class Recruit {

	String id;
	String url;
	String active;
	String postTimeStamp;
	String modifyTimeStamp;
	String opemTimeStamp;
	String expireTimeStamp;
	String companyName;
	String title;
	String location;
	String industry;
	String jobType;
	String jobCategory;
	String experienceLevel;
	String requireEducation;
	String keyword;
	/**
	 * The only field that toMessage checks before using it.
	 */
	String salary;

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public void setPostTimeStamp(String postTimeStamp) {
		this.postTimeStamp = postTimeStamp;
	}

	public void setModifyTimeStamp(String modifyTimeStamp) {
		this.modifyTimeStamp = modifyTimeStamp;
	}

	public void setOpemTimeStamp(String opemTimeStamp) {
		this.opemTimeStamp = opemTimeStamp;
	}

	public void setExpireTimeStamp(String expireTimeStamp) {
		this.expireTimeStamp = expireTimeStamp;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public void setJobCategory(String jobCategory) {
		this.jobCategory = jobCategory;
	}

	public String getExperienceLevel() {
		return experienceLevel;
	}

	public void setExperienceLevel(String experienceLevel) {
		this.experienceLevel = experienceLevel;
	}

	public String getRequireEducation() {
		return requireEducation;
	}

	public void setRequireEducation(String requireEducation) {
		this.requireEducation = requireEducation;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	/**
	 * The reply text of RandomRecruitSelector; the posting's address goes on its "Link" button.
	 * Salary is left out when the posting has none.
	 */
	public String toMessage() {
		StringBuilder sb = new StringBuilder();
		// StringBuilder.append writes a null value as the text null, so a missing company or title
		// still yields a line such as "[null] title".
		sb.append("[").append(getCompanyName()).append("] ").append(getTitle()).append("\n");
		// The four fields are joined with " / " without any checks, so a missing one shows as null
		// on the second line, e.g. "L / null / E / R".
		sb.append(getLocation()).append(" / ").append(getJobType()).append(" / ").append(getExperienceLevel())
				.append(" / ").append(getRequireEducation());
		// Tests both a real null and the text null, so either kind of missing salary leaves the
		// message at two lines.
		if (getSalary() != null && !"null".equals(getSalary())) {
			sb.append("\n").append(getSalary());
		}
		return sb.toString();
	}
}
