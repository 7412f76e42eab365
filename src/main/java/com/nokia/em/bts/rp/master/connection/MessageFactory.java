package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.Message;

/**
 * Makes a message of what a BTS answered.
 */
public interface MessageFactory {

    Message parseMessage(ResponseMessage message) throws InstantiationException;
}
