package com.talreza.kronos;

import com.talreza.kronos.service.impl.ContainerResult;

import java.rmi.registry.Registry;
import java.util.List;
import java.util.Map;

import javax.script.ScriptException;

/**
 * Container is Runnable as well as Kronos and Watchable. clone() is redeclared to return
 * Container, so an implementer must make it public. execute, doExecute and callContainer each have
 * a Map and an Object overload. A null argument resolves to the Map overload, because Map is more
 * specific than Object.
 */
public interface Container extends Runnable, Kronos, Watchable, Cloneable {
	/**
	 * States run from 1 to 6 and match Bot.STATUS by name, but the enum's ordinals count from 0:
	 * ACTIVE is 2 here and ordinal 1 in Bot.STATUS. status() returns Object, so an implementation
	 * may return either form.
	 */
	final int STARTING = 1;
	final int ACTIVE = 2;
	final int STOPPING = 3;
	final int UPDATE_STOPPING = 4;
	final int STOPPED = 5;
	final int STARTED = 6;
	
	/**
	 * 컨테이너 업무를 수행한다.
	 * @param parameters, required
	 */
	ContainerResult callContainer(ReferenceContainerGroup refrenceContainerGroup, Map<String, Object> parameters) throws Exception;
	
	/**
	 * 컨테이너 업무를 비동기로 수행한다.
	 */
	void asyncCallContainer(List<String> queque, ReferenceContainerGroup refrenceContainerGroup, Map<String, Object> parameters) throws Exception;

	/**
	 * 컨테이너 업무를 수행한다.
	 */
	Object callContainer(ReferenceContainerGroup refrenceContainerGroup, Object input) throws Exception;
	
	/**
	 * 컨테이너 업무를 비동기로 수행한다.
	 */
	void asyncCallContainer(ReferenceContainerGroup refrenceContainerGroup, Object input) throws Exception;

	/**
	 * 컨테이너를 복제한다.
	 */
	Container clone();

	/**
	 * 컨테이너 업무를 수행한다.
	 * @param parameters, required
	 */
	public Map<String, Object> doExecute(Map<String, Object> parameters) throws Exception;

	/**
	 * 컨테이너 업무를 수행한다.
	 * @param parameter, required
	 */
	public Object doExecute(Object parameter) throws Exception;

	/**
	 * 컨테이너 업무를 수행한다.
	 */
	public Map<String, Object> execute(Map<String, Object> parameters) throws Exception;
	
	/**
	 * 컨테이너 업무를 수행한다.
	 * @param parameter, required
	 */
	public Object execute(Object parameter) throws Exception;
	
	/**
	 * default collect interface and basic implementation.
	 * @return
	 */
	public Collector getCollector();
	      
	/**
	 * 이름으로 ReferenceContainerGroup을 반환한다.
	 * @return
	 */
	public ReferenceContainerGroup getContainerGroup(String groupName);
	
	/** 해당 컨테이너에 대한 컨테이너 매니져를 반환한다. */
	ContainerManager getContainerManager();
	
	/** 해당 컨테이너의 이름을 반환한다. */
	String getContainerName();

	/** 해당 컨테이너의 리스너를 반환한다. */
	ContainerListener getListener();

	/**
	 * 해당 컨테이너의 Plugin을 반환한다.
	 * @return
	 */
	List<Plugin> getPlugin();
	
	/** porcess 마다 다른 port로 싱크를 체크한다. */
	int getPort();
	
	/** 대기해야 할 포트의 수를 반환한다. */
	int getPortCount();
	
	/** process의 시작된 port번호를 시작점으로 portOffset만큼의 포트를 클라이언트가 사용할수 있도록 한다. */
	int getPortOffset();

	/** 컨테이너 매니저에 등록된 프로퍼티를 반환한다.*/
	Map<String, Object> getProperties();

	/**
	 * property같은 것들 넘겨주는 값들 관리
	 * @param key
	 * @return
	 */
	Object getProperty(String key);
	
	/**
	 * 참조 컨테이너 그룹을 반환한다.
	 * @return
	 */
	public Map<String, ReferenceContainerGroup> getReferenceContainers();
	
	/**
	 * 컨테이너가 RMI로 호출된 경우 stub을 생성하기 위해 사용된다.
	 * @return
	 */
	public Registry getRegistry() ;
	
	/**
	 * port를 아끼기 위해 포트 범위에 대한 생성과 커넥션 획득을 관장한다.
	 * @return
	 */
	int getStartPort();
	
	/**
	 * 이 컨테이너를 초기화한다.
	 * @throws Exception
	 */
	void initialize() throws Exception;

