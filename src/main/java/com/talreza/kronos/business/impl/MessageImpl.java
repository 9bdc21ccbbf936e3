/*
 * Parses a fixed-length byte message in two passes, each driven by a JSON layout string: header
 * lists the header columns under the key "header", and source maps each message name to its queue
 * settings and its body columns. getHeaderMessage must run first. It cuts the header, reads the
 * real message name from the header column named by messageName, stores it in realMessageName and
 * adds that name's queue settings. getSourceMessage then cuts the body using the stored name. Each
 * call parses the layout again and replaces the loader fields.
 */
package com.talreza.kronos.business.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.talreza.kronos.business.IFactor;
import com.talreza.kronos.business.IMessage;
import com.talreza.kronos.business.util.KronosFixedLengthColumnLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class MessageImpl implements IMessage {

	String source;
	String header;
	String messageName;
	String realMessageName;
	
	KronosFixedLengthColumnLoader headerLoader;
	KronosFixedLengthColumnLoader sourceLoader;
	
	/**
	 * @return the header
	 */
	public String getHeader() {
		return header;
	}

	/**
	 * @param header the header to set
	 */
	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * @return the messageName
	 */
	public String getMessageName() {
		return messageName;
	}

	/**
	 * @param messageName the messageName to set
	 */
	public void setMessageName(String messageName) {
		this.messageName = messageName;
	}
	
	public String getRealMessageName() {
		return realMessageName;
	}

	public void setRealMessageName(String realMessageName) {
		this.realMessageName = realMessageName;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/* (non-Javadoc)
	 * @see com.talreza.kronos.business.IMessage#getHeaderMessage(byte[])
	 */
	@Override
	public HashMap<String, Object> getHeaderMessage(byte[] msg) throws Exception {

		HashMap<String, Object> result = new HashMap<String, Object>();
		List<IFactor> list = getHeaderMeta("header"); // header 파싱을 위한 기본값(header)
		Iterator<IFactor> factorIter = list.iterator();

		// Header columns lie end to end from offset 0; for example, lengths 4, 8 and 10 take bytes
		// 0-3, 4-11 and 12-21. A message shorter than their sum makes arraycopy throw
		// IndexOutOfBoundsException.
		int pos = 0;
		while(factorIter.hasNext()){
			IFactor factor = factorIter.next();
			byte[] buf = new byte[factor.getLength()];
			System.arraycopy(msg, pos, buf, 0, buf.length);
			// Values are decoded with the platform default charset and are kept untrimmed, padding
			// included.
			result.put(factor.getName(), new String(buf)); // buf를 던져야할지 그냥 스트링으로 던져야할지..
			pos += factor.getLength();
		}
		
		// messageName holds the name of the header column that carries the message name. If no
		// column has that name, the lookup gives null and the method throws. The stored value
		// keeps its padding, and only the layout lookup trims it.
		realMessageName = (String)result.get(getMessageName());
		if(realMessageName == null){
			throw new Exception("Header's MSG_NAME Exception  MSG_NAME : [" + getMessageName() + "] : " + realMessageName);
		}
		Map<String, Object> meta = getSourceMeta(realMessageName.trim());
		if(meta == null){
			throw new Exception("Parsing Exception : " + realMessageName);	
		}
		// header 에서 읽은 realMessageName 을 통해서 queue 정보, method 정보를 얻어 넣어준다.
		result.put("method", meta.get("method"));
		result.put("queue_name", meta.get("queue_name"));
		result.put("queue_type", meta.get("queue_type"));
		result.put("queue_mode", meta.get("queue_mode"));
		result.put("queue_kind", meta.get("queue_kind"));
		result.put("queue_dir", meta.get("queue_dir"));
		
		return result;
	}

	public List<IFactor> getHeaderMeta(String name) throws Exception {
		// A new loader is built on each call, so a changed header layout takes effect on the next
		// parse.
		headerLoader = new KronosFixedLengthColumnLoader(getHeader());
		return headerLoader.getHeaderColumnList(name);
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> getSourceMeta(String name) throws Exception {
		// The source layout maps each message name to its queue settings and its "body" columns.
		sourceLoader = new KronosFixedLengthColumnLoader(getSource());
		// The whole source JSON is read into a Map and only the entry for name is kept. A missing
		// name returns null, and an entry that is not a JSON object fails the cast.
		Map<String, Object> result = (Map<String, Object>) new ObjectMapper().readValue(sourceLoader.getData(), Map.class).get(name);
		return result;
	}

	/* (non-Javadoc)
	 * @see com.talreza.kronos.business.IMessage#getSourceMessage(byte[])
	 */
	@Override
	@SuppressWarnings("unchecked")
	public HashMap<String, Object> getSourceMessage(byte[] msg) throws Exception {
		HashMap<String, Object> result = new HashMap<String, Object>();
		List<HashMap<?, ?>> list = null;
		try {
			// If realMessageName was never set, or the name has no layout, the resulting
			// NullPointerException is caught here and rethrown as a parsing exception with that
			// cause.
			list = (List<HashMap<?, ?>>) getSourceMeta(realMessageName.trim()).get("body");
		} catch(Exception ex){
			throw new Exception("Parsing Exception : " + realMessageName, ex);
		}
		
		Logger.getGlobal().info("" + list);
		Iterator<HashMap<?, ?>> factorIter = list.iterator();
		int pos = 0;
		while(factorIter.hasNext()){
			HashMap<?, ?> factor = (HashMap<?, ?>)factorIter.next();

			// The layout must give length as a JSON string, because it is cast to String; a JSON
			// number would arrive as an Integer and fail the cast.
			byte[] buf = new byte[Integer.parseInt((String)factor.get("length"))];
			System.arraycopy(msg, pos, buf, 0, buf.length);
			result.put((String)factor.get("name"), new String(buf)); // buf를 던져야할지 그냥 스트링으로 던져야할지..
			// Body columns are cut from offset 0, so msg must hold the body alone, without the
			// header in front.
			pos += buf.length;
		}
		return result;
	}
}
