package com.nokia.www.schemas.em.elm.swm.basic.v1;

/**
 * Request that activates the named software on the node.
 */
public class ActivateSoftwareMsg implements java.io.Serializable {
    /**
     * Axis PositiveInteger, so a set value is above zero. It stays null until set when the no-arg
     * constructor is used.
     */
    private org.apache.axis.types.PositiveInteger sessionId;
    /**
     * Names the software to activate. It stays null until set.
     */
    private java.lang.String softwareId;

    /**
     * The no-arg constructor and the setters let the Axis bean deserializer fill the fields.
     */
    public ActivateSoftwareMsg() {
    }

    public ActivateSoftwareMsg(org.apache.axis.types.PositiveInteger sessionId, java.lang.String softwareId) {
        this.sessionId = sessionId;
        this.softwareId = softwareId;
    }

    public org.apache.axis.types.PositiveInteger getSessionId() {
        return sessionId;
    }

    public void setSessionId(org.apache.axis.types.PositiveInteger sessionId) {
        this.sessionId = sessionId;
    }

    public java.lang.String getSoftwareId() {
        return softwareId;
    }

    public void setSoftwareId(java.lang.String softwareId) {
        this.softwareId = softwareId;
    }
}
