package com.nokia.em.poseidon.comm.http.client;

import com.nokia.em.poseidon.comm.common.TransferInfo;
import com.nokia.em.poseidon.comm.common.TransferListener;
import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.file.IOUtils;
import com.nokia.em.poseidon.util.file.PFileOutputStream;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceChecker;
import com.nokia.em.poseidon.util.file.diskspace.DiskSpaceException;
import com.nokia.em.poseidon.util.security.Base64;
import com.nokia.em.poseidon.util.timer.TimerService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * This is a simple client implementation for HTTP file transfers.
 * <p>
 * The usage of the client is straightforward. The client receives notifications
 * of changes in transfer state to its listeners. Especially first and last
 * <code>TransferInfo</code> objects received by the listeners describe
 * the state at beginning and end of transfer. If the transfer completed
 * successfully the later <code>TransferInfo</code> contains either the local
 * File object containing the received data or, when fetching content into
 * memory, the received bytes. Transfer state information contained in
 * <code>TransferInfo</code> objects can be used for inspecting transfer
 * progress and status of transfer. If something caused an error the
 * <code>TransferInfo</code> object may contain data describing the exception
 * which is cause of the failure. Exceptions are not thrown to the caller but
 * must be inspected from the received TransferInfo objects.
 * <p>
 * If the communication is secured (using SSL/TLS), the default trust of HTTP
 * client to the Poseidon deployed HTTP servers is used (Poseidon.jks).
 * Alternatively a file containing another trust store (Java keystore format)
 * can be specified to be used instead using method
 * <code>setTrustStoreFile</code>.
 * If a custom direct use of a trust manager implementation is required,
 * <code>setTrustManager</code> method can be used to set a new manager
 * implementation overriding the default manager. If client authentication should be used
 * then <code>setClientKeyStoreFile</code> and <code>setClientKeyStorePassword</code>
 * methods must be used to define key-store file and key-store password from which client authentication
 * information can be loaded to establish an SSL-connection using two-way
 * authentication.<br>
 * By default the client acts in the SSL/TLS client-mode and no client
 * credentials are sent. If the server requires a client authentication the
 * client mode assumption needs to be turned off using method
 * setUseClientMode(false). This has the effect that the client key managers
 * are loaded from the client key store.<br>
 * <p>
 */
public class HttpClient
{
    private static final String FS = System.getProperty("file.separator");
    /**
     * HTTP Client can try to reconnect the server multiple times if
     * SocketException is thrown due to "No buffer space available".
     */
    private static final int CONNECTION_RETRY_ATTEMPTS = 10;
    /**
     * Time interval in milliseconds between reconnection attempts after
     * "No buffer space available" SocketException.
     */
    private static final int CONNECTION_RETRY_INTERVAL = 2000;
    private int mySocketTimeOut = 30000;
    protected String myHost;
    protected int myPort = 80;
    protected String myLocalFileName;
    private String myUsername;
    private String myPassword;
    private HttpConstants.Authentication myAuthentication = HttpConstants.Authentication.AUTHENTICATION_OFF;
    private Set<TransferListener> myListeners;
    private boolean myUseSecure = false;
    private X509TrustManager myTrustManager;
    private String[] myEnabledCipherSuites;
    private Object myTempStoredSystemCiphersSuites;
    protected Logger myLogger;
    private boolean myUseClientMode = true;
    private String myTrustStoreFile = "com/nokia/em/poseidon/comm/http/Poseidon.jks";
    private String myClientKeyStoreFile = "com/nokia/em/poseidon/comm/http/Poseidon.jks";
    private char[] myClientKeyStorePassword = HttpConstants.DEFAULT_KEYSTORE_PASSWORD;
    private char[] myTrustStorePassword = HttpConstants.DEFAULT_KEYSTORE_PASSWORD;
    private HttpConstants.Protocol myProtocol = HttpConstants.Protocol.TLS;
    /**
     * The client local target directory where transferred files will be transferred.
     * 
     * The default directory is defined by the system property for Java, "java.io.tmpdir" 
     */
    private String myDirectory = System.getProperty("java.io.tmpdir") + FS;
    
