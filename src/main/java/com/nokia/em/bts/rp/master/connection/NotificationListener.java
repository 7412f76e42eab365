package com.nokia.em.bts.rp.master.connection;

/**
 * Subscribes to the notifications of a BTS.
 */
public interface NotificationListener {
}
