/*
 * Collects event entries into an EventModel that is shown by an EventView, and takes part in
 * opening and saving snapshots. The constructor builds the model and view, registers with the
 * snapshot manager, and either loads the opened snapshot's events at once or waits for a session
 * update carrying a SnapshotState to load them. Live events are dropped while a snapshot is
 * opening, and model changes come back through modelUpdatedWith as table row inserts. Saving and
 * cancelling each start a thread that loops until its flag is cleared, while a repeating Swing
 * timer sends progress updates. The calendar and the time zone text table are static, so all
 * instances share them.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.coreasset.snapshot.SaverProgressListener;
import com.nokia.em.bts.coreasset.snapshot.SnapshotSaver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.print.PrintDialogFactory;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * This is event controller.
 */
public class EventController extends ControllerBase implements EventModelListener, EventComponent, SnapshotSaver {

    private EventView myView = null;

    /**
     * Created with this controller as its listener, so model additions call back into
     * modelUpdatedWith.
     */
    private EventModel myEventModel = null;

    /**
     * Created on the first setEventData call and reused after that.
     */
    private DefaultEventInfoController myDefaultEventInfoController = null;

    private JFrame myMainView;

    private ResourceBundle myRB;

    /**
     * Set by setTime, either from the given text or from the calendar's zone display name.
     */
    private String myTimeZoneText = null;

    /**
     * May be null, in which case showEventHelp does nothing.
     */
    private EventComponentListener myListener = null;

    /**
     * Static, so setTime on any instance changes what getBTSTimeZone returns for all instances,
     * and destroy clears it for all of them.
     */
    private static Calendar myCalendar = null;

    /**
     * Maps each zone passed through setTime to its text. It is static and never cleared, so
     * entries from earlier instances stay.
     */
    private static final Hashtable myTimeZoneHash = new Hashtable();

    protected AbstractViewFactory myViewFactory = null;

    //timer in miliseconds representing 20 seconds
    private static final int TIMEOUT_PERIOD = 20000;

    /**
     * Holds one localized task name, which getSavingTasks returns for every level.
     */
    private ArrayList myTasks = null;

    /**
     * Created inside the cancel thread, so it stays null until cancel has run.
     */
    private Timer myCancelTimer = null;

    /**
     * Created inside the save thread, so it stays null until save has run.
     */
    private Timer mySaverTimer = null;

    private Thread myThreadSave = null;

    private Thread myThreadCancel = null;

    /**
     * The save thread sets this to false when it starts and to true after the snapshot file is
     * written. Once it is true, cancel does nothing.
     */
    private boolean myEventsSaved = false;

    /**
     * Loop flag for the save thread. It is cleared by saveEvents after each pass, by
     * cancelEventsSaving and by stopProcess.
     */
    private boolean myThreadSaveAlive = false;

    /**
     * Loop flag for the cancel thread. It is cleared by cancelEventsSaving and by stopProcess.
     */
    private boolean myThreadCancelAlive = false;

    private PHelp myHelService = null;

    private Logger myLogger;

    /**
     * Formatter to parse dates created with a date's toString() method.
     */
    private static final SimpleDateFormat sdf =
            new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", new DateFormatSymbols(Locale.US));


    /**
     * The shared instance built by getInstance. The public constructors can still create other
     * instances.
     */
    private static EventController theInstance;


