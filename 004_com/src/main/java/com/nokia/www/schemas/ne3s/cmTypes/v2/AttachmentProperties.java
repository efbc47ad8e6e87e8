package com.nokia.www.schemas.ne3s.cmTypes.v2;

/**
 * Compression and content type of the attachment sent with an NE3S CM request or reply.
 */
public class AttachmentProperties implements java.io.Serializable {
    /**
     * Holds one of the shared Compression instances, or null if never set.
     */
    private com.nokia.www.schemas.ne3s.cmTypes.v2.Compression compressed;
    private com.nokia.www.schemas.ne3s.cmTypes.v2.ContentType contentType;

    public AttachmentProperties() {
    }

    /**
     * Both values are stored as given and nothing checks them; null leaves that property unset.
     */
    public AttachmentProperties(com.nokia.www.schemas.ne3s.cmTypes.v2.Compression compressed, com.nokia.www.schemas.ne3s.cmTypes.v2.ContentType contentType) {
        this.compressed = compressed;
        this.contentType = contentType;
    }

    public com.nokia.www.schemas.ne3s.cmTypes.v2.Compression getCompressed() {
        return compressed;
    }

    public void setCompressed(com.nokia.www.schemas.ne3s.cmTypes.v2.Compression compressed) {
        this.compressed = compressed;
    }

    public com.nokia.www.schemas.ne3s.cmTypes.v2.ContentType getContentType() {
        return contentType;
    }

    public void setContentType(com.nokia.www.schemas.ne3s.cmTypes.v2.ContentType contentType) {
        this.contentType = contentType;
    }
}
