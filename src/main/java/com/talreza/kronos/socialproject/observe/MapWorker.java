/*
 * Keeps named workers beside a HashMap of values and runs them as values are put. put stores the
 * entry, then notifyWork runs the worker for that name or, with notifyAllwork set, every worker;
 * work checks workCondition before calling a worker and stores its return in result under the
 * name. In async mode work submits each run to the pool and keeps its Future, and merge later
 * waits on them and shuts the pool down, so merge belongs after the last put. Subclasses change
 * when workers fire by overriding workCondition and workOtherCondition.
 */
package com.talreza.kronos.socialproject.observe;

import com.talreza.kronos.multi.Shutdown;
import com.talreza.kronos.multi.Startup;
import com.talreza.kronos.multi.Worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 해당 워크가 정의 되었다면, 키값이 들어왔다면 해당 Task는 무조건 모든 워크를 실행한다.
 * 해당 Map의 키가 들어온다면 해당 Map 객체의 값이 있을 경우에만 Work를 실행시킨다. 
 *
 */


public class MapWorker extends HashMap<String,Object>{
	private static final long serialVersionUID = 1L; 
	
	/**
	 * Used only when isAsyncMap is set; after merge shuts it down, further async submits throw and
	 * are logged by work.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(10);

	static Logger logger = LoggerFactory.getLogger(MapWorker.class);
	
	long startTime;
	long endTime;
	
	Map<String,Worker> workMap = new HashMap<>();
	Startup startup;
	Shutdown shutdown;
	boolean isAsyncMap = false;
	
	List<Future<Boolean>> futureList = new ArrayList<Future<Boolean>>();
	/**
	 * Last value returned by each worker, keyed by the name it ran for; notifyWork reads it to
	 * tell a first run from a repeat.
	 */
	Map<String,Object> result = new HashMap<>();
	
	boolean isRepeatWork = true; 
	boolean isNotifyAllwork = false;

	boolean isNotifyNullWork = false;
	
	
	public boolean isNotifyNullWork() {
		return isNotifyNullWork;
	}

	public void setNotifyNullWork(boolean isNotifyNullWork) {
		this.isNotifyNullWork = isNotifyNullWork;
	}

	public boolean isNotifyAllwork() {
		return isNotifyAllwork;
	}

	public void setNotifyAllwork(boolean isNotifyAllwork) {
		this.isNotifyAllwork = isNotifyAllwork;
	}

	public boolean isRepeatWork() {
		return isRepeatWork;
	}

	public void setRepeatWork(boolean isRepeatWork) {
		this.isRepeatWork = isRepeatWork;
	}

	public Map<String, Object> getResult() {
		return result;
	}

	public void setResult(Map<String, Object> result) {
		this.result = result;
	}

	public List<Future<Boolean>> getFutureList() {
		return futureList;
	}

	public void setFutureList(List<Future<Boolean>> futureList) {
		this.futureList = futureList;
	}

	public boolean isAsyncMap() {
		return isAsyncMap;
	}

	public void setAsyncMap(boolean isAsyncMap) {
		this.isAsyncMap = isAsyncMap;
	}

	public Startup getStartup() {
		return startup;
	}

	public void setStartup(Startup startup) {
		this.startup = startup;
	}

	public Shutdown getShutdown() {
		return shutdown;
	}

	public void setShutdown(Shutdown shutdown) {
		this.shutdown = shutdown;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public Map<String, Worker> getWorkMap() {
		return workMap;
	}

	public void setWorkMap(Map<String, Worker> workMap) {
		this.workMap = workMap;
	}

	public MapWorker attach(String name, Worker worker) {
		this.getWorkMap().put(name, worker);
		return this;
	}
	
	@Override
	public synchronized Object put(String name, Object object) {
		// Set once, on the first put, because startTime stays zero until then.
		if(startTime == 0)
			startTime = System.currentTimeMillis();
		Object beforeObject = super.put(name, object);
		// A null value fires nothing unless notifyNullWork is on; the replaced value is handed to
		// workOtherCondition.
		if((isNotifyNullWork() || (!isNotifyNullWork() && object != null)) && workOtherCondition(name, beforeObject))
			notifyWork(name);
		return beforeObject;
	}
	
	/******
	 * Condition on the change: beforeObject is the value this put replaced. True here; a subclass
	 * (ReactMap) fires only when the change meets its conditions.
	 */
	public boolean workOtherCondition(String name, Object beforeObject) {
		return true;
	}
	
	public List<Boolean> merge() {
		List<Boolean> resultMapList = new ArrayList<Boolean>();
		if(isAsyncMap()) {
			// Futures are read in submit order; a run that threw is logged and adds no entry, so
			// the list can be shorter than the number of runs.
			if(getFutureList() !=null && getFutureList().size() > 0)
				for(Future<Boolean> f : getFutureList()) {
					try {
						Boolean result = f.get();
						resultMapList.add(result);
					}catch(Exception e) {
						logger.error(e.toString(), e);
					}
				}
			executor.shutdown();
		}
		return resultMapList;
	}
	
	public void notifyWork(String name) {
		if(isNotifyAllwork()) {
			notifyAllWork(name);
		}else {
			// With repeat off a name runs only while its result is null, so a worker that returns
			// null runs again on the next put of its name.
			if(this.getResult().get(name) == null) work(name);
			else if(isRepeatWork()) work(name);
		}
	}
	
	public void notifyAllWork(String name) {
		 if(workCondition(name)) {
			 work();
		 }
	}

	public void work() {
		// Each name goes through work(name), so its own workCondition is checked again and a
		// failing worker does not stop the rest.
		getWorkMap().forEach((k,w)->{
			try {
				work(k);
			}catch(Exception e) {
				logger.error(e.toString(), e);
			}
		});
	}

	public void work(String name) {
		try {
			if(isAsyncMap()) {
				MapWorker This = this;
				Future<Boolean> future = executor.submit(new Callable<Boolean>() {
					@Override
					public Boolean call() throws Exception {
						// The run takes the same lock as put, so a worker never runs while a put
						// is in progress and a put waits for a running worker.
						synchronized(This) {
							if(This.workCondition(name)) {
								This.getResult().put(name, This.getWorkMap().get(name).exe(This));
							}
						}
						return true;
					}
				});
				getFutureList().add(future);
			}else {
				if(workCondition(name))
					this.getResult().put(name, this.getWorkMap().get(name).exe(this));
			}
		}catch(Exception e) {
			logger.error(e.toString(), e);
		}
	}

	/******
	 * 워킹이 되기 위한 조건에 대한 정의가 필요한 경우. 
	 */
	public boolean workCondition(String name) {
		return this.getWorkMap().get(name) != null;
	}

	public static MapWorker newMap(Startup s, Shutdown d) {
		MapWorker mapWorker = new MapWorker();
		mapWorker.setStartup(s);
		mapWorker.setShutdown(d);
		mapWorker.getStartup().start(mapWorker);
		return mapWorker;
	}
	/**
	 * Runs the shutdown hook first, then drops all workers and entries; result, startTime and the
	 * pool are left as they are.
	 */
	public void clean() {
		getShutdown().stop(this);
		this.setWorkMap(new HashMap<>());
		this.clear();
	}
	public static void main(String[] args) {
		MapWorker map = new MapWorker();
		map.attach("TEST", (m)->{System.out.println("TEST is executed......" + m.get("TEST")); map.put("HOME","KOREA");return null;})
										.attach("HOME", (m)->{System.out.println("HOME is executed......" + m.get("HOME"));return null;});
				
				
		// notifyNullWork is off, so this null put stores TEST but runs no worker.
		map.put("TEST", null);
	}
	
}
