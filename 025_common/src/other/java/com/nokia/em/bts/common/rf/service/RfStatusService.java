/*
 * Declares an active-state query and the adding and removing of refresh listeners.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.RefreshListener;

public interface RfStatusService {

    boolean isActive();

    void addListener(RefreshListener listener);

    void removeListener(RefreshListener listener);
}
