package com.nokia.em.poseidon.util.probe;

/**
 * One measured execution of a probe: its start and end moments and an
 * optional comment.
 */
public class ProbeExecutionInfo {

    /** Start moment in ms. */
    protected long myStartTime;
    /** End moment in ms. */
    protected long myEndTime;
    /** Optional comment given when the execution was stopped. */
    protected String myComment;

    /**
     * Constructor.
     *
     * @param startTime Start moment in ms
     * @param endTime End moment in ms
     * @param comment Optional comment
     */
    public ProbeExecutionInfo(long startTime, long endTime, String comment) {
	// Values are kept as given; nothing checks that end is not before start, or that the comment
	// is set.
	myStartTime = startTime;
	myEndTime = endTime;
	myComment = comment;
    }

    /**
     * Gets execution time in ms.
     *
     * @return End time less start time
     */
    public long getExecutionTime() {
	// Not clamped: start 1000 and end 1250 give 250, while an end before the start gives a
	// negative time.
	return myEndTime - myStartTime;
    }

    /**
     * Gets start moment.
     *
     * @return Start time in ms
     */
    public long getStartTime() {
	return myStartTime;
    }

    /**
     * Gets end moment.
     *
     * @return End time in ms
     */
    public long getEndTime() {
	return myEndTime;
    }

    /**
     * Gets comment.
     *
     * @return Comment, may be empty
     */
    public String getComment() {
	// Null when the constructor was given null; nothing here turns it into an empty string.
	return myComment;
    }
}
