package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.pm.PMService;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.alarm.AlarmMediator;
import com.nokia.em.bts.common.view.event.EventsTimeZone;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.poseidon.util.concurrency.InterfaceProxyHandler;
import com.nokia.em.bts.common.view.event.EventExtraInfo;
import com.nokia.widgets.text.TimestampFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Contains static methods that are used to 
 * perform common core operations
 */
public final class CoreUtils {
    
    /**
     * The maximum length of a confirmation panel headline.
     */
    private static final int MAX_LINE_LENGTH = 45;
    
    private static ResourceBundle theRB = I18n.getI18n().getBaseBundle();
    
    private static List<TimezoneUpdateListener> myTimeZoneUpdateListeners = new ArrayList<TimezoneUpdateListener>();
    
    /**
     * Private constructor, we don't want class instances to be created.
     * Only static methods are used in this class.
     */
    private CoreUtils() {
    }
    
    /**
     * Add a state holder in the holders list. This method first removes
     * every existing state holder that is an instance of the class of the
     * one to add from the manager
     * 
     * @param stateHolder the state holder to add
     */
    public static void addStateHolder(final PStateHolder stateHolder) {
        // Any existing holder whose class is the new holder's class or a subclass of it is removed
        // first, so at most one holder of that kind stays registered. A holder of a superclass
        // type is kept.
        PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        for (PStateHolder oldHolder : stateManager.getStateHolders()) {
            if (stateHolder.getClass().isInstance(oldHolder)) {
                stateManager.removeStateHolder(oldHolder);
            }
        }
        stateManager.addStateHolder(stateHolder);
    }
    
    /**
     * A listener already in the list is ignored, so registering the same listener twice still
     * gives only one notification per update.
     */
    public static void addTimeZoneUpdateListener(TimezoneUpdateListener listener) {
        if (!myTimeZoneUpdateListeners.contains(listener)) {
            myTimeZoneUpdateListeners.add(listener);
        }
    }
    
    public static void removeTimeZoneUpdateListener(TimezoneUpdateListener listener) {
        if (myTimeZoneUpdateListeners.contains(listener)) {
            myTimeZoneUpdateListeners.remove(listener);
        }
    }
    
