package com.nokia.em.poseidon.comm.http.client;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.HttpConstants.Authentication;
import com.nokia.em.poseidon.comm.http.HttpConstants.Protocol;
import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;
import com.nokia.em.poseidon.util.security.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

/**
 * Client for connecting a remote Http Server.
 * Implementation in this client is bit simplistic and cancelable and just fetches a remote file.
 */ 
@SuppressWarnings("unused")
public class HttpClient {
    //File seperator
    private static final String FS = System.getProperty("file.separator");

    //Socket timeout in milliseconds
    private int mySocketTimeOut = 30000;

    //Host name where the server is running
    protected String myHost;

    //Port number of the server (80 is default for http)
    protected int myPort = 80;

    //Local file name where the fetched data is stored (this makes that "cache" functionality possible)
    protected String myLocalFileName;

    //User name for the server if needed
    private String myUsername;

    //Password to server if needed
    private String myPassword;

    //Type of authentication required by server
    private Authentication myAuthentication = Authentication.AUTHENTICATION_OFF;

    //File transfer listeners 
    private Set<TransferListener> myListeners;

    //Is the http client wants to use secure connection by default
    private boolean myUseSecure = false;

    //Trust manager used in Http Client when using secure connections
    private X509TrustManager myTrustManager;

    //Cipher suites enabled in use
    private String[] myEnabledCipherSuites;

    //Logging wrapper class
    protected LoggerWrapper myLogger;

    //using SSL-client mode (no client-authentication)
    private boolean myUseClientMode = true;

    //Trust key store file name
    private String myTrustStoreFile = "com/nokia/em/poseidon/comm/http/Poseidon.jks";

    //Client key store file name
    private String myClientKeyStoreFile = "com/nokia/em/poseidon/comm/http/Poseidon.jks";

    //Password for the client key store
    private char[] myClientKeyStorePassword = HttpConstants.DEFAULT_KEYSTORE_PASSWORD;

    //Password for the Trust key store
    private char[] myTrustStorePassword = HttpConstants.DEFAULT_KEYSTORE_PASSWORD;

    //Used protocol
    private HttpConstants.Protocol myProtocol = Protocol.SSL;

    //Local working directory (in where files will be downloaded)
    private String myDirectory = System.getProperty("java.io.tmpdir") + FS;

    //Use URL encoding for downloaded file names
    private boolean myEncodeFileName = true;

    //File fetches for using in get method
    private Map<String, FileFetcher> myFileNameToFetcher;

    /**
     * Constructor using host name and port number as parameters.
     *
     * @param aHostName The Host name
     * @param aPortNumber The Port number where server is running
     */
    public HttpClient(String aHostName, int aPortNumber) {
        myPort = aPortNumber;
        myHost = aHostName.toLowerCase();
        myLogger = LoggerWrapper.getLogger();
        // Concurrent collections are used because fetch threads and callers read them at the same
        // time.
        myListeners = new CopyOnWriteArraySet<TransferListener>();
        myFileNameToFetcher = new ConcurrentHashMap<String, FileFetcher>();
    }

    /**
     * Add FileTransferListener to listen file transfer events in this Http Client
     * @param aFileTransferListener 
     */
    public void addFileTransferListener(TransferListener aFileTransferListener) {
        myListeners.add(aFileTransferListener);
    }

    /**
     * Remove listener from client
     * @param aFileTransferListener 
     */
    public void removeFileTransferListener(TransferListener aFileTransferListener) {
        myListeners.remove(aFileTransferListener);
    }

    /**
     * Gets all file transfer listeners in client
     * @return All listeners handling file transfer events
     */
    public Set<TransferListener> getFileTransferListeners() {
        // The live set is returned, so changes made through it affect notification directly.
        return myListeners;
    }

    /**
     * Set authentication used in client
     * @param anAuth Authentication User
     * @see Authentication
     */
    public void setAuthentication(Authentication anAuth) {
        myAuthentication = anAuth;
    }

    /**
     * Get used Authentication type in client
     * @return Used authentication
     */
    public Authentication getAuthetication() {
        return myAuthentication;
    }

