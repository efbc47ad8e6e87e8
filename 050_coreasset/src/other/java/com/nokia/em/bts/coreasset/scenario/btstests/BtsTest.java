package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Record of a running test, kept in ActiveTest and looked up by cell and type or removed by
 * sequence number.
 */
public class BtsTest {

    private int mySequenceNumber;
    private boolean myOwned;
    private String myTestType;
    /** Used for serial test */
    private int myCellId;

    public BtsTest() {

    }

    /**
     * Main constructor of BTS Tests.
     * Constructor with cellId is use for serial port test.
     */
    public BtsTest(final String testType, final int sequenceNumber, final boolean owned, final int cellId) {
        this.myTestType = testType;
        this.mySequenceNumber = sequenceNumber;
        this.myOwned = owned;
        this.myCellId = cellId;
    }

    /**
     * Leaves the cell id at 0, which equals() and hashCode() still compare.
     */
    public BtsTest(final String testType, final int sequenceNumber, final boolean owned) {
        this.myTestType = testType;
        this.mySequenceNumber = sequenceNumber;
        this.myOwned = owned;

    }

    public int getSequenceNumber() {
        return mySequenceNumber;
    }

    public String getTestType() {
        return myTestType;
    }

    public boolean isOwned() {
        return myOwned;
    }

    /**
     * Return the cell Id of this BtsTest. Used only by the serial port tests.
     *
     * @return int
     */
    public int getCellId() {
        return myCellId;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object o) {
        if (o instanceof BtsTest) {
            BtsTest btsTest = (BtsTest) o;
            // getTestType() is dereferenced, so comparing instances that have a null type (as the
            // no-arg constructor leaves) throws.
            return getSequenceNumber() == btsTest.getSequenceNumber()
                    && isOwned() == btsTest.isOwned()
                    && getTestType().equals(btsTest.getTestType())
                    && getCellId() == btsTest.getCellId();
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Owned status seeds the hash with 7 or 11; the fields are then mixed in with different
        // primes so that swapped values give different results.
        int hash = isOwned() ? 7 : 11;
        hash = hash * 13 + getSequenceNumber();
        hash = hash * 17 + getCellId();
        hash = hash * 19 + getTestType().hashCode();
        return hash;
    }
}
