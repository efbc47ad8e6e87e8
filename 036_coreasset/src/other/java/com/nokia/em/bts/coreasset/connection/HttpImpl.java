package com.nokia.em.bts.coreasset.connection;

import com.nokia.em.bts.coreasset.scenario.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;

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
import java.util.Map;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.log4j.Logger;

/**
 * HTTP implementation.
 * 
 * Implements using HTTPUrlConnection as a wrapper for sockets.
 */
public class HttpImpl extends HttpURLConnection {
    
    private final Map<String, String> htRequestProperties = new HashMap<String,String>(10);
    private Socket socket = null;
    private String localIPAddress = new String();
    private static final int HTTP_PORT = 80;
    private Logger myLogger;
    private SSLTrustManager mySSLTrustManager;
    private boolean mySocketUnderCreation;
    private Vector myConnectionInfoListeners;
    private static final int SSL_TIMEOUT = 30000;

    /**
     * Constructor.
     * 
     * @param url    URL to use
     * @param connectionInfoListeners for notifying of events
     */
    public HttpImpl(URL url, Vector connectionInfoListeners) {
        super(url);
        mySocketUnderCreation = false;
        myConnectionInfoListeners = connectionInfoListeners;
        myLogger = Logger.getLogger(getClass());
    }
    
    /**
     * @return InputStream stream from the socket.
     */
    public InputStream getInputStream() throws IOException {
        // Valid only after a successful connect; socket is null before that.
        return socket.getInputStream();
    }

    /**
     * @return OutputStream stream from the socket.
     */
    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    /**
     * Sets a request property.
     * 
     * @param   String field  to store (HTTP_UPGRADE e.g.)
     * @param   String value  value to store
     */
    public void setRequestProperty(String field, String value) {
        htRequestProperties.put(field, value);
    }

    /**
     * @return String with the value of requested field.
     */
    public String getRequestProperty(String field) {
        return htRequestProperties.get(field);
    }

    /**
     * Return local IP address.
     * 
     * @return String containing local IP address as a string
     *         (can be either IPv4 or IPv6)
     */
    protected final String getLocalIPAddress() {
        return localIPAddress;
    }
    
    /**
     * Certificate validating ongoing.
     */
    protected boolean isSSLCertificateValidating() {
    	// The trust manager exists only once createSocket has run.
    	return mySSLTrustManager.isSSLCertificateValidating();
    }
    
    protected boolean isSocketUnderCreation() {
    	return mySocketUnderCreation;
    }