    /**
     * Set username for password validation
     * @param aUserName 
     */
    public void setUserName(String aUserName) {
        myUsername = aUserName;
    }

    /**
     * Sets local working directory. All downloaded files will be saved there.
     * @param aWorkDir 
     */
    public void setClientDirectory(String aWorkDir) {
        //make sure that working directory ends with file separator char         
        myDirectory = aWorkDir.lastIndexOf(FS) == aWorkDir.length() - 1 ? aWorkDir : aWorkDir + FS;
    }

    /**
     * Get local working directory.
     * @return Working directory
     */
    public String getClientDirectory() {
        return myDirectory;
    }

    /**
     * Set the used protocol.
     * @param aProtocol Protocol to be used in to transfer files
     * @see Protocol
     */
    public void setUsedProtocol(Protocol aProtocol) {
        myProtocol = aProtocol;
    }

    /**
     * Get the used protocol.
     * @return Used protocol
     */
    public Protocol getUsedProtocol() {
        return myProtocol;
    }

    /**
     * Set password for the user name validation
     * @param aPwd Password
     */
    public void setPassword(String aPwd) {
        myPassword = aPwd;
    }

    /**
     * Is secure connection used. Does the communication
     * happen over HTTPS or HTTP.
     * @param aValue True if TLS/SSL is used
     */
    public void setSecure(boolean aValue) {
        myUseSecure = aValue;
    }

    /**
     * Are secure connections used.
     * @return True if TLS/SSL is used
     */
    public boolean getUseSecure() {
        return myUseSecure;
    }

    /**
     * Is URL encoding supported from client/server.
     * @param aEncode True if URL encoding is used.
     */
    public void setUseUrlEncoding(boolean aEncode) {
        myEncodeFileName = aEncode;
    }

    /**
     * Is URL encoding supported from client/server.
     * @return aEncode True if URL encoding is used.
     */
    public boolean getUseUrlEncoding() {
        return myEncodeFileName;
    }

    /**
     * Set whether TLS/SSL connections are made without client-authentication.
     * @param aUseClientMode if true, no client keys are used; if false, the client key store is used to
     * authenticate the client to the server.
     */
    public void setUseClientMode(boolean aUseClientMode) {
        myUseClientMode = aUseClientMode;
    }

    /**
     * Get whether TLS/SSL connections are made without client-authentication.
     * @return True if no client-authentication is done
     */
    public boolean getUseClientMode() {
        return myUseClientMode;
    }

    /**
     * Set socket timeout value for connection in seconds.
     * @param aSeconds Number of seconds (default value is 30s)
     */
    public void setSocketTimeOut(int aSeconds) {
        // The value is stored in milliseconds, so 30 gives 30000.
        mySocketTimeOut = aSeconds * 1000;
    }

    /**
     * Gets the value of socket time-out
     * @return Used time-out value (in milliseconds)
     */
    public int getSocketTimeOut() {
        return mySocketTimeOut;
    }

    /**
     * Set the list of enabled cipher suites in the client.
     * @param anEnabledCipherSuites 
     */
    public void setEnabledCipherSuites(String[] anEnabledCipherSuites) {
        myEnabledCipherSuites = anEnabledCipherSuites;
    }

    /**
     * Get the list of enabled cipher suites in the client.
     * @return Enabled cipher suites
     */
    public String[] getEnabledCipherSuites() {
        return myEnabledCipherSuites;
    }

    /**
     * Set trust key store file that is used when making secure connections
     * @param aTrustStore Trust key store file
     */
    public void setKeyStoreFile(String aTrustStore) {
        // This sets the trust store, the same field as setTrustStoreFile, not the client key
        // store.
        myTrustStoreFile = aTrustStore;
    }

    /**
     * Set trust key store file that is used when making secure connections
     * @param aTrustStore Trust key store file
     */
    public void setTrustStoreFile(String aTrustStore) {
        myTrustStoreFile = aTrustStore;
    }

