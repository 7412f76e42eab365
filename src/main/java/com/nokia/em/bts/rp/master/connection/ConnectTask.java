/*
 * Runs one connection attempt for a SnapshotBTSConnectionImpl owner. connectLoop marks the owner
 * connected, starts a ConnectSessionThread with a fresh parameter set, then blocks on this task's
 * monitor until the owner's connected flag reads false. If setup throws, it clears the flag and
 * asks the owner to re-establish. onDisconnect tears the connection down through the owner. The
 * owner's start must have run first, because the owner's logger is only created there.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.tool.Task;

class ConnectTask extends Task {

    /**
     * Shared state: this task reads and writes the owner's package-visible connected flag and logs
     * through the owner's logger.
     */
    final SnapshotBTSConnectionImpl owner;

    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Decodes a string constant that is stored XOR-masked
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        int i = 0;

        if (chars.length == 0) return "";
        do
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 66;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 50;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);

        return new String(chars).intern();
    }

    ConnectTask(SnapshotBTSConnectionImpl owner)
    {
        this.owner = owner;
    }

    @Override
    protected Object connectLoop()
    {
        try
        {
            // The session thread receives parameters that start unaccepted with blank ids.
            ConnectionParams params = new ConnectionParams();
		    params.setAccepted(false);
	        params.setBtsId("");
	        params.setSessionId("");

		    // Set before the session thread starts, so the wait loop below blocks instead of
		    // falling straight through.
		    owner.connected = true;

		    owner.log.debug(STRINGS[1]);
		    (new ConnectSessionThread(this, params)).start();

            synchronized (this)
            {
                try
                {
                    boolean isWake = !owner.connected;

                    // The flag is re-read after each wakeup, so a notify while still connected, or
                    // a spurious wakeup, just keeps waiting.
                    while (!isWake)
                    {
                        this.wait();

                        if (!owner.connected)
                        {
                            isWake = true;
                        }
                    }
                }
                catch (Exception e) { owner.log.debug(STRINGS[0], e); }
            }

            owner.log.debug(STRINGS[2]);
        }
        catch (Exception e)
        {
            // A setup failure leaves the owner disconnected, then reEstablishConnection resets its
            // time offset state and reports btsConnected to listeners.
            owner.connected = false;
            owner.log.error(STRINGS[3], e);

            owner.reEstablishConnection();
        }

        // Boolean.TRUE is returned both after a normal wait and after the error path.
        return Boolean.TRUE;
    }

    @Override
    protected void onDisconnect()
    {
        // Nothing happens unless the owner is connected, so a second call after the flag is
        // cleared does no work.
        if (owner.isBTSConnected())
        {
            owner.deleteTempFiles(4000);
            owner.log.debug(STRINGS[5]);
            owner.log.debug(STRINGS[4]);

            MasterContext.handleDisconnect();
            owner.notifyConnectionInfoListeners();

            // Cleared last: during the deletion, the disconnect handling and the listener
            // callbacks, isBTSConnected still returns true.
            owner.connected = false;
        }
    }

}
