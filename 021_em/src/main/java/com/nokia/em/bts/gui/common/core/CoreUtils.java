package com.nokia.em.bts.gui.common.core;

import com.nokia.em.bts.common.core.TimeInfo;

import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.view.AbstractViewFactory;
import com.nokia.em.bts.gui.common.view.alarm.AlarmMediator;
import com.nokia.em.bts.gui.common.view.event.EventComponent;
import com.nokia.em.bts.gui.common.view.event.EventController;
import com.nokia.em.bts.gui.common.view.event.EventExtraInfo;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.concurrency.InterfaceProxyHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Static helpers shared by the BTS GUI core: state holder registration, timezone refresh,
 * thread-switching proxies, progress events and file and message formatting.
 */
public class CoreUtils {
    /**
     * Titles longer than this many characters are cut in formatCLMessage; messages are never cut.
     */
    private final static int MAX_LINE_LENGTH = 45;
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();

    /**
     * Adds a {@link PStateHolder} to the state manager used by the bts app.
     */
    @SuppressWarnings("unchecked")
    public static void addStateHolder(PStateHolder aHolder) {
        // The state manager is looked up on every call, so a holder added here goes to whatever
        // manager the runtime holds at that moment.
        PStateManager aStateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);

        // Remove any earlier holder of the same type before adding the new one
        List<PStateHolder> aHolders = (List<PStateHolder>) (List) aStateManager.getStateHolders();

        // Removing while iterating relies on getStateHolders returning a list that tolerates it;
        // with a live list a ConcurrentModificationException could follow.
        for (PStateHolder aCurHolder : aHolders) {
            // isInstance also matches subclasses of the new holder's class, so those are dropped
            // too, but a holder of a superclass type is kept.
            if (aHolder.getClass().isInstance(aCurHolder)) {
                aStateManager.removeStateHolder(aCurHolder);
            }
        }