    /**
     * Set key store password that is validated when secure connection is made and trust key store is used.
     * @param aKeyStorePwd password
     */
    public void setKeyStorePassword(char[] aKeyStorePwd) {
        // This sets the trust store password, the same field as setTrustStorePassword.
        myTrustStorePassword = aKeyStorePwd;
    }

    /**
     * Set key store password that is validated when secure connection is made and trust key store is used.
     * @param aKeyStorePwd password
     */
    public void setTrustStorePassword(char[] aKeyStorePwd) {
        myTrustStorePassword = aKeyStorePwd;
    }

    /**
     * Set client key store file name that is used when making secure connections
     * @param aKeyStore Key store file
     */
    public void setClientKeyStoreFile(String aKeyStore) {
        myClientKeyStoreFile = aKeyStore;
    }

    /**
     * Set client key store password that is validated when secure connection is made and key store is used.
     * @param aPwd Key store password
     */
    public void setClientKeyStorePassword(char[] aPwd) {
        myClientKeyStorePassword = aPwd;
    }

    /**
     * Gets the username that is used in validation
     * @return User name
     */
    public String getUserName() {
        return myUsername;
    }

    /**
     * Set own trust manger that is used when secure connection is made
     * @param aCustomTrustManager Custom made trust manager
     */
    public void setTrustManager(X509TrustManager aCustomTrustManager) {
        myTrustManager = aCustomTrustManager;
    }

    /**
     * Starts fetching data from server. This method is used instead of getFileSynchronous if
     * the communicating server may not be on-line at the moment when triggered. Fetching is done
     * in seperate thread, that can be terminated with cancel() -method.
     *
     * @param aServerFileName Name of the file in server
     * @param aLocalFileName Name of the file in local system received from server
     */
    public void getFile(final String aServerFileName, final String aLocalFileName) {
        // The local name is stored on the shared client, not per call, so it also applies to later
        // fetches.
        myLocalFileName = aLocalFileName;
        new Thread("Thread " + this) {
            public void run() {
                doGetFile(aServerFileName, aLocalFileName);
            }
        }.start();
    }

    /**
     * Starts fetching data from server. This method is used instead of getFileSynchronous if
     * the communicating server may not be on-line at the moment when triggered. Fetching is done
     * in seperate thread, that can be terminated with cancel() -method.
     *
     * @param aServerFileName Name of the file in server
     */
    public void getFile(final String aServerFileName) {
        // The fetch runs on a new thread and the result file is not returned. Outcome is reported
        // only through listeners.
        new Thread("Thread " + this) {
            public void run() {
                doGetFile(aServerFileName);
            }
        }.start();
    }

    /**
     * Fetches the specified file name from server and saves it locally. If the fetching is done synchronously
     * then communicating server must be running at the moment when calling this. Fetching is done in the same
     * thread that this method is invoked.
     *
     * @param aServerFileName Name of the file in server
     * @param aLocalFileName Name of the file in local system received from server
     * @return Returns local file that contains received data
     */
    public File getFileSynchronously(String aServerFileName, String aLocalFileName) {
        myLocalFileName = aLocalFileName;
        return doGetFile(aServerFileName);
    }

    /**
     * Fetches the specified file name from server and saves it locally. If the fetching is done synchronously
     * then communicating server must be running at the moment when calling this. Fetching is done in the same
     * thread that this method is invoked.
     *
     * @param aServerFileName Name of the file in server
     * @return Returns local file that contains received data
     */    
    public File getFileSynchronously(String aServerFileName) {
        return doGetFile(aServerFileName);
    }

    /**
     * Gets file from server asynchronously.
     * @param aFileName 
     */
    public void getByteArray(final String aFileName) {
        new Thread("Thread " + this) {
            public void run() {
                getByteArraySynchronously(aFileName);
            }
        }.start();
    }

    /**
     * Gets file from server synchronously. Calling thread blocks until the file is got successfully or not.
     * @param aFileName File that corresponds to requested URL.
     * @return byte[] if success, otherwise null. 
     */
    public byte[] getByteArraySynchronously(String aFileName) {
        ByteArrayOutputStream bis = new ByteArrayOutputStream();
        // The same stream serves as output and as the target object, so listeners receive byte
        // array snapshots of the data.
        if (!doGet(aFileName, bis, bis)) {
            return null;
        }
        return bis.toByteArray();
    }

