package com.nokia.em.poseidon.comm.ftp;

/**
 * Defines ftp user access rights for a path.
 */
public class AccessRight
{
    private String path;
    private boolean readable;
    private boolean writable;

    protected AccessRight( String path, boolean readable, boolean writable )
    {
        this.path = path;
        this.readable = readable;
        this.writable = writable;
    }

    /**
     * Getter for property path.
     * 
     * @return Value of property path.
     * 
     */
    public String getPath()
    {

        return this.path;
    }

    /**
     * Checks if the user is allowed to read from the path.
     * 
     * @return true if the user is allowed to read from the path. False otherwise.
     */
    public boolean canRead()
    {
        return readable;
    }

    /**
     * Setter for property read.
     * 
     * @param read
     *            New value of property read.
     * 
     */
    public void setRead( boolean read )
    {

        this.readable = read;
    }

    /**
     *Checks if the user is allowed to write to the path.
     * 
     * @return true if the user can write to the path. False otherwise.
     */
    public boolean canWrite()
    {
        return writable;
    }

    /**
     * Setter for property write.
     * 
     * @param write
     *            New value of property write.
     * 
     */
    public void setWrite( boolean write )
    {
        this.writable = write;
    }

}
