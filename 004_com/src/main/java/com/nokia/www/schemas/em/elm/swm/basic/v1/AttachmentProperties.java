package com.nokia.www.schemas.em.elm.swm.basic.v1;

/**
 * Compression and content type of a software management attachment.
 */
public class AttachmentProperties implements java.io.Serializable {
    /**
     * Enum-style value compared by identity. It stays null until set when the no-arg constructor
     * is used.
     */
    private com.nokia.www.schemas.em.elm.swm.basic.v1.Compression compressed;
    /**
     * Either BUILD or DLSTATUS once set. Any other string fails in ContentType.fromValue.
     */
    private com.nokia.www.schemas.em.elm.swm.basic.v1.ContentType contentType;

    /**
     * The no-arg constructor and the setters let the Axis bean deserializer fill the fields.
     */
    public AttachmentProperties() {
    }

    public AttachmentProperties(com.nokia.www.schemas.em.elm.swm.basic.v1.Compression compressed, com.nokia.www.schemas.em.elm.swm.basic.v1.ContentType contentType) {
        this.compressed = compressed;
        this.contentType = contentType;
    }

    public com.nokia.www.schemas.em.elm.swm.basic.v1.Compression getCompressed() {
        return compressed;
    }

    public void setCompressed(com.nokia.www.schemas.em.elm.swm.basic.v1.Compression compressed) {
        this.compressed = compressed;
    }

    public com.nokia.www.schemas.em.elm.swm.basic.v1.ContentType getContentType() {
        return contentType;
    }

    public void setContentType(com.nokia.www.schemas.em.elm.swm.basic.v1.ContentType contentType) {
        this.contentType = contentType;
    }
}
