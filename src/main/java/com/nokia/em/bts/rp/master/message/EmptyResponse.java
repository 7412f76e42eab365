package com.nokia.em.bts.rp.master.message;

/**
 * A response with no content.
 */
public class EmptyResponse extends BaseMessage {

	public EmptyResponse(int id) {
		super(id);
	}
}
