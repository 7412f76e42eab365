/*
 * Builds the XML body of a login request. The user and password are always written, the new
 * password only when one is given, and the read-only flag as true or false. Each text value passes
 * through CompressionXmlUtils.escape, so characters reserved by XML markup cannot break the
 * element structure.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.tool.CompressionXmlUtils;

/**
 * Request to log in to a BTS, optionally setting a new password.
 */
public class LoginRequest extends Message {

	private final String user;
	private final char[] password;
	private final char[] newPassword;
	private final boolean readOnly;

	public LoginRequest(int scenario, String user, char[] password, char[] newPassword, boolean readOnly) {
		super(scenario);
		this.user = user;
		this.password = password;
		this.newPassword = newPassword;
		this.readOnly = readOnly;
	}

	/**
	 * Overriding serialize skips Message's chain of toMessageString, getContent and getLabel for
	 * this class.
	 */
	@Override
	public String serialize() {
		StringBuilder message = new StringBuilder();
		// For example, user "a&b", password "p", no new password and readOnly false give
		// <login><user>a&amp;b</user><password>p</password><readOnly>false</readOnly></login>.
		message.append("<login><user>").append(CompressionXmlUtils.escape(user)).append("</user>");
		message.append("<password>").append(CompressionXmlUtils.escape(String.valueOf(password))).append("</password>");
		if (newPassword != null) {
			message.append("<newPassword>").append(CompressionXmlUtils.escape(String.valueOf(newPassword))).append("</newPassword>");
		}
		// Appending the boolean writes the literal true or false.
		message.append("<readOnly>").append(readOnly).append("</readOnly></login>");
		return message.toString();
	}
}
