/*
 * Serves files over HTTP or HTTPS to a base station and turns the server's transfer callbacks into
 * FileTransferListener events. The constructor creates a temporary user account, and
 * initListenerAndPath builds the server with those credentials, a keystore copied to a temp file
 * and a port range. initListenerAndPath must therefore run before startServer or stopServer, which
 * both use the server it creates. While the server runs, the adapter is registered with every
 * handler, so transferUpdated receives progress reports; the started flag keeps the start event to
 * one per transfer.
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
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * HTTP server
 */
public class HTTPServerAdapter implements FileTransferServer, TransferListener {
	/**
	 * Set once from the temporary account and passed to the server as its login. transferUpdated
	 * also uses it to ignore transfers by any other user.
	 */
	private final String myUserName;
	private final String myPassword;

	/**
	 * Stays null until initListenerAndPath creates it.
	 */
	private HttpServer myHttpServer;
	
	/**
	 * Passed to the server factory to choose HTTPS over HTTP.
	 */
	private final boolean myIsSecure;
	private FileTransferListener myFileTransferListener;
	
    /** Boolean flag indicating whether a file transfer has been started. */
    private boolean started = false;

	/** A logger for this class. */
	private Logger myLogger= Logger.getLogger(getClass());

	/**
	 * Constructor. 
	 * @param theSecure True if we are to use HTTPS connections, false for HTTP connections. 
	 */
	public HTTPServerAdapter(final boolean theSecure) {
		// Each adapter instance gets its own generated account, so concurrent transfers by
		// separate adapters can be told apart by user name.
		UserCredentials credentials = UserCredentialsFactory.getInstance().generateTemporaryAccount();
		myUserName = credentials.getName();
		myPassword = credentials.getPassword();
		
		myIsSecure = theSecure;
	}

	/**
     * Starts server.
     * @return the port the server listens on
     * @throws FileTransferException 
     */
	public int startServer() throws FileTransferException {
		// The handler list is cast through a raw List to treat its elements as Handler.
		List<Handler> handlers = (List<Handler>) (List) myHttpServer.getHandlers();
		for (Handler handler : handlers) {
			handler.addFileTransferListener(this);
		}
		myLogger.debug("Starting HTTP server...");
		myHttpServer.start();
		myLogger.debug("HTTP Server started.");
		Map endPointMap = myHttpServer.getEndPoints();
		int serverPort = -1;
		try {
			myLogger.debug("Getting port from server endpoints...");
			// Only the first endpoint's port is returned. An empty map throws
			// NoSuchElementException, which is caught here and rethrown as FileTransferException.
			serverPort = ((EndPoint)endPointMap.values().iterator().next()).getPort();
			myLogger.debug("Got port: " + serverPort);
		} catch (Exception ex) {
			myLogger.error("Failed to get port from server endpoint", ex);
			throw new FileTransferException("HTTP server not configured correctly, " + ex.getMessage());
		}
		return serverPort;
	}

	/**
     * Stops server.
     */
	public void stopServer() {
		myLogger.trace("Stopping HTTP server");
		// Unregisters from the same handlers startServer registered with, so no further callbacks
		// arrive after stopping.
		List<Handler> handlers = (List<Handler>) (List) myHttpServer.getHandlers();
		for (Handler handler : handlers) {
			handler.removeFileTransferListener(this);
		}

		myHttpServer.stop();
		
		myLogger.trace("HTTP server stopped");	
	}

