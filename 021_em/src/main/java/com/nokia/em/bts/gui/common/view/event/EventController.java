package com.nokia.em.bts.gui.common.view.event;

import com.nokia.em.bts.rp.master.snapshot.SaverProgressListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.util.ui.print.PrintDialogFactoryAdapter;
import com.nokia.em.bts.gui.common.view.ViewFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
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
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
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
 * Controller for the <B>EventView</B>.
 */
public class EventController extends ControllerBase implements
                                                   EventModelListener,
                                                   EventComponent,
                                                   SnapshotSaver {

    /**
     * Reference to the view that this class controls.
     */
    private EventView                         myView                    = null;




    /**
     * Reference to the model that this class controls.
     */
    private EventModel                        myEventModel              = null;




    /**
     * Object that controls the DefaultEventInfoView.
     */
    private DefaultEventInfoController       myDefaultEventInfoController   = null;



    /**
     * Reference to the ResourceBundle.
     */
    private ResourceBundle                    myRB;




    /**
     * Current BTS time zone information.
     */
    private String                            myTimeZoneText            = null;




    /**
     * Listener for ViewComponent modifications.
     */
    private EventComponentListener            myListener                = null;




    /**
     * Containing calendar
     */
    private static Calendar                   myCalendar              = null;




    /**
     * A Hashtable that contains the time zone texts which has been previously
     * set by this controller. This is needed i.e. to be able to show event
     * times relative to the old time zone texts. The key for this Hashtable is
     * the java.util.TimeZone and the data is the time zone text.
     */
    private final static Hashtable myTimeZoneHash = new Hashtable();


    /**
     * Set only by subclasses or callers in the package; nothing in this class reads it.
     */
    protected ViewFactory myViewFactory = null;

    /**
    * After 20 seconds taskupdated() function will be called
    */
    private static final int  TIMEOUT_PERIOD=20000;

    /**
    * Task messages reported for this snapshot saver.
    */
    private ArrayList myTasks = null;

    /**
     * Created inside the cancel thread in cancel(); cancelEventsSaving() and stopProcess(14) call
     * stop() on it without a null check, so they assume cancel() has already run.
     */
    private Timer myCancelTimer = null;

    /**
     * Created inside the save thread in save(); saveEvents(String, listener) calls stop() on it
     * without a null check, so it assumes the save thread has already started.
     */
    private Timer mySaverTimer = null;

    private Thread myThreadSave = null;

    private Thread myThreadCancel = null;

    /**
     * Set to true only after the snapshot events file is written; cancel() does nothing once this
     * is true.
     */
    private boolean myEventsSaved = false;

    /**
     * Loop flag for the save thread: save() sets it true, and the thread keeps calling
     * saveEvents(path, listener) until it turns false.
     */
    private boolean myThreadSaveAlive = false;

    /**
     * Loop flag for the cancel thread, used the same way as myThreadSaveAlive.
     */
    private boolean myThreadCancelAlive = false ;

    private Logger myLogger;

    //SimpleDateFormat for EVENTS file in Snapshot. It is explicitly "Locale.US" to make sure that parsing always works
    private static final SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",new DateFormatSymbols(Locale.US));



    /**
     * Lazily created in getInstance(); EventDialog.getInstance() also goes through this, so the
     * dialog and the controller share one instance.
     */
    private static EventController theInstance ;

    /**
     * Creates the shared instance with a null listener and the current BTS calendar and time zone
     * text. The method is synchronized so that concurrent first calls build only one controller.
     */
    public static synchronized EventController getInstance() {
    	if (theInstance == null){
			theInstance = new EventController(null, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), StaticInfo.getSettings(), TimeInfo.getBTSCalendar(), TimeInfo.getTimezoneText());
		}

    	return theInstance;

    }

    /**
     * Leaves the model, view, logger and tasks null, so only the resource bundle is usable; most
     * methods would fail on an instance built this way.
     */
    public EventController() {

      myRB = I18n.getI18n().getBaseBundle();

    }

    /**
     * Creates a new instance of EventController and
     * initializes GUI components.
     *
     * @param settings <b>PSettings</b> where needed configuration data can
     *        be retrieved.
     */
    public EventController(    final EventComponentListener listener,
			JFrame frame,
                        final PSettings settings,
                        final Calendar calendar,
                        final String timeZoneText) {

            // Loaded before the try block because myTasks below needs it for the task name.
            myRB = I18n.getI18n().getBaseBundle();
        try {

	    // Assigned first inside the try so the catch block can log; if I18n fails above, myLogger
	    // is still null when the catch runs.
	    myLogger = org.apache.log4j.Logger.getLogger(this.getClass());

	    myListener = listener;

            // Create the model.
            myEventModel = new EventModel(this);

            // Create the view.
            myView = new EventView(this, myEventModel, settings);

            // Must run after the view is created, because setTime() calls myView.updateTime().
            setTime(calendar, timeZoneText);


            myTasks = new ArrayList();

	    // The single task name reported by getSavingTasks() for every snapshot level.
	    myTasks.add(new String(myRB.getString("Snapshot_EventsTask")));


            // Registers as a saver so the snapshot manager can call save(), cancel() and
            // stopProcess().
            ManagerBundle.getSnapshotManager().addSnapshotSaver(this);
	    // If no snapshot is opening, events are reloaded from the snapshot each time the session
	    // reports a SnapshotState. If one is already opening, they are loaded immediately.
	    if(!ManagerBundle.getSnapshotManager().isSnapshotOpening())
	      StaticInfo.getBTSApplication().getCurrentSession().addObserver( new Observer(){
		    public void update(Observable o, Object arg){
			if(arg instanceof SnapshotState){
			    // Existing rows are cleared first so the snapshot events replace them instead of
			    // being appended.
			    myEventModel.removeAll();
			    readSnapshotEvents();
			}
		    }
		});
	    else{
	      myEventModel.removeAll();
	      readSnapshotEvents();
	    }
            fireControllerCreated();

        } catch (Exception exception) {
	     // Any failure is only logged, so a half-built controller can still be returned from
	     // getInstance().
	     myLogger.error("EventController - error in constructor : ",exception);
        }
    }

    /**
     * Reads "Events/Events.txt" under the snapshot open location. Each line is expected to look
     * like "[date][description][tz?][key][value]...[EOR]". If the file is missing, the failure is
     * caught and logged, and no rows are added.
     */
    private void readSnapshotEvents(){
        String file_separator = System.getProperty("file.separator");
        String path = ManagerBundle.getSnapshotManager().getSnapshotOpenLocation().getPath()+file_separator+"Events"+file_separator+"Events.txt";

        try{

            BufferedReader in = new BufferedReader(new FileReader(new File(path)));
            String line = null;

            while((line=in.readLine())!=null){
                // Drops the leading "[" and everything from the "]" just before "[EOR]" onward. A
                // line without "[EOR]" makes indexOf return -1, so substring throws and the rest
                // of the file is skipped.
                String onlyInfo = line.substring(1, line.indexOf("[EOR]")-1);
                String [] info = onlyInfo.split("\\]\\[");

                EventExtraInfo eei = null;
                // an odd field count means the time zone id follows the description
                int index = 2+(info.length%2);
                // Extra-info pairs start at index 2, or at 3 when a time zone is present. With 6
                // fields, for example, the pairs are (2,3) and (4,5).
                if(index<info.length){
                    try{
                    eei = new EventExtraInfo(info[index++], info[index++]);

                    // Keys and values are taken in pairs. If the last pair is incomplete, the
                    // index runs past the end and the catch below logs it; the rows added up to
                    // that point are kept.
                    while(index<info.length)
                        eei.addInfoRow(info[index++], info[index++]);

                    }catch(Exception e){
                        myLogger.error("Invalid snapshot event extrainfo format", e);
                    }
                }
                Date date = null;
                try {
                  // sdf is a shared static SimpleDateFormat, which is not thread-safe, so calls to
                  // it must not overlap. If parsing fails, date stays null and the event is still
                  // added with no date.
                  date = sdf.parse(info[0]);
                }
                catch(Exception e) {
                  myLogger.error("Could not parse \""+info[0]+"\"", e);
                }

      EventData _data = null;

                if(eei==null){
          // A line with fewer than two fields throws here, and the rest of the file is skipped.
          _data = new EventData(date, info[1]);
                }
                else{
          _data  = new EventData(date, info[1],
             eei,
             0,
             0);
                }
                // An odd field count means info[2] is a time zone ID. This value replaces the
                // current BTS zone that the EventData constructor assigns.
                if(info.length%2==1) {
                    _data.setTimeZone(TimeZone.getTimeZone(info[2]));
                }

        myEventModel.add(_data);
            }
            // This close is skipped when an exception occurs, so the reader is left open in that
            // case.
            in.close();
	}catch(Exception e){ myLogger.error("Failed to read snapshot events",e);}
    }

    /**
     * Shows HTML-page defined by the given <code>pageID</code>
     * with the given <code>window</code> as parent window. For example,
     * the DefaultEventInfoController calls this method to show
     * context sensitive help for its contained DefaultEventInfoView
     * component.
     *
     * @param window <b>Window</b>,
     *               parent window of the help window.
     * @param pageID <b>int</b>,
     *               identifies the HTML-page to be displayed.
     */
    protected final void showEventHelp(final Window window, final int pageID) {

        // Does nothing when no listener is set, which is always the case for the getInstance()
        // instance until setComponentListener() is called.
        if (null != myListener) {

            myListener.showEventHelp(window, pageID);

        }

    } // showEventHelp()




    /**
     * Returns the time zone text corresponding to the specified TimeZone
     * object.
     *
     * @param tz <b>java.util.TimeZone</b>.
     *
     * @return <b>String</b>,
     *         containing the time zone text corresponding to the specified
     *         TimeZone object or an empty String if it could not be
     *         found (i.e. the BTS time must have been updated after the
     *         specified date/time was saved or the time/date given is too old).
     */
    protected final String getBTSTimeZoneText(final TimeZone tz) {

        // The lookup uses the TimeZone object as the key. It only matches zones stored earlier by
        // setTime(), and it returns "" when nothing matches.
        final Object obj = myTimeZoneHash.get(tz);

        if (null != obj) {

            return obj.toString();

        }

        return (new String(""));

    } // getBTSTimeZoneText()




    /**
     * Returns the BTS time zone text.
     *
     * @return <b>String</b>,
     *         containing BTS time zone information.
     */
    protected final String getBTSTimeZoneText() {

        return myTimeZoneText;

    } // getBTSTimeZoneText()




    /**
     * Returns the EventModel contained by this EventController.
     *
     * @return <b>EventModel</b>,
     *         model which contains all the added EventData objects.
     */
    protected final EventModel getEventModel() {

        return myEventModel;

    } // getEventModel()




    /**
     * Sets the Event data shown in the DefaultEventInfoView to the specified
     * EventData.
     *
     * @param data <b>EventData</b>,
     *             All needed event data.
     *
     * @param comp <b>Component</b>,
     *             The component which opens this event data dialog.
     */
    protected final void setEventData(final EventData data, Component comp) {

        if (myDefaultEventInfoController == null) {
          myDefaultEventInfoController = new DefaultEventInfoController(this,com.nokia.em.bts.gui.common.view.event.EventDialog.getInstance());
        }

        myDefaultEventInfoController.setEventData(data);

        myDefaultEventInfoController.showDialog(comp);

    } //setEventData()




    /**
     * Returns the current BTS time as a <b>Date</b>-object. The time has
     * already been adjusted.
     *
     * @return <b>Date</b>,
     *         current BTS-time.
     *
     * @see #getBTSTimeZone
     */
    protected static Date getBTSDate() {

        // Static and reads the static calendar, so it fails with a NullPointerException once
        // destroy() has set myCalendar to null.
        return new Date(myCalendar.getTimeInMillis());

    } // getBTSDate()




    /**
     * Returns the current BTS time zone as a <b>TimeZone</b>-object.
     *
     * @return <b>TimeZone</b>,
     *         current BTS time zone.
     *
     * @see #getBTSDate
     */
    protected static TimeZone getBTSTimeZone() {

        // Every EventData constructor calls this, so new events cannot be created before setTime()
        // runs or after destroy() has cleared the calendar.
        return myCalendar.getTimeZone();

    } // getBTSTimeZone()







    /**
    * @param threadStatus <b>boolean</b>,
     *        boolean threadStatus value
    */
    protected void  setThreadSave(boolean threadStatus)
    {
       myThreadSaveAlive = threadStatus;
    }

    /**
    * @param threadStatus <b>boolean</b>,
     *        boolean threadStatus value
    */
    protected void  setThreadcancel(boolean threadStatus)
    {
       myThreadCancelAlive = threadStatus;
    }

    /**
    *Returns saveThreadStatus
     * @return boolean saveThreadStatus.
    */

    protected boolean getThreadSaveStatus()
    {
       return myThreadSaveAlive;

    }

    /**
    *Returns cancelThreadStatus
     * @return boolean cancelThreadStatus.
    */

    protected boolean getThreadCancelStatus()
    {
       return myThreadCancelAlive;

    }





    // METHODS FOR INTERFACE EventComponent
    /**
     * Sets the listener of the component.
     * @param listener Listener of the component to be set.
     */
    public void setComponentListener(EventComponentListener listener) {
        // A null listener is ignored, so once a listener is set it cannot be cleared here; only
        // destroy() clears it.
        if (listener != null ) {
            myListener = listener;
        }
    } // setComponentListener





    /**
     * Sets the time related data (time zone and calendar date and time)
     * shown in the view.
     * If time zone or calendar are null, returns to the default time zone
     * or default calendar accordingly.
     * @param calendar <b>Calendar</b> which contains a time stamp.
     * @param timeZoneText <b>String</b> that describes the time zone.
     */
    public final void setTime(final Calendar calendar,final String timeZoneText) {

        // The calendar is static, so setting it on one controller changes the BTS time and zone
        // seen by every EventData.
        myCalendar = (calendar == null) ? Calendar.getInstance() : calendar;
        myTimeZoneText = (timeZoneText == null) ? myCalendar.getTimeZone().getDisplayName() :
                                                  timeZoneText;

        // Entries are kept forever so that older events can still find the text that was in force
        // for their time zone. A later text for the same zone overwrites the earlier one.
        myTimeZoneHash.put(myCalendar.getTimeZone(), myTimeZoneText);

        myView.updateTime();

    } // setTime()




    /**
     * Updates the View with the given message text data and
     * EventExtraInfoView data for tabs.
     *
     * @param msg  <b>String</b>,
     *             Message text.
     * @param info <b>EventExtraInfo</b>,
     *             Message information for the tabs.
     */
    public final void addEvent(final String msg, final  EventExtraInfo info) {

       // msg is treated as a resource key, not as display text; use addEventDirect for text that
       // is already localized.
       addEventDirect(myRB.getString(msg), info);

    } // addEvent()




    /**
     * Updates the View with the given message text data.
     *
     * @param key <b>String</b>,
     *            Message text key.
     */
    public final void addEvent(final String key) {

       addEventDirect(myRB.getString(key));

    } // addEvent(String)




    /**
     * Updates the View with the given message text data.
     *
     * @param msg <b>String</b>,
     *            Message text.
     */
    public final void addEventDirect(final String msg) {
      // Live events are dropped while a snapshot is opening, so they don't mix with the events
      // being loaded from the snapshot.
      if(!ManagerBundle.getSnapshotManager().isSnapshotOpening())
        myEventModel.add(new EventData(msg));
    } // addEventDirect(String)




    /**
     * Updates the View with the given message text data and EventExtraInfo
     * view data for tabs.
     *
     * @param msg  <b>String</b>,
     *             Message text.
     * @param info <b>EventExtraInfo</b>,
     *             Message information for the tabs.
     */
    public final void addEventDirect(final String msg, final  EventExtraInfo info) {
      if(!ManagerBundle.getSnapshotManager().isSnapshotOpening())
        myEventModel.add(new EventData(msg,info));

    } // addEventDirect()




    /**
     * Gets the reference to the linked components view.
     * @return a reference to the linked components view.
     */
    public final Component getEventView() {

        return myView;

    } // getEventView()




    /**
     * Make the main view read it's settings and update them to
     * the given PSettings.
     *
     * @param settings <b>PSettings</b> where settings exist
     *        in standardized format.
     */
    public final void getSettings(final PSettings settings) {

        myView.getSettings(settings);

    } // getSettings()




    /**
     * Destroys this ViewComponent.
     */
    public final void destroy() {

        // After this, the model and view listener callbacks will throw because the fields are
        // null. The static calendar is cleared too, which affects every EventData.
        myView = null;

        myEventModel = null;

        if (myDefaultEventInfoController != null) {
            myDefaultEventInfoController.destroy();
        }
        myDefaultEventInfoController = null;

        myRB = null;

        myCalendar = null;

        myTimeZoneText = null;

        myListener = null;

    } // destroy()





    // METHODS FOR INTERFACE EventModelListener
    /**
     * Implements EventModelListeners method
     * for handling the addition of a new event.
     *
     * @param row <b>int</b>,
     *            location of the addition.
     */
    public final void modelUpdatedWith(final int row) {

        // update view rows.
        myView.tableRowsInserted(row, row);

    } // modelUpdatedWith()




    /**
     * Implements EventModelListeners method
     * for handling an update of a range of rows in the EventModel.
     *
     * @param firstRow <b>int</b>,
     *                 location of the first updated row.
     * @param lastRow  <b>int</b>,
     *                 location of the last updated row.
     */
    public final void modelUpdatedWith(final int firstRow, final int lastRow) {

        // update view rows.
        myView.tableRowsInserted(firstRow, lastRow);

    } // modelUpdatedWith()


    /**
     * Launches the printing of all events (viewed from a table) .
     * @param events <b>Vector</b>,
     *               contains all events viewed from the table.
     */
    public void printEvents(final Vector events) {
      final EventPrinter printer = new EventPrinter(myRB, events);

        printer.setEventData(events);

        printer.doPrinting();

        // This set is created and thrown away at once, so this line has no lasting effect.
        Collections.synchronizedSet(new HashSet()).add(this);

                PrintDialogFactoryAdapter.showPrintdialog(printer,
                                        myRB.getString("EventView.PrintDialogTitle_Text"),
                                        null,
                    EventDialog.getInstance());
    }

    public void printEvents() {
      printEvents(myView.getEventData());
    }

    public void saveEvents() {
      saveEvents(myView.getEventData());
    }

    /**
     * Launches the saving of all events (viewed from a table) .
     * @param events <b>Vector</b>,
     *               contains all events viewed from the table.
     */
    public void saveEvents(final Vector events) {
       EventsSave.getInstance().saveEvents(events);
    }


    public void saveSnapshotEvents(final String path, final Vector events) throws FileNotFoundException{
       EventsSave.getInstance().saveSnapshotEvents(path, events);
    }


    /**
       * This Method will return the tasks to be performed by the snapshot saving process.
    */
    public Collection getSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level)
    {
       return myTasks;
    }
    /**
       *This will return whether the events have been saved.
    */
    public boolean areEventsSaved()
    {
       return myEventsSaved;
    }

    /**
     * This Method will perform the actual events saving process
     * the periodic progress of the saving has to be provided to the
     * listener with the help of taskupdated() function.
    */

    public void saveEvents(final String  snapShotPath,SaverProgressListener listener)
    {

       try{
          final Vector events = ( (EventView)this.getEventView() ).getEventData();
          String pathEvents =snapShotPath+File.separator+myRB.getString("Snapshot_EventsDirectory");
          boolean eventsFolderCreated =  new File(pathEvents).mkdir() || new File(pathEvents).isDirectory();
          if(getThreadSaveStatus() == true && eventsFolderCreated){
          saveSnapshotEvents(snapShotPath, events);
          myEventsSaved = true;
	  mySaverTimer.stop();
          // Here 3 is passed as the completed state, 4 as failed (in the catch below) and 5 as a
          // progress tick (in the timers); the codes are the listener's.
          listener.taskUpdated(myRB.getString("Snapshot_EventsTask"),3,isLocalisationRequired());
          myLogger.debug("Events Snapshot Save is Completed");
	  listener.saveCompleted(this);
          }
       }catch(FileNotFoundException e){myLogger.error("Failed to save events");
	 mySaverTimer.stop();
	 listener.taskUpdated(myRB.getString("Snapshot_EventsTask"),4,isLocalisationRequired());
	 listener.saveCompleted(this);

       }
       // Always clears the flag, so the save thread makes only one attempt at writing before its
       // loop ends.
       setThreadSave(false);

    }


    /**
     * This Method will cancel the events saving
     * when listener.cancel() function being called
     *
     */
    public void cancelEventsSaving(SaverProgressListener listener)
    {
       setThreadSave(false);
       setThreadcancel(false);
       if (mySaverTimer != null) {
           mySaverTimer.stop();
       }
       myCancelTimer.stop();
       listener.saveCancelled(this);


    }
    /**
     * This Method will start the events saving by starting a new thread on the events data
     */
   public void save(final String snapShotPath,PSnapshotConst.SNAPSHOT_LEVEL level ,final SaverProgressListener listener){

	// Reports the task as started with 7 and 15000; these values are passed straight through to
	// the listener.
	listener.taskStarted(myRB.getString("Snapshot_EventsTask"),7,15000,false);
	myThreadSave = new Thread()
         {
            public void run()
            {
              // The flags are set inside the new thread, so isLocalisationRequired, areEventsSaved
              // or cancel() can briefly see the old values.
              myThreadSaveAlive  = true;
              myEventsSaved = false;
               //running for every 20sec if not finished
              mySaverTimer = new Timer(TIMEOUT_PERIOD, new ActionListener()
              {
                public void actionPerformed(ActionEvent e)
                {
                   //calls the taskupdate for every 20sec
                   listener.taskUpdated(myRB.getString("Snapshot_EventsTask"),5,isLocalisationRequired());
                }
               });

                mySaverTimer.start();
	     while(getThreadSaveStatus() == true){
               saveEvents(snapShotPath,listener);
            }
         }
	};
           myThreadSave.start();
      }

    /**
     * This Method will start the process of cancel the events when cancel listener is called
     * by creating a thread of cancel
     */
    public void cancel(final SaverProgressListener listener){
      // Once the events are saved, a cancel does nothing and saveCancelled is not reported.
      if(!areEventsSaved())
      {
       myThreadCancel = new Thread(){
         public void run(){
         myThreadCancelAlive = true;
         //running for every 20sec if not finished
         myCancelTimer = new Timer(TIMEOUT_PERIOD, new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
         {
      //calls the taskupdate for every 20sec
              listener.taskUpdated(myRB.getString("Snapshot_EventsTask"),5,isLocalisationRequired());
         }
         });

         myCancelTimer.start();
         while(getThreadCancelStatus() == true ){
               cancelEventsSaving(listener);
          }
         }

      };
      myThreadCancel.start();
     }
   }
    /**
     * This Method will return the priority of the snapshot save task
     * @return <b>int</b>,
     *          priority of the saver (like 0,1,2,3......)
     *
     */
    public int getSavingPriority()
    {
       return 2;
    }




    /**
     * @return boolean value; indicates whether the text should be localized.
     */
    public boolean isLocalisationRequired()
    {

       return false;

    }

    public void stopProcess(int processType)
    {

      // 13 stops only the save; 14 stops the cancel and also the save if it is running. Any other
      // value is only logged. The 14 branch calls myCancelTimer.stop() with no null check.
      if( processType == 13 )
      {
          mySaverTimer.stop();
          setThreadSave(false);
      }
      else if( processType == 14 )
      {
          myCancelTimer.stop();
          setThreadcancel(false);
          if(myThreadSave !=null)
          {
            if(myThreadSave.isAlive())
               setThreadSave(false);
          }
          if(mySaverTimer != null)
          {
            if(mySaverTimer.isRunning())
               mySaverTimer.stop();
          }
      }
      else
           myLogger.debug("Events : StopProcess Invalid value of process type " + processType);

    }


} // class EventController
