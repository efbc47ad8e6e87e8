package com.nokia.em.bts.common.core;

import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.pm.PMService;
import com.nokia.em.bts.common.view.ViewManager;
import com.nokia.em.bts.common.view.alarm.AlarmView;
import com.nokia.em.bts.common.view.event.EventView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.progress.ProgressTask;
import com.nokia.em.poseidon.services.state.StateHolder;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.util.concurrency.ConcurrentProxy;
import com.nokia.em.sitemgr.services.event.EventDescriptor;
import com.nokia.widgets.text.TextFormats;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * <p>Utility class that aggregates some common functionality.</p>
 */
public final class CoreUtils {
    /**
     * <p>Maximum length of the summary part of a message.</p>
     */
    private static final int MAX_SUMMARY_LENGTH = 45;

    private static Translator i18nService;

    private static List<Refreshable> listeners;

    private static final String[] strings;

    /**
     * Hidden constructor
     */
    private CoreUtils() {

    }

    /**
     * <p>Replaces all instances of this state holder type that may be currently available at the state service.</p>
     *
     * @param holder the defined state holder
     */
    @SuppressWarnings("unchecked")
    public static void replaceStateHolder(StateHolder holder) {
        boolean aborted = CoreContext.aborted;
        StateService stateService = (StateService) PoseidonRuntime.getInstance().getService(StateService.class);
        List<StateHolder> holders = (List<StateHolder>) (List) stateService.getStateHolders();
        for(StateHolder state : holders) {
            if(holder.getClass().isInstance(state)) {
                stateService.removeStateHolder(state);
            }
            if(aborted) {
                break;
            }
        }

        // Add the "current"
        stateService.addStateHolder(holder);
    }

