/*
 * Runs small producer and consumer pipelines on the in-memory queues and waits for them by
 * polling. Queue names carry a nanoTime suffix because QueueContext, MultiQueue and
 * MultiVisitorQueue are shared across the process. A status string is the queue name followed by
 * three bracketed counts; in the first test queue a takes 5 items, forwards 4 and counts 1 error,
 * which reads "[5][4][1]".
 */
package com.talreza.sp.queue;

import static org.junit.jupiter.api.Assertions.*;

import com.talreza.sp.queue.sns.SNSRequestQueue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class QueuePipelineTest {

	static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Polls at most 300 times with 20 ms sleeps, about six seconds, and returns without
		// failing; the assertions that follow report a timeout.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(20);
	}

	@Test
	void stagesGiveTakeForwardAndCountErrors() throws Exception {
		String a = "pipeline.stageA." + System.nanoTime(), b = "pipeline.stageB." + System.nanoTime();
		AtomicInteger n = new AtomicInteger();
		List<Object> got = new CopyOnWriteArrayList<>();
		// stage A: the producer gives 1..5, the consumer doubles and fails on 3; B collects
		new SimpleMemoryQueue(a, p -> n.get() < 5 ? n.incrementAndGet() : null, c -> {
			if ((Integer) c == 3) throw new IllegalStateException("bad item 3");
			return (Integer) c * 2;
		}, () -> b).start();
		// Only the consumer of b is started: its producer always returns null, and it collects
		// what a forwards.
		new SimpleMemoryQueue(b, p -> null, c -> got.add(c) ? c : null, () -> null).startConsumer();
		// Also waits for the error count, which may arrive after the last forwarded item.
		waitFor(() -> got.size() >= 4 && QueueContext.getInstance().status(a).endsWith("[1]"));

		// item 3 fails in take: it is lost, counted as ERR and handed to the error queue, and the
		// schedule goes on with 4 and 5
		assertEquals(List.of(2, 4, 8, 10), got);
		assertEquals(a + "[5][4][1]", QueueContext.getInstance().status(a));
		Exception e;
		// Other tests may have left errors in the shared error queue, so the loop skips them until
		// it finds this one or the queue is empty.
		while ((e = MultiVisitorQueue.getInstance().getError()) != null && !"bad item 3".equals(e.getMessage())) { }
		assertNotNull(e);
	}

	@Test
	void workersAndPassThroughQueues() throws Exception {
		List<Object> got = new CopyOnWriteArrayList<>();
		String q = "pipeline.worker." + System.nanoTime();
		SimpleMultiVisitorQueue smvq = new SimpleMultiVisitorQueue();
		smvq.attachConsumer(q, o -> got.add(o));
		MultiQueue.getInstance().offer(q, "hello");
		waitFor(() -> !got.isEmpty());
		assertEquals(List.of("hello"), got);

		// with executeThreadPool the items go to one initialized pool
		String pq = "pooled." + System.nanoTime();
		// From here consumers attached to this instance run in the thread pool.
		smvq.setExecuteThreadPool(true);
		smvq.attachConsumer(pq, o -> got.add(o));
		MultiQueue.getInstance().offer(pq, "a");
		MultiQueue.getInstance().offer(pq, "b");
		waitFor(() -> got.size() >= 3);
		assertEquals(java.util.Set.of("hello", "a", "b"), java.util.Set.copyOf(got));

		// the SNS request queue passes a message through unchanged
		SNSRequestQueue sns = new SNSRequestQueue("pipeline." + SNSRequestQueue.SNS_REQ_QUEUE);
		sns.in("msg");
		sns.in(null);
		sns.out();
		// The null in() is not counted: one item in, one out, no errors.
		assertEquals(sns.getName() + "[1][1][0]", QueueContext.getInstance().status(sns.getName()));
	}

	@Test
	void aPooledProducerEnqueuesWhatItMakes() throws Exception {
		String q = "pooledProducer." + System.nanoTime();
		AtomicInteger n = new AtomicInteger();
		SimpleMultiVisitorQueue smvq = new SimpleMultiVisitorQueue();
		smvq.setExecuteThreadPool(true);
		// The producer makes "made" once and then null; waiting until it has been called twice
		// means the first item has already been queued.
		smvq.attachProducer(q, o -> n.incrementAndGet() == 1 ? "made" : null);
		waitFor(() -> n.get() > 1);
		assertEquals("made", MultiQueue.getInstance().poll(q));
	}
}
