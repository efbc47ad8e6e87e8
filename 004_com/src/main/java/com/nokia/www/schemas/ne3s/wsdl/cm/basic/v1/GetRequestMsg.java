package com.nokia.www.schemas.ne3s.wsdl.cm.basic.v1;

/**
 * Request of the NE3S CM get operation: the object read, in which session, topology only or with parameters, and the size above which the reply is compressed.
 */
public class GetRequestMsg implements java.io.Serializable {
    /**
     * PositiveInteger holds one or more; zero or a negative is refused when that object is built,
     * not here.
     */
    private org.apache.axis.types.PositiveInteger sessionId;
    private java.lang.String objectDN;
    private com.nokia.www.schemas.ne3s.cmTypes.v2.UploadType uploadType;
    /**
     * Primitive int, so a threshold that was never set reads as 0 rather than null. The value is
     * stored without any range check.
     */
    private int compressionThreshold;

    public GetRequestMsg() {
    }

    /**
     * All four values are stored as given; a null objectDN or uploadType stays null.
     */
    public GetRequestMsg(org.apache.axis.types.PositiveInteger sessionId, java.lang.String objectDN, com.nokia.www.schemas.ne3s.cmTypes.v2.UploadType uploadType, int compressionThreshold) {
        this.sessionId = sessionId;
        this.objectDN = objectDN;
        this.uploadType = uploadType;
        this.compressionThreshold = compressionThreshold;
    }

    public org.apache.axis.types.PositiveInteger getSessionId() {
        return sessionId;
    }

    public void setSessionId(org.apache.axis.types.PositiveInteger sessionId) {
        this.sessionId = sessionId;
    }

    public java.lang.String getObjectDN() {
        return objectDN;
    }

    public void setObjectDN(java.lang.String objectDN) {
        this.objectDN = objectDN;
    }

    public com.nokia.www.schemas.ne3s.cmTypes.v2.UploadType getUploadType() {
        return uploadType;
    }

    public void setUploadType(com.nokia.www.schemas.ne3s.cmTypes.v2.UploadType uploadType) {
        this.uploadType = uploadType;
    }

    public int getCompressionThreshold() {
        return compressionThreshold;
    }

    public void setCompressionThreshold(int compressionThreshold) {
        this.compressionThreshold = compressionThreshold;
    }
}
