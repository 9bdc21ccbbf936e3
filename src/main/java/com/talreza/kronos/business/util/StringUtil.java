/*
 * Static text helpers: amount formatting with thousands commas, padding and cutting by characters
 * or by encoded bytes, byte/charset conversions between ISO-8859-1 and KSC5601 or MS949, date
 * stamps from the current Calendar, and splitting a code at index 5 by carrier value. A literal,
 * non-regex replace is the core that convDateFormat, delete, getToDate(p, format),
 * htmlToInputValue and nl2Br all route through. search counts delimiter hits, and the
 * array-returning split and getCmdClass size their result arrays from that count. No mutable state
 * is kept; the fields are constants, and apart from toUpper every method is static.
 */
package com.talreza.kronos.business.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.logging.Logger;

public class StringUtil {
	/**
	 * 공백 문자열임.
	 */
	public static final String EMPTY_STRING = "";

	/**
	 * Carrier codes: for SKT, KTF and LGT, getMoNum and getEmoNum split the input at index 5;
	 * CARRIER_ETC and any unlisted int get the same handling within each method.
	 */
	public static final int CARRIER_ETC = 10000;
	public static final int CARRIER_SKT = 10001;
	public static final int CARRIER_KTF = 10002;
	public static final int CARRIER_LGT = 10003;	
 
	/**
	 * Returns "" for null or all-space input; otherwise the integer part gets commas every three
	 * digits and the fraction is cut or padded to two places. Example: "-1234567.891" gives
	 * integer "1234567" and fraction "891", then "1,234,567" + ".89", and the sign comes back to
	 * give "-1,234,567.89".
	 */
	public static String addCommaAndZero(String varNumber) throws Exception {
		if (checkNull(varNumber)) {
			return "";
		}
 
		try {
			/* 음수 체크 */
			int MinusIndex = varNumber.indexOf("-");
			boolean isMinus = false;			
			if (MinusIndex > 0) {
				// A minus anywhere after the first character, as in "12-3", yields the "-1"
				// sentinel rather than a number.
				return "-1"; // 오류 체크를 위해 -1을 리턴
			} else if (MinusIndex == 0) {
				isMinus = true;
			}
 
			/* 소수점 읽어들이기 */
			int PointIndex = varNumber.indexOf(".");
			if (PointIndex > -1 && MinusIndex > -1) {
				// Only reachable when the minus is first, so this catches "-.5": no digit between
				// sign and point.
				if (PointIndex - MinusIndex == 1) {
					return "-1"; // 오류 체크를 위해 -1을 리턴
				}
			}
 
			/* 콤마, 소수점 체크 */
			String varUnderPoint = ""; /* 소숫점 아래 */
			String varOverPoint = ""; /* 천단위 표시 */
 
			if (PointIndex < 0) {
				varUnderPoint = "";
				if (isMinus) {
					varOverPoint = varNumber.substring(1);
				} else {
					varOverPoint = varNumber;
				}
 
			} else {
				varUnderPoint = varNumber.substring(PointIndex + 1,varNumber.length());
				if (isMinus) {
					varOverPoint = varNumber.substring(1, PointIndex);
				} else {
					varOverPoint = varNumber.substring(0, PointIndex);
				}
			}
 
			/* 천단위 Comma 표시 */
			int varLength = varOverPoint.length();
			int varCnt = 0;
			String varTempReturnNumber = "";
 
			// An empty integer part, as in ".5", is shown as "0", so ".5" becomes "0.50".
			if (varLength == 0) {
				varTempReturnNumber = "0";
			}
 
			for (int inx = varLength - 1; inx >= 0; inx--) {
				// varCnt counts digits placed since the last comma; the fourth one gets a comma
				// between it and the digits already built, then counting restarts at 1.
				if (++varCnt == 4) {
					varTempReturnNumber = varOverPoint.substring(inx, inx + 1)
							+ "," + varTempReturnNumber;
					varCnt = 1;
				} else {
					varTempReturnNumber = varOverPoint.substring(inx, inx + 1)
							+ varTempReturnNumber;
				}
			}
 
			/* 제일 앞의 공백문자 및 0 제거 */
			varLength = varTempReturnNumber.length();
			String varReturnNumber = "";
			// Skips leading '0' characters; a lone "0" is kept through the varLength == 1 test, so
			// "0" gives "0.00".
			for (int inx = 0; inx < varLength; inx++) {
				if (!varTempReturnNumber.substring(inx, inx + 1).equals("0")
						|| varLength == 1) {
					varReturnNumber = varTempReturnNumber.substring(inx,
							varLength);
					break;
				}
			}
 
			/* 소수점 두째자리까지 체크 */
			if (varUnderPoint.length() == 0)
				varReturnNumber = varReturnNumber + ".00";
			else if (varUnderPoint.length() == 1)
				varReturnNumber = varReturnNumber + "." + varUnderPoint + "0";
			else
				varReturnNumber = varReturnNumber + "."
						+ varUnderPoint.substring(0, 2);
 
			if (isMinus) {
				varReturnNumber = "-" + varReturnNumber;
			}
			return varReturnNumber;
		} catch (Exception e) {
			// Any runtime error, such as from substring, is rethrown with the method tag in front
			// of its message.
			throw new Exception("[StringUtil][addCommaAndZero]" + e.getMessage(), e);
		}
	}


