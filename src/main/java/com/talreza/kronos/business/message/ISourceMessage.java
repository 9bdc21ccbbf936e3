/*
 * Contract for source messages: a source string, IFactor entries built from a schema string, and
 * raw bytes parsed into a field map.
 */
package com.talreza.kronos.business.message;

import com.talreza.kronos.business.IFactor;

import java.util.HashMap;
import java.util.List;

public abstract interface ISourceMessage {
	public abstract String getSource ();
	public abstract void setSource(String source);
	public abstract List<IFactor> getSourceMeta(String sourceMetaSchema) throws Exception ;
	public abstract HashMap<String, Object> getSourceMessage(byte[] data ) throws Exception;
}