    /**
     * Reads the BTS calendar and timezone text once and passes them to the event view, the alarm
     * mediator, the PM service and registered listeners. The event view and PM updates are queued
     * on the Swing event thread. The alarm and listener updates run on the calling thread.
     */
    public static void updateTimezones(boolean refreshAlarms) {
        final Calendar c = TimeInfo.getBTSCalendar();
        final String s = TimeInfo.getTimezoneText(c.getTimeZone());
        Runnable runnable = new Runnable() {
            public void run() {
                // c and s are captured as final, so the event view gets the values read at call
                // time even though it runs later.
                EventsTimeZone.getInstance().setTime(c, s);
            }
        };
        SwingUtilities.invokeLater(runnable);

        if (!GeneralUtils.isHeadlessMode()) {
            AlarmMediator alarmMediator = AbstractViewFactory.getAlarmMediator();
            if (alarmMediator != null) {
                DateFormat f = TimestampFormatter.getLongFormatter();
                f.setTimeZone(c.getTimeZone());
                // A fresh BTS calendar is set on the formatter. The alarm formatter then does not
                // share calendar state with the Calendar c captured for the event view.
                f.setCalendar(TimeInfo.getBTSCalendar());
                alarmMediator.setDateFormat(f, refreshAlarms);
            }
        }
        final PMService pmControllor = PoseidonRuntime.getRuntime().getService(PMService.class);
        if(pmControllor != null) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The timezone text is read again when the task runs, not taken from c, so it
                    // may differ if the timezone changes in between.
                    pmControllor.updateTimeZone(TimeInfo.getTimezoneText());
                }
            });
        }
        
        // Listeners are notified synchronously. If a listener adds or removes listeners during
        // this loop, the iteration fails with ConcurrentModificationException.
        notifyListeners();
    }

    private static void notifyListeners() {
        for (TimezoneUpdateListener listener : myTimeZoneUpdateListeners) {
            listener.timeZoneUpdated();
        }
        
    }
    
    /**
     * Returns a proxy of the same interface whose calls are kept off the Swing event thread. The
     * unchecked cast relies on the proxy implementing the interfaces of iface.
     */
    public static <T> T spinOff(T iface) {
        InterfaceProxyHandler proxy = new InterfaceProxyHandler(iface);
        proxy.avoidEdt();
        return (T)proxy.getProxy();
    }
    
    /**
     * Returns a proxy whose calls are run on the Swing event thread.
     */
    public static <T> T spinOver(T iface) {
        InterfaceProxyHandler proxy = new InterfaceProxyHandler(iface);
        proxy.useEdt();
        return (T)proxy.getProxy();
    }

    /**
     * Same as spinOver(iface), but waitInvoked is passed to the handler's setWaitInvoked, which
     * controls whether the caller waits for the event-thread call.
     */
    public static <T> T spinOver(T iface, boolean waitInvoked) {
        InterfaceProxyHandler proxy = new InterfaceProxyHandler(iface);
        proxy.useEdt();
        proxy.setWaitInvoked(waitInvoked);
        return (T)proxy.getProxy();
    }

    static PProgressEvent buildEvent(String operation) {
        PProgressEvent event = new PProgressEvent();
        event.setOperation(theRB.getString(operation));
        return event;
    }
    
    static EventExtraInfo getConnectedExtraInfo(String localIP, String hostIP) {
        EventExtraInfo extraInfo = new EventExtraInfo(theRB.getString("LocalIPLabel_Text"), localIP);
        extraInfo.addInfoRow(theRB.getString("HostLabel_Text"), hostIP);
        return extraInfo;
    }
    
    /**
     * True when the operating system is 64-bit: a 64-bit JVM reports an os.arch ending in "64",
     * and a 32-bit JVM on 64-bit Windows sees PROCESSOR_ARCHITEW6432 set.
     */
    public static boolean isX64Platform() {
        String osArch = System.getProperty("os.arch");
        return (osArch != null && osArch.endsWith("64")) || System.getenv("PROCESSOR_ARCHITEW6432") != null;
    }

    public static String formatCLMessage(String headline, String message) {
        // A headline longer than 45 characters is cut to 45 and then back to its last space. For
        // example, a 60-character headline with a space at index 40 becomes 40 characters. With no
        // space, the hard 45-character cut stays.
        if (headline.length() > MAX_LINE_LENGTH) {
            headline = headline.substring(0, MAX_LINE_LENGTH);
            // cut at the last word boundary, if there is one
            int lastSpace = headline.lastIndexOf(" ");
            if (lastSpace >= 0) {
                headline = headline.substring(0, lastSpace);
            }
        }        
        StringBuilder builder = new StringBuilder(100);
        builder.append("<html><head><h3>");
        builder.append(headline);
        builder.append("</h3>");
        // Newlines in the message become HTML line breaks. The headline and message are not
        // escaped, so any markup they contain is rendered.
        builder.append(message.replace("\n", "<br/>"));
        builder.append("</head></html>");
        return builder.toString();
    }
    
    /**
     * Add to the file name the aligned BTS name and the date.
     * ie: "BTSLog_<btsname>_<date on YYYYMMDD>.txt".
     *
     * @param fileName the base file name without extension
     * @param extension the filename extension
     * @return the full file name including BTS name and the date
     */
    public static String addDateToFileName(String fileName, String extension) {
        return addDateToFileName(fileName, null, extension);
    }
    
    /**
     * Add to the file name the aligned BTS name and the date.
     * ie: "BTSLog_<btsname>_<date on YYYYMMDD>.txt".
     *
     * @param fileName the base file name without extension
     * @param additionalElement an additional element that will be added to the file name
     * @param extension the filename extension
     * @return the full file name including BTS name and the date
     */
    public static String addDateToFileName(String fileName, String additionalElement, String extension) {
        String fullFileName = fileName;
        String siteName = StaticInfo.getSiteNameWithoutSpaces();
        //add aligned BTS name
        fullFileName += "_" + (siteName.isEmpty() ? theRB.getString("unknown_Text") : siteName); 
        if (additionalElement != null) {
            fullFileName += "_" + additionalElement;
        }                
        // A new SimpleDateFormat is created per call because the class is not thread-safe. The
        // date uses the JVM default timezone, not the BTS timezone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        //add date
        fullFileName += "_" + dateFormat.format(new Date());
        //add file extension
        fullFileName += extension;
        return fullFileName;
    }
    
}
