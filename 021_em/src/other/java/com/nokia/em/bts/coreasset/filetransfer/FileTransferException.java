package com.nokia.em.bts.coreasset.filetransfer;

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
}
