/*
 * One profiling unit of a ProfileType, with a name, a base time, an interval and contents.
 * profiling runs it, and getResult returns its output as a map.
 */
package com.talreza.kronos;

import java.util.Map;

public interface Profile {
    Long getBaseTime();
    void setBaseTime(Long baseTime);
    String getName();
    void setName(String name);
    long getProfileInterval();
    void setProfileInterval(long profileInterval);
    ProfileType getProfileType();
    void setProfileType(ProfileType profileType);
    void profiling();
    Map<String, Object> getResult();
    String getProfileContents();
    void setProfileContents(String profileContents);
}
