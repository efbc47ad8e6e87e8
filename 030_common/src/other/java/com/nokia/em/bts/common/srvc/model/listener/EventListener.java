/*
 * Callback that ServiceEventBus calls for each ServiceEvent it dispatches.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.srvc.model.ServiceEvent;

public interface EventListener {

    void onEvent(ServiceEvent event);
}
