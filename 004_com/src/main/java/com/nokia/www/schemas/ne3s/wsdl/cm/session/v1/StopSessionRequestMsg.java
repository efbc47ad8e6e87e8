package com.nokia.www.schemas.ne3s.wsdl.cm.session.v1;

/**
 * Request that stops an NE3S CM session.
 */
public class StopSessionRequestMsg implements java.io.Serializable {
    /**
     * Names the session to stop, by the same positive id that its start request used.
     */
    private org.apache.axis.types.PositiveInteger sessionId;
    private com.nokia.www.schemas.ne3s.cmTypes.v2.StopType stopType;

    public StopSessionRequestMsg() {
    }

    /**
     * Stores both references as given. Either may be null, since nothing here checks them.
     */
    public StopSessionRequestMsg(org.apache.axis.types.PositiveInteger sessionId, com.nokia.www.schemas.ne3s.cmTypes.v2.StopType stopType) {
        this.sessionId = sessionId;
        this.stopType = stopType;
    }

    public org.apache.axis.types.PositiveInteger getSessionId() {
        return sessionId;
    }

    public void setSessionId(org.apache.axis.types.PositiveInteger sessionId) {
        this.sessionId = sessionId;
    }

    public com.nokia.www.schemas.ne3s.cmTypes.v2.StopType getStopType() {
        return stopType;
    }

    public void setStopType(com.nokia.www.schemas.ne3s.cmTypes.v2.StopType stopType) {
        this.stopType = stopType;
    }
}
