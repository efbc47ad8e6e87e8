package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;

import java.util.TimeZone;

/**
 * Told when the time offset and time zone of the BTS are known.
 */
public interface TimeZoneChangeListener extends ConnectionInfoListener {
    /**
     * The snapshot worker always passes 0 here once the offset is known.
     */
    void timeOffsetResolved(long offset);

    void timeOffsetResolveFailed();

    void timeZoneResolved(TimeZone tz);

    void timeZoneResolveFailed();
}
