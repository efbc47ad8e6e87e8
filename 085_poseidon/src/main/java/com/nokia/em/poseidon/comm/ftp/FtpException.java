package com.nokia.em.poseidon.comm.ftp;

/**
 * <P>
 * Exception raised by the FTP connection classes such as {@link FtpConnection} and {@link FtpControlConnection}.
 * </P>
 */
public class FtpException extends Exception
{
    /**
     * <P>
     * Static flag that alters the control flow of the loops in {@link FtpConnection} and {@link FtpControlConnection}; false by default.
     * </P>
     */
    public static boolean verbose;

    /**
     * <P>
     * A constructor to initialize the {@link FtpException}'s fields.
     * </P>
     *
     * @param message
     *            - passes the String message to super(), when construcing the instance of this class
     * @param cause
     *            - passes the Throwable cause to super(), when construcing the instance of this class
     */
    public FtpException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * <P>
     * A constructor to initialize the {@link FtpException}'s fields.
     * </P>
     *
     * @param message
     *            - passes the String message to super(), when construcing the instance of this class
     */
    public FtpException(String message)
    {
        super(message);
    }

    /**
     * <P>
     * Returns the code of the negative server reply behind this exception: the one carried by
     * the exception itself or by the {@link FtpException} that caused it.
     * </P>
     *
     * @return the reply code such as "550", or null when no server reply caused the failure
     */
    public String getReplyCode()
    {
        return getCause() instanceof FtpException ? ((FtpException) getCause()).getReplyCode() : null;
    }
}
