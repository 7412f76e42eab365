package com.nokia.em.bts.rp.master.message;

/**
 * The header settings of a BTS response.
 */
public class HeaderSettings {

	private String name;
	private String value;

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
