package com.nokia.em.bts.rp.master.connection;

/**
 * Told when a BTS connects or disconnects.
 */
public interface ConnectionInfoListener {

    void btsConnected();

    void btsDisconnected();
}
