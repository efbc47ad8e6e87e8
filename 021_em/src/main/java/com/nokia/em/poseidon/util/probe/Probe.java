package com.nokia.em.poseidon.util.probe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Utility class used to efficiently trace and benchmark parsing and generation
 * algorithms.
 *
 * Probe class should be managed using ProbeManager class, that provides access
 * to all important probe-related functionalities (add, remove, fetch...)
 * Instantiate the Probe class directly only for testing purposes.
 *
 * Probe can run on several types INCREMENTAL, MULTIPLE_EXECUTION,
 * ONE_EXECUTION
 *
 *  Probe types can be used in following ways:
 * * ONE_EXECUTION - Probe of this type can measure
 * one execution - if started multiple times, only last run will be stored.
 * * MULTIPLE_EXECUTION - probe of this type can measure multiple independent
 * executions. Every start/stop executions are independent form each other, so
 * several probe executions can be started/stopped. Use separate executionID for
 * every probe execution to allow unique identification. ExecutionID is String
 * type.
 * * INCREMENTAL - probe of this type can measure multiple executions, and
 * provides total execution time that is increased after every execution. Use
 * this type of probe when multiple parts of same execution should be
 * accumulated to provide summary execution time.
 */
public class Probe {

    /**
     * Enumeration of supported probe types.
     */
    public enum Type {

        /** One execution - only last execution time is stored. */
        ONE_EXECUTION("One execution"),
        /** Multiple executions - every execution time is stored and overall time. */
        MULTIPLE_EXECUTION("Multiple executions"),
        /** Incremental probes, for example different phases of one element parsing. */
        INCREMENTAL("Incremental");

        /** Description of probe type. */
        protected String myDescription;

        /**
         * Constructs new element based on provided description.
         *
         * @param description Description of enum element.
         */
        private Type(String description) {
            myDescription = description;
        }

        /**
         * Converts type to String object.
         *
         * @return Type description as String
         */
        @Override
        public String toString() {
            return myDescription;
        }
    }

    /** ExecutionID used for one execution type of probes. */
    public static final String DEFAULT_EXECUTION_ID = "defaultExecutionID";

    /** Probe type. */
    protected Type myType;
    /** Probe name. */
    protected String myName;
    /** Optional probe description. */
    protected String myDescription;
    /** List of measured values (for one execution and incremental types, only last value is stored). */
    protected List<ProbeExecutionInfo> myValues;
    /** Map of start times for current running probe executions. */
    protected Map<String, Long> myStartTimes;
    /** Total execution time in ms, increased after every execution and reset before it if type == ONE_EXECUTION. */
    protected long myTotalExecutionTime;
    /** Unique ID counter used to generate unique probe names when required. */
    protected static AtomicInteger myUniqueIDCounter = new AtomicInteger(0);

    /**
     * Default constructor - creates ONE_EXECUTION probe.
     */
    public Probe(){
	this(Type.ONE_EXECUTION, createUniqueID(), "");
    }

    /**
     * Constructor. Creates probe with given type and name, without description.
     *
     * @param type Probe type, one of ONE_EXECUTION, MULTIPLE_EXECUTION, INCREMENTAL
     * @param name Name of new probe, will be used as identifier!
     */
    public Probe(Type type, String name) {
	this(type, name, "");
    }

    /**
     * Constructor. Creates probe with given type, name and description.
     *
     * @param type Probe type, one of ONE_EXECUTION, MULTIPLE_EXECUTION, INCREMENTAL
     * @param name Name of new probe, will be used as identifier!
     * @param description Optional description of probe
     */
    public Probe(Type type, String name, String description) {
	myType = type;
	myName = name;
	myDescription = description;
	myTotalExecutionTime = 0;
	myStartTimes = new java.util.HashMap<String, Long>();
	myValues = new java.util.ArrayList<ProbeExecutionInfo>();
    }

    /**
     * Starts execution of probe - starts measuring time. If probe was already
     * started, previous time will be overwritten (value of previous run will be lost).
     *
     * @param time Start moment, typically System.currentTimeMillis();
     * @param executionID ID of execution, used for MULTIPLE_EXECUTION type probes, not used for ONE_EXECUTION type probes.
     */
    public void start(long time, String executionID) {
	// ONE_EXECUTION probes always use the default ID, so a second start before stop replaces the
	// first start time instead of running in parallel; null or empty IDs share that same slot.
	if (executionID == null || executionID.length() == 0 || myType == Type.ONE_EXECUTION) {
	    executionID = DEFAULT_EXECUTION_ID;
	}

	// An existing entry under the same ID is overwritten, so only the latest start time of an ID
	// is ever measured.
	myStartTimes.put(executionID, time);
    }

