/*
 * Serves the BTS connection and plugin service interfaces from a saved snapshot instead of a live
 * link. start creates the logger and both listener lists, then reads a time difference, a
 * time-offset flag and a time zone from a file. connect hands the connection lifecycle to a
 * ConnectTask, which shares the connected flag and logger. Listeners hear connect and disconnect
 * events through snapshot copies of their lists. Message send and receive only log errors, and
 * most scenario, notification and access methods are empty or return fixed values. start must be
 * called before other members, since the logger and handshake list are null until then.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeZoneChangeListener;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SnapshotBTSConnectionImpl implements BtsConnection, Service {

    public SnapshotBTSConnectionImpl()
    {
    }

    @Override
	public int getBTSId()
    {
        return btsId;
    }

    public SnapshotBTSConnectionImpl(TimeZoneChangeListener tzl)
    {
        this();
        timeZoneListener = tzl;
    }


    /**
     * Written by ConnectTask and disconnect, and read by isBTSConnected and by the wait loop in
     * ConnectTask.
     */
    boolean connected = false;

    /**
     * Holds -1 until setBTSId is called.
     */
    private int btsId = -1;

    private int sessionId = -1;

     /**
      * Replaced by a new empty Vector in start, so listeners added before start are dropped.
      */
     private Vector connectionInfoListeners = new Vector();

    private long timeOffset;

    private long timeDiff1900;

    /**
     * Starts true, can be overwritten from the snapshot file, and is set false by
     * resetAndNotifyConnected.
     */
    boolean timeOffsetSet = true;
    /**
     * Stays null until start, so adding or removing a handshake listener before start fails.
     */
    private Vector handShakeListeners;
    TimeZoneChangeListener timeZoneListener;

    Logger log;

	TimeZone timeZone;

    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode("")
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
                    key = 127;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 44;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);

        return new String(chars).intern();
    }

    private void loadSnapshot()
    {
        // The path is built from the base URL's file part, the platform separator and fixed name
        // segments from STRINGS.
        String snapshotFileName=
        	MasterContext.getBaseUrl().getFile()+
        	MasterContext.fileSeparator
        	+STRINGS[4]
        	+ MasterContext.fileSeparator
        	+STRINGS[2]
        	+STRINGS[6];

        BufferedReader bufferedReader=null;

        try
        {
            bufferedReader = new BufferedReader(
		    	new InputStreamReader(new FileInputStream(new File(snapshotFileName))));

            //read snapshot parameters from file

            String time1900 = bufferedReader.readLine();
		    // Line one must be a decimal long, so a missing or non-numeric line throws
		    // NumberFormatException and skips the lines after it.
		    timeDiff1900 = Long.parseLong(time1900);

		    String timeOffsetSetStr = bufferedReader.readLine();
		    // Boolean.parseBoolean gives true only for "true" in any case and false for anything
		    // else, including a missing line.
		    timeOffsetSet = Boolean.parseBoolean(timeOffsetSetStr);

		    String timeZoneIDStr = bufferedReader.readLine();
	   		// TimeZone.getTimeZone returns GMT for an unknown ID. For example, lines "3600",
	   		// "TRUE", "UTC" give timeDiff1900 3600, timeOffsetSet true and the UTC zone.
	   		timeZone = TimeZone.getTimeZone(timeZoneIDStr);
	   		// The listener is told only when all three lines parsed, and only if one was set
	   		// before start.
	   		if (timeZoneListener != null) timeZoneListener.timeZoneChanged(timeZone);
           }
        catch (FileNotFoundException e)
        {
            // A missing file is not an error: the time difference becomes 0 and the other fields
            // keep their defaults.
            log.debug(STRINGS[5]);
            timeDiff1900 = 0;
        }
        catch (NumberFormatException e)
        {
            // On a bad number, timeOffsetSet keeps its earlier value and timeZone stays null.
            log.error(STRINGS[3], e);
        }
        catch (Exception e)
        {
            log.error(STRINGS[1], e);
        }
        finally
        {
            if (bufferedReader != null)
            {
                try { bufferedReader.close(); } catch (java.io.IOException ioe) {}
            }
        }
    }

    final void startReceiver()
    {
        (new ReceiverThread(this)).start();
    }

    final void notifyConnectionInfoListeners()
    {
        Vector v;

        synchronized (this)
        {
            // Copying under the lock lets callbacks add or remove listeners without disturbing
            // this loop.
            v = (Vector) connectionInfoListeners.clone();
        }

        int vc = v.size();

        for (int i=0; i<vc; i++)
        {
            ConnectionInfoListener x = (ConnectionInfoListener) v.elementAt(i);
            x.btsDisconnected();
        }
    }

    final void resetAndNotifyConnected()
    {
        // Clears the time offset state before listeners are told the BTS is connected.
        timeOffsetSet =false;
        timeOffset = 0;

        Vector v;

        synchronized (this)
        {
            v = (Vector) connectionInfoListeners.clone();
        }

        int vc = v.size();

        for (int i=0; i<vc; i++)
        {
            ConnectionInfoListener x = (ConnectionInfoListener) v.elementAt(i);
            x.btsConnected();
        }
    }

    final void dispatchHandShake(ConnectionParams params)
    {
        int expectedBtsId = -1;
        int expectedSessionId = -1;

        int btsId = -1;
        int sessionId = -1;

        boolean isCodeConflict = false;

        try
        {
            // Any id that fails to parse sets isCodeConflict and leaves the remaining ids at -1.
            expectedBtsId = Integer.parseInt(params.getExpectedBtsId());
            expectedSessionId = Integer.parseInt("");
            btsId = Integer.parseInt(params.getBtsId());
            sessionId = Integer.parseInt("");
        }
        catch (NumberFormatException nfe)
        {
            isCodeConflict=true;
        }

        for (int i=0; i<this.handShakeListeners.size(); i++)
        {
            HandShakeListener l = (HandShakeListener) this.handShakeListeners.elementAt(i);

            // Checks run in a fixed order, and only the first match is reported: not accepted
            // gives failure code 2, a parse failure gives code 1, then the expected-id mismatch,
            // then the id mismatch.
            if (!params.isAccepted())
            {
                l.handShakeFailed(2);
            }
            else if (isCodeConflict)
            {
                l.handShakeFailed(1);
            }
            else if (expectedBtsId != expectedSessionId)
            {
            	l.expectedIdMismatch(expectedBtsId,expectedSessionId);
            }
            else if (btsId != sessionId)
		    {
                l.idMismatch(btsId,sessionId);
            }

            // Runs for every listener, whether or not a failure or mismatch was reported just
            // above.
            l.handShakeDone(params.getResult());
        }
    }

    @Override
    public void destroy()
    {
    }

    @Override
    public void setBTSId(int id)
    {
        btsId = id;
    }

    @Override
    public void setSessionId(int id)
    {
        sessionId = id;
    }

    @Override
    public int getSessionId() {
        return sessionId;
    }

    @Override
    public final void addHandShakeListener(HandShakeListener l)
    {
        // Duplicates and null are ignored.
        if (!handShakeListeners.contains(l)) {
            if ( l != null)
                handShakeListeners.addElement(l);
        }
    }

    @Override
    public final void removeHandShakeListener(HandShakeListener l)
    {
        if (handShakeListeners.contains(l)) {
            if (l != null)
                handShakeListeners.removeElement(l);
        }
    }

    @Override
    public final long getTimeOffset()
    {
        return timeOffset;
    }

    @Override
    public final long getTimeDiff1900Century()
    {
        return timeDiff1900;
    }

    @Override
    public final boolean isTimeOffsetSet()
    {
        return timeOffsetSet;
    }

    @Override
    public boolean sendToBTS(Message msg)
    {
        // No message goes out: the class of the message is logged as an error and true is
        // returned.
        log.error(STRINGS[8] + msg.getClass());

        return true;
    }

    @Override
    public Message receiveFromBTS(int messageTypeId)
    {
        log.error(STRINGS[0]);

        // Nothing can be received here, so both receive variants log an error and return null.
        return null;
    }

    @Override
    public Message receiveFromBTS(int messageTypeId, long timeout)
    {
        log.error(STRINGS[9]);

        return null;
    }

    @Override
    public void addMessageFactory(MessageFactory fact)
    {
    }

    @Override
    public int createScenario()
    {
        // Scenario creation does nothing and always reports id 0.
        return 0;
    }

    @Override
    public void createScenario(int scenarioID){}


    @Override
    public int createScenario(boolean gui)
    {
        return 0;
    }

    @Override
    public void createScenario(int scenarioID, boolean gui){}

    @Override
    public void deleteScenario(int scenarioID)
    {
    }

    @Override
    public void disconnect()
    {
        synchronized (this)
        {
            // Clearing the flag under this object's lock before notify means a thread waiting on
            // this object sees false when it wakes.
            connected = false;
            this.notify();
        }
    }

    @Override
    public void deleteTempFiles(long sleepTime)
    {
        // Non-positive delays are replaced, so 0 or -5 becomes 4000, while 1 or more passes
        // through unchanged.
        if (sleepTime < 1)
        {
            sleepTime = 4000;
        }

    	FileTransferManager.getInstance().deleteTempFiles(sleepTime);
    }

    public void setAuthEnableBlockOn()
    {
    }

    public void setAuthEnableBlockOff()
    {
    }

    @Override
    public void reEstablishConnection()
    {
        // Reports btsConnected to every listener without changing the connected flag.
        resetAndNotifyConnected();
    }



    @Override
    public void subscribeNotification(NotificationListener obj)
    {
    }

    @Override
    public void unsubscribeNotification(NotificationListener obj)
    {
    }

    @Override
    public final boolean isBTSConnected()
    {
        return connected;
    }

    @Override
    public String getLocalIPAddress()
    {
        return STRINGS[7];
    }

    @Override
    public void interruptScenario(int scenarioId)
    {
    }

    @Override
    public Scenario getScenario(int scenarioId)
    {
        // Returns a new Scenario with id 0 each time, whatever id was asked for.
        return new Scenario(0, false);
    }

    @Override
    public void connect(String host, int timeout)
    {
        (new ConnectTask(this)).start();
    }

    @Override
    public void addConnectionInfoListener(ConnectionInfoListener l)
    {
        // A new non-null listener is told the current state at once, so it never waits for the
        // next change.
        if (!connectionInfoListeners.contains(l)) {
            if (l != null) {
                connectionInfoListeners.addElement(l);

                if (isBTSConnected()) {
                    l.btsConnected();
                }
                else
                    l.btsDisconnected();
            }
        }
    }

    @Override
    public void removeConnectionInfoListener(ConnectionInfoListener l)
    {
        if (l != null) {
            if (connectionInfoListeners.contains(l)) {
                connectionInfoListeners.removeElement(l);
            }
        }
    }

    public void endSession()
    {
    }

    @Override
     public void addTimeZoneChangeListener(TimeZoneChangeListener listener)
   	{
   		timeZoneListener = listener;
   	}

   	public void start()
	{
	    // The logger is created here, and both ConnectTask and loadSnapshot rely on it.
	    log = Logger.getLogger(getClass());
	    connectionInfoListeners = new Vector();
	    handShakeListeners = new Vector();
	    // Runs after the lists exist, so a time zone callback can already use this object.
	    loadSnapshot();
	}

	public void stop()
	{
	}

    @Override
    public FileTransferFactory getFileTransferFactory()
    {
        // No file transfer factory is offered, so callers get null.
        return null;
    }

    @Override
    public boolean isNtpTimeExpected()
    {
        return true;
    }

    @Override
    public boolean isSecureConnection()
    {
        // These two flags have fixed values and do not track any connection state.
        return true;
    }

    @Override
	public void setWriteAccess( boolean writeAccess )
	{
	}

    @Override
	public boolean hasWriteAccess()
	{
		// Always reports write access; setWriteAccess has no effect.
		return true;
	}

    @Override
	public void clearPreviousResponse( int scenarioID )
	{
	}
}
