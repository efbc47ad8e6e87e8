/*
 * Keeps one process-wide table of probes keyed by name, plus a set of listeners, in static fields,
 * so every caller shares the same registry. Probes enter through register, or through recordEvent
 * on an unknown key, and leave through unregister or clear. Listeners hear probeAdded,
 * probeUpdated and probeRemoved from those paths. The helpers updateMessage, touch, finish and
 * complete all funnel into update, which acts only on active probes. Most mutating methods are
 * synchronized on the class, so listener callbacks run while that lock is held.
 */
package com.nokia.em.poseidon.util.probe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named probes and the listeners notified about them.
 */
public class ProbeRegistry {
    private static final String nullstring = "";
    protected static Map<String, Probe> probes;
    protected static Set<ProbeListener> listeners;
    private static final String[] strings;

    static {
        // Decoded once at class load; describe reads indexes 0 and 1, and recordEvent reads index
        // 2.
        strings = new String[] { decode(""), decode(""), decode("") };
        probes = new HashMap<String, Probe>();
        listeners = new HashSet<ProbeListener>();
    }

    // strings are kept XOR-masked with a repeating five-value key
    private static String decode(final String encoded) {
        // Each char is XORed with the key picked by its index mod 5, so index 7 uses the third
        // key; XOR with the same key reverses itself, and intern returns the canonical shared
        // instance.
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Register a {@link Probe} in the system
     * 
     * @param probeMode
     *            The probe type
     * @param key
     *            The probe name
     * @param name
     *            A description
     */
    public static synchronized void register(final Probe.ProbeMode probeMode, final String key, final String name) {
        // A null, empty or already-used key is ignored silently, so the first registration of a
        // name wins and later calls neither change its mode or description nor notify listeners
        // again.
        if (key == null || key.length() <= 0 || probes.containsKey(key))
            return;

        Probe probe = new Probe();
        probe.setKey(key);
        probe.setDescription(name);
        probe.setMode(probeMode);
        probes.put(key, probe);

        // Listeners are told only after the put, so getProbe called from inside probeAdded finds
        // the new probe.
        for (final ProbeListener listener : listeners) {
            listener.probeAdded(probe);
        }
    }

    public static synchronized void recordEvent(final String key, final String message) {
        Probe probe = probes.get(key);
        if (probe == null) {
            // An unknown key is auto-registered as a ONE_EXECUTION probe whose description is the
            // key itself.
            register(Probe.ProbeMode.ONE_EXECUTION, key, key);
            probe = probes.get(key);
        }
        if (probe.isActive()) {
            // On an active probe, a null or empty message triggers an update with a fixed status
            // text; unlike update() this path notifies no listener.
            if (message == null || message.length() == 0) {
                probe.update(System.currentTimeMillis(), strings[2], "");
            }
        }
        // Runs whether or not the probe is active.
        probe.record(System.currentTimeMillis(), message);
    }

    public static synchronized void recordEvent(final String key) {
        // Passes the empty string, so on an active probe this always takes the empty-message
        // branch of recordEvent.
        recordEvent(key, nullstring);
    }

    public static synchronized void update(String key, String message, String status) {
        Probe probe = probes.get(key);
        // Unknown keys and inactive probes are ignored with no notification.
        if (probe != null && probe.isActive()) {
            probe.update(System.currentTimeMillis(), message, status);

            // fire event
            for (final ProbeListener listener : listeners) {
                listener.probeUpdated(probe);
            }

        }
    }

    public static synchronized void updateMessage(String key, String message) {
        // The given text goes into update's status parameter, while its message parameter gets the
        // empty string.
        update(key, nullstring, message);
    }

    public static synchronized void touch(String key) {
        // Refreshes the probe's timestamp with empty message and status, and still fires
        // probeUpdated.
        update(key, nullstring, nullstring);
    }

    public static synchronized void finish(String key, String status, String errormessage) {
        // Stores errormessage as the status, then records an empty event.
        updateMessage(key, errormessage);
        recordEvent(key);
    }

    public static synchronized void complete(String key, String message) {
        // Stores message as the status, then records an empty event.
        updateMessage(key, message);
        recordEvent(key);
    }

    public static Probe getProbe(String key) {
        return probes.get(key);
    }

    /**
     * Remove a {@link Probe} from the system
     * 
     * @param key
     *            The probe name
     */
    public static synchronized void unregister(String key) {
        // Looked up before removal so that listeners receive the removed instance.
        Probe probe = probes.get(key);
        probes.remove(key);
        for (final ProbeListener listener : listeners) {
            listener.probeRemoved(probe);
        }
    }

    /**
     * Cleanup
     */
    public static synchronized void clear() {
        // Removing through the iterator keeps the walk valid without a
        // ConcurrentModificationException, and listeners hear about each probe right after it
        // leaves the map.
        for (final Iterator<Probe> iterator = probes.values().iterator(); iterator.hasNext();) {
            final Probe probe = iterator.next();
            iterator.remove();
            for (final ProbeListener listener : listeners) {
                listener.probeRemoved(probe);
            }
        }
    }

    /**
     * Add a {@link ProbeListener} for receiving notifications from this registry
     * 
     * @param extraListener
     */
    public static void addListener(final ProbeListener extraListener) {
        listeners.add(extraListener);
    }

    /**
     * Removes a {@link ProbeListener}
     * 
     * @param oldListener
     */
    public static void removeListener(final ProbeListener oldListener) {
        listeners.remove(oldListener);
    }

    public static List<Probe> getProbes() {
        // A new list, so callers can change it without touching the registry map.
        List<Probe> result = new ArrayList<Probe>();
        for (final Iterator<Probe> iterator = probes.values().iterator(); iterator.hasNext();)
            result.add(iterator.next());
        return result;
    }

    public static synchronized String describe() {
        // The system property named by strings[0] is the separator: once before the header, twice
        // after it, and after each probe's toString. If the property is absent, the text "null" is
        // appended in its place.
        String n = System.getProperty(strings[0]);
        StringBuilder description = new StringBuilder();
        description.append(n);
        description.append(strings[1]);
        description.append(n);
        description.append(n);

        for (final Iterator<Probe> iterator = probes.values().iterator(); iterator.hasNext();)
            description.append(iterator.next() + n);
        return description.toString();
    }

}
