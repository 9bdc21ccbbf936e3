/*
 * Contract for header handling: a header string, a list of IFactor built from a schema string, and
 * raw bytes parsed into a field map.
 */
package com.talreza.kronos.business.message;

import com.talreza.kronos.business.IFactor;

import java.util.HashMap;
import java.util.List;

public abstract interface IHeaderMessage {
	public abstract String getHeader ();
	public abstract void setHeader(String header);
	public abstract List<IFactor> getHeaderMeta(String headerMetaSchema) throws Exception;
	public abstract HashMap<String, Object> getHeaderMessage(byte[] data) throws Exception;
}
