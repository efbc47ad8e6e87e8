package com.nokia.em.poseidon.comm.http.server;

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

import com.nokia.em.poseidon.comm.http.HttpConstants;
import com.nokia.em.poseidon.comm.http.HttpConstants.SslOption;
import com.nokia.em.poseidon.comm.http.HttpUtils;
import com.nokia.em.poseidon.util.file.FileUtils2;

/**
 * Server that creates SSL server sockets from a configured keystore and
 * truststore.
 */
public class SslServerSocketFactory extends BaseServer
{
	/** Path to keystore file. */
    private String keyStorePath     = STRINGS[17];

	/** Password for the keystore. */
    private char[] keyStorePassword = HttpConstants.DEFAULT_PASSWORD;

	/** Path to truststore file. */
    private String trustStorePath     = STRINGS[16];

	/** Password for the truststore. */
    private char[] trustStorePassword = HttpConstants.DEFAULT_PASSWORD;

	/** Password for the keys in the keystore. */
    private char[] keyPassword;

    private SslOption sslOption    = SslOption.SSL;

    private String[] cipherSuites;

    private boolean needClientAuth = false;

	/** Alias for the key in the keystore to use for serving. */
    private String keyAlias;

	/** Enabled protocols. */
    private String[] enabledProtocols = new String[] {STRINGS[14], STRINGS[15]};

    private static final String[] STRINGS;