    /**
     * This flag defines whether the server resource name is encoded before 
     * the request is made 
     */
    private boolean myEncodeFileName = true;
    private Map<String, FileFetcher> myFileNameToFetcher;
    private ProgressTimerListener myProgressListener;
    private long myGetBytes;
    private TimerService myTimerService;
    private long myRequestedFileLength;
    
    /**
     * If myPrintStack is true, any Exception that is not recognized by HTTPClient
     * is logged using the Logger.error(Object, Throwable) method. If it is false,
     * only the Logger.error(Object) is used.
     */
    private boolean myPrintStack = true;
    
    public void setPrintStack(boolean flag)
    {
        myPrintStack = flag;
    }
    
    /**
     * Creates a http client with address hostName and port serverPort
     * @param hostName the hostName/ip address of the server.
     * @param serverPort port where the server accepts transfer connections.
     */
    public HttpClient(String hostName, int serverPort)
    {
        super();
        myPort = serverPort;
        myHost = hostName.toLowerCase();
        myLogger = Logger.getLogger(getClass());
        myListeners = new CopyOnWriteArraySet<TransferListener>();
        myFileNameToFetcher = new ConcurrentHashMap<String, FileFetcher>();
        myTimerService = TimerService.getInstance();
        myProgressListener = new ProgressTimerListener();
    }
    
    /**
     * Adds a listener interested in receiving notifications of transfer status 
     * 
     * @param method The listener to be added.
     */
    public void addFileTransferListener(TransferListener method)
    {
        myListeners.add(method);
    }
    
    /**
     * Removes a listener interested in receiving notifications of transfer status 
     * 
     * @param method The listener to be removed.
     */
    public void removeFileTransferListener(TransferListener method)
    {
        myListeners.remove(method);
    }
    
    /**
     * Method to get all transfer listeners
     * 
     * @return A Set of listeners
     */
    public Set<TransferListener> getFileTransferListeners()
    {
        return myListeners;
    }
    
    /**
     * @param authentication The used authentication type which can be
     * AUTHENTICATION_OFF, AUTHENTICATION_BASIC or AUTHENTICATION_DIGEST.
     */
    public void setAuthentication(HttpConstants.Authentication authentication)
    {
        myAuthentication = authentication;
    }
    
    public HttpConstants.Authentication getAuthetication()
    {
        return myAuthentication;
    }
    
    public void setUserName(String hppUser)
    {
        myUsername = hppUser;
    }
    
    public void setClientDirectory(String dir)
    {
        myDirectory = dir.lastIndexOf(FS) == dir.length() - 1 ? dir : dir + FS;
    }
    
    public String getClientDirectory()
    {
        return myDirectory;
    }
    
    public void setUsedProtocol(HttpConstants.Protocol protocol)
    {
        myProtocol = protocol;
    }
    
    public HttpConstants.Protocol getUsedProtocol()
    {
        return myProtocol;
    }
    
    public void setPassword(String hppPassword)
    {
        myPassword = hppPassword;
    }
    
    public void setSecure(boolean value)
    {
        myUseSecure = value;
    }
    
    public boolean getUseSecure()
    {
        return myUseSecure;
    }
    
    public void setUseUrlEncoding(boolean value)
    {
        myEncodeFileName = value;
    }
    
    public boolean getUseUrlEncoding()
    {
        return myEncodeFileName;
    }
    
    public void setUseClientMode(boolean value)
    {
        myUseClientMode = value;
    }
    
    public boolean getUseClientMode()
    {
        return myUseClientMode;
    }
    
    public void setSocketTimeOut(int timeOutInSeconds)
    {
        mySocketTimeOut = timeOutInSeconds * 1000;
    }
    
    public int getSocketTimeOut()
    {
        return mySocketTimeOut;
    }
    
    public void setEnabledCipherSuites(String[] cipherSequence)
    {
        myEnabledCipherSuites = cipherSequence;
    }
    
    public String[] getEnabledCipherSuites()
    {
        return myEnabledCipherSuites;
    }
    
    /**
     * Sets the trust store file; setTrustStoreFile does the same.
     */
    public void setKeyStoreFile(String fileName)
    {
        myTrustStoreFile = fileName;
    }
    
