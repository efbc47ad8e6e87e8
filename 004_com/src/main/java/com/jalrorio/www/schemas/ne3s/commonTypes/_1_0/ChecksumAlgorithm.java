package com.jalrorio.www.schemas.ne3s.commonTypes._1_0;

/**
 * Algorithm of an NE3S checksum (checksum/algorithm).
 */
public class ChecksumAlgorithm implements java.io.Serializable {
    private java.lang.String _value_;
    /**
     * Declared before the constants, so it exists when their constructors register them; moving it
     * below them would make the first constant fail on a null table.
     */
    private static java.util.HashMap _table_ = new java.util.HashMap();

    /**
     * Protected so that subclasses can add values; each new value is registered in the shared
     * table under its string.
     */
    protected ChecksumAlgorithm(java.lang.String value) {
        _value_ = value;
        _table_.put(_value_, this);
    }

    public static final java.lang.String _md5 = "md5";
    public static final java.lang.String _sha1 = "sha1";

    public static final ChecksumAlgorithm md5 = new ChecksumAlgorithm(_md5);
    public static final ChecksumAlgorithm sha1 = new ChecksumAlgorithm(_sha1);

    public java.lang.String getValue() {
        return _value_;
    }

    /**
     * A string that no constant was registered under throws IllegalArgumentException.
     */
    public static ChecksumAlgorithm fromValue(java.lang.String value) throws java.lang.IllegalArgumentException {
        ChecksumAlgorithm enumeration = (ChecksumAlgorithm) _table_.get(value);
        if (enumeration == null) {
            throw new java.lang.IllegalArgumentException();
        }
        return enumeration;
    }

    public static ChecksumAlgorithm fromString(java.lang.String value) throws java.lang.IllegalArgumentException {
        return fromValue(value);
    }

    /**
     * Identity is enough because each value has exactly one instance.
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
     * Swaps a deserialized copy for the registered constant, which keeps identity equality true.
     */
    public java.lang.Object readResolve() throws java.io.ObjectStreamException {
        return fromValue(_value_);
    }
}
