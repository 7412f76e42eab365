package com.nokia.em.bts.rp.master.message;

/**
 * The session tags that a BTS answers a login with.
 */
public class SessionInfo {

	private String id;
	private String name;
	private String type;
	private String value;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
