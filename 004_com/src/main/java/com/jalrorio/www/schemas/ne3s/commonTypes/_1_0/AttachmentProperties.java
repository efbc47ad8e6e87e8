package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * Compression and content type of the attachment sent with an NE3S request or reply, and the name of its primary document when it is an archive.
 */
public class AttachmentProperties implements java.io.Serializable {
    /**
     * One of the shared Compression constants; they are compared by identity, so do not build new
     * ones.
     */
    private com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Compression compression;
    private com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ContentType contentType;
    /**
     * Names the document inside the archive when compression is tar or tar_gzip.
     */
    private java.lang.String primaryDocument;

    /**
     * Leaves every field null, so the values can be set one by one.
     */
    public AttachmentProperties() {
    }

    /**
     * Stores the given objects as they are; null leaves a field unset.
     */
    public AttachmentProperties(com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Compression compression, com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ContentType contentType, java.lang.String primaryDocument) {
        this.compression = compression;
        this.contentType = contentType;
        this.primaryDocument = primaryDocument;
    }

    public com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Compression getCompression() {
        return compression;
    }

    public void setCompression(com.jalrorio.www.schemas.ne3s.commonTypes._1_0.Compression compression) {
        this.compression = compression;
    }

    public com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ContentType getContentType() {
        return contentType;
    }

    public void setContentType(com.jalrorio.www.schemas.ne3s.commonTypes._1_0.ContentType contentType) {
        this.contentType = contentType;
    }

    public java.lang.String getPrimaryDocument() {
        return primaryDocument;
    }

    public void setPrimaryDocument(java.lang.String primaryDocument) {
        this.primaryDocument = primaryDocument;
    }
}
