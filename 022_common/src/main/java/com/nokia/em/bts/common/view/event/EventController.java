package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.state.PStateHolderAdapter;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Event component and snapshot saver for the BTS event list. It owns the event model and view,
 * reloads events when a snapshot is opened, and runs snapshot saving and cancelling on worker
 * threads driven by the alive flags below.
 */
public class EventController extends ControllerBase implements EventModelListener, EventComponent, SnapshotSaver
{
    private EventView                           myView 						= null;
    private EventModel                          myEventModel 				= null;
    private DefaultEventInfoController          myDefaultEventInfoController = null;
    private JFrame                              myMainView;
    private ResourceBundle                      myRB;
    private String                              myTimeZoneText				= null;
    private EventComponentListener              myListener					= null;
    /**
     * Static and shared by all instances; setTime records the display text for each calendar time
     * zone it is given.
     */
    private static final Map 					myTimeZoneHash 				= new Hashtable();
    protected PStateHolderAdapter				myViewFactory				= null; 
    private static final int 					TIMEOUT_PERIOD 				= 20000;
    private Calendar                                                        myCalendar;  
    private List<String> 						myTasks 					= null;
    private Timer                                                           myCancelTimer				= null;
    private Timer                                                           mySaverTimer				= null;
    private Thread                                                          myThreadSave				= null;
    private Thread                                                          myThreadCancel				= null;
    private boolean                                                         myEventsSaved				= false;
    private boolean                                                         myThreadSaveAlive			= false;
    private boolean                                                         myThreadCancelAlive			= false;
    private Logger 								myLogger;
    
    /**
     * Pattern and US symbols follow Date.toString output, so the parse in readSnapshotEvents only
     * works for snapshot dates written in that form.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat(
            "EEE MMM dd HH:mm:ss zzz yyyy", new DateFormatSymbols(Locale.US));
    

    private static EventController theInstance;

    /**
     * Singleton access. Creates instance of default controller.
     * 
     * @return Controller instance.
     */
    public static synchronized EventController getInstance()
    {
        // The singleton is built with a null listener; setComponentListener can attach one later.
        if (theInstance == null)
        {
            theInstance = new EventController(null, PoseidonRuntime.getRuntime()
                .getService(UserInterface.class).getFrame(), StaticInfo.getSettings(), TimeInfo
                .getBTSCalendar(), TimeInfo.getTimezoneText());
        }
        return theInstance;
    }

