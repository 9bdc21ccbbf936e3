package com.talreza.duna.watch;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PathWatcher 역할을 한다.
 */
public class FilePathWatcher {

	static Logger logger = LoggerFactory.getLogger(FilePathWatcher.class);
	
	/*
	 * 이미 watch하고 있는 디렉토리나 파일에 대한 Set을 사용한다.
	 * 이미 존재하는 경우는 watch 하지 않는다.
	 */
	private Set<String> watchTargetSet;
	/**
	 * Not used by the watch threads: each keeps the key it took in its own local variable.
	 */
	private WatchKey watchKey;
	/*
	 * watch 쓰레드의 루프를 계속할지 여부
	 */
	private volatile boolean watch = true;
	
	/**
	 * Starts empty, so the first watch of any path goes ahead.
	 */
	public FilePathWatcher() {
		watchTargetSet = new HashSet<>();
	}
	
	public Set<String> getWatchTargetSet() {
		return watchTargetSet;
	}
	public void setWatchTargetSet(Set<String> watchTargetSet) {
		this.watchTargetSet = watchTargetSet;
	}

	/**
	 * @return the watchKey
	 */
	public WatchKey getWatchKey() {
		return watchKey;
	}

	/**
	 * @param watchKey the watchKey to set
	 */
	public void setWatchKey(WatchKey watchKey) {
		this.watchKey = watchKey;
	}
	
	/**
	 * @return the watch
	 */
	public boolean isWatch() {
		return watch;
	}

	/**
	 * @param watch the watch to set
	 */
	public void setWatch(boolean watch) {
		this.watch = watch;
	}
	
	/**
	 * 디렉토리나 파일을 와치한다.
	 * @param strPath 디렉토리or파일
	 * @throws Exception
	 */
	public void watch(String strPath, PathWatchEventListener listener) throws Exception {
		logger.debug("####### watch [" + strPath + "] ########");
		// An exact string match returns before any WatchService or thread is created.
		if(watchTargetSet.contains(strPath)) {
			logger.debug("[FilePathWatcher] Already Watching....");
			return;
		}
		watchFileOrDir(false, strPath, listener);
	}
	
	/**
	 * 디렉토리나 파일을 와치한다.
	 * @param strPath 디렉토리or파일
	 * @throws Exception
	 */
	public void watchDirectory(String strPath, PathWatchEventListener listener) throws Exception {
		if(watchTargetSet.contains(strPath)) {
			logger.debug("[FilePathWatcher] Already Watching....");
			return;
		}
		watchFileOrDir(true, strPath, listener);
	}

	/**
	 * 디렉토리나 파일을 와치한다.
	 * @param dirSkip 디렉토리인 경우 Sub디렉토리를 와치할지 여부
	 * @param strPath 디렉토리or파일
	 * @throws IOException 
	 */
	private void watchFileOrDir(boolean dirSkip, String strPath, PathWatchEventListener listener) throws IOException {
		logger.debug("####### watchFileOrDir [" + strPath + "] ########");
		/*
		 * 이벤트 동작을 위해
		 * – OS로부터 신고된 파일시스템 이벤트를 Java NIO 엔진에 전달되도록 해줘야 한다.   
		 */
		WatchService watchService = FileSystems.getDefault().newWatchService();
		/*
		 * 파일을 와치 등록한다.
		 * 호출마다 별도의 watchservice를 생성하여 사용한다.  
		 */
		logger.debug("### Watching Path is "+strPath);
		// Path.register accepts only directories; a regular file path makes it throw
		// NotDirectoryException.
		Path path = Paths.get(strPath);
		/*
		 * 감시되는 디렉토리에서 발생하는 이벤트를 처리하기 위해 WatchService를 등록한다.   
		 */
		try {
			path.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.OVERFLOW);
		} catch (IOException | RuntimeException e) {
			watchService.close();
			throw e;
		}
		watchTargetSet.add(strPath);

		// Watch Service는 모니터링 동작을 위해 스레드를 신규로 생성한다.
		logger.debug("####### Before start Thread [" + strPath + "] ########");
		// Each call gets its own thread and WatchService. All of them share the watch flag, so
		// setWatch(false) ends every loop after its current take() returns.
		Thread WatchThread = new Thread(() -> {
			while(watch) {
				WatchKey watchKey; // this thread's own key, so threads do not poll or reset each other's
				// 인터럽트되면 다시 루프를 돈다.
				try{
					logger.info("I'm watching......");
					// take() blocks until a key is signalled. An interrupt skips back to the flag
					// check.
					watchKey = watchService.take(); 
				} catch (InterruptedException ie) {
					ie.printStackTrace();
					continue;
				}
				
				logger.info("watch and poll events !!!!");
				// 해당 이벤트의 contents(Context=실제바뀌는 data, 실제 파일명)를 가져옴
                List<WatchEvent<?>> events = watchKey.pollEvents();
                // An empty batch still goes to raiseEvent, which then loops zero times.
                if(events != null && events.size() > 0) {
                    logger.info("event size = " + events.size());
                }else {
                    logger.info("no event !!!!");
                }
				// 후속 처리
				raiseEvent(listener, events);

                /*
                 * key와 파일시스템과 연결 유지한다.(접근 불가능한 키에 도달하면 close한다)
                 */                                                                                                                        
                boolean valid = watchKey.reset();                                                                                                    
                // reset() must follow each batch, or the key receives no further events. A false
                // result means the directory can no longer be watched. The service is then closed,
                // so the next take() throws ClosedWatchServiceException and the thread ends.
                if(!valid){
                    watchTargetSet.remove(strPath);
                    try {
                        watchService.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }                                                                                             
                
            } // end watchThread loop
			 // Runs once watch is false and closes the service this thread created.
			 try {
                 if(watchService != null) {
                    watchService.close();
                }
             } catch ( IOException e ) {
                 e.printStackTrace();
             }
		});
		WatchThread.start();
	}

    // 이벤트 발생시 할 후속 작업을 여기서 한다.
    public void raiseEvent(PathWatchEventListener listener, List<WatchEvent<?>> events) {
    	for(WatchEvent<?> event : events) {
    		//modify, delete, create
    		WatchEvent.Kind<?> kind = event.kind();
    		if(kind == StandardWatchEventKinds.OVERFLOW) continue;
    		//실제로 변경된 디렉토리 또는 파일
    		Path paths = (Path)event.context();                                                                                 
    		// The context is relative to the watched directory, so for dir/a.jar this logs a.jar.
    		logger.info("### Changed Path is "+paths.getFileName().toString());                                                                                                
    		logger.info("### This Path will be monitoring... : "+paths.getFileName().toString());                                                                                                
    		//create 이벤트만 listener에 전달한다.
    		if(kind.equals(StandardWatchEventKinds.ENTRY_CREATE)) {
    			logger.info("event type is create mode");
    			// Only ENTRY_CREATE reaches the listener; modify and delete events are only
    			// logged. A null listener is skipped.
    			if(listener!=null) listener.listen(paths, kind);                                                                                                   
    		}else {
    			logger.info("event type is not related to listener");
    		}
    	}
    }
}
