package com.nokia.em.bts.rp.master.connection;

/**
 * What a BTS answered: its text and its response code (401 where the request
 * was not authorized).
 */
public class ResponseMessage {

    private final String content;
    private final int responseCode;

    public ResponseMessage(String content, int responseCode)
    {
        this.content = content;
        this.responseCode = responseCode;
    }

    public String getContent()
    {
        return content;
    }

    public int getResponseCode()
    {
        return responseCode;
    }
}
