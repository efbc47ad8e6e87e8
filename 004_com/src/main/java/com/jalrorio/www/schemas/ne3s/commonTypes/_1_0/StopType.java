package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * How an NE3S session is stopped.
 */
public class StopType implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Must be declared before graceful and immediate, whose constructors put into it.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    protected StopType(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _graceful = "graceful";
    public static final java.lang.String _immediate = "immediate";

    public static final StopType graceful = new StopType(_graceful);
    public static final StopType immediate = new StopType(_immediate);

    public java.lang.String getValue() {
        return _value_;
    }

    /**
     * For example "graceful" gives graceful; any unregistered string throws
     * IllegalArgumentException.
     */
    public static StopType fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        StopType enumeration = (StopType) _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static StopType fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    public boolean equals(java.lang.Object obj) {
        return (obj == this);
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public java.lang.String toString() {
        return _value_;
    }

    /**
     * Replaces a deserialized copy with the registered constant so that identity equality holds.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException {
        return fromValue(_value_);
    }
}
