/*
 * Growable byte buffer that keeps appended bytes in a list of fixed 8192-byte chunks instead of
 * one array that is reallocated. Each append first fills the free tail of the last chunk and then
 * adds new chunks, so every chunk but the last is full and byte i sits in chunk i/Unit at offset
 * i%Unit. The readers copy the whole content or a range back into one new array, and the string
 * getters decode those bytes with the platform default charset.
 */
package com.talreza.kronos.business.util;

import java.util.Vector;

public class VLByteBuffer {
	/**
	 * Each chunk is allocated at the full Unit size even when only part of it is used; length, not
	 * the chunk count, says how many bytes are valid.
	 */
	private Vector<byte []> vtList = null;
	private final int Unit = 8192;
	public int length = 0;
	public int mark = 0;
	
	public VLByteBuffer(){
		vtList = new Vector<byte []>(10);
		length = 0;
	}
	
	public void append(byte b){
		byte [] byteArray = new byte [1];
		byteArray[0]= b;
		append(byteArray);
	}
	
	/**
	 * Example: with length 10000 the second chunk holds 1808 bytes; appending 7000 puts 6384 into
	 * that tail (length 16384) and the last 616 into one new chunk (length 17000).
	 */
	public void append(byte [] b){ 
		int shift = 0;
		if(b==null){
			throw new NullPointerException();
		}
		if(length == 0){
			firstAppend(b);
		}else{
			shift = shiftAppend(b);
			loopAppend(b,shift);
		}	
	}
	
	public void append(String s){
		byte [] byteArray = ByteUtil.getBytes(s);
		append(byteArray);
	}
	
	public void clear(){
		vtList.removeAllElements();
		length = 0;
	}
	
	private byte [] copyOneArray(){
		byte [] byteArray = new byte[length];
		byte [] temp = null;
		int loopCount = vtList.size();
		int restBytes = length;
		int copyedLen = restBytes > Unit ? Unit : restBytes;
		int start = 0;
		for(int i=0;i<loopCount; i++){
			temp = vtList.get(i);			
			System.arraycopy(temp,0,byteArray,start,copyedLen);
			start+=copyedLen;
			copyedLen = (restBytes-=copyedLen) > Unit ? Unit : restBytes;
		}
		return byteArray;
	}
	
	private void copyRest(byte [] byteArray, int start, int restBytes, int vtPos){
		int loop = restBytes/Unit + (restBytes%Unit==0 ? 0 : 1);
		int copyedLen = restBytes > Unit ? Unit : restBytes;
		for(int i=0;i<loop;i++){
			byte [] temp = vtList.get(vtPos+i);
			System.arraycopy(temp,0,byteArray,start,copyedLen);
			start+=copyedLen;
			copyedLen = (restBytes-=copyedLen) > Unit ? Unit : restBytes;
		}
	}
	
	private void copyShift(byte [] byteArray, int shift, int vtPos, int len)
	{
		int shiftStart = Unit - shift;
		int copyedLen = (shift > len) ? len : shift;
		byte [] temp = vtList.get(vtPos);
		System.arraycopy(temp, shiftStart, byteArray,0,copyedLen);
	}
	
	private void firstAppend(byte [] b){
		if(length==0){
			loopAppend(b, 0);
		}
	}
	
	public byte [] getByteArray(){	
		if(length == 0){
			return null;
		}
		return copyOneArray();
	}
	
	/**
	 * Example with start 8000 and len 500: shift is 192, so copyShift takes bytes 8000 to 8191 of
	 * chunk 0, then copyRest copies the other 308 from the front of chunk 1 into the result at
	 * offset 192.
	 */
	public byte[] getByteArray(int start, int len)
	throws IllegalArgumentException
	{
		byte [] byteArray = new byte[len];
		int restBytes = len;
		int shift = 0;
		int vtPos = 0;
						
		// An empty buffer returns null before the range check; otherwise a start at or past
		// length, or a range running past it, is rejected.
		if(length==0){
			return null;
		}
		if(start>=length || (start+len)>length){
			throw new IllegalArgumentException(String.valueOf(start));
		}	
		
		shift = start%Unit == 0 ? 0 : Unit-(start%Unit); 
		vtPos = start/Unit;
		
		if( shift > 0 ){
			copyShift(byteArray, shift, vtPos, len);
			restBytes -= shift;
			vtPos++;			
		}
		
		if(restBytes > 0){
			copyRest(byteArray,shift,restBytes,vtPos);
		}
		
		return byteArray;	
	}
	
	
	public String getString(){
		if(length == 0){
			return null;
		}
		return new String(copyOneArray());
	}
	
	public String getString(int start, int len) throws IllegalArgumentException
	{
		byte [] b = null;
		b = getByteArray(start,len);
		if(b == null){
			return null;
		}
		return new String(b);
	}
	
	private void loopAppend(byte [] b, int start)
	{
		int restBytes = b.length - start;
		int mod = restBytes%Unit;
		int loop = restBytes/Unit + (mod==0 ? 0 : 1);
		int copyedLen =  restBytes > Unit ? Unit : restBytes;
		int copyStart = start;
		byte [] byteArray;
		for(int i=0;i<loop; i++){
			byteArray = new byte[Unit];
			System.arraycopy(b,copyStart,byteArray,0,copyedLen);
			vtList.addElement(byteArray);
			length += copyedLen;
			copyStart += copyedLen;
			copyedLen = (restBytes-=copyedLen) > Unit ? Unit : restBytes;
		}	
	}
	
	public void mark(int mark) {
		if(mark<0 || mark > length){
			throw new IllegalArgumentException();
		}
		this.mark = mark;
	}
		
	public void reset(){
		this.mark = 0;
	}	
	
	private int shiftAppend(byte [] b){
		int restSlot = length % Unit == 0 ? 0 : Unit-(length%Unit);
		int shiftLen =  b.length > restSlot ? restSlot : b.length;
		byte [] temp = null;
		if(restSlot>0){
			temp = vtList.lastElement();
			System.arraycopy(b,0,temp,length%Unit,shiftLen);
			length += shiftLen;
		}	
		return shiftLen;
	}


}