    /**
     * Synchronized so that concurrent first calls build only one instance. That instance has no
     * listener and takes its frame from the UserInterface service, its settings from StaticInfo,
     * and its calendar and zone text from TimeInfo.
     */
    public static synchronized EventController getInstance() {
        if (theInstance == null) {
            theInstance= new EventController(null,
                                             ((UserInterface)PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame(),
                                             com.nokia.em.bts.common.factory.StaticInfo.getSettings(),
                                             TimeInfo.getBTSCalendar(),
                                             TimeInfo.getTimezoneText());

            }
        return theInstance;

    }


    /**
     * Sets only the bundle; the model, view, logger and tasks stay null.
     */
    public EventController() {
        myRB = I18n.getI18n().getBaseBundle();

    }


    public EventController(EventComponentListener theListener,
                           JFrame theMainView,
                           PSettings theSettingFile,
                           Calendar theTime,
                           String theTimeZoneText) {

        myRB = I18n.getI18n().getBaseBundle();

        try {
            // The logger is set first so that the catch block below can use it.
            myLogger = Logger.getLogger(this.getClass());
            myListener = theListener;
            myMainView = theMainView;
            myEventModel = new EventModel(this);
            myView = new EventView(this, myEventModel, theSettingFile);
            // setView must come before setTime, because setTime calls myView.updateTime.
            setView(myView);
            setTime(theTime, theTimeZoneText);

            // setup list of tasks for snapshot save component
            myTasks = new ArrayList();
            myTasks.add(new String(myRB.getString("Snapshot_EventsTask")));

            // Registration lets the snapshot manager call getSavingTasks, save, cancel and
            // stopProcess.
            ManagerBundle.getSnapshotManager().addSnapshotSaver(this);


            // When no snapshot is opening, an observer on the current session replaces the model
            // with the snapshot's events whenever an update carries a SnapshotState. Otherwise the
            // replacement happens here, immediately.
            if (!(ManagerBundle.getSnapshotManager().isSnapshotOpening())) {

                StaticInfo.getBTSApplication().getCurrentSession().addObserver(new Observer() {

                    public void update(Observable o,
                            Object arg) {

                        if (arg instanceof SnapshotState) {
                            myEventModel.removeAll();
                            readSnapshotEvents();
                        }
                    }
                });
            } else {

                myEventModel.removeAll();
                readSnapshotEvents();
            }

        } catch (Exception exc) {
            // Any failure is only logged, leaving the fields that come after the failing step
            // null.
            myLogger.error("EventController - error in constructor : ", exc);
        }

    }

    private void readSnapshotEvents() {

        try {
            // The open location text is concatenated directly, so it must end with a separator for
            // the Events directory to resolve. File(URI) below needs a file URL.
            URL fileLoc = new URL(ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().toString() +
                                  "Events" + "/" +
                                  "Events.txt");
            myLogger.debug("File=" + fileLoc.toURI());
            BufferedReader br = new BufferedReader(new FileReader(new File(fileLoc.toURI())));

            // read each event line
            String line = null;

            while ((line = br.readLine()) != null) {
                myLogger.debug("Read line=" + line);
                // The date is known to always exist
                String dateLine = line.substring(1,
                                                 line.indexOf("[EOR]") - 1);
                // The text between the leading bracket and the bracket before "[EOR]" is split on
                // "][". For example, "[A][B][EOR]" gives substring(1,5) = "A][B", which splits
                // into the fields A and B.
                String[] dateLineArr = dateLine.split("\\]\\[");
                EventExtraInfo linkData = null;
                // An even field count means the fields are date, text and then extra info pairs.
                // An odd count puts a time zone at index 2, so the pairs start at index 3. For
                // example, 5 fields give k = 3, with one pair at indexes 3 and 4.
                int average = dateLineArr.length % 2;
                // an odd field count means a time zone field precedes the extra info
                int k = 2 + average;

                // Because k has the same parity as the field count, the fields left from k onward
                // are always an even number. The first pair creates the extra info and each later
                // pair adds a row.
                if (k < dateLineArr.length) {
                    try {
                        linkData = new EventExtraInfo(dateLineArr[k++],
                                dateLineArr[k++]);
                        while (k < dateLineArr.length)
                            linkData.addInfoRow(dateLineArr[k++],
                                                dateLineArr[k++]);
                    } catch (Exception e) {
                        // A failure here is only logged. Rows already added are kept, and the
                        // event is still added.
                        myLogger.error("Invalid snapshot event extrainfo format",
                                e);
                    }
                }

                Date date = null;
                try {
                    // The format matches Date.toString output with US symbols. If parsing fails,
                    // date stays null and the event is still added.
                    date = sdf.parse(dateLineArr[0]);
                } catch (Exception e) {
                    myLogger.error("Could not parse \"" + dateLineArr[0] + "\"",
                            e);
                }
                EventData data = null;
                // Without extra info the two-argument constructor is used; otherwise the extra
                // info is passed along with two zeros.
                if (linkData == null) {
                    data = new EventData(date,
                            dateLineArr[1]);
                } else {
                    data = new EventData(date,
                            dateLineArr[1],
                            linkData,
                            0, 0);
                }
                // The same odd-count rule as above marks index 2 as a time zone ID. Java's
                // TimeZone.getTimeZone returns GMT for an ID it does not know.
                if (dateLineArr.length % 2 == 1) {
                    data.setTimeZone(TimeZone.getTimeZone(dateLineArr[2]));
                }
                myEventModel.add(data);
            }
            br.close();

        } catch (Exception exc) {
            // A missing file or a line without "[EOR]" (indexOf gives -1, so substring throws)
            // stops the read. Events added before that point stay in the model.
            myLogger.error("Failed to read snapshot events", exc);
        }

    }

    /**
     * Shows event help
     *
     * @param theRequester Requester Component
     *
     * @param theEventHelpLink Help link
     */
    protected final void showEventHelp(Window theRequester,
                                       int theEventHelpLink) {

        if (null != myListener) {
            myListener.showEventHelp(theRequester,
                                     theEventHelpLink);
        }

    }

    /**
     * Returns time zone on UI text
     *
     */
    protected final String getBTSTimeZoneText(TimeZone theTimeZone) {

        // Returns the text that setTime recorded for this zone, or an empty string for a zone it
        // never saw.
        Object aEntry = myTimeZoneHash.get(theTimeZone);

        if (null != aEntry) {
            return (aEntry.toString());
        } else {
            return "";
        }

    }

    /**
     * Returns time zone on UI text
     *
     */
    protected final String getBTSTimeZoneText() {

        return myTimeZoneText;
    }

    /**
     * Returns event model of the controller
     */
    protected final EventModel getEventModel() {

        return myEventModel;
    }

    /**
     * Sets the event data to extra info dialog
     */
    protected final void setEventData(EventData theEventData,
                                      Component theComponent) {

        if (myDefaultEventInfoController == null) {
            myDefaultEventInfoController
                    = new DefaultEventInfoController(this,
                                                     myMainView);
        }

        myDefaultEventInfoController.setEventData(theEventData);
        myDefaultEventInfoController.showDialog(theComponent);
    }

    /**
     * Get BTS Date
     */
    protected static Date getBTSDate() {
        // Built from a fresh default Calendar, so it is the current system time, not a value taken
        // from myCalendar.
        return new Date(Calendar.getInstance().getTimeInMillis());
    }

    /**
     * Get BTS Local TimeZone
     */
    protected static TimeZone getBTSTimeZone() {
        // Reads the shared static calendar, so it throws NullPointerException before any setTime
        // or after any destroy.
        return myCalendar.getTimeZone();
    }

    /**
     * These four methods set and read the loop flags that the save and cancel threads check on
     * each pass.
     */
    protected void setThreadSave(boolean myThreadSaveAlive) {
        this.myThreadSaveAlive = myThreadSaveAlive;
    }

    protected void setThreadcancel(boolean myThreadCancelAlive) {
        this.myThreadCancelAlive = myThreadCancelAlive;
    }

    protected boolean getThreadSaveStatus() {
        return this.myThreadSaveAlive;
    }

    protected boolean getThreadCancelStatus() {
        return this.myThreadCancelAlive;
    }

    public void setComponentListener(EventComponentListener theListener) {

        // A null argument is ignored, so this method cannot clear a listener that is already set.
        if (theListener != null)
            myListener = theListener;
    }


    /**
     * {@inheritDoc}
     */
    public final void setTime(Calendar calendar, String theTimeZoneText) {

        // A null calendar falls back to the default Calendar, and null text falls back to the
        // zone's display name in the default locale.
        if (calendar == null) {
            myCalendar = Calendar.getInstance();
        }
        else {
            myCalendar = calendar;
        }

        if (theTimeZoneText == null) {
            myTimeZoneText = myCalendar.getTimeZone().getDisplayName();
        }
        else {
            myTimeZoneText = theTimeZoneText;
        }

        // Records the text so that getBTSTimeZoneText(TimeZone) can find it later for events in
        // this zone.
        myTimeZoneHash.put(myCalendar.getTimeZone(),
                           myTimeZoneText);

        myView.updateTime();
    }


    /**
     * {@inheritDoc}
     */
    public final void addEvent(String theEvent,
                               EventExtraInfo theEventData) {

        // The argument is a bundle key; the localized string is what gets stored.
        String aEvent = myRB.getString(theEvent);
        addEventDirect(aEvent,
                       theEventData);
    }


    /**
     * {@inheritDoc}
     */
    public final void addEvent(String theEvent) {

        String aEvent = myRB.getString(theEvent);
        addEventDirect(aEvent);
    }


    /**
     * {@inheritDoc}
     */
    public final void addEventDirect(String theEvent) {

        // While a snapshot is opening, live events are dropped so the model holds only the
        // snapshot's events.
        if (!(ManagerBundle.getSnapshotManager().isSnapshotOpening())) {
            myEventModel.add(new EventData(theEvent));
        }
    }


    /**
     * {@inheritDoc}
     */
    public final void addEventDirect(String theEvent,
                                     EventExtraInfo theEventData) {

        if (!(ManagerBundle.getSnapshotManager().isSnapshotOpening())) {
            myEventModel.add(new EventData(theEvent,
                                           theEventData));
        }

    }


    /**
     * {@inheritDoc}
     */
    public final Component getEventView() {
        return myView;
    }


    /**
     * {@inheritDoc}
     */
    public final void getSettings(PSettings theSettingFile) {
        myView.getSettings(theSettingFile);
    }


    /**
     * {@inheritDoc}
     */
    public final void destroy() {
        // After this, methods that use the view or model throw NullPointerException. Clearing the
        // static calendar also affects every other instance.
        myView = null;
        myEventModel = null;
        if (myDefaultEventInfoController != null) {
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
     * Updates event view according to model.
     *
     * @see com.nokia.em.bts.common.view.event.EventModelListener#modelUpdatedWith(int)
     */
    public final void modelUpdatedWith(int theRow) {
        // A single new row is reported as a range whose first and last rows are the same.
        myView.tableRowsInserted(theRow, theRow);
    }


    /**
     * Updates event view according to model.
     *
     * @see com.nokia.em.bts.common.view.event.EventModelListener#modelUpdatedWith(int, int)
     */
    public final void modelUpdatedWith(int theFirstRow, int theLastRow) {
        myView.tableRowsInserted(theFirstRow, theLastRow);
    }

    public void printEvents(Vector eventData) {
        // The printout is prepared before the print dialog is shown for it.
        EventPrinter printer = new EventPrinter(myRB, eventData);

        printer.setEventData(eventData);
        printer.doPrinting();
        PrintDialogFactory.showPrintdialog(printer, myRB.getString("EventView.PrintDialogTitle_Text"),
                "EVENT_COMPONENT");
        

    }


    public void printEvents() {
        EventView eventView = (EventView) getEventView();
        printEvents(eventView.getEventData());
    }

    public void saveEvents() {

        EventView eventView = (EventView) getEventView();
        saveEvents(eventView.getEventData());
    }

    public void saveEvents(Vector eventData) {

        EventsSave.getInstance().saveEvents(eventData);

    }

    public void saveSnapshotEvents(String directory, Vector eventData) throws FileNotFoundException {

        EventsSave.getInstance().saveSnapshotEvents(directory, eventData);

    }

    // methods implementation for SnapshotSaver Interface

    /**
     * {@inheritDoc}
     */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL theLevel) {


        // Returns the same list whatever the level.
        return this.myTasks;
    }

     // check the status of saving is completed
     public boolean areEventsSaved(){

         return myEventsSaved;
     }

    /**
     * Performs one pass of the save thread's loop. A destination of "snap" gets File.separator
     * appended before the bundle's directory name, while "snap/" gets nothing extra. The events
     * file itself is written under theDestination.
     */
    public void saveEvents(String theDestination, SaverProgressListener tmpListener) {

        try {
            Vector eventData = ((EventView)getEventView()).getEventData();
            String lastChar = "";
            if (!(theDestination.endsWith("\\") || theDestination.endsWith("/"))) {
                lastChar = File.separator;
            }
            String dir = theDestination + lastChar + myRB.getString("Snapshot_EventsDirectory");

            File aFile = new File(dir);

            aFile.mkdir();

            // The file is written only while the save flag is still set, so a pass that runs after
            // a cancel only clears the flag.
            if (this.getThreadSaveStatus()) {
                this.saveSnapshotEvents(theDestination, eventData);
                myEventsSaved = true;
                // The timer is stopped before the final update, so no periodic update can arrive
                // after saveCompleted.
                this.mySaverTimer.stop();
                tmpListener.taskUpdated(myRB.getString("Snapshot_EventsTask"), 3, isLocalisationRequired());
                myLogger.debug("Events Snapshot Save is Completed");
                tmpListener.saveCompleted(this);
            }
        } catch (FileNotFoundException e) {

            // Only FileNotFoundException is caught. This path reports the task with a different
            // code and still calls saveCompleted.
            myLogger.error("Failed to save events");
            mySaverTimer.stop();
            tmpListener.taskUpdated(myRB.getString("Snapshot_EventsTask"), 4, isLocalisationRequired());
            tmpListener.saveCompleted(this);
        }
        // Clearing the flag here means the save loop normally runs exactly one pass.
        this.setThreadSave(false);

    }

    public void cancelEventsSaving(SaverProgressListener tmpListener) {

        // Clearing both flags ends both loops. myCancelTimer is always created by the cancel
        // thread before that thread calls this method.
        this.setThreadSave(false);
        this.setThreadcancel(false);
        if (this.mySaverTimer != null) {
            this.mySaverTimer.stop();
        }
        this.myCancelTimer.stop();
        tmpListener.saveCancelled(this);
    }

    public void save(String theDestination,
                     PSnapshotConst.SNAPSHOT_LEVEL theLevel,
                     SaverProgressListener theProgressListener) {
        // start the task
        final SaverProgressListener listener = theProgressListener;
        final String tmpDestination = theDestination;
        // Reports the task as started, then returns at once while the thread does the work.
        theProgressListener.taskStarted(myRB.getString("Snapshot_EventsTask"),
                7, 15000, false);

        myThreadSave = new Thread() {

            public void run() {

                // The flags are set inside the thread, so a check made right after start() may
                // still see the old values.
                myThreadSaveAlive = true;
                myEventsSaved = false;

                // Swing timers repeat by default, so this sends an update on the event thread
                // every 20 seconds until it is stopped.
                mySaverTimer = new Timer(TIMEOUT_PERIOD, new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        listener.taskUpdated(myRB.getString("Snapshot_EventsTask"),
                                5,
                                isLocalisationRequired());
                    }
                });
                mySaverTimer.start();
                while (getThreadSaveStatus()) {
                    saveEvents(tmpDestination, listener);
                }

            }

        };

        myThreadSave.start();

    }

