/*
 * Mutable holder for the fields of one file or transfer entry. Two pairs of setters write one
 * field each: setHost and setAddress both write host, and setUser and setUserName both write user.
 * Only host, user, path and password can be read back; the other fields are only written.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * One file or transfer entry of a BTS message.
 */
public class FileEntry {

	private String host;
	private String user;
	private String path;
	/**
	 * The array is stored as passed, not copied, so a caller who clears its own array also clears
	 * this field.
	 */
	private char[] password;
	private String value;
	private String secondaryValue;
	private String tertiaryValue;
	private char[] chars;
	private String optionalText;
	private String text;
	private String label;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * Writes the same field as setHost, so whichever of the two is called last wins.
	 */
	public void setAddress(String address) {
		host = address;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Writes the same field as setUser, so whichever of the two is called last wins.
	 */
	public void setUserName(String userName) {
		user = userName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public char[] getPassword() {
		return password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setSecondaryValue(String secondaryValue) {
		this.secondaryValue = secondaryValue;
	}

	public void setTertiaryValue(String tertiaryValue) {
		this.tertiaryValue = tertiaryValue;
	}

	public void setChars(char[] chars) {
		this.chars = chars;
	}

	public void setOptionalText(String optionalText) {
		this.optionalText = optionalText;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