	/**
	 * @return the autoFlow
	 */
	boolean isAutoFlow();

	/**
	 * @return the rmiDisabled
	 */
	boolean isRmiDisabled();

	// 컨테이너 내부의 operation
	void next(Map<String, Object> parameter) throws Exception;
	
	/**
	 * @param autoFlow the autoFlow to set
	 */
	void setAutoFlow(boolean autoFlow);

	/**
	 * @param col the collector to set
	 */
	void setCollector(Collector col);
	
	/**
	 * 해당 컨테이너의 컨테이너 매니져를 설정한다.
	 */
	public void setContainerManager(ContainerManager containerManager);
	
	/** 해당 컨테이너의 이름을 설정한다. */
	void setContainerName(String containerName);

	/**
	 * 해당 컨테이너의  ContainerListener를 설정한다.
	 */
	public void setListener(ContainerListener listener);
	
	/**
	 * 컨테이너는 플러그인을 포함한다.
	 * @param plugin the plugin to set
	 */
	void setPlugin(List<Plugin> plugin);

	/**
	 * 실제 대기중인 포트를 설정한다.
	 */
	void setPort(int port);

	/**
	 * 컨테이너가 점유할 포트 수를 조정한다.
	 */
	void setPortCount(int portCount);
	
	/**
	 * 컨테이너가 점유할 포트의 오프셋을 조정한다.
	 */
	void setPortOffset(int portOffset);
	
	/**
	 * property같은 것들
	 * @param property
	 */
	void setProperties(Map<String, Object> property);

	/**
	 * 컨테이너에 컨테이너를 따로 연결을 하면 스태틱 컨테이너를 사용할 수 있다.
	 */
	void setReferenceContainers(Map<String, ReferenceContainerGroup> referenceContainers);

	/**
	 * RMI등록 시점
	 * @param registry
	 */
	public void setRegistry(Registry registry);
	
	/**
	 * RMI 사용 여부를 설정한다.
	 * @param isRmi
	 */
	void setRmiDisabled(boolean isRmi);

	/**
	 * 포트를 아끼기 위해 포트 범위에 대한 생성과 커넥션 획득을 관장한다.
	 */
	void setStartPort(int startPort);
	
	/**
	 * 이 컨테이너를 시작시킨다.
	 */
	void start();
	
	/**
	 * 현재 상태를 반환한다.
	 * @return status
	 */
	Object status();
	
	/**
	 * 이 컨테이너를 종료시킨다.
	 */
	void stop();

	/**
	 * 지정한 이벤트가 발생할 때가지 대기한다.<br>
	 * 이 스레드는 반드시 컨테이너의 취소 메소드를 실행한 스레드와 다른 스레드여야 한다.<br>
	 * 이 메소드는 이벤트가 발생하면 대기를 해제하고 이벤트를 반환한다.
	 * @return ContainerEvent
	 * @throws Exception
	 */
	ContainerEvent waitForStop() throws Exception;
	
	/**
	 * 설정된 parameter대로 plugin 한다.
	 */
	void plugin(Map<String, Object> parameters);
	
	/**
	 * 설정된 parameter대로 plugout 한다.
	 */
	void plugout(Map<String, Object> parameters);
	
	/**
	 * 생성된 컨테이너에 추가 정보를 붙인다.
	 */
	void load();
	
	/**
	 * 생성된 컨테이너의 STEP 메시지를 반환한다.
	 */
	String getContainerStepMessage();
	
	/**
	 * 생성된 컨테이너가 현재의 STEP을 반환한다.
	 */
	int getContainerStep();
	
	/**
	 * 생성된 컨테이너의 현재 STEP을 설정한다.
	 */
	void setContainerStep(int containerStep);

	/**
	 * A bot map held per container, keyed by String like BotManager's.
	 */
	Map<String, Bot> getBotMap();
	void setBotMap(Map<String, Bot> botMap);

	/**
	 * Returns a boolean and declares javax.script.ScriptException, so script errors reach the
	 * caller.
	 */
	boolean fire(String script, Map<String, Object> parameters) throws ScriptException;
	

	/**
	 * Bot 또는 Container가 누구한테 요청을 보내야 가장 유리한지 체크하는  후보군을 결정한다.
	 * @return
	 */
	String getContainerGroupName();


	/**
	 * Bot 또는 Container가 누구한테 요청을 보내야 가장 유리한지 체크하는  후보군을 결정한다.
	 */
	void setContainerGroupName(String serviceName);

	/**
	 * Ask and answer queue names are exposed only as getters; no setters are declared here.
	 */
	String getAskQueueName();
	String getAnswerQueueName();
}
