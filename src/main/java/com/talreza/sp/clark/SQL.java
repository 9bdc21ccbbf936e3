/*
 * An SQL statement whose parameter values and parameter type names are kept as separate string
 * lists.
 */
package com.talreza.sp.clark;

import java.util.List;

public interface SQL {

	public String getStatement();
	public void setStatement(String statement);
	public List<String> getParameterTypes();
	public void setParameterTypes(List<String> parameterTypes);
	public List<String> getParameters();
	public void setParameters(List<String> parameters);
	
}
