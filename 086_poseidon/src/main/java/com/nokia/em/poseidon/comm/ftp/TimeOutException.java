package com.nokia.em.poseidon.comm.ftp;

/**
 * This exception is thrown when an FTP client does 
 * not receive a timely reply from an FTP server 
 * or when an FTP server does not receive a timely 
 *  commands from an FTP client.
 */
public class TimeOutException extends FtpException{

    /**
     * Constructor.
     * @param msg The description of the exception.
     */
    public TimeOutException(String msg)    {
        
        super(msg);
    }

}