    /**
     * Create socket and connect it.
     * 
     * Creates a TLS socket to the given address. If no secure session can be
     * established, a plain socket is returned if an unsecure connection is accepted.
     * 
     * @param   host to connect to
     * @param   port to connect to
     */
    protected Socket createSocket(String host, int port) throws IOException, SecurityException {
    	try {
	        mySSLTrustManager = new SSLTrustManager();
	        myLogger.debug("TrustManager created.");
	        final SSLContext sslContext = SSLContext.getInstance("TLS");
	        myLogger.debug("SSL Context created.");
	        
	        // Adding a provider whose name is already installed leaves the list unchanged, so
	        // repeated calls do not stack providers.
	        Security.addProvider(new CoreAssetSecureRandomProvider());
	        myLogger.debug("RandomProvider added to security.");
	        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "CoreAsset");
	        myLogger.debug("SecureRandom instance created.");
	        sslContext.init(null, new TrustManager[] { mySSLTrustManager }, secureRandom);
	        myLogger.debug("SSLContext initialized.");
	        final SSLSocketFactory scoketFactory = sslContext.getSocketFactory();
	        myLogger.debug("SSLSocketFactory created.");
	        final SSLSocket sslSocket = (SSLSocket) scoketFactory.createSocket();
	        // Only protocols named "TLSv…" stay enabled. If the socket supports none, the array is
	        // empty.
	        sslSocket.setEnabledProtocols(getTlsProtocols(sslSocket));
	        myLogger.debug("Creating Socket to address " + host + ":" + port);
    		// create ssl socket, connect to the url with timeout
			sslSocket.connect(new InetSocketAddress(host, port), SSL_TIMEOUT);
			
			myLogger.debug("SSL socket connected to " + host);
			// Reported through isSocketUnderCreation; every exit path below resets it to false.
			mySocketUnderCreation = true;
			// initiate timeout thread which kills the SSL socket if the session is not received in SSL_TIMEOUT milliseconds
			final Boolean[] timeOutValue = {true};
			// Closes the socket if no session arrives within SSL_TIMEOUT, because getSession below
			// can block on the handshake. The close is skipped while the trust manager reports a
			// certificate validation in progress.
			new CoreAssetThread() {
				protected Object construct() throws Exception {
					synchronized (timeOutValue) {
						myLogger.debug("SSL TimeOutThread wait start.");
						timeOutValue.wait(SSL_TIMEOUT);
						myLogger.debug("SSL TimeOutThread wait end.");
						if (timeOutValue[0] && !mySSLTrustManager.isSSLCertificateValidating()) {
							myLogger.debug("SSL TimeOutThread was timeouted and SSL certificate is not validating.");
							sslSocket.close();
						}
					}
					return null;
				}
				
			}.start();
			myLogger.debug("SSLSocket created.");
			// A failed handshake yields an invalid session whose protocol is "NONE" rather than an
			// exception; that case is checked after rejection.
			final SSLSession session = sslSocket.getSession();
			myLogger.debug("SSLSession received.");
			// Clearing the flag under the same lock stops the timeout thread from closing the
			// socket. If notify comes before the thread waits, it still waits the full SSL_TIMEOUT
			// but then finds the flag false.
			synchronized(timeOutValue) {
				timeOutValue[0] = false;
				timeOutValue.notify(); // notify the receivement of the SSLSession
			}
			
			// A rejected certificate ends the attempt with SecurityException and never offers the
			// unsecure fallback.
			if(mySSLTrustManager.wasRejected()){
				if (sslSocket != null) {
					sslSocket.close();
				}
				myLogger.debug("Certificate was rejected");
				throw new SecurityException("Certificate was rejected.");
			}
				
			myLogger.debug("Certificate was accepted");
			
			if (session.getProtocol().equalsIgnoreCase("NONE")) {
				// No secure session was established, ask whether to fall back to an unsecure connection
				myLogger.debug("Socket not SSL, request using unsecure connection.");
				sslSocket.close();
				// The TLS socket is already closed here, so acceptance opens a new plain socket to
				// the same host and port.
				final boolean accept = requestUnsecureConnection();
				try {
					Thread.sleep(1000);
				} catch (Exception e) { }
				mySocketUnderCreation = false;
				if (accept) {
					return new Socket(host, port);
				} else {
					throw new SecurityException("Unsecure connection was rejected.");
				}
			}
			myLogger.debug("SSL Socket initiated.");
			mySocketUnderCreation = false;
			return sslSocket;
		} catch (SecurityException se) {
			mySocketUnderCreation = false;
			throw se;
		} catch (Exception e) {
			mySocketUnderCreation = false;
		}
		throw new IOException("Cannot create connection.");
    }

    /**
     * @return Have we connected.
     */
    boolean isConnected() {
        return super.connected;
    }

    /**
     * Connect socket to URL.
     * 
     * Only one connection per instance is allowed. Uses the host and port of the
     * URL associated with the instance, port 80 if none is given. If exception is thrown,
     * a descriptive error is available in message.
     */
    public void connect() throws IOException, SecurityException {
        // Later calls on a connected instance do nothing.
        if (super.connected)
            return;
        int port = getURL().getPort();
        // -1 means the URL has no explicit port; 80 is used whatever the scheme.
        if (port==-1)
        	port = HTTP_PORT;
        socket = createSocket(getURL().getHost(), port);
        
        // Use blocking mode from hence onwards
        // setSoTimeout(0) means no timeout
        socket.setSoTimeout(0);
        
        // store local IP and signal everybody that we are connected
        localIPAddress = socket.getLocalAddress().getHostAddress().toString();
        super.connected = true;
    }

    /**
     * Disconnect socket.
     */    
    public void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                myLogger.debug("IOException: " + e);
            }
            socket = null;
        }
        // signal everybody that we are no longer connected
        super.connected = false;
    }

    /**
     * No proxy is used.
     */    
    public boolean usingProxy() {
        return false;
    }
    
    private boolean requestUnsecureConnection() {
    	// If the parameter is defined at all, the fallback is accepted without asking any
    	// listener.
    	if (PoseidonRuntime.getRuntime().getParameters().isDefined("acceptUnsecureConn")) {
    		return true;
    	}
    	// The first listener that does not throw UnsupportedOperationException decides, even when
    	// it answers false.
    	for (Object tmp : myConnectionInfoListeners) {
    		ConnectionInfoListener listener = (ConnectionInfoListener)tmp;
    		try {
				return listener.btsRequestUnsecureConnection();
			} catch (UnsupportedOperationException ue) {
				// ignore
			}
    	}
    	myLogger.error("No connection info listeners were able to handle unsecure connection request.");
    	return false;
    }
    
    public boolean isSecureConnection() {
    	// False before connect, after disconnect and after a plain-socket fallback.
    	return socket instanceof SSLSocket;
    }
    
    private static String[] getTlsProtocols(SSLSocket sslSocket) {
    	Vector<String> protocols = new Vector<String>();
    	for (String protocol : sslSocket.getSupportedProtocols()) {
    		if (protocol.startsWith("TLSv")) {
    			protocols.add(protocol);
    		}
    	}
    	return protocols.toArray(new String[protocols.size()]);
    }
}
