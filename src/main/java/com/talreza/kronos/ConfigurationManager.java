package com.talreza.kronos;

import java.io.File;
import java.util.Properties;

/**
 * getLibraryPath returns a String, while the command, home and lock directories come back as File
 * objects.
 */
public interface ConfigurationManager extends Kronos {
	/** Command 디렉토리를 반환한다. */	
	 File getCommandDir();
	 
	 /**
	  * 컨테이너가 준비되었는지 여부를 체크 하는 간격주기
	  * @return
	  */
	 long getContainerManagerSleepTime();

	 /**
	  * 쓰레드로서의 컨테이너의 기본 간격주기
	  * @return
	  */
	 long getContainerSleepTime();
	 
	 /** Home 디렉토리를 반환한다.*/
	 File getHome();
	 
	 /** 외부 Lib 디렉토리를 반환한다.*/
	 String getLibraryPath();

	 // KronosProperty
	 String getKronosIP();
	 /**
	  * The IP is a String and the port an int, exposed separately.
	  */
	 int getKronosPort();
	 
	 /** 락 옵션을 체크한다.
     * 분산 환경에서 서버 구동시 동시기동을 방지하도록 락을 설치한다.
     */	
	 boolean isLockEnable();
	 
	 /** 분산 환경에서 서버 구동시 락 대기 시간을 반환한다. */
	 long getLockDelay();
	 
	 /** Lock 디렉토리를 반환한다. */	
	 File getLockDir();
	 
	 /**
	  * 정의된 custom properties를 반환한다.
	  */
	 Properties getProperties();
	 
	 /**
	  * 기본 설정을 로딩 한다.
	  */
	 void load();
}