        // Added after the removals, so the new holder is never removed by its own loop even if it
        // was already registered.
        aStateManager.addStateHolder(aHolder);
    }//End: addStateHolder

    /**
     * Updates all timezone information to the GUI. Multiple components contains a timezone which will be updated here.
     */
    public static void updateTimezones(boolean isTimeZoneSyncAllowed) {
        // Calendar, zone text and controller are captured before the hand-off so the EDT task sees
        // the values from the moment of the call.
        final Calendar btsCalendar = TimeInfo.getBTSCalendar();
        final String timeZoneText = TimeInfo.getTimezoneText(btsCalendar.getTimeZone());
        final EventController eventController = EventController.getInstance();

        // The event component is a Swing component, so its time is set on the Event Dispatch
        // Thread; the alarm date format below is set on the caller's thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // No event view may exist yet, in which case only the alarm format is updated.
                if (eventController != null) {
                    ((EventComponent) eventController).setTime(btsCalendar, timeZoneText);
                }
            }
        });

        // Date format for alarm date.
        DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, theRB.getLocale());
        // The zone is set before the calendar; the calendar passed in next also carries the BTS
        // zone, and the later call takes effect.
        dateFormat.setTimeZone(btsCalendar.getTimeZone());
        dateFormat.setCalendar(TimeInfo.getBTSCalendar());

        AlarmMediator alarmMediator = AbstractViewFactory.getAlarmMediator();

        // Skipped when no alarm view has been created.
        if (alarmMediator != null) {
            alarmMediator.setDateFormat(dateFormat, isTimeZoneSyncAllowed);
        }

    }//End: updateTimezones

    /**
     * Creates a proxy implementation that calls the specified object's methods in a separate
     * thread. These methods are guaranteed be done in another thread than the caller
     * is currently in. So that a method sholdn't suspend the caller's thread.
     * <p/>
     * Return value methods shouldn't be used, but will if they do. They will wait until the called
     * method is ready and then return a value.
     *
     * @param <T>      The interface that the returned object will implement
     * @param anObject The object that will called in a separate thread when a method is called.
     * @return A proxy that implements an interface that has an implementation that will call the
     *         object's functions in a separate thread.
     */
    @SuppressWarnings("unchecked")
    public static <T> T spinOff(T anObject) {
        // The proxy forwards to anObject; T must be an interface, as the proxy only implements
        // interfaces.
        final InterfaceProxyHandler aHandler =
            new InterfaceProxyHandler(anObject);

        // Calls through this proxy are moved off the Event Dispatch Thread, so blocking work does
        // not freeze the GUI.
        aHandler.avoidEdt();

        return (T) aHandler.getProxy();
    }

    /**
     * Creates a proxy implementation that calls the specified object's methods in the EventDispatchThread
     * This can be useful if the caller is in a different threading model than the the code that
     * should run at the callee side (listener callbacks and so on).
     *
     * @param <T>      The interface that the returned object will implement
     * @param anObject The object that will be run in the EDT
     */
    @SuppressWarnings("unchecked")
    public static <T> T spinOver(T anObject) {
        final InterfaceProxyHandler aHandler = new InterfaceProxyHandler(anObject);

        // Calls through this proxy run on the Event Dispatch Thread, so the callee may touch Swing
        // components directly.
        aHandler.useEdt();

        return (T) aHandler.getProxy();
    }

    /**
     * Builds a PProgressEvent to describe an operation.
     * The operation text is looked up from the resource bundle.
     *
     * @param aString resource key of the operation text
     *
     * @return PProgressEvent
     */
    static PProgressEvent buildEvent(final String aString) {
        final PProgressEvent ret = new PProgressEvent();

        // A key missing from the bundle fails here rather than producing an event with no text.
        ret.setOperation(theRB.getString(aString));

        return ret;
    }

    /**
     * Create eventExtraInfo for connected Event
     *
     * @param strLocalIP
     * @param hostName
     */
    final static EventExtraInfo getConnectedExtraInfo(String strLocalIP, String hostName) {
        // The first row is given to the constructor; further rows are appended in display order.
        EventExtraInfo eventExtraInfo = new EventExtraInfo(theRB.getString("LocalIPLabel_Text"), strLocalIP);
        eventExtraInfo.addInfoRow(theRB.getString("HostLabel_Text"), hostName);
        return eventExtraInfo;
    }

    /**
     * Format a message that will be shown to the operator in a ConnectionLuffy presentation.
     * This functionality is shared by both the dialog and the design time trigger but since they
     * are in completely separate locations the functionality is put here.
     *
     * @param aTitle   the title to add in the HTML
     * @param aMessage the message to add in the HTML
     *
     * @return an HTML encoded string with title and message
     */
    public static String formatCLMessage(String aTitle, String aMessage) {
        String title;

        // A title of 60 characters is cut to its first 45, then back to the last space among them
        // so no word is split; with no space the 45 characters stay.
        if (aTitle.length() > MAX_LINE_LENGTH) {
            title = aTitle.substring(0, MAX_LINE_LENGTH);
            int lastSpace = title.lastIndexOf(" ");
            if (lastSpace >= 0) {
                title = title.substring(0, lastSpace);
            }
        } else {
            title = aTitle;
        }

        // pre-size the string builder to avoid resize
        StringBuilder buf = new StringBuilder(100);
        buf.append("<html><head><h3>");
        buf.append(title);
        buf.append("</h3>");
        // Only newlines become breaks; title and message are inserted as given, without HTML
        // escaping.
        buf.append(aMessage.replace("\n", "<br/>"));
        buf.append("</head></html>");

        return buf.toString();
    }//End: formatCLMessage

    /**
     * This method is called to add the date in yyyyMMdd format to the file name.
     *
     * @param fileName
     * @param extension
     *
     * @return fileName
     */
    public static String addDateToFileName(String fileName, String extension) {
        // Passing null leaves out the cabinet part of the name.
        return addDateToFileName(fileName, null, extension);
    }//end

    /**
     * This method is called to add the date in yyyyMMdd format to the file name.
     *
     * @param fileName
     * @param addCabinetIdentifier
     * @param extension
     *
     * @return fileName
     */
    public static String addDateToFileName(String fileName, String addCabinetIdentifier, String extension) {
        BTSHwModelService aBTSHwModelService =
                PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // The site model is expected to be built; a null name only leaves out the site part.
        String siteField = aBTSHwModelService.getSiteModel().getName();

        String name = fileName;

        // Site "S1", cabinet "C2" and extension ".xml" give fileName_S1_C2_20240131.xml for that
        // day; the extension must bring its own dot.
        if (siteField != null) {
            name += '_' + siteField;
        }

        if (addCabinetIdentifier != null) {
            name += '_' + addCabinetIdentifier;
        }

        // The date uses the default time zone of the GUI machine, not the BTS zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String date = dateFormat.format(new Date());
        name += '_' + date;
        name += extension;

        return name;
    }//End: addDateToFileName

}
