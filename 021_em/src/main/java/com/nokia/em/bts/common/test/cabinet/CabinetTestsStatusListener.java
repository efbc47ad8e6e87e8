/*
 * Receives cabinet test status changes as CabinetTestsStatusEvent objects through statusChanged.
 */
package com.nokia.em.bts.common.test.cabinet;

public interface CabinetTestsStatusListener {

    public void statusChanged(CabinetTestsStatusEvent theStatusEvent);
}
