package com.talreza.drule;

import com.talreza.kronos.business.IProcess;

/**
 * An IProcess that carries a script, a referenced Exec, a boolean flag and a when string.
 */
public interface Exec extends IProcess{
	/**
	 * @return the script
	 */
	String getScript();
	/**
	 * @param script the script to set
	 */
	void setScript(String script);
	/**
	 * @return the exec
	 */
	Exec getRef();
	/**
	 * @param exec the exec to set
	 */
	void setExec(Exec exec);
	/**
	 * @return the defult
	 */
	boolean getDefult();
	/**
	 * @param defult the defult to set
	 */
	void setDefault(boolean defult);
	/**
	 * @return the when
	 */
	String getWhen();
	/**
	 * @param when the when to set
	 */
	void setWhen(String when);
}
