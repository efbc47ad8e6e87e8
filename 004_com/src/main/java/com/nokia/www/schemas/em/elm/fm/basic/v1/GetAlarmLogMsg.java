package com.nokia.www.schemas.em.elm.fm.basic.v1;

/**
 * Request for part of the alarm log: so many entries from the given notification id.
 */
public class GetAlarmLogMsg implements java.io.Serializable {
    /**
     * A PositiveInteger is greater than 0 and a NonNegativeInteger is 0 or more; the Axis types
     * reject other values when built.
     */
    private org.apache.axis.types.PositiveInteger sessionId;
    /**
     * A plain int, so 0 when never set; the other fields are null until set.
     */
    private int compressionThreshold;
    private org.apache.axis.types.NonNegativeInteger fromNotifId;
    /**
     * May be 0.
     */
    private org.apache.axis.types.NonNegativeInteger itemCount;

    /**
     * The public no-argument constructor and the getter/setter pairs are what the bean serializer
     * and deserializer registered for this class in the stub rely on.
     */
    public GetAlarmLogMsg() {
    }

    public GetAlarmLogMsg(org.apache.axis.types.PositiveInteger sessionId, int compressionThreshold, org.apache.axis.types.NonNegativeInteger fromNotifId, org.apache.axis.types.NonNegativeInteger itemCount) {
        this.sessionId = sessionId;
        this.compressionThreshold = compressionThreshold;
        this.fromNotifId = fromNotifId;
        this.itemCount = itemCount;
    }

    public org.apache.axis.types.PositiveInteger getSessionId() {
        return sessionId;
    }

    public void setSessionId(org.apache.axis.types.PositiveInteger sessionId) {
        this.sessionId = sessionId;
    }

    public int getCompressionThreshold() {
        return compressionThreshold;
    }

    public void setCompressionThreshold(int compressionThreshold) {
        this.compressionThreshold = compressionThreshold;
    }

    public org.apache.axis.types.NonNegativeInteger getFromNotifId() {
        return fromNotifId;
    }

    public void setFromNotifId(org.apache.axis.types.NonNegativeInteger fromNotifId) {
        this.fromNotifId = fromNotifId;
    }

    public org.apache.axis.types.NonNegativeInteger getItemCount() {
        return itemCount;
    }

    public void setItemCount(org.apache.axis.types.NonNegativeInteger itemCount) {
        this.itemCount = itemCount;
    }
}
