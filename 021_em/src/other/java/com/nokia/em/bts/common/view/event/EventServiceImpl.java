/*
 * Implements the event service by forwarding each event call, with its arguments unchanged, to the
 * matching static method of StaticInfo. The class keeps no state of its own, and its start and
 * stop only write debug log lines.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.sitemgr.services.event.EventExtraInfo;
import com.nokia.em.sitemgr.services.event.EventService;

import org.apache.log4j.Logger;

/**
 * With no fields, every instance forwards to the same static methods, so any number of instances
 * behave alike.
 */
public class EventServiceImpl implements EventService {


    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.event.EventService#addEvent(java.lang.String, com.nokia.em.sitemgr.services.event.EventExtraInfo, boolean)
     */
    public void addEvent(String event, EventExtraInfo extraInfo, boolean direct) {
        StaticInfo.addEvent(event, extraInfo, direct);
    }
    
    public void addEvent(String eventText) {
        StaticInfo.addEvent(eventText);
    }
    public void addEventWithExtraInfo(String eventText, String [] extraInfo) {
        StaticInfo.addEventWithExtraInfo(eventText, extraInfo);
    }
    public void addEvent(String eventID, Object [] arguments){
    	StaticInfo.addEvent(eventID, arguments);
    }
    public void addEvent(String eventID, String strArgument){
    	StaticInfo.addEvent(eventID, strArgument);
    }
    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.Service#start()
     */
    public void start() {
        // getClass() gives the runtime class, so a subclass logs under its own logger category.
        Logger.getLogger(getClass()).debug("Event service started.");
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.services.Service#stop()
     */
    public void stop() {
        // Nothing is released here because the class holds no resources.
        Logger.getLogger(getClass()).debug("Event service stopped.");
    }

}
