package com.nokia.em.bts.rp.master.connection;

/**
 * Receives what the BTS sends. A snapshot has no BTS to read from: the
 * receiver has nothing to take in and ends at once.
 */
class ReceiverThread extends Thread {

    private final SnapshotBTSConnectionImpl connection;

    ReceiverThread(SnapshotBTSConnectionImpl connection)
    {
        super("ReceiverThread");
        this.connection = connection;
    }

    @Override
    public void run()
    {
        connection.log.debug("A snapshot has nothing to receive");
    }
}
