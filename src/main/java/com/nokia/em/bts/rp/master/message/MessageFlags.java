package com.nokia.em.bts.rp.master.message;

/**
 * Flags that change how requests are written.
 */
public class MessageFlags {

	public static int mode = 0;
}
