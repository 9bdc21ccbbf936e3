package com.talreza.kronos.business.impl;

import com.talreza.kronos.business.util.MessageUtil;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * Loads a file of fixed-length records, one record a line, into SQL: each line is cut into a map by
 * the layout (the JSON of KronosFixedLengthColumnLoader: layout name to its columns) and handed to
 * executeTargetQuery; sqlExecute runs this bean's mapper statement for it.
 */
public abstract class AbstractFile2Sql extends SQLMapperImpl {

	String fileName;
	String layout;
	String layoutName;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	/**
	 * Blank lines are skipped; a line shorter than the layout throws and ends the load.
	 */
	public void executeBatch() throws Exception {
		for (String line : Files.readAllLines(Paths.get(getFileName()), Charset.defaultCharset())) {
			if (line.trim().length() > 0) {
				Map<String, Object> record = MessageUtil.getParsedMap(getLayout(), getLayoutName(), line.getBytes());
				executeTargetQuery(record);
			}
		}
	}

	public abstract void executeTargetQuery(Map<String, Object> param);
}
