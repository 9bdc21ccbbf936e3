package com.talreza.sp.api.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Reader Utility Class
 */
public class ReaderUtil {

	int BUFF_SIZE = 2048;
	
	public String bufferedReaderToString(BufferedReader bufferedReader, boolean isClose) throws Exception {

		String strLine = null;
		StringBuffer stringBuffer = new StringBuffer();
		try {
			// Every line, including the last, ends with "\r\n", whatever terminator it had. "a\nb"
			// becomes "a\r\nb\r\n". If an IOException occurs mid-read, it is thrown to the
			// caller.
			while ((strLine = bufferedReader.readLine()) != null){
				stringBuffer.append(strLine);
				stringBuffer.append("\r\n");
			}
		}catch(IOException e){
			e.printStackTrace();
			if( isClose ){
				try{ bufferedReader.close(); bufferedReader=null; } catch(Exception ee){}
			}
			throw e;
		} finally{
			if( isClose){
				try{ bufferedReader.close(); bufferedReader=null; } catch(Exception ee){}				
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * 주어진 Reader 를 String 으로 변환한다.
	 * 
	 * @param reader Source Reader
	 * @param isClose true is closing readers
	 * @return String
	 * @throws Exception the exception
	 */
	public String ObjectToString(Reader reader, boolean isClose) throws Exception {
		// With isClose true, both br and reader are closed here. The caller must not reuse them.
		// With false, the caller owns and closes the reader.
		StringBuffer stringBuffer = new StringBuffer();
		BufferedReader br = null;
		try{
			br = new BufferedReader(reader);
			stringBuffer.append(bufferedReaderToString(br, isClose));
		}catch( Exception e){
			e.printStackTrace();
			if( isClose ){
				// A repeated close in catch and finally is harmless. Its exceptions are ignored.
				try{ br.close(); br=null; } catch(Exception ee){}
				try{ reader.close(); br=null; } catch(Exception ee){}
			}
			throw e;
		}finally{
			if( isClose){
				try{ br.close(); br=null; } catch(Exception ee){}
				try{ reader.close(); br=null; } catch(Exception ee){}
			}
		}
		return stringBuffer.toString();
	}
	
}
