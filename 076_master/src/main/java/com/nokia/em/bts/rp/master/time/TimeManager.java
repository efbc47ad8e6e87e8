package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;

/**
 * The BTS's clock as the program sees it: the local time moved by the offset and time zone
 * that the connection resolved.
 */
public interface TimeManager {
    Calendar getBTSCalendar();

    void adjustToBTSTime(BTSTimeListener listener);

    /**
     * In TimeManagerImpl, true only when both the offset and the zone are resolved.
     */
    boolean btsTimeSet();
}
