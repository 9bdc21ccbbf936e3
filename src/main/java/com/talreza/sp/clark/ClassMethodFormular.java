/*
 * Names a class, a method on that class, and a list of string parameters for the method.
 */
package com.talreza.sp.clark;

import java.util.List;

public interface ClassMethodFormular {

	public String getClassName() ;
	public void setClassName(String className);
	public String getMethodName();	
	public void setMethodName(String methodName) ;
	public List<String> getMethodParameters();
	public void setMethodParameters(List<String> methodParameters);
	
	
	
}
