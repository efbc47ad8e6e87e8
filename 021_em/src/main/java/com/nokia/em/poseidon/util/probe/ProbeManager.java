package com.nokia.em.poseidon.util.probe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Manager of named performance probes. Provides adding, starting, stopping
 * and removing of probes and notifies registered listeners about changes.
 */
public class ProbeManager {

    /** Registered probes, accessible by names. */
    protected static Map<String, Probe> myProbes = new HashMap<String, Probe>();
    /** Collection of listeners for probe events. */
    protected static Set<ProbeManagementListener> myListeners = new HashSet<ProbeManagementListener>();


    /**
     * Adds probe with provided properties if there is no other probe with
     * same name registered in probe manager. If name is null, empty string,
     * or probe with same name exists, probe will not be added.
     *
     * @param probeType Probe type, one of types defined in Probe class definition
     * @param name Probe name, if null or empty string, probe will not be added
     * @param description Optional description of probe
     */
    public static synchronized void addProbe(Probe.Type probeType, String name, String description) {
	// New probes are made through the default constructor and then re-configured, which uses up
	// one generated unique name.
	if (name != null && name.length() > 0 && !myProbes.containsKey(name)) {
	    Probe probe = new Probe();
	    probe.setName(name);
	    probe.setDescription(description);
	    probe.setType(probeType);

	    myProbes.put(name, probe);
	    
	    for (ProbeManagementListener listener : myListeners) {
		listener.probeAdded(probe);
	    }
	}
    }

    /**
     * Starts new execution of probe with given name. Uses provided executionID
     * if not null or not empty string. If executionID not provided, and probe is
     * started already, new started execution will overwrite old one (only last
     * execution will be stored).
     *
     * If probe does not exists, probe will be created and started with given
     * parameters.
     *
     * @param probeName Probe name
     * @param executionID Optional id of execution
     */
    public static synchronized void startProbe(String probeName, String executionID) {
	Probe probe = myProbes.get(probeName);
	
	// Creates a ONE_EXECUTION probe that uses its own name as its description; for a null or empty
	// name nothing is added, and the next line throws.
	if (probe == null) { // probe not registered, so add it and start
	    ProbeManager.addProbe(Probe.Type.ONE_EXECUTION, probeName, probeName);
	    probe = myProbes.get(probeName);
	}

	// Without an execution ID a running default execution is stopped first, so its time is
	// recorded instead of being lost when start overwrites it.
	if (probe.isStarted() && (executionID == null || executionID.length() == 0)) {
	    probe.stop(System.currentTimeMillis(), Probe.DEFAULT_EXECUTION_ID, "");
	}

	probe.start(System.currentTimeMillis(), executionID);
    }

    /**
     * Starts new execution of probe with given name.
     * If probe is started already, new started execution will
     * overwrite old one (only last execution will be stored).
     *
     * If probe does not exists, probe will be created and started with given
     * parameters.
     *
     * @param probeName Probe name
     */
    public static synchronized void startProbe(String probeName) {
	ProbeManager.startProbe(probeName, "");
    }

    /**
     * Stops execution of probe if measurement is started.
     *
     * @param probeName Probe name
     * @param executionID Execution ID
     * @param comment Comment
     */
    public static synchronized void stopProbe(String probeName, String executionID, String comment) {
	Probe probe = myProbes.get(probeName);

	// The isStarted check only tests whether any execution is running; stop itself ignores an ID
	// that is not running, but listeners are still notified.
	if (probe != null && probe.isStarted()) {
	    probe.stop(System.currentTimeMillis(), executionID, comment);

	    for (ProbeManagementListener listener : myListeners) {
		listener.probeExecutionFinished(probe);
	    }
	}
    }

    /**
     * Stops execution of probe if measurement is started.
     *
     * @param probeName Probe name
     * @param comment Comment
     */
    public static synchronized void stopProbe(String probeName, String comment) {
	ProbeManager.stopProbe(probeName, "", comment);
    }

    /**
     * Stops execution of probe if measurement is started.
     *
     * @param probeName Probe name
     */
    public static synchronized void stopProbe(String probeName) {
	ProbeManager.stopProbe(probeName, "", "");
    }

    /**
     * Stops current interval and starts next interval in same probe.
     *
     * @param probeName Probe name
     * @param executionID Execution ID (not used)
     * @param comment Comment
     */
    public static synchronized void probeInterval(String probeName, String executionID, String comment) {
	// Both calls use the default execution, so the given executionID is ignored.
	ProbeManager.stopProbe(probeName, comment);
	ProbeManager.startProbe(probeName);
    }

    /**
     * Stops current interval and starts next interval in same probe.
     *
     * @param probeName Probe name
     * @param comment Comment
     */
    public static synchronized void probeInterval(String probeName, String comment) {
	ProbeManager.stopProbe(probeName, comment);
	ProbeManager.startProbe(probeName);
    }

    /**
     * Gets probe object with give name or null if probe is not registered.
     *
     * @param name Probe name
     * @return Probe operation with given name or null if probe is not registered
     */
    public static Probe getProbe(String name) {
	// Not synchronized, so it reads the map without the lock that other threads hold while they
	// change it.
	return myProbes.get(name);
    }

    /**
     * Removes probe from manager.
     *
     * @param name Probe name
     */
    public static synchronized void removeProbe(String name) {
	// A missing name still notifies listeners, passing them a null probe.
	Probe probe = myProbes.get(name);
	myProbes.remove(name);

	for (ProbeManagementListener listener : myListeners) {
	    listener.probeRemoved(probe);
	}
    }

    /**
     * Removes all probes from manager.
     */
    public static synchronized void removeAllProbes() {
	for (Iterator<Probe> it = myProbes.values().iterator(); it.hasNext();) {
	    Probe probe = it.next();
	    // Removal uses the iterator so the map can be emptied while it is being iterated.
	    it.remove();

	    for (ProbeManagementListener listener : myListeners) {
		listener.probeRemoved(probe);
	    }
	}
    }


    /**
     * Registers listener for probe events.
     *
     * @param listener Listener to be added
     */
    public static void addListener( final ProbeManagementListener listener ){
	// Not synchronized, so adding a listener while a synchronized method iterates the set can
	// throw ConcurrentModificationException.
	myListeners.add( listener );
    }

    /**
     * Removes listener for probe events.
     *
     * @param listener Listener to be removed
     */
    public static void removeListener( final ProbeManagementListener listener ){
	myListeners.remove( listener );
    }

    /**
     * Gets collection of probes registered in manager.
     *
     * @return Copy of all probes contained in manager, modification of collection does not affect content of manager
     */
    public static List<Probe> getProbes() {
	// The copy keeps callers from changing the map, but the Probe objects in it are the same live
	// instances.
	List<Probe> list = new ArrayList<Probe>();
	for (Probe probe : myProbes.values()) {
	    list.add(probe);
	}
	return list;
    }

    /**
     * Builds printable info of all probes in probe manager.
     * @return Probe information
     */
    public static synchronized String printProbeInfo() {
	String nl = System.getProperty("line.separator");

	StringBuilder result = new StringBuilder();
	result.append(nl);
	result.append("Performance probes:");
	result.append(nl);
	result.append(nl);

	// HashMap order is not defined, so probes are listed in no particular order.
	for (Probe p : myProbes.values()) {
	    result.append(p);
	    result.append(nl);
	}
	return result.toString();
    }
}
