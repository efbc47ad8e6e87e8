/*
 * Runnable that captures an event name, its details and a direct flag, and passes all three to
 * SessionInfo.dispatch when run.
 */
package com.nokia.em.bts.common.factory;

import com.nokia.em.sitemgr.services.event.EventDetails;

final class EventDispatchTask implements Runnable
{
    final String val$event;
    final EventDetails val$extraInfo;
    final boolean val$direct;

    EventDispatchTask(String s, EventDetails eventdetails, boolean flag)
    {
        super();
        val$event = s;
        val$extraInfo = eventdetails;
        val$direct = flag;
    }

    public void run()
    {
        SessionInfo.dispatch(val$event, val$extraInfo, val$direct);
    }

}
