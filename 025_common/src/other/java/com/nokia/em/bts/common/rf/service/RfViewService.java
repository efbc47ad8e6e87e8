/*
 * Declares readiness and running queries, access to the RFViewUtils helper, a refresh trigger, and
 * the adding and removing of state listeners.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.StateListener;
import com.nokia.em.bts.rfview.RFViewUtils;

public interface RfViewService {

    boolean isReady();

    boolean isRunning();

    RFViewUtils getViewUtils();

    void refresh();

    void addListener(StateListener listener);

    void removeListener(StateListener listener);
}
