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
 * HTTP connection supporting both HTTP and HTTPs.
 */
public class HttpImpl extends HttpURLConnection {
  /**
   * Create Http connection to url. Note: Connection is not opened.
   * @param url
   */
  public HttpImpl(URL url, Vector connectionInfoListeners) {
    super(url);

    myConnectionInfoListeners = connectionInfoListeners;

    myLogger = Logger.getLogger(getClass());
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return socket.getInputStream();
  }

  @Override
  public OutputStream getOutputStream() throws IOException {
    return socket.getOutputStream();
  }

  /**
   * Add a parameter key/value pair to the request.  Adding a
   * key/value pair replaces any previous value for that key.
   *
   * @param strKey the <code>String</code> key.
   * @param strValue the <code>String</code> value.
   */
  @Override
  public void setRequestProperty(String strKey, String strValue) {
    htRequestProperties.put(strKey, strValue);
  }

  /**
   * @param strKey the <code>String</code> key.
   * @return the <code>String</code> value mapped to the key.
   * @see #setRequestProperty(String strKey, String strValue)
   */
  @Override
  public String getRequestProperty(String strKey) {
    return htRequestProperties.get(strKey);
  }

  /**
   * @return local IP address
   */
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
   * Create a socket for connecting.
   * @param host endpoint of the socket.
   * @param port to be connected.
   * @return the connected socket.
   * @throws IOException on connection error.
   * @throws SecurityException if Certificate was not accepted.
   */
  @SuppressWarnings("boxing")
  protected Socket createSocket(String host, int port) throws IOException, SecurityException {
    try {

      mySSLTrustManager = new SSLTrustManager();
      myLogger.debug("TrustManager created.");

      final SSLContext sslContext = SSLContext.getInstance("TLS");
      myLogger.debug("SSL Context created.");

      Security.addProvider(new CoreAssetSecureRandomProvider());
      myLogger.debug("RandomProvider added to security.");

      final SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "CoreAsset");
      myLogger.debug("SecureRandom instance created.");

      sslContext.init(null, new TrustManager[]{mySSLTrustManager}, secureRandom);

      myLogger.debug("SSLContext initialized.");

      SSLSocketFactory socketFactory = sslContext.getSocketFactory();

      myLogger.debug("SSLSocketFactory created.");

      final SSLSocket sslSocket = (SSLSocket) socketFactory.createSocket();
      sslSocket.setEnabledProtocols(new String[]{"TLSv1.2", "TLSv1.1", "TLSv1"});
      myLogger.debug("Creating Socket to address " + host + ":" + port);
      sslSocket.connect(new InetSocketAddress(host, port), SSL_TIMEOUT);

      myLogger.debug("SSL socket connected to " + host);

      mySocketUnderCreation = true;

      final Boolean[] timeOutValue = new Boolean[1];
      timeOutValue[0] = true;
      // Closes the socket if the handshake hangs while no certificate is being validated.
      final CoreAssetThread timeOutThread = new CoreAssetThread() {
        @Override
        protected Object construct() throws Exception {
          synchronized (timeOutValue) {
            myLogger.debug("SSL TimeOutThread wait start.");
            timeOutValue.wait(SSL_TIMEOUT);
            myLogger.debug("SSL TimeOutThread wait end.");

            if (timeOutValue[0]) {
              if (!mySSLTrustManager.isSSLCertificateValidating()) {
                myLogger.debug("SSL TimeOutThread was timeouted and SSL certificate is not validating.");
                sslSocket.close();
              }
            }
          }
          return null;
        }
      };

      timeOutThread.start();

      myLogger.debug("SSLSocket created.");

      final SSLSession sslSession = sslSocket.getSession();

      myLogger.debug("SSLSession received.");

      synchronized (timeOutValue) {
        timeOutValue[0] = false;
        timeOutValue.notify();
      }

      if (mySSLTrustManager.wasRejected()) {
        if(sslSocket != null) {
          sslSocket.close();
        }
        myLogger.debug("Certificate was rejected");
        throw new SecurityException("Certificate was rejected.");
      } else {
        myLogger.debug("Certificate was accepted");
        if (sslSession.getProtocol().equalsIgnoreCase("NONE")) {
          myLogger.debug("Socket not SSL, request using unsecure connection.");
          sslSocket.close();
          final boolean response = requestUnsecureConnection();
          try {
            Thread.sleep(1000);
          } catch (Exception e) {
            // ignored
          }
          mySocketUnderCreation = false;
          if (response) {
            return new Socket(host, port);
          } else {
            // Returning null will end up to be a NullPointerException.
            // Lets throw SecurityException in order to have same behaviour as if
            // the certificate was rejected.
            throw new SecurityException("Unsecure connection was rejected.");
          }
        } else {
          myLogger.debug("SSL Socket initiated.");
          mySocketUnderCreation = false;
          return sslSocket;
        }
      }
    } catch (SecurityException e) {
      mySocketUnderCreation = false;
      throw e;
    } catch (Exception e) {
      mySocketUnderCreation = false;
      throw new IOException("Cannot create connection.");

    }
  }

  private final Map<String, String> htRequestProperties = new HashMap<String, String>(10);
  private Socket socket = null;
  private String localIPAddress = new String();
  private static final int HTTP_PORT = 80;

  private Logger myLogger;
  private SSLTrustManager mySSLTrustManager;
  private boolean mySocketUnderCreation = false;
  private Vector myConnectionInfoListeners;
  private static final int SSL_TIMEOUT= 30000; // 30s

  /**
   * @return true if connection to acuired socket is opened (see {http connect})
   */
  boolean isConnected() {
    return connected;
  }

  /**
   * Open a socket connection to host.
   * @throws IOException
   * @throws SecurityException if secure connection is required and was rejected by user or if
   * certificate was not signed.
   */
  @Override
  public void connect() throws IOException, SecurityException {
    if (!connected) {
      int intPort = getURL().getPort();

      if (intPort == -1) {
        intPort = HTTP_PORT;
      }

      socket = createSocket(getURL().getHost(), intPort);
      socket.setSoTimeout(0);
      localIPAddress = socket.getLocalAddress().getHostAddress().toString();

      connected = true;
    }
  }

  /**
   * Close socket connecting to BTS host.
   */
  @Override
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

  @Override
  public boolean usingProxy() {
    return false;
  }

  /**
   * Ask user whether unsecure connection should be used.
   * @return true if unsecure connection approved, false otherwise
   */
  private boolean requestUnsecureConnection() {
    if (PoseidonRuntime.getRuntime().getParameters().isDefined("acceptUnsecureConn")) {
      return true;
    }

    final Iterator iter = myConnectionInfoListeners.iterator();
    while (iter.hasNext()) {
      final ConnectionInfoListener connectionInfoListener = (ConnectionInfoListener)iter.next();
      // Leaves when a listener is able to handle unsecure connection request.
      try {
        return connectionInfoListener.btsRequestUnsecureConnection();
      } catch (UnsupportedOperationException u) {
        // Catch the exception since this listener did not implement
        //  btsRequestUnsecureConnection method.
        // The while loop goes next listener.
      }
    }
    myLogger.error("No connection info listeners were able to handle unsecure connection request.");
    return false;
  }

  /**
   * @return true if the acquired connection is using security.
   * Only SSLSockets secure connections - HTTP connections are not.
   */
  public boolean isSecureConnection() {
    return (socket instanceof SSLSocket);
  }
}