    /**
     * Cancels fetching that was ongoing when this method is triggered. If no fetch transactions are on-going
     * then nothing happens.
     */
    public void cancel() {
        // Every active fetch is cancelled, and each one sends its own cancelled event.
        for (FileFetcher fetcher : myFileNameToFetcher.values()) {
            fetcher.cancel();
        }
    }

    /**
     * Cancels fetching of the specific file that is defined by URL that is ongoing when this method is triggered.
     * If no fetch transactions are on-going then nothing happens.
     * @param aServerFileName Name of the file in server
     */
    public void cancel(String aServerFileName) {
        FileFetcher fetcher = myFileNameToFetcher.get(aServerFileName);
        if (fetcher != null) {
            fetcher.cancel();
        }
    }

    /*
     * Helper method to fetch the file.
     */
    protected File doGetFile(String aServerFileName) {
        return doGetFile(aServerFileName, myLocalFileName);
    }

    @SuppressWarnings("unused")
    private File doGetFile(String aServerFileName, String aLocalFileName) {
        File retFile = null;
        boolean usedTmpFile = false;
        File tmpFile = null;
        try {
            // With no local name set, a temp file is used for this fetch only. Its name is not
            // kept in the shared field, so later fetches create their own temp files.
            if (aLocalFileName == null) { //local filename not defined, create a temp file
                usedTmpFile = true;
                tmpFile = File.createTempFile("tmp", null);
                tmpFile.deleteOnExit();
            }
            if (usedTmpFile) {
                retFile = tmpFile;
            } else {
                int filePos = aLocalFileName.lastIndexOf(FS);
                // Only the part from the last separator onward is kept, and it is placed under the
                // working directory. For "x/y.bin" that part is "/y.bin", which keeps the
                // separator.
                retFile = new File(myDirectory + (filePos < 0 ? aLocalFileName : aLocalFileName.substring(filePos)));
            }

            if (!doGet(aServerFileName, new FileOutputStream(retFile), retFile)) { //failed with file transfer
                // A failed or cancelled transfer deletes the partial file, and null is returned.
                retFile.delete(); //remove the failed file
                retFile = null;
            }
        } catch (Exception e) { //just catch all and log the error and notify listeners
            // Failures here come from local file handling, such as creating the temp file or
            // opening the output. They are reported with a -1 size and progress.
            notifyListeners(new TransferInfo(-1L, -1.0,
                    TransferInfo.TransferStatus.TRANSFER_ERROR,
                    retFile, myUsername, null, e.getMessage()));
            myLogger.error("HTTP client failed local file operation for transfer", e);
            retFile = null;
        }
        return retFile;
    }

