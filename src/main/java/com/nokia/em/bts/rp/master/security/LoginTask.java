package com.nokia.em.bts.rp.master.security;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.FileListRequest;
import com.nokia.em.bts.rp.master.message.LoginRequest;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.ErrorMessage;
import com.nokia.em.bts.rp.master.message.NameMessage;
import com.nokia.em.bts.rp.master.message.XmlConfigMessage;
import com.nokia.em.bts.rp.master.tool.Task;

/**
 * LoginTask class for executing the login to the BTS in the background. This
 * class extends Task class.
 * 
 */
class LoginTask extends Task {

	/**
	 * Constructor for LoginTask class object including input of manager class
	 * object, listener , userstring, current & new password character arrays
	 * and the login mode boolean.
	 * 
	 * @param manager
	 *            Parent LoginManager class object reference.
	 * @param listener
	 *            LoginListener reference for handling the result of login
	 *            action.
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
	 */
	LoginTask(LoginManager manager, LoginListener listener, String user, char[] current_pass, char[] new_pass,
			boolean read_only) {
		this.manager = manager;
		this.listener = listener;
		this.userName = user;
		this.password = current_pass;
		this.newPassword = new_pass;
		this.readOnly = read_only;
	}

	final LoginManager manager;
	private final LoginListener listener;
	private final String userName;
	private final char[] password;
	private final char[] newPassword;
	private final boolean readOnly;

	/**
	 * Method the executing actions for login and retrieving of login status
	 * information and other data from the BTS.
	 */
	@Override
	protected Object run() {
		boolean altMode = LoginManager.altMode;
		if (MasterContext.isLocal()) {
			manager.logger.debug(strings[6]);
			listener.onLoginSuccess();
		} else {
			LoginManager.busy = true;
			if (manager.retryEnabled) {
				manager.failed = false;

				for (int i = 0; i < 3; i++) {
					if (!attemptLogin(listener, userName, password, newPassword, readOnly, i == 2)) {
						manager.failed = false;
						if (!altMode) {
							return true;
						}
					}
					manager.failed = true;
					manager.logger.error(new StringBuilder(strings[7]).append(i + 1)
							.append(strings[5]).toString());
					LoginManager.busy = true;
					if (!manager.connection.reEstablishConnectionForWBTSAfterLoginException()) {
						manager.failed = false;
						listener.onLoginFailure(30);
						if (!altMode) {
							return true;
						}
					}
				}
				if (!altMode) {
					return true;
				}
			}
			attemptLogin(listener, userName, password, newPassword, readOnly, true);
		}
		return true;
	}

	/**
	 * Sends one login request and reports the result to the listener.
	 * 
	 * @return true if no response arrived and the connection may be retried.
	 */
	protected boolean attemptLogin(LoginListener listener, String user, char[] current_pass, char[] new_pass,
			boolean read_only, boolean last_try) {
		boolean altMode = LoginManager.altMode;
		boolean connectionLost = false;
		int scenario = manager.connection.createScenario();
		LoginRequest request = new LoginRequest(scenario, user, current_pass, new_pass, read_only);
		manager.connection.sendToBTS(request);
		Message response = manager.connection.receiveFromBTS(scenario, LoginManager.RESPONSE_TIMEOUT);
		manager.connection.deleteScenario(scenario);

		if (response instanceof XmlConfigMessage) {
			XmlConfigMessage xml_data = (XmlConfigMessage) response;
			manager.serverInfo = xml_data.getHeader();
			manager.accessInfo = xml_data.getConfig();
			manager.extraInfo = xml_data.getOptions();

			if (xml_data.getMessageType() == 34) {
				if (MasterContext.needsFileList()) {
					int new_scenario = manager.connection.createScenario();
					manager.connection.sendToBTS(new FileListRequest(new_scenario));
					Message response_2 = manager.connection.receiveFromBTS(new_scenario, 30000L);
					manager.connection.deleteScenario(new_scenario);
					if (response_2 instanceof NameMessage) {
						NameMessage response_new = (NameMessage) response_2;
						manager.connection.getFileTransferFactory().setFileList(response_new.getName());
					}
				}
				manager.connection.setWriteAccess(!manager.accessInfo.isReadOnly());
				listener.onLoginSuccess();
				if (!altMode) {
					return connectionLost;
				}
				Message.loginCount++;
			}
			manager.logger.debug(new StringBuilder(strings[3]).append(xml_data
					.getMessageType()).toString());
			listener.onLoginFailure(xml_data.getMessageType());
			if (!altMode) {
				return connectionLost;
			}
		}
		if (response instanceof ErrorMessage) {
			manager.logger.error(strings[0]);

			listener.onLoginError();
			if (!altMode) {
				return connectionLost;
			}
		}
		if (response == null) {
			manager.logger.error(strings[1]);

			if (last_try) {
				listener.onLoginFailure(30);
				if (!altMode) {
					return connectionLost;
				}
			}
			manager.logger.error(strings[2]);
			connectionLost = true;
			if (!altMode) {
				return connectionLost;
			}
		}
		manager.logger.error(new StringBuilder(strings[4]).append(response).toString());
		listener.onLoginFailure(30);
		return connectionLost;
	}

	/**
	 * Indicates that the current task has been finished and operations with
	 * other task type may instantiate.
	 */
	@Override
	protected void finish() {
		LoginManager.busy = false;
	}

	private static final String[] strings;
	static {
		String[] encoded = { "", "", "", "", "", "", "", "" };
		String[] str = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			str[index] = decode(encoded[index]);
		}
		strings = str;
	}

	/**
	 * Reverses the XOR encoding of a string literal; the key repeats every five
	 * characters.
	 */
	private static String decode(String encoded) {
		char[] bytes = encoded.toCharArray();
		int pos = 0;
		if (bytes.length == 0) return "";
		do {
			int key;
			switch (pos % 5) {
			case 0: {
				key = 0x67;
				break;
			}
			case 1: {
				key = 0x25;
				break;
			}
			case 2: {
				key = 0x65;
				break;
			}
			case 3: {
				key = 0x43;
				break;
			}
			default: {
				key = 0x68;
			}
			}
			bytes[pos] = (char) (bytes[pos] ^ key);
			pos++;
		} while (pos < bytes.length);
		return new String(bytes).intern();
	}
}
