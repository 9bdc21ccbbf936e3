/*
 * Stores a bot time table as strings: a start and end, a base message, a second start, end and
 * keyword set, and a flag saying whether work is possible. The message and keyword arrays are
 * built on demand by splitting the stored text on commas. Each array is cached on first use, so it
 * is computed once per object.
 */
package com.talreza.sp.clark.impl;

import com.talreza.kronos.BotTimeTable;

import java.util.List;

public class TimeTableImpl implements BotTimeTable {
    String start;
    String end;
    String baseMessage;
    String otherStart;
    String otherEnd;
    String otherKeyword;
    List<String> keywordList;
    String[] keywordSplit;
    String[] message;
    boolean workPossible;


    public boolean isWorkPossible() {
        return workPossible;
    }

    public void setWorkPossible(boolean workPossible) {
        this.workPossible = workPossible;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getBaseMessage() {
        return baseMessage;
    }

    public void setBaseMessage(String baseMessage) {
        this.baseMessage = baseMessage;
    }

    public String getOtherStart() {
        return otherStart;
    }

    public void setOtherStart(String otherStart) {
        this.otherStart = otherStart;
    }

    public String getOtherEnd() {
        return otherEnd;
    }

    public void setOtherEnd(String otherEnd) {
        this.otherEnd = otherEnd;
    }

    public String getOtherKeyword() {
        return otherKeyword;
    }

    public void setOtherKeyword(String otherKeyword) {
        this.otherKeyword = otherKeyword;
    }


    public String[] getMessage() {
        // The split runs only on the first call, and later calls return the cached array even
        // after setBaseMessage changes the text. "a,b,c" gives three entries, and "a,b," gives two
        // because split drops trailing empty strings. A null base message throws
        // NullPointerException.
        if (message == null) message = getBaseMessage().split("[,]");
        return message;
    }

    public String[] getKeywordSplit() {
        // This uses the same one-time, comma-based caching as getMessage, here applied to
        // otherKeyword. A null keyword throws NullPointerException on the first call.
        if (keywordSplit == null) keywordSplit = getOtherKeyword().split("[,]");
        return keywordSplit;
    }

}
