/*
 * Bridges alarm notifications from the BTS alarm manager to the alarm service and its view. Each
 * notification is queued on a single-thread executor and converted into an alarm entry with a
 * readable source path, severity, scope and BTS-zone timestamp. An alarm with a fault id is
 * broadcast directly. One without a fault id is tracked in a shared static list, where a new alarm
 * replaces its active counterpart and a clear resolves it. These notifications also add event-log
 * entries through StaticInfo. View selection callbacks become GUI messages (type 9 for select, 10
 * for deselect) for the listener given to setGUIListener, and mode changes and block events switch
 * the view and its Show source button on and off.
 */
package com.nokia.em.bts.common.view.alarm;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ActivationListener;
import com.nokia.em.bts.common.core.ActivationManager;
import com.nokia.em.bts.common.core.BTSApplication;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.factory.ModuleBTSFactoryConnected;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.view.GUIEventMediator;
import com.nokia.em.bts.common.view.GUIMessage;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.bts.coreasset.alarm.Alarm;
import com.nokia.em.bts.coreasset.alarm.AlarmCellularInformation;
import com.nokia.em.bts.coreasset.alarm.AlarmManager;
import com.nokia.em.bts.coreasset.alarm.AlarmNotifListener;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.bts.coreasset.connection.BTSConnection;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Mediates alarms between the BTS alarm manager and the Poseidon alarm view.
 */
