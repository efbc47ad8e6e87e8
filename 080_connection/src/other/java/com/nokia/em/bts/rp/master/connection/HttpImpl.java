package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.CoreAssetThread;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.common.Tools;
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
 * This class is the implementation of a HTTP connection.
 * It has the responsibility of creating a socket to the BTS.
 * It create a secure socket with the BTS and check for an unsecure socket
 * connection.
 */

public class HttpImpl extends HttpURLConnection {
	/**
	 * Http Implementation class creation. .
	 *
	 * @param url
	 *            The URL of the peer to which a connection should be created
	 */
	public HttpImpl(URL url, Vector connectionInfoListeners) {
		super(url);
		myConnectionInfoListeners = connectionInfoListeners;
		myLogger = Logger.getLogger(getClass());
	}

	/**
	 * Returns the InputStream which is connected to the socket.
	 *
	 * @return InputStream to get messages form socket.
	 * @throws IOException
	 *             if problem was occured
	 */
	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	/**
	 * Returns the OutputStream which is connected to the socket.
	 *
	 * @return OutputStream to write messages into
	 * @throws IOException
	 *             if problem was occured
	 */
	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	/**
	 * Set a HTTP-request parameter
	 */
	public void setRequestProperty(String strKey, String strValue) {
		htRequestProperties.put(strKey, strValue);
	}

	/**
	 * Get a HTTP-request parameter
	 */
	public String getRequestProperty(String strKey) {
		return (String) htRequestProperties.get(strKey);
	}

	protected final String getLocalIPAddress() {
		return localIPAddress;
	}

	protected boolean isSSLCertificateValidating() {
		return mySSLTrustManager.isSSLCertificateValidating();
	}

	protected boolean isSocketUnderCreation() {
		return mySocketUnderCreation;
	}

	/**
	 * creates a socket. Creates secure connection to BTS.
	 *
	 * @param host host name or host ip
	 * @param port port to listen the data
	 * @throws IOException
	 * @throws SecurityException
	 * @return initiated socket
	 */
	protected Socket createSocket(String host, int port) throws IOException, SecurityException {
		try {
			mySSLTrustManager = new SSLTrustManager();

			myLogger.debug("TrustManager created.");

			SSLContext sc;
			sc = SSLContext.getInstance("TLS");

			myLogger.debug("SSL Context created.");

			Security.addProvider(new MasterSecureRandomProvider());

			myLogger.debug("RandomProvider added to security.");

			SecureRandom secureRandom;
			secureRandom = SecureRandom.getInstance("SHA1PRNG", "Master");

			myLogger.debug("SecureRandom instance created.");

			sc.init(null, new TrustManager[]{mySSLTrustManager}, secureRandom);

			myLogger.debug("SSLContext initialized.");

			mySocketFactory = (SSLSocketFactory) sc.getSocketFactory();

			myLogger.debug("SSLSocketFactory created.");

			//Waiting for setting mySSLSocket true or time out.
			creatUnconnectedSocket();
			synchronized (myCreateSocketLock) {
				if (mySSLSocket == null) {
					myCreateSocketLock.wait(CREATE_SOCKET_TIMEOUT);
				}
			}
			if (mySSLSocket == null) {//time-out case
				myLogger.error("Creating unconnected socket failed with time-out");
				myLogger.error(DebugUtils.generateThreadDump());
				throw new Exception();
			}

			//Connecting to server.
			final SSLSocket sc1 = mySSLSocket;
			sc1.setEnabledProtocols(new String[] {"TLSv1.2", "TLSv1.1", "TLSv1"});
			myLogger.debug("Creating Socket to address " + host + ":" + port);
			if (Tools.isDnsName(host)) {
				// connect DNS name
				myLogger.debug("DNS name given, connecting the old way");
				sc1.connect(new InetSocketAddress(host, port), CREATE_SOCKET_TIMEOUT);
			} else {
				// connect IP address
				myLogger.debug("DNS name not given, connecting the new way");
				sc1.connect(Tools.createInetSocketAddress(host, port), CREATE_SOCKET_TIMEOUT);
			}
			myLogger.debug("SSL socket connected to " + host + ", local port " + sc1.getLocalPort());

			//Waiting method is started, decision about time-out.
			mySocketUnderCreation = true;

			final Boolean[] timeOutValue = new Boolean[]{true};
			CoreAssetThread timeOutThread = new CoreAssetThread() {
				@Override
				protected Object construct() throws Exception {
					synchronized (timeOutValue) {
						myLogger.debug("SSL TimeOutThread wait start.");
						timeOutValue.wait(SSL_TIMEOUT);
						myLogger.debug("SSL TimeOutThread wait end.");

						if (timeOutValue[0]
						    && !mySSLTrustManager.isSSLCertificateValidating()) {
							myLogger.debug("SSL TimeOutThread was timeouted and SSL certificate "
							               + "is not validating.");
							sc1.close();
						}
					}
					return null;
				}
			};
			timeOutThread.start();

			// socket creation
			Socket socket;
			socket = sc1;
			myLogger.debug("SSLSocket created.");
			SSLSession sslSession = (sc1).getSession();

			myLogger.debug("SSLSession received.");

			//Set back time-out.
			synchronized (timeOutValue) {
				timeOutValue[0] = false;
				timeOutValue.notify();
			}

			if (mySSLTrustManager.wasRejected()) {
				sc1.close();

				myLogger.debug("Certificate was rejected");
				throw new SecurityException("Certificate was rejected.");
			} else {
				myLogger.debug("Certificate was accepted");

				if (sslSession.getProtocol().equalsIgnoreCase("NONE")) {
					myLogger.debug("Socket not SSL, request using unsecure connection.");
					//SSL unsuccessful
					sc1.close();
					//start timer so that the confirmation dialog stays visible to the user
					boolean response;
					long delay = System.currentTimeMillis();
					response = requestUnsecureConnection(); // this way provide creating
					// unsecure socket without user confirmation
					mySocketUnderCreation = false;

					if (response) {
						myLogger.debug("Unsecure connection accepted by user...");

						// Delays returning if user can't see the dialog requesting a confirmation
						delay = UNSECURE_CONNECTION_DELAY - (System.currentTimeMillis() - delay);
						if (delay > 0) {
							try {
								Thread.sleep(delay);
							} catch (Exception e) {
								// do nothing
							}
						}
						myLogger.debug("Trying to open unsecure socket");
						socket = new Socket(host, port);
					} else {
						throw new SecurityException("Unsecure connection was rejected.");
					}
				} else {
					myLogger.debug("SSL Socket initiated.");
					mySocketUnderCreation = false;
				}
			}
			return socket;
		} catch (SecurityException e) {
			mySocketUnderCreation = false;
			throw e;
		} catch (Exception e) {
			mySocketUnderCreation = false;
			throw new java.io.IOException("Cannot create connection.");
		}
	}

