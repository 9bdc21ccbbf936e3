/*
 * Binds the parameter map into the interpreter, runs an optional answer script, then runs child
 * processes and actions in that order, all on the same map. Each child process's first result row
 * is stored back into the map under that process's name. Because of this, later processes and
 * every action see the results of earlier ones.
 */
package com.talreza.kronos.business.impl;

import com.talreza.sp.clark.IAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnswerProcessImpl extends JavaProcessImpl {
	ArrayList<ProcessImpl> process;

	ArrayList<IAction> action;
	String answerScript;


	public ArrayList<ProcessImpl> getProcess() {
		return process;
	}

	public void setProcess(ArrayList<ProcessImpl> process) {
		this.process = process;
	}

	public ArrayList<IAction> getAction() {
		return action;
	}

	public void setAction(ArrayList<IAction> action) {
		this.action = action;
	}

	public String getAnswerScript() {
		return answerScript;
	}

	public void setAnswerScript(String answerScript) {
		this.answerScript = answerScript;
	}

	@Override
	public List<Map<String, Object>> doExecute(Map<String, Object> param)
			throws Exception {
		// The same map object is bound, so the script reads the map that the processes and actions
		// get afterward.
		getInterpreter().set(getParameterName(), param);
		if(getAnswerScript() != null){
			getInterpreter().eval(getAnswerScript());
		}
		// Runs in list order, so process i can read keys that processes 0 to i-1 put into param.
		if(getProcess() != null){
			for(int i=0;i<getProcess().size();i++){
				List<Map<String,Object>> r = getProcess().get(i).execute(param);
				// Only the first row of a non-null, non-empty result is kept, stored under the
				// process's name.
				if(r!=null && !r.isEmpty())
					param.put(getProcess().get(i).getName(),r.get(0));
			}
		}

		// Actions run last and get param with every merged process result already in it.
		if(getAction() != null){
			for(int i=0;i<getAction().size();i++){
				getAction().get(i).done(param);
			}
		}
		// Returns null on every path; callers read results from param.
		return null;
	}



}
