package com.talreza.sp.api;

import java.util.HashMap;

/**
 * Application level 공통 메모리 영역
 */
public class APICache {
	/**
	 * Created eagerly. getInstance only builds a new one if this public field has been set to
	 * null.
	 */
	public static APICache cache = new APICache();
	/**
	 * HashMap accepts null keys and values, so a null from get does not prove absence. Use check
	 * for that.
	 */
	private HashMap<String, Object> repo;
	private APICache() {
		if(repo==null) {
			repo = new HashMap<String,Object>();
		}
	}
	
	public static APICache getInstance() {
		if(cache==null) {
			cache = new APICache();
		}
		return cache;
	}
	
	/**
	 * @param key
	 * @return stored object or null
	 */
	public Object get(String key) {
		return repo.get(key);
	}
	
	/**
	 * @param key
	 * @return true if the key is stored
	 */
	public boolean check(String key) {
		return repo.containsKey(key);
	}
	
	/**
	 * Object 를 집어 넣는다.
	 * @param key
	 * @param object
	 */
	public void put(String key, Object object) {
		repo.put(key, object);
	}

}
