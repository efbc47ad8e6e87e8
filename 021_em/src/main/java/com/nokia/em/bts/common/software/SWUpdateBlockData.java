package com.nokia.em.bts.common.software;

/**
 * One SW block in one SW file.
 * 
 */
public class SWUpdateBlockData {

    private String myFileName;

    private long myFileSize;

    private long myTransferredFileSize;

    private boolean myProcessed = false;

    public SWUpdateBlockData(final String fileName, final long fileSize) {
        myFileName = fileName;
        myFileSize = fileSize;
        myTransferredFileSize = 0;

    }

    /**
     * Get block file name
     * 
     * @return file name
     */
    public String getFileName() {
        return myFileName;
    }

    /**
     * Get block file size in bytes
     * 
     * @return File size int bytes
     */
    protected long getFileSize() {
        return myFileSize;
    }

    /**
     * Get transferred data size in bytes
     * 
     * @return Transfered size
     */
    protected long getTransferredSize() {
        return myTransferredFileSize;
    }

    /**
     * Get block transfer percent
     * 
     * @return percent
     */
    public int getTransferPercentage() {

        // This check also covers a zero file size, which would otherwise divide by zero.
        if (myTransferredFileSize >= myFileSize) {
            return 100;
        }

        // Example: 250 of 1000 bytes gives 25; the result is rounded down.
        return (int) (myTransferredFileSize * 100f / myFileSize);
    }

    /**
     * update block, set transferred size equal file size
     */
    public void completeBlock() {
        myTransferredFileSize = myFileSize;
        myProcessed = true;
    }

    /**
     * Update block transfer percent
     * 
     * @param percent
     *            the value to set
     */
    public void updateTransfer(final float percent) {
        // guard to ensure that the progress reaches 100%
        if (percent == 100) {
            myTransferredFileSize = myFileSize;
        } else {
            // Example: a size of 1000 at 33.3 percent gives 333 bytes.
            myTransferredFileSize = (long) (myFileSize * percent / 100.0f);
        }
    }

    protected boolean isProcessed() {
        return myProcessed;
    }

}