    /** Creates a new instance of EventController */
    public EventController()
    {
        myRB = I18n.getI18n().getBaseBundle();
    }
    /** Creates a new instance of EventController */
    public EventController(EventComponentListener listener, JFrame applicationView, PSettings settings, Calendar btsCalendar, String timeZoneText)
    {
        // The bundle is fetched outside the try, so a failure there propagates to the caller.
        // Every later failure is only logged and leaves a partly built controller.
        myRB = I18n.getI18n().getBaseBundle();
        try
        {
            myLogger = Logger.getLogger(getClass());
            myListener = listener;
            myMainView	= applicationView;
            myEventModel = new EventModel(this);
            myView = new EventView(this, myEventModel, settings);
            // The view must exist before setTime, because setTime calls myView.updateTime.
            setView(myView);
            setTime(btsCalendar, timeZoneText);			
            myTasks = new ArrayList<String>();
            myTasks.add(myRB.getString("Snapshot_EventsTask"));
	    
            ManagerBundle.getSnapshotManager().addSnapshotSaver(this);	
            // If no snapshot is being opened now, events are reloaded whenever the session later
            // reports a SnapshotState. Otherwise the snapshot being opened is read at once.
            if(!ManagerBundle.getSnapshotManager().isSnapshotOpening())
            {
                StaticInfo.getBTSApplication().getCurrentSession().addObserver(new Observer()
                {
                    public void update(Observable o, Object arg)
                    {
                        if(arg instanceof SnapshotState)
                        {
                            // Current events are cleared first so that a reloaded snapshot
                            // replaces the list instead of appending to it.
                            myEventModel.removeAll();
                            readSnapshotEvents();
                        }
                    }
                });
            }
            else
            {
                myEventModel.removeAll();
                readSnapshotEvents();
            }
      }
      catch (Exception e)
      {
            String errorText = "EventController - error in constructor : ";
            myLogger.error(errorText,e );
      }
    }
    /**
     * Each line is "[date][text]" with an optional "[timezone]" and optional extra-info pairs,
     * ending with "[EOR]". A line that cannot be read aborts the rest of the file, and the events
     * added so far stay in the model.
     */
    private void readSnapshotEvents()
    {
        BufferedReader br = null;
        try
        {
            URL f = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString()+"Events"+"/"+"Events.txt");
            myLogger.debug("File="+f.toURI());
            br = new BufferedReader(new FileReader(new File(f.toURI())));
            String str;
            EventData data = null;
            while ((str = br.readLine()) != null)
            {
                myLogger.debug("Read line="+str);
                // The outer brackets are cut off and the rest is split on "][". For
                // "[d][t][z][EOR]", substring(1, indexOf-1) gives "d][t][z", which splits to {d,
                // t, z}. A line without "[EOR]" makes indexOf return -1, so substring throws and
                // reading stops.
                String[] parts = str.substring(1,str.indexOf("[EOR]")-1).split("\\]\\[");
                EventExtraInfo extrainfo = null;
                // An odd part count means a time zone sits at index 2, so extra info starts at
                // index 3; with an even count it starts at index 2. For example 3 parts gives
                // index 3 and 4 parts gives index 2.
                int index = 2 + parts.length % 2;
                if(index<parts.length)
                {
                    try
                    {
                        // Extra info is read as pairs. An unpaired trailing part throws, and the
                        // extra info built so far is kept.
                        extrainfo = new EventExtraInfo(parts[index++],parts[index++]);
                        while(index<parts.length)
                        {
                            extrainfo.addInfoRow(parts[index++], parts[index++]);
                        }
                    }
                    catch(Exception e)
                    {
                        myLogger.error("Invalid snapshot event extrainfo format",e);
                    }
                }
                Date date = null;
                try
                {
                    // A date that cannot be parsed is logged, and the event is still added with a
                    // null date.
                    date = sdf.parse(parts[0]);
                }
                catch(Exception e)
                {
                    myLogger.error("Could not parse \""+parts[0]+"\"",e);
                }
                if(extrainfo==null)
                    data = new EventData(date,parts[1]);
                else
                    data = new EventData(date,parts[1],extrainfo,0,0);
                // The same odd-count rule as the index above; parts[2] is taken as a time zone ID.
                if(parts.length % 2 == 1)
                    data.setTimeZone(TimeZone.getTimeZone(parts[2]));
                myEventModel.add(data);
            }
        }
        catch(MalformedURLException e)
        {
            myLogger.error("Failed to read snapshot events, unknow file name",e);
        }
        catch(Exception e)
        {
            myLogger.error("Failed to read snapshot events", e);
        }
        finally
        {
            try
            {
                if(null!=br) br.close();
            }
            catch(IOException closeException)
            {
                myLogger.debug("Failed to close buffered reader",closeException);
            }
        }

    }

    /**
     * Event component interface. Shows event help (dialog or frame is implementation specific)
     */
    protected final void showEventHelp(final Window winSource, final int topicId)
    {
        if(null!=myListener) myListener.showEventHelp(winSource, topicId);
    }

    /**
     * Returns the event model.
     * @return Current set event model.
     */
    protected final EventModel getEventModel()
    {
        return myEventModel;
    }

    /**
     * Sets event data which detailed info is shown for user at event details dialog.
     * Event details dialog is shown somewhere near screen center.
     * 
     * @param eventData EventData instance. If EventExtraInfo is not defined on this EventData it is ignored.
     * @param parent Source component which calls this method. This parent component is used to determine
     * location for event details dialog.
     */
    protected final void setEventData(final EventData eventData, final Component parent)
    {
        // The details dialog controller is created lazily and reused for later events.
        if(myDefaultEventInfoController == null) myDefaultEventInfoController = new DefaultEventInfoController(myMainView);
        myDefaultEventInfoController.setEventData(eventData);
        myDefaultEventInfoController.showDialog(parent);
    }
    
    
    /**
     * Returns BTS date.
     * 
     * @return BTS date.
     */
    protected static Date getBTSDate()
    {
        // This uses the JVM's current time, not myCalendar.
        return new Date(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Returns BTS time zone.
     * 
     * @return TimeZone in BTS.
     */
    protected TimeZone getBTSTimeZone()
    {
        return myCalendar.getTimeZone();
    }
    protected void setThreadSave(boolean ThreadSaveStatus)
    {
        myThreadSaveAlive = ThreadSaveStatus;

    }
    protected void setThreadcancel(boolean ThreadSaveStatus)
    {
        myThreadCancelAlive = ThreadSaveStatus;	
    }
    /**
     * Returns BTS Thread save status
     */
    protected boolean getThreadSaveStatus()
    {
        return myThreadSaveAlive;
    }

    protected boolean getThreadCancelStatus()
    {
        return myThreadCancelAlive;
    }
    /**
     * Event component interface. Add listener for this controller. Listener provides
     * possibility to implement view allocated help fetching.
     * <p>
     * Method can be called when the controller has been constructed using
     * nullary constructor.
     * @param listener Listener. Null is ignored.
     */
    public void setComponentListener(EventComponentListener listener)
    {
        if(listener!=null)
        {
            myListener = listener;
        }
    }

    /**
     * Event component interface. Updates BTS date time and set time zone
     * information used at event data.
     * <p>
     * If some parameter is null, the information is got from java virtual machine default.
     * <p>
     * <b>
     * <i>
     * This method must be called before new date time is set to the model.
     * </i>
     * </b>
     * @param calendar calendar used as BTS calendar
     * @param timeZoneText Time zone name used in BTS. Example "GMT-5 Eastern Standard Time".
     */
    public final void setTime(Calendar calendar, String timeZoneText)
    {
        // Null arguments fall back to the JVM default calendar and that zone's display name.
        myCalendar 			= (calendar == null) ? Calendar.getInstance() : calendar;
        myTimeZoneText 		= (timeZoneText == null) ? myCalendar.getTimeZone().getDisplayName() : timeZoneText;
        myTimeZoneHash.put(myCalendar.getTimeZone(), myTimeZoneText);
        myView.updateTime();
    }

    /**
     * Event view component interface method.
     * <P>Adds an event using given i18n resources key value. And given addInfo.
     * @param eventID Key value in RB resource. English value is shown in model.
     * @param addInfo Additional info data for this event. Show into details view.
     * <P>Method is ignored if snapshot open is in process
     */
    public final void addEvent(String eventID, EventExtraInfo addInfo)
    {
        addEventDirect(myRB.getString(eventID), addInfo);
    }

    /**
     * Event view component interface method.
     * <P>Adds an event using given i18n resources key value.
     * @param eventID Key value in RB resource. English value is shown in model.
     * <P>Method is ignored if snapshot open is in process
     */
    public final void addEvent(String eventID)
    {
        addEventDirect(myRB.getString(eventID));
    }

    /**
     * Event view component interface method.
     * <P>Adds an event directly into the event model.
     * <p>Default additional info data for this event is null.
     * @param eventText Event text data.
     * <P>Method is ignored if snapshot open is in process
     */
    public final void addEventDirect(String eventText)
    {
        // Events are ignored while a snapshot opens, so they do not mix with the events being
        // loaded from it.
        if(!ManagerBundle.getSnapshotManager().isSnapshotOpening())
        myEventModel.add(new EventData(eventText));
    }

    /**
     * Event view component interface method.
     * <P>Adds an event directly into the event model.
     * Extra info is gathered for user.
     * @param eventText Event text data.
     * @param addInfo Additional info data for this event. Show into details view.
     * <P>Method is ignored if snapshot open is in process
     */
    public final void addEventDirect(String eventText, EventExtraInfo addInfo)
    {
        if(!ManagerBundle.getSnapshotManager().isSnapshotOpening())
        myEventModel.add(new EventData(eventText, addInfo));
    }

    /**
     * Gets events view.
     * @return View implemented using Pane as Component
     */
    public final Component getEventView()
    {
        return myView;
    }

    /**
     * Collects settings from event components.
     * Method collects event view related settings into PSettings object.
     * @param settings Settings instance. It is only added here settings. Cannot be null.
     */
    public final void getSettings(final PSettings settings)
    {
        myView.getSettings(settings);
    }

    /**
     * Destroys this controller.
     * This controller is cannot be used after this method has been called.
     */
    public final void destroy()
    {
        // Only references are dropped. Any later call that touches the view or model throws
        // NullPointerException.
        myView = null;
        myEventModel = null;
        if (myDefaultEventInfoController != null)
        {
            myDefaultEventInfoController.destroy();
        }
        myDefaultEventInfoController = null;
        myMainView = null;
        myRB = null;
        myCalendar = null;
        myTimeZoneText = null;
        myListener = null;  
    }

    /**
     * Event model interface method. 
     * Called when an event has been added to the model so that the view
     * can update its list of events.
     * @param row Index where new row was added.
     */
    public final void modelUpdatedWith(int row)
    {
        myView.tableRowsInserted(row, row);
    }

    /**
     * Event model interface method.
     * Called when a range of events has been added to the model so that the view
     * can update its list of events.
     * @param from First inserted row index.
     * @param to Last inserted row index.
     */
    public final void modelUpdatedWith(int from, int to)
    {
        myView.tableRowsInserted(from, to);
    }
    public void printEvents(List eventData)
    {
        EventPrinter eventPrinter = new EventPrinter(myRB,eventData);
        eventPrinter.setEventData(eventData);
        eventPrinter.doPrinting();
        PrintDialogFactory.showPrintdialog(eventPrinter, myRB.getString("EventView.PrintDialogTitle_Text"), "EVENT_COMPONENT");

    }
    public void printEvents()
    {
        printEvents(myView.getEventData());
    }
    /** The event component's print: the given events, as printEvents(List). */
    public void printEvents(Vector theEvents)
    {
        printEvents((List) theEvents);
    }
    /** The event component's save: the given events, as saveEvents(List). */
    public void saveEvents(Vector theEvents)
    {
        saveEvents((List) theEvents);
    }
    public void saveEvents(List eventData)
    {
        EventsSave evSave = EventsSave.getInstance();
        evSave.saveEvents(eventData);
    }
    public void saveSnapshotEvents(String url, List eventData) throws FileNotFoundException
    {
        EventsSave evSave =EventsSave.getInstance();
        evSave.saveSnapshotEvents(url, eventData);
    }
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) 
    {
        return myTasks;
    }
    public boolean areEventsSaved()
    {
        return myEventsSaved;
    }
    /**
     * Called repeatedly by the save thread until the save flag is cleared. Each call tries mkdir
     * again, and it only fails with a log entry if the directory already exists.
     */
    public void saveEvents(String url, final SaverProgressListener listener)
    {
        try
        {
            EventView ev = 	(EventView) this.getEventView();
            List  eventData = ev.getEventData();
            // A separator is added only when the url does not already end in one, to avoid
            // doubling it.
            String separator = (!url.endsWith("\\") && !url.endsWith("/")) ? File.separator : "";
            String absoulteDir = url+separator + myRB.getString("Snapshot_EventsDirectory");
            if(!new File(absoulteDir).mkdir())
            {
                myLogger.error("Failed to create new directory "+absoulteDir);
            }
            if(getThreadSaveStatus())
            {
                saveSnapshotEvents(url, eventData);
                myEventsSaved = true;
                mySaverTimer.stop();
                // The numbers 3 and 4 passed here are status codes of SaverProgressListener; they
                // are used as given.
                listener.taskUpdated(myRB.getString("Snapshot_EventsTask"), 3, isLocalisationRequired());
                myLogger.debug("Events Snapshot Save is Completed");
                listener.saveCompleted(this);	
            }

        }
        catch(FileNotFoundException ex)
        {
            myLogger.error("Failed to save events");
            mySaverTimer.stop();
            listener.taskUpdated(myRB.getString("Snapshot_EventsTask"), 4, isLocalisationRequired());
            listener.saveCompleted(this);
        }
        // The flag is cleared on every exit path, including after an exception, which ends the
        // loop in save.
        setThreadSave(false);
    }
    /**
     * This stops both timers. The save timer is null if save has not started it yet, and is then
     * skipped.
     */
    public void cancelEventsSaving(SaverProgressListener sp)
    {	
        setThreadSave(false);
        setThreadcancel(false);

        if (mySaverTimer != null) {
            mySaverTimer.stop();
        }
        myCancelTimer.stop();
        sp.saveCancelled(this);

    }
    /**
     * Returns at once; saving runs on a new thread, and the timer reports progress every
     * TIMEOUT_PERIOD ms until saveEvents stops it.
     */
    public void save(String url, PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel,final SaverProgressListener listener)
    {
        listener.taskStarted(myRB.getString("Snapshot_EventsTask"), 7, 15000, false);
        myThreadSave = new Thread()
            {
                public void run()
                {
                    myThreadSaveAlive = true;
                    myEventsSaved = false;
                    // Periodically reports the task as still running while saving
                    mySaverTimer =  new Timer(TIMEOUT_PERIOD, new ActionListener()
                        {
                            public void actionPerformed(ActionEvent e)
                            {
                                listener.taskUpdated(myRB.getString("Snapshot_EventsTask"), 5, isLocalisationRequired());
                            }
                        });
                    mySaverTimer.start();
                    while(getThreadSaveStatus())
                    {
                        saveEvents(url, listener);
                    }
                }
            };	
        myThreadSave.start();
    }
    public void cancel(final SaverProgressListener listener)
    {
        // A cancel is ignored once the events are saved. The cancel thread loops until
        // cancelEventsSaving clears the cancel flag.
        if(! areEventsSaved())
        {
            myThreadCancel = new Thread()
                {
                    public void run()
                    {
                        myThreadCancelAlive = true;
                        myCancelTimer =	 new Timer(TIMEOUT_PERIOD, new ActionListener()
                            {
                                public void actionPerformed(ActionEvent e)
                                {
                                    listener.taskUpdated(myRB.getString("Snapshot_EventsTask"), 5, isLocalisationRequired());
                                }
                            });
                        myCancelTimer.start();
                        while(getThreadCancelStatus())
                        {
                            cancelEventsSaving(listener);
                        }
                    }
                };
            myThreadCancel.start();

        }
    }
    public int getSavingPriority() 
    {
        return 2;
    }

    public boolean isLocalisationRequired()
    {
        return false;
    }
    /**
     * Process 13 stops saving. Process 14 stops the cancel and also any save still running. Any
     * other value is only logged.
     */
    public void stopProcess(int currentProcess)
    {
        if(currentProcess == 13)
        {
            mySaverTimer.stop();
            setThreadSave(false);	
        }
        else if(currentProcess == 14)
        {
            myCancelTimer.stop();
            setThreadcancel(false);
            if(myThreadSave != null && myThreadSave.isAlive())
            {
                setThreadSave(false);	
            }
            if(mySaverTimer != null && mySaverTimer.isRunning())
            {
                mySaverTimer.stop();
            }
        }
        else
        {
            myLogger.debug("Events : StopProcess Invalid value of process type "+ currentProcess);
        }
    }
}
