package com.nokia.em.bts.rp.master.message;

/**
 * A response in which the BTS reports an error.
 */
public interface ErrorMessage {
}
