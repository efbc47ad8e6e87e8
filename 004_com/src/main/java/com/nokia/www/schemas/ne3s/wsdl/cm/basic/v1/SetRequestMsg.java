package com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1;

/**
 * Request of the NE3S CM set operation; the RAML goes as the attachment.
 */
public class SetRequestMsg implements java.io.Serializable {
    /**
     * The PositiveInteger constructor refuses zero and negatives. A null session id is not
     * rejected here.
     */
    private org.apache.axis.types.PositiveInteger sessionId;
    private com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties attachmentProperties;

    public SetRequestMsg() {
    }

    /**
     * Both arguments are stored as given, without copies or checks.
     */
    public SetRequestMsg(org.apache.axis.types.PositiveInteger sessionId, com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties attachmentProperties) {
        this.sessionId = sessionId;
        this.attachmentProperties = attachmentProperties;
    }

    public org.apache.axis.types.PositiveInteger getSessionId() {
        return sessionId;
    }

    public void setSessionId(org.apache.axis.types.PositiveInteger sessionId) {
        this.sessionId = sessionId;
    }

    public com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties getAttachmentProperties() {
        return attachmentProperties;
    }

    public void setAttachmentProperties(com.nokia.www.schemas.ne3s.cmTypes.v2.AttachmentProperties attachmentProperties) {
        this.attachmentProperties = attachmentProperties;
    }
}
