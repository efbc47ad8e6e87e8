package com.nokia.em.bts.gui.common.view.event;

import com.nokia.em.bts.common.core.TimeInfo;

import java.util.Date;
import java.util.TimeZone;

/**
 * Public interface for creating a descriptive message about some event.
 * 
 */
public final class EventData {
    
    /**
     * Version of this event data.
     */
    private int      myVersion     = 0;
    
    /**
     * Help id that identifies context sensitive html.
     */
    private int      myHelpID      = 0;
    
    /**
     * The TimeZone of the BTS at the time of event occurrence.
     */
    private TimeZone myTimeZone    = TimeZone.getDefault();

    
    
    /**
     * The time of event occurrence.
     */
    private Date     myDate        = null;
    
    
    
    /**
     * Describes the event.
     */
    private String   myDescription = null;
    
    
    
    /**
     * Container for the description of the event.
     */
    private EventExtraInfo myExtraInfo   = null;
    
    
    
    
    /**
     * Creates a new instance of EventData -initializing the 
     * description as the given String.
     * 
     * @param description <b>String</b>,
     *                    the description of the event.
     */
    protected EventData (final String description) {
        // The event is timestamped with TimeInfo's BTS date and gets no extra info, version or
        // help ID.
        this(TimeInfo.getBTSDate(), description, null, 0, 0);

    } // EventData(String)
    
    
    
    
    /**
     * Creates a new instance of EventData -initializing the 
     * date and the description as given.
     * 
     * @param description <b>String</b>,
     *                    the description of the event.
     */
    protected EventData (final Date date, final String description) {
        this(date, description, null, 0, 0);

    } // EventData(Date, String)
    
    
    
    
    /**
     * Creates a new instance of EventData, -initializing the
     * description and the dialog information as the given Strings.
     * 
     * @param description <b>String</b>,
     *                    the desription of the event.
     * @param info        <b>EventExtraInfo</b>,
     *                    contains information for the Event tabs.
     */
    protected EventData (final String description,
                         final EventExtraInfo info) {
        this(TimeInfo.getBTSDate(), description, info, 0, 0);

    } // EventData()
    
    
    
    
    /**
     * Creates a new instance of EventData.
     */
    protected EventData (final Date    date, 
                         final String  description,
                         final EventExtraInfo info,
                         final int     version,
                         final int     helpID) {
        myDate        = date;
        myDescription = description;
        myExtraInfo   = info;
        myVersion     = version;
        myHelpID      = helpID;
        // Every event starts with the current BTS time zone from EventController; the snapshot
        // loader overwrites it when a line carries its own zone ID.
        myTimeZone    = com.nokia.em.bts.gui.common.view.event.EventController.getBTSTimeZone();

    } // EventData()
    
    
    
    
    /**
     * Sets the BTS time zone for this event at the time of event occurrence.
     * Notice, that additional information may also be needed generally in
     * addition to setting the time zone. Sadly, when changing time at BTS,
     * the time zone text may change in real BTS without changing the 
     * TimeZone object i.e. when switching from between an update frequency,
     * ie. GMT+00:00 to a specific town, ie. Helsinki. 
     *  
     * @param timeZone <b>TimeZone</b>,
     *                 the time zone of the BTS.
     */
    public final void setTimeZone(final TimeZone timeZone) {

        myTimeZone = timeZone;

    } // setTimeZone() --- EventData
        
    
    
    
    /**
     * Returns the time and date of event occurrence.
     * 
     * @return <b>Date</b>,
     *         time an date of event occurrence.
     */
    public final Date getDate() {

        return myDate;

    } // getDate()
    
    
    
    
    /**
     * Returns the description of the event. 
     * 
     * @return <b>String</b>,
     *         the description of the event.
     */
    public final String getDescription() {
        
        return myDescription;
        
    } // getDescription()
    
    
    
    
    /**
     * Determines if this type of event has a extra information contained
     * in an EventExtraInfo-object.
     * 
     * @return <b>Boolean</b>,
     *         <code>true</code> if event has additional information.
     *         <p>
     *         otherwise <code>false</code>.
     */
    protected final Boolean hasExtraInfo(){
        
        // This is the value shown in EventModel's LINK_COLUMN.
        return new Boolean(myExtraInfo != null);
        
    } // hasExtraInfo()
    
    
    
    
    /**
     * Returns the String containing the controller name that
     * produced then event.
     * 
     * @return <b>String</b>,
     *         Name of the Event controller or null.
     */
    protected final String getController() {
        
        // Returns null when the event has no extra info; EventModel's CONTROLLER_COLUMN calls
        // this without checking.
        return (myExtraInfo != null) ? myExtraInfo.getController() : null;
        
    } // getController()
    
    
    
    
    /**
     * Returns the String containing all event information.
     * 
     * @return <b>EventExtraInfo</b>,
     *         The data object containing the extra information 
     *         for this event.
     */
    protected final EventExtraInfo getExtraInfo() {
        
        return myExtraInfo;
        
    } // getExtraInfo()
    
    
    
    
    /**
     * Returns the version of this message.
     * @return <b>int</b>,
     *         version
     */
    protected final int getVersion() {
        
        return myVersion;
        
    } // getVersion()
    
    
    
    
    /**
     * Returns additional information describing the event to Network Element
     * managers.
     * @return <b>int</b>,
     *         html-id which can be found from ImageRes (PoseidonConsts) 
     */
    protected final int getHelpID() {
        
        return myHelpID;
        
    } // getHelpID()
    
    
    
    
    /**
     * Returns the TimeZone object that is related to this event.
     * 
     * @return <b>TimeZone</b>,
     *         the TimeZone object of this event.
     */
    protected final TimeZone getTimeZone() {
        
        return myTimeZone;
        
    } // getTimeZone()
    
    
} // class EventData
