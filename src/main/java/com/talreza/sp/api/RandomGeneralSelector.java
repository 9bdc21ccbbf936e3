package com.talreza.sp.api;

import com.talreza.sp.clark.impl.ActionMessageImpl;
import com.talreza.sp.clark.util.Utils;

import java.util.List;
import java.util.Map;

/**
 * A reply template filled from rows that tryData() gives: "{=column[n]}" reads row n and
 * "{=column[]}" a random row. Without rows the template is returned as it is, so ActionImpl
 * fills its "{=key}" places from the parameter map.
 */
public class RandomGeneralSelector extends ActionMessageImpl {

	String parameterName;

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	/**
	 * Inline button labels; the values go to setButtonDatas.
	 */
	public void setInline(List<String> inline) {
		setButtons(inline);
	}

	/**
	 * The rows the template is filled from; none here.
	 */
	public List<Map<String, Object>> tryData() throws Exception {
		return null;
	}

	@Override
	public String getMessage() {
		String template = super.getMessage();
		if (template == null) {
			return null;
		}
		try {
			List<Map<String, Object>> data = tryData();
			return Utils.getData(template, data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