    public void cancel(SaverProgressListener theProgressListener) {

        // Once the events are saved, nothing happens and the listener gets no callback.
        if (!areEventsSaved()) {
            final SaverProgressListener listener = theProgressListener;
            myThreadCancel = new Thread() {
                public void run() {

                    myThreadCancelAlive = true;

                    myCancelTimer = new Timer(TIMEOUT_PERIOD,
                            new ActionListener() {
                                public void actionPerformed(ActionEvent ae) {
                                    listener.taskUpdated(myRB.getString("Snapshot_EventsTask"),
                                            5,
                                            isLocalisationRequired());
                                }
                            });
                    myCancelTimer.start();
                    // cancelEventsSaving clears this flag, so the loop runs one pass. That pass
                    // stops the timers and reports the cancellation.
                    while (getThreadCancelStatus()) {
                        cancelEventsSaving(listener);
                    }

                }
            };

            myThreadCancel.start();
        }
    }

    public int getSavingPriority() {
        return 2;
    }

    public boolean isLocalisationRequired() {
        // Passed with every taskUpdated call; the task names are already taken from myRB.
        return false;
    }
  /*
    * Stops the running process
    * @param theProcessType
    */

public void stopProcess(int theProcessType) {

      // Code 13 stops only the save side, so mySaverTimer must already exist. Code 14 stops the
      // cancel side, and also the save side while its thread is alive or its timer is running. Any
      // other code is only logged.
      if(theProcessType == 13)
      {
          this.mySaverTimer.stop();
          this.setThreadSave(false);
      }
      else if(theProcessType == 14)
      {
         this.myCancelTimer.stop();
         this.setThreadcancel(false);
         if(myThreadSave != null && myThreadSave.isAlive())
              this.setThreadSave(false);
         if(mySaverTimer != null && mySaverTimer.isRunning())
             this.mySaverTimer.stop();

      }
      else
           myLogger.debug("Events : StopProcess Invalid value of process type "+theProcessType);
   }

}
