package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.comm.Operation;
import com.nokia.em.bts.trs.comm.VirtualCommand;
import com.nokia.em.poseidon.comm.ftp.FtpClient;
import com.nokia.em.poseidon.comm.ftp.FtpException;
import com.nokia.em.poseidon.comm.ftp.FtpReply;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import javax.swing.SwingUtilities;

/**
 * Base class for FTP operations.
 */
public abstract class FtpOperation extends ModelOperationImpl {

    protected final String myHost;
    protected final String myUser;
    /**
     * The getter returns this same array, not a copy.
     */
    protected final char[] myPassword;
    protected final String myServerPath;
    protected final String myLocalPath;
    protected final String myOperDesc;
    
    protected FtpClient myFtpClient;
    protected final int myPort;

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
    public FtpOperation( ModelGroupImpl aModelGroup,
                         String aHost,
                         int aPort,
                         String aUser,
                         char[] aPassword,
                         String aServerPath,
                         String aLocalPath,
                         String aDescKey ) {
        super( aModelGroup, null, OPER_TYPE_NOT_DEFINED );
        myHost = aHost;
        myPort = aPort;
        myUser = aUser;
        myPassword = aPassword;
        myServerPath = aServerPath;
        myLocalPath = aLocalPath;
        myOperDesc = I18n.getI18n().getBundle( this.getClass() ).getString( aDescKey );
        // Every FTP operation uses active mode.
        myFtpClient = new FtpClient();
        myFtpClient.setActive( true );
        myProgress.setPredictable( true );
        myProgress.setOperation( myOperDesc );
        myCommOper = new Operation();
        // getVirtualCommand is abstract and called here, so subclass implementations run before
        // the subclass's own fields are initialised.
        myCommOper.setCommand( getVirtualCommand() );
    }
    
    public String getHost() {
        return myHost;
    }

    public String getUser() {
        return myUser;
    }

    public char[] getPassword() {
        return myPassword;
    }

    public String getServerPath() {
        return myServerPath;
    }

    public String getLocalPath() {
        return myLocalPath;
    }
    
    /**
     * Cleans some member references.
     */
    public void destroy() {
        // Nulling the client makes completed() skip the disconnect if destroy has already run.
        myFtpClient = null;
        super.destroy();
    }

    /**
     * Intermediate progress from the communication stack is not forwarded.
     */
    @Override
    public void progressUpdated( Object aSource, Operation aStackOper ) {
        
    }
    
    @Override
    public void completed( final Operation aOperation ) {
        
        // Disconnect and then super.completed run later on the Swing event thread, in that order.
        SwingUtilities.invokeLater( new Runnable() {

            @Override
            public void run() {
                // disconnect (if still connected) from the server
                if ( myFtpClient != null ) {
                    try {
                        // Disconnect errors are swallowed, so super.completed is still reached.
                        myFtpClient.disconnect();
                    } catch ( Throwable aT ) {
                        // disconnect failures are ignored
                    }
                }

                FtpOperation.super.completed( aOperation );
            }
            
        });
    }

    /**
     * Get implementation specific command.
     * @return virtual command instance
     */
    protected abstract VirtualCommand getVirtualCommand();

    /**
     * Logs in to the FTP server.
     * 
     * @return {@code FtpReply} object
     * @throws FtpException
     */
    protected FtpReply connectToServer() throws FtpException {
        try {
            // The password becomes a String only for the login call.
            return myFtpClient.login( myHost, myPort, myUser, new String( myPassword ), null );
        } catch ( FtpException aFtpE ) {
            throw aFtpE;
        }
    }
    
}