	/**
	 * Initializes a listener for the server and prepares a path for storing the BTS file.
	 * @param listener
	 * @param BTSFilePath
	 */
	public void initListenerAndPath(FileTransferListener listener, String BTSFilePath) {
		myFileTransferListener = listener;
		// A null range falls back to the fixed ports below.
		PortRange range = CoreAsset.getFTPServerPortRange();
		
		// The factory takes a keystore file path, so the classpath resource is copied byte by byte
		// into a temp file and its absolute path is passed on.
		BufferedInputStream keystoreStream = new BufferedInputStream(
			ClassLoader.getSystemResourceAsStream("FileTransfer.jks"));
		File tmpFile = null;
		try {
			String prefix = "tmp";
			tmpFile = File.createTempFile(prefix, prefix);
			// The copied keystore is removed when the JVM exits.
			tmpFile.deleteOnExit();
			
			BufferedOutputStream tmpFileOutputStream = new BufferedOutputStream(new FileOutputStream(tmpFile));
			while (true) {
				int b = keystoreStream.read();
				if (b < 0) {
					break;
				}
				
				tmpFileOutputStream.write(b);
			}
			keystoreStream.close();
			tmpFileOutputStream.close();
		} catch (Exception ex) {
			myLogger.error("Failed to write certificate to temp file.", ex);
		}
		String keyStorePassword = "<keystore-password>";
		if (range == null) {
			// Default port range when none is configured.
			myHttpServer = HttpServerFactory.createHttpServer(myIsSecure, 
															  HttpConstants.Authentication.AUTHENTICATION_BASIC,
															  BTSFilePath, 
															  myUserName, 
															  myPassword, 
															  13062, 
															  tmpFile.getAbsolutePath(), 
															  keyStorePassword, 
															  new int[] {13062, 13092});
		} else { // range != null 
			// The range start is used both as the initial port and as the lower bound of the
			// allowed range.
			myHttpServer = HttpServerFactory.createHttpServer(myIsSecure, 
															  HttpConstants.Authentication.AUTHENTICATION_BASIC,
															  BTSFilePath, 
															  myUserName, 
															  myPassword, 
															  range.getStart(), 
															  tmpFile.getAbsolutePath(), 
															  keyStorePassword, 
															  new int[] {range.getStart(), range.getEnd()});
		}
		
	}

	/**
	 * Returns the username of this HTTP server.
	 */
	public String getUserName() {
		return myUserName;
	}

	/**
	 * Returns the password of this HTTP server.
	 */
	public String getPassword() {
		return myPassword;
	}

	/**
	 * Used to update the HTTP server information during a file transfer. 
	 * @param info Information about the file transfer.
	 */
	public void transferUpdated(TransferInfo info) {
		if (info == null || !info.getUserName().equals(myUserName)) {
			// Not interested in transfers of other users.
			return;
		}		

        // A missing response code leaves status at 0, so none of the HTTP status checks below
        // match.
        int status = 0;
        Object statusObject = info.getProtocolResponseCode();
        if (statusObject != null) {
            status = (Integer)statusObject;
        }
        
        String fileName = info.getFile().getName();
        
        // Reports the start only once. The flag is reset on failure or completion, so the next
        // transfer reports its start again.
        if (status == 200 && !started && TransferInfo.TransferStatus.TRANSFER_INITIALIZING.equals(info.getTransferStatus())) {
            myFileTransferListener.fileTransferStarted(fileName, info.getContentLength());
            started = true;
        } else if (status == 401 || status == 404 || status == 500 || status == 403
        		|| TransferInfo.TransferStatus.TRANSFER_ERROR.equals(info.getTransferStatus())) {
			// Rejected, missing file, server error or transfer error.
            myFileTransferListener.fileTransferFailed(fileName);
            started = false;
        } else if (TransferInfo.TransferStatus.TRANSFER_ONGOING.equals(info.getTransferStatus())) {
            // The transfer percentage is scaled by 100 before it is passed on, for example 0.25
            // becomes 25.0.
            myFileTransferListener.fileTransferUpdated(fileName, (float)(info.getTransferPercentage() * 100.0));
        } else if (TransferInfo.TransferStatus.TRANSFER_COMPLETED.equals(info.getTransferStatus())) {
            // Cleared before the listener is notified, so a new transfer begun from the success
            // callback reports its start.
            started = false;
            myFileTransferListener.fileTransferSucceeded(fileName);
        }

    }
}
