/*
 * Builds on the plain socket endpoint so that its server sockets come from an SSL context set up
 * in initialize. initialize loads the server keystore from a path resolved to a URL, builds key
 * managers from it (wrapped to prefer a configured alias when one is set) and trust managers from
 * the client keystore, then replaces the inherited socket factory. Each socket made by
 * createSocket then gets the configured protocol versions, cipher suites and client-authentication
 * flag. Most setters throw IllegalStateException once the endpoint is running, so configuration
 * must happen before start; errors during initialize are only logged.
 */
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

public class SSLServerSocketEndPoint extends ServerSocketEndPoint {

    /**
     * Resolved through PFileUtils.parseToURL in initialize; if it cannot be resolved, initialize
     * logs the path and returns without building an SSL context.
     */
    private String myKeyStorePath = "com/nokia/em/poseidon/comm/http/Poseidon.jks";
    private char[] myKeyStorePassword = HttpConstants.DEFAULT_KEYSTORE_PASSWORD;
    /**
     * Read by Tools.loadKeyStoreFromFile in getTrustManagers and used only as trust material for
     * checking peer certificates.
     */
    private String myClientKeyStorePath = "com/nokia/em/poseidon/comm/http/Poseidon.jks";
    private char[] myClientKeyStorePassword = HttpConstants.DEFAULT_KEYSTORE_PASSWORD;
    /**
     * Stays null until setKeyPassword is called; initialize then falls back to the keystore
     * password.
     */
    private char[] myKeyPassword;
    /**
     * Only SSL selects an "SSL" context; any other protocol value selects "TLS".
     */
    private HttpConstants.Protocol myProtocol = HttpConstants.Protocol.SSL;
    private String[] myCipherSuites;
    /**
     * Applied to every created socket, so the default false explicitly turns client authentication
     * off.
     */
    private boolean myNeedClientAuthentication = false;
    /**
     * When non-null, the key managers are wrapped so this alias is preferred for the server
     * certificate.
     */
    private String myAliasName;
    /**
     * Applied to each socket in createSocket; setting null leaves the socket's own defaults in
     * place.
     */
    private String[] myEnabledProtocolVersions = {"TLSv1.2", "TLSv1"};

    public SSLServerSocketEndPoint(String name) {
        super(name);
    }

    @Override
    public void initialize(HttpServer server) {
        // The superclass stores the server reference first, so it is set even when the SSL setup
        // below returns early or fails.
        super.initialize(server);

        try {
            URL keystoreUrl = PFileUtils.parseToURL(myKeyStorePath);
            if (keystoreUrl == null) {
                myLogger.error("Could not find the keystore file from path: " + myKeyStorePath);
                return;
            }

            // Example: if only setKeyStorePassword was called, the private keys are unlocked with
            // the same password that opens the keystore.
            myKeyPassword = myKeyPassword == null ? myKeyStorePassword : myKeyPassword;

            KeyStore keystore = loadKeystoreFromURL(keystoreUrl, myKeyStorePassword);

            String protocol = myProtocol.equals(HttpConstants.Protocol.SSL) ? "SSL" : "TLS";
            SSLContext context = SSLContext.getInstance(protocol);
            // Passing null as the random source lets the provider choose its default; a null trust
            // manager array, which getTrustManagers returns when the client keystore does not
            // load, makes the context use default trust managers.
            context.init(getKeyManagers(keystore, myKeyPassword, myAliasName), getTrustManagers(), null);

            // Replaces the plain default factory set in the superclass constructor, so the
            // inherited createSocket produces SSL server sockets.
            myFactory = context.getServerSocketFactory();
        } catch (GeneralSecurityException e) {
            myLogger.error(e);
        } catch (IOException ex) {
            myLogger.error(ex);
        }
    }

    public void setKeyStorePath(String path) throws IllegalStateException {
        if (myIsRunning) throw new IllegalStateException("Cannot set keystore path because EndPoint is already started.");

        myKeyStorePath = path;
    }

    public void setKeyStorePassword(String password) throws IllegalStateException {
        if (myIsRunning)
            throw new IllegalStateException("Cannot set keystore password because EndPoint is already started.");

        // Stored as a character array because KeyStore.load takes the password in that form.
        myKeyStorePassword = password.toCharArray();
    }

    public void setKeyPassword(String password) throws IllegalStateException {
        if (myIsRunning)
            throw new IllegalStateException("Cannot set keystore password because EndPoint is already started.");

        myKeyPassword = password.toCharArray();
    }

    /**
     * Read only when initialize builds the trust managers, so it must be set before initialize to
     * have any effect.
     */
    public void setClientKeyStorePath(String clientKeyStorePath) {
        myClientKeyStorePath = clientKeyStorePath;
    }

    /**
     * Like the client keystore path, this is used only at initialize time.
     */
    public void setClientKeyStorePassword(char[] clientKeyStorePassword) {
        myClientKeyStorePassword = clientKeyStorePassword;
    }

    /**
     * Used only when initialize builds the key managers; a null alias leaves the key managers
     * unwrapped.
     */
    public void setAlias(String alias) throws IllegalStateException {
        if (myIsRunning)
            throw new IllegalStateException("Cannot set keystore password because EndPoint is already started.");

        myAliasName = alias;
    }

    public void setUsedProtocol(HttpConstants.Protocol protocol) {
        if (myIsRunning) throw new IllegalStateException("Cannot set protocol because EndPoint is already started.");

        myProtocol = protocol;
    }

