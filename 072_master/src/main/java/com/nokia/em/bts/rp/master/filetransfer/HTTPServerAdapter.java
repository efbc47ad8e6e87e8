/*
 * Serves one directory over HTTP or HTTPS under a generated temporary account and forwards the
 * server's transfer events to a single FileTransferListener. initListenerAndPath must run first:
 * it stores the listener and root folder, copies the bundled keystore to a temp file, and builds
 * the server over a port range. startServer and stopServer both use the server built there.
 * startServer registers this object with every handler, limits the cipher suites on SSL endpoints,
 * starts the server and returns a port; stopServer undoes the registration and stops it.
 * transferUpdated maps each event for this account to one listener call.
 */
package com.nokia.em.bts.rp.master.filetransfer;

import com.nokia.em.bts.rp.master.RPMaster;
import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.ftp.PortRange;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.comm.http.server.EndPoint;
import com.nokia.em.poseidon.comm.http.server.Handler;
import com.nokia.em.poseidon.comm.http.server.HttpServer;
import com.nokia.em.poseidon.comm.http.server.HttpServerFactory;
import com.nokia.em.poseidon.comm.http.server.SSLServerSocketEndPoint;
import com.nokia.em.poseidon.util.security.UserCredentials;
import com.nokia.em.poseidon.util.security.UserCredentialsFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * HTTP Server implementation of FTP wrapper.
 *
 */
public class HTTPServerAdapter implements FileTransferServer, TransferListener {

    /** User name to access HTTP server */
    private final String myUserName;
    
    /** Password to access HTTP server */
    private final String myPassword;
    
    /** HTTP server that handles file transfers */
    private HttpServer myHttpServer;

    /** HTTPS or HTTP */
    private final boolean myIsSecure;
    
    /** File transfer listener* */
    private FileTransferListener myFileTransferListener;
    
    /** Logger */
    private Logger myLogger;
    
    /**
     * Null until initListenerAndPath sets it; transferUpdated uses it as the base when turning a
     * transferred file into the name reported to the listener.
     */
    private File myRootFolder = null;
    
    /**
     * Preferred TLS suites, passed through Tools.getSupportedCipherSuites before they are enabled
     * on SSL endpoints in startServer.
     */
    private static final String[] DEFAULT_SUPPORTED_CIPHER_SUITES = new String[] {
            "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_DHE_RSA_WITH_AES_256_CBC_SHA256",
            "TLS_RSA_WITH_AES_256_GCM_SHA384",
            "TLS_RSA_WITH_AES_256_CBC_SHA256",
            "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256",
            "TLS_RSA_WITH_AES_128_GCM_SHA256",
            "TLS_RSA_WITH_AES_128_CBC_SHA256"
            ,
            "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256", 
            "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
            "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384"
    };
    
    /**
     * Constructor
     * @param isSecure use https or http 
     */
    public HTTPServerAdapter(boolean isSecure) {
        
        myLogger = Logger.getLogger(getClass());
        
        // One account per adapter: the same name and password are given to the server, returned by
        // the getters, and compared in transferUpdated to pick out this server's events.
        UserCredentialsFactory generator = UserCredentialsFactory.getInstance();
        UserCredentials userCredentials = generator.generateTemporaryAccount();
        myUserName = userCredentials.getName();
        myPassword = userCredentials.getPassword();
        
        myIsSecure = isSecure;
    }
    
    /**
     * Starts the HTTP server and returns the port of its first endpoint.
     */
    public int startServer() throws FileTransferException {
        // Registered before start, so events from requests handled as soon as the server runs
        // already reach this adapter.
        for (Handler handler : myHttpServer.getHandlers()) {
            handler.addFileTransferListener(this);
        }

        // Only SSL endpoints are restricted; plain HTTP endpoints keep their defaults.
        for (EndPoint endPoint : myHttpServer.getEndPoints().values()) {
            if (endPoint instanceof SSLServerSocketEndPoint) {
                ((SSLServerSocketEndPoint) endPoint).setEnabledCipherSuites(Tools.getSupportedCipherSuites(DEFAULT_SUPPORTED_CIPHER_SUITES));
            }
        }
        
        myLogger.debug("Starting HTTP server...");
        myHttpServer.start();
        myLogger.debug("HTTP Server started.");
        
        Map<String, EndPoint> endPoints = myHttpServer.getEndPoints();
        try {
			myLogger.debug("Getting port from server endpoints...");
			// Reports the port of whichever endpoint the map iterates first. With no endpoints,
			// next() throws NoSuchElementException, which the catch turns into a
			// FileTransferException.
			int port = endPoints.values().iterator().next().getPort();
			myLogger.debug("Got port: "+port);
			return port;
		} catch (Exception e) {
			myLogger.error("Failed to get port from server endpoint", e);
			throw new FileTransferException("HTTP server not configured correctly, "
					+ e.getMessage());
		}
    }
    
    /**
     * Stops the HTTP server
     *
     */
    public void stopServer() {
        myLogger.trace("Stopping HTTP server");
        // Handlers are detached before the server stops, so no later event reaches the listener
        // through this adapter.
        for (Handler handler : myHttpServer.getHandlers()) {
            handler.removeFileTransferListener(this);
        }
        myHttpServer.stop();
        myLogger.trace("HTTP server stopped");
    }
    
