package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.util.debugging.DebugUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.security.SecureRandom;
import java.security.Security;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.log4j.Logger;

/**
 * Implementation of HttpUrlConnection using SSL secured sockets.
 */
public class HttpImpl extends HttpURLConnection {

	/**
	 * Constructor for Http connection.
	 * @param oURL URL necessary for connection
	 * @param connectionInfoListeners listeners for connection information (e.g. to handle unsecure connection)
	 */
	public HttpImpl(URL oURL, Vector connectionInfoListeners) {
	    super(oURL);
	    myConnectionInfoListeners = connectionInfoListeners;
	    myLogger = Logger.getLogger(getClass());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public InputStream getInputStream() throws IOException {
	    // The socket is assigned only by connect(), so this must not be called before it.
	    return socket.getInputStream();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public OutputStream getOutputStream() throws IOException {
	    return socket.getOutputStream();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setRequestProperty(String strKey, String strValue) {
	    // Properties are kept in this map, not in the superclass. A later value replaces an
	    // earlier one for an identical key.
	    htRequestProperties.put(strKey, strValue);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getRequestProperty(String strKey) {
	    return htRequestProperties.get(strKey);
	}

	/**
	 * Tells the local address of the socket used.
	 * @return Local address or "" if not known
	 */
	protected final String getLocalIPAddress() {
	    return localIPAddress;
	}

	/**
	 * Informs about the status of SSL certificate validation.
	 * @return true if still validating certificate, otherwise false
	 */
	protected boolean isSSLCertificateValidating() {
	    return mySSLTrustManager.isSSLCertificateValidating();
	}

	/**
	 * Informs about the status of SSL socket creation.
	 * @return true if still creating an SSL socket, otherwise false
	 */
	protected boolean isSocketUnderCreation() {
	    return mySocketUnderCreation;
	}

	/**
	 * Creation of SSL Socket with selected SSL cipher suites.
	 * In case of non SSL connection, by request creation of unsecure socket.
	 */
	protected Socket createSocket(String host, int port) throws IOException, SecurityException {


	    try {
	       mySSLTrustManager = new SSLTrustManager();

	        myLogger.debug("TrustManager created.");

	       SSLContext sc = null;

	       if (myTLSv1Retry) {
	    	   // Only used for the retry after a failed secure connection on a WCDMA-based LSV.
	    	   sc = SSLContext.getInstance("TLSv1");
	    	   myLogger.debug("Prepare TLSv1 connection.");
	       } else {
	    	   sc = Tools.getSSLContextWithStrongestTLSVersion();
	    	   myLogger.debug("Prepare TLSv1.2 connection.");
			}

	        myLogger.debug("SSL Context created.");

	        // addProvider() leaves the list unchanged if a provider of the same name is already
	        // installed, so repeated calls do not stack providers.
	        Security.addProvider(new MasterSecureRandomProvider());
	        myLogger.debug("RandomProvider added to security.");

	        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "Master");

	        myLogger.debug("SecureRandom instance created.");


	        // A null key manager array means no client certificate is offered.
	        sc.init(null, new TrustManager[] { mySSLTrustManager }, secureRandom);

	        myLogger.debug("SSLContext initialized.");


	        mySocketFactory = sc.getSocketFactory();

	        myLogger.debug("SSLSocketFactory created.");

	        // Creating of unconnected SSL socket.
	        creatUnconnectedSocket();

	        // SSL Socket must be created now.
	        synchronized (myCreateSocketLock) {
	            // The creator thread may already have set the socket and notified before this
	            // point. Without this check, that notify would be missed and the full wait would
	            // pass.
	            if (mySSLSocket == null) {
	                myCreateSocketLock.wait(CREATE_SOCKET_TIMEOUT);
	            }
            }

	        // If creation failed, the creator thread never notifies, so this is reached only after
	        // the whole CREATE_SOCKET_TIMEOUT. The thrown Exception becomes an IOException below.
	        if (mySSLSocket == null) {
	            myLogger.error("Creating unconnected socket failed with time-out");
	            myLogger.error(DebugUtils.generateThreadDump());
	            throw new Exception();
	        }

	        SSLSocket sslSocket = mySSLSocket;

	        if (myTLSv1Retry) {
	        	// The TLSv1 retry leaves the default cipher suites enabled.
	        	sslSocket.setEnabledProtocols(new String[] {"TLSv1"});
	        } else {
		        sslSocket.setEnabledProtocols(Tools.getSupportedProtocols(getSupportedProtocols()));
		        sslSocket.setEnabledCipherSuites(Tools.getSupportedCipherSuites(SUPPORTED_CIPHER_SUITES_ARRAY));
	        }
	        myLogger.debug("Creating Socket to address " + host + ":" + port);

	        // DNS names and plain addresses are turned into an InetSocketAddress in different ways
	        if (com.nokia.em.poseidon.comm.common.Tools.isDnsName(host)) {
	        	myLogger.debug("DNS name given, connecting the old way");
	        	sslSocket.connect(new InetSocketAddress(host, port), CREATE_SOCKET_TIMEOUT);
	        } else {
	        	myLogger.debug("DNS name not given, connecting the new way");
	        	sslSocket.connect(com.nokia.em.poseidon.comm.common.Tools.createInetSocketAddress(host, port), CREATE_SOCKET_TIMEOUT);
	        }

	        myLogger.debug("SSL socket connected to " +  host + ", local port " + sslSocket.getLocalPort());

	        // This flag is set only after the TCP connect. Every exit path below clears it again.
	        mySocketUnderCreation = true;
	        final Boolean[] timeOutValue = {true};
	        final CoreAssetThread timeOutThread =
	            new CoreAssetThread() {
	                /**
	                 * {@inheritDoc}
	                 */
	                @Override
	                protected Object construct() throws Exception {
	                    // The timer thread waits on the array that createSocket() notifies once
	                    // the handshake returns. The one-element Boolean array serves as both the
	                    // lock and a mutable flag shared with this anonymous class.
	                    synchronized (timeOutValue) {
	                        myLogger.debug("SSL TimeOutThread wait start.");
	                        timeOutValue.wait(SSL_TIMEOUT);
	                        myLogger.debug("SSL TimeOutThread wait end.");
	                        // The socket is closed only if the handshake is still pending and the
	                        // trust manager is not in the middle of validating. While validation
	                        // runs, the socket stays open past SSL_TIMEOUT.
	                        if (timeOutValue[0] && !mySSLTrustManager.isSSLCertificateValidating()) {
	                            myLogger.debug("SSL TimeOutThread was timeouted and SSL certificate is not validating.");
	                            sslSocket.close();
	                        }
	                    }
	                    return null;
	                }
	            };

            timeOutThread.start();
	        myLogger.debug("SSLSocket created.");

	        // getSession() runs the handshake. If it does not finish within SSL_TIMEOUT, the
	        // helper thread closes the socket, so this call fails instead of blocking.
	        SSLSession sslSession = sslSocket.getSession();

	        myLogger.debug("SSLSession received.");


	        // Clearing the flag before notify makes the timer thread exit without closing the
	        // socket that is about to be returned.
	        synchronized (timeOutValue) {
	            timeOutValue[0] = false;
                timeOutValue.notify();
            }

	        if (mySSLTrustManager.wasRejected()) {
	            sslSocket.close();
	            myLogger.debug("Certificate was rejected");
	            throw new SecurityException("Certificate was rejected.");
	        } else {
	            myLogger.debug("Certificate was accepted");
	        }

	        // A session protocol of "NONE" is taken as a failed handshake, not a secure
	        // connection.
	        if ("NONE".equalsIgnoreCase(sslSession.getProtocol())) {
	            // not SSL
	            sslSocket.close();

	            // On the first failure, only WCDMA-based LSVs arm the TLSv1 retry. Others keep
	            // failing the same way. The IOException thrown here is caught below and rethrown
	            // with the generic message.
	            if (!myTLSv1Retry) {
	                // Retry with TLSv1 only for WCDMA-based LSVs.
	                myTLSv1Retry = isWCDMABased();

	                // Give up this connection request; the next request may retry with TLSv1.
	                throw new IOException("retry connection with TLSv1");
	            } else {
	            	// The unsecure fallback is reached only when a TLSv1 attempt also ended
	            	// without a protocol.
	            	myLogger.debug("Socket not SSL, request using unsecure connection.");

	                long currentTime = System.currentTimeMillis();
	                boolean fResponse = requestUnsecureConnection();
	                mySocketUnderCreation = false;

                    if (fResponse) {
                        myLogger.debug("Unsecure connection accepted by user...");
                        // This is the remaining part of the minimum delay. If the decision took
                        // 1200 ms, the thread sleeps 1800 ms; at 3000 ms or more it does not
                        // sleep.
                        currentTime = CONNECTION_DELAY - (System.currentTimeMillis() - currentTime);
                        if (currentTime > 0) {
                            try {
                                Thread.sleep(currentTime);
                            } catch (Exception e) {
                                // no problem here
                            }
                        }
                        myLogger.debug("Trying to open unsecure socket");
                        // The plain socket goes to the same host and port, and has no connect
                        // timeout.
                        return new Socket(host, port);
                    } else {
	                    throw new SecurityException("Unsecure connection was rejected.");
                    }
	            }
	        } else {
	        	myLogger.debug("SSL Socket initiated.");
	        }

	        mySocketUnderCreation = false;
	        return sslSocket;

	    } catch (SecurityException e) {
	    	mySocketUnderCreation = false;
	        throw e;
	    } catch (Exception e) {
	    	mySocketUnderCreation = false;
	        throw new IOException("Cannot create connection.");
	    }

	}

	/**
	 * Returns the supported protocols depending on the type of communication.<br>
	 * WCDMA-based communication supports TLSv1 and TLSv1.2<br>
	 * All other communication supports only TLSv1.2
	 * @return The protocols to enable on the socket
	 */
	private String [] getSupportedProtocols() {
		// TLSv1.2 is listed first, so it is preferred when both are offered.
		return isWCDMABased() ? new String [] {"TLSv1.2", "TLSv1"} : new String[] {"TLSv1.2"};
	}

	private final Map<String, String> htRequestProperties = new HashMap<String, String>(10);

	private Socket socket = null;

	private String localIPAddress = "";

	private final static int HTTP_PORT = 80;

	private Logger myLogger;

	private SSLTrustManager mySSLTrustManager;

	private boolean mySocketUnderCreation = false;

	private Vector myConnectionInfoListeners;

	/**
	 * Minimum time between the unsecure connection request and opening the unsecure socket.
	 */
	private static final int CONNECTION_DELAY = 3000;

	private static final int CREATE_SOCKET_TIMEOUT = 30000;

	private SSLSocketFactory mySocketFactory;

	private SSLSocket mySSLSocket;

	private Object myCreateSocketLock = new Object();

	private Object myCloseSocketLock = new Object();

	private boolean myTLSv1Retry = false;

	private static final int CLOSE_SOCKET_TIMEOUT = 5000;


    /**
     * Timeout of SSL handshaking execution.
     */
    private static final int SSL_TIMEOUT = 30000;

	/**
	 * Used cipher suits. Using those which are in both sides supported.
	 * TLS_DHE_RSA_WITH_AES_256_GCM_SHA384 -- 0x9f
	 * TLS_DHE_RSA_WITH_AES_256_CBC_SHA256 -- 0x6b
	 * TLS_RSA_WITH_AES_256_GCM_SHA384 -- 0x9D
	 * TLS_RSA_WITH_AES_256_CBC_SHA256 -- 0x3D
	 * TLS_DHE_RSA_WITH_AES_128_GCM_SHA256 -- 0x9E
	 * TLS_DHE_RSA_WITH_AES_128_CBC_SHA256 -- 0x67
	 * TLS_RSA_WITH_AES_128_GCM_SHA256 -- 0x9C
	 * TLS_RSA_WITH_AES_128_CBC_SHA256 -- 0x3C
	 * TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256 -- 0xC02B
	 * TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384 -- 0xC02C
	 * TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384 -- 0xC030
	 */
   private static final String[] SUPPORTED_CIPHER_SUITES_ARRAY =
       new String[] {
           "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384", "TLS_DHE_RSA_WITH_AES_256_CBC_SHA256",
           "TLS_RSA_WITH_AES_256_GCM_SHA384", "TLS_RSA_WITH_AES_256_CBC_SHA256",
           "TLS_DHE_RSA_WITH_AES_128_GCM_SHA256", "TLS_DHE_RSA_WITH_AES_128_CBC_SHA256",
           "TLS_RSA_WITH_AES_128_GCM_SHA256", "TLS_RSA_WITH_AES_128_CBC_SHA256",
           "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256", "TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384",
           "TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384"
       };

	boolean isConnected() {
	    return connected;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void connect() throws IOException, SecurityException {
	    // Calling connect() again after a successful connect does nothing.
	    if (connected) {
	        return;
	    }

	    int intPort = getURL().getPort();
	    // -1 means the URL has no explicit port. The default is 80 even for the SSL socket.
	    if (intPort == -1) {
	        intPort = HTTP_PORT;
	    }

	    socket = createSocket(getURL().getHost(), intPort);
	    // A timeout of 0 makes reads block with no time limit.
	    socket.setSoTimeout(0);
	    localIPAddress = socket.getLocalAddress().getHostAddress();
	    myLogger.debug("Socket created on local ip:" + localIPAddress);
	    connected = true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disconnect() {
	    //This method is still asynchron: the socket is closed in a separate thread,
	    //waiting at most CLOSE_SOCKET_TIMEOUT for it.
	    synchronized(myCloseSocketLock) {
	        if (socket != null) {
				try {
					closeSocket();
					// The closing thread must take this same lock to notify. The lock is released
					// only once this wait starts, so the notify cannot be lost.
					myCloseSocketLock.wait(CLOSE_SOCKET_TIMEOUT);
				} catch (InterruptedException e) {
					myLogger.error("Exception happened while close the socket, when trying to wait " + (CLOSE_SOCKET_TIMEOUT / 1000) + " seconds for socket close.", e);
				}
	            // This is cleared even if the close did not finish within CLOSE_SOCKET_TIMEOUT.
	            // The socket field itself is kept.
	            connected = false;
			}
	    }
	}

	/**
	 * Performs the property lookup to verify whether the current LSV is a WCDMA based LSV
	 * @return {@code true} if the LSV is WCDMA-based (WLBTS or BTS), {@code false} otherwise
	 */
	public static boolean isWCDMABased() {
		final String managerType = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("manageType");
		return "WLBTS".equals(managerType) || "BTS".equals(managerType);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean usingProxy() {
	    return false;
	}

	private boolean requestUnsecureConnection() {
	    // Either runtime parameter accepts the unsecure connection without asking any listener.
	    if (PoseidonRuntime.getRuntime().getParameters().isDefined("acceptUnsecureConn") || PoseidonRuntime.getRuntime().getParameters().isDefined("usec")) {
	        return true;
	    }
	    Iterator iter = myConnectionInfoListeners.iterator();

	    while (iter.hasNext()) {
	        ConnectionInfoListener connectionInfoListener =
	            (ConnectionInfoListener) iter.next();

	        try {
	            // The first listener that does not throw UnsupportedOperationException decides. An
	            // empty listener list ends in refusal.
	            return connectionInfoListener.btsRequestUnsecureConnection();
	        } catch (UnsupportedOperationException e) {
	            // This listener cannot handle the request; try the next one.
	        }
	    }

	    myLogger.error(
	        "No connection info listeners were able to handle unsecure connection request.");
    	//Without a decision from a listener the unsecure connection is refused.
	    return false;
	}

    public boolean isSecureConnection() {
        // This is false before connect() and after falling back to a plain socket.
        return (this.socket instanceof SSLSocket);
    }

    private void creatUnconnectedSocket() {
        Thread runner = new Thread() {

        	@Override
        	public void run() {
        		try {
        			// On failure no notify is sent, so createSocket() waits out its full timeout.
        			mySSLSocket = (SSLSocket) mySocketFactory.createSocket();

        			synchronized (myCreateSocketLock) {
        				myCreateSocketLock.notify();
        			}

        		} catch (Exception e) {
        			myLogger.error("Exception happened while creating an unconnected socket.", e);
        			mySSLSocket = null;
        		}
        	}
        };
        runner.start();
    }

    private void closeSocket() {
        Thread runner = new Thread() {

            @Override
            public void run() {
                try {
                    //Event controling is not necessary here as socket is closed in synchronized context (disconnect()).
                    if (socket != null) {
                        try {
                            myLogger.debug("Trying start to close socket. ");
                            socket.close();
                            myLogger.debug("Socket closed. ");
                        } catch (IOException e) {
                            myLogger.debug("IOException: " + e);
                        }
                    }
                    synchronized (myCloseSocketLock) {
                        myCloseSocketLock.notify();
                    }
                } catch (Exception e) {
                    myLogger.error("Exception happened while close the socket.", e);
                    // The socket is cleared only on an unexpected exception. A normal close keeps
                    // the closed socket in the field.
                    socket = null;
                }
            }
        };
        runner.start();
    }

	public boolean isTLSv1RetryNeeded() {
		return myTLSv1Retry;
	}

	/**
	 * Set the protocol preference in case of secure connection.
	 * If set true, the next connection uses TLSv1.
	 * If set false, the strongest TLS version is used.
	 */
	public void setTLSv1RetryNeeded(boolean isNeed) {
		this.myTLSv1Retry = isNeed;
	}
}
