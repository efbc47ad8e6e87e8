/*
 * Single-method callback through which dispatched ServiceEvent objects reach their consumers.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.srvc.model.ServiceEvent;

public interface ServiceEventListener
{
  public abstract void onMessage(ServiceEvent event);
}
