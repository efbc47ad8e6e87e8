package com.nokia.www.schemas.em.elm.swm.basic.v1;

/**
 * Reply to getStatus: the download state; the status report goes as the attachment.
 */
public class GetStatusResponseMsg implements java.io.Serializable {
    /**
     * StatusType is registered in the stub with the enum factories, so it travels as a plain
     * string value.
     */
    private com.nokia.www.schemas.em.elm.swm.basic.v1.StatusType statusType;
    /**
     * Describes the statusReport attachment that comes back next to this message: whether it is
     * compressed, and whether it is BUILD or DLSTATUS.
     */
    private com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties attachmentProperties;

    /**
     * The no-arg constructor and the setters let the Axis bean deserializer fill the fields.
     */
    public GetStatusResponseMsg() {
    }

    public GetStatusResponseMsg(com.nokia.www.schemas.em.elm.swm.basic.v1.StatusType statusType, com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties attachmentProperties) {
        this.statusType = statusType;
        this.attachmentProperties = attachmentProperties;
    }

    public com.nokia.www.schemas.em.elm.swm.basic.v1.StatusType getStatusType() {
        return statusType;
    }

    public void setStatusType(com.nokia.www.schemas.em.elm.swm.basic.v1.StatusType statusType) {
        this.statusType = statusType;
    }

    public com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties getAttachmentProperties() {
        return attachmentProperties;
    }

    public void setAttachmentProperties(com.nokia.www.schemas.em.elm.swm.basic.v1.AttachmentProperties attachmentProperties) {
        this.attachmentProperties = attachmentProperties;
    }
}
