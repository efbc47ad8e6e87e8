package com.nokia.em.bts.gui.common.factory;

import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.ConnectionData;
import com.nokia.em.bts.gui.common.view.event.EventComponent;
import com.nokia.em.bts.gui.common.view.event.EventController;
import com.nokia.em.bts.gui.common.view.event.EventExtraInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.PCmdLineParams;
import com.nokia.em.poseidon.util.PSettings;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Utility-class storing static "global" objects and getters for them. Class is
 * final and can't be inherited. Has only static data and methods.
 */
public final class StaticInfo {
	/** EVENT_TEXT_ACTUAL flag.
	 * 
	 * This is used only in addEvent methods. Internal. */
	public static final boolean EVENT_TEXT_ACTUAL = true;
	/** EVENT_TEXT_BY_ID flag. 
	 * This is used only in addEvent methods. Internal. */
	public static final boolean EVENT_TEXT_BY_ID = false;
    /** Only instance of BTS application. */
    private static BTSApplication theBTSApplication = null;
	/** Name of BTS site. */
	private static String myBTSSiteName = null;
	/** AuthenticationInUse. */
	private static boolean myAuthenticationState=true;
	/** Help service. */
	private static PHelp helpService = null;
	
	/** flag for developer-mode use. */
	private static boolean isDevMode = false;
	
	/** flag for RdMode use. */
	private static boolean myRdMode = false;
	
	/** flag for PopuMenu usage. */
	private static boolean myPopupMenusVisible = true;
	
	/** logger */
	private static Logger theLogger = Logger.getLogger(StaticInfo.class);
	/**
     * Constructor(initializer) method for StaticInfo.
     * 
     * @param theBTSApp BTSApplication: the application using hardware's view components.
     * @param theCmdLineParams PCmdLineParams.
     */
    public StaticInfo(BTSApplication theBTSApp, PCmdLineParams theCmdLineParams) {
		// An instance constructor that writes static state; every new StaticInfo replaces the
		// global application and the developer-mode flag.
		theBTSApplication = theBTSApp;
		setParams(theCmdLineParams);
	}

	/**
	 * Setter for AuthenticationInUse.
	 * @param theUse boolean
	 */
	public static void setAuthenticationInUse(boolean theUse) {
		myAuthenticationState = theUse;
	}
	
	/**
	 * Getter for AuthenticationInUse.
	 * @return boolean myAuthenticationState
	 */
	public static boolean isAuthenticationInUse() {
		return myAuthenticationState;
	}

	/**
	 * Getter for DeveloperModeOn.
	 * @return boolean isDevMode
	 */
	public static boolean isDeveloperModeOn() {
		return isDevMode;
	}

	/**
     * Setter method for BTS Site name.
     * @param theName String
     */
	public static void setSiteName(String theName) {
		myBTSSiteName = theName;
	}
	
	/**
	 * Getter method for BTS Site name.
	 * @return String myBTSSiteName
	 */
	public static String getSiteName() {
		return myBTSSiteName;
	}
	
    /**
     * Setter method for popup menus visible or not.
     * @param theState boolean
     */
	public static void setPopupMenusVisible(boolean theState) {
		myPopupMenusVisible = theState;
	}

	/**
	 * Getter method for popu menus visible or not.
	 * @return boolean myPopupMenusVisible
	 */
	public static boolean isPopupMenusVisible() {
		return myPopupMenusVisible;
	}

	/**
	 * Get PSettings.
	 * @return PSettings object.
	 */
	public static PSettings getSettings() {
	    // Fails with NullPointerException until a StaticInfo has been constructed with a non-null
	    // application.
	    return theBTSApplication.getSettings();
	}
	/**
     * Getter for MainApplication.
     * @return BTSApplication theBTSApplication instance.
     */
    public static BTSApplication getBTSApplication() {
        return theBTSApplication;
    }
	
	/**
	 * Getter for AppDescription.
	 * @return AppDescription theBTSApplication.getDescription()
	 */
	public static AppDescription getAppDescription() {
		return theBTSApplication.getDescription();
	}
	
