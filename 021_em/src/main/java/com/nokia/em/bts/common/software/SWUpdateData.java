package com.nokia.em.bts.common.software;

/**
 * Bean class to hold data for a software update set.
 *
 */
class SWUpdateData {

    private int myLoadedBlocks;
    private int myTotalBlocks;
    private int myTransferStatus;
    private String myVersion;
    private String myFileName;

    /**
     * @param name
     * @param version
     * @param nrOfBlocks
     */
    SWUpdateData(String name, String version, final int nrOfBlocks) {
        myLoadedBlocks = 0;
        myFileName = name;
        myVersion = version;
        myTransferStatus = -1;
        myTotalBlocks = nrOfBlocks;
    }

    /**
     * @return the name
     */
    public final String toString() {
        return myFileName;
    }

    /**
     * @return the file name
     */
    protected final String getFileName() {
        return myFileName;
    }

    /**
     * @return the version
     */
    protected final String getVersion() {
        return myVersion;
    }


    /**
     * @return the transferStatus
     */
    protected final synchronized int getTransferStatus() {
        return myTransferStatus;
    }


    /**
     * @return the nrOfTotalBlocks
     */
    protected final int getNrOfTotalBlocks() {
        return myTotalBlocks;
    }

    /**
     * @return the nrOfTransferredBlocks
     */
    protected final int getNrOfLoadedBlocks() {
        return myLoadedBlocks;
    }

    /**
     * @param newBlocks the blocks to set
     */
    protected final void setNrOfLoadedBlocks(final int newBlocks) {
        myLoadedBlocks = newBlocks;
    }

    /**
     * @param name the name to set
     */
    protected final void setFileName(final String name) {
        myFileName = name;
    }


    /**
     * @param status the transferStatus to set
     */
    protected final synchronized void setTransferStatus(final int status) {
        myTransferStatus = status;
    }


    /**
     * @param blocks the nrOfTotalBlocks to set
     */
    protected final void setNrOfBlocks(final int blocks) {
        myTotalBlocks = blocks;
    }

}
