/*
 * Static helpers for the core package: a decoded string table for labels and formats, replacement
 * of BlockService state holders, a Refreshable listener list, ConcurrencyProxy factories, and
 * builders for progress tasks, event details, message text and titles. The main flow is
 * updateClocks. It reads the server calendar, queues the event-view clock and PM time-zone updates
 * on the Swing event thread, applies a date format to the alarm view on the calling thread, then
 * notifies the registered listeners. A static block sets up the translator bundle and the listener
 * list when the class loads.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.pm.PMService;
import com.nokia.em.bts.common.view.View;
import com.nokia.em.bts.common.view.alarm.AlarmView;
import com.nokia.em.bts.common.view.event.SnapshotEventView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.progress.ProgressTask;
import com.nokia.em.poseidon.services.state.BlockService;
import com.nokia.em.poseidon.services.state.StateHolder;
import com.nokia.em.poseidon.util.concurrency.ConcurrencyProxy;
import com.nokia.em.sitemgr.services.event.EventDetail;
import com.nokia.widgets.text.DateFormats;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

public final class CoreUtils {

    private final static String[] strings;
    // the strings are stored XOR-encoded and decoded once when the class is loaded
    static {
    	String[] constants = new String[8];
    	constants[0] = decode("");
    	constants[1] = decode("");
    	constants[2] = decode("");
    	constants[3] = decode("");
    	constants[4] = decode("");
    	constants[5] = decode("");
    	constants[6] = decode("");
    	constants[7] = decode("");
		
		strings = constants;
    }

    /**
     * Uses the same XOR scheme as ConnectionSettings, but with its own five-value mask cycle.
     */
    private static String decode(final String encoded) {
    	char[] chars = encoded.toCharArray();
    	for (int i = 0; i < chars.length; i++) {
    		int mask;
    		switch (i % 5) {
    			case 0:
    				mask = 101;
    				break;
    			case 1:
    				mask = 2;
    				break;
    			case 2:
    				mask = 63;
    				break;
    			case 3:
    				mask = 106;
    				break;
    			default:
    				mask = 37;
    				break;
    		}
    		chars[i] = (char) (chars[i] ^ mask);
    	}
    	return new String(chars).intern();
    }
	
    private CoreUtils() {

    }

    /**
     * Maximum header length kept by formatMessage before it looks for a word boundary.
     */
    private final static int MAX_LABEL_LENGTH = 45;

    private static MessageBundle translator = null;

    /**
     * addListener keeps this list free of duplicates. notifyListeners iterates over it directly,
     * so adding or removing a listener inside refresh makes the iterator throw
     * ConcurrentModificationException.
     */
    private static List<Refreshable> listeners;

    /**
     * Public flag that ConnectionSettings and the loops in this class both read.
     */
    public static boolean debug;
    
    static {
        translator = MessageBundleFactory.getInstance().getBundle();
        listeners = new ArrayList<Refreshable>();
    }

    /**
     * Removes each registered holder that is an instance of the new holder's class, subclasses
     * included, before adding the new one. Repeated calls with the same type therefore replace the
     * holder instead of adding another.
     */
    public static void replaceStateHolder(StateHolder holder) {
    	boolean skipToEnd = debug;
        BlockService service = (BlockService) PoseidonRuntime.getInstance().getService(
                BlockService.class);
        
        for (Object obj : service.getStateHolders()) {
            if (holder.getClass().isInstance(obj)) {
                service.removeStateHolder((StateHolder) obj);
            }
            
            if (skipToEnd) {
            	break;
            }
        }
        service.addStateHolder(holder);
    }

    /**
     * The contains check compares by equals, so adding an equal listener again does nothing.
     */
    public static void addListener(Refreshable refreshable) {
        if (!listeners.contains(refreshable)) {
            listeners.add(refreshable);
        }
    }

    public static void removeListener(Refreshable refreshable) {
        if (listeners.contains(refreshable)) {
            listeners.remove(refreshable);
        }
    }

    /**
     * A single calendar snapshot supplies both the event-view time and the offset text. The alarm
     * view is updated right away on the calling thread. The event-view and PM updates run later on
     * the Swing thread, so listeners may be refreshed before those updates happen. Only the alarm
     * view receives refreshDiagnostics.
     */
    public static void updateClocks(final boolean refreshDiagnostics) {
        final Calendar cal = ServerTime.currentCalendar();
        final String zoneOffset = ServerTime.formatOffset(cal.getTimeZone());
        
        final SnapshotEventView eventView = SnapshotEventView.getInstance();
        SwingUtilities.invokeLater(new ClockUpdater(eventView, cal, zoneOffset));
        
        final AlarmView alarmView = View.getAlarmView();
        // A null alarm view or PM service is simply skipped, but the event view is passed to
        // ClockUpdater without a null check.
        if (alarmView != null) {
        	final DateFormat format = DateFormats.getDateTimeFormat();
        	format.setTimeZone(cal.getTimeZone());
        	// The zone comes from the snapshot, but the calendar is a freshly fetched one.
        	format.setCalendar(ServerTime.currentCalendar());
        	alarmView.applyDateFormat(format, refreshDiagnostics);
        }
        
        final PMService pmService = (PMService) PoseidonRuntime.getInstance()
                .getService(PMService.class);
        if (pmService != null) {
        	SwingUtilities.invokeLater(new TimeZoneUpdater(pmService));
        }
        
        notifyListeners();
    }

    private static void notifyListeners() {
    	boolean skipToEnd = debug;
        for (Refreshable listener : listeners) {
            listener.refresh();
            
            if (skipToEnd) {
            	break;
            }
        }
    }
    /**
     * Wraps target in a ConcurrencyProxy set up by setAsynchronous with an empty class array, and
     * returns the proxy through an unchecked cast to T.
     */
    @SuppressWarnings("unchecked")
	public static <T> T createProxy(final T target) {
        final ConcurrencyProxy proxy = new ConcurrencyProxy(target);
        proxy.setAsynchronous(new Class[0]);
        return (T) proxy.getProxy();
    }

    @SuppressWarnings("unchecked")
	public static <T> T createLockedProxy(final T target) {
        final ConcurrencyProxy proxy = new ConcurrencyProxy(target);
        proxy.setLocked(new Class[0]);
        return (T) proxy.getProxy();
    }

    /**
     * Same as createLockedProxy, plus setFlag with the given value.
     */
    @SuppressWarnings("unchecked")
	public static <T> T createProxyWithFlag(final T target, final boolean flag) {
        final ConcurrencyProxy proxy = new ConcurrencyProxy(target);
        proxy.setLocked(new Class[0]);
        proxy.setFlag(flag);
        return (T) proxy.getProxy();
    }

    /**
     * msg is a bundle key; the progress shows its translated text.
     */
    static ProgressTask newProgress(final String msg) {
        final ProgressTask progress = new ProgressTask();
        progress.setMessage(translator.getString(msg));
        return progress;
    }    

    /**
     * Both labels are translated table entries; line and modifiedLine are added as their values.
     */
    static EventDetail newEvent(final String line, final String modifiedLine) {
        EventDetail detail = new EventDetail(translator.getString(strings[0]), line);
        detail.addDetail(translator.getString(strings[1]), modifiedLine);
        return detail;
    }

    /**
     * Example: a 60-character header is cut to its first 45 characters. If the last space among
     * them is at index 40, the header becomes the first 40 characters; with no space, all 45 stay,
     * and a space at index 0 leaves it empty. Newlines in message are replaced by a table entry,
     * and table entries wrap the whole result. A null header or message throws
     * NullPointerException.
     */
    public static String formatMessage(final String header, final String message) {
    	String head = header;

    	if (head.length() > MAX_LABEL_LENGTH) {
            head = head.substring(0, MAX_LABEL_LENGTH);
            // cut at the last word boundary if there is one
            int lastSpace = head.lastIndexOf(" ");
            if (lastSpace >= 0) {
                head = head.substring(0, lastSpace);
            }
        }

        StringBuilder builder = new StringBuilder(100);
        
        builder.append(strings[4]);
        builder.append(head);

        builder.append(strings[2]);
        builder.append(message.replace("\n", strings[3]));

        builder.append(strings[5]);

        return builder.toString();
    }
    
    public static String buildTitle(final String modifier, final String label) {
    	return CoreUtils.buildLogName(modifier, null, label);
    }

    /**
     * Joins modifier, the factory mode (or a translated default when the mode is empty), the
     * optional sub, today's date and last, in that order. Each call makes a new SimpleDateFormat,
     * so no instance is shared between threads. The date uses the JVM default time zone, not
     * ServerTime.
     */
    public static String buildLogName(final String modifier, String sub, final String last) {
        String title = modifier;
        
        StringBuilder title0 = new StringBuilder();
        title0.append(title).append("");
        final String mode = FactoryMode.getValue();
        title0.append((mode.isEmpty()) ? translator.getString(strings[7]) : mode);
        title = title0.toString();
        
        if (sub != null) {
            title += "" + sub;
        }

        DateFormat dateFormat = new SimpleDateFormat(strings[6]);
        title += "" + dateFormat.format(new Date());
        
        return title + last;
    }
}
