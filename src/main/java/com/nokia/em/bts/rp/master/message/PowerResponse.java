package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Parsed response whose content is not read.
 */
public class PowerResponse extends BaseMessage {

	public PowerResponse(int id, Node node) {
		super(id);
	}
}
