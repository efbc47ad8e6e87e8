package com.nokia.em.bts.common.view.event;

import com.nokia.em.bts.common.core.AppSession;
import com.nokia.em.bts.common.core.DateUtils;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.gui.print.PrintManager;
import com.nokia.em.poseidon.services.snapshot.SnapshotService;
import com.nokia.em.poseidon.services.state.ApplicationState;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.EventTypeFilter;
import com.nokia.em.bts.rp.master.snapshot.SnapshotListener;
import com.nokia.em.bts.rp.master.snapshot.SnapshotSaver;
import com.nokia.em.sitemgr.services.event.EventListener;
import com.nokia.em.sitemgr.services.event.EventParameters;
import com.nokia.em.sitemgr.services.event.EventService;
import com.nokia.em.sitemgr.services.state.SessionStateEvent;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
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

import javax.swing.JFrame;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Event log view. Collects the events of the application, saves them into a
 * snapshot and loads them back when a snapshot is opened.
 */
public class SnapshotSaveView extends AbstractMvcController implements EventView, EventService, SnapshotSaver {

    /**
     * UI Panels
     */
    private Settings panel = null;

    /**
     * Data Model
     */
    private ModelContext model = null;

    /**
     * Popup menu
     */
    private CounterMenuAction popup = null;

    /**
     * Frame
     */
    private JFrame frame = null;

    /**
     * Translator
     */
    private MessageBundle localizer = null;

    /**
     * Timezone name
     */
    private String timeZoneName = null;

    /**
     * Event listener
     */
    private EventListener listener = null;
    static {
        timeZoneNames = new Hashtable();
    }
    private static final Map timeZoneNames;

    /**
     * Application State
     */
    protected ApplicationState state = null;

    private static final int TIMEOUT = 20000;

    /**
     * Calendar
     */
    private Calendar calendar = null;

    private List savingTasks = null;

    private Timer cancelTimer = null;

    private Timer saveTimer = null;

    private Thread saveThread = null;

    private Thread cancelThread = null;

    private boolean saved = false;

    private boolean saveInProgress = false;

    private boolean cancelInProgress = false;

    private Logger logger = null;

    private final SimpleDateFormat dateFormat;

    private static SnapshotSaveView instance;

    /**
     * Texts kept in encoded form, restored when the class is loaded.
     */
    private static final String[] STRINGS = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", "" });