    /**
     * Handles the get
     * @param aServerFileName
     * @param lOut
     * @param aLocalFile
     * @return True if the data was fetched
     */
    protected boolean doGet(String aServerFileName, OutputStream lOut, Object aLocalFile) {
        FileFetcher fetcher = new FileFetcher();
        // The fetcher is keyed by server file name so cancel(name) can find it. Two fetches of the
        // same name at once share one key, and the later entry replaces the earlier one.
        myFileNameToFetcher.put(aServerFileName, fetcher);

        boolean ok = fetcher.get(aServerFileName, lOut, aLocalFile);

        // The entry is removed once the fetch returns, so cancel() after completion finds nothing
        // and does nothing.
        myFileNameToFetcher.remove(aServerFileName);
        return ok;
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    //Helper methods and internal Classes
    ////////////////////////////////////////////////////////////////////////////////////////
    /*
     * Create the url connection used
     */

    protected HttpURLConnection createUrlConnection(String aFileName)
            throws MalformedURLException, IOException, NoSuchAlgorithmException, KeyManagementException, UnrecoverableKeyException, KeyStoreException {
        HttpURLConnection con;
        // With encoding on, the name passes through TextUtils.encodeHTML before it is joined to
        // the URL.
        String fn = myEncodeFileName ? TextUtils.encodeHTML(aFileName) : aFileName;

        URL url = null;
        //plain connection if secure connection isn't used
        if (!myUseSecure) {
            if (myHost.startsWith("http://")) {
                url = new URL(myHost + ":" + myPort + fn);
            } else {
                url = new URL("http://" + myHost + ":" + myPort + fn);
            }
            con = (HttpURLConnection) url.openConnection();
            myLogger.debug("HTTP client connecting to: " + url.toString());
        } else { //use secure connection
            if (myHost.startsWith("https://")) {
                url = new URL(myHost + ":" + myPort + fn);
            } else {
                url = new URL("https://" + myHost + ":" + myPort + fn);
            }
            myLogger.debug("HTTP client connecting to: " + url.toString());

            // Any protocol value other than SSL selects a "TLS" context.
            String prot = myProtocol.equals(Protocol.SSL) ? "SSL" : "TLS";

            SSLContext sslContext = SSLContext.getInstance(prot);
            // The trust manager is created once from the trust store file and password and then
            // cached. Store settings changed after the first secure connection have no effect
            // unless a manager is set again.
            if (myTrustManager == null) {
                myTrustManager = new DefaultTrustManager(myTrustStoreFile, myTrustStorePassword); //create the default trust manager
            }

            // Configure enabled cipher suites if configured
            configureEnabledCipherSuites();

            //do client-authentication if needed
            KeyManager[] keyManagers = null;
            // Client keys are loaded only when client mode is off. The same password unlocks both
            // the store and its keys.
            if (!myUseClientMode) { //setup client keys needed to authenticate client to server
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                KeyStore keyStore = Tools.loadKeyStoreFromFile(myClientKeyStoreFile, myClientKeyStorePassword);
                kmf.init(keyStore, myClientKeyStorePassword);
                keyManagers = kmf.getKeyManagers();
            }
            sslContext.init(keyManagers, new javax.net.ssl.X509TrustManager[]{myTrustManager}, null);
            // The socket factory is set on this connection only, not on other connections in the
            // JVM.
            HttpsURLConnection secureCon = (HttpsURLConnection) url.openConnection();
            secureCon.setSSLSocketFactory(sslContext.getSocketFactory());
            con = secureCon;
        }
        return con;
    }

    /*
     * Configures enabled cipher suites if requested
     */
    protected void configureEnabledCipherSuites() {
        if (myEnabledCipherSuites != null && myEnabledCipherSuites.length > 0) { //needs to add ciphers to given
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < myEnabledCipherSuites.length; i++) {
                sb.append(myEnabledCipherSuites[i] + ",");
            }
            // The list is joined with commas and the last comma is dropped, for example {"A","B"}
            // becomes "A,B". The property is JVM-wide.
            System.setProperty("https.cipherSuites", sb.substring(0, sb.length() - 1));
        } else { //clear
            // With no suites configured, the property is cleared, so an earlier client's list does
            // not carry over.
            System.clearProperty("https.cipherSuites");
        }
    }

