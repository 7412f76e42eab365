package example;

import java.util.concurrent.CountDownLatch;

import bts.BtsStandIn;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.security.LoginListener;
import com.nokia.em.bts.rp.master.security.LoginManager;

/**
 * Does the plug-in host's part: starts the snapshot connection service with the
 * base URL of the command line, connects, prints what its listeners are told and
 * its time settings, disconnects and ends the service. Where a user and password
 * follow, it then logs in with them to the BTS stand-in, which holds the one
 * account operator / secret.
 * <p>
 * Arguments: base URL [user password]
 */
public class SnapshotExample {

	public static void main(String[] args) throws InterruptedException {
		System.setProperty("master.baseUrl", args[0]);
		SnapshotBTSConnectionImpl service = new SnapshotBTSConnectionImpl(
				zone -> System.out.println("time zone: " + zone.getID()));
		service.start();

		final CountDownLatch handShakeDone = new CountDownLatch(1);
		service.addConnectionInfoListener(new ConnectionInfoListener() {
			public void btsConnected() {
				System.out.println("BTS connected");
			}

			public void btsDisconnected() {
				System.out.println("BTS disconnected");
			}
		});
		service.addHandShakeListener(new HandShakeListener() {
			public void handShakeFailed(int reason) {
				System.out.println("handshake failed: " + reason);
			}

			public void expectedIdMismatch(int expectedBtsId, int expectedSessionId) {
				System.out.println("expected id mismatch: " + expectedBtsId + " " + expectedSessionId);
			}

			public void idMismatch(int btsId, int sessionId) {
				System.out.println("id mismatch: " + btsId + " " + sessionId);
			}

			public void handShakeDone(boolean accepted) {
				System.out.println("handshake done: " + accepted);
				handShakeDone.countDown();
			}
		});
		service.connect("localhost", 1000);
		handShakeDone.await();
		System.out.println("time difference from 1900: " + service.getTimeDiff1900Century());
		System.out.println("time offset set: " + service.isTimeOffsetSet() + ", offset: " + service.getTimeOffset());
		service.disconnect();
		service.stop();
		service.destroy();

		if (args.length < 3) {
			return;
		}
		BtsStandIn bts = new BtsStandIn();
		bts.addAccount("operator", "secret".toCharArray());
		LoginManager login = new LoginManager(bts);
		final CountDownLatch loginDone = new CountDownLatch(1);
		login.login(new LoginListener() {
			public void onLoginSuccess() {
				System.out.println("login succeeded");
				loginDone.countDown();
			}

			public void onLoginFailure(int type) {
				System.out.println("login failed: " + type);
				loginDone.countDown();
			}

			public void onLoginError() {
				System.out.println("login error");
				loginDone.countDown();
			}
		}, args[1], args[2].toCharArray());
		loginDone.await();
		System.out.println("write access: " + bts.hasWriteAccess());
		login.release();
	}
}
