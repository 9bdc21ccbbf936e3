/*
 * Fills two parallel string grids sized at construction, one holding inline button labels and one
 * holding each button's data, plus a message buffer for question text. A string input is parsed as
 * a JSON object or array and routed to the record or list handlers; these pick a label and a value
 * from each record by its size and an optional text key. When applyWaydExpression is set, the
 * string and record paths pass both values through ELUtil.bind with bindParameter. The QnA path
 * binds unconditionally and switches on qnaType. Callers set these fields before filling and read
 * the public arrays afterwards.
 */
package com.talreza.sp.telegram.server.impl;

import com.talreza.kronos.business.util.ELUtil;
import com.talreza.kronos.business.util.MapUtil;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TelegramButtons {
	
	static Logger logger = LoggerFactory.getLogger(TelegramButtons.class);
	
	/**
	 * Indexed [row][column] with the constructor's sizes; a write outside them throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String[][] inLineButtons;
	public String[][] inLineDatas;
	
	public boolean applyWaydExpression = false;
	public Map<String,Object> bindParameter;
	
	public StringBuffer message;
	
	/**
	 * Any value other than BUTTONS, CALLBACK or URL, including null, takes the fallback branch in
	 * makeButtonsByQnA.
	 */
	public String qnaType;

	/**
	 * Keys read from QnA records; they are static and non-final, so a change affects every
	 * instance.
	 */
	public static String DEFAULT_QUEST_NAME = "Quest";
	public static String DEFAULT_SUBJECT_NAME = "Subject";
	public static String DEFAULT_ANSWER_NAME = "Answer";
	public static String DEFAULT_CHOICE_CODE_NAME = "QCCode";
	
	public TelegramButtons(int x, int y) {
		inLineButtons = new String[x][y];
		inLineDatas = new String[x][y];
		message = new StringBuffer();
	}
	
	
	
	public boolean makeButtonsByString(int x, String txt) throws Exception {
		return this.makeButtonsByString(x, 0, txt);
	}
	


	public boolean makeButtonsByString(int x, int y, String txt) throws Exception {
		return this.makeButtonsByString(x, y, txt, null);
	}
	
	
	public boolean makeButtonsByString(int x, int y, String txt, String key) throws Exception{
		
		// 0 means plain text, 1 a JSON object and 2 a JSON array; a parse exception falls through
		// to the next form.
		int STR_TYPE = 0;
		Map<String, Object>  m1 = null;
		Map<String,Object>  m2 = null;
		List<Map<String, Object>>  l1 = null;
		List<Map<String,Object>>  l2 = null;
		try {
			m1 = MapUtil.json2Map(txt);
			STR_TYPE = 1;
		} catch (Exception ee) {
			try {
				l1 = MapUtil.json2List(txt);
				STR_TYPE = 2;
			} catch (Exception eee) {
				STR_TYPE = 0;
			}
		}
		
		if(STR_TYPE == 1) {
			return makeButtonsByMap(x,y,m1,key);
		} else if(STR_TYPE == 2) {
			// List input ignores x and y and fills rows from 0 in column 0.
			return makeButtonsByList(l1,key);
		} else {
			// Plain text serves as both the label and the data.
			inLineButtons[x][y] = (this.applyWaydExpression)?ELUtil.bind(txt, bindParameter):txt;
			inLineDatas[x][y] = (this.applyWaydExpression)?ELUtil.bind(txt, bindParameter):txt;
		}
		
		return true;
	}
		
	
	
	/**
	 * A record that matches no case returns false, which is ignored, but it still uses up a row.
	 */
	public boolean makeButtonsByList(List<Map<String, Object>> list, String txtKey) throws Exception {
		int x = 0;
		for(Map<String, Object> m : list) {
			makeButtonsByMap(x++, 0, m, txtKey);
		}
		return true;
	}
	
	
	
	
	public boolean makeButtonsByMap(int x, Map<String, Object> record, String txtKey) throws Exception{
		return makeButtonsByMap(x, 0, record, txtKey);
	}
	
	
	
	
	
	/**
	 * For example, {b:"Y", a:"X"} with no txtKey sorts the keys to [a, b], giving label X and
	 * value Y. An empty record matches no case and returns false without writing anything. Values
	 * are cast to String, so a non-string value throws ClassCastException.
	 */
	public boolean makeButtonsByMap(int x, int y, Map<String, Object> record, String txtKey) throws Exception{

		String btnText = "";
		String btnValue = "";
		if(record.size() == 1 && txtKey != null && record.get(txtKey) != null) {
			// SPECIFIED DISP TEXT IS ALSO THE VALUE
			btnText = (String) record.get(txtKey);
			btnValue = (String) record.get(txtKey);
		} else if(record.size() == 1 && (txtKey == null || record.get(txtKey) == null)) {
			// EQUAL TEXT
			btnText = (String) record.values().iterator().next();
			btnValue = (String) record.values().iterator().next();
		} else if(record.size() == 2 && txtKey != null && record.get(txtKey) != null) {
			// SPECIFY DISP TEXT
			for(String k : record.keySet()) {
				if(k.equals(txtKey)) {
					btnText = (String) record.get(k);
				} else {
					btnValue = (String) record.get(k);
				}
			}			
		} else if(record.size() == 2 && (txtKey == null || record.get(txtKey) == null)) {
			// RECORD KEY SORT FOR DISP TEXT AND VALUE		
			List<String> keys = record
				.keySet()
				.stream()
				.sorted()
				.collect(Collectors.toList())
			;
			
			// ACCEPT FIRST ELEMENT IS DISPLAY TEXT :)
			btnText = (String) record.get(keys.get(0));
			btnValue = (String) record.get(keys.get(1));
		} else if(record.size() > 2 && txtKey != null && record.get(txtKey) != null) {
			btnText = (String) record.get(txtKey);
			// RECORD KEY SORT FOR DISP TEXT AND VALUE		
			List<String> keys = record
				.keySet()
				.stream()
				.sorted()
				.filter(s->!s.equals(txtKey))
				.collect(Collectors.toList())
			;			
			btnValue = (String) record.get(keys.get(0));
		} else if(record.size() > 2 && (txtKey == null || record.get(txtKey) == null)) {
			// RECORD KEY SORT FOR DISP TEXT AND VALUE		
			List<String> keys = record
				.keySet()
				.stream()
				.sorted()
				.filter(s->!s.equals(txtKey))
				.collect(Collectors.toList())
			;
			
			// ACCEPT FIRST ELEMENT IS DISPLAY TEXT :)
			btnText = (String) record.get(keys.get(0));
			btnValue = (String) record.get(keys.get(1));
		} else {
			return false;
		}
		
		inLineButtons[x][y] = (this.applyWaydExpression)?ELUtil.bind(btnText,bindParameter):btnText;
		inLineDatas[x][y] = (this.applyWaydExpression)?ELUtil.bind(btnValue,bindParameter):btnValue;
		return true;
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Only the first record supplies the question text, so an empty list throws
	 * IndexOutOfBoundsException.
	 */
	public boolean makeButtonsByQnA(List<Map<String, Object>> listQnA) throws Exception{
		
		message.append(ELUtil.bind((String)listQnA.get(0).get(DEFAULT_QUEST_NAME),bindParameter));		
		
		int i = 0;		
		for(Map<String, Object> mapQnA : listQnA) {
			logger.info("### Telegram button type is {} ", this.qnaType);
			// BUTTONS sets only the label, so that row's data cell keeps its earlier value.
			if(TelegramConstants.BUTTONS.equals(this.qnaType)) {
				this.inLineButtons[i][0] = ELUtil.bind((String)mapQnA.get(TelegramButtons.DEFAULT_ANSWER_NAME),bindParameter);				
			} else if (TelegramConstants.CALLBACK.equals(this.qnaType)){
				this.inLineButtons[i][0] = ELUtil.bind((String)mapQnA.get(TelegramButtons.DEFAULT_ANSWER_NAME),bindParameter);				
				this.inLineDatas[i][0] = ELUtil.bind((String)mapQnA.get(TelegramButtons.DEFAULT_CHOICE_CODE_NAME),bindParameter);				
			} else if (TelegramConstants.URL.equals(this.qnaType)){
				this.inLineButtons[i][0] = ELUtil.bind((String)mapQnA.get(TelegramButtons.DEFAULT_QUEST_NAME),bindParameter);				
				this.inLineDatas[i][0] = ELUtil.bind((String)mapQnA.get(TelegramButtons.DEFAULT_ANSWER_NAME),bindParameter);
			} else {
				this.inLineButtons[i][0] = ELUtil.bind((String)mapQnA.get(TelegramButtons.DEFAULT_QUEST_NAME),bindParameter);				
				this.inLineDatas[i][0] = ELUtil.bind((String)mapQnA.get(TelegramButtons.DEFAULT_ANSWER_NAME),bindParameter);				
			}
			i++;			
		}
		
		return true;
	}	
	
	
}
