package com.nokia.www.schemas.em.elm.swm.basic.v1;

/**
 * Request that aborts the ongoing software download.
 */
public class AbortDownloadMsg implements java.io.Serializable {
    /**
     * Axis PositiveInteger, so a set value is above zero. It stays null until set when the no-arg
     * constructor is used.
     */
    private org.apache.axis.types.PositiveInteger sessionId;

    /**
     * The no-arg constructor and the setters let the Axis bean deserializer fill the fields.
     */
    public AbortDownloadMsg() {
    }

    public AbortDownloadMsg(org.apache.axis.types.PositiveInteger sessionId) {
        this.sessionId = sessionId;
    }

    public org.apache.axis.types.PositiveInteger getSessionId() {
        return sessionId;
    }

    public void setSessionId(org.apache.axis.types.PositiveInteger sessionId) {
        this.sessionId = sessionId;
    }
}
