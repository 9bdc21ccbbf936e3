package com.talreza.kronos;

import java.util.List;

/**
 * 로봇이 가질수 있는 캐릭터에 대한 정보를 선언한다.
 */
public interface BotCharacter {

	/**
	 * @return Returns the birth.
	 */
	String getBirth();

	/**
	 * @param birth The birth to set.
	 */
	void setBirth(String birth);

	/**
	 * @return Returns the hobby.
	 */
	String getHobby();

	/**
	 * @param hobby The hobby to set.
	 */
	void setHobby(String hobby);

	/**
	 * @return Returns the house.
	 */
	String getHouse();

	/**
	 * @param house The house to set.
	 */
	void setHouse(String house);

	/**
	 * @return Returns the location.
	 */
	String getLocation();

	/**
	 * @param location The location to set.
	 */
	void setLocation(String location);

	/**
	 * @return Returns the name.
	 */
	String getName();

	/**
	 * @param name The name to set.
	 */
	void setName(String name);

	/**
	 * @return Returns the job.
	 */
	String getJob();

	/**
	 * @param job The job to set.
	 */
	void setJob(String job);

	/**
	 * @return Returns the jobStartDate.
	 */
	String getJobStartDate();

	/**
	 * @param jobStartDate The jobStartDate to set.
	 */
	void setJobStartDate(String jobStartDate);
	
	/**
	 * @return Returns the normalTimeTable.
	 */
	List<BotTimeTable> getNormalTimeTable();
	
	/**
	 * @param normalTimeTable The normalTimeTable to set.
	 */
	void setNormalTimeTable(List<BotTimeTable> normalTimeTable);

}
