package com.nokia.em.bts.rp.master.connection;

/**
 * What the handshake with a BTS settles.
 */
public class ConnectionParams {

    private boolean accepted;
    private String btsId = "";
    private String sessionId = "";

    public void setAccepted(boolean accepted)
    {
        this.accepted = accepted;
    }

    public boolean isAccepted()
    {
        return accepted;
    }

    public void setBtsId(String btsId)
    {
        this.btsId = btsId;
    }

    public String getBtsId()
    {
        return btsId;
    }

    /**
     * @return the id that the BTS is expected to have: the one it was given
     */
    public String getExpectedBtsId()
    {
        return btsId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    /**
     * @return whether the handshake was accepted
     */
    public boolean getResult()
    {
        return accepted;
    }
}
