package com.nokia.em.poseidon.comm.ftp;

/**
 * This class represent access right of specific directory.
 */
public class AccessRight {
    /**
     * path of separate directory.
     */
    private String myPath;
    /**
     * true if 'caller' can read from the directory.
     */
    private boolean myCanRead;
    /**
     * true if 'caller' can write to the directory.
     */
    private boolean myCanWrite;

    /**
     * Creates access right for given directory.
     * 
     * @param aPath path of the directory
     * @param aCanRead true if this directory can be read
     * @param aCanWrite true if this directory can written
     */
    protected AccessRight(String aPath, boolean aCanRead, boolean aCanWrite) {
        // Constructor is protected, so instances are created only within this package or by
        // subclasses.
        this.myPath = aPath;
        this.myCanRead = aCanRead;
        this.myCanWrite = aCanWrite;
    }

    /**
     * Returns this directory of this access right.
     * 
     * @return path
     */
    public String getPath() {
        return this.myPath;
    }

    /**
     * Returns is reading allowed for this directory.
     * 
     * @return true if reading is allowed, otherwise false.
     */
    public boolean canRead() {
        return this.myCanRead;
    }

    /**
     * Sets read permission of this directory.
     * 
     * @param aRead permission of this directory
     */
    public void setRead(boolean aRead) {
        // Permissions are mutable after creation; the path is not.
        this.myCanRead = aRead;
    }

    /**
     * Returns is writing allowed for this directory.
     * 
     * @return true if writing is allowed, otherwise false
     */
    public boolean canWrite() {
        return this.myCanWrite;
    }

    /**
     * Sets write permission of this directory.
     * 
     * @param aWrite permission of this directory
     */
    public void setWrite(boolean aWrite) {
        this.myCanWrite = aWrite;
    }
}