	/**
	 * addEvent.
	 * @param theEvent String
	 * @param theExtraInfo EventExtraInfo
	 * @param theDirectFlag boolean
	 */
	public static final void addEvent(final String theEvent,
			final EventExtraInfo theExtraInfo, final boolean theDirectFlag) {
		
		// Off the Swing thread, the call re-posts itself and returns at once, so events are always
		// added on the event dispatch thread and in posting order, but after the caller continues.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					addEvent(theEvent, theExtraInfo, theDirectFlag);			
				}
			});
			return;
		}
		// A null event is dropped silently, after any thread hop.
		if (theEvent == null) {
			return;
		}
		EventComponent theEventIf = EventController.getInstance();
		if (theEventIf == null) {
			theLogger.error("StaticInfo.showEvent(), couldn't get event controller.");
		} else {
			try {
				// With true (EVENT_TEXT_ACTUAL), the string is shown as given; with false
				// (EVENT_TEXT_BY_ID), it goes through the event controller's id-based addEvent
				// path.
				if (EVENT_TEXT_ACTUAL == theDirectFlag) {
					if (theExtraInfo != null) { 
						theEventIf.addEventDirect(theEvent, theExtraInfo);
					} else {
						theEventIf.addEventDirect(theEvent);
					}
				} else {
					if (theExtraInfo != null) {
						theEventIf.addEvent(theEvent, theExtraInfo);
					} else {
						theEventIf.addEvent(theEvent);
					}
				}
				theLogger.debug("New event: " + theEvent);
			} catch (Exception ex) {
				// Failures are logged and swallowed so that an event problem never propagates to
				// the caller.
				theLogger.error("StaticInfo.showEvent(), event adding failure : " + ex);
			}
		}
	}

	/**
	 * Add event theEvent with EVENT_TEXT_ACTUAL.
	 * The given String is assumed to be the actual event text.
	 * @param theEvent String
	 */
	public static void addEvent(String theEvent) {
		addEvent(theEvent, null, EVENT_TEXT_ACTUAL);
	}

	/**
	 * Add event with extra information based on theEvent and values.
	 * This is an utility method for displaying an event with additional
	 * information. The elements of theValues are assumed to be actual texts. 
	 *
	 * @param theEvent String
	 * @param theValues String[]
	 */
	public static void addEventWithExtraInfo(String theEvent, String[] theValues) {
        // A null or empty array adds the event without extra info.
        if (null == theValues || theValues.length == 0) {
            addEvent(theEvent, null, EVENT_TEXT_ACTUAL);
        } else {
    		// The first value starts the info and each later value adds a row; for example,
    		// {"a","b","c"} gives three rows, all with empty labels.
    		EventExtraInfo theInfo = new EventExtraInfo("", theValues[0]);
    		for (int ii=1; ii < theValues.length; ii++) { 
    			theInfo.addInfoRow("", theValues[ii]);
    		}
    		addEvent(theEvent, theInfo, EVENT_TEXT_ACTUAL);    
        }
	}

	/**
	 * Add event theEvent formatted with theValues, based on EVENT_TEXT_ACTUAL.
	 * Nothing is added if either parameter is null.
	 * 
	 * @param theEvent String
	 * @param theValues Object[]
	 */
	public static void addEvent(String theEvent, Object[] theValues) {
	    if (theEvent != null && theValues != null) {
	        addEvent(TextUtils.format(theEvent, theValues), null, EVENT_TEXT_ACTUAL);
	    }
	}
	
	/**
	 * If theValue is given, theEvent is formatted with it and added as actual text.
	 * Otherwise theEvent is added with EVENT_TEXT_BY_ID.
	 * 
	 * @param theEvent String
	 * @param theValue String
	 */
	public static void addEvent(String theEvent, String theValue) {
		// With a value, the text is formatted and treated as actual text; without one, the event
		// string itself is passed on as an id.
		if (null != theEvent) {
			if (null != theValue) {
				addEvent(TextUtils.format(theEvent, theValue), null, EVENT_TEXT_ACTUAL);
			} else {
				addEvent(theEvent, null, EVENT_TEXT_BY_ID);
			}
		} 
	}
	
	/**
	 * Set PCmdLineParams.
	 * @param theParams PCmdLineParams.
	 */
	public static void setParams(PCmdLineParams theParams) {
		if (theParams != null) {
			// Check if Developer mode is ON
			String theStringOfParameter = theParams.getFirstValue("devmode");
			// Only the exact lowercase value "on" enables developer mode; a missing parameter or
			// any other value disables it.
			isDevMode = (theStringOfParameter != null && theStringOfParameter.equals("on"));
		}else{
			isDevMode = false;
		}
	}

    /**
     * Getter for help object.
     * @return PHelp object.
     */
    public static PHelp getHelpObject() {
        // Looked up lazily once and cached; if the runtime returns null, the lookup is retried on
        // the next call.
        if (helpService == null) {
            helpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        }

        return helpService;
    }
    
    /**
     * Set rd mode flag.
     * @param theValue the rd mode flag
     */
    public static void setRdMode(boolean theValue) {
    	 myRdMode = theValue; 	
    }


    /**
     * Get rdmode flag .
     * @return the rd mode flag
     */
    public static boolean isRdMode() {
    	return myRdMode; 	
    }
    /**
     * Get connection data.
     * @return ConnectionData current session's 
     * connection data.
     */
    public static ConnectionData getConnectionData() {
        // Assumes an application with a current session; either being null throws
        // NullPointerException.
        return getBTSApplication().getCurrentSession()
            .getConnectionData();
    }

}
