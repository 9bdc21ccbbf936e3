/*
 * Picks one reply value for a chat step from three earlier results held in the shared parameter
 * map. The analysis, past and now lists are read under keys set through the setters and logged,
 * then one source is chosen at random. The chosen value is written back into the same map under
 * the chat result key, and the first entry of each non-empty list is returned.
 */
package com.talreza.sp.just.chat.simple;

import com.talreza.kronos.business.impl.ProcessImpl;
import com.talreza.sp.just.chat.ImpactCollector;
import com.talreza.sp.just.chat.KomoranUtilPlus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ProfilerImpl extends ProcessImpl {
    /**
     * Keys under which doExecute reads the analysis, past and now lists from param.
     */
    String analysisResultName;
    String pastResultName;
    String nowResultName;

    /**
     * Key under which the chosen reply is stored; nothing is stored when all three inputs are
     * null.
     */
    String chatResultName;

    public String getChatResultName() {
        return chatResultName;
    }

    public void setChatResultName(String chatResultName) {
        this.chatResultName = chatResultName;
    }

    public String getAnalysisResultName() {
        return analysisResultName;
    }

    public void setAnalysisResultName(String analysisResultName) {
        this.analysisResultName = analysisResultName;
    }

    public String getPastResultName() {
        return pastResultName;
    }

    public void setPastResultName(String pastResultName) {
        this.pastResultName = pastResultName;
    }

    public String getNowResultName() {
        return nowResultName;
    }

    public void setNowResultName(String nowResultName) {
        this.nowResultName = nowResultName;
    }

    @Override
    public List<Map<String, Object>> doExecute(Map<String, Object> param) throws Exception {
        List<Map<String, Object>> resultList = new ArrayList<>();

        List<Map<String, Object>> analysis = (List<Map<String, Object>>) param.get(getAnalysisResultName());
        List<Map<String, Object>> past = (List<Map<String, Object>>) param.get(getPastResultName());
        List<Map<String, Object>> now = (List<Map<String, Object>>) param.get(getNowResultName());

        Logger.getGlobal().info("------------------ Profile ----------------------");
        Logger.getGlobal().info(analysis + "");
        Logger.getGlobal().info(past + "");
        Logger.getGlobal().info(now + "");
        Logger.getGlobal().info("------------------ Profile ----------------------");

        // Randomly pick a source; fall back to the first non-null one if the pick is null
        int i = ((int)(Math.random() * 10000))%3;
        // Index of the first non-null source in the order analysis, past, now, or -1 when all are
        // null; e.g. analysis null and past set gives 1.
        int next = analysis==null?(past==null?(now==null?-1:2):1):0;

        if(next <0) {
			// All Null
            Logger.getGlobal().info("All Thought is NULL , because of next (" + next + ")" );
			return resultList;
		} else {
            Logger.getGlobal().info("All Thought is Not NULL , because of next (" + next + ") and random ("+ i +")" );
            // A random pick of a null source is replaced by next; e.g. i is 2 with now null and
            // past set, so i becomes 1, and because next names a non-null source the later checks
            // leave it alone.
            if(i == 0 && analysis==null) i=next;
			if(i == 1 && past==null) i=next;
			if(i == 2 && now==null) i=next;

            Logger.getGlobal().info("I will choice " + (i == 0? "Analysis" : i == 1 ? "Past":"Now") );
		}

		switch(i) {
            case 1:
                // Uses a random Message from past, else the Entity of the first entry
                // ImpactCollector.collect returns for an empty string.
                if (past != null && past.size() > 0)
                    param.put(getChatResultName(), past.get(((int)(Math.random() * 10000))%past.size()).get("Message"));
                else
                    param.put(getChatResultName(), ImpactCollector.collect("").get(0).get("Entity"));

                break;

            case 2:
                // Uses the title of the first now entry, with the same Entity fallback.
                if(now!=null && now.size() > 0 && now.get(0).containsKey("title"))
                    param.put(getChatResultName(), now.get(0).get("title"));
                else
                    param.put(getChatResultName(), ImpactCollector.collect("").get(0).get("Entity"));
                break;

            case 0:
            // Uses the first noun in the first analysis entry's KomoranUtilPlus.NOUN list, with
            // the same fallback when any part is missing or empty.
            default:
                //Analysis
                if(analysis!=null && analysis.size() > 0 && analysis.get(0).containsKey(KomoranUtilPlus.NOUN) && ((List<String>) analysis.get(0).get(KomoranUtilPlus.NOUN)).size() > 0) {
                    param.put(getChatResultName(), ((List<String>) analysis.get(0).get(KomoranUtilPlus.NOUN)).get(0));

                } else {
                    param.put(getChatResultName(), ImpactCollector.collect("").get(0).get("Entity"));
                }
                break;

        }

        // Returns these maps whichever source was chosen, skipping null or empty inputs.
        if(analysis!=null && analysis.size() > 0) resultList.add(analysis.get(0));
        if(past!=null && past.size() > 0) resultList.add(past.get(0));
        if(now!=null && now.size() > 0) resultList.add(now.get(0));

        return resultList;
    }
}
