package com.nokia.em.bts.common.antenna;

/**
 * RC/RF update data class.
 * 
 * 
 */
public class AntennaSWUpdateData {
    private String myFileName = "";
    /**
     * Only the transfer status accessors are synchronized, so it is the one field meant to be
     * shared between threads; the other fields have no such guard.
     */
    private Object myTransferStatus = new Object();
    private int myBlocks = 0;
    
    /**
     * Constructor
     * @param aFileName Name of the updated file
     * @param aTransferStatus Transfer status of the file
     * @param aBlocks Amount of blocks in the file
     */
    public AntennaSWUpdateData(String aFileName, Object aTransferStatus, int aBlocks) {
        myFileName = aFileName;
        myTransferStatus = aTransferStatus;
        myBlocks = aBlocks;
    }

    /**
     * Returns the file name so that list widgets display the file by name.
     */
    public final String toString() {
        return myFileName;
    }

    /**
     * Returns the name of the file
     * @return The name of the file
     */
    protected final String getFileName() {
        return myFileName;
    }

    /**
     * Returns the transfer status of the file
     * @return The transfer status of the file
     */
    protected final synchronized Object getTransferStatus() {
        return myTransferStatus;
    }

    /**
     * Returns the amount of blocks of the transfer
     * @return The amount of blocks of the transfer
     */
    protected final int getNrOfBlocks() {
        return myBlocks;
    }

    /**
     * Sets the file name of the update data
     * @param aValue The new file name
     */
    protected final void setFileName(String aValue) {
        myFileName = aValue;
    }

    /**
     * Sets the transfer status of the file
     * @param aValue The new state of the file transfer status
     */
    protected final synchronized void setTransferStatus(Object aValue) {
        myTransferStatus = aValue;
    }

    /**
     * Sets the transfer block amount
     * @param aValue The amount of transferred blocks
     */
    protected final void setNrOfBlocks(int aValue) {
        // Blocks are not checked against the file, so a negative or zero count is stored as given.
        this.myBlocks = aValue;
    }
}
