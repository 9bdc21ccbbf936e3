/*
 * Runs a worker only once every name that has a worker is present as a key in the map. put,
 * notifyWork and work are inherited from MapWorker; this class replaces only the workCondition
 * test and adds a factory that runs the startup hook before returning the map.
 */
package com.talreza.kronos.socialproject.observe;

import com.talreza.kronos.multi.Shutdown;
import com.talreza.kronos.multi.Startup;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 이 객체의 Work를 만족하기 위해서는 지정된 모든 워크의 키가 입력 되어야하며, 만족하는 순간 해당 워크가 발동됩니다. 
 *
 */
public class MapMasher extends MapWorker{
	private static final long serialVersionUID = 1L; 
	
	static MapMasher mapMasher =new MapMasher();

	static Logger logger = LoggerFactory.getLogger(MapMasher.class);
	
	
	/******
	 * 등록된 모든 워크의 키가 입력되었을 때만 워킹이 됩니다.
	 */
	public boolean workCondition(String name) {
		Set<String> keys = this.keySet();
		Set<?> maps = this.getWorkMap().keySet();
		//Map Put, Map WorkMap

		 if(keys.size() == 0 || maps.size() == 0) return false;
		 
		 // Keys with no worker don't matter here; any attached name still absent blocks every
		 // worker.
		 if(!keys.containsAll(maps)) return false;
		 
		
		return true;
	}

	
	
	public static MapMasher newMap(Startup s, Shutdown d) {
		MapMasher map = new MapMasher();
		map.setStartup(s);
		map.setShutdown(d);
		map.getStartup().start(map);
		return map;
	}
	
	public static void main(String[] args) {
		MapMasher map = newMap((m)->{
			
		}, (m)->{
			
		});
		
		
		map.attach("TEST", (m)->{System.out.println("TEST is executed......" + m.get("TEST")); return null;}).attach("HOME", (m)->{System.out.println("HOME is executed......" + m.get("HOME"));return null;})
					.attach("HOME1", (m)->{System.out.println("HOME1 is executed......" + m.get("HOME1"));return null;})
					.attach("HOME2", (m)->{System.out.println("HOME2 is executed......" + m.get("HOME2"));return null;})
					.attach("HOME3", (m)->{System.out.println("HOME3 is executed......" + m.get("HOME3"));return null;});
		// With this on, the HOME3 put completes the key set and runs all five workers, and the
		// second HOME3 put runs all five again, since notifyAllWork skips the repeat check.
		map.setNotifyAllwork(true);
		
		map.put("TEST", "KOTAEUNG");
		map.put("HOME", "HI");
		map.put("HOME1", "HI1");
		map.put("HOME2", "HI2");
		map.put("HOME3", "HI3");
		map.put("HOME3", "HI4");
		
		
	}
	
}
