package com.nokia.em.bts.rp.master.message;

/**
 * A response that holds only its header.
 */
public class HeaderOnlyMessage extends BaseMessage {

	public HeaderOnlyMessage(int id) {
		super(id);
	}
}
