/*
 * Tests the snapshot-backed BTS connection by pointing the master.baseUrl property at a temporary
 * file or folder, starting a connection and checking what it read: the time difference, the
 * time-offset flag and the zone it passed to the callback. Listener callbacks become strings on a
 * blocking queue, so each test asserts the order of events and waits up to five seconds for each
 * one. Properties set by a test are cleared afterwards because they are process-wide. The session
 * threads are found by name to check that disconnect ends them.
 */
package com.nokia.em.bts.rp.master.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SnapshotBTSConnectionImplTest {

	/**
	 * Gives each test a fresh folder and deletes it afterwards, so snapshot files never carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Filled by listener callbacks that may run on other threads; a blocking queue lets next()
	 * wait for an event instead of racing it.
	 */
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	/**
	 * Receives each zone a started connection hands to zones::add; copy-on-write so a callback
	 * thread can add while the test reads.
	 */
	private final List<TimeZone> zones = new CopyOnWriteArrayList<TimeZone>();

	@After
	public void clearSettings() {
		System.clearProperty("master.baseUrl");
		System.clearProperty("master.transferDir");
	}

	/**
	 * The property must be set before start(), which reads the snapshot from it; the zone callback
	 * is bound at construction.
	 */
	private SnapshotBTSConnectionImpl startWith(File snapshot) {
		// A file URI works for files, folders and missing paths alike, so the same helper drives
		// the fallback tests.
		System.setProperty("master.baseUrl", snapshot.toURI().toString());
		SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(zones::add);
		connection.start();
		return connection;
	}

	/**
	 * The tests put the time difference on the first line and the zone ID on the third, separated
	 * by \n.
	 */
	private File snapshot(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	private ConnectionInfoListener connectionListener() {
		return new ConnectionInfoListener() {
			public void btsConnected() {
				events.add("connected");
			}

			public void btsDisconnected() {
				events.add("disconnected");
			}
		};
	}

	private HandShakeListener handShakeListener() {
		return new HandShakeListener() {
			public void handShakeFailed(int reason) {
				events.add("failed " + reason);
			}

			public void expectedIdMismatch(int expectedBtsId, int expectedSessionId) {
				events.add("expected id mismatch");
			}

			public void idMismatch(int btsId, int sessionId) {
				events.add("id mismatch");
			}

			public void handShakeDone(boolean accepted) {
				events.add("done " + accepted);
			}
		};
	}

	/**
	 * Returns null after five seconds without an event, so a missing event fails an assertion
	 * instead of hanging the test.
	 */
	private String next() throws InterruptedException {
		return events.poll(5, TimeUnit.SECONDS);
	}

	/**
	 * Any one of the three named session threads still alive counts as a running session.
	 */
	private static boolean sessionThreadsAlive() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			String name = thread.getName();
			if (thread.isAlive() && (name.equals("ConnectTask") || name.equals("ConnectSessionThread")
					|| name.equals("ReceiverThread"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startConnectListenDisconnect() throws Exception {
		SnapshotBTSConnectionImpl connection = startWith(snapshot("3786825600\ntrue\nEurope/Helsinki\n"));
		assertEquals(3786825600L, connection.getTimeDiff1900Century());
		assertTrue(connection.isTimeOffsetSet());
		assertEquals("Europe/Helsinki", zones.get(0).getID());

		connection.addConnectionInfoListener(connectionListener());
		// A listener added while disconnected is told the current state at once.
		assertEquals("disconnected", next());
		connection.addHandShakeListener(handShakeListener());
		connection.connect("localhost", 1000);
		assertEquals("connected", next());
		// The handshake reports reason 2 then done false, yet the connection stays connected and
		// the offset flag set by the snapshot is cleared.
		assertEquals("failed 2", next());
		assertEquals("done false", next());
		assertTrue(connection.isBTSConnected());
		assertFalse(connection.isTimeOffsetSet());

		connection.disconnect();
		// disconnect() returns before its threads end, so the test polls every 20 ms for up to
		// five seconds.
		long end = System.currentTimeMillis() + 5000;
		while (sessionThreadsAlive() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertFalse(sessionThreadsAlive());
		assertFalse(connection.isBTSConnected());
		// disconnect() queues no disconnected event.
		assertNull(events.poll());
		connection.stop();
		connection.destroy();
	}

	@Test
	public void listenerAddedWhileConnectedIsToldAtOnce() throws Exception {
		// A folder gives no readable snapshot; these tests only need a running connection.
		SnapshotBTSConnectionImpl connection = startWith(folder.newFolder());
		connection.addHandShakeListener(handShakeListener());
		connection.connect("localhost", 1000);
		assertEquals("failed 2", next());
		assertEquals("done false", next());
		connection.addConnectionInfoListener(connectionListener());
		// A poll without waiting proves the event is queued before addConnectionInfoListener
		// returns.
		assertEquals("connected", events.poll());
		connection.disconnect();
	}

	@Test
	public void handShakeOutcomes() throws Exception {
		// dispatchHandShake is called without connecting, so its events are queued synchronously
		// and polled at once.
		SnapshotBTSConnectionImpl connection = startWith(folder.newFolder());
		connection.addHandShakeListener(handShakeListener());
		ConnectionParams params = new ConnectionParams();
		params.setBtsId("7");
		params.setSessionId("7");

		params.setAccepted(false);
		connection.dispatchHandShake(params);
		assertEquals("failed 2", events.poll());
		assertEquals("done false", events.poll());

		// the session ids are read from empty text, so an accepted handshake has ids it can't read
		params.setAccepted(true);
		connection.dispatchHandShake(params);
		assertEquals("failed 1", events.poll());
		assertEquals("done true", events.poll());
		// Each dispatch yields exactly two events.
		assertNull(events.poll());
	}

	@Test
	public void missingOrUnreadableSnapshotKeepsTheDefaults() throws Exception {
		SnapshotBTSConnectionImpl missing = startWith(new File(folder.getRoot(), "none"));
		assertEquals(0, missing.getTimeDiff1900Century());
		assertTrue(missing.isTimeOffsetSet());

		// A non-numeric first line discards the whole snapshot: the time difference stays 0, the
		// flag stays true despite false, and UTC never reaches the callback.
		SnapshotBTSConnectionImpl unreadable = startWith(snapshot("soon\nfalse\nUTC\n"));
		assertEquals(0, unreadable.getTimeDiff1900Century());
		assertTrue(unreadable.isTimeOffsetSet());
		assertTrue(zones.isEmpty());
	}

	@Test
	public void deleteTempFilesDeletesTheTransferFilesAfterTheWait() throws Exception {
		File transfers = folder.newFolder();
		File temp = new File(transfers, "part.tmp");
		assertTrue(temp.createNewFile());
		System.setProperty("master.transferDir", transfers.getPath());
		SnapshotBTSConnectionImpl connection = startWith(folder.newFolder());

		long start = System.currentTimeMillis();
		// Blocks for at least the given milliseconds before the transfer file is gone.
		connection.deleteTempFiles(200);
		assertTrue(System.currentTimeMillis() - start >= 200);
		assertFalse(temp.exists());
	}
}
