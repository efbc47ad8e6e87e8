package com.nokia.em.poseidon.comm.http.server;

import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;

/**
 * This class represents an SSL/TLS endpoint for HTTP server. Each accepted connection is handed to the HTTP server in
 * a separate pooled task.
 * 
 */
public class SSLServerSocketEndPoint extends ServerSocketEndPoint {

    private String myKeyStorePath = "com/nokia/em/poseidon/comm/http/Poseidon.jks";
    private char[] myKeyStorePassword = HttpConstants.DEFAULT_KEYSTORE_PASSWORD;
    
    private String myClientKeyStorePath = "com/nokia/em/poseidon/comm/http/Poseidon.jks";
    private char[] myClientKeyStorePassword = HttpConstants.DEFAULT_KEYSTORE_PASSWORD;
        
    private char[] myKeyPassword;
    private HttpConstants.Protocol myProtocol = HttpConstants.Protocol.SSL;
    private String[] myCipherSuites;
    private boolean myNeedClientAuthentication = false;
    private String myAliasName;

    /**
     * Constructor.
     * 
     * @param name end point name.
     */
    public SSLServerSocketEndPoint(String name) {
        super(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(HttpServer server) {

        super.initialize(server);

        SSLContext context;

        try {
            
            // If the key store URL is missing or an exception is caught below, this method returns
            // without replacing myFactory. The endpoint then keeps the plain factory set by the
            // superclass constructor.
            URL keyStoreURL = PFileUtils.parseToURL(myKeyStorePath); 
            
            if(keyStoreURL == null) {
                myLogger.error("Could not find the keystore file from path: " + myKeyStorePath);
                return;
            }
            
            // Set the key store to be used for server sockets.
            myKeyPassword = myKeyPassword == null ? myKeyStorePassword : myKeyPassword;

            // The store is loaded as JKS only; see loadKeystoreFromURL.
            KeyStore ks = loadKeystoreFromURL(keyStoreURL, myKeyStorePassword);
            
            // create SSL context
            context = SSLContext.getInstance(myProtocol.equals(HttpConstants.Protocol.SSL) ? "SSL" : "TLS");
            // getTrustManagers() returns null when the client key store cannot be loaded.
            // SSLContext.init then falls back to the default installed trust managers. A null
            // SecureRandom also selects the default source.
            context.init(getKeyManagers(ks, myKeyPassword, myAliasName), getTrustManagers(), null);

            // create server socket factory
            this.myFactory = context.getServerSocketFactory();
            
        } catch (GeneralSecurityException gse) {
            myLogger.error(gse);
        } catch (IOException ioe) {
            myLogger.error(ioe);
        }
    }

    /**
     * Set key store path.
     * 
     * @param keyStorePath file path where the key store is.
     * @throws IllegalStateException in case the endpoint is already running.
     */
    public void setKeyStorePath(String keyStorePath) throws IllegalStateException {
        if (myIsRunning) {
            throw new IllegalStateException("Cannot set keystore path because EndPoint is already started.");
        }
        myKeyStorePath = keyStorePath;
    }

    /**
     * Set the key store password.
     * 
     * @param keyStorePassword password for the key store.
     * @throws IllegalStateException in case the endpoint is already running.
     */
    public void setKeyStorePassword(String keyStorePassword) throws IllegalStateException {
        if (myIsRunning) {
            throw new IllegalStateException("Cannot set keystore password because EndPoint is already started.");
        }
        myKeyStorePassword = keyStorePassword.toCharArray();
    }

    /**
     * Set key password.
     * 
     * @param keyPassword Password to access the server private key from this key store.
     * @throws IllegalStateException in case the endpoint is already running.
     */
    public void setKeyPassword(String keyPassword) throws IllegalStateException {
        if (myIsRunning) {
            throw new IllegalStateException("Cannot set keystore password because EndPoint is already started.");
        }
        myKeyPassword = keyPassword.toCharArray();
    }
    
    /**
     * Set the client trust key store path.
     * This is used to get client certificates in case client authentication is used.
     * 
     * @param clientKeyStorePath
     */
    public void setClientKeyStorePath(String clientKeyStorePath) {
        myClientKeyStorePath = clientKeyStorePath;
    }
    
    /**
     * Set the client trust key store password.
     * This is used to get client certificates in case client authentication is used.
     * 
     * @param clientKeyStorePassword
     */
    public void setClientKeyStorePassword(char[] clientKeyStorePassword) {
        myClientKeyStorePassword = clientKeyStorePassword;
    }

    /**
     * Set the alias name.
     * 
     * @param alias Alias name for the intance's own private key. If null, the default one is chosen.
     * @throws IllegalStateException in case the endpoint is already running.
     */
    public void setAlias(String alias) throws IllegalStateException {
        if (myIsRunning) {
            throw new IllegalStateException("Cannot set keystore password because EndPoint is already started.");
        }
        myAliasName = alias;
    }

    /**
     * Set used protocol.
     * 
     * @param protocol : The used protocol.
     * @throws IllegalStateException in case the endpoint is already running.
     */
    public void setUsedProtocol(HttpConstants.Protocol protocol) {
        if (myIsRunning) {
            throw new IllegalStateException("Cannot set protocol because EndPoint is already started.");
        }
        myProtocol = protocol;
    }

    /**
     * Get used protocol.
     * 
     * @return protocol used.
     */
    public HttpConstants.Protocol getUsedProtocol() {
        return myProtocol;
    }

    /**
     * Choose cipher suites used for SSL. If this method is not set, the default enabled suites are used.
     * 
     * @param suites
     * @throws IllegalStateException in case the endpoint is already running.
     */
    public void setEnabledCipherSuites(String[] suites) throws IllegalStateException {
        if (myIsRunning) {
            throw new IllegalStateException("Cannot set chipher suites because EndPoint is already started.");
        }
        myCipherSuites = suites;
    }

    /**
     * Set the need for client authetication. Default is false. If set to true, client authentication is needed.
     * 
     * @param needClientAuth
     * @throws IllegalStateException in case the endpoint is already running.
     */
    public void setNeedClientAuthentication(boolean needClientAuth) throws IllegalStateException {
        if (myIsRunning) {
            throw new IllegalStateException("Cannot set client mode because EndPoint is already started.");
        }
        myNeedClientAuthentication = needClientAuth;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ServerSocket createSocket() throws IOException, BindException {

        // The cast assumes initialize() has installed the SSL server socket factory. With the
        // plain default factory the socket is not an SSLServerSocket.
        SSLServerSocket socket = (SSLServerSocket) super.createSocket();

        // A null suite list leaves the provider's default enabled suites in place.
        if (myCipherSuites != null) {
            socket.setEnabledCipherSuites(myCipherSuites);
        }

        // This is applied on every created socket, so false explicitly turns required client
        // authentication off.
        socket.setNeedClientAuth(myNeedClientAuthentication);

        return socket;
    }

    /**
     * Loads the key store.
     * 
     * @param url location of the key store.
     * @param keyStorePassword
     * @return the loaded key store.
     * @throws IOException
     * @throws GeneralSecurityException
     */
    private KeyStore loadKeystoreFromURL(URL url, char[] keyStorePassword) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        InputStream keyStream;
        keyStream = url.openStream();
        keyStore.load(keyStream, keyStorePassword);
        keyStream.close();
        return keyStore;
    }

    /**
     * Gets the key managers.
     * 
     * @param ks
     * @param keyPassword
     * @param alias alias to force for the server key, or null.
     * @return the key managers.
     * @throws GeneralSecurityException
     */
    private KeyManager[] getKeyManagers(KeyStore ks, char[] keyPassword, String alias) throws GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, keyPassword);
        KeyManager[] keyManagers = kmf.getKeyManagers();
        
        
        // A null alias leaves the factory's key managers untouched. Only X509KeyManager instances
        // are wrapped, and they are replaced in place in the same array.
        if (alias != null) {
          for (int i = 0; i<keyManagers.length; i++) {
            if (keyManagers[i] instanceof X509KeyManager) {
              keyManagers[i] = new AliasForcingKeyManager(
                  (X509KeyManager) keyManagers[i], alias);
            }
          }
        }
        return keyManagers;
        
    }
    
