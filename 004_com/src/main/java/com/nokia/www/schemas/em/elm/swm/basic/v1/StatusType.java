package com.nokia.www.schemas.em.elm.swm.basic.v1;

/**
 * State of a software download on the node.
 */
public class StatusType implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Must stay declared before the constants below. Static fields initialise in order, and the
     * constructor puts into this map, so moving it lower would make the constructor hit a null
     * map.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    protected StatusType(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _idle = "idle";
    public static final java.lang.String _downloading = "downloading";
    public static final java.lang.String _completed = "completed";
    public static final java.lang.String _failed = "failed";
    public static final java.lang.String _aborted = "aborted";

    public static final StatusType idle = new StatusType(_idle);
    public static final StatusType downloading = new StatusType(_downloading);
    public static final StatusType completed = new StatusType(_completed);
    public static final StatusType failed = new StatusType(_failed);
    public static final StatusType aborted = new StatusType(_aborted);

    public java.lang.String getValue() {
        return _value_;
    }

    /**
     * Exact, case-sensitive lookup. "Idle", any unlisted state or null throws
     * IllegalArgumentException without a message.
     */
    public static StatusType fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        StatusType enumeration = (StatusType) _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static StatusType fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity is enough because lookup and deserialization both hand out the single instance kept
     * in the table.
     */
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
     * Swaps a deserialized copy for the table's instance so == and equals still match; an unknown
     * value throws.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException {
        return fromValue(_value_);
    }
}
