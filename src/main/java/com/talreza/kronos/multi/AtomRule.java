/*
 * Map with one callback, named by the constructor argument, that waits for NAME and then puts AGE
 * into the map; success and fail do nothing.
 */
package com.talreza.kronos.multi;

import java.util.HashMap;

public class AtomRule extends MultiHashMap {

	private static final long serialVersionUID = 1L;

	
	public AtomRule(String name){
		
		// setCallBack also registers this map as the callback's Notifiable, so the AGE result
		// comes back through notifyWithPut.
		setCallBack(new AbstractCallableThread(name) {
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> getInitInput() {
				HashMap<String, Object> input = new HashMap<String, Object>();
				input.put("NAME", null);
				
				return input;
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> execute(HashMap<String, Object> input) {
				HashMap<String, Object> result = new HashMap<String, Object> ();
				result.put("AGE", 223);
				
				return result;
			}
		});
	}

	@Override
	public void success() {
		
	}

	@Override
	public void fail() {
		
	}

}
