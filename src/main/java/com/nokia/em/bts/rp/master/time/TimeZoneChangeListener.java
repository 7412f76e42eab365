package com.nokia.em.bts.rp.master.time;

import java.util.TimeZone;

/**
 * Told of the time zone of a BTS.
 */
public interface TimeZoneChangeListener {

	void timeZoneChanged(TimeZone timeZone);
}
