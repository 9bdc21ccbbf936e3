/*
 * Builds a trace string of steps joined by a delimiter and framed by start and end markers. With
 * the defaults, init("K"), then append("A"), then toString give (S)->K->A->(E). While tracing is
 * off, init and append add nothing.
 */
package com.talreza.sp.clark.util;

import com.talreza.kronos.business.util.SEQUtil;

public class TraceUtil {
	StringBuilder trace;
	String delimeter;
	String traceKey;
	
	String start;
	String end;
	
	boolean isTrace = true;
	
	public TraceUtil() {
		trace = new StringBuilder();
		
		this.delimeter = "->";
		this.start = "(S)";
		this.end = "(E)";
	}

	public boolean isTrace() {
		return isTrace;
	}

	public void setTrace(boolean isTrace) {
		this.isTrace = isTrace;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getTraceKey() {
		return traceKey;
	}

	public void setTraceKey(String traceKey) {
		this.traceKey = traceKey;
	}

	public String getDelimeter() {
		return delimeter;
	}

	public void setDelimeter(String delimeter) {
		this.delimeter = delimeter;
	}

	public StringBuilder getTrace() {
		return trace;
	}

	public void setTrace(StringBuilder trace) {
		this.trace = trace;
	}
	
	public TraceUtil init() {
		return init(SEQUtil.key("TRACE"));
	}
	
	/**
	 * The key is stored even when tracing is off; only the start marker and the key text are left
	 * out of the trace.
	 */
	public TraceUtil init(String key) {
		setTraceKey(key);
		
		if (isTrace()) {
			append(getStart());
			append(getTraceKey());
		}
		
		return this;
	}
	
	/**
	 * Every appended item is followed by the delimiter, so the text before the end marker ends
	 * with one.
	 */
	public TraceUtil append(String data) {
		if (isTrace()) {
			getTrace().append(data);
			getTrace().append(getDelimeter());
		}
			
		return this;
	}

	/**
	 * Appends the end marker to the builder itself, so each call adds another: a second call ends
	 * in (E)(E).
	 */
	public String toString() {
		getTrace().append(getEnd());
		return getTrace().toString();
	}
	
}
