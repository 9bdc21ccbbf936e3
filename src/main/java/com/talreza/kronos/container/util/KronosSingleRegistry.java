/*
 * Caches RMI stubs by lookup URL in the static repository map and creates one RMI registry per
 * port in regStore. getInstance must run before getObject, refresh or remove, because it creates
 * the maps they lock on; the public single field skips that step. getObject fills the cache
 * lazily, and refresh or remove drop entries so the next call looks up again.
 */
package com.talreza.kronos.container.util;

import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//
//--------------------------------------------------------
//  KronosSingleRegistry - Singleton Pattern
//--------------------------------------------------------
//

@SuppressWarnings({ "unused", "rawtypes" })
public class KronosSingleRegistry {

	static final Logger logger = LoggerFactory.getLogger(KronosSingleRegistry.class);

	// Maps a port number, as a decimal string, to the registry created for it.
	private static HashMap<String,Registry> regStore;		
	public static KronosSingleRegistry single = new KronosSingleRegistry();
	// Maps a lookup URL to the stub found for it; guarded by its own lock.
	public static HashMap<String,Object> repository;

	public static KronosSingleRegistry getInstance(){
		if(regStore==null){
			regStore = new HashMap<String,Registry>();
		}
		if(repository==null){
			repository = new HashMap<String,Object>();
		}
		return single;
	}



	private  KronosSingleRegistry(){ }



	public Object getObject(String url)   throws RemoteException,Exception{
		Object obj;
		synchronized(repository){ obj = repository.get(url); }
		// On a miss, a failed first lookup is followed by up to five more, each failure followed
		// by a two-second sleep. An unreachable URL therefore costs six lookups and about ten
		// seconds, and returns null without caching anything.
		if(obj==null){
			try{
				obj = Naming.lookup(url);
				synchronized(repository){ repository.put(url, obj); }
			}catch(Exception e){
				int tryCount = 0;
				while(tryCount<5){
					try{
						tryCount ++;
						obj = Naming.lookup(url);
						synchronized(repository){ repository.put(url, obj); }
						logger.debug("[RETRY SUCCESS] Target Server is Available : ["+url+"]\n");
						break;
					}catch(Exception ee){	
						ee.printStackTrace();
						logger.debug("[ERROR RETRY ("+tryCount+")] Waiting..... Target Server is not Available : ["+url+"]\n");
						Thread.sleep(2000);
					}
				}
			}
		}
		return obj;			
	}

	public void refresh(){
		synchronized(repository){
			repository.clear();
		}
	}
	public void remove(String url){
		synchronized(repository){
			repository.remove(url);
		}
	}	
	synchronized public Registry getRegistry(int port) throws java.rmi.RemoteException{
		Registry registry = regStore.get(port+"");	        
		if(registry==null){
			// createRegistry starts a new registry in this JVM. The port is remembered, so a later
			// call for it returns the same registry instead of creating another.
			registry = LocateRegistry.createRegistry(port);
			regStore.put(port+"", registry);
		}
		return registry;
	}






}
