package com.nokia.em.bts.rp.master.connection;

/**
 * One exchange of messages with a BTS.
 */
public class Scenario {

    private final int id;
    private final boolean gui;

    public Scenario(int id, boolean gui)
    {
        this.id = id;
        this.gui = gui;
    }
}
