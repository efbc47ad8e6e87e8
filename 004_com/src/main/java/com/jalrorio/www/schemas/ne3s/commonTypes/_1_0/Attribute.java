package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * A name and value of an NE3S extension.
 */
public class Attribute implements java.io.Serializable {
    private java.lang.String name;
    private java.lang.String value;

    public Attribute() {
    }

    /**
     * Both values are stored as given, null included.
     */
    public Attribute(java.lang.String name, java.lang.String value) {
        this.name = name;
        this.value = value;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String name) {
        this.name = name;
    }

    public java.lang.String getValue() {
        return value;
    }

    public void setValue(java.lang.String value) {
        this.value = value;
    }
}
