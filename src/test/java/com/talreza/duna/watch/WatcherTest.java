/*
 * Tests drive FilePathWatcher and ClassPathWatcher against real temporary folders. Their listeners
 * record into thread-safe lists, sets or counters because the watch threads, not the test thread,
 * call them. Events arrive asynchronously, so each test writes files, polls with await and then
 * asserts. Each test ends by clearing the watch flag and writing one more file, so that every
 * watching thread wakes and leaves its loop.
 */
package com.talreza.duna.watch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WatcherTest {

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about 10 seconds, and returns quietly on timeout; the
		// assertion that follows reports the failure.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(100);
	}

	/** Lets the watch threads leave their loop: they check the flag after the next event. */
	static void stop(FilePathWatcher w, Path dir) throws Exception {
		w.setWatch(false);
		// The write raises an event that wakes the blocked watching thread; without it the thread
		// would wait for an event that never comes and never see the cleared flag.
		Files.writeString(dir.resolve("stop"), "");
	}

	@Test
	void filePathWatcherPassesCreatedFilesToTheListenerOnce(@TempDir Path dir) throws Exception {
		List<String> seen = new CopyOnWriteArrayList<>();
		FilePathWatcher w = new FilePathWatcher();
		PathWatchEventListener listener = (path, kind) -> seen.add(kind.name() + " " + path);
		w.watch(dir.toString(), listener);
		// The assertion below expects exactly one entry, so a second registration of the folder
		// would show up as a duplicate create.
		w.watch(dir.toString(), listener); // already watched: no second watch
		Files.writeString(dir.resolve("a.jar"), "1");
		await(() -> !seen.isEmpty());
		Files.writeString(dir.resolve("a.jar"), "2");
		Files.delete(dir.resolve("a.jar"));
		// Gives the modify and delete events 700 ms to arrive, so the exact-list assertion proves
		// they were not passed on.
		Thread.sleep(700);
		assertEquals(List.of(StandardWatchEventKinds.ENTRY_CREATE.name() + " a.jar"), seen);
		stop(w, dir);
	}

	@Test
	void eachFolderPassesItsOwnCreatedFilesAndItsThreadEnds(@TempDir Path root) throws Exception {
		FilePathWatcher w = new FilePathWatcher();
		List<Path> dirs = new CopyOnWriteArrayList<>();
		List<List<String>> seen = new CopyOnWriteArrayList<>();
		Set<Thread> threads = ConcurrentHashMap.newKeySet();
		for (String name : new String[] { "a", "b", "c" }) {
			List<String> got = new CopyOnWriteArrayList<>();
			dirs.add(Files.createDirectory(root.resolve(name)));
			seen.add(got);
			// Each folder's listener fills its own list and records the calling thread, so the end
			// of the test can check that three distinct threads stop.
			w.watch(dirs.get(dirs.size() - 1).toString(), (path, kind) -> { got.add(path.toString()); threads.add(Thread.currentThread()); });
		}
		for (int i = 0; i < 5; i++) {
			// Writes five files per folder, named from the folder, for example a0 to a4 in folder
			// a.
			for (Path dir : dirs) Files.writeString(dir.resolve(dir.getFileName() + "" + i), "");
		}
		await(() -> seen.stream().allMatch(got -> got.size() >= 5));
		// The extra 200 ms lets any duplicate events land before the exact comparison below.
		Thread.sleep(200);
		for (int d = 0; d < 3; d++) {
			String name = dirs.get(d).getFileName().toString();
			// Sorting makes the check independent of the order in which the events were delivered.
			assertEquals(List.of(name + 0, name + 1, name + 2, name + 3, name + 4), seen.get(d).stream().sorted().toList());
		}
		w.setWatch(false);
		for (Path dir : dirs) Files.writeString(dir.resolve("stop"), "");
		// Requires three distinct threads, one per folder, all of them ended.
		await(() -> threads.size() == 3 && threads.stream().noneMatch(Thread::isAlive));
		assertTrue(threads.size() == 3 && threads.stream().noneMatch(Thread::isAlive), "threads " + threads);
	}

	@Test
	void classPathWatcherReloadsOnCreateChangeAndRemove(@TempDir Path dir) throws Exception {
		AtomicInteger reloads = new AtomicInteger();
		ClassPathWatcher w = new ClassPathWatcher();
		w.setLoader(reloads::incrementAndGet);
		w.watchDirectory(dir.toString(), null);
		Files.writeString(dir.resolve("A.class"), "1");
		await(() -> reloads.get() >= 1);
		int created = reloads.get();
		Files.writeString(dir.resolve("A.class"), "2");
		// Each count is captured before the next change, so every step must cause at least one new
		// reload.
		await(() -> reloads.get() > created);
		int changed = reloads.get();
		Files.delete(dir.resolve("A.class"));
		await(() -> reloads.get() > changed);
		assertTrue(created >= 1 && changed > created && reloads.get() > changed, "reloads " + reloads);
		stop(w, dir);
	}
}
