package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * How often the agent reports the progress of a bulk operation: every so many seconds and every so many objects.
 */
public class ProgressFeedback implements java.io.Serializable {
    /**
     * PositiveInteger only holds values of one or more, so an interval of zero cannot be held.
     */
    private org.apache.axis.types.PositiveInteger timeInterval;
    private org.apache.axis.types.PositiveInteger objectInterval;

    public ProgressFeedback() {
    }

    /**
     * Both intervals are stored as given, either of them possibly null.
     */
    public ProgressFeedback(org.apache.axis.types.PositiveInteger timeInterval, org.apache.axis.types.PositiveInteger objectInterval) {
        this.timeInterval = timeInterval;
        this.objectInterval = objectInterval;
    }

    public org.apache.axis.types.PositiveInteger getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(org.apache.axis.types.PositiveInteger timeInterval) {
        this.timeInterval = timeInterval;
    }

    public org.apache.axis.types.PositiveInteger getObjectInterval() {
        return objectInterval;
    }

    public void setObjectInterval(org.apache.axis.types.PositiveInteger objectInterval) {
        this.objectInterval = objectInterval;
    }
}
