/*
 * Downloads a file over HTTPS by replacing the inherited plain HTTP command with one that
 * configures an HttpClient for TLS and basic authentication. It then blocks the command thread
 * until a transfer callback reports completion, cancellation or an error. The callback stores the
 * outcome in the command's error field, which getError exposes.
 */
package com.nokia.em.bts.trs.model;

import com.nokia.em.bts.trs.comm.StackProgressListener;
import com.nokia.em.bts.trs.comm.VirtualCommand;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.client.HttpClient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * HTTPS Get operation
 */
public class HttpsGetOperation extends HttpGetOperation
{
    /**
     * Default HTTPS port number
     */
    public static final int DEFAULT_HTTPS_PORT_NUMBER = 6001;

    /**
     *  myResponseCode
     */
    private TransferInfo.TransferStatus myResponseCode;

    /**
     * Constructor
     */
    public HttpsGetOperation( ModelGroupImpl aModelGroup ,
                              String aUrl,
                              String aFileName, 
                              String aOperDescKey,
                              String aUsername,
                              String aPassword)
    {
        // The superclass constructor installs a plain HTTP command, which the next line replaces.
        super( aModelGroup, aUrl, aFileName,aOperDescKey, aUsername, aPassword );
        
        myCommOper.setCommand( new VirtualHttpsGetCommand() );
    }

    /**
     * Socket timeout of the transfer in seconds; 0 keeps the HTTP client's default.
     */
    private int mySocketTimeout = 0;

    /**
     * Sets the socket timeout of the transfer.
     * @param aSeconds timeout in seconds
     */
    public void setSocketTimeout( int aSeconds )
    {
        // The value is read only when the command runs, so it must be set before the operation
        // starts; zero or a negative value leaves the client default.
        mySocketTimeout = aSeconds;
    }

    /**
     * VirtualHttpsGetCommand 
     */
    private class VirtualHttpsGetCommand implements VirtualCommand, TransferListener
    {  
        /**
         * myError
         */
        private Throwable myError = null;

        /**
         * Http client class
         */
        private HttpClient myHttpClient;

        /**
         * Cancels the operation
         */
        public boolean cancel() 
        {
            // Uses the client created by getFile, so run must have started first.
            myHttpClient.cancel();
            return true;
        }

        /**
         * Returns the error
         */
        public Throwable getError(  )
        {
            return myError;
        }


        /**
         * Connects to the server, gets the file and waits the listener to be notified.
         */
        public synchronized Object run( StackProgressListener aListener )
        {   
            
            try
            {

                // Because run holds this monitor, a transferUpdated call from another thread
                // cannot enter until wait releases it, so its notifyAll is not missed; the thread
                // then blocks until a completed, cancelled or error status arrives.
                getFile();
                wait();
            }
            catch(  Throwable e )
            {
                myError = e;
                // Only exceptions thrown here go to the progress error; failures reported by
                // transferUpdated are kept in myError alone.
                myProgress.setError(e);
            }

            return null;
        }

        /**
         * Method that is called when the file transfer status changes.
         * @param aInfo Current transfer info.
         */

        public synchronized void transferUpdated( TransferInfo aInfo )
        {
            // The last status is kept in the outer field; statuses other than the three below
            // leave run waiting.
            myResponseCode = aInfo.getTransferStatus();

            if( myResponseCode == TransferInfo.TransferStatus.TRANSFER_COMPLETED )
            {
                myHttpClient.removeFileTransferListener( this );
                notifyAll();
            }
            else if( myResponseCode == TransferInfo.TransferStatus.TRANSFER_CANCELLED )
            {
                myError = new PCancelledException();
                notifyAll();
            }
            else if( myResponseCode == TransferInfo.TransferStatus.TRANSFER_ERROR )
            {
                myError = new PException( "Nwi3Comm.HttpTransferFailed_Text",
                                           2,
                                           "MODEL" );
                myHttpClient.removeFileTransferListener( this );
                notifyAll();

            }
        }

        /**
         * Gets the requested file
         */
        private void getFile() throws MalformedURLException
        {   
            // A malformed myFileUrl throws here, before any client exists, and run records it as
            // the error.
            URL url = new URL( myFileUrl );
            // URL.getPort returns -1 when the URL names no port, and that value is passed on
            // unchanged.
            myHttpClient = new HttpClient( url.getHost(), url.getPort() );
            myHttpClient.setSecure( true );
            if( mySocketTimeout > 0 )
            {
                myHttpClient.setSocketTimeOut( mySocketTimeout );
            }
            myHttpClient.setUsedProtocol( HttpConstants.Protocol.TLS );
            // Only these two standard TLS suites are offered for the handshake.
            String[] cs = new String[2]; 
            
            cs[0] = "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256";
            cs[1] = "TLS_RSA_WITH_AES_128_CBC_SHA";
            
            myHttpClient.setEnabledCipherSuites( cs );
            myHttpClient.setAuthentication( HttpConstants.Authentication.AUTHENTICATION_BASIC );
            myHttpClient.setUserName( myUsername );
            myHttpClient.setPassword( myPassword );
            myHttpClient.setTrustManager( TrsX509TrustManager.getInstance() ); // Get our X509TrustManager instance, which takes care of certificate trust verification.
            // The save path is split into directory and name, e.g. /tmp/logs/a.txt gives client
            // directory /tmp/logs and file a.txt.
            File downloadDir = new File( mySaveFileName );
            myHttpClient.setClientDirectory( downloadDir.getParent() );
            myHttpClient.addFileTransferListener( this );
            myHttpClient.getFile( url.getFile() ,downloadDir.getName() );

        }
    }
}
