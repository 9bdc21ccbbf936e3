/*
 * Time-keyed store of Profile sets: put and add insert under a Long time, and take reads a set,
 * removing it when isRemove says so. evoke is paired with getEvokeTime.
 */
package com.talreza.kronos;

import java.util.Map;
import java.util.Set;

public interface ProfileContext {
    void removeProfileAll(Long time);
    void removeProfile(Long time);
    long getEvokeTime();
    void evoke();
    void put(Long time, Set<Profile> data);
    void add(Long time, Profile data);
    Set<Profile> take(Long time);
    Set<Profile> take(Long time, boolean isRemove);
    Map<Long, Set<Profile>> getProfiles();
    void setProfiles(Map<Long, Set<Profile>> profiles);
}
