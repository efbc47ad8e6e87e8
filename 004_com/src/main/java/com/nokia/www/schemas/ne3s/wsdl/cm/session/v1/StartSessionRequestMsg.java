package com.nokia.www.schemas.ne3s.wsdl.cm.session.v1;

/**
 * Request that starts an NE3S CM session.
 */
public class StartSessionRequestMsg implements java.io.Serializable {
    /**
     * An xsd positiveInteger, so a session id is 1 or more.
     */
    private org.apache.axis.types.PositiveInteger sessionId;
    private java.lang.String sessionKey;
    /**
     * An xsd duration, not a count of seconds or milliseconds.
     */
    private org.apache.axis.types.Duration sessionTimeout;
    private com.nokia.www.schemas.ne3s.cmTypes.v2.OperationStatus operationStatus;

    /**
     * Leaves every field null. A bean serializer builds the message through this constructor and
     * then fills it through the setters.
     */
    public StartSessionRequestMsg() {
    }

    /**
     * Stores the four references as given, with no null check and no copy. Any of them may be
     * null.
     */
    public StartSessionRequestMsg(org.apache.axis.types.PositiveInteger sessionId, java.lang.String sessionKey, org.apache.axis.types.Duration sessionTimeout, com.nokia.www.schemas.ne3s.cmTypes.v2.OperationStatus operationStatus) {
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
        this.sessionTimeout = sessionTimeout;
        this.operationStatus = operationStatus;
    }

    public org.apache.axis.types.PositiveInteger getSessionId() {
        return sessionId;
    }

    public void setSessionId(org.apache.axis.types.PositiveInteger sessionId) {
        this.sessionId = sessionId;
    }

    public java.lang.String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(java.lang.String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public org.apache.axis.types.Duration getSessionTimeout() {
        return sessionTimeout;
    }

    public void setSessionTimeout(org.apache.axis.types.Duration sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public com.nokia.www.schemas.ne3s.cmTypes.v2.OperationStatus getOperationStatus() {
        return operationStatus;
    }

    public void setOperationStatus(com.nokia.www.schemas.ne3s.cmTypes.v2.OperationStatus operationStatus) {
        this.operationStatus = operationStatus;
    }
}
