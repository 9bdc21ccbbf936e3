package com.talreza.sp.cdf;

import java.util.List;

/**
 * What a DaoAction gives back to ChatDaoFront: whether it succeeded, the reply text, and the
 * inline button labels (key) with their values (data).
 */
public class APIReturn {

	boolean result;
	String message;
	List<String> key;
	List<String> data;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<String> getKey() {
		return key;
	}

	public void setKey(List<String> key) {
		this.key = key;
	}

	public List<String> getData() {
		return data;
	}

	public void setData(List<String> data) {
		this.data = data;
	}
}
