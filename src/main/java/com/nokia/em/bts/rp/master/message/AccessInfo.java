package com.nokia.em.bts.rp.master.message;

/**
 * The access settings that a BTS grants a login.
 */
public class AccessInfo {

	private boolean readOnly;
	private String name;
	private String address;
	private String value;
	private String description;

	/**
	 * @param enabled whether the read-only setting is on
	 */
	public void setEnabled(boolean enabled) {
		readOnly = enabled;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
