/*
 * Process lookups for one selector entry: IProcess factors keyed by name, plus lists of processes
 * to run before and after, whose list order is preserved.
 */
package com.talreza.kronos;

import com.talreza.kronos.business.IProcess;

import java.util.List;
import java.util.Map;

public interface SelectorMap {
    Map<String, IProcess> getFactors();
    void setFactors(Map<String, IProcess> factors);
    List<IProcess> getBeforeProcessList();
    void setBeforeProcessList(List<IProcess> beforeProcessList);
    List<IProcess> getAfterProcessList();
    void setAfterProcessList(List<IProcess> afterProcessList);
}
