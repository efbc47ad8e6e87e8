package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Base class for exceptions related to file transferring. 
 */

public class FileTransferException extends Exception
{
    /**
     * Default constructor.
     */
    public FileTransferException()
    {

    }

    /**
     * Constructor.
     * @param message The error message.
     */
    public FileTransferException(String message)
    {
        // Used when there is no underlying exception to chain.
        super(message);
    }

    /**
     * Constructor.
     * @param message The error message.
     * @param cause The exception cause.
     */
    public FileTransferException(String message, Throwable cause)
    {
        // Keeps the original exception so its stack trace is not lost.
        super(message, cause);
    }

    /**
     * Constructor.
     * @param message The error message.
     * @param cause The exception cause.
     * @param errorCode The reply code of the server that refused the transfer.
     */
    public FileTransferException(String message, Throwable cause, int errorCode)
    {
        super(message, cause);
        // Only this constructor records a code. Every other constructor leaves the default.
        myErrorCode = errorCode;
    }

    /**
     * @return the reply code given at construction, -1 when none was given
     */
    public int getErrorCode()
    {
        return myErrorCode;
    }

    /**
     * The value stays -1 whenever a constructor without errorCode is used.
     */
    private int myErrorCode = -1;
}
