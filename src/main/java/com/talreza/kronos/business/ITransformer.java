/*
 * Transforms a value and links to a next transformer, so transformers form a chain.
 */
package com.talreza.kronos.business;

public interface ITransformer {
	
	public String getName();
	public ITransformer getNext();
	public void setName(String name);
	public void setNext(ITransformer next);
	public Object transform(Object value);

}
