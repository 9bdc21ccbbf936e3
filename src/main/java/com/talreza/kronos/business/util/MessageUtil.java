/*
 * Converts between fixed-length byte messages and maps of field values, using column layouts given
 * as JSON. getParsedMap reads a request: it takes one body's column list from a name-keyed layout
 * and cuts the message into trimmed strings in column order. getReturnMessage builds a reply: it
 * encodes each column of a top-level JSON array layout from the field map into a buffer exactly as
 * long as the column, then joins the buffers in order.
 */
package com.talreza.kronos.business.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.talreza.kronos.business.IFactor;
import com.talreza.kronos.business.impl.FactorImpl;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class MessageUtil {

	// for Request Body
	public static HashMap<String, Object> getParsedMap(String metaSource, String bodyName,
			byte[] message) throws Exception {

		HashMap<String, Object> result = new HashMap<String, Object>();
		// pos and buf are declared outside the try so that the catch can log how far parsing got.
		int pos = 0;
		byte[] buf = null;
		try {
			KronosFixedLengthColumnLoader sourceLoader = new KronosFixedLengthColumnLoader(metaSource);
			// If bodyName is not in the layout, the list is null and the iterator call throws; the
			// catch logs this and rethrows it.
			List<IFactor> factorIter = sourceLoader.getSourceColumnList(bodyName);

			Iterator<IFactor> iter = factorIter.iterator();
			IFactor factor;
			while (iter.hasNext()) {
				factor = iter.next();
				buf = new byte[factor.getLength()];
				Logger.getGlobal().info("message.length=" + message.length + ", pos=" + pos + ", buf.length=" + buf.length);
				// Columns lie end to end: lengths 3 and 5 take bytes 0-2 and 3-7. A shorter
				// message throws here.
				System.arraycopy(message, pos, buf, 0, buf.length);
				Logger.getGlobal().info(factor.getName() + " --> " + new String(buf).trim());
				// Padding spaces are trimmed. If two columns share a name, the later value
				// replaces the earlier one.
				result.put(factor.getName(), new String(buf).trim());
				pos += buf.length;
			}

			return result;
		} catch(Exception e){
			Logger.getGlobal().info("Exception : message.length=" + message.length + ", pos=" + pos + ", buf.length=" + (buf == null ? "null" : String.valueOf(buf.length)));
			throw e;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static byte[] getReturnMessage(HashMap<String, Object> field, String metaSource) throws Exception {

		String tempStr = null;
		byte[] buf = null;
		
		ObjectMapper mapper = new ObjectMapper();
		TypeReference<List<FactorImpl>> ref = new TypeReference<List<FactorImpl>>() {};
		// This layout is a top-level JSON array of columns, not a map keyed by name.
		List<IFactor> fixedLengthColumnList = (List) mapper.readValue(metaSource, ref);

		ArrayList<ByteBuffer> datas = new ArrayList<ByteBuffer>();
		Iterator<IFactor> iter = fixedLengthColumnList.iterator();

		IFactor pduColumn;
		int totalLength = 0;

		while (iter.hasNext()) {

			pduColumn = iter.next();
			
			// Every layout column needs a non-null value in field; keys in field that the layout
			// does not name are ignored.
			if(field.get(pduColumn.getName()) == null){
				throw new Exception("Result(Source) HashMap does not contains Colunm : [" + pduColumn.getName().trim() + "]");
			}
			// The buffer is exactly the column's length; putting more bytes throws
			// BufferOverflowException.
			ByteBuffer byteBuffer = ByteBuffer.allocate(pduColumn.getLength());

			if (pduColumn.getType().equalsIgnoreCase("String")) {
				
				// A non-zero charset encodes the padded text as KSC5601, otherwise the platform
				// default charset is used. Only the first getLength() bytes are put, so shorter
				// encoded text makes put throw IndexOutOfBoundsException.
				if (pduColumn.getCharset() != 0) {
					tempStr = StringUtil.fillCharHan(field.get(pduColumn.getName()).toString(), "KSC5601", pduColumn.getLength(), 0, ' ');
					byteBuffer.put(tempStr.getBytes("KSC5601"), 0, pduColumn.getLength());
				} else {
					tempStr = StringUtil.fillChar(field.get(pduColumn.getName()).toString(), pduColumn.getLength(), 0, ' ');
					byteBuffer.put(tempStr.getBytes(), 0, pduColumn.getLength());
				}
				
			} else if (pduColumn.getType().equalsIgnoreCase("int")) {
				
				int intData = 0;
				// A numeric value may arrive as a String or as the matching boxed type; any other
				// type, such as a Long in an int column, fails the cast.
				if(field.get(pduColumn.getName()) instanceof java.lang.String){
					intData = Integer.parseInt((String)field.get(pduColumn.getName()));
				} else {
					intData = (Integer)field.get(pduColumn.getName());
				}
				
				// All bytes of the padded text are put, so text longer than the column overflows
				// the buffer.
				byteBuffer.put(StringUtil.fillChar(intData, pduColumn.getLength(), 0, ' ').getBytes());
				
			} else if (pduColumn.getType().equalsIgnoreCase("long")) {
				
				long longData = 0;
				if(field.get(pduColumn.getName()) instanceof java.lang.String){
					longData = Long.parseLong((String)field.get(pduColumn.getName()));
				} else {
					longData = (Long)field.get(pduColumn.getName());
				}

				byteBuffer.put(StringUtil.fillChar(longData, pduColumn.getLength(), 0, ' ').getBytes());
				
			} else if (pduColumn.getType().equalsIgnoreCase("double")) {
				
				double doubleData = 0;
				if(field.get(pduColumn.getName()) instanceof java.lang.String){
					doubleData = Double.parseDouble((String)field.get(pduColumn.getName()));
				} else {
					doubleData = (Double)field.get(pduColumn.getName());
				}

				byteBuffer.put(StringUtil.fillChar(doubleData, pduColumn.getLength(), 0, ' ').getBytes());
				
			} else if (pduColumn.getType().equalsIgnoreCase("bin")) {
				
				short shortData = 0;
				if(field.get(pduColumn.getName()) instanceof java.lang.String){
					shortData = Short.parseShort((String)field.get(pduColumn.getName()));
				} else {
					shortData = (Short)field.get(pduColumn.getName());
				}

				// A "bin" column holds a 2-byte big-endian short, so 258 becomes {0x01, 0x02}. A
				// longer column leaves its remaining bytes zero; a shorter one overflows.
				buf = ByteUtil.shortToByte(shortData);
				byteBuffer.put(buf);
			}

			// A column of an unrecognised type is still added, as its length in zero bytes.
			datas.add(byteBuffer);

			totalLength += pduColumn.getLength();
		}

		byte[] totalBuf = new byte[totalLength];
		Iterator<ByteBuffer> iter2 = datas.iterator();

		int pos = 0;
		while (iter2.hasNext()) {
			// array() returns the whole backing array whatever the buffer's position, so each
			// column adds exactly its length and the total matches totalLength.
			buf = iter2.next().array();
			System.arraycopy(buf, 0, totalBuf, pos, buf.length);
			pos += buf.length;
		}
		
		return totalBuf;
	}
}
