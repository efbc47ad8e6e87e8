package com.nokia.www.schemas.em.elm.swm.basic.v1;

/**
 * Request that makes the node download software from a file server.
 */
public class StartDownloadMsg implements java.io.Serializable {
    /**
     * PositiveInteger holds only values of one or more; zero or a negative is refused when that
     * object is built, not here.
     */
    private org.apache.axis.types.PositiveInteger sessionId;
    private java.lang.String serverAddr;
    private java.lang.String serverPath;
    private java.lang.String serverUser;
    private java.lang.String serverPW;
    private com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties attachmentProperties;

    /**
     * Leaves every field null so a deserializer can create the message first and fill it through
     * the setters.
     */
    public StartDownloadMsg() {
    }

    /**
     * Stores all six values as given, unchecked. attachmentProperties is kept by reference, so
     * later changes to that object show in this request.
     */
    public StartDownloadMsg(org.apache.axis.types.PositiveInteger sessionId, java.lang.String serverAddr, java.lang.String serverPath, java.lang.String serverUser, java.lang.String serverPW, com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties attachmentProperties) {
        this.sessionId = sessionId;
        this.serverAddr = serverAddr;
        this.serverPath = serverPath;
        this.serverUser = serverUser;
        this.serverPW = serverPW;
        this.attachmentProperties = attachmentProperties;
    }

    public org.apache.axis.types.PositiveInteger getSessionId() {
        return sessionId;
    }

    public void setSessionId(org.apache.axis.types.PositiveInteger sessionId) {
        this.sessionId = sessionId;
    }

    public java.lang.String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(java.lang.String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public java.lang.String getServerPath() {
        return serverPath;
    }

    public void setServerPath(java.lang.String serverPath) {
        this.serverPath = serverPath;
    }

    public java.lang.String getServerUser() {
        return serverUser;
    }

    public void setServerUser(java.lang.String serverUser) {
        this.serverUser = serverUser;
    }

    public java.lang.String getServerPW() {
        return serverPW;
    }

    public void setServerPW(java.lang.String serverPW) {
        this.serverPW = serverPW;
    }

    public com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties getAttachmentProperties() {
        return attachmentProperties;
    }

    public void setAttachmentProperties(com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties attachmentProperties) {
        this.attachmentProperties = attachmentProperties;
    }
}
