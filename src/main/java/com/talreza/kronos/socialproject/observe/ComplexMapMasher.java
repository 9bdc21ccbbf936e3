package com.talreza.kronos.socialproject.observe;

import com.talreza.kronos.multi.Shutdown;
import com.talreza.kronos.multi.Startup;
import com.talreza.kronos.multi.Worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 멀티클래스를 공략
 * 
 */
public class ComplexMapMasher extends MapMasher implements Cloneable {
	private static final long serialVersionUID = 1L; 
	
	static Logger logger = LoggerFactory.getLogger(ComplexMapMasher.class);
	
	/**
	 * Prototype copied by newMap. Each copy gets its own workers, key groups, results and
	 * executor (see clone).
	 */
	static ComplexMapMasher complexMapMasher = new ComplexMapMasher();

	Map<Integer,Worker> complexWorkerMap = new HashMap<>();

	List<Set<String>> complexKeyMap = new ArrayList<>();
	
	
	
	
	public  List<Set<String>> getComplexKeyMap() {
		return complexKeyMap;
	}

	public void setComplexKeyMap(List<Set<String>> complexKeyMap) {
		this.complexKeyMap = complexKeyMap;
	}

	public  Map<Integer, Worker> getComplexWorkerMap() {
		return complexWorkerMap;
	}

	public  void setComplexWorkerMap(Map<Integer, Worker> complexWorkerMap) {
		this.complexWorkerMap = complexWorkerMap;
	}

	/**
	 * All names are checked before anything is registered, so a clash throws and leaves the maps
	 * unchanged.
	 */
	public ComplexMapMasher attach (Worker worker, String ...name) throws Exception {
		for(String n :  name) {
			if(this.getWorkMap().containsKey(n))
				throw new Exception("Name already exist Exception : " + n);
		}
		// Key is the identity hash of this call's varargs array, not of the names, so two calls
		// with the same names get separate entries.
		int n = name.hashCode();
		getComplexWorkerMap().put(n, worker);
		this.getComplexKeyMap().add(new HashSet<>());
		for(String ns :  name) {
			// The worker is looked up by n when the name fires, so replacing that entry in
			// complexWorkerMap changes what runs.
			this.getWorkMap().put(ns, m-> getComplexWorkerMap().get(n).exe(m));
			this.getComplexKeyMap().get(this.getComplexKeyMap().size() -1).add(ns);
		}
		return this;
	}

	public static ComplexMapMasher newMap(Startup s, Shutdown d) {
		ComplexMapMasher map = complexMapMasher.clone(); 
		map.setStartup(s);
		map.setShutdown(d);
		map.getStartup().start(map);
		return map;
	}
	
	/******
	 * 등록된 키 묶음 중 하나라도 그 키가 모두 입력되었다면 워킹이 됩니다. 
	 */
	public boolean workCondition(String name) {
		Set<String> keys = this.keySet();
		Set<?> maps = this.getWorkMap().keySet();
		//Map Put, Map WorkMap

		 if(keys.size() == 0 || maps.size() == 0) return false;

		 if(!this.getWorkMap().containsKey(name)) return false;

		 // Only a complete group that holds this name enables it. With groups {B,A,D,C,E} and {O},
		 // putting O then A runs O's worker but not A's, as B, C, D and E are absent.
		 for(Set<String> cset : this.getComplexKeyMap()) {
			 if(cset.contains(name) && keys.containsAll(cset)) return true;
		 }
		 return false;
		
	}
	
	public ComplexMapMasher clone() {
		try {
			ComplexMapMasher map = (ComplexMapMasher) super.clone();
			// HashMap.clone copies the entries only; the workers of one map stay its own
			map.setWorkMap(new HashMap<>(getWorkMap()));
			map.setComplexWorkerMap(new HashMap<>(getComplexWorkerMap()));
			map.setComplexKeyMap(new ArrayList<>(getComplexKeyMap()));
			map.setResult(new HashMap<>());
			map.setFutureList(new ArrayList<>());
			map.executor = Executors.newFixedThreadPool(10);
			return map;
		}catch(Throwable e) {
			return null;
		}
	}

	public static void main(String[] args) {
		try {
			ComplexMapMasher map = ComplexMapMasher.newMap((m)->{System.out.println("Starting......");},
				(m)->{System.out.println("Ending......");}).attach((m)->{System.out.println("All is completed ... " + m);return m;}, "B","A","D","C","E")
			.attach((m)->{System.out.println("All2 is completed ... " + m);return m;}, "O");
						
					map.put("A", "111");
					map.put("B", "112");
					map.put("E", "115");
					map.put("C", "113");		
					map.put("D", "114");
					map.put("F", "115");
					map.put("O", "115");
					map.put("O", "115");
			
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
