package com.nokia.em.bts.rp.master.security;

/**
 * Told how a login ended.
 */
public interface LoginListener {

	void onLoginSuccess();

	/**
	 * @param type
	 *            the message type the BTS answered with, or 30 where no answer came
	 */
	void onLoginFailure(int type);

	void onLoginError();
}