    // Key manager that picks the configured alias as server alias when it is available.
    private class AliasForcingKeyManager
    implements X509KeyManager
    {
      X509KeyManager myBaseKeyManager = null;
      String myAlias = null;
      
     public AliasForcingKeyManager(
          X509KeyManager keyManager,
          String alias
      ){
         myBaseKeyManager = keyManager;
         myAlias = alias;
      }
     
     public String chooseClientAlias(String[] str, 
            Principal[] principal, 
            Socket socket) {
     return myBaseKeyManager.chooseClientAlias(str, principal, socket);
      }
     public String chooseServerAlias(String str, 
           Principal[] principal, 
           Socket socket) {
        String[] aliases = myBaseKeyManager.getServerAliases(str, principal);
        // The configured alias is returned only when the base manager lists it as a server alias
        // for this key type and issuer set. Otherwise the base manager chooses, so a key of the
        // wrong type is never forced.
        if (aliases != null) for (int i = 0; i<aliases.length; i++) 
          if (aliases[i].equals(myAlias)) return myAlias;

        return myBaseKeyManager.chooseServerAlias(str, principal, socket);
     }
      
      public X509Certificate[] getCertificateChain(String str) {
         return myBaseKeyManager.getCertificateChain(str);
      }
    
     public String[] getClientAliases(String str, 
              Principal[] principal) {
        return myBaseKeyManager.getClientAliases(str,principal);
      }
     public PrivateKey getPrivateKey(String str) {
        return myBaseKeyManager.getPrivateKey(str);
     }
 
     public String[] getServerAliases(String str, 
           Principal[] principal) {
        return myBaseKeyManager.getServerAliases(str,principal);
     }    
    }  

    /**
     * Gets the trust managers.
     * 
     * @return the trust managers, or null if the client key store could not be loaded.
     * @throws GeneralSecurityException
     */
    private TrustManager[] getTrustManagers() throws GeneralSecurityException {
        TrustManager[] tm = null;

        KeyStore keyStore = Tools.loadKeyStoreFromFile(myClientKeyStorePath, this.myClientKeyStorePassword);
        
        // Now get trust manager factory
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("SunX509");

        // A null store from Tools leaves tm null, which init() treats as "use default trust
        // managers".
        if (keyStore != null) {
            tmf.init(keyStore);
            tm = tmf.getTrustManagers();
        }

        return tm;
    }
}
