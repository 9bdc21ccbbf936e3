/*
 * Loads a word-to-synonyms table once, when the class initializes, from rows returned by the
 * Spring bean named in synonymProcessName, and serves it through getSynonymMap to callers such as
 * Utils. Each row must carry "word" and "synonym" columns, and rows with the same word accumulate
 * into one array. load() swaps in a fresh map before querying, so a failure leaves the table empty
 * or partly filled, with the error only logged.
 */
package com.talreza.kronos.nlp.util;

import com.talreza.container.common.SpringContainerHelper;
import com.talreza.kronos.business.impl.SQLMapperImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SynonymUtil {
	static Logger logger = LoggerFactory.getLogger(SynonymUtil.class);

	public static SynonymUtil synonymUtil = new SynonymUtil();

	public String synonymProcessName = "SynonymSQLMapper";
	Object lock = new Object();

	Map<String, String[]> synonymMap;

	private SynonymUtil() {
		synchronized (lock) {
			load();
		}
	}

	public void load() {
		try {
			synonymMap = new HashMap<String, String[]>();

			SQLMapperImpl mapper = (SQLMapperImpl) SpringContainerHelper.getBean(getSynonymProcessName());

			List<Map<String, Object>> result = mapper.execute(null);

			// Nothing is loaded when the result is empty or its first row has no columns.
			if (result.size() > 0 && result.get(0).size() > 0) {

				for (int i = 0; i < result.size(); i++) {

					// 동일 한 워드 에 대해서는 한번의 번역에 여러 의미의 동의어를 가져오는 전제로 한다.
					String key = null;

					// key 타입이 하드코딩되어 있다.
					key = (String) result.get(i).get("word");
					// Each row of the same word adds its synonym to the word's entry.
					String[] synonym = synonymMap.getOrDefault(key, new String[0]);
					// The array grows by one per row, so rows (a,b) then (a,c) give a -> [b, c],
					// and a repeated row adds a duplicate entry.
					synonym = Arrays.copyOf(synonym, synonym.length + 1);
					synonym[synonym.length - 1] = (String) result.get(i).get("synonym");
					synonymMap.put(key, synonym);
				} // i
			}
		} catch (Exception e) {
			logger.error(e.toString(), e);
		}

	}

	public Map<String, String[]> getSynonymMap() {
		return synonymMap;
	}

	public void setSynonymMap(Map<String, String[]> synonymMap) {
		this.synonymMap = synonymMap;
	}

	public String getSynonymProcessName() {
		return synonymProcessName;
	}

	public void setSynonymProcessName(String synonymProcessName) {
		this.synonymProcessName = synonymProcessName;
	}

	public static SynonymUtil getInstance() {
		if (synonymUtil == null) {
			synonymUtil = new SynonymUtil();
		}
		return synonymUtil;
	}

}
