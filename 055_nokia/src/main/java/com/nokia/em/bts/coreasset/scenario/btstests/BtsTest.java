package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * This class contains active test information.
 */
public class BtsTest {
    /**
     * Seqence number for test.
     */
    private int mySequenceNumber;

    /**
     * Indicates if we started this test.
     */
    private boolean myOwned;

    /**
     * Type of the test.
     */
    private String myTestType;
    
    /**
     * Protocol level cellId for the Test.
     */
    private int myCellId;

    /**
     * Constructor.
     * 
     * @param testType
     *            The test type.
     * @param sequenceNumber
     *            The sequence number.
     * @param owned
     *            Flag indicating if this test is started by me.
     * @param cellId
     *            Test specific cell id.
     */
    public BtsTest(String testType, int sequenceNumber, boolean owned, int cellId) {
        myTestType = testType;
        mySequenceNumber = sequenceNumber;
        myOwned = owned;
        myCellId = cellId;
    }

    /**
     * Basic constructor.
     */
    public BtsTest() {

    }

    /**
     * Constructor.
     * 
     * @param testInfo
     *            The test type.
     * @param sequenceNumber
     *            The sequence number.
     * @param owned
     *            Flag indicating if this test is started by me.
     */
    public BtsTest(String testInfo, int sequenceNumber, boolean owned) {
        myTestType = testInfo;
        mySequenceNumber = sequenceNumber;
        myOwned = owned;
    }

    /**
     * Get sequence number for the test.
     * 
     * @return The sequence number.
     */
    public int getSequenceNumber() {
        return mySequenceNumber;
    }

    /**
     * Get the test type.
     * 
     * @return The test type.
     */
    public String getTestType() {
        return myTestType;
    }

    /**
     * Get owned flag.
     * 
     * @return true if test is started by me, false otherwise
     */
    public boolean isOwned() {
        return myOwned;
    }

    /**
     * Sets the cell id for the test (if available).
     * @param cellId cell id
     */
    public void setCellId(int cellId) {
        myCellId = cellId;
        
    }

    /**
     * Returns the cell id for the test.
     * @return cell id
     */
    public int getCellId() {
        return myCellId;
    }
    
    /**
     * equals method.
     * @param o Object to compare against.
     * @return true if equal.
     */
	public boolean equals(final Object o) {
		// Two tests are equal only if all four fields match, including ownership and cell id,
		// unlike the sequence-number-only matching in ActiveTest.
		if (o instanceof BtsTest) {
			final BtsTest btsTest = (BtsTest) o;
			
			if (getSequenceNumber() == btsTest.getSequenceNumber() &&
				isOwned() == btsTest.isOwned() &&
				getTestType().equals(btsTest.getTestType()) &&
				getCellId() == btsTest.getCellId()) {
				
				return true;
			} else {
				return false;
			}
		}

		return false;
	}
	
	/**
	 * Basic hash code for test.
	 * @return hash code for test
	 */
	public int hashCode() {
		// The hash uses the same four fields as equals, so equal tests hash equally. A test built
		// with the no-argument constructor has a null type, which makes both equals and this
		// method throw.
		int hash = isOwned() ? 7 : 11;
		hash = (hash * 13) + getSequenceNumber();
		hash = (hash * 17) + getCellId();
		hash = (hash * 19) + getTestType().hashCode();
		
		return hash;
	}

}
