package com.nokia.em.poseidon.util.probe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Core component. Use this class to manage probes. */
public class ProbeManager {
    protected static Map<String, Probe> myProbes = new HashMap<String, Probe>();
    protected static Set<ProbeManagementListener> myListeners = new HashSet<ProbeManagementListener>();

    /**
     * Adds new probe
     *
     * @param type Type of the probe
     * @param name Name of the probe.
     * @param desc Description of the probe.
     */
    public static synchronized void addProbe(Probe.Type type, String name, String desc) {
        // Null, empty or duplicate names are ignored, so an existing probe keeps its type and
        // values.
        if (name == null || name.length() <= 0 || myProbes.containsKey(name)) {
            return;
        }
        // The default constructor uses up one generated id even though setName replaces it right
        // away.
        Probe probe = new Probe();
        probe.setName(name);
        probe.setDescription(desc);
        probe.setType(type);
        myProbes.put(name, probe);

        // inform listeners
        for (ProbeManagementListener listener: myListeners) {
            // Listeners run while the class lock is held; they must not block waiting on another
            // thread that needs the manager.
            listener.probeAdded(probe);
        }
    }

    /**
     * Starts a probe execution
     *
     * @param name Name of the probe. <br>
     *             Class names or any other kind of uniqueIDs should be used as name. <br>
     *
     * @param executionID
     *             Unique identifier for new execution. <br>
     *             If executionID is null or empty -> use the default execution id.
     *
     * @see #stopProbe
     */
    public static synchronized void startProbe(String name, String executionID) {
        Probe probe = myProbes.get(name);

        // Starting an unknown name creates a ONE_EXECUTION probe whose description equals its
        // name.
        if (probe == null) {
            // register probe automatically, type: ONE_EXECUTION
            addProbe(Probe.Type.ONE_EXECUTION, name, name);
            probe = myProbes.get(name);
        }

        // An anonymous restart of a running probe first records the open default execution, so the
        // earlier interval is kept rather than overwritten.
        if (probe.isStarted() && (executionID == null || executionID.length() == 0)) {
            //  Here anonymous executionID is used for starting, so it is better to stop the
            // existing process than start new.
            probe.stop(System.currentTimeMillis(), Probe.DEFAULT_EXECUTION_ID, "");
            }

        probe.start(System.currentTimeMillis(), executionID);
    }

    /**
     * Starts an anonymous probe execution.
     *
     * @param name Name of the probe. <br>
     *             Class names or any other kind of uniqueIDs should be used as name. <br>
     *
     * @see #stopProbe
     */
    public static synchronized void startProbe(String name) {
        startProbe(name, "");
    }

    /**
     * Stops running probe execution and calculates execution time.
     *
     * @param name Name of the probe
     * @param executionID Identifies the finished execution. If executionID is null or empty -> use
     *             the default execution id.
     * @param comment Possible additional information. Shown only in text report.
     */
    public static synchronized void stopProbe(String name, String executionID, String comment) {
        Probe probe = myProbes.get(name);

        // Listeners are told even when stop recorded nothing, for example an unknown execution id.
        if (probe != null && probe.isStarted()) {
            probe.stop(System.currentTimeMillis(), executionID, comment);

            for (ProbeManagementListener listener: myListeners) {
                listener.probeExecutionFinished(probe);
            }
        }
    }

    /**
     * Stops running anonymous probe execution and calculates execution time.
     *
     * @param name Name of the probe
     * @param comment Possible additional information. Shown only in text report.
     */
    public static synchronized void stopProbe(String name, String comment) {
        stopProbe(name, "", comment);
    }

    /**
     * Stops running anonymous probe execution and calculates execution time.
     *
     * @param name Name of the probe
     */
    public static synchronized void stopProbe(String name) {
        stopProbe(name, "", "");
    }

    /**
     * Calls stopProbe and starts the probe again. The call might be handy for looping.
     *
     * @param name Name of the probe
     * @param executionID Identifies the finished execution. If executionID is null or empty -> use
     *             the default execution id.
     *
     * @param comment Possible additional information. Shown only in text report.
     */
    public static synchronized void probeInterval(String name, String executionID, String comment) {
        // The stop and start happen under one lock, so no other thread can run between them.
        stopProbe(name, executionID, comment);
        startProbe(name, executionID);
    }

    /**
     * Calls anonymous stopProbe and starts the probe again. The call might be handy for looping.
     *
     * @param name Name of the probe
     * @param comment Possible additional information. Shown only in text report.
     */
    public static synchronized void probeInterval(String name, String comment) {
        stopProbe(name, comment);
        startProbe(name);
    }

    /**
     * @param name Name of the probe
     * @return The probe with the given name, or null if there is none
     */
    public static Probe getProbe(String name) {
        // Not synchronized; it reads the HashMap without the lock used by the writers.
        return myProbes.get(name);
    }

    /**
     * Removes the probe. After removal the execution times are lost.
     *
     * @param name Name of the probe
     */
    public static synchronized void removeProbe(String name) {
        Probe probe = myProbes.get(name);
        // Listeners are called even for a name that was absent, with a null probe.
        myProbes.remove(name);

        // inform listeners
        for (ProbeManagementListener listener: myListeners) {
            listener.probeRemoved(probe);
        }
    }

    /**
     * Removes all probes.
     */
    public static synchronized void removeAllProbes() {
        // Removing through the iterator lets entries be deleted during the loop without a
        // ConcurrentModificationException.
        for (Iterator<Probe> iter = myProbes.values().iterator(); iter.hasNext(); ) {
            Probe probe = iter.next();
            iter.remove();

            // inform listeners
            for (ProbeManagementListener listener: myListeners) {
                listener.probeRemoved(probe);
            }
        }
    }

    /**
     * Add Probe management listener
     */
    public static void addListener(ProbeManagementListener listener) {
        // Not synchronized, while the notify loops iterate this set under the class lock.
        myListeners.add(listener);
    }

    /**
     * Remove Probe management listener
     */
    public static void removeListener(ProbeManagementListener listener) {
        myListeners.remove(listener);
    }

    /**
     * @return List of all probes
     */
    public static List<Probe> getProbes() {
        // Returns a copy, so callers may change the list without touching the registry.
        List<Probe> probeList = new ArrayList<Probe>();
        for (Probe probe: myProbes.values()) {
            probeList.add(probe);
        }
        return probeList;
    }

    /**
     * @return A formatted string of all measured values.
     */
    public static synchronized String printProbeInfo() {
        String eol = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();
        sb.append(eol+"Performance probes:"+eol+eol);

        // The HashMap gives no fixed order, so the probes are printed in no particular order.
        for (Probe probe: myProbes.values()) {
            sb.append(probe).append(eol);
        }

        return sb.toString();
    }
}
