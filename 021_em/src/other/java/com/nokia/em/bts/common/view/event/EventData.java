package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.TimeInfo;

import java.util.Date;
import java.util.TimeZone;

/**
 * Container class for all event data needed to be kept.
 * 
 */
public final class EventData {

    private int myVersion = 0;

    private int myHelpID = 0;

    /**
     * Every constructor overwrites this with the BTS time zone, so the default only matters before
     * construction completes.
     */
    private TimeZone myTimeZone = TimeZone.getDefault();

    private Date myDate = null;

    private String myDescription = null;

    private EventExtraInfo myExtraInfo = null;


    /**
     * Sets event data to event data Container class.
     * 
     * @param theDescription Event description string.
     */
    protected EventData(String theDescription) {
        // The date is BTS time taken when the event is created, not when it is shown.
        this(TimeInfo.getBTSDate(), theDescription, null, 0, 0);
    }


    protected EventData(Date theDate, String theDescription)  {
        // Version and help ID default to 0 and extra info to null.
        this(theDate, theDescription, null, 0, 0);
    }

    /**
     * Sets event data to event data Container class.
     * 
     * @param theDescription Event description string.
     * @param theExtraInfo Extra info of the event.
     */
    protected EventData(String theDescription,
                        EventExtraInfo theExtraInfo) {
        this(TimeInfo.getBTSDate(), theDescription, theExtraInfo, 0, 0);
    }


    /**
     * All other constructors delegate here, so the time zone is always set from EventController.
     */
    protected EventData(Date theDate,
                        String theDescription, 
                        EventExtraInfo theExtraInfo,
                        int theVersion,
                        int theHelpID) {

        myDate = theDate;
        myDescription = theDescription;
        myExtraInfo = theExtraInfo;
        myVersion = theVersion;
        myHelpID = theHelpID;

        // The event takes the current BTS time zone
        myTimeZone = EventController.getBTSTimeZone();
    }

    /**
     * Overrides the time zone captured at creation; later changes to the BTS time zone do not
     * affect existing events.
     */
    public final void setTimeZone(TimeZone tz) {
        myTimeZone = tz;
    }


    /**
     * Returns date of the event.
     * 
     * @return Date and time of the event.
     */
    public final Date getDate() {
        return myDate;
    }


    /**
     * Returns Description of the event.
     * 
     * @return Event description.
     */
    public final String getDescription() {
        return myDescription;
    }


    /**
     * Returns true if event has extra data
     * 
     * @return True if extra data exist otherwise false.
     */
    protected final Boolean hasExtraInfo() {
        // Returns a Boolean object because EventModel uses it directly as the link column value.
        return new Boolean(myExtraInfo != null);
    }

    
    /**
     * Returns controller which created event entry.
     * 
     * @return Name of the controller.
     */
    protected final String getController() {
        // Valid only when hasExtraInfo is true; with no extra info this throws
        // NullPointerException.
        return myExtraInfo.getController();
    }


    /**
     * Returns Extra info of the event.
     * 
     * @return Event extra info.
     */
    protected final EventExtraInfo getExtraInfo() {
        return myExtraInfo;
    }


    /**
     * Returns version of the created event
     * 
     * @return Event version.
     */
    protected final int getVersion() {
        return myVersion;
    }

    
    /**
     * Returns help ID for the event.
     * 
     * @return Help ID number
     */
    protected final int getHelpID() {
        return myHelpID;
    }

    /**
     * Returns timezone of the event.
     * 
     * @return TimeZone.
     */
    protected final TimeZone getTimeZone() {
        return myTimeZone;
    }

} //end class EventData
