package com.nokia.em.bts.common.test.rxtxmonitoring.report;

import com.nokia.em.bts.common.test.rxtxmonitoring.MonitorController;

import java.util.Date;
import java.util.List;

/**
 * Instances implementing this interface will provide a consumable
 * report upon incoming requests by GUI elements.
 */
interface ReportSource {
    void addListener(ReportListener l);

    void removeListener(ReportListener l);

    /**
     * @return an un-modifiable list of the added listeners.
     */
    List<ReportListener> getListeners();
    
    /**
     * Creates a report for the given controller and date and passes it
     * to the added listeners.
     */
    void publish(MonitorController controller, Date date);

}