public final class AlarmMediatorImpl implements
    AlarmMediator, AlarmNotifListener, PAlarmGuiListener,
    GUIEventMediator, PropertyChangeListener, ActivationListener, PStateHolder 
{
    /*
     *  Time format that is used to parse the alarm observation time to a Calendar object
     */
    private static final SimpleDateFormat ALARM_TIME_FORMAT  = new SimpleDateFormat( "yyyyMMddHHmmssZ" );

    /**
     * Alarm events are reported to the deployer
     */
    private GUIEventMediator myGUIEventListener = null;

    /**
     * the alarm presentation service.
     */
    private PAlarmService myAlarmService = null;

    /**
     * the alarm view service.
     */
    private PAlarmViewService myAlarmViewService = null;

    /**
     * the reference to the application.
     */
    private BTSApplication  myBTSApplication = null;

    /**
     * the alarm receiver.
     */
    private AlarmManager myAlarmManager = null;

    /**
     * the received alarm.
     */
    private static final ArrayList myAlarms = new ArrayList();

    /**
     * transient alarm show time.
     */
    private int myTransientShowTime = 15;

    /**
     * used handler.
     */
    private boolean myDefaultHandlingUsed = true;

    /*
     *  Texts for node types
     */
    private String myNeText = null;
    /**
     * These texts, with the NE text above, are loaded from the resource bundle in the constructor
     * and joined into source paths by createSourceInformation; setSourceTexts can replace the NE,
     * BS, cell, channel and sub-unit texts, while the ADJ and MME texts stay as loaded.
     */
    private String myBsText = null;
    private String myCellText = null;
    private String myChannelText = null;
    private String myADJText = null;
    private String myMMEText = null;
    private String mySubUnitText = null;


    /**
     * Stored by updateAlarmManager each time a new alarm manager is attached.
     */
    private BTSConnection myBtsConnection = null;

    /**
     * Year before which an alarm observation time is not taken as BTS time.
     */
    private static final int BTS_TIMESEPARATOR = 2000;
    
    /**
     * Set true by activateNotify and false by deactivateNotify.
     */
    private boolean myBTSVisible = true;

    private static final int TIMEDIFF_WAIT_TIME = 10000;

    /**
     * A logger for this class
     */
    private static Logger theLogger = Logger.getLogger( AlarmMediatorImpl.class );

    /** Resource bundle for i18n framework */
    private final ResourceBundle myRB;
    
    /** Executor service for processing incoming Alarm Engine notifications */
    private final ExecutorService myExecutor = Executors.newSingleThreadExecutor();

    /**
     * Taken from each block event; while true, alarmSelectedNotify ignores selections, so no
     * selection message is sent and Show source is not enabled.
     */
    private boolean blocked = false;

    /**
     * Constructor.
     * @param somebtsapplication the reference to the application.
     * @doc.parameter somebtsapplication the reference to the application.
     */
    public AlarmMediatorImpl( final BTSApplication somebtsapplication )
    {
        // The bundle is fetched first because every text field below and the snapshot icon are
        // read from it.
        myRB = I18n.getI18n().getBundle(this.getClass());
        myBTSApplication = somebtsapplication;
        myNeText = myRB.getString( "AlarmMediator.NeTypeBts_Text" );
        myBsText = myRB.getString( "AlarmMediator.ObjTypeBs_Text" );
        myCellText = myRB.getString( "AlarmMediator.ObjTypeCell_Text" );
        myChannelText = myRB.getString( "AlarmMediator.ObjTypeChannel_Text" );
        myADJText = myRB.getString( "AlarmMediator.ObjTypeADJ_Text" );
        myMMEText = myRB.getString( "AlarmMediator.ObjTypeMME_Text" );
        mySubUnitText = myRB.getString( "AlarmMediator.SubUnit_Text" );

        // The user home directory becomes the default location the alarm view offers for saving.
        String userHome = PoseidonRuntime.getRuntime().getUserHome();

        // All lookups and setup steps share one try block: a NullPointerException or
        // IllegalArgumentException skips the remaining setup and only leaves a log entry, so
        // fields such as myAlarmService may stay null, which several delegating methods check
        // before use.
        try
        {
            // Look up the service
            myAlarmService = ( PAlarmService )PoseidonRuntime.getRuntime().getService( PAlarmService.class );
            myAlarmViewService = ( PAlarmViewService )PoseidonRuntime.getRuntime().getService( PAlarmViewService.class );
            // The view service listens to alarm changes so that alarms raised, cleared or removed
            // through myAlarmService appear in the view, and this object listens to the view so
            // that selection and Show source actions reach alarmSelectedNotify and
            // switchAndHighlightSource.
            myAlarmService.addAlarmChangeListener( myAlarmViewService );
            myAlarmViewService.addAlarmListener( this );
            // The minimum height grows with the look and feel font increment: 77 plus four times
            // the increment, so an increment of 2 gives 85 pixels, while the width keeps the
            // preferred width.
            myAlarmViewService.getAlarmView().setMinimumSize( new Dimension( (int) myAlarmViewService.getAlarmView().getPreferredSize().getWidth(), 77 + ( 4 * NetLookAndFeel.getFontSizeIncrement() ) ) );
            // Show source is visible from the start but stays disabled until an alarm of this
            // application is selected.
            myAlarmViewService.setShowSourceVisible( true );
            myAlarmViewService.setShowSourceEnabled( false );
            myAlarmViewService.getDetailsView().setFocusCycleRoot( true );
            myAlarmViewService.setDefaultSavingPath( userHome );
            // set Snapshot icon for AlarmView
            if( ManagerBundle.getSnapshotManager().isSnapshotOpening() )
            {
                // While a snapshot is being opened the view shows the snapshot icon.
                myAlarmViewService.setViewIcon( myRB.getImageIcon( "Snapshot_Normal_Icon" ) );
            }
            // Registering as a state holder is what delivers block events to block(), and the
            // property listener delivers mode changes to propertyChange().
            PStateManager stateManager = ( PStateManager ) PoseidonRuntime.getRuntime().getService(PStateManager.class);
            stateManager.addStateHolder( this );
            StaticInfo.getBTSApplication().addPropertyChangeListener( this );

            // Check if the application is incompatible
            Mode mode = StaticInfo.getBTSApplication().getMode();
            // Starting in incompatible mode drops this application's alarms and disables the view,
            // as propertyChange does on a later switch to that mode; raiseAlarm also refuses
            // alarms in this mode.
            if( Mode.INCOMPATIBLE.equals( mode ) )
            {
                myAlarmService.removeAlarms( StaticInfo.getBTSApplication() );                
                myAlarmViewService.enableAlarmView( false );
            }
            else
            {
                myAlarmViewService.enableAlarmView( true );
                myAlarmViewService.setShowSourceEnabled( false );
            }
            // Activation events drive myBTSVisible through activateNotify and deactivateNotify.
            ActivationManager.getInstance().addActivationListener(this);
        }
        catch( NullPointerException e )
        {
            theLogger.error( "AlarmMediatorImpl: NullPointerException, cannot get alarm service.", e );
        } catch ( IllegalArgumentException e )
        {
            theLogger.error( "AlarmMediatorImpl: IllegalArgumentException, cannot get alarm service." );
        }
    }


    /**
     * Helper method to get the Source Unit name of the given PAlarmEntry.
     * @param alarmEntry to be processed.
     * @return the subunit Id
     */
    private String getSourceUnitName( PAlarmEntry alarmEntry )
    {
        // Derives a short unit name from a source path of the form built by
        // createSourceInformation. A source containing FAN gives an empty string; any exception,
        // such as a null source or a text shorter than the substrings need, is logged and leaves
        // the result null.
        String sourceUnit = null;
        try
        {
            String source = alarmEntry.getSource();
            if( source.indexOf("FAN") != -1 )
            {
                sourceUnit = "";
            }
            else
            {
                String tmp;
                // With a single ' / ' the text after it is used; with several, the text between
                // the first and the last one. For example 'X : BS 1 / ADA 0' gives 'ADA 0', while
                // 'X : BS 1 / CELL 2 / ADA 0' gives 'CELL 2'.
                if( source.indexOf( " / " ) == source.lastIndexOf( " / " ) ) 
                {
                    tmp			  = alarmEntry.getSource().substring( alarmEntry.getSource().indexOf( " / " ) + 3 );
                }
                else
                {
                    tmp			  = alarmEntry.getSource().substring( alarmEntry.getSource().indexOf( " / " ) + 3, alarmEntry.getSource().lastIndexOf( " / " ) );
                }
                // For the module factory the first four characters are joined to the last one, so
                // 'ADAB 12' becomes 'ADAB2' and 'ADA 0' stays 'ADA 0'.
                if( StaticInfo.getBTSApplication().getCurrentFactory() instanceof ModuleBTSFactoryConnected )
                {
                    sourceUnit = tmp.substring( 0, 4 ) + tmp.substring( tmp.length() - 1 );
                }
                else
                {
                    // Otherwise the first three characters are joined to the parsed unit number,
                    // so 'ADA 0' gives 'ADA' plus '0', that is 'ADA0'.
                    String name = tmp.substring( 0, 3 );
                    String unitNumber = parseUnitNumber( tmp );
                    sourceUnit = name + unitNumber;
                }
            }
        }
        catch( Exception ex )
        {
            theLogger.error( "AlarmMediatorImpl: Cannot get source unit name from source data." );
        }
        return sourceUnit;
    }

    /**
     * Parses the unit number that follows the first space of the source unit text.
     * @param tmp the source unit text
     * @return the unit number, or the last character of the text if no number follows the space
     */
    private String parseUnitNumber( String tmp )
    {
        //e.g. "ADA 0" -> "0"
        //"ADA" -> "ADA" -> fall back for old test cases with "ADA" as an alarm source
        String spaceDelimitedNumber = tmp.substring( tmp.indexOf( ' ' ) + 1 );
        // The text after the first space is accepted only if it parses as an int, so 'ADA 12'
        // gives '12'. With no space indexOf returns -1 and the whole text is tested, so 'ADA'
        // fails, is logged, and falls back to its last character 'A'.
        try
        {
            Integer.parseInt( spaceDelimitedNumber );
            return spaceDelimitedNumber;
        }
        catch ( Exception ex )
        {
            theLogger.error( "Failed to parse unit number from source " + tmp );
            return tmp.substring( tmp.length() - 1 );
        }
    }

    /**
     * Convert from the P Alarm level to the GUI-Poseidon alarm level.
     *
     * @param paramInt the GUI alarm level.
     * @return the P level.
     */
    private final int convertSeverity( final int paramInt )
    {
        // Only the inputs 16, 17 and 18 map to 1, 2 and 3; any other input yields 0, which
        // buildEventString formats as a warning like every value outside 1 to 3.
        int i = 0;
        switch( paramInt )
        {
            case 16:
                i = 1;
                break;
            case 17:
                i = 2;
                break;
            case 18:
                i = 3;
                break;
        }
        return i;
    }

    /**
     * Convert GUI-Poseidon alarm to P Alarm.
     *
     * @param alarm the GUI alarm.
     * @return the Poseidon alarm.
     */
    private PAlarmEntry convertToPAlarmEntry( Alarm alarm )
    {
        // Builds the entry for alarms that carry a fault id. Timing source 0 is set when the
        // observation time parses to a year of 2000 or later, or does not parse at all; an earlier
        // year gives 1.
        PAlarmEntry alarmEntry = new PAlarmEntry();

        alarmEntry.setTimingSource( isAlarmObservedInNTPTime( alarm ) ? 0 : 1 );
        
        alarmEntry.setSeverity( convertSeverity( alarm.getSeverity() ) );
        alarmEntry.setAlarmCode( alarm.getReportedNumber() );
        // The entry time is always in the BTS time zone; resolveAlarmTime already falls back to
        // the current BTS date, and the catch here applies the same fallback.
        Calendar paramDate = Calendar.getInstance( TimeInfo.getBTSTimeZone() );

        try
        {
            paramDate.setTime( resolveAlarmTime( alarm ).getTime() );
        }
        catch ( Exception e )
        {
            //exception might be when the alarm time is in incorrect format
            paramDate.setTime( TimeInfo.getBTSDate() );            
        }           

        alarmEntry.setTime( paramDate );
        alarmEntry.setDescription( alarm.getAlarmDetail() );
        alarmEntry.setSource( alarm.getObject() );
        // The notification id and probable cause are kept as extra properties under NotificationId
        // and FaultId.
        alarmEntry.put( "NotificationId", alarm.getNotificationId() );
        alarmEntry.put( "FaultId", alarm.getProbableCause());
        // An activity of 1 marks a cleared alarm, matching the CLEARED constant in
        // doAlarmNotifReceived; every other activity, transient included, leaves the entry active.
        if( alarm.getAlarmActivity() == 1 )
        {
            alarmEntry.setStateActive( false );
        }
        else
        {
            alarmEntry.setStateActive( true );
        }
        alarmEntry.put("ArgumentInfo", alarm.getArgumentInfo() );
        alarmEntry.put("EventType", new Integer(alarm.getEventType()));
        alarmEntry.put("Shelf", alarm.getShelfOfUnit());
        return alarmEntry;
    }

    /**
     * Create the source information for a GUI alarm. Source is
     * "BTS : BS X / CELL x / CHANNEL x / PLUGIN_UNIT x"
     *
     * @param paramAlarm the GUI alarm.
     * @return the source string.
     */
    private final String createSourceInformation( final Alarm paramAlarm )
    {
        // Each cellular information element adds its type text, its index and ' / ', in list
        // order, after the NE text and ' : '. For a BS with index 1, a cell with index 2, plug-in
        // unit type '12ADA' and unit index 0, the result is the NE text, ' : ', the BS text, ' 1 /
        // ', the cell text, ' 2 / ' and 'ADA 0'.
        final StringBuffer stringBuffer = new StringBuffer( myNeText );
        stringBuffer.append( " : " );
        final List alarmCellList = paramAlarm.getCellularInformation();
        for( final Iterator iterator = alarmCellList.iterator(); iterator.hasNext(); )
        {
            final AlarmCellularInformation cell = (AlarmCellularInformation)iterator.next();
            final int type = cell.getType();
            final int lcrId = cell.getLcrId();
            int index = -1;
            // For a cell element a valid LCR id (anything but -1) replaces the index, as
            // parseCellId also does.
            if( ( cell.getType() == 8 )&& ( lcrId != -1 ) )
            {
                index = lcrId;
            }
            else
            {
                index = cell.getIndex();
            }

            if( type == 7 )
            {
                stringBuffer.append( myBsText );
            }
            else if( type == 8 )
            {
                stringBuffer.append( myCellText );
            }
            else if( type == 9 )
            {
                stringBuffer.append( myChannelText );
            }
            else if( type == 101 )
            {
                stringBuffer.append( myADJText );
            }
            else if( type == 102 )
            {
                stringBuffer.append( myMMEText );
            }
            else
            {
                // Unrecognised types are written as their number, e.g. type 5 with index 1 gives
                // '5 1 / '.
                stringBuffer.append( type );
            }
	        
            // This WA is need if BTS XXXX does not exist, but alarm is sent
            // from that channel for some reason
            SiteModel model = ((BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).getSiteModel(SiteModel.class);
            // A BS index outside the site model's BTS id range is left out, leaving only the BS
            // text and ' / '. The model is fetched from the hardware model service again for each
            // element.
            if(type == 7 && (index > model.getBtsMaxId() || index < model.getBtsMinId()))
            {
            	stringBuffer.append( " / " );
            }
            else
            {
            	stringBuffer.append( " " ).append( index ).append( " / " );	
            }
        }

        // With no plug-in unit type nothing follows the cellular part, so the result ends with ' /
        // ', or with ' : ' when there are no elements.
        String unitType = extractUnitType(paramAlarm.getTypeOfPlugInUnit());
        // extractUnitType strips leading digits, e.g. "12FAN" -> "FAN". A null plug-in unit type
        // gives an empty string.
        if (!unitType.equals(""))
        {
            if(unitType.indexOf("FAN")!=-1) // Prefix FAN with its parent unit.
            {
                // getUnitName gives the parent's type and number, so a FAN with index 1 under
                // parent ADA number 0 reads 'ADA0 / FAN 1'.
                int idUnit = paramAlarm.getUnitInformationId();
                stringBuffer.append( getUnitName(idUnit) ).append( " / " );
            }
            stringBuffer.append(unitType).append(" " + paramAlarm.getUnitIndex());
	    // Sub-unit numbers are shown only in RD mode and only when positive.
	    if( StaticInfo.isRdMode() && paramAlarm.getSubUnitNumber() > 0 )
	    {
	        stringBuffer.append( " / " ).append( mySubUnitText ).append( " " ).append( paramAlarm.getSubUnitNumber() );
	    }
        }
        return stringBuffer.toString();
    }
    
    /**
     * Looks the unit up by id in the site model's editable configuration and returns its parent's
     * type immediately followed by the parent's number, e.g. type 'ADA' and number 0 give 'ADA0';
     * a unit without a parent gives an empty string.
     */
    private String getUnitName(int unitInformationId)
    {
        BTSHwModelService hwModelService = (BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel model = hwModelService.getSiteModel(SiteModel.class);
        Unit unit = model.getCoreEditableModel().getUnit(unitInformationId);
        Unit parentUnit = unit.getParentUnit();
        String rv;
        if (parentUnit != null) {
        	rv = parentUnit.getUnitType() + parentUnit.getNumber();
        } else {
        	rv = "";
        }

        return rv;
    }

    /**
     * Only leading digits are stripped; a type made only of digits, such as '123', becomes empty
     * and so adds no unit part to the source.
     */
    private final String extractUnitType(String typeOfPlugInUnit)
    {
        if (typeOfPlugInUnit == null)
        {
            return "";
        }
        final char[] value = typeOfPlugInUnit.toCharArray();

        int index=0;
        while (index<value.length && Character.isDigit(value[index]))
        {
            index++;
        }
        return typeOfPlugInUnit.substring(index);
    }

    /**
     * Search the main alarm for the cancel alarm.
     *
     * @param paramP the P Alarm.
     * @return the counterpart P alarm.
     */
    private final PAlarmEntry searchActiveCounterpart( final PAlarmEntry paramP )
    {
        // Scans the shared list under its lock and returns the first active entry equal to the
        // argument. Before each comparison the argument's time is overwritten with the
        // candidate's, so a time difference never prevents a match; the argument therefore keeps
        // the time of the last entry compared, and callers that need its own time set it again
        // afterwards. Entries are cast to AlarmEntry.
        synchronized( myAlarms )
        {
        final int number = myAlarms.size();
        for( int i = 0; i < number; i++ )
        {
            final AlarmEntry alarm = (AlarmEntry)myAlarms.get( i );
            //Update the search argument's time with the active alarm.
            paramP.setTime( alarm.getTime() );
            if( alarm.isActive() && paramP.equals( alarm ) )
            {
                return alarm;
            }
        }
        }
        return null;
    }

    /**
     * Builds the text displayed in the extra info on the Event Log
     *
     * @param paramP the P Alarm.
     * @param addTextForScope if the scope string has to
     * @return the Extra Information.
     */
    private EventExtraInfo buildEventExtraInfo( final PAlarmEntry paramP, boolean addTextForScope)
    {

        // Rows are added in a fixed order: source, status, start time, clear time and reported
        // code. Status checks the transient mark before the active flag, so a transient entry is
        // labelled transient even when inactive.
        final EventExtraInfo eventExtraInfo = new EventExtraInfo( myRB.getString( "BTSAlarmExtraInfo.AlarmSource_Text" ), paramP.getSource() );
        Calendar timeStamp = null;

        String status = null;
        if ( getTransientAlarm( paramP ) )
        {
            status = myRB.getString( "BTSAlarmExtraInfo.Transient_Text" );
        }
        else if( !paramP.isActive() )
        {
            status = myRB.getString( "BTSAlarmExtraInfo.Cleared_Text" );
        }
        else
        {
            status = myRB.getString( "BTSAlarmExtraInfo.NotCleared_Text" );
        }
        eventExtraInfo.addInfoRow( myRB.getString( "BTSAlarmExtraInfo.AlarmStatus_Text" ), status );

        // Format time in BTS timezone
        timeStamp = paramP.getTime();
        String dst = "";
        // Daylight saving is judged in the timestamp's own time zone; during daylight time the DST
        // text is appended after the formatted time.
        if ( timeStamp != null && timeStamp.getTimeZone().inDaylightTime(timeStamp.getTime()) )
        {
            dst = " " + myRB.getString( "PAlarmView.Column.Time.DST_Text" );
        }
        eventExtraInfo.addInfoRow( myRB.getString( "BTSAlarmExtraInfo.AlarmStartTime_Text" ), PAlarmUtils.getTimeStamp(timeStamp) + dst );
        timeStamp = paramP.getClearTime();
        // An entry that was never cleared shows '-' as its clear time.
        if ( null == timeStamp ) 
        {
            eventExtraInfo.addInfoRow( myRB.getString( "BTSAlarmExtraInfo.AlarmClearTime_Text" ), "-" );

        }
        else 
        {
            dst = "";
            if ( timeStamp.getTimeZone().inDaylightTime( timeStamp.getTime() ) )
            {
                dst = " " + myRB.getString( "PAlarmView.Column.Time.DST_Text" );
            }
            eventExtraInfo.addInfoRow( myRB.getString( "BTSAlarmExtraInfo.AlarmClearTime_Text" ), PAlarmUtils.getTimeStamp(timeStamp) + dst );
        }
        // Without scope the code is followed by '-', e.g. code 7401 gives '7401 -'; with scope it
        // is followed by the text from getScopeValue.
        String strScopeMsg = "-";
        if (addTextForScope)
        {
            strScopeMsg = getScopeValue (paramP);
        }
        eventExtraInfo.addInfoRow( myRB.getString( "BTSAlarmExtraInfo.Reported_Text" ), paramP.getAlarmCode() + " " + strScopeMsg );
        return eventExtraInfo;
    }

    /**
     * Helper method to get the scope of alarm
     * @param paramP to be used in the GUI
     * @return the scope of the alarm
     */
    public String getScopeValue(final PAlarmEntry paramP)
    {
        try
        {
            // Codes 7401 to 7426 inclusive share one text; any other code looks up the key built
            // from it, so code 1234 reads 'Alarm1234Description_Text'. Any exception from the
            // lookup gives '-'.
            if( paramP.getAlarmCode() >= 7401 && paramP.getAlarmCode() <= 7426 )
            {
                return myRB.getString( "External_Alarm" );
            }
            else
            {
                return myRB.getString( "Alarm" + paramP.getAlarmCode() + "Description_Text" );
            }
        }
        catch( Exception ex )
        {
            return "-";
        }
    }

    /**
     * Construct a string about the event information.
     *
     * @param paramP the alarm that is formated with the useful information.
     */
    private String buildEventString( final PAlarmEntry paramP )
    {
        String informationText = null;

        // Construct the event string with different format according to the
        // alarm severity
        switch( paramP.getSeverity() )
        {
            case 1:
                // Minor
                informationText = TextUtils.format( "Alarm_Event_Minor", paramP.getDescription() );
                break;

            case 2:
                // Major
                informationText = TextUtils.format( "Alarm_Event_Major", paramP.getDescription() );
                break;

            case 3:
                // Critical
                informationText = TextUtils.format( "Alarm_Event_Critical", paramP.getDescription() );
                break;

            default:
                // Warning
                informationText = TextUtils.format( "Alarm_Event_Warning", paramP.getDescription() );
                break;
        }
        return informationText;
    }
    
    /** @return <code>true</code> if transient mark was found. */
    final boolean getTransientAlarm( PAlarmEntry entry )
    {
        // Only a Boolean TRUE under the Transient key counts; a missing key or any other value
        // gives false. doAlarmNotifReceived sets this key for alarms without a fault id.
        return Boolean.TRUE.equals( entry.get("Transient") );
    }


    /* (non-Javadoc)
    * @see com.nokia.em.bts.common.view.alarm#updateAlarmManager()
    */
   @Override
   public final void updateAlarmManager( BTSConnection conn )
   {
       // Remove exists.
       if ( myAlarmManager != null )
       {
           // The listener is removed from the previous manager first so that a replaced manager no
           // longer delivers notifications here.
           myAlarmManager.removeAlarmListener( this );
       }

       myAlarmManager = ManagerBundle.getAlarmManager();
       // A new manager is subscribed, and its active alarms requested, only while default handling
       // is on; otherwise just the reference is updated.
       if ( myDefaultHandlingUsed == true )
       {
           myAlarmManager.addAlarmListener( this );
           myAlarmManager.requestActiveAlarms();
       }
       myBtsConnection = conn;
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#setAlarmReceivingEnabled(boolean)
    * @param doEnable
    */
   @Override
   public final void setAlarmReceivingEnabled( boolean doEnable )
   {
       // Enabling subscribes to the current manager but, unlike updateAlarmManager, does not
       // request the active alarms.
       if ( doEnable == true )
       {
           myAlarmManager = ManagerBundle.getAlarmManager();
           myAlarmManager.addAlarmListener( this );
           myDefaultHandlingUsed = true;
       }
       else
       {
           // Disabling unsubscribes, drops the manager reference and removes all of this
           // application's alarms from the service and the list. From then on updateAlarmManager
           // stores a manager without subscribing.
           if ( myAlarmManager != null )
           {
               myAlarmManager.removeAlarmListener( this );
           }
           myAlarmManager = null;
           removeAll();
           myDefaultHandlingUsed = false;
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#isAlarmReceivingEnabled()
    * @return true if default alarm handler is used.
    */
   @Override
   public final boolean isAlarmReceivingEnabled()
   {
       return myDefaultHandlingUsed;
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#getAlarmView()
    * @return PAlarmView
    */
   @Override
   public final PAlarmView getAlarmView()
   {
       // Returns null when the constructor could not obtain the alarm service.
       if ( myAlarmService != null )
       {
           return myAlarmViewService.getAlarmView();
       }
       else
       {
           return null;
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#raiseAlarm(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
    * @param alarm
    */
   @Override
   public final void raiseAlarm( PAlarmEntry alarm )
   {
       // Entries without an application are assigned to this application, which is what the
       // selection callbacks compare against.
       if ( alarm.getApplication() == null )
       {
           alarm.setApplication( myBTSApplication );
       }
       // In incompatible mode the alarm is neither raised in the service nor kept in the list.
       Mode mode = StaticInfo.getBTSApplication().getMode();
       if( mode == Mode.INCOMPATIBLE )
       {
           return;
       }        
       myAlarmService.raiseAlarm( alarm );
       // The list holds the entry itself, so later changes to its clear time or active flag are
       // seen by searchActiveCounterpart and cancelAll.
       synchronized( myAlarms )
       {
           myAlarms.add( alarm );
       }
   }
    
   /**
    * @see com.nokia.em.bts.common.view.alarm#cancelAlarm(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
    * @param alarm
    */
   @Override
   public final void cancelAlarm( PAlarmEntry alarm )
   {
       // The single-argument form resolves the alarm in the service.
       cancelAlarm( alarm, true );
   }
    
   /**
    * @see com.nokia.em.bts.common.view.alarm#cancelAlarm(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry, boolean)
    * @param alarm
    * @param resolve Whether the alarm should be resolved in PoseidonAlarm framework. If false the alarm is just removed from the list.
    */
   public final void cancelAlarm( PAlarmEntry alarm, boolean resolve )
   {
       // When no active counterpart is found nothing else happens: no service call, no event and
       // no message.
       if ( alarm.getApplication() == null )
       {
           alarm.setApplication( myBTSApplication );
       }

       // The active state shall be set true because alarm shall not have
       // cleared state when it is compared with the others.
       alarm.setStateActive( true );

       // Clear existing main alarm
       PAlarmEntry mainAlarm = searchActiveCounterpart( alarm );
       if ( mainAlarm != null )
       {
           if( resolve )
           {
               // Resolving clears the alarm in the service, marks the argument inactive and logs a
               // canceled event that includes the scope text.
               myAlarmService.clearAlarm( alarm );
               alarm.setIsActive(false);
               //Add the "Alarm cancelled" event, data binding is used.
               StaticInfo.addEvent( TextUtils.format( "AlarmCanceled_Event", buildEventString( alarm ) ), buildEventExtraInfo( alarm, true ), true );
           }
           else
           {
               // Without resolving, the alarm is only removed from the service and the event is
               // logged as raised or transient; doAlarmNotifReceived uses this form when a new
               // notification replaces an active alarm.
               myAlarmService.removeAlarm(alarm);
               StaticInfo.addEvent( TextUtils.format( getTransientAlarm(alarm) ? "AlarmTransient_Event" : "AlarmRaised_Event", buildEventString( alarm ) ), buildEventExtraInfo( alarm, true ), true );
           }
           // The listed counterpart takes the clear time and clear timing source carried by the
           // argument and becomes inactive, so later searches skip it.
           mainAlarm.setClearTime( alarm.getClearTime() ); 
           mainAlarm.setClearTimingSource( alarm.getClearTimingSource() );
           mainAlarm.setIsActive( false );
           // Notify that the alarm is deselected
           GUIMessage onMsg = new GUIMessage( this, null, 1, 10 );
           // Message type 10 is the same deselection message alarmDeselectedNotify sends; it is
           // sent without a null check, so the GUI listener must be set before any alarm is
           // cancelled.
           myGUIEventListener.objectChanged( this, onMsg );
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#cancelAll()
    */
   @Override
   public final void cancelAll()
   {
       // All of this application's alarms are cleared in the service at once; the active local
       // entries then get the current BTS time as clear time, timing source 1 and inactive state,
       // and each one triggers a deselection message.
       myAlarmService.clearAlarms( myBTSApplication );
       
       // Mark cleared
       Calendar now = Calendar.getInstance( TimeInfo.getBTSTimeZone() );
       synchronized( myAlarms )
       {
       for( int i=0, n=myAlarms.size(); i<n; i++ )
       {
           final AlarmEntry e = (AlarmEntry)myAlarms.get( i );
           if ( e.isActive() )
           {
               e.setClearTime( now );
               e.setClearTimingSource( 1 );
               e.setIsActive( false );
               GUIMessage onMsg = new GUIMessage( this, null, 1, 10 );
               myGUIEventListener.objectChanged( this, onMsg );
           }
       }
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#cancelSubApplicationAlarms(java.lang.String)
    * @param subName
    */
   @Override
   public final void cancelSubApplicationAlarms( String subName )
   {
       // The lock is taken again inside cancelAlarm through searchActiveCounterpart; Java monitors
       // are reentrant, so this does not block. cancelAlarm does not remove entries, so the index
       // loop stays valid.
       synchronized( myAlarms )
       {
       for( int i = 0; i < myAlarms.size(); i++ )
       {           
           AlarmEntry alarm = ( AlarmEntry ) myAlarms.get(i);                        
           if( (  alarm  ).getSubApplication().equals( subName ) )
           {
               // The clear time is the current BTS time; the timing source is 0 when the BTS time
               // has been set and 1 otherwise.
               alarm.setClearTime( TimeInfo.getBTSCalendar() );
               if( ManagerBundle.getTimeManager().btsTimeSet() )
               {
                   alarm.setClearTimingSource( 0 );
               }
               else
               {
                   alarm.setClearTimingSource( 1 );
               }           
               cancelAlarm( alarm );        
           }
       }      
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#removeAll()
    */
   @Override
   public final void removeAll()
   {
       // Service removal runs before the list is cleared; unlike cancelAll, no clear times are
       // recorded and no messages are sent.
       myAlarmService.removeAlarms( myBTSApplication );
       synchronized( myAlarms )
       {
           myAlarms.clear();
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#removeSubApplicationAlarms(java.lang.String)
    * @param subName
    */
   @Override
   public final void removeSubApplicationAlarms( String subName )
   {
       // Records the sources already removed so that removeAlarms is called once per distinct
       // source, while every matching entry leaves the list through the iterator.
       ArrayList sources = new ArrayList();
       synchronized( myAlarms )
       {
       Iterator i = myAlarms.iterator();
       while ( i.hasNext() )
       {
           AlarmEntry alarm = (AlarmEntry)i.next();
           if ( alarm.getSubApplication().equals( subName ) )
           {
               String source = alarm.getSource();
               if(!sources.contains(source))
               {
                   myAlarmService.removeAlarms( myBTSApplication, source );
                   sources.add(source);
               }
               i.remove();
           }
       }
       }
   }
    
   /**
    * @see com.nokia.em.bts.common.view.alarm#removeDefaultAlarms()
    */
   @Override
   public final void removeDefaultAlarms()
   {
       // 'GUI Platform' is the sub-application given to every alarm without a fault id built in
       // doAlarmNotifReceived.
       removeSubApplicationAlarms( "GUI Platform" );     
   }
    
   /**
    * Remove active alarms.
    */
   private final void removeActiveAlarms()
   {
       // Empties the list completely; only active entries are also removed from the service, while
       // cleared entries are just dropped from the list.
       synchronized( myAlarms )
       {
       for ( Iterator iter = myAlarms.iterator(); iter.hasNext(); )
       {
           AlarmEntry e = (AlarmEntry)iter.next();
           if ( e.isActive() )
           {
               myAlarmService.removeAlarm( e );
           }
           iter.remove();
       }
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#setDetailsView(com.nokia.em.poseidon.services.alarmsview.PAlarmDetailsView)
    * @param pDetailsView
    */
   @Override
   public final void setDetailsView( PAlarmDetailsView pDetailsView )
   {
       // The details view is registered for this application only, and nothing happens when the
       // alarm service was not obtained.
       if ( myAlarmService != null )
       {
           myAlarmViewService.setDetailsView( myBTSApplication, pDetailsView );
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#addAlarmListener(com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener)
    * @param paramPAlarmGuiListener
    */
   @Override
   public final void addAlarmListener( PAlarmGuiListener paramPAlarmGuiListener )
   {
       if ( myAlarmService != null )
       {
           myAlarmViewService.addAlarmListener( paramPAlarmGuiListener );
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#removeAlarmListener(com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener)
    * @param paramPAlarmGuiListener
    */
   @Override
   public final void removeAlarmListener( PAlarmGuiListener paramPAlarmGuiListener )
   {
       if ( myAlarmService != null )
       {
           myAlarmViewService.removeAlarmListener( paramPAlarmGuiListener );
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#getAlarmDateFormat()
    * @return
    */
   @Override
   public final DateFormat getAlarmDateFormat()
   {
       if ( myAlarmService != null )
       {
           return myAlarmViewService.getAlarmDateFormat();
       }
       else
       {
           return null;
       }
   }

   /**
    * @param dtFormat
    * @param doUpdateTS if true the active alarms are removed and requested again; otherwise alarms whose
    *                   timestamp is not in the BTS timezone are raised again in the BTS timezone.
    * @see com.nokia.em.bts.common.view.alarm#setDateFormat(java.text.DateFormat)
    */
   @Override
   public final void setDateFormat( DateFormat dtFormat, boolean doUpdateTS )
   {
       // The new format goes to the view first; the timestamps are then rebuilt in one of the two
       // ways below.
       if ( myAlarmService != null )
       {
           myAlarmViewService.setDateFormat( dtFormat );
       }

       // Remove all active alarms and request them again
       // so that alarm timestamps are formatted according to the new timezone.
       if ( doUpdateTS == true )
       {
           // All listed entries are dropped and the manager is asked to resend its active alarms,
           // which come back through alarmNotifReceived with times resolved in the current BTS
           // zone. With no manager attached, the catch below logs the NullPointerException.
           removeActiveAlarms();
           try
           {
               // Set Alarms active again.
               myAlarmManager.requestActiveAlarms();
           }
           catch ( NullPointerException e )
           {
               theLogger.error( "couldn't request active alarms", e );
           }
       }

       else if ( !myAlarms.isEmpty() )
       {           
           synchronized( myAlarms )
           {
           // Entries whose time zone differs from the BTS zone are removed from the service, moved
           // to the BTS zone and raised again. raiseAlarm appends the same entry to the list once
           // more, and the count read before the loop keeps those appended entries from being
           // visited.
           int alarmCount = myAlarms.size();
           for ( int i = 0; i < alarmCount; i++ )
           {                             
               AlarmEntry alarm = (AlarmEntry)myAlarms.get( i );
               if( !alarm.getTime().getTimeZone().equals(TimeInfo.getBTSTimeZone()) )
               {
                   theLogger.debug( "Update alarm timestamp timezone: " + alarm);
                   myAlarmService.removeAlarm( alarm );
                   alarm.getTime().setTimeZone(TimeInfo.getBTSTimeZone());
                   raiseAlarm(alarm);
               }    
           }
           }
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#setTransientVisibilityTime(int)
    * @param millis
    */
   @Override
   public final void setTransientVisibilityTime( final int millis )
   {
       // Stored for getTransientVisibilityTime; the field starts at 15.
       myTransientShowTime = millis;
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#
    * setSourceTexts(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String)
    * @param neText
    * @param bsText
    * @param cellText
    * @param channelText
    * @param subUnitText
    */
   @Override
   public final void setSourceTexts(
           final String neText,
           final String bsText,
           final String cellText,
           final String channelText,
           final String subUnitText )
   {
       // A null argument keeps the current text, so a caller can change a single text and pass
       // null for the rest.
       if ( neText != null )
       {
           myNeText = neText;
       }
       if ( bsText != null )
       {
           myBsText = bsText;
       }
       if ( cellText != null )
       {
           myCellText = cellText;
       }
       if ( channelText != null )
       {
           myChannelText = channelText;
       }
       if ( subUnitText != null )
       {
           mySubUnitText = subUnitText;
       }
   }

   /**
    * @see com.nokia.em.bts.common.view.alarm#getTransientVisibilityTime()
    * @return
    */
   @Override
   public final int getTransientVisibilityTime()
   {
       return myTransientShowTime;
   }


    /**
     * @see com.nokia.em.bts.common.view.alarm#getSourceTexts()
     * @return String[]
     */
    @Override
    public final String[] getSourceTexts()
    {
        // Returns a new array in the order NE, BS, cell, channel, sub-unit, the same order
        // setSourceTexts takes; the ADJ and MME texts are not included.
        String texts[] = new String[5];
        texts[0] = myNeText;
        texts[1] = myBsText;
        texts[2] = myCellText;
        texts[3] = myChannelText;
        texts[4] = mySubUnitText;
        return texts;
    }

   /**
    * @see com.nokia.em.bts.coreasset.alarm.AlarmNotifListener#alarmNotifReceived(com.nokia.em.bts.coreasset.alarm.Alarm)
    * @param alarm
    */
   public final void alarmNotifReceived( final Alarm alarm )
   {
       // Work is handed to a single-thread executor, so notifications are processed one at a time
       // in arrival order off the caller's thread, and the caller returns at once.
       Runnable procjob =
           new Runnable()
           {
               @Override
               public void run()
               {
                   doAlarmNotifReceived(alarm);
               }
           };
       
       myExecutor.submit(procjob);
       
   }
   
   private void doAlarmNotifReceived( final Alarm alarm )
   {
       CoreUtils.updateTimezones(false);

       /*
        * Possible alarm activities
        * 	ACTIVE (2)
        * 	CLEARED (1)
        * 	TRANSIENT (3)
        */
       final int ACTIVE = 2;
       final int CLEARED = 1;
       final int TRANSIENT = 3;

       // A probable cause of -1 marks an alarm without a fault id, handled by the else branch
       // below.
       final int OBSOLETE_FAULT_ID = -1;

       final int alarmActivity = alarm.getAlarmActivity();

       if ( alarm.getProbableCause() != OBSOLETE_FAULT_ID )
       {          
           // Alarms with a fault id are converted, broadcast to the alarm service and logged as
           // events, but never added to the shared list, so searchActiveCounterpart, cancelAll and
           // the remove methods do not see them.
           PAlarmEntry alarmEntry = convertToPAlarmEntry( alarm );

           // An additional info of 'Unknown' is treated like a missing one and shown as empty.
           if ( alarm.getAdditionalInfo() != null && !alarm.getAdditionalInfo().equals("Unknown") )
           {
               alarmEntry.setAdditionalInformation( alarm.getAdditionalInfo() );
           }
           else
           {
               alarmEntry.setAdditionalInformation( "" );
           }

           myAlarmService.broadcastAlarm( alarmEntry );

           // The event kind follows the activity: cleared gives a canceled event, active a raised
           // event, and any other value, such as transient, a transient event. No scope text is
           // added on this path.
           if ( alarmActivity == CLEARED )
           {
               //Add the "Alarm cleared" event, data binding is used.
               StaticInfo.addEvent( TextUtils.format( "AlarmCanceled_Event", buildEventString( alarmEntry ) ),
                                    buildEventExtraInfo( alarmEntry, false ), 
                                    true );
           }
           else
           {
               StaticInfo.addEvent( TextUtils.format( alarmActivity == ACTIVE ? "AlarmRaised_Event" : "AlarmTransient_Event",
                                    buildEventString( alarmEntry ) ),
                                    buildEventExtraInfo( alarmEntry, false ),
                                    true );
           }  
       }

       else
       {
           // No Fault ID -> old fashion alarm
           String detail = null;
           // The detail number stays null if reading it throws, and the entry is then built with a
           // null detail.
           try
           {
               detail    = String.valueOf(alarm.getAlarmDetailNbr());
           }
           catch ( Exception e )
           {
               theLogger.error( "AlarmMediatorImpl: NullPointerException, alarm detail number missing" );
           }

           // Append the plug-in unit type to the description
           StringBuilder sb = new StringBuilder(); 
           sb.append( alarm.getAlarmDetail() );
           if ( alarm.getTypeOfPlugInUnit() != null && alarm.getTypeOfPlugInUnit().length() > 0 )
           {
               sb.append( " (" );
               // Only the first 4 characters are shown; a shorter type is shown whole.
               sb.append( alarm.getTypeOfPlugInUnit().substring(0,
                       Math.min(4, alarm.getTypeOfPlugInUnit().length())) );
               sb.append( ")" );                             
           }

           // The entry is assigned to the 'GUI Platform' sub-application, so removeDefaultAlarms
           // removes it; it starts active unless the notification is a clear.
           AlarmEntry a = new AlarmEntry( "GUI Platform",
                                               convertSeverity( alarm.getSeverity() ),
                                               alarm.getAlarmNumber(),
                                               null,
                                               null,
                                               sb.toString(),
                                               createSourceInformation( alarm ),
                                               detail ,
                                               myBTSApplication, 
                                               (alarmActivity != CLEARED),
                                               alarm.getCellularInformation(), 
                                               alarm.getUnitInformationId() );
       

           // Sub-unit numbers of 0 or less are stored as null.
           a.put("SUB_UNIT_NUM", (alarm.getSubUnitNumber() > 0) ? (String.valueOf(alarm.getSubUnitNumber())) : null);
           //set proper timing source
           a.setTimingSource(isAlarmObservedInNTPTime( alarm ) ? 0 : 1);
        
           // Put Alarm shelf number into AlarmEntry
           a.put("Shelf", alarm.getShelfOfUnit());
           a.put("ALARM_TYPE_OF_PLUGIN_UNIT", alarm.getTypeOfPlugInUnit());
           a.put("ALARM_CELLULAR_INFORMATION", alarm.getCellularInformation());
           // The cell id comes from the last cell element, LCR id first, or is -1 when there is no
           // cell element.
           a.put("ALARM_CELL_ID", parseCellId(alarm.getCellularInformation()) );
           a.put("ALARM_OBJECT_ID", alarm.getUnitInformationId());
           a.put("ALARM_DETAILED_NUMBER", "" + alarm.getAlarmDetailNbr());

           if ( alarm.getAdditionalInfo() != null && !alarm.getAdditionalInfo().equals("Unknown") )
           {
               a.setAdditionalInformation( alarm.getAdditionalInfo() );
           }
           else
           {
               a.setAdditionalInformation( "" );
           }

           // Put CA Alarm into AlarmEntry
           a.put("CA_ALARM", alarm);
           // The observation time is resolved once here and reused below as the start or clear
           // time.
           Calendar time = resolveAlarmTime(alarm);

           // Show the decimal alarm code with its hexadecimal digits
           long alarmCode = a.getAlarmCode();
           // The hexadecimal digits of the code are reread as a decimal number: 256 becomes 100
           // and 4096 becomes 1000. A code whose hex form contains letters, such as 26 ('1a'),
           // fails to parse and stays unchanged. The scope lookup below uses the converted code.
           try
           {
               alarmCode = Long.parseLong(Long.toHexString(alarmCode));
           }
           catch (NumberFormatException e)
           {
               // keep the decimal code
           }
           a.setAlarmCode(alarmCode);
           
           // Set also scope to alarm for showing in list
           a.setAlarmScope(getScopeValue (a));
           // The transient mark lets buildEventExtraInfo and cancelAlarm label the alarm as
           // transient.
           a.put( "Transient", alarm.getAlarmActivity() == TRANSIENT );

           // A clear stores the observation time as clear time and resolves the matching active
           // entry through cancelAlarm; the cleared notification itself is never added to the
           // list.
           if( alarmActivity == CLEARED )
           {
              a.setClearTime(time);
              a.setClearTimingSource( isAlarmObservedInNTPTime( alarm ) ? 0 : 1 );
              cancelAlarm(a);
           }
           else
           {
               // For an active or transient notification, an equal active entry already listed is
               // replaced: it gets the current BTS time as clear time and is removed from the
               // service without resolving, which also logs its event.
               PAlarmEntry alarmEntry = searchActiveCounterpart(a);
               if (alarmEntry != null) 
               {
                   alarmEntry.setClearTime( TimeInfo.getBTSCalendar() );
                   if( ManagerBundle.getTimeManager().btsTimeSet() )
                   {
                       alarmEntry.setClearTimingSource( 0 );
                   }
                   else
                   {
                       alarmEntry.setClearTimingSource( 1 );
                   }
                   // Alarm time is set for the cancellation event of the existing alarm
                   a.setTime(time);
                   cancelAlarm(alarmEntry, false);
               }
            
               // The time is set again because searchActiveCounterpart overwrote it with the time
               // of the last compared entry.
               a.setTime(time);
               raiseAlarm(a);
               // The raised or transient event is added only for a new alarm and never in
               // incompatible mode, where raiseAlarm did nothing; for a replacement the event was
               // already logged by cancelAlarm.
               if (StaticInfo.getBTSApplication().getMode() != Mode.INCOMPATIBLE) {
                   if (alarmEntry == null) {
                       StaticInfo.addEvent( TextUtils.format( alarmActivity == ACTIVE ? "AlarmRaised_Event" : "AlarmTransient_Event", buildEventString( a ) ), buildEventExtraInfo( a, true ), true );
                   }
               }
           }
       }
   }
   
   /**
    * Every element is checked and the last cell element wins, e.g. two cells with indexes 1 and 2
    * and no LCR ids give 2; an empty list gives -1.
    */
   private int parseCellId(List<AlarmCellularInformation> alarmCellularInformation)
   {
       int cellId = -1;
       for (AlarmCellularInformation info : alarmCellularInformation) 
       {                   
           if (info.getType() == 8) 
           {                   
               cellId = info.getLcrId() != -1 ? info.getLcrId() : info.getIndex();
           }
       }
       return cellId;
   }

   /**
    * Parses the observation time, fourteen digits from year to second followed by a zone offset
    * such as +0200, into a calendar in the BTS time zone. A year before 2000 or any exception,
    * including a missing value, gives the current BTS date instead.
    */
   private Calendar resolveAlarmTime(Alarm alarm) 
   {
       Calendar time = new GregorianCalendar( TimeInfo.getBTSTimeZone() );
       
       try
       {           
           time.setTime( ALARM_TIME_FORMAT.parse( alarm.getObservationTime() ) );  
           
           // An observation time before the separator year is replaced with the current BTS time
           if ( time.get( Calendar.YEAR ) < BTS_TIMESEPARATOR )
           {
               time.setTime( TimeInfo.getBTSDate() );
           }
       }
       catch ( Exception e )
       {
           //exception might be when the alarm time is in incorrect format
           time.setTime( TimeInfo.getBTSDate() );            
       }                
       return time;
   }

    /**
     * The year is read in the default time zone, so a time near a year boundary can fall on either
     * side of 2000 depending on the local zone. Years of 2000 or later, and unparseable times,
     * give true, which callers turn into timing source 0.
     */
    private static boolean isAlarmObservedInNTPTime(Alarm alarm) 
    {
        //if the observation time cannot be parsed, return true
        final Calendar now = Calendar.getInstance();
        Date observationTime = null; 
        try 
        {
            observationTime = ALARM_TIME_FORMAT.parse(alarm.getObservationTime());
        } 
        catch (ParseException e) 
        {
            theLogger.error("Failed to parse alarm observation time: " + alarm.getObservationTime());
            return true;
        } 
        now.setTime(observationTime);
        
        return (now.get(Calendar.YEAR) >= BTS_TIMESEPARATOR);        
    }
   
    /**
     * @see com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener#alarmSelectedNotify(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
     * @param alarm
     */
    public final void alarmSelectedNotify( final PAlarmEntry alarm )
    {
        // Only alarms of this application trigger selection while not blocked. An alarm without
        // an application is ignored, as in alarmDeselectedNotify.
        if (alarm != null && alarm.getApplication() != null && alarm.getApplication().equals(myBTSApplication) && !blocked)
        {
            // The message data is a vector of the short source unit name (null if it cannot be
            // derived, empty for FAN units), the severity as text and the entry itself; message
            // type 9 marks a selection, as 10 marks a deselection.
            String sourceUnit = getSourceUnitName(alarm);      
       
            // Get severity of the selected alarm
            int severity = alarm.getSeverity();
       
            // Build data object
            Vector data = new Vector();
            data.add(sourceUnit);
            data.add(Integer.toString(severity));
            data.add(alarm);
    	   
            // Send message about the Alarm selected
            GUIMessage onMsg = new GUIMessage( this, null, 1, 9, data);
            myGUIEventListener.objectChanged( this, onMsg );
            
            // Enable 'Show source' button
            myAlarmViewService.setShowSourceEnabled(true);
        }
    }

   @Override
   public final void clearAlarmSelection()
   {
       // The view selection is cleared only when the service holds at least one alarm of any
       // application.
       if ( !myAlarmService.getAllAlarms().isEmpty() )
       {
           myAlarmViewService.clearAlarmSelection();
       }
   }
    
   /**
    * @see com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener#alarmDeselectedNotify(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)
    * @param alarm
    */
   public final void alarmDeselectedNotify( final PAlarmEntry alarm )
   {
       // Deselection of another application's alarm, or of one without an application, sends
       // nothing.
       if( alarm == null )
       {
           return;
       }
        
       Application app = ( Application )alarm.getApplication();
       if( app != null && app.equals( myBTSApplication ) )
       {
           GUIMessage onMsg = new GUIMessage( this, null, 1, 10 );
           myGUIEventListener.objectChanged( this, onMsg );
       }

   }
  
   /**
    * @see com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener#showAlarmHistory(boolean)
    * @param showHistory
    */
   public final void showAlarmHistory( final boolean showHistory )
   {
   }

   /**
    * @see com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener#switchAndHighlightSource(com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry)        
    * @param alarm  
    */
    public void switchAndHighlightSource( PAlarmEntry alarm )
    {
        // Selection goes out first through alarmSelectedNotify, which applies its own checks
        // including the block flag; the HWViewAction navigation item then runs for any alarm of
        // this application, blocked or not.
        alarmSelectedNotify(alarm);        
        Application app = ( Application )alarm.getApplication();
        // The application is compared only when it is set.
        if( ( app != null ) && app.equals( myBTSApplication ) )
        {
            SemUI semUI=(SemUI)PoseidonRuntime.getRuntime().getService(SemUI.class);
            semUI.invokeNavigationItem( "HWViewAction" );
        }
    }

    /**
     * @see com.nokia.em.poseidon.services.alarmsview.PAlarmGuiListener#filteringCriteriaChangedNofity(com.nokia.em.poseidon.services.alarmsview.PFilteringCriteria)
     * @param filterCriteria
     */    
    public void filteringCriteriaChangedNofity( final PFilteringCriteria filterCriteria )
    {
    }

    public com.nokia.em.poseidon.plugin.application.Application getApplicationRef() 
    {
        return StaticInfo.getBTSApplication();
    }

    public String getSiteName() 
    {
        // A site name of 'Unknown', compared after trimming and ignoring case, is replaced: with
        // more than one registered application the integrated text is used, otherwise the BTS-only
        // text.
        String siteName = StaticInfo.getSiteName().trim();
        ApplicationRegistry ar = (ApplicationRegistry)PoseidonRuntime.getRuntime().getRegistry( ApplicationRegistry.class );
        List apps = ar.getAll();
        if ( siteName.equalsIgnoreCase( "Unknown" ) )
        {
            if ( apps.size() > 1 )
            {
                siteName = myRB.getString( "SiteNameIntegrated" );
            }
            else
            {
                siteName = myRB.getString( "SiteNameBTSOnly" );
            }                    
        }
        return siteName;
    }
    
    /**
     * Allow register over management receiving notifications.
     * 
     * @param msg GUI messages
     */
    @Override
    public final void objectChanged( final Object source, final GUIMessage msg )
    {
        // Forwards the message to the listener set through setGUIListener, with this object as the
        // mediator.
        msg.sendObjectChangedMessage( this, source, myGUIEventListener );
    }

    /**
     * Connect to GUI.
     * 
     * @param listener Event listener
     */
    @Override
    public final void setGUIListener( final GUIEventMediator listener )
    {
        myGUIEventListener = listener;
    }

    /**
     * Remove connection to GUI.
     */
    @Override
    public final void removeGUIListener()
    {
        myGUIEventListener = null;      
    }

   @Override
   public void propertyChange( PropertyChangeEvent event ) 
   {
        // Only mode changes matter. Switching to incompatible mode removes the alarms of every
        // registered application, not only this one, and disables the view; any other mode
        // re-enables the view but does not bring removed alarms back.
        if( "mode".equals( event.getPropertyName() ) )
        {
            if( Mode.INCOMPATIBLE.equals( event.getNewValue() ) )
            {
                // Remove the alarms of all applications
                for(Application app:(List<Application>)((ApplicationRegistry)PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class)).getAll()) 
                {
                    myAlarmService.removeAlarms(app);
                }
                myAlarmViewService.enableAlarmView(false);
            }
            else
            {
                myAlarmViewService.enableAlarmView(true);
            }
        }
   }

   @Override
   public void activateNotify()
   {
       myBTSVisible  = true;
}

   @Override
   public void deactivateNotify()
   {
       myBTSVisible = false;
}

   public boolean canChangeState(PState state)
   {
       // State changes are never refused.
       return true;
    }
    
   public void changeState( PStateEvent stateEvent )
   {
      
   }

   public void stateChanged( PStateEvent event )
   {
   }

   public void cancelStateChange( PStateEvent event )
   {
   }

   public void block( PBlockEvent event )
   {
       // Blocking disables "Show source" and selection handling; unblocking does not re-enable the
       // button here.
       blocked = event.shouldBlock();
       if ( event.shouldBlock() )
       {
           myAlarmViewService.setShowSourceEnabled(false);
       }
   }

    @Override
    public PAlarmDetailsView getAlarmDetailsView() {
        return myAlarmViewService.getDetailsView();
    }
}
