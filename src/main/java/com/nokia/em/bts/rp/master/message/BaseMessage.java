package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the messages parsed from a BTS response.
 */
public abstract class BaseMessage extends Message {

	private final List<String> errors = new ArrayList<String>();

	public BaseMessage(int id) {
		super(id);
	}

	public void addError(String error) {
		errors.add(error);
	}
}
