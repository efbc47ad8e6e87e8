/*
 * Runs an HTTP or HTTPS file server for one client and turns the server's transfer events into
 * FileTransferListener calls. The constructor takes a temporary account, and the server requires
 * that name and password through basic authentication. initListenerAndPath creates the server, so
 * it must run before startServer and stopServer. startServer registers this object with each
 * handler, so progress reports arrive in transferUpdated, which maps status and HTTP response code
 * to start, update, failure or success calls.
 */
package com.nokia.em.bts.coreasset.filetransfer;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.server.EndPoint;
import com.nokia.em.poseidon.comm.http.server.Handler;
import com.nokia.em.poseidon.comm.http.server.HttpServer;
import com.nokia.em.poseidon.comm.http.server.HttpServerFactory;
import com.nokia.em.poseidon.util.security.UserCredentials;
import com.nokia.em.poseidon.util.security.UserCredentialsFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class HTTPServerAdapter implements FileTransferServer, TransferListener {

    private final String myUserName;
    private final String myPassword;
    private HttpServer myHttpServer;
    private final boolean myIsSecure;
    private FileTransferListener myFileTransferListener;
    private boolean started = false;
    private Logger myLogger;
    private File myRootFolder = null;

    /**
     * The account is generated once, so getUserName and getPassword return the same pair for the
     * adapter's whole life; aIsSecure is only stored here and later handed to the server factory.
     */
    public HTTPServerAdapter(boolean aIsSecure) {

        myLogger = Logger.getLogger(this.getClass());

        UserCredentials credentials = UserCredentialsFactory.getInstance().generateTemporaryAccount();
        myUserName = credentials.getName();
        myPassword = credentials.getPassword();
        myIsSecure = aIsSecure;
    }

    /**
     * Listeners are attached before the server starts, so events from the first request reach
     * transferUpdated. Returns the port of the first end point; an empty map or a non-EndPoint
     * value is logged and rethrown as FileTransferException.
     */
    public int startServer() throws FileTransferException {

        List handlers = myHttpServer.getHandlers();
        final Iterator aIterator = handlers.iterator();
        while (aIterator.hasNext()) {
            final Handler handler = (Handler) aIterator.next();
            handler.addFileTransferListener(this);
        }

        myLogger.debug("Starting HTTP server...");

        myHttpServer.start();

        myLogger.debug("HTTP Server started.");

        Map endPoints = myHttpServer.getEndPoints();
        try {
            myLogger.debug("Getting port from server endpoints...");
            Object obj = endPoints.values().iterator().next();
            int port = ((EndPoint) obj).getPort();
            
            myLogger.debug("Got port: " + port);
            return port;
        } catch (Exception e) {
            myLogger.error("Failed to get port from server endpoint", e);
            throw new FileTransferException("HTTP server not configured correctly, " + e.getMessage());
        }
    }

    /**
     * Detaches this adapter from each handler before stopping, so no further events reach the
     * listener.
     */
    public void stopServer() {
        myLogger.trace("Stopping HTTP server");

        List handlers = myHttpServer.getHandlers();
        final Iterator aIterator = handlers.iterator();
        while (aIterator.hasNext()) {
            final Handler handler = (Handler) aIterator.next();
            handler.removeFileTransferListener(this);
        }

        myHttpServer.stop();
        myLogger.trace("HTTP server stopped");
    }

    public void initListenerAndPath(FileTransferListener aFileTransferListener, String aPath) {
        myFileTransferListener = aFileTransferListener;
        
        PortRange ftpServerPortRange = CoreAsset.getFTPServerPortRange();

    	// The key store resource is copied byte by byte into a temporary file that is deleted on
    	// JVM exit, since the factory is given a file path; a failed copy is only logged.
    	InputStream certInStream = new BufferedInputStream(ClassLoader.getSystemResourceAsStream("FileTransfer.jks"));
    	File certFile = null;
    	try {
    		certFile = File.createTempFile( "tmp", "tmp" );
    		certFile.deleteOnExit();
        	BufferedOutputStream tmpOut = new BufferedOutputStream(new FileOutputStream(certFile));
        	
        	int a;
        	while((a = certInStream.read()) >= 0) {
        		tmpOut.write(a);
        	}
        	
        	certInStream.close();
        	tmpOut.close();
    	} catch (Exception e) {    		
    		myLogger.error("Failed to write certificate to temp file.", e);
    	}

        String aKeyStorePassword = "KEYSTORE_PASSWORD";

        // Kept for transferUpdated, which reports file names relative to this folder.
        myRootFolder = new File(aPath);
        
        // Without a configured port range a fixed start port and range are used; otherwise the
        // range start is both the first port and the lower bound.
        if (ftpServerPortRange == null) {
        	myHttpServer = HttpServerFactory.createHttpServer(myIsSecure,
        			HttpConstants.Authentication.AUTHENTICATION_BASIC, aPath, myUserName, myPassword, 13062, certFile.getAbsolutePath(), aKeyStorePassword, new int[]{13062, 13092});
        } else {
        	myHttpServer = HttpServerFactory.createHttpServer(myIsSecure,
        			HttpConstants.Authentication.AUTHENTICATION_BASIC, aPath, myUserName, myPassword, ftpServerPortRange.getStart(), certFile.getAbsolutePath(), aKeyStorePassword, new int[]{ftpServerPortRange.getStart(), ftpServerPortRange.getEnd()});
        }        
    }

    public String getUserName() {
        return myUserName;
    }

    public String getPassword() {
        return myPassword;
    }

    public void transferUpdated(TransferInfo aTransferInfo) {

        if (aTransferInfo == null) {
            return;
        }

        // Handlers may report transfers from other accounts; only events carrying this adapter's
        // user name are passed on.
        if (!aTransferInfo.getUserName().equals(myUserName)) {
            // not for us
            return;
        }
        
    	// A missing response code stays 0, which matches none of the code checks below, so the
    	// status alone decides.
    	int rCode = 0;
    	
    	Object responseCode = aTransferInfo.getProtocolResponseCode();
    	if(responseCode != null)
    		rCode = ((Integer) responseCode).intValue();    	
        
        RelativePathResolver resolver = new RelativePathResolver();
        String fileName = resolver.resolveRelativePath(myRootFolder, aTransferInfo.getFile());

        myLogger.debug("Requested file path: '" + aTransferInfo.getFile() + "'; fileName: " + fileName + "; status: " + aTransferInfo.getTransferStatus());

        // started lets only the first initializing event with code 200 report a start until a
        // failure or completion clears it; for example, 200 then 404 gives fileTransferStarted
        // then fileTransferFailed.
        if (rCode == 200 && !started && TransferInfo.TransferStatus.TRANSFER_INITIALIZING.equals(aTransferInfo.getTransferStatus())) {
	        myFileTransferListener.fileTransferStarted(fileName, aTransferInfo.getContentLength());
	        started = true;
        } else if (rCode == 401 || rCode == 404 || rCode == 500 || rCode == 403 ||
        				TransferInfo.TransferStatus.TRANSFER_ERROR.equals(aTransferInfo.getTransferStatus()))
        {
        	myFileTransferListener.fileTransferFailed(fileName);
        	started = false;
        } else if (TransferInfo.TransferStatus.TRANSFER_ONGOING.equals(aTransferInfo.getTransferStatus())) {
            // The percentage is scaled by 100, so 0.25 is passed as 25.0.
            myFileTransferListener.fileTransferUpdated(fileName, (float) aTransferInfo.getTransferPercentage() * 100);
        } else if (TransferInfo.TransferStatus.TRANSFER_COMPLETED.equals(aTransferInfo.getTransferStatus())) {
            started = false;
            myFileTransferListener.fileTransferSucceeded(fileName);
        }                
    }
}
