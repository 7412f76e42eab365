package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.AccessInfo;
import com.nokia.em.bts.rp.master.message.HeaderSettings;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.SessionInfo;

import org.apache.log4j.Logger;

/**
 * Class for handling of the login and retrieving of login information from the
 * BTS.
 * 
 */
public class LoginManager implements LoginService {

	/**
	 * Constructor for LoginManager class object using a connection of type
	 * BtsConnection.
	 * 
	 * @param conn
	 *            A BtsConnection reference to be used for providing the
	 *            connection to BTS.
	 */
	public LoginManager(BtsConnection conn) {
		connection = conn;

		if (Message.loginCount != 0) {
			altMode = !altMode;
		}
	}

	/**
	 * Releases the connection reference.
	 */
	@Override
	public void release() {
		connection = null;
	}

	/**
	 * Static method to provide the information if some login is currently in
	 * operation.
	 * 
	 * @return Boolean value indicating if there is some login in progress.
	 */
	public static boolean isBusy() {
		return busy;
	}

	BtsConnection connection;
	final Logger logger = Logger.getLogger(getClass());

	static boolean busy = false;

	static final int RESPONSE_TIMEOUT = 60000;

	HeaderSettings serverInfo = null;
	AccessInfo accessInfo;
	SessionInfo extraInfo;
	boolean retryEnabled = false;

	volatile boolean failed = false;

	/**
	 * Sets the login object to be ready for a retry if connection fails.
	 * 
	 * @param retry_enabled
	 *            Sets the boolean to enable the retry action or not.
	 */
	@Override
	public void setRetryEnabled(boolean retry_enabled) {
		retryEnabled = retry_enabled;
	}

	/**
	 * Method to create a login request and send the message directly to the
	 * connected BTS.
	 * 
	 * @param listener
	 *            A LoginListener object reference that is used for the BTS
	 *            connecting actions.
	 * @param user
	 *            The username as a string for the connection.
	 * @param pass
	 *            The password as a char array for the connection.
	 * 
	 */
	@Override
	public void login(LoginListener listener, String user, char[] pass) {
		loginWithNewPassword(listener, user, pass, null, false);
	}

	/**
	 * Method to create a login request and send the message directly to the
	 * connected BTS.
	 * 
	 * @param listener
	 *            A LoginListener object reference that is used for the BTS
	 *            connecting actions.
	 * @param user
	 *            The username as a string for the connection.
	 * @param pass
	 *            The password as a char array for the connection.
	 * @param read_only
	 *            Boolean value of true has notifies the connection to be
	 *            read-only. false will notify of admnistrative connection.
	 * 
	 */
	@Override
	public void login(LoginListener listener, String user, char[] pass, boolean read_only) {
		loginWithNewPassword(listener, user, pass, null, read_only);
	}

	public static boolean altMode = false;

	@Override
	public boolean isFailed() {
		return failed;
	}

	/**
	 * Method creates a LoginTask class object and runs the method inside that
	 * class with supplied parameteres.
	 * 
	 * @param listener
	 *            A LoginListener object reference that is used for the BTS
	 *            connecting actions.
	 * @param user
	 *            The username as a string for the connection.
	 * @param current_pass
	 *            The current password as a char array for the login.
	 * @param new_pass
	 *            The new password as a char array for setting as new password
	 *            for the session.
	 * @param read_only
	 *            Boolean value of true has notifies the connection to be
	 *            read-only. false will notify of admnistrative connection.
	 * 
	 * 
	 */
	@Override
	public void loginWithNewPassword(final LoginListener listener, final String user, final char[] current_pass,
			final char[] new_pass, final boolean read_only) {

		(new LoginTask(this, listener, user, current_pass, new_pass, read_only)).start();
	}

	/**
	 * Retrieve header information from the logged in BTS for further
	 * functionality.
	 * 
	 * @return The HeaderSettings from the BTS with information.
	 */
	@Override
	public final HeaderSettings getServerInfo() {
		return serverInfo;
	}

	/**
	 * Retrieve information from the BTS of the access the logged in user has.
	 * 
	 * @return The AccessInfo from the BTS with information.
	 */
	@Override
	public AccessInfo getAccessInfo() {
		return accessInfo;
	}

	/**
	 * Retrieving further information from the BTS from the logged in.
	 * 
	 * @return The SessionInfo from the BTS with information.
	 */
	@Override
	public SessionInfo getExtraInfo() {
		return extraInfo;
	}
}
