package com.nokia.em.bts.rp.master.message;

import org.w3c.dom.Node;

/**
 * Parsed response whose content is not read.
 */
public class LocalMessage extends BaseMessage {

	public LocalMessage(int id, Node node) {
		super(id);
	}
}
