package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * Identity of an NE3S manager or agent: unique id, type, vendor and release.
 */
public class Identity implements java.io.Serializable {
    private java.lang.String uniqueId;
    private java.lang.String type;
    private java.lang.String vendor;
    private java.lang.String release;

    public Identity() {
    }

    /**
     * All four strings are stored as given, and none of them is checked or trimmed here.
     */
    public Identity(java.lang.String uniqueId, java.lang.String type, java.lang.String vendor, java.lang.String release) {
        this.uniqueId = uniqueId;
        this.type = type;
        this.vendor = vendor;
        this.release = release;
    }

    /**
     * Whatever string was set last, or null if none was.
     */
    public java.lang.String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(java.lang.String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public java.lang.String getType() {
        return type;
    }

    public void setType(java.lang.String type) {
        this.type = type;
    }

    public java.lang.String getVendor() {
        return vendor;
    }

    public void setVendor(java.lang.String vendor) {
        this.vendor = vendor;
    }

    public java.lang.String getRelease() {
        return release;
    }

    public void setRelease(java.lang.String release) {
        this.release = release;
    }
}
