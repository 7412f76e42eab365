/*
 * Declares what one BTS link offers: connecting with a host and timeout, listeners for the
 * handshake, for connect and disconnect and for time-zone changes, sending messages and receiving
 * them by type, numbered scenarios for exchanges, and access and time settings. Only the default
 * method has a body, and it is built from two abstract calls. The example calls connect, waits for
 * the handshake, reads the time values, then calls disconnect.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;

/**
 * The link to one BTS.
 */
public interface BtsConnection {

    int getBTSId();

    void setBTSId(int id);

    void setSessionId(int id);

    int getSessionId();

    void addHandShakeListener(HandShakeListener l);

    void removeHandShakeListener(HandShakeListener l);

    /**
     * The example reads this value and the two below only after handShakeDone has fired.
     */
    long getTimeOffset();

    long getTimeDiff1900Century();

    boolean isTimeOffsetSet();

    boolean sendToBTS(Message msg);

    Message receiveFromBTS(int messageTypeId);

    Message receiveFromBTS(int messageTypeId, long timeout);

    void addMessageFactory(MessageFactory fact);

    /**
     * The overloads without an id return an int, and those taking one return nothing; each of the
     * pairs also has a variant with a gui flag.
     */
    int createScenario();

    void createScenario(int scenarioID);

    int createScenario(boolean gui);

    void createScenario(int scenarioID, boolean gui);

    void deleteScenario(int scenarioID);

    /**
     * With the snapshot connection the handshake is reported on another thread, so the example
     * waits on a latch after this call returns.
     */
    void connect(String host, int timeout);

    void disconnect();

    void deleteTempFiles(long sleepTime);

    void reEstablishConnection();

    /**
     * Re-establishes the connection after a login that got no answer.
     *
     * @return whether the BTS is connected again
     */
    default boolean reEstablishConnectionForWBTSAfterLoginException()
    {
        // Reconnecting comes first, so the state read next reflects the new attempt and not the
        // one before it.
        reEstablishConnection();
        return isBTSConnected();
    }

    void subscribeNotification(NotificationListener obj);

    void unsubscribeNotification(NotificationListener obj);

    boolean isBTSConnected();

    String getLocalIPAddress();

    void interruptScenario(int scenarioId);

    Scenario getScenario(int scenarioId);

    void addConnectionInfoListener(ConnectionInfoListener l);

    void removeConnectionInfoListener(ConnectionInfoListener l);

    void addTimeZoneChangeListener(TimeZoneChangeListener listener);

    FileTransferFactory getFileTransferFactory();

    boolean isNtpTimeExpected();

    boolean isSecureConnection();

    void setWriteAccess(boolean writeAccess);

    boolean hasWriteAccess();

    void clearPreviousResponse(int scenarioID);
}
