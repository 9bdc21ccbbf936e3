package com.talreza.kronos.profile;

import com.talreza.kronos.Profile;
import com.talreza.kronos.ProfileContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProfileContextImpl implements ProfileContext{

	/**
	 * Keys are base times in milliseconds; every profile sharing a base time sits in one set.
	 */
	private Map<Long, Set<Profile>> profiles = new HashMap<Long, Set<Profile>>();

	/**
	 * One thread runs the expiry task, so removals never overlap each other.
	 */
	ScheduledExecutorService evoker = Executors.newSingleThreadScheduledExecutor();

	Object lock = new Object();

	@Override
	public void evoke() {
		try {
			// A null executor, set through setEvoker, turns expiry off. Runs start at once and
			// repeat every 100 * 100 = 10,000 ms; each call schedules another task.
			if (evoker != null) {
				// 10초마다 만료된 프로파일을 제거한다.
				evoker.scheduleAtFixedRate(() -> removeProfileAll(System.currentTimeMillis()), 
						0, 
						100 * 100, 
						TimeUnit.MILLISECONDS);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void removeProfileAll(Long time) {
		if (getProfiles() != null) {
			synchronized (lock) {
				getProfiles().entrySet().removeIf(e -> {
					// A key 1,000,000 checked at time 1,600,000 is 600,000 ms old, equal to
					// getEvokeTime, so it is removed.
					return (time - e.getKey() >= getEvokeTime());
				});
			}
		}
	}

	@Override
	public void removeProfile(Long time) {
		if (getProfiles() != null) {
			synchronized (lock) {
				getProfiles().remove(time);
			}
		}
	}

	@Override
	public void put(Long baseTime, Set<Profile> profiles) {
		synchronized (lock) {
			if (profiles != null) {
				if (!getProfiles().containsKey(baseTime)) {
					// 해당 시간의 프로파일 어레이가 없으면 신규 등록한다. 
					getProfiles().put(baseTime, profiles);
				} else {
					// 해당 시간의 프로파일 어레이가 있으면, 이미 있으므로, 해당 어레이에 프로파일을 더한다. 
					getProfiles().get(baseTime).addAll(profiles);
				}
			}
		} // synchronized
	}

	@Override
	public void add(Long baseTime, Profile profile) {
		synchronized (lock) {
			if (profiles != null) {
				if (!getProfiles().containsKey(baseTime)) {
					// 해당 시간의 프로파일 어레이가 없으면 신규 등록한다. 
					Set<Profile > set = new HashSet<Profile>();
					set.add(profile);
					getProfiles().put(baseTime, set);
				} else {
					// 해당 시간의 프로파일 어레이가 있으면, 이미 있으므로, 해당 어레이에 프로파일을 더한다. 
					getProfiles().get(baseTime).add(profile);
				}
			}
		} // synchronized
	}

	@Override
	public Set<Profile> take(Long baseTime) {

		// set 을 반환하고, 데이터에서 해당 set 를 제거한다.  
		Set<Profile> set;
		synchronized (lock) {
			set = getProfiles().get(baseTime);
			// Returns null when nothing is stored for that time.
			removeProfile(baseTime);
		}
		return set;

	}

	@Override
	public Set<Profile> take(Long baseTime, boolean remove) {

		Set<Profile> set;
		synchronized (lock) {
			set = getProfiles().get(baseTime);
			if (remove) {
				removeProfile(baseTime);
			}
		}
		return set;
	}

	/**
	 * @return the profiles
	 */
	@Override
	public Map<Long, Set<Profile>> getProfiles() {
		return profiles;
	}

	/**
	 * @param profiles the profiles to set
	 */
	@Override
	public void setProfiles(Map<Long, Set<Profile>> profiles) {
		this.profiles = profiles;
	}

	/**
	 * @return the evoker
	 */
	public ScheduledExecutorService getEvoker() {
		return evoker;
	}

	/**
	 * @param evoker the evoker to set
	 */
	public void setEvoker(ScheduledExecutorService evoker) {
		this.evoker = evoker;
	}

	@Override
	public long getEvokeTime() {
		// Compared in milliseconds against key age in removeProfileAll.
		return 1000l * 10 * 60; // 10분
	}

}
