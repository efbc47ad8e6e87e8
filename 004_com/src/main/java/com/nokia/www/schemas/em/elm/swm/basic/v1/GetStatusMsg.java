package com.nokia.www.schemas.em.elm.swm.basic.v1;

/**
 * Request for the state of the software download.
 */
public class GetStatusMsg implements java.io.Serializable {
    /**
     * Axis PositiveInteger, so a set value is above zero. It stays null until set.
     */
    private org.apache.axis.types.PositiveInteger sessionId;
    /**
     * This is a primitive, so it has no unset state. The no-arg constructor leaves it at 0.
     */
    private int compressionThreshold;

    /**
     * The no-arg constructor and the setters let the Axis bean deserializer fill the fields.
     */
    public GetStatusMsg() {
    }

    public GetStatusMsg(org.apache.axis.types.PositiveInteger sessionId, int compressionThreshold) {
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
