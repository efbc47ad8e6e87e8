package com.nokia.em.bts.coreasset.scenario.btstests;

/**
 * Class for handling BTS tests.
 */
public class BtsTest {

    private int mySequenceNumber;
    private boolean myOwned;
    private String myTestType;
    private int myCellId;

    public BtsTest() {
    }

    /**
     * 
     * @param pTestType
     * @param pSequenceNumber
     * @param pOwned
     * @param pCellId
     */
    public BtsTest(String pTestType, int pSequenceNumber, boolean pOwned, int pCellId) {
        myTestType = pTestType;
        mySequenceNumber = pSequenceNumber;
        myOwned = pOwned;
        myCellId = pCellId;
    }

    /**
     * 
     * @param pTestType
     * @param pSequenceNumber
     * @param pOwned
     */
    public BtsTest(String pTestType, int pSequenceNumber, boolean pOwned) {
        myTestType = pTestType;
        mySequenceNumber = pSequenceNumber;
        myOwned = pOwned;
    }

    /** Return the sequence number of test. */
    public int getSequenceNumber() {
        return mySequenceNumber;
    }

    /** Return the test type. */
    public String getTestType() {
        return myTestType;
    }

    /** Return true if owned, false otherwise. */
    public boolean isOwned() {
        return myOwned;
    }

    /** Return cell Id for the test, return 0 if not set. */
    public int getCellId() {
        return myCellId;
    }

    /**
     * Compare BtsTests.
     * 
     * @param pBtsTest BtsTest to be compared.
     * 
     * @return Return true if entities are equal or false otherwise.
     */
    public boolean equals(BtsTest pBtsTest) {
        if ((mySequenceNumber != pBtsTest.mySequenceNumber)
            || (myOwned != pBtsTest.myOwned) || !myTestType.equals(pBtsTest.myTestType)
            || (myCellId != pBtsTest.myCellId)) {
            return false;
        }
        return true;
    }

}
