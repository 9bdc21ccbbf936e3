/*
 * Profiling component that holds a ProfileContext and an HSQL database manager, runs profiling and
 * returns a set of profiles.
 */
package com.talreza.kronos;

import java.util.Set;

public interface ProfileManager extends Kronos, Watchable {
    ProfileContext getProfileContext();
    void setProfileContext(ProfileContext profileContext);
    IHsqlDataBaseManager getHsql();
    void setHsql(IHsqlDataBaseManager hsql);
    void doProfiling();
    Set<Profile> getProfiles();
}