    /**
     * Stops execution of probe - stops measuring time and stores value in
     * collection with optional comment. If execution is not started or
     * start time is not greater than 0, measurement is ignored.
     *
     * @param time Stop moment, typically System.currentTimeMillis();
     * @param executionID ID of execution, used for MULTIPLE_EXECUTION type probes, not used for ONE_EXECUTION type probes.
     * @param comment Optional comment, typical comment is element full name or other type of identifier (info during parsing process).
     */
    public void stop(long time, String executionID, String comment) {
	// The ID must be normalised exactly as in start, otherwise a ONE_EXECUTION stop with a custom
	// ID would look up a key that start never wrote.
	if (executionID == null || executionID.length() == 0 || myType == Type.ONE_EXECUTION) {
	    executionID = DEFAULT_EXECUTION_ID;
	}

	// Stopping an ID that was never started (or already stopped) records nothing and leaves totals
	// unchanged.
	if (!myStartTimes.containsKey(executionID)) {
	    return;
	}

	// A start time of 0 or less is treated as not started: the entry stays in the map, nothing is
	// recorded, and isStarted keeps returning true.
	if (myStartTimes.get(executionID) > 0) {
	    if (myType == Type.ONE_EXECUTION) {
		// ONE_EXECUTION keeps a single value and resets the total, so the total always equals the
		// last execution time.
		myValues.clear();
		myTotalExecutionTime = 0; // only one execution time (last)
	    } else if (myType == Type.INCREMENTAL) {
		// INCREMENTAL keeps only the last value but keeps adding to the total; for example runs of
		// 40 ms and 60 ms leave one stored value of 60 ms and a total of 100 ms.
		myValues.clear();
	    }
	    ProbeExecutionInfo info = new ProbeExecutionInfo(myStartTimes.get(executionID), time, comment);
	    myValues.add(info);
	    myTotalExecutionTime += info.getExecutionTime();

	    // Removing the start time is what lets isStarted return false once every execution has
	    // stopped.
	    myStartTimes.remove(executionID);
	}
    }

    /**
     * Provides total execution time of probe in ms. Atribute is increased after
     * every execution, for ONE_EXECUTION type it is rewritten.
     *
     * @return Total execution time in miliseconds
     */
    public long getTotalExecutionTime() {
	return myTotalExecutionTime;
    }

    /**
     * Converts execution time in ms to seconds.
     *
     * @param msExecutionTime Exection time in millisecond
     * @return Execution time in seconds
     */
    public static float convertMsToSeconds(long msExecutionTime) {
	// The cast to float comes before the division so fractions are kept; 1500 ms gives 1.5 s
	// rather than 1.
	return (float)msExecutionTime / 1000;
    }

    /**
     * Converts execution time in ms to minutes.
     *
     * @param msExecutionTime Exection time in millisecond
     * @return Execution time in minutes
     */
    public static float convertMsToMinutes(long msExecutionTime) {
	// For example 90000 ms gives 90 s, then 1.5 minutes.
	return (float)msExecutionTime / 1000 / 60;
    }

    /**
     * Informs if probe is started (if any execution is running).
     *
     * @return True if probe started, false otherwise
     */
    public boolean isStarted() {
	// True while any execution ID has a start time, including entries whose start time was not
	// greater than 0.
	return myStartTimes.size() > 0;
    }

    /**
     * Returns first recorded value.
     *
     * @return First measured value, with coment and start and end time
     */
    public ProbeExecutionInfo getFirstValue() {
	if(myValues.size() > 0) {
	    return myValues.get(0);
	} else {
	    // With no measurements a zero-time placeholder is returned instead of null, so callers
	    // need no null check.
	    return new ProbeExecutionInfo(0, 0, "");
	}
    }

    /**
     * Gets collection of measured values of probe executions.
     *
     * @return Collection of execution infos with execution times.
     */
    public List<ProbeExecutionInfo> getValues() {
	// Returns the live list, so changes made by callers affect this probe, and a later stop may
	// clear it.
	return myValues;
    }

    /**
     * Gets number of probe executions.
     *
     * @return Number of probe executions
     */
    public int getExecutionCount() {
	return myValues.size();
    }

    /**
     * Gets probe name.
     *
     * @return the name
     */
    public String getName() {
	return myName;
    }

    /**
     * Sets Probe name.
     *
     * @param name the name to set, if empty string provided name will be generated
     */
    public void setName(String name) {
	// Throws NullPointerException for a null name; only the empty string triggers a generated
	// name.
	if (name.length() == 0) {
	    myName = createUniqueID();
	} else {
	    myName = name;
	}
    }

    /**
     * Gets Probe type.
     *
     * @return the type
     */
    public Type getType() {
	return myType;
    }

    /**
     * Sets Probe type.
     *
     * @param type the type to set
     */
    public void setType(Type type) {
	// Changing the type does not clear existing values or totals, so values recorded under the old
	// type rules remain.
	myType = type;
    }

    /**
     * Gets probe description.
     *
     * @return the description
     */
    public String getDescription() {
	return myDescription;
    }

    /**
     * Sets probe description.
     *
     * @param description the description to set
     */
    public void setDescription(String description) {
	myDescription = description;
    }

    /**
     * Converts probe info to printer friendly string.
     * @return Printer friendly string containing all measured values and comments (if provided)
     */
    @Override
    public String toString() {
	String nl = System.getProperty("line.separator");

	StringBuilder result = new StringBuilder();
	result.append("Probe information" + nl);
	result.append("Name: " + myName + nl);
	result.append("Type: " + myType + nl);
	result.append("Description: " + myDescription + nl);
	
	if (myValues.size() > 0) {
	    // The total is printed only for INCREMENTAL probes, where it can differ from the single
	    // stored value.
	    if (myType == Type.INCREMENTAL) {
		result.append("Total execution time: " + getTotalExecutionTime() + nl);
	    }
	    result.append("Measured values:" + nl);
	    for (ProbeExecutionInfo info : myValues) {
		result.append("  Execution time (ms): " + info.getExecutionTime());

		if (info.getComment() != null && info.getComment().length() > 0) {
		    result.append(" [" + info.getComment() + "]");
		}
		result.append(nl);
	    }
	} else {
	    result.append("No measured values");
	}
	result.append(nl);
	
	return result.toString();
    }

    /**
     * Generates unique ID/name of new probe.
     *
     * @return Name of new unique probe
     */
    protected static String createUniqueID() {
	// The counter is static and atomic, so generated names are unique across all probes and
	// threads; the first one is "probe1".
	return "probe" + myUniqueIDCounter.incrementAndGet();
    }
}
