package com.talreza.sp.cdf.action;

import com.talreza.kronos.business.IProcess;
import com.talreza.sp.cdf.APIReturn;
import com.talreza.sp.clark.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A ChatDaoFront command run by a process (an SQL bean): it gets chat_Id and the command's
 * parameters as p1, p2, ..., and its rows fill the message template ("{=column[n]}"). When
 * buttonKey/buttonData name columns, every row also gives an inline button.
 */
public class DaoActionImpl implements DaoAction {

	IProcess process;
	String message;
	String buttonKey;
	String buttonData;

	public IProcess getProcess() {
		return process;
	}

	public void setProcess(IProcess process) {
		this.process = process;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getButtonKey() {
		return buttonKey;
	}

	public void setButtonKey(String buttonKey) {
		this.buttonKey = buttonKey;
	}

	public String getButtonData() {
		return buttonData;
	}

	public void setButtonData(String buttonData) {
		this.buttonData = buttonData;
	}

	/**
	 * A failed or empty run gives a result of false.
	 */
	@Override
	public Object doit(String chatId, String[] parameter) {
		APIReturn result = new APIReturn();
		try {
			Map<String, Object> p = new HashMap<String, Object>();
			p.put("chat_Id", chatId);
			for (int i = 0; parameter != null && i < parameter.length; i++) {
				p.put("p" + (i + 1), parameter[i]);
			}
			List<Map<String, Object>> rows = getProcess().execute(p);
			result.setResult(rows != null && rows.size() > 0);
			if (result.isResult()) {
				result.setMessage(Utils.getData(getMessage(), rows));
				if (getButtonKey() != null && getButtonData() != null) {
					List<String> key = new ArrayList<String>();
					List<String> data = new ArrayList<String>();
					for (Map<String, Object> row : rows) {
						key.add(String.valueOf(row.get(getButtonKey())));
						data.add(String.valueOf(row.get(getButtonData())));
					}
					result.setKey(key);
					result.setData(data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setResult(false);
		}
		return result;
	}
}
