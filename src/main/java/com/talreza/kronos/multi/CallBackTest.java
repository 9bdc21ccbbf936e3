/*
 * Demonstrates chained callbacks on a MultiHashMap. Each callback waits for one key and puts a new
 * key, so putting NAME sets off NAME to AGE, then WHO and WHO-1, then BBBBBB, then DDDDD. The
 * notify calls run on the map's executor and the execute steps on the callbacks' own threads. The
 * run ends when a callback finishes with none left registered; that callback calls setOK and
 * dispatch, which leads to success.
 */
package com.talreza.kronos.multi;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallBackTest {
	final static Logger logger = LoggerFactory.getLogger(CallBackTest.class);
	public static void main(String[] args) {

		MultiHashMap map = new MultiHashMap(){

			private static final long serialVersionUID = 1L;

			@Override
			public void success() {
				logger.debug("Success");
				
				logger.debug("" + this);
			}

			@Override
			public void fail() {
				logger.debug("Fail");
			}

		};
		
		// Test1 waits for NAME and puts AGE, which Test2 and Test2-1 both wait for.
		map.setCallBack(new AbstractCallableThread("Test1") {
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> getInitInput() {
				HashMap<String, Object> input = new HashMap<String, Object>();
				input.put("NAME", null);
				
				return input;
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> execute( HashMap<String, Object> input) {
				HashMap<String, Object> result = new HashMap<String, Object> ();
				result.put("AGE", 223);
				
				return result;
			}
		});
				
		map.setCallBack(new AbstractCallableThread("Test2") {
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> getInitInput() {
				HashMap<String, Object> input = new HashMap<String, Object>();
				input.put("AGE", null);
				
				return input;
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> execute(HashMap<String, Object> input) {
				HashMap<String, Object> result = new HashMap<String, Object> ();
				result.put("WHO", "SAMPLEUSER");
				
				return result;
			}
		});
		
		map.setCallBack(new AbstractCallableThread("Test2-1") {
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> getInitInput() {
				HashMap<String, Object> input = new HashMap<String, Object>();
				input.put("AGE", null);
				
				return input;
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> execute(HashMap<String, Object> input) {
				HashMap<String, Object> result = new HashMap<String, Object> ();
				result.put("WHO-1", "SAMPLEUSER");
				
				return result;
			}
		});
		
		// Test3 waits for WHO, which comes from Test2. Nothing waits for WHO-1, so Test2-1's
		// output ends its branch.
		map.setCallBack(new AbstractCallableThread("Test3") {
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> getInitInput() {
				HashMap<String, Object> input = new HashMap<String, Object>();
				input.put("WHO", null);
				
				return input;
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> execute(HashMap<String, Object> input) {
				HashMap<String, Object> result = new HashMap<String, Object> ();
				result.put("BBBBBB", "SAMPLEUSER");
				
				return result;
			}
		});
		
		// Test4 is the end of the chain; no callback waits for DDDDD.
		map.setCallBack(new AbstractCallableThread("Test4") {
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> getInitInput() {
				HashMap<String, Object> input = new HashMap<String, Object>();
				input.put("BBBBBB", null);
				
				return input;
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public HashMap<String, Object> execute(HashMap<String, Object> input) {
				HashMap<String, Object> result = new HashMap<String, Object> ();
				result.put("DDDDD", "SAMPLEUSER");
				
				return result;
			}
		});
		
		// Starts the chain on the caller's thread. put hands NAME to Test1 through the executor
		// and returns at once.
		map.put("NAME", "DDD");
				
		// This read happens right after put while the chain may still be running, so it can log
		// null. get also removes the key from the map.
		logger.debug("Result : " + map.get("DDDDD"));

		
	}
}