	/**
	 * HTTP-request parameter hashtable
	 */
	private final Map<String, String> htRequestProperties = new HashMap<String, String>(10);

	/**
	 * The socket that carries a HTTP-connection
	 */
	private Socket socket = null;

	/**
	 * The IP-address assigns to this RP
	 */
	private String localIPAddress = "";

	/**
	 * Port used when the URL does not specify one.
	 */
	private static final int HTTP_PORT = 80;

	/**
	 * Interface for logging
	 */
	private Logger myLogger;

	/**
	 * TrustManager that decides if certificate was rejected.
	 */
	private SSLTrustManager mySSLTrustManager;

	/**
	 * Time-out value. Creating socket.
	 */
	private static final int CREATE_SOCKET_TIMEOUT = 30000;

	/**
	 * State value about creating socket.
	 */
	private boolean mySocketUnderCreation = false;

	/**
	 * A list of objects implementing ConnectionInfoListener interface.
	 */
	private Vector myConnectionInfoListeners;

	private SSLSocketFactory mySocketFactory;
	/**
	 * Creating an unconnected socket and assign to this variable.
	 * Unconnected socket is needed for better handling if create socket
	 * is having time-out case.
	 */
	private SSLSocket mySSLSocket;

	private Object myCreateSocketLock = new Object();

	/**
	 * Time-out value. Time-out happens in case when SSL certificate is not validating
	 * and click button in a dialog is missing.
	 */
	private static final int SSL_TIMEOUT = 30000;
	/**
	 *  Time, during which user can read the dialog that asks to confirm
	 *  an unsecure connection
	 */
	private static final int UNSECURE_CONNECTION_DELAY = 3000;

	boolean isConnected() {
		return connected;
	}

	/**
	 * Initiates a tcp/ip socket connection. Can not conclude the connection
	 * to the peer.
	 * @throws java.io.IOException if the socket can not be opened
	 * @throws SecurityException if certificate was rejected or unsecure connection rejected
	 */

	public void connect() throws java.io.IOException, SecurityException {
		if (connected) return;

		int intPort = getURL().getPort();
		if (intPort == -1)
			intPort = HTTP_PORT;

		// create a socket that connects to the given URL
		socket = createSocket(getURL().getHost(), intPort);

		socket.setSoTimeout(0);
		localIPAddress = socket.getLocalAddress().getHostAddress().toString();

		connected = true;
	}

	/**
	 * Disconnects a transducer from its data source.
	 *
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
		connected = false;
	}

	/**
	 * Always false
	 */
	public boolean usingProxy() {
		return false;
	}

	private boolean requestUnsecureConnection() {
		if (PoseidonRuntime.getRuntime().getParameters().isDefined("acceptUnsecureConn")) {
			return true;
		} else {
			Iterator iter = myConnectionInfoListeners.iterator();

			while (iter.hasNext()) {
				ConnectionInfoListener connectionInfoListener;
				connectionInfoListener = (ConnectionInfoListener) iter.next();
				try {
					return connectionInfoListener.btsRequestUnsecureConnection();
				} catch (UnsupportedOperationException e) {
					//Do nothing - go to the next connectionInfoListener
				}
			}

			myLogger.error("No connection info listeners were able to handle unsecure connection" + " request.");
		}

		//We can reach this point
		return false;
	}

	public boolean isSecureConnection() {
		return socket instanceof SSLSocket;
	}

	/**
	 * Creates an unconnected SSL socket in a separate thread.
	 */
	private void creatUnconnectedSocket() {
		Thread runner = new Thread() {
			public void run() {
				try {
					mySSLSocket = (SSLSocket) (mySocketFactory.createSocket());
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
}
