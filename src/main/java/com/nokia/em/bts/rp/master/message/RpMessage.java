package com.nokia.em.bts.rp.master.message;

/**
 * Base of the messages that carry a value for the BTS.
 */
public abstract class RpMessage extends Message {

	public RpMessage(int id) {
		super(id);
	}
}
