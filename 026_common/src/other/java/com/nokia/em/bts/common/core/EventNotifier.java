/*
 * Runnable that carries a calendar and a zone label to an event controller's updateTime, so
 * CoreHelper.updateClock can pass the update to the Swing event thread.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.sitemgr.services.event.EventController;

import java.util.Calendar;

final class EventNotifier
  implements Runnable
{
  final EventController eventController;
  final Calendar calendar;
  final String zoneName;
  
  EventNotifier(EventController eventController, Calendar calendar, String zoneName)
  {
    this.eventController = eventController;
    this.calendar = calendar;
    this.zoneName = zoneName;
  }
  
  @Override
  public void run()
  {
    // A null controller turns the run into a no-op.
    if (eventController != null) {
      eventController.updateTime(calendar, zoneName);
    }
  }
}