	/**
	 * Returns its argument unchanged, null included.
	 */
	public static String callbackFormat(String src) {
		return src;
	}

	/**
	 * Appends a single '\0' character, so "ab" becomes a three-character string; null stays null.
	 */
	public static String addNull(String str) {

		if (str == null) {
			return str;
		} else {
			str += "\0";
			return str;
		}
	}

	/**
	 * Same as addStr(s, 1).
	 */
	public static String addStr(String s) {
		return addStr(s, 1);
	}

	/**
	 * addStr(String s, int val)
	 *
	 * @param s
	 * @param val
	 * @return 입력받은 값+val를 String으로 return한다.
	 */
	public static String addStr(String s, int val) {
		String temp = "";
		if (s == null)
			return null;
		// s must parse as a long; otherwise Long.parseLong throws NumberFormatException, which is
		// not caught here.
		String plus = Long.toString(Long.parseLong(s) + val);
		String result = "";

		// Left-pads with zeros back to the input width: "0099" + 1 gives "100", padded to "0100".
		// A longer result, like "999" + 1 = "1000", is returned as is.
		if (s.length() > plus.length()) {
			for (int i = 0; i < (s.length() - plus.length()); i++) {
				temp += "0";
			}
			result = temp + plus;
		} else {
			result = plus;
		}
		return result;
	}
	
	/**
	 * ascToksc
	 * 
	 * 아스키로 받아들인 값(한글인경우)을 완성형 한글로 변환
	 *
	 * @param buf
	 * @return
	 */
	public static String ascToksc(byte[] buf) {

		try {
			if(buf == null){
				return "";
			}else{
				// ISO-8859-1 maps each byte to exactly one char and back, so the inner round trip
				// returns the same bytes; the net effect is decoding buf as KSC5601.
				return new String(new String(buf, "8859_1").getBytes("8859_1"),
						"KSC5601");
			}
			
		} catch (Exception e) {
			// On an unsupported charset the bytes are decoded with the platform default charset.
			return new String(buf);
		}
	}

	/**
	 * ascToksc
	 * 
	 * 아스키로 받아들인 값(한글인경우)을 완성형 한글로 변환
	 * 
	 * @param buf
	 * @return
	 */
	public static String ascToksc(byte[] buf, int pos, int len) {

		try {
			if(buf == null){
				return "";
			}else{
				// Same as the one-argument form, limited to len bytes from pos.
				return new String(new String(buf, pos, len, "8859_1").getBytes("8859_1"),
						"KSC5601");
			}
		} catch (Exception e) {
			// This fallback decodes the whole buffer, not just the pos/len range.
			return new String(buf);
		}
	}

	public static String bytesToasc(byte[] buf) {

		try {
			if(buf == null){
				return "";
			}else{
				// Gives one char per byte, each with a value from 0 to 255.
				return new String(buf,"8859_1");
			}			
		} catch (Exception e) {
			return new String(buf);
		}				

	}
	

	/**
	 * True for null, empty, or only ' ' characters; a tab or newline makes the string count as
	 * non-blank.
	 */
	public static boolean checkNull(String toCheck) throws Exception {
		String chkstr = toCheck == null ? "" : toCheck;
		boolean is_Space = true;

		// The identity test matches only the "" literal set at 224 for null input; any other empty
		// string falls through to the loop, which runs zero times and also returns true.
		if (chkstr == "" || chkstr == null) {
			return true;
		}

		for (int j = 0; is_Space && j < chkstr.length(); j++) {

			if (!chkstr.substring(j, j + 1).equals(" ")) {
				is_Space = false;
			}

		}
		return is_Space;
	}

	/**
	 * convDateFormat
	 * 
	 * @param date
	 * @return String 날자를 Dut의 delimeter를 변환한다.
	 */
	public static String convDateFormat(String date) throws Exception {

		// Dots are removed first; only an eight-character result is regrouped 4.2.2, so "12345678"
		// becomes "1234.56.78". Any other length is returned dot-stripped, e.g. "1.2.3" gives
		// "123".
		String convDate = "";
		if (date == null || date.equals(""))
			return "";
		date = StringUtil.replace(date, ".", "");
		if (date == null || date.length() != 8)
			return date;

		convDate = date.substring(0, 4) + "." + date.substring(4, 6) + "."
				+ date.substring(6, 8);
		return convDate;
	}
	/**
	 * Trimmed, case-insensitive: " y " returns "Y". Anything other than Y or N returns "".
	 */
	public static String convertYn(String ynStr) throws Exception{
		try{
			if (ynStr == null)
				return EMPTY_STRING;
			if(ynStr.trim().toUpperCase().equals("Y"))
				return "Y";
			else if(ynStr.trim().toUpperCase().equals("N"))
				return "N";
			return EMPTY_STRING;
			
			
		}catch(Exception e){
			throw new Exception("[StringUtil][convertYn]" + e.getMessage(), e);
		}
	}

