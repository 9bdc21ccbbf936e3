/*
 * Builds one text report of JVM status by drawing seven two-column tables in turn through a single
 * ConsoleTable. A fresh SystemStatusUtil supplies the data on every call.
 */
package com.talreza.kronos.impl;

import com.talreza.kronos.SystemStatusMBean;
import com.talreza.kronos.client.ui.ConsoleTable;
import com.talreza.kronos.client.ui.SystemStatusUtil;

/**
 * MBean registered as SystemStatusMBean.MBEAN_NAME by SystemStatusManagerImpl: the JVM
 * tables of SystemStatusUtil, drawn as SystemStatusUtil.main draws them.
 */
public class SystemStatus implements SystemStatusMBean {

	@Override
	public String displaySystemInfo() {
		SystemStatusUtil util = new SystemStatusUtil();
		ConsoleTable ct = new ConsoleTable();
		// Width and column count are set once and reused. Only data and title change between
		// draws, so each draw must come after its own setData and setTitle.
		ct.setWidth(35);
		ct.setColCount(2);
		StringBuilder sb = new StringBuilder();

		ct.setData(util.getMemoryUsage());
		ct.setTitle("메모리 사용량");
		sb.append(ct.draw());
		ct.setData(util.getMemoryPoolUsage());
		ct.setTitle("메모리 Pool 사용량");
		sb.append(ct.draw());
		ct.setData(util.getClassLoadingStatus());
		ct.setTitle("클래스 사용량");
		sb.append(ct.draw());
		ct.setData(util.getGCStatus());
		ct.setTitle("GC 상태");
		sb.append(ct.draw());
		ct.setData(util.getOSStatus());
		ct.setTitle("OS 상태");
		sb.append(ct.draw());
		ct.setData(util.getVMStatus());
		ct.setTitle("VM 상태");
		sb.append(ct.draw());
		ct.setData(util.getThreadStatus());
		ct.setTitle("Thread 상태");
		sb.append(ct.draw());
		return sb.toString();
	}
}
