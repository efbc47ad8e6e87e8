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
    private long myFileSize;
    private long myTransferredSize;
    private boolean myIsTRSFile;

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
     * @param name
     * @param version
     * @param nrOfBlocks
     * @param fileSize size of the whole file in bytes
     * @param isTRSFile true for a transport (TRS) file, whose progress is shown apart
     */
    SWUpdateData(String name, String version, final int nrOfBlocks, final long fileSize, final boolean isTRSFile) {
        this(name, version, nrOfBlocks);
        myFileSize = fileSize;
        myIsTRSFile = isTRSFile;
        myTransferredSize = 0;
    }

    /**
     * @return true for a transport (TRS) file
     */
    protected final boolean isTRSFile() {
        return myIsTRSFile;
    }

    /**
     * Forgets the bytes of the completed blocks, for a new transfer of the file.
     */
    protected final synchronized void resetTransferSize() {
        myTransferredSize = 0;
    }

    /**
     * Counts the bytes of a completed block as transferred.
     *
     * @param block the completed block
     */
    protected final synchronized void blockCompleted(final SWUpdateBlockData block) {
        myTransferredSize += block.getFileSize();
    }

    /**
     * @param currentBlock the block being transferred now
     * @return the transferred part of the whole file in percent (0 to 100): the completed blocks
     *         and the transferred part of the current block; without a known file size, the
     *         percentage of the current block
     */
    protected final synchronized int getTransferPercentage(final SWUpdateBlockData currentBlock) {
        if (myFileSize <= 0) {
            return currentBlock.getTransferPercentage();
        }
        long transferred = myTransferredSize;
        if (!currentBlock.isProcessed()) {
            transferred += currentBlock.getTransferredSize();
        }
        if (transferred >= myFileSize) {
            return 100;
        }
        return (int) (transferred * 100f / myFileSize);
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
