package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.message.AccessInfo;
import com.nokia.em.bts.rp.master.message.HeaderSettings;
import com.nokia.em.bts.rp.master.message.SessionInfo;

/**
 * Interface for handling the login and retrieving of login information from the
 * BTS.
 * 
 */
public interface LoginService {

	/**
	 * Sets the login object to be ready for a retry if connection fails.
	 * 
	 * @param retry_enabled
	 *            Sets the boolean to enable the retry action or not.
	 */
	public default void setRetryEnabled(boolean retry_enabled) {
	}

	/**
	 * Login method in a normal (non-readonly) mode also known as priviledged
	 * mode.
	 * 
	 * @param listener
	 *            Listener to be used for indication the status of login
	 *            functionality to its parent entity.
	 * 
	 * @param username
	 *            The username for the session.
	 * 
	 * @param password
	 *            The password for the session.
	 */
	public void login(LoginListener listener, String username, char[] password);

	/**
	 * Login method with the chosen login mode readonly or normal.
	 * 
	 * @param listener
	 *            Listener to be used for indication the status of login
	 *            functionality to its parent entity.
	 * 
	 * @param username
	 *            The username for the session.
	 * 
	 * @param password
	 *            The password for the session.
	 * 
	 * @param read_only
	 *            Is this login to be handled as readonly, or normal.
	 */
	public void login(LoginListener listener, String username, char[] password, boolean read_only);

	/**
	 * Login method that also sets a new password.
	 * 
	 * @param listener
	 *            Listener to be used for indication the status of login
	 *            functionality to its parent entity.
	 * 
	 * @param username
	 *            The username for the session.
	 * 
	 * @param password
	 *            The current password for the session.
	 * 
	 * @param new_pass
	 *            The new password for the session.
	 * 
	 * @param read_only
	 *            Is this login to be handled as readonly, or normal.
	 */
	public void loginWithNewPassword(LoginListener listener, String username, char[] password, char[] new_pass,
			boolean read_only);

	/**
	 * Retrieve header information from the logged in BTS for further
	 * functionality.
	 * 
	 * @return The HeaderSettings from the BTS with information.
	 */
	public HeaderSettings getServerInfo();

	/**
	 * Retrieve information from the BTS of the access the logged in user has.
	 * 
	 * @return The AccessInfo from the BTS with information.
	 */
	public AccessInfo getAccessInfo();

	/**
	 * Retrieving further information from the BTS from the logged in.
	 * 
	 * @return The SessionInfo from the BTS with information.
	 */
	public SessionInfo getExtraInfo();

	/**
	 * Indicates whether the login attempts ended with a lost connection.
	 * 
	 * @return Boolean value indicating the result of the login attempts.
	 */
	public default boolean isFailed() {
		return false;
	}

	/**
	 * Releases the connection reference.
	 */
	public void release();
}