    public void setTrustStoreFile(String fileName)
    {
        myTrustStoreFile = fileName;
    }

    /**
     * Sets the trust store password; setTrustStorePassword does the same.
     */
    public void setKeyStorePassword(char[] password)
    {
        myTrustStorePassword = password;
    }

    public void setTrustStorePassword(char[] password)
    {
        myTrustStorePassword = password;
    }

    public void setClientKeyStoreFile(String fileName)
    {
        myClientKeyStoreFile = fileName;
    }

    public void setClientKeyStorePassword(char[] password)
    {
        myClientKeyStorePassword = password;
    }
    
    public String getUserName()
    {
        return myUsername;
    }
    
    /**
     * By default the Client uses a customized <code>TrustManager</code>
     * to get the functionality of Secured Socket Layer protocol.
     * In case other types of Trust Manager is required, this method can be used
     * to alternate the default Trust Manager.
     * However using setTrustManager(null) method sets the default Poseidon TrustManager,
     * that is, it can not be used to disable the SSL.
     */
    public void setTrustManager(X509TrustManager trustmanager)
    {
        myTrustManager = trustmanager;
    }
    
    public X509TrustManager getTrustManager()
    {
        return myTrustManager;
    }
    
    /**
     * Asynchronously gets file serverFileName from host and saves it to
     * file localFileName in the client directory
     * 
     * @param serverFileName server file path
     * @param localFileName local file path
     */
    public void getFile(final String serverFileName, final String localFileName)
    {
        myLocalFileName = localFileName;
        Thread t = new Thread("Thread " + this)
        {
            @Override
            public void run()
            {
                doGetFile(serverFileName, localFileName);
            }
        };
        t.start();
    }
    
    /**
     * Asynchronously gets file serverFileName from host and saves it to a
     * temporary file if no local file name has been given
     * 
     * @param serverFileName server file path
     */
    public void getFile(final String serverFileName)
    {
        Thread t = new Thread("Thread " + this)
        {
            @Override
            public void run()
            {
                doGetFile(serverFileName);
            }
        };
        t.start();
    }
    
    /**
     * Synchronously gets file serverFileName from host and saves it to file
     * localFileName in the client directory
     * 
     * @param serverFileName server file path
     * @param localFileName local file path
     * @return Target of the HTTP file transfer i.e. the transferred file.
     */
    public File getFileSynchronously(String serverFileName, String localFileName)
    {
        myLocalFileName = localFileName;
        return doGetFile(serverFileName);
    }
    
    /**
     * Synchronously gets file serverFileName from host and saves it to a
     * temporary file if no local file name has been given
     * 
     * @param serverFileName server file path
     * @return Target of the HTTP file transfer i.e. the transferred file.
     */
    public File getFileSynchronously(String serverFileName)
    {
        return doGetFile(serverFileName);
    }
    
    /**
     * Asynchronously gets file serverFileName from host to byte array.
     * 
     * @param serverFileName server file path
     */
    public void getByteArray(final String serverFileName)
    {
        Thread t = new Thread("Thread " + this)
        {
            @Override
            public void run()
            {
                getByteArraySynchronously(serverFileName);
            }
        };
        t.start();
    }
    
    /**
     * Synchronously gets file serverFileName from host to byte array
     * 
     * @param serverFileName server file path
     * @return The transferred bytes, or null if the transfer failed.
     */
    public byte[] getByteArraySynchronously(String serverFileName)
    {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        if (!doGet(serverFileName, bao, bao))
        {
            return null;
        }
        return bao.toByteArray();
    }
    
    /**
     * To cancel ALL ongoing file transfers. 
     */
    public void cancel()
    {
        for (HttpClient.FileFetcher ff : myFileNameToFetcher.values())
        {
            ff.cancel();
        }
    }
    
    /**
     * To cancel just the file transfer with the given file name.
     * @param serverFileName
     */
    public void cancel(String serverFileName)
    {
        HttpClient.FileFetcher ff = myFileNameToFetcher.get(serverFileName);
        if (ff != null)
        {
            ff.cancel();
        }
    }
    
    protected File doGetFile(String serverFileName)
    {
        return doGetFile(serverFileName, myLocalFileName);
    }

