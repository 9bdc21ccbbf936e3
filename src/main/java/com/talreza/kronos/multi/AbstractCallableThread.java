/*
 * Base for a callback that waits on named inputs from a shared Notifiable map and runs once all of
 * them hold values. The map calls notify with each key it receives. When no input is null, the
 * callback starts itself on a new thread. That thread's run calls execute on a copy of the inputs
 * and pushes every result entry back through notifyWithPut. The finally step unregisters the
 * callback and may end the whole run through setOK and dispatch. Subclasses supply getInitInput
 * for the expected keys and execute for the work.
 */
package com.talreza.kronos.multi;

import java.util.HashMap;
import java.util.Iterator;

public abstract class AbstractCallableThread implements CallableThread {
	
	Thread thread;
	/**
	 * Keys this callback waits on; a null value means the key has not been received yet.
	 */
	HashMap<String, Object> input;
	String name;
	Notifiable notifiable;
	Object lock = new Object();
	boolean isDone = false;
	boolean isLast = false;

	/**
	 * getInitInput runs inside this constructor, before any subclass field initializers.
	 */
	public AbstractCallableThread( String name){
		thread = new Thread(this);
		this.setName(name);
		this.setInput(this.getInitInput());
	}
	
	public AbstractCallableThread(String name, Notifiable notifiable){
		thread = new Thread(this);
		this.setName(name);
		this.setInput(this.getInitInput());
		this.notifiable = notifiable;
	}

	public Notifiable getNotifiable() {
		return notifiable;
	}

	public void setNotifiable(Notifiable notifiable) {
		this.notifiable = notifiable;
	}

	public abstract HashMap<String, Object> getInitInput();
	public abstract HashMap<String, Object> execute(HashMap<String, Object> input);

	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}

	public String getName() {
		return this.name;
	}
	
	public void setName(String name){
		this.name = name;
	}
		
	public void initInput( String [] inputs ){
		for ( int i = 0; i < inputs.length; i++ ){
			this.getInput().put(inputs[i], null);
		}
	}
	
	public void executeThread(){
		this.getThread().start();
	}

	@Override
	public void notify(String key, Object object) throws Exception{

		synchronized (this) {
			getInput().put(key, object);
			HashMap<String, Object> in = (HashMap<String, Object>) getInput().clone();
	
			Iterator<String> it = in.keySet().iterator();
	
			// wait until every input has a value
			while (it.hasNext()) {
				String m = it.next();
	
				// Any key still null makes this call return without starting. A later notify that
				// fills the last key passes the check: with inputs {NAME=null}, a put of NAME=DDD
				// fills it and starts the thread.
				if (in.get(m) == null) {
					return;
				}
			}
	
			if( !this.isDone){
				this.isDone = true;
				// isDone keeps later puts from starting this callback again. It stays registered
				// until its run ends, so isEmpty reports when every callback has finished.
				getThread().start();
			}
		}
	}

	/**
	 * Each returned entry goes through notifyWithPut and may wake further callbacks. The last
	 * callback, or one that finds no callbacks left once it is done, sets OK and dispatches.
	 */
	@Override
	public void run() {

		try {
			// execute receives a copy, so its changes do not reach this callback's input map.
			Object object = execute((HashMap<String, Object>) getInput().clone());

			if (object != null) {
				HashMap<String, Object> result = (HashMap<String, Object>) ((HashMap<String, Object>) object).clone();
				Iterator<String> it = result.keySet().iterator();

				while (it.hasNext()) {
					String key = it.next();
					try {
						this.getNotifiable().notifyWithPut(key, result.get(key));
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
				}
			}
		} catch (Exception e) {		
			e.printStackTrace();
			throw e;
		}finally{
			try{
				this.getNotifiable().removeCallBack(this.getName());	
				if(isLast() || this.getNotifiable().isEmpty()){
					this.getNotifiable().setOK();
					this.getNotifiable().dispatch();
				}				
			}catch(Exception ee){
				throw ee;
			}
		}
	}

	@Override
	public Thread getThread() {
		// A new Thread is built on every call and replaces the stored one, so the thread made in
		// the constructor is never the one started.
		thread = new Thread(this);
		return thread;
	}

	@Override
	public void setThread(Thread thread) {
		this.thread = thread;
	}

	public HashMap<String, Object> getInput() {
		return input;
	}

	public void setInput(HashMap<String, Object> input) {
		this.input = input;
	}

	@Override
	public boolean contains(String name) {
		// Matches against a fresh getInitInput map rather than the current input, so each check
		// calls getInitInput again.
		return this.getInitInput().containsKey(name);
	}
	
	@Override
	public boolean isDone(){
		return isDone;
	}
}