	public static String cropByte(String str, int i, String trail) {
		String tmp;
		if (str == null){
			return "";
		}
		tmp = str;
		int slen = 0;
		int blen = 0;
		try {
			// Cuts only when the MS949 byte length exceeds i. The loop counts 1 byte for chars up
			// to 127 and 2 for others, stopping once blen + 1 reaches i. Example: "abcdef" with i
			// = 4 stops after 3 chars, giving "abc" + trail; trail is not counted in the budget.
			if (tmp.getBytes("MS949").length > i) {
				while (blen + 1 < i) {
					char c = tmp.charAt(slen);
					blen++;
					slen++;
					if (c > 127)
						blen++;
				}
				tmp = tmp.substring(0, slen) + trail;
			}
		} catch (UnsupportedEncodingException e) {

		}
		// If MS949 is unsupported, the exception is swallowed and str is returned uncut.
		return tmp;

	}
	
	/**
	 * Removes every literal occurrence of strDelete through replace.
	 */
	public static String delete(String strTarget,
			String strDelete) throws Exception {
		return StringUtil.replace(strTarget, strDelete, "");
	}

	/**
	 * <b>existArr</b><br>
	 * 
	 * param = ddd source = aaa,bbb,ccc,ddd
	 * 
	 * @param source
	 * @param param
	 * @return
	 */
	public static boolean existArr(String source, String param) {
		return existArr(source, param, ",");
	}
	/**
	 * Case-insensitive exact token match: "aaa,bbb" holds "BBB", but " bbb" does not, since tokens
	 * are not trimmed. div goes to String.split as a regular expression, so characters like "|" or
	 * "." must be escaped.
	 */
	public static boolean existArr(String source, String param,  String div) {
		boolean result = false;
		String[] src;
		if (source == null)
			return result;
		if (param == null)
			return result;
		src = source.toUpperCase().split(div);
		for(int i=0; i < src.length; i++){
			if(param.toUpperCase().equals(src[i])){
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * String형 문자열에 대해 byte단위로 채움
	 * 
	 * @param src
	 * @param digit
	 * @param align
	 * @param add
	 * @return
	 */
	public static String fillBytes(String src, int digit, int align, char add) {
		// Byte lengths use the platform default charset. Too-long input loses characters from the
		// end until it fits, then recurses so a shortfall left by a dropped multi-byte char is
		// padded. align 0 appends add, align 2 prepends it, and any other value leaves the string
		// unpadded. Each loop pass adds one add char per missing byte.
		String s_value = src;
		int ii = 0;

		ii = s_value.getBytes().length;

		if (ii > digit) {
			while (s_value.getBytes().length > digit) {
				s_value = s_value.substring(0, s_value.length() - 1);
			}
			return fillBytes(s_value, digit, align, add);
		} else {

			for (ii = s_value.getBytes().length; ii < digit; ii++) {
				if (align == 0) {
					s_value += add;
				} else if (align == 2) {
					s_value = add + s_value;
				}
			}
		}
		return s_value;
	}

	public static String fillChar(double src, int digit, int align, char add) {
		// Goes through Double.toString, so 1.5 is padded as "1.5" and large values may appear in
		// exponent form.
		String s_value = Double.toString(src);
		return fillChar(s_value, digit, align, add);
	}

	public static String fillChar(float src, int digit, int align, char add) {
		// Goes through Float.toString before padding, as the double form does.
		String s_value = Float.toString(src);
		return fillChar(s_value, digit, align, add);
	}

	/**
	 * int형 문자열에 대해 자리수를 채움
	 * 
	 * @param src
	 * @param digit
	 * @param align
	 * @param add
	 * @return
	 */
	public static String fillChar(int src, int digit, int align, char add) {
		String s_value = Integer.toString(src);
		return fillChar(s_value, digit, align, add);
	}

	public static String fillChar(long src, int digit, int align, char add) {
		String s_value = Long.toString(src);
		return fillChar(s_value, digit, align, add);
	}

	/**
	 * String형 문자열에 대해 자리수를 채움
	 * 
	 * @param src
	 * @param digit
	 * @param align
	 * @param add
	 * @return
	 */
	public static String fillChar(String src, int digit, int align, char add) {
		// Counts chars, not bytes. Longer input is cut to digit chars with no padding; shorter
		// input is padded at the end for align 0 or the front for align 2. Example: fillChar(7, 3,
		// 2, '0') gives "007".
		String s_value = src;
		int ii = 0;

		ii = s_value.length();

		if (ii > digit) {
			return s_value.substring(0, digit);
		} else {

			for (ii = s_value.length(); ii < digit; ii++) {
				if (align == 0) {
					s_value += add;
				} else if (align == 2) {
					s_value = add + s_value;
				}
			}
		}
		return s_value;
	}

	/**
	 * 한글 등 Double-Byte 문자열에 대해 byte단위로 자리수를 채움
	 * 
	 * @param src
	 * @param digit
	 * @param align
	 * @param add
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String fillCharHan(String src, String encoding, int digit,
			int align, char add) throws UnsupportedEncodingException {
		// Same cut-then-pad steps as fillBytes, but bytes are measured in the named encoding; an
		// unknown encoding name throws UnsupportedEncodingException.
		String s_value = src;
		int ii = 0;

		ii = s_value.getBytes(encoding).length;

		if (ii > digit) {
			while (s_value.getBytes(encoding).length > digit) {
				s_value = s_value.substring(0, s_value.length() - 1);
			}
			return fillCharHan(s_value, encoding, digit, align, add);
		} else {

			for (ii = s_value.getBytes(encoding).length; ii < digit; ii++) {
				if (align == 0) {
					s_value += add;
				} else if (align == 2) {
					s_value = add + s_value;
				}
			}
		}
		return s_value;
	}

	public static int getByteLength(String str) {
		int strlen = 0;

		// Length in the platform default charset, so the count for non-ASCII text depends on that
		// charset; null str throws.
		strlen = str.getBytes().length;
		return strlen;

	}

	/**
	 * getBytes
	 * 
	 * 완성된 한글형을 아스키로 변환
	 * 
	 * @param src
	 * @return
	 */
	public static String getBytes(String src) {
		String s1 = null;
		try {
			// Encodes as KSC5601 and maps each byte to one char: the inverse of ascToksc. Null src
			// or an unsupported charset is caught and leaves s1 null.
			s1 = new String(src.getBytes("KSC5601"), "8859_1");
		} catch (Exception e) {
		}

		return s1;
	}

	/**
	 * <b>getCmdClass</b><br>
	 * 
	 * @param strTarget
	 * @return
	 * @throws Exception
	 */
	public static String getCmdClass(String strTarget) throws Exception {
		int index = 0;
		String[] resultStrArray = null;
		String strDelim = ".";
		boolean bContainNull = false;

		try {
			// search gives the number of "." in strTarget, so the array has one slot per segment.
			resultStrArray = new String[search(strTarget, strDelim) + 1];

			String strCheck = new String(strTarget);

			while (true) {
				if (strCheck.length() == 0) {
					break;
				}

				int begin = strCheck.indexOf(strDelim);
				if (begin == -1) {
					resultStrArray[index] = strCheck;
					break;
				}

				int end = begin + strDelim.length();

				// bContainNull is false and never changes, so each "." is only skipped and index
				// stays 0. The text after the last "." lands in slot 0: "a.b.Cmd" returns "Cmd".
				if (bContainNull) {
					resultStrArray[index++] = strCheck.substring(0, begin);
				}
				strCheck = strCheck.substring(end);

				if (strCheck.length() == 0 && bContainNull) {
					resultStrArray[index] = strCheck;
					break;
				}
			}

		} catch (Exception e) {
			throw new Exception("[StringUtil][getCmdClass]" + e.getMessage(), e);
		}

		// Outside the try: if the input is empty or ends with ".", slot 0 stays null and this
		// throws an unwrapped NullPointerException.
		return resultStrArray[0].toString();
	}

	public static String getEmoNum(String src, int carrier) {
		if (src == null) {
			return ("");
		} else if (src.length() < 1) {
			return ("");
		} else {

			// For the three carriers, returns everything from index 5; 1 to 4 characters make
			// substring throw. Together with getMoNum, the two parts rebuild src for these
			// carriers.
			if (carrier == CARRIER_SKT || carrier == CARRIER_KTF
					|| carrier == CARRIER_LGT) {
				return (src.substring(5, src.length()));
			} else if (carrier == CARRIER_ETC) {
				return ("");
			} else {
				return ("");
			}
		}

	}

	public static final String getFileNameStrip(String src) {
		try {

			// /\:*?"<>| 제거
			String res = src.replaceAll("\\\\|\\/|\\:|\\*|\\?|\\\"|\\<|\\>|\\|",
					"");

			return res;
		} catch (Exception e) {
			return src;
		}

	}

	public static String getLinedString(String str, int lineLength) {

		String res = "";

		int len = str.length();
		int beginIndex = 0;
		// lineLength must be positive: at zero endIndex never advances and the loop does not end.
		// "abcdefg" with 3 gives "abc\r\ndef\r\ng", with no trailing break.
		int endIndex = lineLength;

		while (endIndex < len) {
			res += str.substring(beginIndex, endIndex);

			res += "\r\n";
			beginIndex = endIndex;
			endIndex += lineLength;
		}

		res += str.substring(beginIndex, len);

		return res;
	}

	/**
	 * getMoNum
	 * 
	 * @param src
	 * @param carrier
	 * @return
	 */
	public static String getMoNum(String src, int carrier) {
		String res = "";

		if (src == null || src.trim().length() < 1) {
			return "";
		}

		// For the three carriers, takes the first five characters and throws if there are fewer;
		// for any other carrier value, src is returned whole, untrimmed.
		if (carrier == CARRIER_SKT || carrier == CARRIER_KTF
				|| carrier == CARRIER_LGT) {
			res = src.substring(0, 5);
		} else if (carrier == CARRIER_ETC) {
			res = src;
		} else {
			res = src;
		}

		return res;
	}

	/**
	 * function : 현재 날자를 구한다
	 */
	public static String getToDate(String p) {

		// Uses the default time zone; Locale.KOREA sets only the locale, and adding 0 days changes
		// nothing.
		Calendar sc = Calendar.getInstance(Locale.KOREA);
		sc.add(Calendar.DATE, 0);
		String year = String.valueOf(sc.get(Calendar.YEAR));
		String month = String.valueOf(sc.get(Calendar.MONTH));
		// Calendar.MONTH is zero-based, hence the +1 before zero-padding to two digits.
		String sMonth = Integer.toString(Integer.parseInt(month) + 1);

		if (sMonth.length() == 1) {
			month = "0" + sMonth;
		} else {
			month = sMonth;
		}

		String day = String.valueOf(sc.get(Calendar.DATE));

		if (day.length() == 1)
			day = "0" + day;

		// Fields are joined by p, so p "-" yields year-month-day with two-digit month and day.
		String sYear = year + p + month + p + day;
		return sYear;
	}

	/**
	 * function : 현재 날자와 시간을 구한다 사용예 =>
	 * StringUtil.getToDate("","YYYYMMDD_hhmiss");
	 * 
	 * @param p
	 * @return
	 * @throws Exception
	 */
	public static String getToDate(String p, String format) throws Exception {

		Calendar sc = Calendar.getInstance(Locale.KOREA);
		sc.add(Calendar.DATE, 0);
		String year = String.valueOf(sc.get(Calendar.YEAR)).trim();
		String month = String.valueOf(sc.get(Calendar.MONTH)).trim();
		String sMonth = Integer.toString(Integer.parseInt(month) + 1).trim();
		String day = String.valueOf(sc.get(Calendar.DATE)).trim();
		// Calendar.HOUR is the 12-hour field (0 to 11), so morning and afternoon stamps share hour
		// values and carry no AM/PM marker.
		String time = String.valueOf(sc.get(Calendar.HOUR)).trim();
		String min = String.valueOf(sc.get(Calendar.MINUTE)).trim();
		String sec = String.valueOf(sc.get(Calendar.SECOND)).trim();
		
		if (sMonth.length() == 1) {
			month = "0" + sMonth;
		} else {
			month = sMonth;
		}

		if (time.length() == 1) {
			time = "0" + time;
		}

		if (min.length() == 1) {
			min = "0" + min;
		}

		if (sec.length() == 1) {
			sec = "0" + sec;
		}

		if (day.length() == 1) {
			day = "0" + day;
		}

		// Tokens are case-sensitive and replaced in this order; the digits substituted contain no
		// letters, so later passes cannot alter them, but "yyyy" or "mm" stay literal.
		format = replace(format, "YYYY", year);
		format = replace(format, "MM", month);
		format = replace(format, "DD", day);
		format = replace(format, "hh", time);
		format = replace(format, "mi", min);
		format = replace(format, "ss", sec);

		return format;
	}

	public static String htmlToInputValue(String html) throws Exception {
		String inputValue = "";
		if (html == null)
			return EMPTY_STRING;
		// Quotes and angle brackets become numeric character references; '&' is never replaced, so
		// the entities added here are not re-escaped.
		inputValue = replace(html, "'", "&#145;");
		inputValue = replace(inputValue, "\"", "&#148;");
		inputValue = replace(inputValue, "<", "&#060;");
		inputValue = replace(inputValue, ">", "&#062;");
		return inputValue;
	}

	public static String insert(String strTarget, int loc, String strInsert) throws Exception {
		String result = null;

		try{
			StringBuffer strBuf = new StringBuffer();

			int lengthSize = strTarget.length();

			// Non-negative loc inserts at that index, clamped to the length: "abc", 1, "X" gives
			// "aXbc"; loc 9 gives "abcX".
			if(loc >= 0){
				if(lengthSize < loc){
					loc = lengthSize;
				}
				strBuf.append(strTarget.substring(0, loc));
				strBuf.append(strInsert);
				strBuf.append(strTarget.substring(loc));
			}else{
				if(lengthSize < Math.abs(loc)){
					loc = lengthSize * -1;
				}
				// Negative loc counts from length - 1: "abcd", -1, "X" inserts at index 2, giving
				// "abXcd". loc at or below -length becomes index -1, so substring throws and the
				// error is rethrown with the method tag.
				strBuf.append(strTarget.substring(0, (lengthSize - 1) + loc));
				strBuf.append(strInsert);
				strBuf.append(strTarget.substring((lengthSize - 1) + loc));
			}
			result = strBuf.toString();
		}catch(Exception e){
			throw new Exception("[StringUtil][insert]" + e.getMessage(), e);
		}
		return result;
	}

	/**
	 * intToString(int num, int digit)
	 * 
	 * function : 0을 채우기 위해 만듦
	 * 
	 * @param num
	 * @param digit
	 * @return
	 */
	public static String intToString(int num, int digit) {
		String s_value = "";
		int ii = 0;

		s_value = Integer.toString(num);

		// Zeros go before any minus sign, so -5 with 3 digits gives "0-5".
		for (ii = s_value.length(); ii < digit; ii++) {
			s_value = "0".concat(s_value);
		}
		return s_value;
	}

	public static boolean isJsp(String varUrl) throws Exception{
		if(varUrl == null)
			return false;
		int varLen = varUrl.length();
		if(varLen < 4)
			return false;
		
		// Case-sensitive suffix test: ".JSP", or a query string after ".jsp", returns false.
		if(varUrl.substring(varLen - 4, varLen).equals(".jsp"))
			return true;
		
		return false;
	}
	/**
	 * kscToasc
	 * 
	 * 한글을 아스키로 변환
	 * 
	 * @param str
	 * @return
	 */
	public static String kscToasc(String str) {

		try {
			if(str == null){
				return "";
			}else{
				// Same conversion as getBytes, but null gives "" and a charset failure returns str
				// unchanged.
				return new String(str.getBytes("KSC5601"), "8859_1");
			}
			
		} catch (Exception e) {
		}

		return str;
	}
	
	public static void main(String[] args) throws Exception{
		String s = "111112222233333";
		// A 15-character sample in chunks of 6 logs "111112" and "222223"; the last 3 characters
		// are dropped by split.
		List<String> list = split(s, 6);
		for(String ss : list){
			Logger.getGlobal().info("" + ss);
		}
	}
	
	public static String moneyMasking(String inputMoney) throws Exception {
		String money = EMPTY_STRING;
		String rMoney = EMPTY_STRING;
		String aStr = null;
		String bStr = null;

		try {

			// Null input makes this throw inside the try, so it is rethrown wrapped with the
			// method tag.
			if (inputMoney.startsWith("-"))
				money = inputMoney.substring(1);
			else
				money = inputMoney;
			int spInt = money.indexOf(".");
			if (spInt != -1) {
				aStr = money.substring(0, spInt);
				bStr = money.substring(spInt, money.length());
			} else {
				aStr = money;
				bStr = "";
			}

			int aLen = aStr.length();
			if (aLen <= 3) {
				rMoney = aStr;
			} else {
				for (int inx = 0; inx < aLen; inx++) {
					if (inx != 0)
						if (inx % 3 == aLen % 3) {
							rMoney += ",";
						}
					if (inx < aLen)
						rMoney += aStr.charAt(inx);
				}
			}
		} catch (Exception e) {
			throw new Exception("[StringUtil][moneyMasking]"
					+ e.getMessage(), e);
		}
		// The fraction, point included, is appended unchanged, and the sign is restored in front.
		if (inputMoney.startsWith("-"))
			return "-" + rMoney + bStr;
		else
			return rMoney + bStr;
	}

	public static String nl2Br(String str) throws Exception {
		String nl2Br = "";
		if (str == null)
			return EMPTY_STRING;
		// Only "\n" is replaced, so "\r\n" becomes "\r<br>".
		nl2Br = replace(str, "\n", "<br>");
		return nl2Br;
	}

	public static String nvl(byte[] as_str) {
		// Decodes with the platform default charset, then trims; a null array throws.
		String ls_str = new String(as_str);
		if (ls_str != null)
			ls_str = ls_str.trim();
		return ls_str;
	}

	public static String nvl(byte[] as_str, int offset, int length) {
		String ls_str = new String(as_str, offset, length);
		if (ls_str != null)
			ls_str = ls_str.trim();
		return ls_str;
	}

	public static String nvl(String as_str) {
		String ls_str = "";
		if (as_str != null) {
			ls_str = as_str.trim();
		}
		return ls_str;
	}

	public static String nvl(String as_str, String default_str) {
		String ls_str = null;

		if (as_str != null) {
			ls_str = as_str.trim();
		} else {
			// The default is trimmed too; if both arguments are null this throws
			// NullPointerException.
			ls_str = default_str.trim();
		}
		return ls_str;
	}
	
	
	public static String nvlNoTrim(String as_str) {
		if(as_str == null){
			return "";
		} 		
		return as_str;
	} 
	public static String objectFilterToString(Object o) {
		String className = "java.lang.String";
		if(o != null) {
			className = o.getClass().getName();
		}
		// Cutting 10 characters removes exactly "java.lang.", so Integer gives "Integer"; for
		// classes in other packages the cut falls elsewhere in the name.
		return objectFilterToString(o, className.substring(10));
	}

	public static String objectFilterToString(Object o, String className) {
		String classNames = "Number BigDecimal BigInteger Byte Double Float Integer Long Short";
		// Null yields "" whatever className holds.
		if(o == null) {
			if(classNames.indexOf(className) != -1) {
				return "";
			} else {
				return "";
			}
		} else {
			if(o instanceof String) {
				if(((String)o).trim().length() == 0) {
					return "";
				} else {
					return (String)o;
				}
			} else if(o instanceof BigDecimal) {
				// DecimalFormat("#") rounds to a whole number with half-even rounding and no
				// grouping: 2.5 gives "2", 3.5 gives "4". BigDecimal passes through double first.
				DecimalFormat nf = new DecimalFormat("#");
				String ret = nf.format(((BigDecimal)o).doubleValue());
				return ret;
			} else if(o instanceof Double) {
				DecimalFormat nf = new DecimalFormat("#");
				String ret = nf.format(((Double)o).doubleValue());
				return ret;
			} else if(o instanceof Float) {
				DecimalFormat nf = new DecimalFormat("#");
				String ret = nf.format(((Float)o).floatValue());
				return ret;
			} else {
				return o.toString();
			}
		}
	}
	public static int parseIntIgnoreChar(String str){
		// Strips every non-digit, minus sign included: "-12a3" parses as 123. No digits, or a
		// value beyond int range, makes parseInt throw.
		String strres = str.replaceAll("\\D","");
		return Integer.parseInt(strres);
	}
	public static String phoneFormat(String src){
		String ret = "";
		char ch;
		
		if(src == null || src.trim().length() < 1) {
			return "";
		}
		for(int i=0;i<src.length(); i++){
			ch = src.charAt(i);
			// Character.isDigit also accepts non-ASCII Unicode digits; "12-34 56" returns
			// "123456".
			if(Character.isDigit(ch)){
				ret += ch;
			}
		}
		
		return ret;
	}

	public static String renameUploadFile(String path, String fname) throws Exception{
		File sf = new File(path + File.separator + fname);
		File df;
		String retFname = "";
		String saveFileName = "";
		String ext = "";
		
		// A dot only at position 0, as in ".env", counts as no extension; ext is then empty and
		// the new name ends with a bare ".".
		if(fname.lastIndexOf(".") > 0){
			saveFileName = fname.substring(0, fname.lastIndexOf("."));
			ext = fname.substring(fname.lastIndexOf(".") + 1);
		} else {
			saveFileName = fname;
		}
		
		try{			
			// Retries while the new name is already taken, and returns "" if the rename fails for
			// another reason. The timestamp changes only once per second, so a
			// name collision waits for the next second.
			while(true){
				retFname = saveFileName + "-" + getToDate("", "YYYYMMDD-hhmiss") + "." + ext;
				df = new File(path + "/" + retFname);
				if(sf.renameTo(df)) break; 
				if(!df.exists()){ retFname = ""; break; }
			}									
		}catch(Exception e){}	
		
		
		return retFname;
	}
	
	/**
	 * 포함된 특정문자열을 원하는 문자열로 교체
	 * 주의 : String.replaceAll 과는 다르게 사용함. 사용시 유의바람.
	 *
	 * @param strTarget
	 * @param strSearch
	 * @param strReplace
	 * @return
	 * @throws Exception
	 */
	public static String replace(String strTarget, String strSearch,
			String strReplace) throws Exception {
		String result = null;

		try {
			// Literal, non-regex, left to right and non-overlapping; scanning resumes after each
			// match, so replace("aaa", "aa", "b") gives "ba". strSearch must not be empty: indexOf
			// returns 0, strCheck never shrinks, and the loop does not end. A null strReplace is
			// appended as "null".
			String strCheck = new String(strTarget);

			StringBuffer strBuf = new StringBuffer();

			while (true) {
				if (strCheck.length() == 0) {
					break;
				}

				int begin = strCheck.indexOf(strSearch);
				if (begin == -1) {
					strBuf.append(strCheck);
					break;
				}
				int end = begin + strSearch.length();

				strBuf.append(strCheck.substring(0, begin));
				strBuf.append(strReplace);

				strCheck = strCheck.substring(end);
			}

			result = strBuf.toString();
		} catch (Exception e) {
			throw new Exception("[StringUtil][replace]" + e.getMessage(), e);
		}

		return result;
	}

	public static String rtrim(String source) {
		
		if(source == null){
			return "";
		}
		
		char[] val = source.toCharArray();
		int count = val.length;
		int len = val.length;
		int st = 0;
		int off = 0;

		// Only trailing chars up to ' ' (spaces, tabs, control characters) are removed; st and off
		// stay 0, so the front is untouched and "   " becomes "".
		while ((st < len) && (val[off + len - 1] <= ' ')) {
			len--;
		}
		// If nothing was removed, the same instance is returned.
		return ((st <= 0) && (len >= count)) ? source : source.substring(st,
				len);
	}

	public static int search(String strTarget, String strSearch)
		throws Exception {
		int result = 0;

		try {
			String strCheck = new String(strTarget);
			int i = 0;

			// Counts non-overlapping matches of a non-empty strSearch: "aaaa" holds "aa" twice.
			// split and getCmdClass rely on this count matching the pieces they cut.
			while (i < strTarget.length()) {
				int loc = strCheck.indexOf(strSearch);
				if (loc == -1) {
					break;
				}

				result++;

				i = loc + strSearch.length();
				strCheck = strCheck.substring(i);
			}

		} catch (Exception e) {
			throw new Exception("[StringUtil][search]" + e.getMessage(), e);
		}
		return result;
	}
	public static String shortCutString( String str, int limit )throws Exception {

		int cnt =0;
		int index = 0;
		try{
			// A limit under 4 leaves the string unchanged.
			if (str == null || limit < 4)  return str;

			int len = str.length();
			// Chars below 256 cost 1 and others 2; the loop stops once cnt reaches limit, so a
			// wide char can take it one past. "abcdef" with 4 gives "abcd"; two ASCII letters
			// followed by two wide chars give the letters and the first wide char.
			while (index < len && cnt < limit) {
				char ch = str.charAt(index++);
				if (ch < 256) cnt++;
				else cnt = cnt+2;
			}

			if ( index < len )str = str.substring(0, index);
		}catch(Exception e){
			throw new Exception("[StringUtil][shortCutString]" + e.getMessage(), e);
		}

		return str ;
	}

	
	public static List<String> split(String src, int len) throws Exception{
		// len must be positive; zero leaves i stuck at 0. A string shorter than len gives null,
		// and a trailing partial chunk is dropped.
		if(src == null || src.length() < len){
			return null;
		} else {
			List<String> res = new ArrayList<String>();
			
			for(int i=0; i<src.length(); i=i+len){
				if(i + len <= src.length()){
					res.add(src.substring(i, i + len));
				}
			}	
			
			return res;
		}
	}
	
	public static String[] split(String strTarget, String strDelim,
			boolean bContainNull) throws Exception {
		int index = 0;
		String[] resultStrArray = null;

		try {
			// The array has one slot per delimiter plus one, whether or not empty tokens are kept.
			resultStrArray = new String[search(strTarget, strDelim) + 1];

			String strCheck = new String(strTarget);

			while (true) {
				if (strCheck.length() == 0) {
					break;
				}

				int begin = strCheck.indexOf(strDelim);
				if (begin == -1) {
					resultStrArray[index] = strCheck;
					break;
				}

				int end = begin + strDelim.length();

				// With bContainNull, "a,,b" gives ["a", "", "b"]. Without it, empty tokens are
				// skipped but the array keeps its size, so "a,,b" gives ["a", "b", null], and
				// empty input gives [null].
				if (bContainNull || begin > 0) {
					resultStrArray[index++] = strCheck.substring(0, begin);
				}
				strCheck = strCheck.substring(end);

				// Keeps the empty token after a trailing delimiter: "a," gives ["a", ""].
				if (strCheck.length() == 0 && bContainNull) {
					resultStrArray[index] = strCheck;
					break;
				}
			}

		} catch (Exception e) {
			throw new Exception("[StringUtil][split]" + e.getMessage(), e);
		}

		return resultStrArray;
	}

	/**
	 * 바이트단위로 문자열에서 부분 추출한다.
	 * 
	 * @param src
	 * @param i_begn
	 * @param i_fnsh
	 * @return
	 */
	public static byte[] subbytes(byte[] src, int i_begn, int i_fnsh) {
		// Copies bytes from i_begn up to, not including, i_fnsh; a reversed range throws
		// NegativeArraySizeException, and out-of-range indexes make arraycopy throw.
		int len = i_fnsh - i_begn;
		byte[] dest = new byte[i_fnsh - i_begn];

		System.arraycopy(src, i_begn, dest, 0, len);

		return dest;
	}

	public static String substring(String src, int i_begn, int i_fnsh) {

		int len = i_fnsh - i_begn;
		byte[] dest = new byte[i_fnsh - i_begn];

		// Indexes are byte offsets in the platform default charset; cutting inside a multi-byte
		// char decodes to replacement characters.
		System.arraycopy(src.getBytes(), i_begn, dest, 0, len);

		return new String(dest);
	}
	/**
	 * An instance method, unlike the rest; upper-cases with the default locale, then trims, and
	 * returns null or "" as is.
	 */
	public String toUpper(String str){
		if(str == null || str.equals("")){
			return str;
		}
		str = str.toUpperCase().trim();
		return str;
	}
}
