/*
 * A HashMap whose puts trigger registered callbacks. Each put stores the value, then uses the
 * executor to hand it to every callback that waits on that key and has not started. Callbacks
 * write results back with notifyWithPut, which can trigger further callbacks, so one put can drive
 * a chain. The callback map is guarded by lock, while get and notifyWithPut lock on the map
 * itself. The run ends with dispatch, which acts once, shuts the executor down and calls success
 * if setOK was called, else fail.
 */
package com.talreza.kronos.multi;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MultiHashMap extends HashMap<String, Object> implements Notifiable {

	private static final long serialVersionUID = 1L;	
	final static Logger logger  = LoggerFactory.getLogger(MultiHashMap.class);
	private Object lock;
	/**
	 * Holds the outcome under the OK key: OK after setOK, ERROR after setERR, and absent
	 * otherwise.
	 */
	HashMap<String, String> resultMap;
	HashMap<String, IOCallBack> callBackMap;
	ExecutorService executor = null;
	
	public static String ERROR = "ERROR";
	public static String OK = "OK";
	
	private long startTime = 0;
	private long endTime = 0;
	
	private boolean isDispatched = false;

	public MultiHashMap(){
		// A fixed pool of 10 threads runs the notify calls; callbacks then start their own threads
		// for execute.
		executor = Executors.newFixedThreadPool(10);
		
		if ( lock == null ){
			lock = new Object();
		}

		if ( callBackMap == null ){
			callBackMap = new HashMap<String, IOCallBack>();
		}

		if ( resultMap == null ){
			resultMap = new HashMap<String, String>();
		}	
	}
	
	public abstract void success();
	public abstract void fail();
	
	public ExecutorService getExecutor() {
		return executor;
	}

	public void setExecutor(ExecutorService executor) {
		this.executor = executor;
	}
	
	public HashMap<String, IOCallBack> getCallBackMap() {
		return callBackMap;
	}

	public void setCallBackMap(HashMap<String,IOCallBack> callBackMap) {
		this.callBackMap = callBackMap;
	}	

	public void setCallBack( String name,  IOCallBack ioCallBack ){				
		callBackMap.put( name,  ioCallBack);
	}
	
	/**
	 * Registers the callback under its own name, replacing any callback with the same name, and
	 * links it back to this map. The two-argument setCallBack and setLastCallBack do not set the
	 * Notifiable.
	 */
	public void setCallBack(IOCallBack ioCallBack ){	
		ioCallBack.setNotifiable(this);
		callBackMap.put( ioCallBack.getName(),  ioCallBack);
	}
	
	public void setLastCallBack(IOCallBack ioCallBack ){
		callBackMap.put( ioCallBack.getName(),  ioCallBack);
		ioCallBack.setLast(true);
	}
	
	public IOCallBack getCallBack(String name){
		synchronized (lock) {
			return callBackMap.get(name);
		}
	}
	
	public IOCallBack getCallBackAndRemove(String name){
		synchronized (lock) {
			IOCallBack callBack = callBackMap.get(name);
			callBackMap.remove(name);
			return callBack;
		}
	}
	
	public void removeCallBack(String name){
		synchronized (lock) {
			callBackMap.remove(name);
		}
	}

	/**
	 * Reading a key also removes it, so a second get of the same key returns null.
	 */
	public Object get( String name ){
		Object object;
		synchronized (this) {
			object = super.get(name);
			this.remove(name);
		}
		return object;			
	}
	
	/**
	 * Reports that no callbacks are left, not whether the map holds values.
	 */
	public boolean isEmpty(){
		return this.getCallBackMap().isEmpty();		
	}

	public String put(final String name, final Object object) {
		
		// startTime is taken at the first put and used by getGapTime.
		if( this.startTime == 0 ){
			this.startTime = System.currentTimeMillis();
		}
		
		super.put(name, object);

		try {
			// With no callbacks registered, the value is stored and nothing else happens.
			if (this.isEmpty()) {
				return name;
			}
					
			HashMap<String, Object> clone;
			synchronized (lock) {
				// Iterates a copy because callbacks may unregister themselves from other threads
				// during the loop. Each key is looked up again in case its callback has already
				// been removed.
				clone = (HashMap<String, Object>)this.getCallBackMap().clone();
			}
			
			Iterator<String> it = clone.keySet().iterator();

			while (it.hasNext()) {
				final String key = it.next();
				final IOCallBack callBack = getCallBack(key);
				
				if (callBack != null && callBack.contains(name)) {
					// A callback that has already started is skipped, so a key that arrives later
					// cannot run it twice.
					if(callBack.isDone()){
						continue;
					}
					
					logger.debug("" + new Date() + " [INFO] [MultiHashMap-Execute Thread] - " + name);
					
					executor.execute(new Runnable() {
						@Override
						public void run() {
							try {
								if(callBack != null){
									callBack.notify(name, object);
								}									
							} catch (Exception e) {		
								logger.error(e.toString(), e);
								// An exception inside notify ends the run through dispatch, which
								// calls fail unless setOK was already called.
								if( !isDispatched ){
									dispatch();
								}
							}
						}
					});
				}
			}
		} catch (Exception e) {					
			e.printStackTrace();
			
			if( !isDispatched ){
				dispatch();
			}
		}

		return name;
	}
	
	@Override
	public void notifyWithPut(String name, Object object) {
		synchronized (this){	
			// Only the first value for a key is kept; a later result under an existing key is
			// dropped and triggers nothing. Because get removes keys, a key that has been read can
			// be put again.
			if( !containsKey(name)){
				this.put(name, object);
			}
		}
	}

	@Override
	public Object notifyWithGet(String name) {
		return this.get(name);
	}
	
	@Override
	public void setOK() {
		resultMap.put(MultiHashMap.OK, MultiHashMap.OK);			
	}

	@Override
	public void setERR() {
		resultMap.put(MultiHashMap.OK, MultiHashMap.ERROR);
	}

	@Override
	public void dispatch() {
		
		// Only the first call ends the run; later ones, e.g. from a second callback that finds
		// none left, return at once.
		synchronized (lock) {
			if (isDispatched) return;
			isDispatched = true;
		}
		
		/* EXCUTOR */
		this.getExecutor().shutdown();
		
		if( resultMap.get(MultiHashMap.OK) != null && MultiHashMap.OK.equals(resultMap.get(MultiHashMap.OK).toString())){
			success();
		}else{
			fail();
		}
		
		endTime = System.currentTimeMillis();
		logger.debug("" + new Date() + " [INFO] [Elapsed Time] = " + getGapTime());
	}
	
	public String getGapTime(){
		// Start 1000 ms and end 3456 ms give a gap of 2456, shown as [2.456 sec]; the rounding
		// keeps three decimals.
		long gap = this.endTime - this.startTime;
		double dGap = gap / 1000.0;
		double rGap = Math.round(dGap*1000)/1000.0;
		return "[" + rGap + " sec]";
	}
}
