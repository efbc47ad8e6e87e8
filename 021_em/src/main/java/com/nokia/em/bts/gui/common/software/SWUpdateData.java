/*
 * Holds one software file's row in an update: its name, version, transfer status and block counts.
 * toString returns the file name, so lists show each row by name. Only the transfer status getter
 * and setter lock the instance.
 */
package com.nokia.em.bts.gui.common.software;

/**
 * A storage class for software update transfer information
 */
class SWUpdateData
{

    private String myFileName;
    private String myVersion;
    /**
     * parseBTSTargetBD creates every row with -1 here, meaning nothing has been transferred yet
     * for this file.
     */
    private int myTransferStatus;
    private int myTotalBlocks;
    /**
     * Starts at 0 and changes only through setNrOfLoadedBlocks.
     */
    private int myLoadedBlocks = 0;

    SWUpdateData(String fileName, String fileVersion, int transferStatus, int nrOfBlocks)
    {
        myFileName = fileName;
        myVersion = fileVersion;
        myTransferStatus = transferStatus;
        myTotalBlocks = nrOfBlocks;
    }

    public final String toString()
    {
        return myFileName;
    }

    protected final String getFileName()
    {
        return myFileName;
    }

    protected final String getVersion()
    {
        return myVersion;
    }

    protected final synchronized int getTransferStatus()
    {
        return myTransferStatus;
    }

    protected final int getNrOfTotalBlocks()
    {
        return myTotalBlocks;
    }

    protected final int getNrOfLoadedBlocks()
    {
        return myLoadedBlocks;
    }

    protected final void setNrOfLoadedBlocks(int newNrOfBlocks)
    {
        myLoadedBlocks = newNrOfBlocks;
    }

    protected final void setFileName(String newFileName)
    {
        myFileName = newFileName;
    }

    protected final synchronized void setTransferStatus(int newTransferStatus)
    {
        myTransferStatus = newTransferStatus;
    }

    protected final void setNrOfBlocks(int newNrOfBlocks)
    {
        myTotalBlocks = newNrOfBlocks;
    }
}