    public HttpConstants.Protocol getUsedProtocol() {
        return myProtocol;
    }

    public void setEnabledCipherSuites(String[] cipherSuites) throws IllegalStateException {
        if (myIsRunning)
            throw new IllegalStateException("Cannot set chipher suites because EndPoint is already started.");

        myCipherSuites = cipherSuites;
    }

    public void setNeedClientAuthentication(boolean needClientAuth) throws IllegalStateException {
        if (myIsRunning)
            throw new IllegalStateException("Cannot set client mode because EndPoint is already started.");

        myNeedClientAuthentication = needClientAuth;
    }

    /**
     * Set supported protocol versions.
     * @param supportedProtocolVersions protocol versions enabled on the server socket
     */
    public void setEnabledProtocolVersions(String[] supportedProtocolVersions) {
        if (myIsRunning) {
            throw new IllegalStateException("Cannot set supported protocol versions because " +
                                            "EndPoint is already started.");
        }

        myEnabledProtocolVersions = supportedProtocolVersions;
    }

    /**
     * Get supported protocol versions.
     * @return protocol versions enabled on the server socket
     */
    public String[] getEnabledProtocolVersions() {
        return myEnabledProtocolVersions;
    }

    @Override
    protected ServerSocket createSocket() throws IOException, BindException {
        // The cast depends on initialize having installed the SSL socket factory; the superclass
        // still handles the port and port-range selection.
        SSLServerSocket serverSocket = (SSLServerSocket)super.createSocket();

        if (myEnabledProtocolVersions != null) {
            serverSocket.setEnabledProtocols(myEnabledProtocolVersions);
        }
        if (myCipherSuites != null) {
            serverSocket.setEnabledCipherSuites(myCipherSuites);
        }
        serverSocket.setNeedClientAuth(myNeedClientAuthentication);

        return serverSocket;
    }

    /**
     * Always opens the stream as a JKS keystore; the stream is closed once loading succeeds.
     */
    private KeyStore loadKeystoreFromURL(URL url, char[] password) throws IOException, GeneralSecurityException {
        KeyStore keystore = KeyStore.getInstance("JKS");
        InputStream stream = url.openStream();
        keystore.load(stream, password);
        stream.close();
        return keystore;
    }

    /**
     * Uses the SunX509 key manager algorithm; with an alias, every X509KeyManager in the array is
     * wrapped in place, and any other kind is kept as is.
     */
    private KeyManager[] getKeyManagers(KeyStore keystore, char[] pwd, String alias) throws GeneralSecurityException {
        KeyManagerFactory factory = KeyManagerFactory.getInstance("SunX509");
        factory.init(keystore, pwd);
        KeyManager[] kms = factory.getKeyManagers();
        if (alias != null) {
            for (int i = 0; i < kms.length; i++) {
                if (kms[i] instanceof X509KeyManager) {
                    kms[i] = new AliasForcingKeyManager((X509KeyManager)kms[i], alias);
                }
            }
        }
        return kms;
    }

    private TrustManager[] getTrustManagers() throws GeneralSecurityException {
        TrustManager[] trustManagers = null;

        // The client keystore path and password are loaded here, each time initialize runs.
        KeyStore keyStore = Tools.loadKeyStoreFromFile(myClientKeyStorePath, myClientKeyStorePassword);
        TrustManagerFactory factory = TrustManagerFactory.getInstance("SunX509");
        // If the client keystore could not be loaded, this method returns null instead of an empty
        // array.
        if (keyStore != null) {
            factory.init(keyStore);
            trustManagers = factory.getTrustManagers();
        }

        return trustManagers;
    }

    /**
     * KeyManager that wraps another, but chooses a particular server alias whenever it is valid.
     */
    private static class AliasForcingKeyManager implements X509KeyManager {

        X509KeyManager myBaseKeyManager = null;
        String myAlias = null;

        public AliasForcingKeyManager(X509KeyManager keyManager, String alias) {
            myBaseKeyManager = keyManager;
            myAlias = alias;
        }

        /**
         * Find the alias to the client.
         */
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return myBaseKeyManager.chooseClientAlias(keyType, issuers, socket);
        }

        /**
         * Find the alias to the server.
         */
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            // Example: valid aliases {"a", "srv"} with myAlias "srv" return "srv"; if "srv" is
            // missing or no aliases are valid, the choice goes to the wrapped manager.
            String[] validAliases = myBaseKeyManager.getServerAliases(keyType, issuers);
            if (validAliases != null) {
                for (int i = 0; i < validAliases.length; i++) {
                    if (validAliases[i].equals(myAlias)) {
                        return myAlias;
                    }
                }
            }
            return myBaseKeyManager.chooseServerAlias(keyType, issuers, socket);
        }

        /**
         * Get the certificate chain for a certain alias.
         */
        public X509Certificate[] getCertificateChain(String alias) {
            return myBaseKeyManager.getCertificateChain(alias);
        }

        /**
         * Get client aliases.
         */
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return myBaseKeyManager.getClientAliases(keyType, issuers);
        }

        /**
         * Get private key.
         */
        public PrivateKey getPrivateKey(String alias) {
            return myBaseKeyManager.getPrivateKey(alias);
        }

        /**
         * Get server aliases.
         */
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return myBaseKeyManager.getServerAliases(keyType, issuers);
        }
    }
}
