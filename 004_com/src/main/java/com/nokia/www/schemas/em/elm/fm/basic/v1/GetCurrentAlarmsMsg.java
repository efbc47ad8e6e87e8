package com.nokia.www.schemas.em.elm.fm.basic.v1;

/**
 * Request for the alarms active on the node.
 */
public class GetCurrentAlarmsMsg implements java.io.Serializable {
    private org.apache.axis.types.PositiveInteger sessionId;
    /**
     * 0 when never set; the session id stays null until set.
     */
    private int compressionThreshold;

    /**
     * The no-argument constructor and the setters let the bean deserializer registered in the stub
     * fill the fields.
     */
    public GetCurrentAlarmsMsg() {
    }

    public GetCurrentAlarmsMsg(org.apache.axis.types.PositiveInteger sessionId, int compressionThreshold) {
        this.sessionId = sessionId;
        this.compressionThreshold = compressionThreshold;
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
}
