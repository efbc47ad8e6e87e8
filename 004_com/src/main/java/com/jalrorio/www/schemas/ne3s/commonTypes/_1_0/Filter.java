package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * Restricts an NE3S upload to the named objects and, for measurements, a time span.
 */
public class Filter implements java.io.Serializable {
    private java.lang.String objectDNList;
    /**
     * Calendar is mutable and is stored as given, so a caller changing it later changes this
     * filter.
     */
    private java.util.Calendar startDateTime;
    private java.util.Calendar endDateTime;

    public Filter() {
    }

    /**
     * Every field is stored as given; a null leaves that restriction unset.
     */
    public Filter(java.lang.String objectDNList, java.util.Calendar startDateTime, java.util.Calendar endDateTime) {
        this.objectDNList = objectDNList;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
    }

    public java.lang.String getObjectDNList() {
        return objectDNList;
    }

    public void setObjectDNList(java.lang.String objectDNList) {
        this.objectDNList = objectDNList;
    }

    public java.util.Calendar getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(java.util.Calendar startDateTime) {
        this.startDateTime = startDateTime;
    }

    public java.util.Calendar getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(java.util.Calendar endDateTime) {
        this.endDateTime = endDateTime;
    }
}
