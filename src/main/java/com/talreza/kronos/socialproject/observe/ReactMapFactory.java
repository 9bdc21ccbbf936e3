/*
 * Builds ReactMap instances and supplies the default condition, which passes only on a real
 * change. Each create variant constructs the map, which runs its startup hook. It then installs a
 * fallback condition only if the default flag is still set. A demo main wires workers to key
 * groups and bulk-loads values.
 */
package com.talreza.kronos.socialproject.observe;

import com.talreza.kronos.multi.Shutdown;
import com.talreza.kronos.multi.Startup;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReactMapFactory {
	static Logger logger = LoggerFactory.getLogger(ReactMapFactory.class);
	public static ReactMap create(){
		// No-op startup and shutdown hooks.
		ReactMap map = new ReactMap((m)->{
		},(m)->{
		});
		// The startup hook receives the map and may clear this flag, which leaves no fallback
		// condition installed.
		if(map.isDefaultWorkCondition())
			map.setWorkerCondition(new ReactCondition());
		return map;
	}
	
	public static ReactMap create(Startup startup,Shutdown shutdown){
		ReactMap map = new ReactMap(startup,shutdown);
		if(map.isDefaultWorkCondition())
			map.setWorkerCondition(new ReactCondition());
		return map;
	}
	
	public static ReactMap create(Startup startup,Shutdown shutdown,WorkerCondition condition){
		ReactMap map = new ReactMap(startup,shutdown);
		// The caller's condition replaces ReactCondition, but only while the default flag stays
		// set.
		if(map.isDefaultWorkCondition())
			map.setWorkerCondition(condition);
		return map;
		
	}
	
	//works only for a non-empty value that differs from the previous one
	static class ReactCondition implements WorkerCondition{
		@Override
		public boolean haveToDo(String name,Object value,Object beforeObject) {
			// Trace: "111" after null passes, while "111" after "111", "  " and Integer 0 all
			// fail.
			if(value == null){
				return false;
			}
			
			if(value.equals(beforeObject))return false;
			
			if(value instanceof String && ((String)value).trim().length() == 0)return false;
			if(value instanceof Integer &&  ((Integer)value) == 0  )return false;
			
			return true;
		}
	}
	
	public static void main(String[] args) {
		try{
			
			ReactMap map = create();
			
			map.attach((m)->{logger.debug("B,A,D,C,E is completed ... "+m);return m;},new String[]{"B","A","D","C","E"})
			.attach((m)->{logger.debug("O is completed ... "+m);return m;},new String[]{"O"})
			.attach((m)->{logger.debug("B,A,F is completed ... "+m);return m;},new String[]{"B","A","F"})
			.attach((m)->{logger.debug("AAAAAAAAAAAAAAAAAAAA is completed ... "+m);return m;},new String[]{"0"});
			
			map.setAsyncMap(true);
			map.setRepeatWork(false); //when repeatWork is false, it just execute worker once, also the resultMap is kept with before result  
			
			// The repeated puts below overwrite, so map1 ends with seven keys, A to F and O, none
			// of them the digit 0 that the last worker watches.
			Map<String,Object> map1 = new HashMap<>();
			
			map1.put("A","111");
			map1.put("B","112");
			map1.put("E","115");
			map1.put("C","113");
			map1.put("D","114");
			map1.put("F","115");
			map1.put("O","115");
			map1.put("D","114");
			map1.put("O","115");
			map1.put("F","115");
			map1.put("O","115");
			
			map.putAll(map1);
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
