package com.nokia.www.schemas.ne3s.cmTypes.v2;

/**
 * Whether an NE3S CM attachment is compressed.
 */
public class Compression implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Declared before the constants so it exists when their constructors register "no" and "yes"
     * in it.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    protected Compression(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _no = "no";
    public static final java.lang.String _yes = "yes";

    public static final Compression no = new Compression(_no);
    public static final Compression yes = new Compression(_yes);

    public java.lang.String getValue() {
        return _value_;
    }

    /**
     * Case-sensitive lookup. "No", "true" or null throw IllegalArgumentException.
     */
    public static Compression fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        Compression enumeration = (Compression) _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static Compression fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity is enough because each value has one shared instance in the table.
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
     * Returns the table's instance so a deserialized value still equals the constant.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException {
        return fromValue(_value_);
    }
}