    private File doGetFile(String serverFileName, String localFileName)
    {
        File transferredFile = null;
        boolean tmpFileCreated = false;
        File tmpFile = null;
        try
        {
            // A temp file is used for this fetch only; its name is not kept in myLocalFileName.
            if (localFileName == null)
            {
                tmpFileCreated = true;
                tmpFile = File.createTempFile("tmp", null);
                tmpFile.deleteOnExit();
                localFileName = tmpFile.getName();
            }
            if (tmpFileCreated)
            {
                transferredFile = tmpFile;
            }
            else
            {
                int index = localFileName.lastIndexOf(FS);
                transferredFile = new File(myDirectory + (index < 0 ? localFileName: localFileName.substring(index)));
            }
            OutputStream fileOutPutStream = new PFileOutputStream(transferredFile);
            if (!doGet(serverFileName, fileOutPutStream, transferredFile))
            {
                IOUtils.deleteFile(transferredFile);
                transferredFile = null;
            }
        }
        catch (Exception e)
        {
            TransferInfo failedTransferInfo = new TransferInfo
            (
                    -1, 
                    -1, 
                    TransferInfo.TransferStatus.TRANSFER_ERROR, 
                    transferredFile, 
                    myUsername,
                    (Integer) null,
                    e.getMessage()
            );
            failedTransferInfo.setErrorData(e);
            notifyListeners(failedTransferInfo);
            myLogger.error("HTTP client failed local file operation for transfer", e);
            transferredFile = null;
        }
        
        return transferredFile;
    }
    
    protected boolean doGet(String serverFileName, OutputStream target, Object transferTarget)
    {
        FileFetcher ff = new FileFetcher();
        myFileNameToFetcher.put(serverFileName, ff);
        boolean returnValue = ff.get(serverFileName, target, transferTarget);
        myFileNameToFetcher.remove(serverFileName);
        return returnValue;
    }
    
    protected HttpURLConnection createUrlConnection(String serverFile)
            throws IOException, NoSuchAlgorithmException, KeyManagementException, 
            UnrecoverableKeyException, KeyStoreException
    {
        /*Handle space characters in the client start up directories
         * when the connection to the server is created */
        String encodedFilePath = myEncodeFileName ? TextUtils.encodeHTML(serverFile) : serverFile;
        
        HttpURLConnection myConnection = null;

        if (!myUseSecure)
        {
            URL elementAddress = getURL("http", encodedFilePath);
            myConnection = (HttpURLConnection) elementAddress.openConnection();
            myLogger.debug("HTTP client connecting to: " + elementAddress.toString());
        }
        else
        {
            URL elementAddress = getURL("https", encodedFilePath);
            myLogger.debug("HTTP client connecting to: " + elementAddress.toString());

            SSLContext sslctx = getSSLContext();

            if (myTrustManager == null)
            {
                myTrustManager = new DefaultTrustManager(myTrustStoreFile, myTrustStorePassword);
            }

            configureEnabledCipherSuites();
            KeyManager[] keyManagers = null;
            if (!myUseClientMode)
            {
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(Tools.loadKeyStoreFromFile(myClientKeyStoreFile, myClientKeyStorePassword), myClientKeyStorePassword);
                keyManagers = keyManagerFactory.getKeyManagers();
            }
            sslctx.init(keyManagers, new X509TrustManager[]{myTrustManager}, null);
            // The socket factory is set on this connection only, not on other connections in the JVM.
            HttpsURLConnection httpsConnection = (HttpsURLConnection) elementAddress.openConnection();
            httpsConnection.setSSLSocketFactory(sslctx.getSocketFactory());
            httpsConnection.setHostnameVerifier(new HostnameVerifier()
            {
                @Override
                public boolean verify(String urlHostname, SSLSession session)
                {
                    return true;
                }
            });

            myConnection = httpsConnection;
        }

        return myConnection;
    }
    
    protected URL getURL(String protocol, String encodedFilePath) throws MalformedURLException
    {
        String host = removeHttpStarter(protocol); 
        URL elementAddress = new URL (protocol, host, myPort, encodedFilePath);

        return elementAddress;
    }
    
