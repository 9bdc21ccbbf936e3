/*
 * An IProcess that carries three settable strings: a from, an api and a query.
 */
package com.talreza.drule;

import com.talreza.kronos.business.IProcess;

public interface Search extends IProcess {
	String getFrom();
	void setFrom(String from);
	String getApi();
	void setApi(String api);
	String getQuery();
	void setQuery(String query);
}