    // Strings are stored XOR-masked and decoded once at class load.
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
    }

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 121;
                    break;
                case 1:
                    mask = 89;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 99;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public SslServerSocketFactory(String virtualServerName)
    {
    	super(virtualServerName);
    }

    /**
     * Initialize the SSL context.
     * 
     * @param obj
     * @see com.nokia.em.poseidon.comm.http.server.BaseServer#initSslContext
     */
    @Override
	public void initSslContext(HttpServer obj)
    {
        super.initSslContext(obj);

        try {
            // Resolve the keystore location.
            URL keyStoreUrl = FileUtils2.getUrl(keyStorePath);
            if (keyStoreUrl == null) {
				logger.error(STRINGS[6] + keyStorePath);
                return;
            }

			// Fall back to the keystore password if no key password is set.
            keyPassword =
            		(keyPassword == null)
                ? keyStorePassword: keyPassword;

            // Load the key store.
            KeyStore keyStore = loadKeyStore(keyStoreUrl, keyStorePassword);

			// Get an instance of the SSLContext, based on the current SSL
			// option.
            String protocol = (sslOption.equals(SslOption.SSL))
                ? STRINGS[4] : STRINGS[5];
            SSLContext context = SSLContext.getInstance(protocol);

			// Initialize the context with the key managers.
            context.init(createKeyManagers(keyStore, keyPassword, keyAlias),
							  createTrustManagers(), null);
            
            // Get a ServerSocketFactory from the SSL Context.
            serverSocketFactory = context.getServerSocketFactory();
        } catch (GeneralSecurityException e) {
        	logger.error(e);
        	
        } catch (IOException e) {
        	logger.error(e);
        }
    }

    /**
     * Set key store path.
     * 
     * @param keyStorePath
     */
    public void setKeyStorePath(String keyStorePath)
        throws IllegalStateException
    {
    	if (started) {
			throw new IllegalStateException(STRINGS[7]);
    	}
    	this.keyStorePath = keyStorePath;
    }

    /**
     * Sets the keyStore password.
     * 
     * @param password
     *                the keyStore password.
     * @throws IllegalStateException
     *                 if set while the server is running.
     */
    public void setKeyStorePassword(String password)
        throws IllegalStateException
    {
        if (started) {
			throw new IllegalStateException(STRINGS[2]);
        }

        keyStorePassword = password.toCharArray();
    }

    /**
     * Sets the key password.
     * 
     * @param password
     *                the key password.
     * @throws IllegalStateException
     *                 if set while the server is running.
     */
    public void setKeyPassword(String password)
        throws IllegalStateException
    {
        if (started) {
			throw new IllegalStateException(STRINGS[9]);
        }

        keyPassword = password.toCharArray();
    }

    /**
     * set trust store path.
     * 
     * @param trustStorePath
     */
    public void setTrustStorePath(String trustStorePath)
    {
    	this.trustStorePath = trustStorePath;
    }

    /**
     * Set trust store password.
     * 
     * @param trustStorePassword
     */
    public void setTrustStorePassword(char[] trustStorePassword)
    {
        this.trustStorePassword = trustStorePassword;
    }

    /**
     * Set key alias.
     * 
     * @param keyAlias
     */
    public void setKeyAlias(String keyAlias)
        throws IllegalStateException
    {
        if (started) {
			throw new IllegalStateException(STRINGS[8]);
        }

        this.keyAlias = keyAlias;
    }

    /**
     * Sets the SSL option (i.e. SSL or TLS.) Cannot be set while the server is
     * running.
     * 
     * @param sslOption the sssl option
     * @throws IllegalStateException
     *                 if set while the server is running.
     */
    public void setSslOption(SslOption sslOption)
        throws IllegalStateException
    {
        if (started) {
			throw new IllegalStateException(STRINGS[3]);
        }

        this.sslOption = sslOption;
    }

    /**
     * Gets the SSL option.
     * 
     * @return the SSL option.
     */
    public SslOption getSslOption()
    {
        return sslOption;
    }

    /**
     * Sets the cipher suites. Cannot be set while the server is running.
     * 
     * @param cipherSuites
     *                the cipher suites
     * @throws IllegalStateException
     *                 if set while the server is running.
     */
    public void setCipherSuites(String[] cipherSuites)
        throws IllegalStateException
    {
        if (started) {
			throw new IllegalStateException(STRINGS[11]);
        }

        this.cipherSuites = cipherSuites;
    }

    /**
     * Sets whether or not we need client authentication. Cannot be set while
     * the server is running.
     * 
     * @param needClientAuth
     *                true if we need client authentication.
     * @throws IllegalStateException
     *                 if set while the server is running.
     */
    public void setNeedClientAuth(boolean needClientAuth)
        throws IllegalStateException
    {
        if (started) {
			throw new IllegalStateException(STRINGS[13]);
        }

        this.needClientAuth = needClientAuth;
    }

    /**
     * Sets the enabled protocols. Cannot be set while the server is running.
     *  
     * @param enabledProtocols
     */
    public void setEnabledProtocols(String[] enabledProtocols)
    {
        if (started) {
			throw new IllegalStateException(STRINGS[0]);
        }

        this.enabledProtocols = enabledProtocols;
    }

    public String[] getEnabledProtocols()
    {
        return enabledProtocols;
    }

    /**
     * Creates the SSL server socket and applies the protocol, cipher suite
     * and client authentication settings.
     * 
     * @return the created socket.
     * @throws IOException
     * @throws BindException
     * @see com.nokia.em.poseidon.comm.http.server.BaseServer#createServerSocket()
     */
    @Override
	protected ServerSocket createServerSocket() throws IOException, BindException
    {
        SSLServerSocket newSocket = (SSLServerSocket) super.createServerSocket();

        if (enabledProtocols != null) {
            newSocket.setEnabledProtocols(enabledProtocols);
        }

        if (cipherSuites != null) {
            newSocket.setEnabledCipherSuites(cipherSuites);
        }
        newSocket.setNeedClientAuth(needClientAuth);

        return newSocket;
    }

    /**
     * Loads the keystore from the given location.
     * 
     * @param keyStoreUrl the location of the keystore
     * @param password the keystore password
     * @return the keystore.
     * @throws IOException
     * @throws GeneralSecurityException
     */
    private KeyStore loadKeyStore(URL keyStoreUrl, char[] password)
        throws IOException, GeneralSecurityException
    {
        KeyStore keyStore = KeyStore.getInstance(STRINGS[12]);

        InputStream keyStoreIs = keyStoreUrl.openStream();
        keyStore.load(keyStoreIs, password);
        keyStoreIs.close();

        return keyStore;
    }

    /**
     * take keys from keyStore and pass them on
     * 
     * @param keyStore
     * @param keyPassword
     * @param keyAlias
     * @return the created key managers.
     * @throws GeneralSecurityException
     */
    private KeyManager[] createKeyManagers(KeyStore keyStore,
    										char[] keyPassword,
    										String keyAlias)
        throws GeneralSecurityException
    {
    	// Initialize the key manager factory with the keystore.
        KeyManagerFactory keyFactory =
        							KeyManagerFactory.getInstance(STRINGS[10]);
        keyFactory.init(keyStore, keyPassword);
        KeyManager[] keyManagers = keyFactory.getKeyManagers();

        // If a key alias has been defined, wrap the X509 key managers so
        // that the given alias is preferred.
        if (keyAlias != null) {
            for (int i = 0; i < keyManagers.length; i++) {
                if (keyManagers[i] instanceof X509KeyManager) {
                    keyManagers[i] = new AliasKeyManager(
                    										(X509KeyManager) keyManagers[i],
                                            				keyAlias);
                }
            }
        }

        return keyManagers;
    }

    /** Create trust managers. */
    private TrustManager[] createTrustManagers()
        throws GeneralSecurityException
    {
        TrustManager[] trustManagers = null;

        KeyStore trustStore = HttpUtils.loadKeyStore(
													trustStorePath,
													trustStorePassword);

        TrustManagerFactory trustFactory =
        						TrustManagerFactory.getInstance(STRINGS[1]);

        if (trustStore != null) {
        	trustFactory.init(trustStore);
        	trustManagers = trustFactory.getTrustManagers();
        }

        return trustManagers;
    }
    
    /**
     * Implements an X509 Key Manager and provides alias support.
     */
    private static class AliasKeyManager implements X509KeyManager
    {
        X509KeyManager delegate = null;
        String alias            = null;

        public AliasKeyManager(X509KeyManager delegate, String alias)
        {
            this.delegate = delegate;
            this.alias = alias;
        }

        @Override
        public String chooseClientAlias(String[] keyType,
                                        		Principal[] issuers,
                                        		Socket socket)
        {
            return delegate.chooseClientAlias(keyType, issuers, socket);
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers,
                                        									Socket socket)
        {
            // Get server aliases for the principle.
            String[] serverAliases = delegate.getServerAliases(keyType,
                    															issuers);

            // If aliases were found and specific alias is defined...
            boolean matchFound = false;
            if (serverAliases != null) {
                for (int i = 0; i < serverAliases.length; i++) {

                    // There is a match if a tested server alias equals the
                    // specific alias.
                    if (serverAliases[i].equals(alias)) {
                        matchFound = true;
                        break;
                    }
                }
            }

            // Return the alias on a match. Otherwise, call the delegate.
            return matchFound
                ? alias: delegate.chooseServerAlias(keyType, issuers, socket);
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias)
        {
            return delegate.getCertificateChain(alias);
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers)
        {
            return delegate.getClientAliases(keyType, issuers);
        }

        @Override
        public PrivateKey getPrivateKey(String alias)
        {
            return delegate.getPrivateKey(alias);
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers)
        {
            return delegate.getServerAliases(keyType, issuers);
        }
    }
}