    private String removeHttpStarter(String protocol)
    {
        String host = myHost;
        String httpStarter = protocol + "://";
        
        if (myHost.startsWith(httpStarter))
        {
            host = myHost.replace(httpStarter, "");
        }

        return host;
    }

    private SSLContext getSSLContext() throws NoSuchAlgorithmException
    {
        SSLContext sc = null;
        
        if (myProtocol.equals(HttpConstants.Protocol.SSL))
        {
            sc = SSLContext.getInstance("SSL");
        }
        else
        {
            sc = Tools.getSSLContextWithStrongestTLSVersion();
        }
        
        return sc;
    }

    protected void configureEnabledCipherSuites()
    {
        StringBuilder builder = null;

        if ((myEnabledCipherSuites != null) && (myEnabledCipherSuites.length > 0))
        {
            myTempStoredSystemCiphersSuites = System.getProperty("https.cipherSuites");
            builder = new StringBuilder();
            
            for (int i = 0; i < myEnabledCipherSuites.length; i++)
            {
                builder.append(myEnabledCipherSuites[i] + ",");
            }

            String temp = builder.substring(0, builder.length() - 1);
            
            System.setProperty("https.cipherSuites", temp);
        }
    }
    
    protected void initializeConnection(HttpURLConnection connection) throws ProtocolException
    {
        connection.setConnectTimeout(mySocketTimeOut);
        connection.setReadTimeout(mySocketTimeOut);
        connection.setRequestMethod("GET");
        if (myAuthentication.equals(HttpConstants.Authentication.AUTHENTICATION_BASIC))
        {
            connection.setRequestProperty("Authorization", getAuthenticationText() 
                    + " " + Base64.encodeToString(myUsername + ":" + myPassword, 
                    false));
        }
        if (myAuthentication.equals(HttpConstants.Authentication.AUTHENTICATION_DIGEST))
        {
            // The connection answers the server's digest challenge; the password itself is not sent.
            connection.setAuthenticator(new Authenticator()
            {
                @Override
                protected PasswordAuthentication getPasswordAuthentication()
                {
                    return "Digest".equalsIgnoreCase(getRequestingScheme()) 
                            ? new PasswordAuthentication(myUsername, myPassword.toCharArray()) : null;
                }
            });
        }
    }
    
    protected String getAuthenticationText()
    {
        if (myAuthentication.equals(HttpConstants.Authentication.AUTHENTICATION_BASIC))
        {
            return "Basic";
        }
        else if (myAuthentication.equals(HttpConstants.Authentication.AUTHENTICATION_DIGEST))
        {
            return "Digest";
        }
        return "";
    }
    
    protected void notifyListeners(TransferInfo info)
    {
        for (TransferListener listener : myListeners)
        {
            try
            {
                listener.transferUpdated(info);
            }
            catch (Exception e)
            {
                myLogger.error("Http client listener " + listener + " thrown exception ", e);
            }
        }
    }
    
    private void startProgressTimer()
    {
        if (myProgressListener != null)
        {
            myTimerService.startTimer
            (
                    System.currentTimeMillis(), 
                    myProgressListener, 
                    1000L, 
                    false, 
                    0,
                    true
            );
        }
    }
    
    private void stopProgressTimer()
    {
        if (myProgressListener != null)
        {
            myTimerService.stopTimer(myProgressListener);
        }
    }
    
    /**
     * Client helper which fetches a file with a server file name.
     */
    private class FileFetcher
    {
        private HttpURLConnection myConnection = null;
        private InputStream myIn = null;
        private BufferedOutputStream myOut = null;
        private OutputStream myTarget = null;
        private boolean myCancelled;
        private String myServerFileName;
        
        public void cancel()
        {
            myCancelled = true;
            closeAll();
            restoreSystemCipherSuites();
            notifyListeners
            (
                    new TransferInfo
                    (
                            -1, 
                            -1, 
                            TransferInfo.TransferStatus.TRANSFER_CANCELLED, 
                            null, 
                            myUsername
                    )
            );
            myLogger.debug("Cancelled file transfer with server filename: " + myServerFileName);
        }
        
