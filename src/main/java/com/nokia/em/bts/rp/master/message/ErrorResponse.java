package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Error response of the BTS.
 */
public class ErrorResponse extends BaseMessage implements ErrorMessage {

	public ErrorResponse(int id, Node node) {
		super(id);
	}
}
