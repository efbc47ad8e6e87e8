package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * A notification the agent keeps until the manager has received it.
 */
public class ReliableNotification implements java.io.Serializable {
    private java.lang.String queueId;
    private java.lang.String notificationType;
    /**
     * PositiveInteger holds values of one or more, so the first number cannot be zero.
     */
    private org.apache.axis.types.PositiveInteger sequenceNumber;
    private byte[] notification;

    public ReliableNotification() {
    }

    /**
     * The notification bytes are stored as the given array itself, not a copy.
     */
    public ReliableNotification(java.lang.String queueId, java.lang.String notificationType, org.apache.axis.types.PositiveInteger sequenceNumber, byte[] notification) {
        this.queueId = queueId;
        this.notificationType = notificationType;
        this.sequenceNumber = sequenceNumber;
        this.notification = notification;
    }

    public java.lang.String getQueueId() {
        return queueId;
    }

    public void setQueueId(java.lang.String queueId) {
        this.queueId = queueId;
    }

    public java.lang.String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(java.lang.String notificationType) {
        this.notificationType = notificationType;
    }

    public org.apache.axis.types.PositiveInteger getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(org.apache.axis.types.PositiveInteger sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Returns the stored array itself, so writing into it changes this notification.
     */
    public byte[] getNotification() {
        return notification;
    }

    public void setNotification(byte[] notification) {
        this.notification = notification;
    }
}