        /**
         * Establishes a HTTP connection and fetches a file from the newly
         * created connection.
         * @param transferTarget if this is a File object, the content of the
         * file is committed to local receive device and local File object is
         * set as a target of the TransferInfo
         */
        public boolean get(String serverFileName, OutputStream target,
                Object transferTarget)
        {
            boolean success = true;
            myServerFileName = serverFileName;
            myTarget = target;
            try
            {
                // Prefix a slash unless the server file name already starts with one.
        	    String fileSeparator = serverFileName.indexOf("/") == 0 ? "" : "/";
                myConnection = createUrlConnection(fileSeparator + serverFileName);
                initializeConnection(myConnection);
                createConnection();
                success = handleResponseCode(myConnection.getResponseCode(), refreshTarget(transferTarget));

                if (success)
                {
                    myIn = myConnection.getInputStream();
                    myOut = new BufferedOutputStream(target);

                    myRequestedFileLength = myConnection.getContentLength();
                    checkDiskSpace(serverFileName);
                    
                    /*
                     * Start a timer which reports the progress of file 
                     * transfer every second. It compares the number of bytes
                     * read so far to the content length given by the server.
                     */
                    startProgressTimer();
                    myGetBytes = 0;
                    // Copy the response body to the target
                    int c;
                    while (((c = myIn.read()) >= 0) && !myCancelled)
                    {
                        myOut.write(c);
                        myGetBytes++;
                    }
                }
            }
            catch (Exception e)
            {
                if (!myCancelled)
                {
                    TransferInfo failedTransferInfo = new TransferInfo
                    (
                            -1, 
                            -1, 
                            TransferInfo.TransferStatus.TRANSFER_ERROR, 
                            refreshTarget(transferTarget), 
                            myUsername,
                            (Integer) null,
                            e.getMessage()
                    );
                    failedTransferInfo.setErrorData(e);
                    notifyListeners(failedTransferInfo);
                    if (myPrintStack)
                    {
                        myLogger.error("HTTP client failed to connect to " + myHost + ":" + myPort, e);
                        success = false;
                    }
                    else
                    {
                        myLogger.error("HTTP client failed to connect to " + myHost + ":" + myPort);
                        success = false;
                    }
                }
                else
                {
                    success = false;
                }
            }
            finally
            {
                /*
                 * If startProgressTimer was invoked successfully,
                 * stopProgressTimer() must be invoked to free resources.
                 */
                stopProgressTimer();
                closeAll();
                restoreSystemCipherSuites();
            }
        
            if (success && !myCancelled)
            {
                notifyListeners(new TransferInfo(
                        -1, 
                        -1, 
                        TransferInfo.TransferStatus.TRANSFER_COMPLETED, 
                        refreshTarget(transferTarget), 
                        myUsername));
                myLogger.debug("HTTP data fetched from " + myHost);
                if (transferTarget instanceof File)
                {
                    myLogger.debug(
                            "Server file: " + serverFileName 
                            + ", transfer target: " 
                            + transferTarget.toString() 
                            + ", file size: " 
                            + ((File) transferTarget).length() 
                            + " bytes.");
                }
            }

            if (success && !myCancelled)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        
        private void checkDiskSpace(String transferFileName) throws DiskSpaceException
        {
            if (myTarget instanceof PFileOutputStream)
            {
                File target = ((PFileOutputStream) myTarget).getDestinationFile();
                String serverFile = new StringBuilder()
                    .append(myHost)
                    .append(":")
                    .append(myPort)
                    .append("/")
                    .append(transferFileName)
                    .toString();
                
                DiskSpaceChecker.checkDiskSpaceException(target, serverFile, myRequestedFileLength);
            }
        }

        private void restoreSystemCipherSuites()
        {
            if ((myEnabledCipherSuites != null) && (myEnabledCipherSuites.length > 0))
            {
                if (myTempStoredSystemCiphersSuites != null)
                {
                    System.setProperty("https.cipherSuites", myTempStoredSystemCiphersSuites.toString());
                }
            }
        }
        
        /**
         * Connects to the server. If the connection fails with a
         * "No buffer space available" SocketException, the connection is
         * retried after a pause; any other failure is thrown to the caller.
         */
        private void createConnection() throws Exception
        {
            for (int i = 0; i < CONNECTION_RETRY_ATTEMPTS; ++i)
            {
                try
                {
                    myConnection.connect();
                    break; // Connection success
                }
                catch (SocketException e)
                {
                    // No buffer space available
                    if (e.getMessage() != null 
                            && e.getMessage().contains("No buffer space available")
                            && (i < CONNECTION_RETRY_ATTEMPTS - 1))

                    {
                        myLogger.debug("No buffer space available exception thrown. Try reconnection after " 
                                + CONNECTION_RETRY_INTERVAL + " milliseconds.");
                        Thread.sleep(CONNECTION_RETRY_INTERVAL);
                    }
                    else
                    {
                        throw e;
                    }
                }
                catch (Exception e)
                {
                    throw e;
                }
            }
        }

        private Object refreshTarget(Object target)
        {
            if (target instanceof ByteArrayOutputStream)
            {
                return ((ByteArrayOutputStream) target).toByteArray();
            }
            return target;
        }
        
        private boolean handleResponseCode(int code, Object transferTarget)
        {
            TransferInfo.TransferStatus status = TransferInfo.TransferStatus.TRANSFER_ERROR;
            String message = null;
            boolean returnValue;

            switch (code)
            {
                case 200:
                {
                    status = TransferInfo.TransferStatus.TRANSFER_INITIALIZING;
                    message = "HTTP URL connection OK";
                    returnValue = true;
                    
                    myLogger.debug("HTTP Server accepted request. Response code: " 
                            + code);
                    
                    break;
                }
                case 400:
                {
                    message = "HTTP URL connection: bad request";
                    returnValue = false;
                    
                    myLogger.error("Bad request response get from " + myHost + 
                            " Response code: " + code);
                    
                     break;
                }
                case 401:
                {
                    message = "HTTP URL connection: unauthorized";
                    returnValue = false;
                    
                    myLogger.error("Client request was unauthorized. Response code: " 
                            + code);
                    
                    break;
                }
                case 403:
                {
                    message = "HTTP URL connection: forbidden";
                    returnValue = false;
                    
                    myLogger.error("HTTP client was denied to connect to " + myHost 
                            + " Response code: " + code);
                    
                    break;
                }
                case 404:
                {
                    message = "HTTP URL connection: not found";
                    returnValue = false;
                    
                    myLogger.error("HTTP Server doesn't have requested file. Response code: "
                            + code);
                    
                    break;
                }
                case 500:
                {
                    message = "HTTP URL connection: internal error";
                    returnValue = false;
                    
                    myLogger.error("Internal error in the HTTP Server. Response code: " 
                            + code);
                    
                    break;
                }
                default:
                {
                    // 304 being one of these.
                    message = "HTTP URL connection: unrecognized response code";
                    returnValue = false;
                    
                    myLogger.error("Received a unrecognized response code: " + code);

                    break;
                }
            }
            
            notifyListeners(new TransferInfo(
                    -1, 
                    -1, 
                    status, 
                    transferTarget, 
                    myUsername, 
                    code, 
                    message));
            return returnValue;
        }
        
        private void closeAll()
        {
            try 
            {
                if (myIn != null) 
                {
                    myIn.close();
                }
            } 
            catch (IOException e) 
            {
                myLogger.error("Failed to close the HTTPClient input stream." + e);
            }

            try
            {
                if (myOut != null)
                {
                    myOut.close();
                }
            }
            catch (IOException e)
            {
                myLogger.error("Failed to close the HTTPClient output stream." + e);
            }
            
            try
            {
                if (myTarget != null)
                {
                    myTarget.close();
                }
            }
            catch (IOException e)
            {
                myLogger.error("Failed to close the HTTPClient target output stream." + e);
            }
            
            if (myConnection != null)
            {
                myConnection.disconnect();
            }
        }
    }
    
    private class ProgressTimerListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            notifyListeners
            (
                    new TransferInfo
                    (
                            myRequestedFileLength,
                            (myGetBytes * 100) / myRequestedFileLength,
                            TransferInfo.TransferStatus.TRANSFER_ONGOING, 
                            null,
                            null // username not needed when transferring
                    )
            );
        }
    }
}
