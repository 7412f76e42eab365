package com.nokia.em.bts.rp.master.connection;

/**
 * Runs the session of a snapshot connection: starts the receiver, tells the
 * listeners that the BTS is connected and how the handshake went, then waits
 * until the connection is closed and wakes the task that connected it.
 */
class ConnectSessionThread extends Thread {

    private final ConnectTask task;
    private final ConnectionParams params;

    ConnectSessionThread(ConnectTask task, ConnectionParams params)
    {
        super("ConnectSessionThread");
        this.task = task;
        this.params = params;
    }

    @Override
    public void run()
    {
        SnapshotBTSConnectionImpl connection = task.owner;
        connection.startReceiver();
        connection.resetAndNotifyConnected();
        connection.dispatchHandShake(params);

        synchronized (connection)
        {
            try
            {
                while (connection.connected)
                {
                    connection.wait();
                }
            }
            catch (InterruptedException e)
            {
                connection.log.debug("Session interrupted", e);
            }
        }

        synchronized (task)
        {
            task.notifyAll();
        }
    }
}