    /*
     * Initialize the connection before making it
     */
    protected void initializeConnection(HttpURLConnection aCon) throws ProtocolException {
        // The same millisecond value bounds both connecting and each read.
        aCon.setConnectTimeout(mySocketTimeOut);
        aCon.setReadTimeout(mySocketTimeOut);
        //set only get method
        aCon.setRequestMethod("GET");

        // Basic authentication sends "Basic base64(user:password)". With null credentials, the
        // text "null" is encoded.
        if (myAuthentication.equals(Authentication.AUTHENTICATION_BASIC)) {
            aCon.setRequestProperty("Authorization", getAuthenticationText() + " " + Base64.encodeToString(myUsername + ":" + myPassword, false));
        }
        // Digest authentication answers the server's digest challenge; the password itself is not sent.
        if (myAuthentication.equals(Authentication.AUTHENTICATION_DIGEST)) {
            aCon.setAuthenticator(new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return "Digest".equalsIgnoreCase(getRequestingScheme()) ? new PasswordAuthentication(myUsername, myPassword.toCharArray()) : null;
                }
            });
        }
    }

    /*
     * Return the authentication text
     */
    protected String getAuthenticationText() {
        if (myAuthentication.equals(Authentication.AUTHENTICATION_BASIC)) {
            return "Basic";
        } else if (myAuthentication.equals(Authentication.AUTHENTICATION_DIGEST)) {
            return "Digest";
        } else {
            // Reached for modes other than basic and digest.
            return "";
        }
    }

    /*
     * Notify listeners with the TransferInfo
     * @param info Information of the file being transferred
     */
    protected void notifyListeners(TransferInfo info) {
        // The listener set is copy-on-write, so listeners may be added or removed during
        // notification without breaking the loop.
        for (TransferListener l : myListeners) {
            try {
                l.transferUpdated(info);
            } catch (Exception aEx) { //deeply catch all exceptions from listeners and just log the error
                myLogger.debug("Http client listener thrown exception " + aEx);
            }
        }
    }

    /**
     * File fetcher, needed so that multiple fetches can be active at the same
     * time.
     */
    private class FileFetcher {
        //Http connection variable

        private HttpURLConnection myConnection = null;

        private InputStream myIn = null;

        private BufferedOutputStream myOut = null;

        private OutputStream myTarget = null;

        //Is canceled when set true
        private boolean myCancelled;

        //File name in server
        private String myServerFileName;

        //Cancel the fetch
        public void cancel() {
            // The flag is set before the streams close, so the reading thread sees a cancel rather
            // than an error when its read fails.
            myCancelled = true;
            //Close all open streams and connection
            closeAll();
            //Notify listeners with current transfer info (cancel transfer)
            notifyListeners(new TransferInfo(-1L, -1.0,
                    TransferInfo.TransferStatus.TRANSFER_CANCELLED,
                    null, myUsername));
            myLogger.debug("Cancelled file transfer with server filename: " + myServerFileName);
        }

        /**
         * GIven the server file name fetch it into the output stream. Notice that the output stream is closed
         * whatever the transfer success.
         * @param aServerFileName 
         * @param aTarget OutputStream: file, byte array stream
         * @param aTargetObj 
         * @return boolean
         */
        @SuppressWarnings("unused")
        public boolean get(String aServerFileName, OutputStream aTarget, Object aTargetObj) {
            myServerFileName = aServerFileName;
            myTarget = aTarget;
            boolean canWriteToStream = false;
            try {
                //the url should always lead with file separator
                String fs = aServerFileName.indexOf("/") == 0 ? "" : "/";
                myConnection = createUrlConnection(fs + aServerFileName);
                initializeConnection(myConnection);
                myConnection.connect();
                int resp = myConnection.getResponseCode();

                // Listeners get an initializing or error event carrying the response code before
                // any body is read. Only HTTP 200 lets the body be written; every other code ends
                // the fetch with false.
                canWriteToStream = handleResponseCode(resp, refreshTarget(aTargetObj));
                if (canWriteToStream) { //response was accepted
                    myIn = myConnection.getInputStream();
                    myOut = new BufferedOutputStream(aTarget);
                    int ch;
                    int size = myConnection.getContentLength();
                    int byteCount = 0;
                    int currPros = 0;
                    // The loop stops at end of stream or as soon as cancel() sets the flag. Bytes
                    // are copied one at a time through the buffered wrapper, so each read and
                    // write touches memory rather than the socket or file.
                    while ((ch = myIn.read()) >= 0 && !myCancelled) {
                        myOut.write(ch);
                        byteCount++;
                        // Progress is a whole percentage of the Content-Length. With size 2000,
                        // byte 20 gives 1% and byte 2000 gives 100%. Listeners hear only when the
                        // percentage rises, so at most one ongoing event is sent per percent.
                        int pros = (byteCount * 100) / size;
                        if (pros > currPros) {
                            currPros = pros;
                            // Bytes beyond the announced length push the percentage past 100.
                            // Those updates are suppressed, but the copy goes on.
                            if (currPros <= 100) { //notify only if not above 100%
                                notifyListeners(new TransferInfo(size, currPros, TransferInfo.TransferStatus.TRANSFER_ONGOING,
                                        refreshTarget(aTargetObj), myUsername));
                            }
                        }
                    }
                }
            } catch (Exception aEx) {
                // Closing the streams from cancel() usually makes the read throw. The flag keeps
                // that expected failure from being reported as a transfer error.
                if (!myCancelled) { //notify of error if the transfer wasn't cancelled
                    //notify listeners of the error
                    notifyListeners(new TransferInfo(-1L, -1.0,
                            TransferInfo.TransferStatus.TRANSFER_ERROR,
                            refreshTarget(aTargetObj), myUsername, null, aEx.getMessage()));
                    myLogger.error("HTTP client failed to connect to " + myHost + ":" + myPort, aEx);
                }
                canWriteToStream = false;
            } finally {
                // The caller's target stream is closed as well as the connection and input,
                // whether the fetch worked or not. A file target is therefore finished, or left
                // partial, by the time this returns.
                closeAll();
            }
            // Completion is reported only when the body was accepted and no cancel happened. A
            // cancelled fetch has already sent its own cancelled event from cancel(), so it
            // returns false here without a second event.
            if (canWriteToStream && !myCancelled) {
                notifyListeners(new TransferInfo(-1L, -1.0,
                        TransferInfo.TransferStatus.TRANSFER_COMPLETED,
                        refreshTarget(aTargetObj), myUsername));
                myLogger.debug("HTTP data fetched from " + myHost);
            }
            return (canWriteToStream && !myCancelled);
        }

        /*
         * Refresh the target object. If it is a byte array stream the get the data from it.
         */

        private Object refreshTarget(Object aTargetObj) {
            // A byte array stream is passed to listeners as a snapshot array of what has been
            // written so far. Any other target, such as a File, is passed as given.
            if (aTargetObj instanceof ByteArrayOutputStream) {
                return ((ByteArrayOutputStream) aTargetObj).toByteArray();
            }
            return aTargetObj;
        }

        /*
         * Notify the listeners with the given information
         * @param Response code (HttpURLConnection constnat)
         * @param File that is in use.
         */

        private boolean handleResponseCode(int aResponse, Object aTargetObject) {
            String ret = "";
            TransferInfo.TransferStatus status = TransferInfo.TransferStatus.TRANSFER_ERROR;
            boolean canWrite = false;
            Object targetObj = null;
            //Determine the response code type
            switch (aResponse) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    ret = "HTTP URL connection: bad request";
                    myLogger.debug("Bad request response get from " + myHost);
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    ret = "HTTP URL connection: not found";
                    myLogger.debug("HTTP Server doesn't have requested file.");
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    ret = "HTTP URL connection: internal error";
                    myLogger.debug("Internal error in the HTTP Server.");
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    ret = "HTTP URL connection: unauthorized";
                    myLogger.debug("Client request was unauthorized.");
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    ret = "HTTP URL connection: forbidden";
                    myLogger.debug("HTTP client was denied to connect to " + myHost);
                    break;
                case HttpURLConnection.HTTP_OK:
                    ret = "HTTP URL connection OK";
                    status = TransferInfo.TransferStatus.TRANSFER_INITIALIZING;
                    canWrite = true;
                    myLogger.debug("HTTP Server accepted request.");
                    break;
                default:
                    ret = "HTTP URL connection: unrecognized response code";
                    myLogger.debug("Received a unrecognized response code: " + aResponse);
            }
            //notify that connection is ready
            notifyListeners(new TransferInfo(-1L, -1.0,
                    status,
                    aTargetObject, myUsername, aResponse, ret));
            //returns back the result, can the target be written to
            return canWrite;
        }

        /*
         * Closes all open streams and connection
         */
        private void closeAll() {
            try {
                if (myIn != null) {
                    myIn.close();
                }
                if (myOut != null) {
                    myOut.close();
                }
                if (myTarget != null) {
                    myTarget.close();
                }
                if (myConnection != null) {
                    myConnection.disconnect();
                }
            } catch (java.io.IOException aEx) {
                myLogger.error("Failed to close the connection or streams." + aEx);
            }
        }
    }
}
