package com.nokia.em.bts.rp.master.message;

/**
 * Base of every message sent to or parsed from a BTS.
 */
public abstract class Message {

	public static int counter = 0;
	public static int loginCount = 0;

	private final int id;
	private final BaseOptions options;
	private int msgId;
	private int msgAddr;
	private boolean unauthorized;

	public Message(int id) {
		this(id, null);
	}

	public Message(int id, BaseOptions options) {
		this.id = id;
		this.options = options;
	}

	/**
	 * @return the scenario or cell id the message was made with
	 */
	public int getId() {
		return id;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public void setMsgAddr(int msgAddr) {
		this.msgAddr = msgAddr;
	}

	public void setUnauthorized(boolean unauthorized) {
		this.unauthorized = unauthorized;
	}

	/**
	 * The text that is sent for this message. A message class gives its text
	 * under one of four names; each passes on to the next, so this call reaches
	 * the one the class overrides.
	 */
	public String serialize() {
		return toMessageString();
	}

	public String toMessageString() {
		return getContent();
	}

	public String getContent() {
		return getLabel();
	}

	public String getLabel() {
		return "";
	}

	/**
	 * Options a request is sent with.
	 */
	public static class BaseOptions {
	}
}
