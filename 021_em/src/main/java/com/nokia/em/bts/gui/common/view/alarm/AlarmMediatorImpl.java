package com.nokia.em.bts.gui.common.view.alarm;

import com.nokia.em.bts.rp.master.alarm.Alarm;
import com.nokia.em.bts.rp.master.alarm.AlarmCellularInformation;
import com.nokia.em.bts.rp.master.alarm.AlarmManager;
import com.nokia.em.bts.rp.master.alarm.AlarmNotifListener;
import com.nokia.em.bts.rp.master.connection.BTSConnection;
import com.nokia.em.bts.gui.common.component.TextUtils;
import com.nokia.em.bts.common.core.ActivationListener;
import com.nokia.em.bts.common.core.ActivationManager;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.view.GUIEventMediator;
import com.nokia.em.bts.gui.common.view.GUIMessage;
import com.nokia.em.bts.gui.common.view.event.EventExtraInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmUtils;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;
import com.nokia.em.poseidon.services.alarmsview.PAlarmViewService;
import com.nokia.em.poseidon.services.alarmsview.PFilteringCriteria;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.semui.SemUI;
import com.jalsalor.laf.NetLookAndFeel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Class implementing AlarmMediator.
 * 
 */
public final class AlarmMediatorImpl implements AlarmMediator,
        AlarmNotifListener, PAlarmGuiListener, GUIEventMediator,
        PropertyChangeListener, ActivationListener, PStateHolder {
    /**
     * Format of NW independent alarm time: ISO8601.
     */
    private static final SimpleDateFormat ALARM_TIME_FORMAT =
            new SimpleDateFormat("yyyyMMddHHmmssZ");

    /**
     * Reference to the GUI event listener.
     */
    private GUIEventMediator myGUIEventListener = null;

    /**
     * Reference to the alarm service.
     */
    private PAlarmService myAlarmService = null;

    /**
     * Reference to the alarm view service.
     */
    private PAlarmViewService myAlarmViewService = null;

    /**
     * Application to which this alarm mediator belongs to.
     */
    private BTSApplication myBTSApplication = null;

    /**
     * Reference to an alarm manager.
     */
    private AlarmManager myAlarmManager = null;

    /**
     * List of raised alarms.
     */
    private static final ArrayList myAlarms = new ArrayList();

    /**
     * Hashtable for transient alarms.
     */
    private static final Hashtable myTransientHash = new Hashtable();

    /**
     * Time while transient alarms are displayed in alarm view.
     */
    private int myTransientShowTime = 15;

    /**
     * Flag for determining if default alarm handling is used or not.
     */
    private boolean myDefaultHandlingUsed = true;

    /**
     * Network element text for using in source information.
     */
    private String myNeText = null;

    /**
     * Base station text for using in source information.
     */
    private String myBsText = null;

    /**
     * Cell text for using in source information.
     */
    private String myCellText = null;

    /**
     * Carrier text for using in source information.
     */
    private String myChannelText = null;

    /**
     * Sub unit text for using in source information.
     */
    private String mySubUnitText = null;

    /**
     * Rack text for using in source information.
     */
    private String myRackText = null;

    /**
     * Shelf text for using in source information.
     */
    private String myShelfText = null;

    /**
     * Slot text for using in source information.
     */
    private String mySlotText = null;

    /**
     * The BTS connection object, used when accessing BTS time data.
     */
    private BTSConnection myBtsConnection = null;
    
    /* Valid BTS time should be newer than this value. */
    private static final int BTS_TIMESEPARATOR = 2005;
    /**
     * Details view for BTS.
     */
    private BTSAlarmDetailsView myAlarmDetailsView = null;

    /**
     * Is BTS details view visible.
     */
    private boolean myBTSVisible = true;
    
    /**
     * The delay time for waiting the BTS Time request to receive 1900 timing. 
     */
    private static final int TIMEDIFF_WAIT_TIME = 10000;

    /**
     * To make logs.
     */
    private static Logger theLogger = Logger.getLogger(AlarmMediatorImpl.class);
    
    private ResourceBundle myRB;
    
    /**
     * Mainly used for processing ALARM_NOTIF PDU in a thread other than the SOA thread.
     */
    private ExecutorService myExecutor = Executors.newSingleThreadExecutor();
    
    /**
     * Flag to check whether alarm mediator is blocked or not.
     */
    private boolean blocked = false; 
    
	
	private static final int BTS_MAX_ID = 65534;
	
	private static final int BTS_MIN_ID = 1;
	
	public static final int ALARM_RACK_SHELF_SLOT_DEFAULT_VALUE = 100;
	
    /**
     * Constructor.
     * 
     * @param theApp Application to which this alarm mediator belongs to.
     */
    public AlarmMediatorImpl(final BTSApplication theApp) {
        myRB = I18n.getI18n().getBundle(this.getClass());
        myBTSApplication = theApp;
        myNeText = myRB.getString("AlarmMediator.NeTypeBts_Text");
        myBsText = myRB.getString("AlarmMediator.ObjTypeBs_Text");
        myCellText = myRB.getString("AlarmMediator.ObjTypeCell_Text");
        myChannelText = myRB.getString("AlarmMediator.ObjTypeChannel_Text");
        mySubUnitText = myRB.getString("AlarmMediator.SubUnit_Text");
        myRackText = myRB.getString("AlarmMediator.Rack_Text");
        myShelfText = myRB.getString("AlarmMediator.Shelf_Text");
        mySlotText = myRB.getString("AlarmMediator.Slot_Text");
        String aDefaulPath = PoseidonRuntime.getRuntime().getUserHome();
        try {
            myAlarmService = PoseidonRuntime.getRuntime().
                getService(PAlarmService.class);
            myAlarmViewService = PoseidonRuntime.getRuntime().
                getService(PAlarmViewService.class);
            // The view service is registered with the alarm service so that raised and cleared
            // alarms reach the view.
            myAlarmService.addAlarmChangeListener(myAlarmViewService);
            myAlarmViewService.addAlarmListener(this);
            myAlarmViewService.getAlarmView().setMinimumSize(
                new Dimension(
                    (int)myAlarmViewService.getAlarmView().getPreferredSize().getWidth(),
                    77 + 4 * NetLookAndFeel.getFontSizeIncrement()));
            myAlarmDetailsView = new BTSAlarmDetailsView(this);
            // add show source button to the details view
            myAlarmDetailsView.setShowSourceVisible(true);
            // Show source stays disabled until an alarm of this application is selected.
            myAlarmDetailsView.setShowSourceEnabled(false);
            myAlarmViewService.setDetailsView(myBTSApplication,
                myAlarmDetailsView);
            myAlarmViewService.setDefaultSavingPath(aDefaulPath);
            
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening()){
            	myAlarmViewService.setViewIcon(myRB.getImageIcon("Snapshot_Normal_Icon"));
            }
            // enable this alarm mediator listener to SemMediator's state change messages
            PStateManager stateManagerService = PoseidonRuntime.getRuntime().
            	getService( PStateManager.class );
            stateManagerService.addStateHolder( this );
            
    		// Add property change listener for BTS mode changes (listens mode property changes of StaticInfo object)
            StaticInfo.getBTSApplication().addPropertyChangeListener( this );
            Mode theMode = StaticInfo.getBTSApplication().getMode();
            // A BTS that is INCOMPATIBLE at startup starts with its alarms removed and the view
            // disabled.
            if( Mode.INCOMPATIBLE.equals( theMode )) {
                // disconnected BTS on startup, remove all the BTS alarms
                myAlarmService.removeAlarms( StaticInfo.getBTSApplication() );
                myAlarmViewService.enableAlarmView(false);            
            } else {
                myAlarmViewService.enableAlarmView(true);            
                myAlarmViewService.setShowSourceEnabled(false);            
            }
            ActivationManager.getInstance().addActivationListener(this);
            
        } catch (NullPointerException e) {
            theLogger.error(
                "AlarmMediatorImpl: NullPointerException, "
                    + "cannot get alarm service.",
                    e);
        } catch (IllegalArgumentException iae) {
            theLogger.error("AlarmMediatorImpl: IllegalArgumentException, "
                    + "cannot get alarm service.");
        }
    }

    /**
     * Extract source unit name from source information.
     * @param aSource PAlarmEntry object.
     * @return Source unit name.
     */
    private String getSourceUnitName(final PAlarmEntry aSource) {
        try {
            final String aSourceStr = aSource.getSource();
            String aSourceInfo;
            // parse shelf number if found from source info
            if (aSourceStr.indexOf(" / ") == aSourceStr.lastIndexOf(" / ")) {
                aSourceInfo = aSource.getSource().substring(
                    aSource.getSource().indexOf(" / ") + 3);
            } else {
                aSourceInfo = aSource.getSource().substring(
                    aSource.getSource().indexOf(" / ") + 3,
                    aSource.getSource().lastIndexOf(" / "));
            }
            // The first three characters of the unit part are taken as the name, for example MCP
            // from "MCPA 1".
            final String aName = aSourceInfo.substring(0, 3);
            // For "MCPA 1 / Shelf 0" this yields "1", giving the name MCP1; any failure returns
            // null from this method.
            final String aNumber = parseUnitNumber(aSourceInfo);
            return aName + aNumber;
        } catch (Exception e) {
            theLogger.error(
                "AlarmMediatorImpl: Cannot get source unit name from source data.");
            return null;
        }
    }

    /**
     * Parses PAlarmEntry source format, delimeter is space
     * 
     * mcssrc : 6 / MCPA 1 / Shelf 0 / Rack 0.
     * 
     * After token space, last space followed after token / is
     * separator for number.
     * 
     * @param theSource source string
     * @return Unit number, or the last character of the source if no number is found
     */
    private String parseUnitNumber(final String theSource) {
        try {
            // skip first space (next is number token)
            String aRemained = theSource.substring(theSource.indexOf(' ') + 1,
                // find "/" -> removed number is before that
                theSource.indexOf('/') - 1);
            // check is number just, we don't need it!
            Integer.parseInt(aRemained);
            return aRemained;
        } catch (Exception e) {
            theLogger.error("Failed to parse unit number from source "
                + theSource);
        }
        return theSource.substring(theSource.length() - 1);
    }

    /**
     * Translate severity from BTS to PAlarmSource.
     * @param theSeverity BTS severity constant.
     * @return Translated PAlarmSource compatible severity.
     */
    private final int convertSeverity(final int theSeverity) {
        int severity;
        switch (theSeverity) {
        // BTS severities 16, 17 and 18 map to 1, 2 and 3, which buildEventString shows as minor,
        // major and critical; any other value becomes 0 and is shown as a warning.
        case 16:
            severity = 1;
            break;
        case 17:
            severity = 2;
            break;
        case 18:
            severity = 3;
            break;
        default:
            severity = 0;
            break;
        }

        return severity;
    }

    /**
     * Convert alarm to appropriate alarm entry.
     * @param theAlarm Alarm that is converted.
     * @return Alarm entry that represents Alarm.
     */
    private PAlarmEntry
            convertToPAlarmEntry(final Alarm theAlarm) {
    	
        PAlarmEntry aNewEntry = new PAlarmEntry();
        // Timing source 0 means NTP time and 1 means BTS time, as decided by the observation year.
        aNewEntry.setTimingSource(
            isAlarmObservedInNTPTime( theAlarm ) ? 0 : 1 );        
        aNewEntry.setSeverity(
            convertSeverity(theAlarm.getSeverity()));
        aNewEntry.setAlarmCode(theAlarm.getReportedNumber());
        Calendar treatedCalendar = 
        	Calendar.getInstance(TimeInfo.getBTSTimeZone());
        try {
            treatedCalendar.setTime(resolveAlarmTime( theAlarm ).getTime());
        } catch (Exception e) {
            treatedCalendar.setTime(TimeInfo.getBTSDate());
        }
        aNewEntry.setTime(treatedCalendar);
        aNewEntry.setDescription(theAlarm.getAlarmDetail());
        aNewEntry.setSource(theAlarm.getObject());
        aNewEntry.put("NotificationId", 
            theAlarm.getNotificationId());
        aNewEntry.put("FaultId", 
            theAlarm.getProbableCause());
        // Activity 1 means the alarm is cleared; every other value, including 3 for transient,
        // counts as active.
        if (theAlarm.getAlarmActivity() == 1) {
            aNewEntry.setStateActive(false);
        } else {
            aNewEntry.setStateActive(true);
        }
        aNewEntry.put("ArgumentInfo", 
            theAlarm.getArgumentInfo());
        aNewEntry.put("EventType", 
            new Integer(theAlarm.getEventType()));
		aNewEntry.put("Shelf",
			theAlarm.getShelfOfUnit());
        return aNewEntry;
    }
    
    /**
     * Create text for source information.
     * @param theAlarm Alarm for which source information string is created.
     * @return Source information as formatted string.
     */
    private final String createSourceInformation(final Alarm theAlarm) {
        final StringBuffer aSourceInfo =
            new StringBuffer(myNeText).append(" : ");
        final List aCells = theAlarm.getCellularInformation();
        int aType = -1;
        for (int i = 0; i < aCells.size(); i++) {
            if (i > 0) {
                aSourceInfo.append(" / ");
            }
            aType = -1;
            try {
                aType = ((AlarmCellularInformation)aCells.get(i)).getType();
            } catch (Exception e) {
                theLogger.error("AlarmMediatorImpl.createSourceInformation(): "
                    + "Getting alarm information type failed."
                    + e.getMessage());
            }
            // 7 = base station, 8 = cell, 9 = channel
            if (aType == 7) {
                aSourceInfo.append(myBsText);
            } else if (aType == 8) {
                aSourceInfo.append(myCellText);
            } else if (aType == 9) {
                aSourceInfo.append(myChannelText);
            } else {
                aSourceInfo.append(aType);
            }
            int anIndex = -1;
            try {
                anIndex = ((AlarmCellularInformation)aCells.get(i)).getIndex();
            } catch (Exception e) {
                theLogger.error("AlarmMediatorImpl.createSourceInformation(): "
                    + "Getting alarm information index failed."
                    + e.getMessage());
            }
            // A base station index outside 1..65534 is left out, while the type text is still
            // written.
            if (aType == 7
            		&& (anIndex > BTS_MAX_ID || anIndex < BTS_MIN_ID )) {
            	// Don't displays invalid bs values
            } else {
            	aSourceInfo.append(" ").append(anIndex);
            }
        }
        final String aTypeOfPlugInUnit = 
            extractUnitType(theAlarm.getTypeOfPlugInUnit());
        // extractUnitType strips leading digits, so "1PIU" becomes "PIU"; an all-digit type gives
        // "" and the unit part is skipped.
        if (!aTypeOfPlugInUnit.equals("")) {
            aSourceInfo.append(" / ").append(aTypeOfPlugInUnit).append(" "
                    + theAlarm.getUnitIndex());
            // in some cases there is sub unit number, but its value is zero
            // so zero is never shown.
            if (theAlarm.getSubUnitNumber() > 0) {
                aSourceInfo.append(" / ").append(mySubUnitText).append(" ")
                .append(theAlarm.getSubUnitNumber());
            }
        }
        // A rack, shelf and slot that are all 100 mean no location was given, so that part is left
        // out; if any one differs, all three are shown.
        if (!isRackShelfSlotUnitDefault(theAlarm)) {
	        aSourceInfo.append(" / ").append(myRackText);
	        aSourceInfo.append(": ").append(theAlarm.getRackOfUnit());
	        aSourceInfo.append(" / ").append(myShelfText);
	        aSourceInfo.append(": ").append(theAlarm.getShelfOfUnit());
	        aSourceInfo.append(" / ").append(mySlotText);
	        aSourceInfo.append(": ").append(theAlarm.getSlotOfUnit());
        }
        return aSourceInfo.toString();
    }
    
    /**
     * True if unit rack, shelf and slot number values have 
     * default value 100.
     * Default value is used when not fully specified.
     * @param theAlarm Alarm that is checked.
     * @return true if alarm rack value == slot value == shelf value == 100.
     */
    private boolean isRackShelfSlotUnitDefault(final Alarm theAlarm) {
    	return theAlarm.getRackOfUnit() == ALARM_RACK_SHELF_SLOT_DEFAULT_VALUE
    		&& theAlarm.getShelfOfUnit() == ALARM_RACK_SHELF_SLOT_DEFAULT_VALUE
    		&& theAlarm.getSlotOfUnit() == ALARM_RACK_SHELF_SLOT_DEFAULT_VALUE;
    }
    
    /**
     * Read type of plug in unit string, whish consist for example PIU or CDM.
     * By returning this string PIU1 or CDM2 can be shown dynamically.
     * @param theTypeOfUnit Type of unit.
     * @return Extracted unit type.
     */
    private final String extractUnitType(final String theTypeOfUnit) {
        if (theTypeOfUnit == null) {
            return "";
        }
        final char[] aChars = theTypeOfUnit.toCharArray();
        int anI = 0;
        for (anI = 0; anI < aChars.length; anI++) {
            if (!Character.isDigit(aChars[anI])) {
                break;
            }
        }
        return theTypeOfUnit.substring(anI);
    }

    /**
     * Search from alarm list if active counterpart exists.
     * @param theEntry PAlarmEntry thats active counterpart
     *                in list is searched
     * @return Stored PAlarmEntry object, or null if not found
     */
    private final PAlarmEntry 
            searchActiveCounterpart(final PAlarmEntry theEntry) {
        AlarmEntry aStoredEntry = null;
        // A transient entry counts as its own counterpart, so cancelling it always goes ahead even
        // if it is not in the list.
        if (theEntry.isAlarmTransient()) {
            return theEntry;
        }

        // The probe entry's time is overwritten with each stored time before equals is called, so
        // matching does not depend on the raise time; the probe is therefore modified on every
        // call.
        synchronized (myAlarms) {
        for (int i = 0, aLen = myAlarms.size(); i < aLen; i++) {
            aStoredEntry = (AlarmEntry) myAlarms.get(i);
            // temporary workaround, would be nicer if PAlarmEntry read alarm
            // cancel time correctly
            theEntry.setTime(aStoredEntry.getTime());
            if (aStoredEntry.isActive() &&
                theEntry.equals(aStoredEntry)) {
                return aStoredEntry;
            }
        }
        }
        return null;
    }

    /**
     * Build extra info for info messages.
     * @param theEntry PAlarmEntry to read.
     * @param theBts true to include the alarm scope, false to show "-"
     * @return EventExtraInfo object
     */
    private EventExtraInfo buildEventExtraInfo(
            final PAlarmEntry theEntry, final boolean theBts) {

        final EventExtraInfo extraInfo =
            new EventExtraInfo(myRB.getString(
                    "BTSAlarmExtraInfo.AlarmSource_Text"), theEntry.getSource());

        String aStr = null;
        if (getTransientAlarm(theEntry)) {
            aStr = myRB.getString("BTSAlarmDetailsView.Transient_Text");
        } else if (theEntry.isActive() == false) {
            aStr = myRB.getString("BTSAlarmDetailsView.Cleared_Text"); 
        } else {
            aStr = myRB.getString("BTSAlarmDetailsView.NotCleared_Text"); 
        }
        
        extraInfo.addInfoRow(myRB.getString("BTSAlarmExtraInfo.AlarmStatus_Text"), aStr);
        
        // add alarm raised time
        Calendar alarmTime = theEntry.getTime();
        extraInfo.addInfoRow(myRB.getString("BTSAlarmExtraInfo.AlarmStartTime_Text"),
                PAlarmUtils.getTimeStamp(alarmTime));
        alarmTime = theEntry.getClearTime();
        if (alarmTime != null) { 
            extraInfo.addInfoRow(myRB.getString("BTSAlarmExtraInfo.AlarmClearTime_Text"),
                    PAlarmUtils.getTimeStamp(alarmTime));
        } else {
            // if clearification time is not found, it is set to "-" to show it
            // in EventLog and alarm viewer popup.
            extraInfo.addInfoRow(myRB.getString("BTSAlarmExtraInfo.AlarmClearTime_Text"),
                    "-");
        }
        // add scope if requested
        if (theBts) {
            aStr = getScopeValue(theEntry);
        } else {
            aStr= "-";
        }
        extraInfo.addInfoRow(myRB.
                getString("PAlarmDetailsView.ReportedAlarm_Text"),
                String.valueOf(theEntry.getAlarmCode()) + " " + aStr);

        return extraInfo;
    }
    
    /**
     * Get scope text by alarm code.
     * @param theEntry PAlarmEntry to read.
     * @return Scope string or "-" if not found.
     */
    public String getScopeValue(final PAlarmEntry theEntry) {
        try {
            // Codes 7401 through 7424 share one external alarm text; others use a per-code key,
            // and a missing key gives "-".
            if (theEntry.getAlarmCode() >= 7401
                && theEntry.getAlarmCode() <= 7424) {
                return myRB.getString("External_Alarm");
            } else {
                return myRB.getString("Alarm" + theEntry.getAlarmCode()
                    + "Description_Text");
            }
        } catch (Exception e) {
            return "-";
        } 
    }

    /**
     * Build event string (hotspot message string).
     * @param theEntry PAlarmEntry to read.
     * @return Event text string.
     */
    private String buildEventString(final PAlarmEntry theEntry) {

        String aStr = null;

        switch (theEntry.getSeverity()) {
            case 1:
                aStr = TextUtils.format(
                        "Alarm_Event_Minor", theEntry.getDescription());
                break;
            case 2:
                aStr = TextUtils.format(
                        "Alarm_Event_Major", theEntry.getDescription());
                break;
            case 3:
                aStr = TextUtils.format(
                        "Alarm_Event_Critical", theEntry.getDescription());
                break;
            default:
                aStr = TextUtils.format(
                        "Alarm_Event_Warning", theEntry.getDescription());
                break;
        }
        return aStr;
    }
    
    /**
     * Check is alarm transient.
     * @param theEntry Entry to be ckeck
     * @return true if transient
     */
    boolean getTransientAlarm(final PAlarmEntry theEntry) {
        Object anObj = null;
        // Matching is by alarm code only, so a non-transient alarm with the same code as a pending
        // transient one also reads as transient.
        Enumeration aList =
            myTransientHash.keys();
        while (aList.hasMoreElements()) {
            anObj = aList.nextElement();
            PAlarmEntry aEnt =
                (PAlarmEntry) myTransientHash.get(anObj);
            if (aEnt.getAlarmCode() == theEntry.getAlarmCode()) {
                return true;
            }
        }
        return false;
    }

    /**
     * @see AlarmMediator#updateAlarmManager(BTSConnection)
     */
    public final void updateAlarmManager(final BTSConnection theBTSConnection) {
        if (myAlarmManager != null) {
            myAlarmManager.removeAlarmListener(this);
        }
        myAlarmManager =
            ManagerBundle.getAlarmManager();

        // While default handling is off, a new manager is stored but this mediator is not
        // registered with it and active alarms are not requested.
        if(myDefaultHandlingUsed) {
            myAlarmManager.addAlarmListener(this);
            myAlarmManager.requestActiveAlarms();
        }
        myBtsConnection = theBTSConnection;
    }

    /**
     * @see AlarmMediator#setAlarmReceivingEnabled(boolean)
     */
    public final void setAlarmReceivingEnabled(
            final boolean theEnable) {
        if (theEnable) {
            myAlarmManager = ManagerBundle.getAlarmManager();        
            myAlarmManager.addAlarmListener(this);
            myDefaultHandlingUsed = true;
        } else {
            if (myAlarmManager != null) {
                myAlarmManager.removeAlarmListener(this);
            }
            myAlarmManager = null;
            // Disabling reception also removes every alarm of this application and empties the
            // shared list.
            removeAll();
            myDefaultHandlingUsed = false;
        }
    }

    /**
     * @see AlarmMediator#isAlarmReceivingEnabled()
     */
    public final boolean isAlarmReceivingEnabled() {
        return myDefaultHandlingUsed;
    }

    /**
     *  @see AlarmMediator#getAlarmView()
     */
    public final PAlarmView getAlarmView() {
        if (myAlarmService != null) {
            return myAlarmViewService.getAlarmView();
        } else {
            return null;
        }
    }

    /**
     * Raise an alarm (as PAlarmEntry, not BTS alarm).
     * @see AlarmMediator#raiseAlarm(PAlarmEntry)
     * @param theAlarm Alarm to be raised.
     */
    public final void raiseAlarm(final PAlarmEntry theAlarm) {
        if (theAlarm.getApplication() == null) {
            theAlarm.setApplication(myBTSApplication);
        }
        String aProductCode =
        	ManagerBundle.getConfigurationManager().getSite().getCabinet().getProductCode();
        // all others, but site manager do not need NDF while incompatible/unknown
        if( StaticInfo.getBTSApplication().getMode() == Mode.INCOMPATIBLE
                && !aProductCode.equalsIgnoreCase( "Unknown" ) ) {
            return;
        }
        myAlarmService.raiseAlarm(theAlarm);
        // myAlarms is static, so entries are shared across all instances of this mediator.
        synchronized (myAlarms) {
            myAlarms.add(theAlarm);
        }
    }

    /**
     * Clear an alarm.
     * @see AlarmMediator#cancelAlarm(PAlarmEntry)
     * @param theAlarm Alarm to be cleared.
     */
    public final void cancelAlarm(final PAlarmEntry theAlarm) {
        cancelAlarm(theAlarm, true);
    }

    /**
     * Clear an alarm.
     * @param theAlarm Alarm to clear
     * @param notActiveInQueue if true, the alarm is cleared,
     *   otherwise it is removed
     */
    public final void cancelAlarm(
            final PAlarmEntry theAlarm, final boolean notActiveInQueue) {
        if (theAlarm.getApplication() == null) {
            theAlarm.setApplication(myBTSApplication);
        }

        // checking is done with new comparison
        theAlarm.setStateActive(true);
        final PAlarmEntry aStored =
            searchActiveCounterpart(theAlarm);
        if (aStored == null) {
            return;
        }
        if (notActiveInQueue) {
            myAlarmService.clearAlarm(theAlarm);
            // The alarm is cleared in the service while still marked active, then marked inactive
            // so the logged event reads as cleared.
            theAlarm.setStateActive(false);
            StaticInfo.addEvent(
			    TextUtils.
			        format("AlarmCanceled_Event", buildEventString(theAlarm)),
		        buildEventExtraInfo(theAlarm, true), true);
        } else {
            // A false flag means the alarm is being replaced by a re-raise: it is removed from the
            // view and the event text reads as raised.
            myAlarmService.removeAlarm(theAlarm);
            StaticInfo.addEvent(
                TextUtils.format(
                "AlarmRaised_Event", buildEventString(theAlarm)),
                buildEventExtraInfo(theAlarm, true), true);
        }
		
 		// The stored entry takes the clear time and timing source the caller set on theAlarm, so
 		// those must be set before calling.
 		aStored.setClearTime(theAlarm.getClearTime());
 		aStored.setClearTimingSource(theAlarm.getClearTimingSource());
        aStored.setIsActive(false);

        // Message 1/10 tells listeners to clear any selection; myGUIEventListener must already be
        // set or this throws NullPointerException.
        GUIMessage aMsg = new GUIMessage(this, null, 1, 10);
        myGUIEventListener.objectChanged(this, aMsg);
    }
    /**
     * Clear all alarms.
     * @see AlarmMediator#cancelAll()
     */
    public final void cancelAll() {
        myAlarmService.clearAlarms(myBTSApplication);
        Calendar aCal = 
        	Calendar.getInstance(TimeInfo.getBTSTimeZone());
        // The list length is read once; the loop does not add or remove entries, so this is
        // correct.
        synchronized (myAlarms) {
        for (int i = 0, aLen = myAlarms.size(); i < aLen; ++i) {
            final AlarmEntry entriry = (AlarmEntry) myAlarms.get(i);
            if (entriry.isActive()) {
                entriry.setClearTime(aCal);
                entriry.setClearTimingSource(1);
                entriry.setIsActive(false);
                GUIMessage aMsg = new GUIMessage(this, null, 1, 10);
                myGUIEventListener.objectChanged(this, aMsg);
            }
        }
        }
    }

    /**
     * Cancel all active alarm with given subapplication name. 
     * Alarms are canceled similarly as Alarm Cancellation is done in Cancel
     * all alarms.
     * @see AlarmMediator#cancelSubApplicationAlarms(String)
     * @param theSubApp Name of the sub application.
     */
    public final void cancelSubApplicationAlarms(final String theSubApp) {
        AlarmEntry ae = null;
        synchronized (myAlarms) {
        for (int i = 0; i < myAlarms.size(); i++) {
            ae = (AlarmEntry) myAlarms.get(i);
            if (ae.getSubApplication().equals(theSubApp)) {
                ae.setClearTime(TimeInfo.getBTSCalendar());
                ae.setClearTimingSource(
                    ManagerBundle.getTimeManager().btsTimeSet() ? 0 : 1);
                // cancelAlarm does not remove entries from myAlarms, so the index loop stays
                // valid.
                cancelAlarm(ae);
            }
        }
        }
    }

    /**
     * Remove all alarms.
     */
    public final void removeAll() {
        myAlarmService.removeAlarms(myBTSApplication);
        synchronized (myAlarms) {
            myAlarms.clear();
        }
    }

    /**
     * Remove all BTS/WS alarms using given sub-application name.
     * @param theSubApp    Sub-application name.
     */
    public final void removeSubApplicationAlarms(final String theSubApp) {
        final ArrayList aSources = new ArrayList();
        AlarmEntry anEntry = null;
        String aSource = null;
        synchronized (myAlarms) {
        Iterator aIter = myAlarms.iterator();
        while (aIter.hasNext()) {
            anEntry = (AlarmEntry) aIter.next();
            if (anEntry.getSubApplication().equals(theSubApp)) {
                aSource = anEntry.getSource();
                // Alarms are removed once per distinct source, since the service removes every
                // alarm of that source at once.
                if (!aSources.contains( aSource )) {
                    myAlarmService.removeAlarms(
                            myBTSApplication, aSource  );
                    aSources.add( aSource );
                }
                // remove from alarms (list returned by alarm manager)
                aIter.remove();
            }
        }
        }
    }
    
    /**
     * Remove default alarms.
     */
    public final void removeDefaultAlarms() {
        removeSubApplicationAlarms("GUI Platform");
    }

    /**
     * Remove actives alarms, which are notified to 
     *   legacy system in case of date format change.
     */
    private final void removeActiveAlarms() {
        synchronized (myAlarms) {
        Iterator aIter = myAlarms.iterator();
        while (aIter.hasNext()) {
            final AlarmEntry anEntry = (AlarmEntry) aIter.next();
            if (anEntry.isActive()) {
                myAlarmService.removeAlarm(anEntry);
            }
            // Every entry is dropped from the list, but only active ones are removed from the
            // service.
            aIter.remove();
        }
        }
    }

    /**
     * @see AlarmMediator#setDetailsView(PAlarmDetailsView)
     */
    public final void setDetailsView(final PAlarmDetailsView theView) {
        if (myAlarmService != null) {
            myAlarmViewService.setDetailsView(myBTSApplication, theView);
        }
    }

    public PAlarmDetailsView getDetailsView() {
        return myAlarmDetailsView;
    }
    
    /**
     * @see AlarmMediator#addAlarmListener(PAlarmGuiListener)
     */
    public final void addAlarmListener(final PAlarmGuiListener theListener) {
        if (myAlarmService != null) {
            myAlarmViewService.addAlarmListener(theListener);
        }
    }

    /**
     * @see AlarmMediator#removeAlarmListener(PAlarmGuiListener)
     */
    public final void
            removeAlarmListener(final PAlarmGuiListener theListener) {
        if (myAlarmService != null) {
            myAlarmViewService.removeAlarmListener(theListener);
        }
    }

    /**
     * @see AlarmMediator#getAlarmDateFormat()
     */
    public final DateFormat getAlarmDateFormat() {
        if (myAlarmService != null) {
            return myAlarmViewService.getAlarmDateFormat();
        } else {
            return null;
        }
    }

    /**
     * @see AlarmMediator#setDateFormat(java.text.DateFormat, boolean)
     */
    public final void setDateFormat(
            final DateFormat theFormat, final boolean theRequestActive) {
        if (myAlarmService != null) {
            myAlarmViewService.setDateFormat(theFormat);
        }

        if (theRequestActive) {
            // The old entries are removed before requesting again so re-sent active alarms are not
            // listed twice under the new date format.
            removeActiveAlarms();
            try {
                myAlarmManager.requestActiveAlarms();
            } catch (NullPointerException e) {
                theLogger.error("couldn't request active alarms", e);
            }
        }
    }

    /**
     * @see AlarmMediator#setTransientVisibilityTime(int)
     */
    public final void setTransientVisibilityTime(final int theShowTime) {
        myTransientShowTime = theShowTime;
    }

    /**
     * Sets the displayed source texts for alarm view.
     * @param theRssText if not null, the network element text is set
     *   from theBtsText
     * @param theBtsText Bts text, applicable for bts network element
     * @param theCellText Cell text, applicable for bts network element
     * @param theCarrText Carrier text, applicable for bts network element
     * @param theSubUnitText Sub unit text, applicable for bts network element
     */
    public final void setSourceTexts(final String theRssText,
                              final String theBtsText,
                              final String theCellText,
                              final String theCarrText,
                              final String theSubUnitText) {
        // Note that a non-null theRssText sets the network element text from theBtsText and not
        // from theRssText.
        if (theRssText != null) { myNeText = theBtsText; }
        if (theBtsText != null) { myBsText = theBtsText; }
        if (theCellText != null) { myCellText = theCellText; }
        if (theCarrText != null) { myChannelText = theCarrText; }
        if (theSubUnitText != null) { mySubUnitText = theSubUnitText; }
    }
    
    /**
     * @see AlarmMediator#getTransientVisibilityTime()
     */
    public final int getTransientVisibilityTime() {
        return myTransientShowTime;
    }

    /**
     * Get the source texts from alarm mediator.
     * @return String array containing: network element text, base station
     *   text, cell text, carrier text, sub unit text.
     */
    public final String[] getSourceTexts() {
        final String[] sourceTexts = new String[5];
        sourceTexts[0] = myNeText;
        sourceTexts[1] = myBsText;
        sourceTexts[2] = myCellText;
        sourceTexts[3] = myChannelText;
        sourceTexts[4] = mySubUnitText;
        return sourceTexts;
    }

    /** @see com.nokia.em.bts.coreasset.alarm.AlarmNotifListener#
     * alarmNotifReceived(com.nokia.em.bts.coreasset.alarm.Alarm) */
    public final void alarmNotifReceived(final Alarm theAlarm) {
        Runnable handler = new Runnable() {
            public void run() {
                doAlarmNotifReceived(theAlarm);
            }
        };
        // The notification is handled on a single worker thread so PDUs are processed in order of
        // arrival and off the calling SOA thread.
        myExecutor.submit(handler);
    }
    
    /** @see #alarmNotifReceived(Alarm) */
    private void doAlarmNotifReceived(Alarm theAlarm) {
        // handle the possible alarm hotspot message here
        CoreUtils.updateTimezones( false );
        
        // A probable cause of -1 marks an alarm handled by this mediator's own list; any other
        // value is only broadcast and logged as an event, without being stored in myAlarms.
        if (theAlarm.getProbableCause() != -1) {
            PAlarmEntry anEntry = convertToPAlarmEntry(theAlarm);
            myAlarmService.broadcastAlarm(anEntry);
            if (theAlarm.getAlarmActivity() == 1) {
                // cleared alarm
                StaticInfo.addEvent(
                    TextUtils.format("AlarmCanceled_Event", 
                    buildEventString(anEntry)),
                    buildEventExtraInfo(anEntry, false), 
                    true);
            } else {
                // raised alarm
                StaticInfo.addEvent(TextUtils.format("AlarmRaised_Event", 
                    buildEventString(anEntry)), 
                    buildEventExtraInfo(anEntry, false), true);
            }
        } else {
            PAlarmEntry anEntry;
            int anActivity = theAlarm.getAlarmActivity();
            // alarm detail number
            String aSubUnitType = null;
            try {
                aSubUnitType = String.valueOf(theAlarm
                        .getAlarmDetailNbr());
            } catch (Exception e) {
                theLogger.error("AlarmMediatorImpl: "
                        + "NullPointerException, alarm detail number missing");
            }
            StringBuilder altDescription = 
            	new StringBuilder().append( theAlarm.getAlarmDetail() );
            if( theAlarm.getTypeOfPlugInUnit() != null 
            		&& theAlarm.getTypeOfPlugInUnit().length() > 0 ) {
            	// Only the first four characters of the plug-in unit type are shown; a shorter
            	// type is shown whole.
            	altDescription.append(" (");
            	altDescription.append( theAlarm.getTypeOfPlugInUnit().substring(0,
            	        Math.min(4, theAlarm.getTypeOfPlugInUnit().length())));
            	altDescription.append(")");
            }
            
            // GUI Platform is the sub-application name later used by removeDefaultAlarms to find
            // these entries.
            anEntry =
                new AlarmEntry("GUI Platform",
                        convertSeverity(theAlarm.getSeverity()),
                        theAlarm.getAlarmNumber(),
                        // cancel time is set to null now
                        null,
                        null, altDescription.toString(),
                        createSourceInformation(theAlarm),
                        aSubUnitType, myBTSApplication, 
                        anActivity != 1, theAlarm
                                .getCellularInformation());
            
            anEntry.put("SUB_UNIT_NUM", 
            	theAlarm.getSubUnitNumber() > 0 ? 
			        String.valueOf(theAlarm.getSubUnitNumber()) : "");
            anEntry.setTimingSource( 
		        isAlarmObservedInNTPTime( theAlarm ) ? 0 : 1 );        

            anEntry.put("Shelf", 
                theAlarm.getShelfOfUnit());
            
            anEntry.put("ALARM_TYPE_OF_PLUGIN_UNIT", theAlarm.getTypeOfPlugInUnit());
            anEntry.put("ALARM_CELLULAR_INFORMATION", theAlarm.getCellularInformation());
            anEntry.put("CA_ALARM", theAlarm);
            Calendar theOriginTime = resolveAlarmTime( theAlarm );
            long maintAlarmNumber = anEntry.getAlarmCode();
            // The decimal alarm code is re-read as the digits of its hex form, so 0x1D4C (7500) is
            // shown as 1d4c only when parsing succeeds; a code such as 26 (hex 1a) does not parse
            // and keeps its original value.
            try {
                maintAlarmNumber = 
                    Long.parseLong(Long.toHexString( maintAlarmNumber ));
            } catch ( NumberFormatException nfe ) {
                // do nothing, keep original
            }
            
            //write real alarm code (taken from problem information section) 
            // in hex format
            anEntry.setAlarmCode( maintAlarmNumber );
            
            // write scope value to PAlarmEntry
            anEntry.setAlarmScope( getScopeValue(anEntry) );        
            
            if (anActivity == 1) {
                anEntry.setClearTime( theOriginTime );
                anEntry.setClearTimingSource( 
            	        isAlarmObservedInNTPTime( theAlarm ) ? 0 : 1 );        
                // A cleared notification cancels the matching active entry; if there is none,
                // cancelAlarm returns without logging an event.
                cancelAlarm(anEntry);
            } else {
                PAlarmEntry aStored = null;
                // A raise that repeats an active alarm first removes the stored one, so the view
                // keeps one entry per alarm; aStored stays non-null below so no second raised
                // event is written.
                aStored = searchActiveCounterpart(anEntry);
                if (aStored != null) {
                    aStored.setClearTime(
                		TimeInfo.getBTSCalendar());
                    aStored.setClearTimingSource(
                		    ManagerBundle.getTimeManager().btsTimeSet() ? 0 : 1);
                    // searchActiveCounterpart overwrote anEntry's time with each stored entry's
                    // time while comparing, so the origin time is set back here and again below.
                    anEntry.setTime( theOriginTime );
                    cancelAlarm(aStored, false);
                }
                
                anEntry.setTime( theOriginTime );
                
                raiseAlarm(anEntry);
                
                // 3 = transient alarm
                if (anActivity == 3) {
                    // The transient flag is set after raiseAlarm, so the entry is stored first and
                    // flagged afterwards.
                    anEntry.setAlarmTransient(true);
                    // A one-shot Swing timer clears the transient alarm after myTransientShowTime
                    // seconds; the action runs on the event dispatch thread while the hash is
                    // filled from the executor thread, which is why a Hashtable is used.
                    final Timer timer =
                        new Timer(myTransientShowTime * 1000, null);
                    timer.addActionListener(
                        new ActionListener() {
                            public final void
                                    actionPerformed(final ActionEvent e) {
                                Object aTim = timer;
                                // remove returns null if the entry was already taken out, so each
                                // timer cancels its alarm at most once.
                                AlarmEntry aEnt =
                                    (AlarmEntry) myTransientHash
                                        .remove(aTim);
                                if (aEnt != null) {
                                    aEnt.setClearTime(
                                		    TimeInfo.getBTSCalendar());
                                    aEnt.setClearTimingSource(
                                		    ManagerBundle.
                                            getTimeManager().btsTimeSet() ? 0 : 1);
                                    cancelAlarm(aEnt);
                                }
                            }
                        });
                    // The entry is stored before start() so the timer action always finds it.
                    myTransientHash.put(timer, anEntry);
                    timer.setRepeats(false);
                    timer.start();
                }

                // write events (hotspot messages) for newly raised alarms
                if (StaticInfo.getBTSApplication().getMode() != Mode.INCOMPATIBLE 
                	&& aStored == null) {
                    
                    StaticInfo.addEvent(
                            TextUtils.format(getTransientAlarm(anEntry) 
                                ? "AlarmTransient_Event"
                                    : "AlarmRaised_Event",
                                    buildEventString(anEntry)),
                                    buildEventExtraInfo(anEntry, true), true);
                }
            }
        }
    }

    /**
     * Resolves the alarm time to be used.   
     * @param theAlarm Alarm from which the observation time is read.
     * @return Resolved time for alarm record.
     */
    private Calendar resolveAlarmTime( final Alarm theAlarm ) {
        Calendar alarmTime = 
    	        new GregorianCalendar( TimeInfo.getBTSTimeZone() );
        try {
            alarmTime.setTime( 
		        ALARM_TIME_FORMAT.parse( 
		    	        theAlarm.getObservationTime() ));
            // Re-calculate Time if it is given in 1900 timing 
            if ( alarmTime.get(Calendar.YEAR) < BTS_TIMESEPARATOR ) {
		        // If BTS time requested, fall back to the BTS date
		        if( ManagerBundle.getTimeManager().btsTimeSet() ) {
		            // When BTS time has been set, the exception drops into the catch below and the
		            // current BTS date is used in place of the observation time.
		            throw new Exception();
		        }

		        // The observation year is before the separator, so the BTS counts from 1900; this
		        // offset in milliseconds shifts the parsed time onto the real calendar.
		        long timeDiff1900Century = myBtsConnection.getTimeDiff1900Century();

                // NTP time synch is just being established. Connection control
			    // be waited for 10 seconds to get the 1900 time.           
		        if( timeDiff1900Century == 0 && myBtsConnection.isNtpTimeExpected()) {
		    	        // A zero offset while NTP time is still expected means the offset has not
		    	        // arrived yet, so this waits once for ten seconds and reads it again; the
		    	        // wait blocks the single alarm executor thread, so later notifications
		    	        // queue behind it.
		    	        Thread.sleep( TIMEDIFF_WAIT_TIME );
		    	        timeDiff1900Century = myBtsConnection.getTimeDiff1900Century();
		        }
		        
		        // Calendar.add takes an int, so the long offset is added in steps of
		        // Integer.MAX_VALUE milliseconds (about 24.8 days) and then the remainder is
		        // added; for example an offset of 5,000,000,000 ms is two full steps of
		        // 2,147,483,647 plus 705,032,706.
		        int numberOfMillisecond = Integer.MAX_VALUE;
		        long numberOfInterval = timeDiff1900Century / numberOfMillisecond;
		        
                for ( int i = 0 ; i < numberOfInterval ; i++) {
                    alarmTime.add(Calendar.MILLISECOND, numberOfMillisecond);
                }
                
                // last part of difference time which is lower than number
                // of millisecond in Java Integer data type.
                int finalInterval = (int) (timeDiff1900Century % numberOfMillisecond);
                alarmTime.add(Calendar.MILLISECOND, finalInterval);
            }
        } catch( Exception e ) {
            // Any parse failure, interruption or missing connection ends here, so the method never
            // returns null and always falls back to the current BTS date.
            alarmTime.setTime(TimeInfo.getBTSDate());
        }
        return alarmTime;
    }
    
    /**
     * Checks if alarm is observed in NTP or BTS time.   
     * @param theAlarm Alarm from which the observation time is read.
     * @return True if observed in NTP time, otherwise false.
     */
    private static boolean isAlarmObservedInNTPTime( final Alarm theAlarm ) {
        // Only the year field is used here, so the time zone of this calendar does not affect the
        // result.
        Calendar now = Calendar.getInstance();
        Date observationTime = null;
        try {
            observationTime = 
                ALARM_TIME_FORMAT.parse( 
        	    theAlarm.getObservationTime() );
        } catch (ParseException e) {
            theLogger.error( "Failed to parse alarm observation time: "
                + theAlarm.getObservationTime() );
            // An unparsable time is reported as NTP time, so the timing source becomes 0 while
            // resolveAlarmTime falls back to the BTS date.
            return true;
        }
        now.setTime( observationTime );
        // Years from 2005 on count as NTP time and give timing source 0; earlier years are BTS
        // 1900-based time and give 1.
        return now.get(Calendar.YEAR) >= BTS_TIMESEPARATOR;
    }

    /**
     * Event sent from PAlarmSource to set selected flag to some alarm.
     * @see com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener
     *    #alarmSelectedNotify(
     *       com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
     */
    public final void alarmSelectedNotify(final PAlarmEntry theAlarm) {
        if (theAlarm == null) {
            return;
        }
        
        // skip if it isn't our alarm
        // or if the STAMM application has disabled mediator 
        //   communication.
        if (theAlarm.getApplication() != null
                && theAlarm.getApplication().equals(myBTSApplication) && !blocked) {
            final String aSourceBTS = getSourceUnitName(theAlarm);
            final int aSeverity = theAlarm.getSeverity();

            Vector aParams = new Vector();
            aParams.add(aSourceBTS);
            aParams.add(Integer.toString(aSeverity));
            aParams.add(theAlarm);
            GUIMessage aMessage = new GUIMessage(this,
                null,
                1,
                9,
                aParams);
            myGUIEventListener.objectChanged(this, aMessage);
            
            // To make show source button visible.
            myAlarmDetailsView.setShowSourceEnabled(true);
        }
    }

    /**
     * Clear alarm selection.
     * @see AlarmMediator#clearAlarmSelection()
     */
    public final void clearAlarmSelection() {
        myAlarmViewService.clearAlarmSelection();
    }

    /**
     * Event sent from PAlarmSource to clear selected flag from some alarm.
     * @see com.nokia.em.poseidon.services.alarmsview.
     *   PAlarmGuiListener#
     *    alarmDeselectedNotify(
     *       com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
     */
    public final void alarmDeselectedNotify(final PAlarmEntry theAlarm) {
        if (theAlarm == null) {
            return;
        }
        
        final Application aTmp = (Application)theAlarm.getApplication();

        if (aTmp != null && aTmp.equals(myBTSApplication)) {
            GUIMessage aMessage = new GUIMessage(this,
                null,
                1,
                10);
            myGUIEventListener.objectChanged(this, aMessage);
        }
    }

    /**
     * Show alarm history.
     * Not implemented here.
     * @see com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener
     *    #showAlarmHistory(boolean)
     */
    public final void showAlarmHistory(final boolean theActive) {
    }

    /**
     * Called from the AlarmMediatorPlugin when the show source button is pressed.
     * First it informs the HW viev hightligth the alarming source and then it invoke 
     * HW view action button.
     * 
     * @param theEntry the selected alarm entry.
     * 
     */
    public void switchAndHighlightSource(final PAlarmEntry theEntry) {
        alarmSelectedNotify(theEntry);
        
        final Application aTmp = (Application)theEntry.getApplication();

        // equals is called only when the application is set.
        if (aTmp != null && aTmp.equals(myBTSApplication)) {
            SemUI semUIService = PoseidonRuntime.getRuntime()
                .getService(SemUI.class);
            semUIService.invokeNavigationItem("HWViewAction");
        }
            
    }
    
    /**
     * Changes the mirrored table filtering handling in the components.
     * Empty method.
     * @see com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener
     *    #filteringCriteriaChangedNofity(
     *    com.nokia.em.poseidon.services.alarmsview.PFilteringCriteria)
     * @param theCriteria Criteria to change to.
     */
    public void filteringCriteriaChangedNofity(
            final PFilteringCriteria theCriteria) {
    }
    
    /**
     * Returns the application reference. This must be a single object for 
     * all the PI-s (NWFI,GUI and external) in the system.
     * @see com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener#
     *   getApplicationRef()
     * @return External application.
     */    
    public Application getApplicationRef() {
        return StaticInfo.getBTSApplication();
    }

    /**
     * Returns the BTS site name. This should be automatically given by the stamm 
     * when the site connects and synchronizes the parameters. If the BTS isn't connected,
     * the site name might be unknown, if this is a single BTS/WS site or integrated 
     * depending on the number of the registered applications.
     * 
     * @see com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener#
     *   getSiteName() 
     * @return site name.
     */
    public String getSiteName() {
        String theSite = StaticInfo.getSiteName().trim();
        List theApps = PoseidonRuntime.getRuntime()
                .getRegistry(ApplicationRegistry.class)
                .getAll();
    
        // An unknown site name is replaced by the integrated text when more than one application
        // is registered, and by the BTS-only text otherwise.
        if (theSite.equalsIgnoreCase("Unknown")) {
            if (theApps.size() > 1) {
                theSite = myRB.getString("SiteNameIntegrated");
            } else {
                theSite = myRB.getString("SiteNameBTSOnly");
            }
        }
        return theSite;
    }

    /**
     * GUI event listener, message handler.
     * @see GUIEventMediator#objectChanged(java.lang.Object, GUIMessage)
     */
    public final void objectChanged(final Object theSource,
            final GUIMessage theMessage) {
        theMessage.sendObjectChangedMessage(this, theSource,
            myGUIEventListener);
    }
    
    /**
     * Set GUI event listener.
     * @see GUIEventMediator#setGUIListener(GUIEventMediator)
     */
    public final void setGUIListener(final GUIEventMediator theGUI) {
        myGUIEventListener = theGUI;
    }
  
    /**
     * Remove GUI event listener.
     * @see GUIEventMediator#removeGUIListener()
     */
    public final void removeGUIListener() {
        myGUIEventListener = null;
    }
    
    /**
     * Handles BTS mode property changes.
     * @see java.beans.PropertyChangeListener#propertyChange(
     *   java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent theEvt) {
        if ( "mode".equals( theEvt.getPropertyName() ) ) {
            String aProductCode = 
        	    ManagerBundle.getConfigurationManager().getSite().getCabinet().getProductCode();
            // all others, but site manager do not need NDF while incompatible/unknown
            if( Mode.INCOMPATIBLE.equals( 
        	            theEvt.getNewValue() ) && !aProductCode.equalsIgnoreCase( "Unknown" ) ) {
                ApplicationRegistry aReg =
                	PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
                // On entering INCOMPATIBLE, alarms are removed for every registered application,
                // not only this one.
                for ( Object aRegElem : aReg.getAll() ) {
                    myAlarmService.removeAlarms( aRegElem );
                }
                myAlarmViewService.enableAlarmView(false);
            } else {
                myAlarmViewService.enableAlarmView(true);
            }    
        }
  }
    
    /**
     * For ActivationListener interface.
     * @see com.nokia.em.bts.gui.common.core.ActivationListener#activateNotify()
     */
    public void activateNotify() { 
        myBTSVisible = true; 
    }
    
    /**
     * For ActivationListener interface.
     * @see com.nokia.em.bts.gui.common.core.ActivationListener#deactivateNotify()
     */
    public void deactivateNotify() { 
        myBTSVisible = false; 
    }
    
    /**
     * PStateHolder interface implementation. empty.
     * @param theArg0 PState
     * @see com.nokia.em.poseidon.services.state.PStateHolder#canChangeState(
     *     com.nokia.em.poseidon.services.state.PState)
     */
    public boolean canChangeState(PState theArg0) {
        return true;
    }

    /**
     * PStateHolder interface implementation. empty.
     * @param theArg0 PStateEvent
     * @see com.nokia.em.poseidon.services.state.PStateHolder#changeState(
     *     com.nokia.em.poseidon.services.state.PStateEvent)
     */    
    public void changeState(PStateEvent theArg0) {        
    }

    /**
     * PStateHolder interface implementation. empty.
     * @param theArg0 PStateEvent
     * @see com.nokia.em.poseidon.services.state.PStateHolder#stateChanged(
     *     com.nokia.em.poseidon.services.state.PStateEvent)
     */    
    public void stateChanged(PStateEvent theArg0) {        
    }

    /**
     * PStateHolder interface implementation. empty.
     * @param theArg0 PStateEvent
     * @see com.nokia.em.poseidon.services.state.PStateHolder#cancelStateChange(
     *    com.nokia.em.poseidon.services.state.PStateEvent)
     */    
    public void cancelStateChange(PStateEvent theArg0) {        
    }

    /**
     * PStateHolder interface implementation.
     * Blocks and unblocks the alarm mediator, by enabling and disabling the show source button.
     * @param theArg0 PBlockEvent for state changes 
     * @see com.nokia.em.poseidon.services.state.PStateHolder#block(
     *   com.nokia.em.poseidon.services.state.PBlockEvent)
     */
    public void block(PBlockEvent theArg0) {
        // Blocking also disables the show-source button so it cannot be used while blocked.
        blocked = theArg0.shouldBlock();
        myAlarmDetailsView.setShowSourceEnabled(!blocked);
    }
}
