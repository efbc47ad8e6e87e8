package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * Number of objects an NE3S operation handled, and how many of them failed.
 */
public class ObjectCount implements java.io.Serializable {
    /**
     * The Axis type only holds values of zero or more.
     */
    private org.apache.axis.types.NonNegativeInteger total;
    private org.apache.axis.types.NonNegativeInteger failed;

    public ObjectCount() {
    }

    /**
     * Nothing here checks that failed is not above total; that is for the caller to keep.
     */
    public ObjectCount(org.apache.axis.types.NonNegativeInteger total, org.apache.axis.types.NonNegativeInteger failed) {
        this.total = total;
        this.failed = failed;
    }

    public org.apache.axis.types.NonNegativeInteger getTotal() {
        return total;
    }

    public void setTotal(org.apache.axis.types.NonNegativeInteger total) {
        this.total = total;
    }

    public org.apache.axis.types.NonNegativeInteger getFailed() {
        return failed;
    }

    public void setFailed(org.apache.axis.types.NonNegativeInteger failed) {
        this.failed = failed;
    }
}
