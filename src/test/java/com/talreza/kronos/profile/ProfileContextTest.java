/*
 * Checks that ProfileContextImpl groups profiles by time. add and put at the same time merge into
 * one set, so take(now) sees both a and b. removeProfileAll(now) drops sets at or before now minus
 * getEvokeTime and keeps later ones. take(now) removes the set it returns, so a second lookup
 * gives null.
 */
package com.talreza.kronos.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.talreza.kronos.Profile;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class ProfileContextTest {

	@Test
	void keepsProfileSetsByTimeAndForgetsExpiredOnes() {
		ProfileContextImpl context = new ProfileContextImpl();
		Profile a = new ProfileImpl();
		Profile b = new ProfileImpl();
		long now = 10_000_000L;
		context.add(now, a);
		context.put(now, new HashSet<Profile>(Collections.singleton(b)));
		// Exactly at the cutoff: removed. The next entry, one unit later, is kept. That is why two
		// time keys remain after removeProfileAll.
		context.add(now - context.getEvokeTime(), new ProfileImpl());
		context.add(now - context.getEvokeTime() + 1, new ProfileImpl());

		context.removeProfileAll(now);
		assertEquals(2, context.getProfiles().size());
		assertNull(context.take(now - context.getEvokeTime(), false));
		assertEquals(1, context.take(now - context.getEvokeTime() + 1, false).size());

		Set<Profile> set = context.take(now);
		assertEquals(2, set.size());
		assertNull(context.take(now, false));
	}
}