    /**
     * Creates HTTP server instance.
     * 
     * @param dir Directory where files are located
     */
    public void initListenerAndPath(FileTransferListener listener, String dir) {
    	myFileTransferListener = listener;
        // A null range from RPMaster selects the built-in range below.
        PortRange portRange = RPMaster.getFTPServerPortRange();
        File keyStoreFile = null;
        // TODO: is it OK to extract jks from the jar? 
        BufferedInputStream in = new BufferedInputStream(ClassLoader.getSystemResourceAsStream(com.nokia.em.bts.rp.master.tool.Tools.getKeyStroeNameByProduct()));
        // Copies the keystore resource byte by byte into a temp file marked for deletion at JVM
        // exit; a failed copy is only logged.
        try {
            keyStoreFile = File.createTempFile("tmp", "tmp");
            keyStoreFile.deleteOnExit();
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(keyStoreFile));
            int c;
            while ((c = in.read()) >= 0) {
                out.write(c);
            }
            in.close();
            out.close();
        } catch (Exception ex) {
        	myLogger.error("Failed to write certificate to temp file.", ex);
        }
        // Password of the bundled keystore
        String keyStorePassword = new String(HttpConstants.DEFAULT_KEYSTORE_PASSWORD);
    	myRootFolder = new File(dir);
    
        // Without a range the server gets first port 13062 and range {13062, 13092}; with a range
        // such as 20000 to 20010 it gets 20000 and {20000, 20010}.
        if (portRange == null) {
            myHttpServer = HttpServerFactory.createHttpServer(myIsSecure, HttpConstants.Authentication.AUTHENTICATION_BASIC, dir, myUserName, myPassword, 13062, keyStoreFile.getAbsolutePath(), keyStorePassword, new int[] {13062, 13092});
        } else {
            myHttpServer = HttpServerFactory.createHttpServer(myIsSecure, HttpConstants.Authentication.AUTHENTICATION_BASIC, dir, myUserName, myPassword, portRange.getStart(), keyStoreFile.getAbsolutePath(), keyStorePassword, new int[] {portRange.getStart(), portRange.getEnd()});
        }
    }
    
    /**
     * Retrieves the user name that is used to access HTTP server
     * 
     * @return The user name that is used to access HTTP server
     */
    public String getUserName() {
        return myUserName;
    }

    /**
     * Retrieves the password that is used to access HTTP server
     * 
     * @return The password that is used to access HTTP server
     */
    public String getPassword() {
        return myPassword;
    }
    
    /**
     * Callback for TransferListener, to map events to FTPListener format.
     */
    public void transferUpdated(TransferInfo transferInfo) {
    	// Events for other user names are dropped, so one handler shared by several adapters only
    	// feeds each listener its own transfers. A missing response code counts as 0.
    	if (transferInfo != null && transferInfo.getUserName().equals(myUserName)) {
            Object response = transferInfo.getProtocolResponseCode();
            int responseCode = 0;
            if (response != null) {
                responseCode = (Integer)response;
            }
    
    		// Name is relative to the folder given to initListenerAndPath, so listeners see the
    		// requested path, not the server's absolute one.
    		String fileName = RelativePathResolver.resolveRelativePath(myRootFolder, transferInfo.getFile());
    
    		myLogger.debug("Requested file path: '" + transferInfo.getFile() + "'; fileName: " + fileName + 
           		 "; status: " + transferInfo.getTransferStatus() + "; code: " + responseCode); 
    		
    		// {200 OK} - start
    		if (responseCode == 200 && TransferInfo.TransferStatus.TRANSFER_INITIALIZING.equals(transferInfo.getTransferStatus())) { 
    			// Start is reported only when a 200 arrives together with the initializing status;
    			// a 200 in any other status falls through to the later checks.
    			myFileTransferListener.fileTransferStarted(fileName, transferInfo.getContentLength());
    		} else
    		// 401 Unauthorized = wrong username / password 
    		// 404 Not found = illegal file path
    		// 500 Internal Server Error
    		// {403 Forbidden} = Forbidden to access file
    		// error
    		if (responseCode == 401 || responseCode == 404 || responseCode == 500 || 
    				responseCode == 403 || TransferInfo.TransferStatus.TRANSFER_ERROR.equals(transferInfo.getTransferStatus())) { 
    			// The error check runs before the ongoing and completed checks, so a 401, 403, 404
    			// or 500 reports failure whatever the status.
    			myFileTransferListener.fileTransferFailed(fileName);
    		} else
    		if (TransferInfo.TransferStatus.TRANSFER_ONGOING.equals(transferInfo.getTransferStatus())) {
    			// The percentage from TransferInfo is forwarded without scaling.
    			myFileTransferListener.fileTransferUpdated(
    					fileName, (float) (transferInfo.getTransferPercentage()));
    		} else
    		if (TransferInfo.TransferStatus.TRANSFER_COMPLETED.equals(transferInfo.getTransferStatus())) {
    			// Reached only when the response code is none of the four error codes and the
    			// status is completed.
    			myFileTransferListener.fileTransferSucceeded(fileName);
    		}
    	}
    }

}
