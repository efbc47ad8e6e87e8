package com.nokia.em.bts.gui.common.view.event;

import com.nokia.em.poseidon.util.PSettings;

import java.awt.Component;
import java.util.Calendar;
import java.util.Vector;

/**
 * An event list component that the main application feeds with events and can print or save.
 */
public interface EventComponent {

    /**
     * Sets the component listener, so that the component can access services from the main application.
     * 
     * @param listener the new EventComponentListener
     */
    void setComponentListener(EventComponentListener listener);

    void addEvent(String descId, EventExtraInfo extraInfo);

    void addEvent(String descId);

    /**
     * The Direct variants add an event without the normal path used by addEvent.
     */
    void addEventDirect(String descId);

    void addEventDirect(String descId, EventExtraInfo extraInfo);

    Component getEventView();

    void getSettings(PSettings settings);

    /**
     * Sets the time the component uses, with the given time zone text.
     */
    void setTime(Calendar date, String timeZone);

    void printEvents(Vector dataVector);

    void saveEvents(Vector dataVector);

}
