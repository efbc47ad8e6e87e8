package com.nokia.em.poseidon.util.probe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** Performance measurement for code blocks
 * @see ProbeManager
 */
public class Probe {

    /** Default execution id. Used when the specified execution id is null or empty,
     *  or when the probe type is ONE_EXECUTION.
     * */
    public static final String DEFAULT_EXECUTION_ID = "defaultExecutionID";

    /** Probe types */
    public enum Type {
        /** Keeps only the value of the latest execution */
        ONE_EXECUTION("One execution"),

        /** Keeps the values of all executions */
        MULTIPLE_EXECUTION("Multiple executions"),

        /** Keeps the latest value and accumulates the total execution time */
        INCREMENTAL("Incremental");

        protected String myDescription;

        private Type(String desc) {
            myDescription = desc;
        }


        @Override
        public String toString() {
            return myDescription;
        }
    }

    /** Type */
    protected Type myType;

    /** Probe name. Used as an identifier and visible to user. */
    protected String myName;

    /** Probe description */
    protected String myDescription;

    /** List of measured values */
    protected List<ProbeExecutionInfo> myValues;

    /** List of start times / each per execution id */
    protected Map<String, Long> myStartTimes;

    /** All execution times accumulated */
    protected long myTotalExecutionTime;

    protected static AtomicInteger myUniqueIDCounter = new AtomicInteger(0);

    /** Creates new probe with type ONE_EXECUTION and the id is generated automatically */
    public Probe() {
        this(Type.ONE_EXECUTION, createUniqueID(), "");
    }

    /** Creates new probe with an empty description */
    public Probe(Type type, String name) {
        this(type, name, "");
    }

    /**
     * Creates new probe
     * @param type Type of the probe
     * @param name Name of the probe.
     * @param description Description of the probe.
     */
    public Probe(Type type, String name, String description) {
        myType = type;
        myName = name;
        myDescription = description;
        myTotalExecutionTime = 0;
        myStartTimes = new HashMap<String, Long>();
        myValues = new ArrayList<ProbeExecutionInfo>();
    }

    /** Records the start time of execution */
    public void start(long startTime, String executionID) {
        // ONE_EXECUTION probes share a single start slot, so a second start before stop just
        // overwrites the earlier start time.
        if (executionID == null || executionID.length() == 0 || myType == Type.ONE_EXECUTION) {
            myStartTimes.put(DEFAULT_EXECUTION_ID, startTime);
        } else {
            myStartTimes.put(executionID, startTime);
        }
    }

    /** Records the end time of execution and calculates the execution time */
    public void stop(long endTime, String execID, String comment) {
        String executionID = execID;
        // Must map the id exactly as start does, or stop would look up a key that start never
        // wrote.
        if (executionID == null || executionID.length() == 0 || myType == Type.ONE_EXECUTION) {
            executionID = DEFAULT_EXECUTION_ID;
        }

        if (!myStartTimes.containsKey(executionID)) {
            return;
        }

        // A start time of zero or less is treated as not started: the entry stays in the map and
        // no value is recorded, so isStarted keeps returning true.
        long startTime = myStartTimes.get(executionID);
        if (startTime > 0) {
            // ONE_EXECUTION resets both the list and the total, INCREMENTAL resets only the list,
            // so its total keeps growing while one value is kept; MULTIPLE_EXECUTION resets
            // nothing.
            if (myType == Type.ONE_EXECUTION) {
                myValues.clear();
                myTotalExecutionTime = 0;
            } else if (myType == Type.INCREMENTAL) {
                myValues.clear();
            }
            ProbeExecutionInfo info = new ProbeExecutionInfo(myStartTimes.get(executionID),
                                                             endTime, comment);
            myValues.add(info);
            myTotalExecutionTime += info.getExecutionTime();
            // Removing the start entry makes a repeated stop for the same id a no-op until start
            // is called again.
            myStartTimes.remove(executionID);
        }
    }

    /** @return Total execution time of this probe */
    public long getTotalExecutionTime() {
        return myTotalExecutionTime;
    }

    // ======================== static convert methods =========================

    public static float convertMsToSeconds(long time) {
        // Example: 1500 ms gives 1.5 seconds; float precision is lost for very large values.
        return ((float)time / (float)1000);
    }

    public static float convertMsToMinutes(long time) {
        // Example: 90000 ms gives 1.5 minutes.
        return ((float)time / (float)1000 / (float)60);
    }


    // ============================== get / set methods ===================================

    public boolean isStarted() {
        // True while any execution id has an unmatched start, not only the default one.
        if (myStartTimes.size() > 0) {
            return true;
        }
        return false;
    }

    public ProbeExecutionInfo getFirstValue() {
        if (myValues.size() > 0) {
            return myValues.get(0);
        } else {
            // Returns a fresh all-zero entry instead of null when nothing has been measured yet.
            return new ProbeExecutionInfo(0, 0, "");
        }
    }

    /** @return All values from probe */
    public List<ProbeExecutionInfo> getValues() {
        // Returns the live list, so callers see later changes and can modify the probe's values.
        return myValues;
    }

    /** Returns the number of executed times */
    public int getExecutionCount() {
        return myValues.size();
    }

    /** Returns the name of the probe */
    public String getName() {
        return myName;
    }

    public void setName(String name) {
        // An empty name is replaced by a generated one such as "probe3"; a null name throws
        // NullPointerException.
        if (name.length() == 0) {
            myName = createUniqueID();
        } else {
            myName = name;
        }
    }

    /** Returns the type of the probe */
    public Type getType() {
        return myType;
    }

    public void setType(Type type) {
        myType = type;
    }

    /** Returns the description of the probe */
    public String getDescription() {
        return myDescription;
    }

    public void setDescription(String description) {
        myDescription = description;
    }

    /** Returns all currently measured values as text. */
    @Override
    public String toString() {
        String eol = System.getProperty("line.separator");
        StringBuilder sb = new StringBuilder();

        sb.append("Probe information"+eol);
        sb.append("Name: "+myName+eol);
        sb.append("Type: "+myType+eol);
        sb.append("Description: "+myDescription+eol);

        if (myValues.size() > 0) {
            // The total is printed only for INCREMENTAL, because the other types keep every value
            // or only one.
            if (myType == Type.INCREMENTAL) {
                sb.append("Total execution time: "+ getTotalExecutionTime() +eol);
            }
            sb.append("Measured values:"+eol);
            for (ProbeExecutionInfo value: myValues) {
                sb.append("  Execution time (ms): "+value.getExecutionTime());
                if (value.getComment() != null && value.getComment().length() > 0) {
                    sb.append(" ["+value.getComment()+"]");
                }
                sb.append(eol);
            }
        } else {
            sb.append("No measured values");
        }
        sb.append(eol);

        return sb.toString();
    }

        protected static String createUniqueID() {
                // The counter is shared by all probes and atomic, so ids from concurrent callers
                // do not repeat.
                return "probe" + myUniqueIDCounter.incrementAndGet();
        }
}