    /**
     * <p>Adds a listener to this service.</p>
     *
     * @param listener listener.
     */
    public static void addListener(Refreshable listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * <p>Removes a listener to this service.</p>
     *
     * @param listener listener.
     */
    public static void removeListener(Refreshable listener) {
        if(listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * <p>Updates the time zone of the event view, the alarm view, the PM service and all listeners.</p>
     *
     * @param useCustomTimeZone flag passed on to the alarm view
     */
    public static void updateClocks(boolean useCustomTimeZone) {
        final Calendar calendar = CoreDefaults.getCalendar();
        final String timeZoneName = CoreDefaults.getTimeZoneName(calendar.getTimeZone());

        // Update the EventController for time zone changes
        final EventView eventController = EventView.getInstance();
        SwingUtilities.invokeLater(new TimeZoneEventTask(eventController, calendar, timeZoneName));

        // Update the AlarmView for time zone changes
        final AlarmView alarmController = ViewManager.getAlarmView();
        if(alarmController != null) {
            final DateFormat df = TextFormats.getDateTimeFormat();
            df.setTimeZone(calendar.getTimeZone());
            df.setCalendar(CoreDefaults.getCalendar());
            alarmController.updateDateFormat(df, useCustomTimeZone);
        }

        // Update the PM Controller time zone
        final PMService pmController = ((PMService)PoseidonRuntime.getInstance().getService(PMService.class));
        if(pmController != null) {
            SwingUtilities.invokeLater(new PmTimeZoneTask(pmController));
        }

        // Call the listeners
        notifyListeners();
    }

    // Notification of Time Zone changes to all listeners.
    private static void notifyListeners() {
        boolean aborted = CoreContext.aborted;
        for(Refreshable listener : listeners) {
            listener.refresh();
            if(aborted) {
                break;
            }
        }
    }

    /**
     * Creates a proxy-object to the provided object, which will perform all calls synchronously.
     *
     * @param object Object to proxy
     * @return Object casted to the same interface as the incoming object
     */
    @SuppressWarnings("unchecked")
    public static <T> T createSynchronizedProxy(final T object) {
        final ConcurrentProxy proxy = new ConcurrentProxy(object);
        proxy.makeSynchronous(new Class[]{});
        return (T) proxy.getProxy();
    }

    /**
     * Creates a proxy-object to the provided object, which will perform all calls asynchronously.
     *
     * @param object Object to proxy
     * @return Object casted to the same interface as the incoming object
     */
    @SuppressWarnings("unchecked")
    public static <T> T createAsyncProxy(final T object) {
        final ConcurrentProxy proxy = new ConcurrentProxy(object);
        proxy.makeAsynchronous(new Class[]{});
        return (T) proxy.getProxy();
    }

    /**
     * <p>Proxy-object to the provided object, which will perform all calls asynchronously or
     * synchronously depending on mode.</p>
     *
     * @param object Object to proxy
     * @param async <code>true</code> if the mode is asynchronous, otherwise <code>false</code>
     * @return Object casted to the same interface as the incoming object
     */
    @SuppressWarnings("unchecked")
    public static <T> T createAsyncProxyWithMode(final T object, final boolean async) {
        final ConcurrentProxy proxy = new ConcurrentProxy(object);
        proxy.makeAsynchronous(new Class[]{});
        proxy.setAsyncMode(async);
        return (T) proxy.getProxy();
    }

    /**
     * <p>Creates a progress task with the appropriate translated name.</p>
     *
     * @param key translation key
     * @return the progress task descriptor
     */
    static ProgressTask createProgressTask(final String key) {
        ProgressTask progressTask = new ProgressTask();
        final String translatedName = i18nService.translate(key);
        progressTask.setName(translatedName);
        return progressTask;
    }

    /**
     * <p>Creates an event descriptor with the appropriate translations.</p>
     *
     * @param eventDetails event details already translated
     * @param eventSource event source
     * @return the event descriptor
     */
    static EventDescriptor createEvent(final String eventDetails, final String eventSource) {
        EventDescriptor event =
            new EventDescriptor(i18nService.translate(strings[7]),
                  eventDetails);
        event.addDetail(i18nService.translate(strings[6]), eventSource);
        return event;
    }

    /**
     * <p> Builds message to be displayed into user interface.</p>
     *
     * @param cause cause of error
     * @param action action that failed.
     *
     * @return new message.
     */
    public static String buildMessage(final String cause, final String action) {
        String summary = cause;
        if(summary.length() > MAX_SUMMARY_LENGTH) {
            summary = summary.substring(0, MAX_SUMMARY_LENGTH);
            // Cut at the last word boundary, if there is one
            final int lastSpace = summary.lastIndexOf(" ");
            if(lastSpace >= 0) {
                summary = summary.substring(0, lastSpace);
            }
        }
        final StringBuilder adjustedMessage = new StringBuilder(100);
        adjustedMessage.append(strings[3]).
            append(summary).append(strings[2]).append(action.replace("\n", strings[4])).append(strings[5]);
        return adjustedMessage.toString();
    }

    /**
     * <p>Creates a labelled name.</p>
     *
     * @param prefix     prefix.
     * @param extension  extension.
     * @return the name containing date information for uniqueness.
     */
    public static String createLabeledName(final String prefix, final String extension) {
        return createTimestampedName(prefix, null, extension);
    }

    /**
     * <p>Creates a labelled name.</p>
     *
     * @param prefix     prefix.
     * @param siteId     site identifier.
     * @param extension  extension.
     * @return the name containing date information for uniqueness.
     */
    public static String createTimestampedName(final String prefix, final String siteId, final String extension) {
        // Create prefix
        String filename = prefix + "";

        final String nam = FeatureFlags.getConfiguredName();
        if(nam.isEmpty()) {
            filename += i18nService.translate(strings[1]);
        }
        else {
            filename += nam;
        }
        // Site identifier
        if(siteId != null) {
            filename += "" + siteId;
        }

        // Timestamp it
        SimpleDateFormat sdf = new SimpleDateFormat(strings[0]);

        // get current date time with Date()
        Date date = new Date();

        // Add time
        filename += "" + sdf.format(date);

        // Add extension
        filename += extension;
        return filename;
    }

    // Decodes the obfuscated string table
    static {
        String[] encoded = new String[] {"", "", "", "", "", "", "", ""};
        String[] data = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int value;
                switch (position % 5) {
                    case 0:
                        value = 71;
                        break;
                    case 1:
                        value = 27;
                        break;
                    case 2:
                        value = 12;
                        break;
                    case 3:
                        value = 34;
                        break;
                    default:
                        value = 2;
                        break;
                }
                chars[position] = (char) (chars[position] ^ value);
            }
            data[index] = new String(chars).intern();
        }

        strings = data;

        i18nService = TranslatorFactory.getInstance().getTranslator();
        listeners = new ArrayList<Refreshable>();
    }
}
