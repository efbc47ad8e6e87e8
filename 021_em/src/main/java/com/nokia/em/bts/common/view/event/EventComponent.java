/*
 * Declares the contract for event components: a listener for help requests, adding events with or
 * without extra info (plain or direct), exposing a view component, reading settings, setting the
 * time stamp and time zone, and printing or saving a vector of events.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.poseidon.util.PSettings;

import java.awt.Component;
import java.util.Calendar;
import java.util.Vector;

/**
 * Common interface of Event handling components
 */
public interface EventComponent {

    public void setComponentListener(EventComponentListener theComponentListener);

    public void addEvent(String theDesc, EventExtraInfo theExtraInfo);

    public void addEvent(String theDesc);

    public void addEventDirect(String theDesc);

    public void addEventDirect(String theDesc, EventExtraInfo theExtraInfo);

    public Component getEventView();

    public void getSettings(PSettings theSettings);

    public void setTime(Calendar theTimeStamp, String theTimeZoneID);

    public void printEvents(Vector theEvents);

    public void saveEvents(Vector theEvents);
}
