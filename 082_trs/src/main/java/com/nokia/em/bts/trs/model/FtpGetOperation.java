package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.comm.StackProgressListener;
import com.nokia.em.bts.trs.comm.VirtualCommand;

/**
 * Get (download) operation via FTP protocol.
 */
public class FtpGetOperation extends FtpOperation {

    /**
     * Constructor.
     * @param aModelGroup model group
     * @param aHost FTP host
     * @param aPort port where the FTP server listens
     * @param aUser FTP user
     * @param aPassword FTP password
     * @param aServerPath download file location on the server
     * @param aLocalPath download file location on the local file system
     * @param aDescKey operation description key
     */
    public FtpGetOperation( ModelGroupImpl aModelGroup,
                            String aHost,
                            int aPort,
                            String aUser,
                            char[] aPassword,
                            String aServerPath,
                            String aLocalPath,
                            String aDescKey ) {
        super( aModelGroup, aHost, aPort, aUser, aPassword, aServerPath, aLocalPath, aDescKey );
    }
    
    /**
     * Get Operation.
     */
    protected class VirtualFtpGetCommand implements VirtualCommand {

        /**
         * Failures are stored rather than thrown. The caller reads them through getError after run
         * returns.
         */
        private Throwable myError;
        
        /**
         * Implementation of the download command.
         */
        @Override
        public Object run( StackProgressListener aProgressListener ) {
            try {
                // Login happens on every run, so a login failure also ends in myError.
                connectToServer();
                myFtpClient.getFile( myServerPath, myLocalPath );
            } catch( Throwable aT ) {
                myError = aT;
            }
            // Always returns null, so success and failure are visible only through getError.
            return null;
        }
    
        /**
         * Implementation of the cancel command.
         */
        @Override
        public boolean cancel() {
            // Reports false only when abort throws.
            boolean result = true;
            try {
                myFtpClient.abort();
            } catch( Throwable aT ) {
                result = false;
            }
            return result;
        }
    
        @Override
        public Throwable getError() {
            return myError;
        }
    }
    
    /**
     * Return download specific {@link VirtualCommand}.
     * @return virtual command instance 
     */
    protected VirtualCommand getVirtualCommand() {
        // This is called from the FtpOperation constructor, before this subclass's constructor
        // body has run.
        return new VirtualFtpGetCommand();
    }
}
