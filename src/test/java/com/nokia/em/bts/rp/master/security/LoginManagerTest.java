package com.nokia.em.bts.rp.master.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import bts.BtsStandIn;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;

public class LoginManagerTest {

	private final BlockingQueue<String> told = new LinkedBlockingQueue<String>();
	private final LoginListener listener = new LoginListener() {
		public void onLoginSuccess() {
			told.add("success");
		}

		public void onLoginFailure(int type) {
			told.add("failure " + type);
		}

		public void onLoginError() {
			told.add("error");
		}
	};

	private BtsStandIn bts;
	private LoginManager manager;

	@Before
	public void switchOn() {
		bts = new BtsStandIn();
		bts.addAccount("operator", "secret".toCharArray());
		manager = new LoginManager(bts);
	}

	@After
	public void clearSettings() {
		System.clearProperty("master.local");
		System.clearProperty("master.fileList");
		bts.disconnect();
	}

	private String outcome() throws InterruptedException {
		String outcome = told.poll(5, TimeUnit.SECONDS);
		long end = System.currentTimeMillis() + 5000;
		while (LoginManager.isBusy() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertFalse(LoginManager.isBusy());
		return outcome;
	}

	@Test
	public void loginWithTheRightPasswordGrantsWriteAccess() throws Exception {
		manager.login(listener, "operator", "secret".toCharArray());
		assertEquals("success", outcome());
		assertTrue(bts.hasWriteAccess());
		assertFalse(manager.getAccessInfo().isReadOnly());
		assertTrue(manager.getServerInfo() != null && manager.getExtraInfo() != null);
		manager.release();
		assertNull(manager.connection);
	}

	@Test
	public void wrongPasswordOrUnknownUserIsRefused() throws Exception {
		manager.login(listener, "operator", "guess".toCharArray());
		assertEquals("failure " + BtsStandIn.LOGIN_REFUSED, outcome());
		manager.login(listener, "nobody", "secret".toCharArray());
		assertEquals("failure " + BtsStandIn.LOGIN_REFUSED, outcome());
		assertFalse(bts.hasWriteAccess());
	}

	@Test
	public void readOnlyLoginGetsNoWriteAccess() throws Exception {
		manager.login(listener, "operator", "secret".toCharArray(), true);
		assertEquals("success", outcome());
		assertTrue(manager.getAccessInfo().isReadOnly());
		assertFalse(bts.hasWriteAccess());
	}

	@Test
	public void newPasswordReplacesTheOldOne() throws Exception {
		manager.loginWithNewPassword(listener, "operator", "secret".toCharArray(), "better".toCharArray(), false);
		assertEquals("success", outcome());
		manager.login(listener, "operator", "secret".toCharArray());
		assertEquals("failure " + BtsStandIn.LOGIN_REFUSED, outcome());
		manager.login(listener, "operator", "better".toCharArray());
		assertEquals("success", outcome());
	}

	@Test
	public void requestTheBtsCannotReadIsAnError() throws Exception {
		manager.login(listener, "\u0001operator", "secret".toCharArray());
		assertEquals("error", outcome());
	}

	@Test
	public void fileListIsAskedForWhereNeeded() throws Exception {
		System.setProperty("master.fileList", "true");
		manager.login(listener, "operator", "secret".toCharArray());
		assertEquals("success", outcome());
	}

	@Test
	public void localSessionSucceedsWithoutTheBts() throws Exception {
		System.setProperty("master.local", "true");
		bts.setReachable(false);
		manager.login(listener, "operator", "wrong".toCharArray());
		assertEquals("success", outcome());
	}

	@Test
	public void noAnswerWithoutRetryFailsOnce() throws Exception {
		bts.setReachable(false);
		manager.login(listener, "operator", "secret".toCharArray());
		assertEquals("failure 30", outcome());
		assertNull(told.poll(200, TimeUnit.MILLISECONDS));
		assertFalse(manager.isFailed());
	}

	@Test
	public void noAnswerWithRetryTriesThreeTimesWhileConnected() throws Exception {
		final CountDownLatch handShake = new CountDownLatch(1);
		bts.addHandShakeListener(new HandShakeListener() {
			public void handShakeFailed(int reason) {
			}

			public void expectedIdMismatch(int expectedBtsId, int expectedSessionId) {
			}

			public void idMismatch(int btsId, int sessionId) {
			}

			public void handShakeDone(boolean accepted) {
				handShake.countDown();
			}
		});
		bts.connect("localhost", 1000);
		assertTrue(handShake.await(5, TimeUnit.SECONDS));

		// each re-established connection tells its listeners; record the login state then
		final List<Boolean> failedWhileRetrying = new CopyOnWriteArrayList<Boolean>();
		bts.addConnectionInfoListener(new ConnectionInfoListener() {
			public void btsConnected() {
				failedWhileRetrying.add(manager.isFailed() && LoginManager.isBusy());
			}

			public void btsDisconnected() {
			}
		});
		failedWhileRetrying.clear();
		bts.setReachable(false);
		manager.setRetryEnabled(true);
		manager.login(listener, "operator", "secret".toCharArray());
		assertEquals("failure 30", outcome());
		assertNull(told.poll(200, TimeUnit.MILLISECONDS));
		assertEquals("[true, true]", failedWhileRetrying.toString());
		assertFalse(manager.isFailed());
	}

	@Test
	public void noAnswerWithRetryStopsWhenTheConnectionCantBeReEstablished() throws Exception {
		final List<String> connection = new CopyOnWriteArrayList<String>();
		bts.addConnectionInfoListener(new ConnectionInfoListener() {
			public void btsConnected() {
				connection.add("connected");
			}

			public void btsDisconnected() {
				connection.add("disconnected");
			}
		});
		bts.setReachable(false);
		manager.setRetryEnabled(true);
		manager.login(listener, "operator", "secret".toCharArray());
		assertEquals("failure 30", outcome());
		assertNull(told.poll(200, TimeUnit.MILLISECONDS));
		// one attempt to re-establish, which leaves the BTS unconnected
		assertEquals("[disconnected, connected]", connection.toString());
		assertFalse(manager.isFailed());
	}
}
