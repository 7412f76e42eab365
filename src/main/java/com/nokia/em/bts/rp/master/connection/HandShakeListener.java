package com.nokia.em.bts.rp.master.connection;

/**
 * Told how the handshake with a BTS went.
 */
public interface HandShakeListener {

    /**
     * @param reason 2 where the BTS did not accept, 1 where the ids could not be read
     */
    void handShakeFailed(int reason);

    void expectedIdMismatch(int expectedBtsId, int expectedSessionId);

    void idMismatch(int btsId, int sessionId);

    /**
     * @param accepted the result of the handshake
     */
    void handShakeDone(boolean accepted);
}
