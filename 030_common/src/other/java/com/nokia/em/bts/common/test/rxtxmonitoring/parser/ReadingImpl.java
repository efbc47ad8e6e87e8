/*
 * A mutable Reading. MeasurementImpl keeps one per reading type and changes it in place through
 * these setters, and both fields stay null until they are set.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.Date;

public class ReadingImpl implements Reading {

    private static final long serialVersionUID = -9071518980600479626L;
    private String value;
    private Date time;

    public String getValue() {
        return this.value;
    }

    public Date getTime() {
        return this.time;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
