/*
 * Fetches /SiteEM.xml from a network element over HTTP, with optional Basic or Digest
 * authentication and optional TLS or SSL, and turns it into a DOM document and a site model stored
 * in a BTSFileGetterResult. call() builds the client, registers this object as its transfer
 * listener and blocks on this object's monitor. transferUpdated(), fed by the client, records the
 * downloaded file or an error code and calls notify(); cancel() sets a flag and notifies the same
 * monitor. The fields myFile, myCanceled and myErrorOccured, shared by these methods, decide
 * whether call() retries, parses or returns. The object also serves as the client's X509 trust
 * manager, handing each check to the platform's default trust manager.
 */
package com.nokia.em.launcher.necommunication.btscommunication;

import com.nokia.em.launcher.necommunication.NECommunicationErrorCode;
import com.nokia.em.launcher.necommunication.NEConnectionInformation;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.client.HttpClient;
import com.nokia.em.poseidon.services.cl.conf.node.SiteEM;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.xml.ObjectLoadException;
import com.nokia.em.poseidon.util.xml.ObjectLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.Callable;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * This is file getter job which fetches the site definition (SiteEM.xml file)
 * from a BTS network element and parses it.
 */
public class BTSFileGetter implements Callable<BTSFileGetterResult>,
		TransferListener, X509TrustManager {

	/** Socket timeout of HTTP client. */
	private static final int CONNECTION_TIMEOUT = 25;
	/** Delay between two connection attempts when reading from BTS (in milliseconds). */
	private static final int CONNECTION_RETRY_DELAY = 5000;
	/** Name of package where site definition were stored. */
	private static final String SITE_DEFINITION_PACKAGE = "com.nokia.em.poseidon.services.cl.conf.node";

	/**
	 * Connection settings are copied once in the constructor and never change, so one instance
	 * always talks to the same address, port and protocols.
	 */
	private final String myIPAddress;
	private final int myPort;
	private final String myAuthenticationProtocol;
	private final String mySecureProtocol;

	/**
	 * Set only by transferUpdated when a completed transfer has a non-empty file; non-null ends
	 * the retry loop in call().
	 */
	private File myFile;
	private HttpClient myHttpClient;
	private boolean myCanceled = false;

	private String myUsername;
	private char[] myPassword;

	private Logger myLogger = null;

	/**
	 * Created in the constructor, updated by transferUpdated and cancel, and returned by call().
	 */
	private BTSFileGetterResult myResult;
	private boolean myTransferInitialized;
	/**
	 * Defaults to false, so unless setOnlyPollerInstance(true) is called before call(), transfer
	 * failures never set myErrorOccured and call() keeps retrying until a file arrives or cancel()
	 * is called.
	 */
	private boolean myIsOnlyInstance;
	private boolean myErrorOccured;

	/**
	 * Constructs BTSFileGetter.
	 * @param neConnectionInformation for connection
	 */
	public BTSFileGetter(NEConnectionInformation neConnectionInformation) {
		
		myLogger = Logger.getLogger(getClass());

		myResult = new BTSFileGetterResult();
		myResult.setNEConnectionInformation(neConnectionInformation);
		
		myIPAddress = neConnectionInformation.getIPAddress();
		myPort = neConnectionInformation.getPort();
		// Null protocols become "", so the equalsIgnoreCase checks in call() need no null guard;
		// an empty secure protocol means plain HTTP and logs nothing.
		myAuthenticationProtocol = neConnectionInformation.getAuthenticationProtocol() == null ? "" : neConnectionInformation.getAuthenticationProtocol();
		mySecureProtocol = neConnectionInformation.getSecureProtocol() == null ? "" : neConnectionInformation.getSecureProtocol();
		myUsername = neConnectionInformation.getUserName();
		myPassword = neConnectionInformation.getPassword();
	}

	/**
	 * Jobs which read files from BTS network elements.
	 * @see Callable#call()
	 * @return Callable result.
	 */
	public BTSFileGetterResult call() {

		// Reset so that a TRANSFER_ERROR reported before the client signals TRANSFER_INITIALIZING
		// is not recorded as a connection failure.
		myTransferInitialized = false;
		myLogger.debug(this.toString() + ":  Initialising file transfer.");
		myHttpClient = new HttpClient(myIPAddress, myPort);
		myHttpClient.setUseUrlEncoding(false);
		myHttpClient.setSocketTimeOut(CONNECTION_TIMEOUT);

		if (myAuthenticationProtocol.equalsIgnoreCase("Basic")) {

			myLogger.debug(this.toString()
					+ ":  Initialising basic authentication.");
			myHttpClient
					.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_BASIC);
			myHttpClient.setUserName(myUsername);
			// Basic authentication needs a non-null password, or the String constructor throws.
			// Digest sets the same credentials below.
			myHttpClient.setPassword(new String(myPassword));
		}
		if (myAuthenticationProtocol.equalsIgnoreCase("Digest")) {

			myLogger.debug(this.toString()
					+ ": Initialising digest authentication.");
			myHttpClient
					.setAuthentication(HttpConstants.Authentication.AUTHENTICATION_DIGEST);
			myHttpClient.setUserName(myUsername);
			myHttpClient.setPassword(new String(myPassword));
		}
		// Matching ignores case but passes the upper-case literal on, so a configured "tls" still
		// hands "TLS" to initSecure.
		if (mySecureProtocol.equalsIgnoreCase("TLS")) {
			initSecure("TLS");
		} else if (mySecureProtocol.equalsIgnoreCase("SSL")) {
			initSecure("SSL");
		} else if (!"".equals(mySecureProtocol)) {
			myLogger.error("Not supported secure protocol: " + mySecureProtocol);
		}

		myHttpClient.addFileTransferListener(this);
		// Each pass requests the file, waits for a terminal transfer event, then pauses before the
		// next request if nothing ended the loop.
		while (myFile == null && !myCanceled && !myErrorOccured) {

			synchronized (this) {

				try {
					myLogger.debug(this.toString() +": Started file transfer of: "
					+ "/" + "SiteEM.xml" + ": " );
					myHttpClient.getFile("/SiteEM.xml");
					myLogger.debug(this.toString()
							+ ": Waiting for file transfer result.");
					// Untimed wait, released by the notify in transferUpdated for any status other
					// than ongoing or initializing, or by cancel().
					this.wait();
				} catch (InterruptedException ie) {
					myLogger.debug(this.toString()
							+ ": Waiting for file transfer result interrupted.");
				}
				// Rechecked because the wake-up may come from a failed transfer; for example, a
				// 404 on an instance that is not the only one leaves all three flags unset, so
				// this waits up to 5000 ms and the loop requests the file again.
				if (myFile == null && !myCanceled && !myErrorOccured) {
					try {
						myLogger.debug(this.toString()
								+ ": Waiting for next attempt to transfer file.");
						this.wait(CONNECTION_RETRY_DELAY);
					} catch (InterruptedException ie) {
						myLogger.debug(this.toString()
								+ ": Waiting for next attempt to transfer file interrupted.");
					}
				}
			}
		}
		if (myFile != null) {
			try {
				myLogger.debug(this.toString()
						+ ": Trying to parse file.");
				// The document is parsed before the site model; if parseDocument throws, setSiteEM
				// and the temp file deletion in this block are skipped.
				myResult.setDocument(parseDocument());
				myResult.setSiteEM(parseNetworkElements());
				myLogger.debug(this.toString() + ": File parsed successfully.");
				if(IOUtils.delFile(myFile)){
					myLogger.debug(this.toString() + ": Temp File deleted successfully.");
				}
				else{
					myLogger.debug(this.toString() + ": Temp File deleted failed.");
				}
			} catch (Exception e) {
				myResult.setNECommunicationErrorCode(NECommunicationErrorCode.VERSIONINFO_UNREADABLE);
				myLogger.error(this.toString() + ": Parsing file failed.", e);
			}
			// Covers a run where nothing was thrown but no document was stored, so a fetched file
			// without a document still reports VERSIONINFO_UNREADABLE.
			if(myResult.getDocument() == null){
				myResult.setNECommunicationErrorCode(NECommunicationErrorCode.VERSIONINFO_UNREADABLE);
			}
		}
		// Runs after every loop exit, whether by file, cancel or recorded error, detaching this
		// listener and stopping the client.
		myHttpClient.removeFileTransferListener(this);
		myHttpClient.cancel();

		return myResult;
	}

	
	private Document parseDocument() throws IOException{
		
		String fileContent = null;
		FileInputStream fis = new FileInputStream(myFile);
		// The buffer is sized from the file length and filled by one read; new String then decodes
		// the bytes with the platform default charset.
		byte[] byteArray = new byte[(int)myFile.length()];
		fis.read(byteArray);
		fis.close();
		fileContent = new String(byteArray);
		myLogger.debug("Parsing: " + fileContent);

		return XmlUtils.getInstance().parseDoc(fileContent, "SiteEM.xsd");
	}
	
	/**
	 * This method is used to read the transferred file into Poseidon structure.
	 * @return SiteEM parsed site model, or null if the file does not contain one
	 * @throws ObjectLoadException if object load fails
	 * @throws MalformedURLException if bad URL
	 */
	private SiteEM parseNetworkElements() throws 
			ObjectLoadException, MalformedURLException {

		// The loader is given the package that holds SiteEM and builds an object from the file's
		// URL; anything that is not a SiteEM yields null.
		ObjectLoader loader = new ObjectLoader(SITE_DEFINITION_PACKAGE);
		try {
			Object o = loader.loadObject(myFile.toURI().toURL());
			if (!(o instanceof SiteEM)) {
				return null;
			}
			return (SiteEM) o;
		} catch (ObjectLoadException e) { // this is Poseidon's exception
			myLogger.error("Site model parsing failed. ", e);
			throw e;
		} catch (MalformedURLException e) {
			myLogger.error("Site model parsing failed. ", e);
			throw e;
		}
	}

	/**
	 * This method is used to inform the transfer status changes.
	 * @param  info of transfer
	 */
	public void transferUpdated(TransferInfo info) {

		if (info.getProtocolResponseCode() != null) {
			try {
				// String.valueOf lets the code be parsed whatever type the client reports; for
				// example "401" becomes 401 and maps to UNAUTHORIZED. Codes other than 200, 202,
				// 401 and 404 leave the stored error code unchanged.
				int protocolResponseCode = Integer.parseInt(String.valueOf(info.getProtocolResponseCode()));
				if (protocolResponseCode == 200 || protocolResponseCode == 202) {
					myResult.setNECommunicationErrorCode(null);
					// A success code clears a previously recorded error flag, but only on the only
					// instance, the same condition under which 404 and 401 set it.
					if (myIsOnlyInstance)
						myErrorOccured = false;
				} else if (protocolResponseCode == 404) {
					myResult.setNECommunicationErrorCode(NECommunicationErrorCode.FILE_NOT_FOUND);
					if (myIsOnlyInstance)
						myErrorOccured = true;
				} else if(protocolResponseCode == 401){
					myResult.setNECommunicationErrorCode(NECommunicationErrorCode.UNAUTHORIZED);
					if (myIsOnlyInstance)
						myErrorOccured = true;
					
				}
			} catch (NumberFormatException nfe) {
				myLogger.error("Malformed Http response code.", nfe);
			}
		}
		if (info.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_INITIALIZING) {
			myTransferInitialized = true;
		} else if (info.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_COMPLETED) {

			File tmp = info.getFile();
			// A zero-length download counts as a failure with VERSIONINFO_UNREADABLE, and myFile
			// stays null so the loop retries unless this is the only instance.
			if (tmp.length() > 0) {

				myFile = info.getFile();
				myLogger.debug(this.toString() + ": File transferred successfully.");
				myResult.setNECommunicationErrorCode(null);
				
			} else {
				myLogger.error(this.toString() + ": File transfer failed: empty siteEM.xml file.");
				myResult.setNECommunicationErrorCode(NECommunicationErrorCode.VERSIONINFO_UNREADABLE);
				if (myIsOnlyInstance) myErrorOccured = true;
			}
		} else if (info.getTransferStatus() == TransferInfo.TransferStatus.TRANSFER_ERROR) {
			// Errors arriving before TRANSFER_INITIALIZING was seen are not recorded, but the
			// notify below still wakes call(), which retries after the delay.
			if (myTransferInitialized) {
				myLogger.error(this.toString() + ": File transfer failed: " + info.getInfoMessage());
				myResult.setNECommunicationErrorCode(NECommunicationErrorCode.CANNOT_CONNECT_TO);
				if (myIsOnlyInstance) myErrorOccured = true;
			}
		}

		// Wakes call() for completed, error and any other non-progress status; ongoing and
		// initializing events leave it waiting.
		if (info.getTransferStatus() != TransferInfo.TransferStatus.TRANSFER_ONGOING && info.getTransferStatus() != TransferInfo.TransferStatus.TRANSFER_INITIALIZING) {
			synchronized (this) {
				this.notify();
			}
		}
	}

	/**
	 * Canceling wait & read data for conneciton to this file getter object.
	 */
	public void cancel() {

		myLogger.debug(this.toString() + ": Canceling.");
		// The flag and CANCELLED code are set under the monitor before notify, so call() blocked
		// in either wait sees myCanceled on waking and leaves the loop.
		synchronized (this) {
			myCanceled = true;
			myResult.setNECommunicationErrorCode(NECommunicationErrorCode.CANCELLED);
			this.notify();
		}
	}

	/**
	 * Is this instance canceled.
	 * @return {@link #myCanceled}
	 */
	public boolean isCanceled() {
		return myCanceled;
	}

	/**
	 * To string of class including information of instance.
	 * @see java.lang.Object#toString()
	 * @return To string of class including information of instance.
	 */
	public String toString() {

		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append(super.toString());
		stringBuffer.append(" ");
		stringBuffer.append("IPAddress: ");
		stringBuffer.append(myIPAddress);
		stringBuffer.append(", Port: ");
		stringBuffer.append(myPort);
		stringBuffer.append(", SecureProtocol: ");
		stringBuffer.append(mySecureProtocol);
		stringBuffer.append(", AuthenticationProtocol: ");
		stringBuffer.append(myAuthenticationProtocol);

		return stringBuffer.toString();
	}

	/**
	 * @param bol
	 *            sets if this is only instance in this launcher
	 */
	public void setOnlyPollerInstance(boolean bol) {
		myIsOnlyInstance = bol;
	}

	/**
	 * Initialises security protocols for file getting to BTS (Either
	 * TLS or SSL defined in {@link NEConnectionInformation}).
	 */
	private void initSecure(String protocol) {
		
		myLogger.debug(this.toString() + ": Initialising " + protocol
				+ " protocol.");
		// The client directory is set to the JVM temp directory only for secure connections.
		myHttpClient.setClientDirectory(System.getProperty("java.io.tmpdir"));
		myHttpClient.setSecure(true);
		myHttpClient.setUsedProtocol(HttpConstants.Protocol.valueOf(protocol));
		myHttpClient.setUseClientMode(true);
		// Certificate checks come back to this object's checkClientTrusted and checkServerTrusted,
		// which hand them to the platform default trust manager.
		myHttpClient.setTrustManager(this);
		
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {
		try {
			// These overrides declare no checked exceptions, so a CertificateException from the
			// platform manager is rethrown wrapped in an unchecked exception.
			platformTrustManager().checkClientTrusted(chain, authType);
		} catch (CertificateException e) {
			throw new IllegalArgumentException("Client certificate not trusted", e);
		}
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) {
		try {
			platformTrustManager().checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			throw new IllegalArgumentException("Server certificate not trusted", e);
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platformTrustManager().getAcceptedIssuers();
	}

	/**
	 * Builds a new factory on each call; init with a null KeyStore makes the JDK use its default
	 * trust store, and the first X509TrustManager offered is returned.
	 */
	private static X509TrustManager platformTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					return (X509TrustManager) tm;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("No default trust manager available", e);
		}
		// Reached only when the factory offers no X509TrustManager at all.
		throw new IllegalStateException("No default trust manager available");
	}
}
