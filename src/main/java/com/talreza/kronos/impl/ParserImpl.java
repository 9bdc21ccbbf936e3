/*
 * Converts between fixed-width byte records and maps of string values, driven by field specs that
 * are comma-separated strings of key, type, length, encoding flag and optional extras. parse walks
 * the specs in order, cutting consecutive byte ranges from an offset, turning each into a string
 * with parseByte, checking it against a validator and storing it in a map. makeByte goes the other
 * way, turning map values into padded bytes that fill a fixed-size buffer or are joined at their
 * natural size. The stored source and from let the list-only parse overloads reuse preset input,
 * and cryptor must be set before any field with encoding flag E or D is handled.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.Cryptor;
import com.talreza.kronos.MCCEParser;
import com.talreza.kronos.mcce.Validator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParserImpl implements MCCEParser {
	static Logger logger = LoggerFactory.getLogger(ParserImpl.class);
	static String STRING = "String";
	static String INT = "Integer";
	static String LONG = "Long";
	static String DOUBLE = "Double";
	static String BYTE = "Byte";
	static String EUCKR = "euckr";
	
	/**
	 * Only consulted for Byte fields in parseByte.
	 */
	boolean isLittleEndian = false;
	Cryptor cryptor = null; 
 	/**
 	 * source and from are the input used by the parse overloads that take no byte array; parse
 	 * never advances from, so repeated calls start at the same place.
 	 */
 	byte[] source = null;
	int from = 0;
	
	/**
	 * Keyed by field key; a field with no entry is stored without a check.
	 */
	HashMap<String, Validator> validator ;
	
	public void setPosition(int pos) {
		setFrom(pos);
	}

	public int getPosition() {
		return getFrom();
	}

	public HashMap<String, Validator> getValidator() {
		return validator;
	}

	public void setValidator(HashMap<String, Validator> validator) {
		this.validator = validator;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public byte[] getSource() {
		return source;
	}

	public void setSource(byte[] source) {
		this.source = source;
	}

	public boolean isLittleEndian() {
		return isLittleEndian;
	}

	public void setLittleEndian(boolean isLittleEndian) {
		this.isLittleEndian = isLittleEndian;
	}

	public Cryptor getCryptor() {
		return cryptor;
	}

	public void setCryptor(Cryptor cryptor) {
		this.cryptor = cryptor;
	}

	/**
	 * Each field reads length bytes at the running offset, which then moves past them: with offset
	 * 0, specs "a,String,3,N" and "b,Integer,2,N" read bytes 0-2 and 3-4. The log shows the stored
	 * position, not the running offset.
	 */
	public Map<String, Object> parse(byte[] src, int offset, List<String> list, Map<String,Object> map) throws Exception{ 
		Map<String,Object> messageMap = map;
		String key, type, pos, value, enc;
		int ipos;
		// With a caller's map, results are added into it and that same map is returned.
		if(map == null){
			messageMap = new HashMap<String, Object>();
		}
			for(String message : list){
				// Fewer than four comma parts throws ArrayIndexOutOfBoundsException, and a
				// non-numeric length throws NumberFormatException.
				String[] msgArr = message.split(",");			
				key = msgArr[0].trim();
				type = msgArr[1].trim();
				pos = msgArr[2].trim();
				enc = msgArr[3].trim();
				ipos = Integer.parseInt(pos);
				logger.info("Parsed Name=[" + key + "],Type=[" + type + "],Pos=[" +
								pos + "],From=[" + getPosition() + "]");
				value = parseByte(src, offset, ipos, type, enc);
				offset = offset + ipos;
				
				// The check sees the value before the optional trim below, and a failure stops the
				// whole parse with an Exception naming the key.
				if(getValidator() != null && getValidator().size() > 0){
					if(getValidator().containsKey(key)){
						if(getValidator().get(key).validate(value) == false){
							throw new Exception("Validator Exception ["+key+"]");
						}
					} 
				}

				// A sixth part of "Y" trims the stored value.
				if(msgArr.length == 6) {
					String trim = msgArr[5].trim();
					if("Y".equals(trim)) {
						value = value.trim();	
					}
				}
				messageMap.put(key, value);
				// The fifth part, when present, is a second key holding the same value.
				if( msgArr.length == 5 || msgArr.length == 6) {
					messageMap.put(msgArr[4].trim(), value);
				}
			}
		return messageMap;
	}
	public Map<String, Object> parse(byte[] src, int f, List<String> list) throws Exception {
		return parse(src, f, list,null);
	}
	
	public Map<String, Object> parse(List<String> list, Map<String,Object> map) throws Exception{
		return parse(source, from, list, map);
	}
	public Map<String, Object> parse(List<String> list) throws Exception{
		return parse(source, from, list,null);
	}
	/**
	 * Integer, Long and Double text is parsed and printed back, so "007" becomes "7" and "1.50"
	 * becomes "1.5". A type that matches no branch returns null.
	 */
	public String parseByte(byte[] source, int from, int length, String type, String enc){
		String value = null;
		byte[] temp = new byte[length];
		System.arraycopy(source, from, temp, 0, length);
		if(type.equals(STRING)){
			if(enc.equals("E")){
				value = cryptor.encode(temp);
			} else if(enc.equals("D")) {
				value = new String(cryptor.decode(new String(temp)));
			} else {
				value = new String(temp);
			}
		} else if(type.equals(INT)) {
			value = Integer.parseInt(new String(temp))+"";
		} else if(type.equals(BYTE)) {
			value = byte2Integer(temp, isLittleEndian) +"";
		} else if(type.equals(LONG)) {
			value = Long.parseLong(new String(temp))+""; 
		} else if(type.equals(DOUBLE)) {
			value = Double.parseDouble(new String(temp))+"";
		} else if(type.equals(EUCKR)) {
			// An unsupported charset is printed, and null is returned.
			try {
				value = new String(temp, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}
	
	
	/**
	 * L right-aligns and R left-aligns, then every space, including any inside the value, becomes
	 * padChar: padLeft("42", 5) with "0" gives "00042". A value longer than length is kept whole,
	 * since the format width is only a minimum.
	 */
	public String padding(String value, int length, String pad, String padChar) {
		if(pad.equals("N")){
			//   Do Nothing
			return value;
		}else if(pad.equals("L")){
			return padLeft(value, length).replace(" ", padChar);
		}else if(pad.equals("R")){
			return padRight(value, length).replace(" ", padChar);
		}
		return value;
	}
	
	/**
	 * An euckr value is encoded as EUC-KR and padded to length bytes: a pad character takes one
	 * byte, so one is added per missing byte. Other types pad by characters in the default charset.
	 */
	byte[] fieldBytes(String value, int length, String type, String pad, String padChar) throws Exception {
		if(type.equals(EUCKR)) {
			// Example: length 6 and a two-character value that encodes to four bytes gives a pad
			// target of 2 + 2 = 4 characters, which encodes to 6 bytes.
			return padding(value, value.length() + Math.max(0, length - value.getBytes(type).length), pad, padChar).getBytes(type);
		}
		return padding(value, length, pad, padChar).getBytes();
	}

	public String getByteValue(byte[] source, int from, int length) {
		byte[] temp = new byte[length];
		System.arraycopy(source, from, temp, 0, length);
		return new String(temp);
	}

	/**
	 * Only the first two bytes are read: 0x01 0x02 gives 258 big-endian and 513 little-endian.
	 * Fewer than two bytes throws BufferUnderflowException.
	 */
	public short byte2Integer(byte[] src, boolean isLittleEndian) {
		ByteBuffer wrapped = ByteBuffer.wrap(src); // big-endian by default	
		if (isLittleEndian) {
			wrapped.order(ByteOrder.LITTLE_ENDIAN);
		}
		return wrapped.getShort();
	}

	/**
	 * putInt writes four big-endian bytes at the start, so a len below 4 throws
	 * BufferOverflowException, and len 6 with 1 gives 00 00 00 01 00 00.
	 */
	public byte[] integer2Byte(int src, int len) { 
		ByteBuffer bytebuffer =  ByteBuffer.allocate(len).putInt(src);
		return bytebuffer.array();
	}

	public byte[] integer2Byte(int src) {
		ByteBuffer bytebuffer =  ByteBuffer.allocate(4).putInt(src);
		return bytebuffer.array();
	}
	public static String padRight(String s, int n) {
	    return String.format("%1$-" + n + "s", s);  
	}
	public static String padLeft(String s, int n) {
	    return String.format("%1$" + n + "s", s);  
	}
	
	/**
	 * With a nonzero length, fields are written in spec order into one buffer of that size, and
	 * writing past it throws BufferOverflowException. With length 0, each field's bytes are
	 * collected and joined, so the result is exactly as long as they are.
	 */
	public byte[] makeByte(int length, List<String> list, Map<String,Object> map) throws Exception {
		ByteBuffer byteBuffer = null;
		List<byte[]> arrayBuffer = null;
		int total = 0;
		
		if(length != 0) {
			byteBuffer = ByteBuffer.allocate(length);
		} else {
			arrayBuffer = new ArrayList<byte[]>();
		}
		
		String key, type, pos, value, enc; 
		String pad = "N";
		String padchar = "N";
		
		int ipos;

		for(String message : list){
					String[] msgArr = message.split(",");			
					key = msgArr[0].trim();
					type = msgArr[1].trim();  
					pos = msgArr[2].trim();
					enc = msgArr[3].trim();
					logger.info("Key is "+key);
					logger.info("type is "+type);
					logger.info("Value is "+ map.get(key));
					// A value that is not a String throws ClassCastException.
					value = (String)map.get(key);
					// Pad settings apply only when the spec has exactly seven parts. padChar is
					// not trimmed, so a space is kept as the pad character.
					pad = msgArr.length == 7 ? msgArr[5].trim() : "N";
					padchar = msgArr.length == 7 ? msgArr[6] : "N";

					ipos = Integer.parseInt(pos);
					if(value != null) { 
						// E replaces the value with its encoded text and falls through to the
						// normal write. D writes the decoded text here and skips fieldBytes, so
						// euckr byte sizing does not apply to it.
						if(enc.equals("E")) {
							value = cryptor.encode(value.getBytes());
						} else if(enc.equals("D")){
							String decodeString = new String(cryptor.decode(value));
							// A zero length takes the decoded text's own length.
							ipos = ipos == 0 ? decodeString.length() : ipos;
							if(length != 0) {
								byteBuffer.put(padding(decodeString, ipos ,pad, padchar).getBytes());
							} else {
								byte[] buf = padding(decodeString, ipos ,pad, padchar).getBytes();
								arrayBuffer.add(buf);
								total += buf.length;
							}
							continue;
						}
					}
					
					if(map != null ) {
						// A zero length takes the value's own character length.
						ipos = ipos == 0 ? value.length() : ipos;
						if (map.containsKey(key)){ 
							logger.info("key = {}, value = {} , ipos = {} , pad = {}, padchar = {}",new Object[]{ key, value, ipos, pad, padchar});
							if(length != 0) {
								byteBuffer.put(fieldBytes(value, ipos, type, pad, padchar));
							} else {
								byte[] buf = fieldBytes(value, ipos, type, pad, padchar);
								arrayBuffer.add(buf);
								total += buf.length;
							}
						} else {
							if(length != 0) {
								// Skipping leaves zeros, since a newly allocated buffer is
								// zero-filled.
								byteBuffer.position(byteBuffer.position() + ipos);
							} else {
								// the same zero bytes, in the field's place
								arrayBuffer.add(new byte[ipos]);
								total += ipos;
							}
						}
					}
			}
			byte[] resultBuf = null;
			
			if(length != 0) {
				// The whole backing array is returned, so when fields fill less than length, the
				// tail stays zero.
				resultBuf = byteBuffer.array();
			} else {
				resultBuf = new byte[total];
				int destPos = 0; 
				for (byte[] b : arrayBuffer) {
					System.arraycopy(b, 0, resultBuf, destPos, b.length);
					destPos += b.length;
				}
			}
			return resultBuf; 
		}
	
}
