/*
 * Hands out a list's names one after another and starts again from the first after the last, so
 * [a, b, c] gives a, b, c, a. add appends only names not already in the list and resets the
 * rotation to the start.
 */
package com.talreza.kronos.container.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/************************************************
 * 단순 라운드로빈 : 목록의 이름을 순서대로 돌려준다
 * ************************************************/

public class RoundRobin { 

	private Iterator<String> it; 
	private List<String> list;

	public RoundRobin() { 
		list = new ArrayList<String>(); 
		it = list.iterator(); 
	} 

	/**
	 * The given list is stored, not copied; structural changes made to it elsewhere can make
	 * next() throw.
	 */
	public RoundRobin(List<String>  list) { 
		this.list = list; 
		it = list.iterator(); 
	} 

	synchronized public void add(String[] names){

		List<String> notFindList = new ArrayList<String>();	

		for(String name : names){
			boolean find = false;
			for(String k : list){
				if(name.equals(k)){
					find = true;
				}
			}
			if(find==false){
				notFindList.add(name);
			}
		}			
		if(notFindList.size()>0){		
			synchronized(list){		
				list.addAll(notFindList);
				// 목록이 바뀌면 기존 iterator 는 쓸 수 없으므로 새로 만든다
				it = list.iterator();
			}
		}
	}		
	
	synchronized public void add(List<String> names){
	
		List<String> notFindList = new ArrayList<String>();	
		
		for(String name : names){
			boolean find = false;
			for(String k : list){
				if(name.equals(k)){
					find = true;
				}
			}
			if(find==false){
				notFindList.add(name);
			}
		}					
		if(notFindList.size()>0){		
			synchronized(list){		
				list.addAll(notFindList);
				// 목록이 바뀌면 기존 iterator 는 쓸 수 없으므로 새로 만든다
				it = list.iterator();
			}
		}
	}	
	
	synchronized public String next(){ 
		// An empty list gives the new iterator nothing either, so it.next() throws
		// NoSuchElementException.
		if (!it.hasNext()) {
			it = list.iterator(); 
		} 
		return it.next(); 
	} 


}
