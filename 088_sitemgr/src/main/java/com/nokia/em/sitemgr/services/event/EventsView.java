/*
 * Contract for the component that shows events: adding or removing single events with optional
 * logs, bulk or dated additions, display options and a window positioner.
 */
package com.nokia.em.sitemgr.services.event;

import com.nokia.em.poseidon.util.PSettings;

import java.util.List;

public interface EventsView {
    public void addEvent(String event);

    public void removeEvent(String event);

    public void addEvent(String event, EventLog log);

    public void removeEvent(String event, EventLog log);

    public void addEvents(List nodes);

    public void addDatedEvent(java.util.Calendar cal, String str);

    public void setEvents(List nodes);

    public void setOptions(PSettings options);

    public void setPositioner(EventPositioner positioner);

    public java.awt.Component getComponent();
}
