package com.talreza.kronos;

import java.util.Map;

/**
 * Extends Kronos and Watchable like BotManager, and adds a container wait time held as a long.
 */
public interface ContainerManager extends Kronos, Watchable {
	
	/**
	 * 이벤트가 발생할때 처리하도도록 한다.
	 * @param event
	 * @throws Exception
	 */
	public void event(ContainerEvent event) throws Exception ;
	
	/**
	 * 관련된 자원을 정의한다.
	 * @return the path
	 */
	public String getPath();
	
	/**
	 * stop a container
	 * @param name
	 */
	public void shutdown(String name);
	
	/**
	 * start a container
	 * @param name
	 */
	public void startup(String name);
	
	/**
	 * container wait time
	 */
	public long getContainerWaitTime();

	/**
	 * container wait time
	 */
	public void setContainerWaitTime(long containerWaitTime);
	
	/**
	 * Looks up one container by key; getContainers returns the whole map.
	 */
	public Container getContainer(String key);

	public Map<String, Container> getContainers();
	
	public Map<String, ReferenceContainerGroup> getReferenceContainerGroups();
	
	/**
	 * 참조 컨테이너 그룹을 설정한다.
	 */
	public void setReferenceContainerGroups(Map<String, ReferenceContainerGroup> referenceContainerGroups);

	public void afterStartup();
}
