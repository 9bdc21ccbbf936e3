/*
 * Extends the grouped-key map so one name may belong to several groups. When attach meets a name
 * that already has a worker, it replaces that worker with one that runs every worker bound to the
 * name in turn and merges their returned maps. A name fires when any group holding it is complete,
 * through the inherited workCondition. newMap builds each map as a clone of a static empty
 * instance and runs the startup hook.
 */
package com.talreza.kronos.socialproject.observe;

import com.talreza.kronos.multi.Shutdown;
import com.talreza.kronos.multi.Startup;
import com.talreza.kronos.multi.Worker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/********
 * 
 * key 1, key 2 를 동시에 만족을
 *
 */
public class MultiComplexMapMasher extends ComplexMapMasher implements Cloneable {
	private static final long serialVersionUID = 1L; 

	static Logger logger = LoggerFactory.getLogger(MultiComplexMapMasher.class);
	
	/**
	 * Prototype for newMap. Each copy gets its own complexWorkerList (see clone).
	 */
	static MultiComplexMapMasher multiComplexMapMasher = new MultiComplexMapMasher();
	
	/**
	 * For a name bound by more than one attach, the complexWorkerMap keys of its workers, in the
	 * order they run.
	 */
	Map<String,List<Integer>> complexWorkerList = new HashMap<>();

	
	public Map<String, List<Integer>> getComplexWorkerList() {
		return complexWorkerList;
	}

	public void setComplexWorkerList(Map<String, List<Integer>> complexWorkerList) {
		this.complexWorkerList = complexWorkerList;
	}

	public MultiComplexMapMasher clone() {
		try {
			MultiComplexMapMasher map = (MultiComplexMapMasher) super.clone();
			map.setComplexWorkerList(new HashMap<>(getComplexWorkerList()));
			return map;
		}catch(Throwable e) {
			logger.error(e.toString(), e);
			return null;
		}
	}

	public static MultiComplexMapMasher newMap(Startup s, Shutdown d) {
		MultiComplexMapMasher map = multiComplexMapMasher.clone(); 
		map.setStartup(s);
		map.setShutdown(d);
		map.getStartup().start(map);
		return map;
	}
	public MultiComplexMapMasher attach (Worker worker, String ...name) throws Exception {
		
		// Keys this worker by the identity of the name array, not its contents, so two attaches
		// with the same names get separate entries.
		int n = name.hashCode();
		getComplexWorkerMap().put(n, worker);
		this.getComplexKeyMap().add(new HashSet<>());
		for(String ns :  name) {
			// In main the third attach sends B, A and D here, so the later put of D runs both the
			// first group's worker and the new one.
			if(this.getWorkMap().containsKey(ns))  {
				if(!getComplexWorkerList().containsKey(ns)) {
					getComplexWorkerList().put(ns, new ArrayList<>());
					// the worker bound to the name first stays in the list, ahead of the later ones
					Worker first = this.getWorkMap().get(ns);
					getComplexWorkerMap().put(first.hashCode(), first);
					getComplexWorkerList().get(ns).add(first.hashCode());
				}
				getComplexWorkerList().get(ns).add(n);
				// 이미 등록된 키는 묶여 있는 워커들을 모두 실행해 결과를 합친다
				this.getWorkMap().put(ns, m->{
					Map<String,Object> map = new HashMap<>();
					getComplexWorkerList().get(ns).forEach(h ->{
						try {
							// A later worker overwrites keys set by an earlier one; a worker that
							// throws is logged and adds nothing.
							map.putAll(getComplexWorkerMap().get(h).exe(m));
						}catch(Exception e) {
							logger.error(e.toString(), e);
						}
					});
					return map;
				});
			}else {
				// Drops any worker list left over, for instance after clean emptied workMap, so
				// the name goes back to a single worker.
				getComplexWorkerList().remove(ns);
				this.getWorkMap().put(ns, m-> getComplexWorkerMap().get(n).exe(m));
			}
			this.getComplexKeyMap().get(this.getComplexKeyMap().size() -1).add(ns);
		}
		return this;
	}

	public static void main(String[] args) {
			try {
				MultiComplexMapMasher map = MultiComplexMapMasher.newMap((m)->{System.out.println("Starting......");},
					(m)->{System.out.println("Ending......");}).attach((m)->{System.out.println("All is completed ... " + m);return m;}, "B","A","D","C","E")
				.attach((m)->{System.out.println("All2 is completed ... " + m);return m;}, "O")
				.attach((m)->{System.out.println("Special is completed ... " + m);return m;}, "B","A","D");
							
								map.put("A", "111");
								map.put("B", "112");
								map.put("E", "115");
								map.put("C", "113");		
								map.put("D", "114");
								map.put("F", "115");
								map.put("O", "115");
								map.put("D", "114");
								map.put("O", "115");
								
								
								// clean empties workMap, so the next put of O runs nothing; the
								// attach after it binds O afresh and the last put runs only the
								// new worker.
								map.clean();
								
								map.put("O", "115");
								
								map.attach((m)-> { System.out.println("new  is completed ... " + m); return m;}, "O");
								
								map.put("O", "115");
				
			}catch(Exception e) {
				e.printStackTrace();
			}
			
	}
	
}