    /**
     * Restores the encoded texts in place.
     * 
     * @param values
     *            encoded texts
     * @return the restored texts
     */
    private static String[] decode(final String[] values) {
        for (int index = 0; index < values.length; index++) {
            final char[] chars = values[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int mask;
                switch (i % 5) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 65;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    default:
                        mask = 84;
                        break;
                }
                chars[i] = (char) (chars[i] ^ mask);
            }
            values[index] = new String(chars).intern();
        }
        return values;
    }

    public static synchronized SnapshotSaveView getInstance() {
        if (instance == null) {
            final com.nokia.em.poseidon.services.ui.UserInterface usrIface =
                    (UserInterface) PoseidonRuntime.getInstance().getService(UserInterface.class);
            instance = new SnapshotSaveView(null, usrIface.getFrame(), ComponentFactory.getEventTypeFilter(),
                    DateUtils.getCalendar(), DateUtils.getTimeZoneName());
        }
        return instance;
    }

    public SnapshotSaveView() {
        super();
        this.dateFormat = new SimpleDateFormat(STRINGS[20], new DateFormatSymbols(Locale.US));
        this.localizer = TranslatorFactory.getInstance().getMessageBundle();
    }

    /**
     * Parameterised constructor
     * 
     * @param listener
     *            Event listener
     * @param frame
     *            Parent frame
     * @param filter
     *            Event type filter
     * @param calendar
     *            Calendar
     * @param timeZoneName
     *            Timezone
     */
    public SnapshotSaveView(final EventListener listener, final JFrame frame, final EventTypeFilter filter,
            final Calendar calendar, final String timeZoneName) {
        super();
        this.dateFormat = new SimpleDateFormat(STRINGS[21], new DateFormatSymbols(Locale.US));
        this.localizer = TranslatorFactory.getInstance().getMessageBundle();

        try {
            logger = Logger.getLogger(this.getClass());

            this.listener = listener;
            this.frame = frame;
            this.model = new ModelContext(this);
            this.panel = new Settings(this, model, filter);

            setView(panel);
            this.initialize(calendar, timeZoneName);
            // initialise the SavingTask list //
            savingTasks = new ArrayList();
            savingTasks.add(getSaveLabel());
            // register as a SnapshotSaver //
            AppSession.getInstance().addSnapshotSaver(this);
            if (!AppSession.getInstance().isSnapshotOpening()) {
                // reload the events when the session reports a state event //
                ComponentFactory.getSessionManager().getCurrentSession().addObserver(new Observer() {
                    @Override
                    public void update(final Observable o, final Object arg) {
                        if (arg instanceof SessionStateEvent) {
                            model.reset();
                            loadEvents();
                        }
                    }
                });
            } else {
                model.reset();
                loadEvents();
            }
        } catch (final Exception e) {
            final String errorText = STRINGS[23];
            logger.error(STRINGS[22], e);
        }
    }

    /**
     * Loads generated events from the snapshot when the application is in
     * "SNAPSHOT OPEN" mode.
     */
    private void loadEvents() {
        BufferedReader reader = null;
        String closeErrorText = STRINGS[18];
        try {
            // open the event log file from the snapshot
            final URL url =
                    new URL(AppSession.getInstance().getSnapshotOpenLocation().toString() + STRINGS[8]
                            + "/" + STRINGS[17]);
            logger.debug(STRINGS[15] + url.toURI());
            reader = new BufferedReader(new FileReader(new File(url.toURI())));
            String line = null;
            // each line holds the date, the event, an optional time zone and
            // parameter name/value pairs
            while ((line = reader.readLine()) != null) {
                logger.debug(STRINGS[16] + line);
                // strip the enclosing characters and split into columns
                final String columns[] = line.substring(1, line.indexOf(STRINGS[10]) - 1).split(STRINGS[11]);
                EventParameters parameters = null;
                // when parametes are available; take them...
                int i = 2 + (columns.length % 2);
                if (i < columns.length) {
                    try {
                        // taking one parameter
                        parameters = new EventParameters(columns[i++], columns[i++]);
                        // taking rest of the parameters if they are available
                        // is any...
                        while (i < columns.length) {
                            parameters.add(columns[i++], columns[i++]);
                        }
                    } catch (Exception e) {
                        logger.error(STRINGS[7], e);
                    }
                }
                // create the EventEntry object with the date; message;
                // parameters.
                Date timestamp = null;
                try {
                    timestamp = dateFormat.parse(columns[0]);
                } catch (Exception e) {
                    logger.error(STRINGS[13] + columns[0] + "", e);
                }
                EventEntry entry = null;
                if (parameters == null) {
                    entry = new EventEntry(timestamp, columns[1]);
                } else {
                    entry = new EventEntry(timestamp, columns[1], parameters, 0, 0);
                }
                // setting the time zone of each event. if it is available...
                if(columns.length %2 == 1){
                    entry.setTimeZone(TimeZone.getTimeZone(columns[2]));
                }
                // add event entry to the snapshot Model.
                model.addEntry(entry);
            }
            closeErrorText = STRINGS[19];
        } catch (final MalformedURLException e) {
            logger.error(STRINGS[6], e);
            closeErrorText = STRINGS[12];
        } catch (final Exception e) {
            logger.error(STRINGS[9], e);
            closeErrorText = STRINGS[14];
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (final IOException e) {
                logger.debug(closeErrorText, e);
            }
        }
    }

    // *********************************************************************
    // UI Events
    // *********************************************************************

    protected final void reportProgress(final Window parent, final int count) {
        if (null != listener) {
            listener.update(parent, count);
        }
    }

    // *********************************************************************
    // Methods
    // *********************************************************************

    /**
     * Gets model
     * 
     * @return the event model
     */
    protected final ModelContext getModel() {
        return model;
    }

    /**
     * Shows popup menu
     * 
     * @param entry
     *            EventEntry
     * @param component
     *            Component to be shown
     */
    protected final void showPopup(final EventEntry entry, final Component component) {
        if (popup == null) {
            popup = new CounterMenuAction(frame);
        }
        popup.setEntry(entry);
        popup.show(component);
    }

    protected static Date now() {
        return new Date(Calendar.getInstance().getTimeInMillis());
    }

    protected TimeZone getTimeZone() {
        return calendar.getTimeZone();
    }

    protected void setSaveInProgress(final boolean saveInProgress) {
        this.saveInProgress = saveInProgress;
    }

    protected void setCancelInProgress(final boolean cancelInProgress) {
        this.cancelInProgress = cancelInProgress;
    }

    protected boolean isSaveInProgress() {
        return this.saveInProgress;
    }

    protected boolean isCancelInProgress() {
        return this.cancelInProgress;
    }

    // *********************************************************************
    // Event methods
    // *********************************************************************

    /**
     * Sets the event listener; null is ignored.
     * 
     * @param listener
     *            the event listener
     */
    public void setListener(final EventListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * @param calendar
     *            Calendar Date
     * @param timeZoneName
     *            Timezone name
     */
    @Override
    public final void initialize(final Calendar calendar, final String timeZoneName) {
        this.calendar = (calendar == null) ? Calendar.getInstance() : calendar;
        this.timeZoneName = (timeZoneName == null) ? this.calendar.getTimeZone().getDisplayName() : timeZoneName;
        SnapshotSaveView.timeZoneNames.put(this.calendar.getTimeZone(), this.timeZoneName);
        panel.refresh();
    }

    /**
     * @param s
     *            String
     * @param parameters
     *            Parameters to be logged
     */
    @Override
    public final void logEvent(final String s, final EventParameters parameters) {
        addEvent(localizer.translate(s), parameters);
    }

    /**
     * @param s
     *            Message
     */
    @Override
    public final void log(final String s) {
        addEvent(localizer.translate(s));
    }

    /**
     * @param s
     *            String to be printed
     */
    @Override
    public final void addEvent(final String s) {
        if (!AppSession.getInstance().isSnapshotOpening()) {
            model.addEntry(new EventEntry(s));
        }
    }

    /**
     * @param s
     *            String to be printed
     * @param parameters
     *            Parameters
     */
    @Override
    public final void addEvent(final String s, final EventParameters parameters) {
        if (!AppSession.getInstance().isSnapshotOpening()) {
            model.addEntry(new EventEntry(s, parameters));
        }
    }

    /**
     * @return Component
     */
    @Override
    public final Component getComponent() {
        return panel;
    }

    /**
     * @param filter
     *            Event type filter
     */
    public final void setFilter(final EventTypeFilter filter) {
        panel.setFilter(filter);
    }

    @Override
    public final void destroy() {
        panel = null;
        model = null;
        if (popup != null) {
            popup.destroy();
        }
        popup = null;
        frame = null;
        localizer = null;
        calendar = null;
        timeZoneName = null;
        listener = null;
    }

    /**
     * @param tableHeight
     *            Height of the table of the view
     */
    @Override
    public final void resize(final int tableHeight) {
        panel.resize(tableHeight, tableHeight);
    }

    /**
     * @param tableHeight
     *            Height of the table of the view
     * @param tableWidth
     *            Width of the table of the view
     */
    @Override
    public final void resize(final int tableHeight, final int tableWidth) {
        panel.resize(tableHeight, tableWidth);
    }

    public void print(final List list) {
        final EventTableReport report = new EventTableReport(localizer, list);
        report.setEvents(list);
        report.printReport();
        PrintManager.print(report, localizer.translate(STRINGS[24]), STRINGS[25]);
    }

    public void printView() {
        final List list = panel.getEvents();
        print(list);

    }

    /**
     * exports the events
     * 
     * @param list
     *            List
     */
    public void exportList(final List list) {
        EventLogExporter.getInstance().export(list);
    }

    @Override
    public Collection getSavingTasks(final SnapshotService.SnapshotLevel snapshotLevel) {
        return savingTasks;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * Saves the events into the snapshot location.
     * 
     * @param snapshotLocation
     *            the snapshot location
     * @param listener
     *            the snapshot listener
     */
    public void saveSnapshot(final String snapshotLocation, final SnapshotListener listener) {
        try {
            // get the list of events //
            final List list = ((Settings) getComponent()).getEvents();
            String path = null;
            // create a directory in the snapshot directory //
            if (snapshotLocation.endsWith("") || snapshotLocation.endsWith("")) {
                path = "";
            } else {
                path = File.separator;
            }
            path = snapshotLocation + path + localizer.translate(STRINGS[0]);
            try {
                if (!new File(path).mkdir()) {
                    logger.warn(STRINGS[1] + path);
                }
            } catch (final Exception e) {
                throw e;
            }
            try {
                // dump events in to a file in the location //
                if (isSaveInProgress()) {
                    writeSnapshot(snapshotLocation, list);
                    this.saved = true;
                    // notify the listener that the required task is saved //
                    listener.updateTask(getSaveLabel(), 8, isLocalisationRequired());
                    logger.debug(STRINGS[2]);
                }
            } catch (final Exception e) {
                throw e;
            }
        } catch (final Exception e) {
            logger.error(STRINGS[3]);
            listener.updateTask(getSaveLabel(), 4, isLocalisationRequired());
        } finally {
            // stop the timer and release the listener //
            saveTimer.stop();
            listener.saverDone(this);
        }
        setSaveInProgress(false);
    }

    private String getSaveLabel() {
        return localizer.translate(STRINGS[4]);
    }

    /**
     * writes the list of events into a file. which is created in the snapshot folder
     * 
     * @param location
     *            the folder location where the snapshot is saved
     * @param list
     *            List of events
     * @throws Exception
     *             if writing fails
     */
    public void writeSnapshot(final String location, final List list) throws Exception {
        EventLogExporter.getInstance().writeToFile(location, list);
    }

    public void finishCancel(final SnapshotListener listener) {
        // stop the timers //
        setSaveInProgress(false);
        setCancelInProgress(false);
        saveTimer.stop();
        cancelTimer.stop();
        listener.saverCancelled(this);
    }

    /**
     * Starts saving the events into the snapshot in a thread.
     */
    @Override
    public void save(final String location, final SnapshotService.SnapshotLevel snapshotLevel,
            final SnapshotListener listener) {
        // initialise the save //
        listener.startTask(getSaveLabel(), 7, 15000, false);

        // start saving snapshot in a thread //
        saveThread = new Thread() {

            @Override
            public void run() {
                saveInProgress = true;
                saved = false;

                // instantiate a timer //
                saveTimer = new Timer(TIMEOUT, new ActionListener() {

                    /**
                     * If timeout notify the listener //
                     */
                    @Override
                    public void actionPerformed(final ActionEvent ae) {
                        listener.updateTask(getSaveLabel(), 5, isLocalisationRequired());
                    }
                });
                // start the timer //
                saveTimer.start();
                while (isSaveInProgress()) {
                    saveSnapshot(location, listener);
                }
            }
        };
        // start the thread //
        saveThread.start();
    }

    /**
     * Cancels the save in a thread.
     */
    @Override
    public void cancel(final SnapshotListener listener) {
        // cancel only when not saved //
        if (!isSaved()) {
            // start cancel in a thread //
            cancelThread = new Thread() {

                @Override
                public void run() {
                    cancelInProgress = true;
                    // timer for 20 secs //
                    cancelTimer = new Timer(TIMEOUT, new ActionListener() {
                        /**
                         * If timeout notify the listener
                         */
                        @Override
                        public void actionPerformed(final ActionEvent ae) {
                            listener.updateTask(getSaveLabel(), 5, isLocalisationRequired());
                        }
                    });
                    cancelTimer.start();
                    while (isCancelInProgress()) {
                        finishCancel(listener);
                    }
                }
            };
            cancelThread.start();
        }
    }

    @Override
    public int getSavingPriority() {
        return 2;

    }

    @Override
    public boolean isLocalisationRequired() {
        return false;
    }

    /**
     * Stops the save or the cancel process.
     */
    @Override
    public void stopProcess(final int e) {
        if (e == 13) {
            // stop the save process //
            saveTimer.stop();
            setSaveInProgress(false);

        } else if (e == 14) {
            // stop the cancel process //
            cancelTimer.stop();
            setCancelInProgress(false);
            if (saveThread != null && saveThread.isAlive()) {
                setSaveInProgress(false);
            }
            if (saveTimer != null && saveTimer.isRunning()) {
                saveTimer.stop();
            }
        } else {
            logger.debug(STRINGS[5] + e);
        }
    }

}
