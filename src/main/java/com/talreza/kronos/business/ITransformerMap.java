/*
 * Binds a name to an ITransformer; IMapper keeps these entries in a map keyed by name.
 */
package com.talreza.kronos.business;

public interface ITransformerMap {
	
	public String getName();
	public void setName(String name);
	public ITransformer getTransformer();
	public void setTransformer(ITransformer transformer);

}
