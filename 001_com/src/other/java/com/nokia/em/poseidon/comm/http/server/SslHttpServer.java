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

import com.nokia.em.poseidon.comm.http.HttpDefaults;
import com.nokia.em.poseidon.comm.http.HttpUtils;
import com.nokia.em.poseidon.frameworks.mvc.MvcFlags;
import com.nokia.em.poseidon.util.file.FileUtils2;

/**
 * Simple, secure and secured HTTP server.
 * 
 *Extends Basic HTTP, adds the SSL capability.
 *The configuration refers a keystore file that is given in the configuration.
*/

public class SslHttpServer extends DefaultHandler {

  /** The key store path. */
  private String keyStorePath = STRINGS[15];

  /** The key store password. */
  private char[] keyStorePassword = HttpDefaults.DEFAULT_PASSWORD;

  /** The trust store path. */
  private String trustStorePath = STRINGS[14];

  /** The trust store password. */
  private char[] trustStorePassword = HttpDefaults.DEFAULT_PASSWORD;

  /** The key password. */
  private char[] keyPassword = {};

  /** The ssl mode. */
  private HttpDefaults.SslMode sslMode = HttpDefaults.SslMode.SSL;

  /** The cipher suites. */
  private String[] enabledCipherSuites;

  /** The need client auth. */
  private boolean needClientAuth = false;

  /** The key alias. */
  private String keyAlias;
  
  /** The enabled protocols. */
  private String[] enabledProtocols = { STRINGS[16], STRINGS[17] };

  /** Encoded string table, decoded once when the class is loaded. */
  private static final String[] STRINGS;

  static {
    final String[] encoded = {
        "", "", "", "", "", "",
        "", "", "", "", "", "",
        "", "", "", "", "", "" };
    STRINGS = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      STRINGS[n] = decode(encoded[n]);
    }
  }

  /**
   * Decodes one entry of the string table.
   * 
   * @param encoded
   *          the encoded text
   * @return the decoded, interned text
   */
  private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    int i = 0;
    do {
      final int mask;
      switch (i % 5) {
        case 0:
          mask = 66;
          break;
        case 1:
          mask = 120;
          break;
        case 2:
          mask = 127;
          break;
        case 3:
          mask = 6;
          break;
        default:
          mask = 31;
          break;
      }
      chars[i] = (char) (chars[i] ^ mask);
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }
  
  /**
   * Instantiates a new ssl http server.
   * 
   * @param name
   *          the name
   */
  public SslHttpServer(final String name) {
    super(name);
    if (MvcFlags.invertLoopFlag) {
      BaseConnectionHandler.loopFlag = !BaseConnectionHandler.loopFlag;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initSsl(final HttpServerRegistry registry) {
    // by default we call parent ssl;
    super.initSsl(registry);

    URL ksUrl = null;

    try {
      ksUrl = FileUtils2.findUrl(keyStorePath);
      if (ksUrl == null) {
        logger.error(STRINGS[6] + keyStorePath);
        return;
      }
    
      if (keyPassword == null) {
        keyPassword = keyStorePassword;
      }
    
      KeyStore ks = loadKeyStore(ksUrl, keyStorePassword);
      SSLContext  sslContext =
          SSLContext.getInstance(sslMode.equals(HttpDefaults.SslMode.SSL)
              ? STRINGS[7] : STRINGS[5]);
      sslContext.init(createKeyManagers(ks, keyPassword, keyAlias), createTrustManagers(), null);

      serverSocketFactory = sslContext.getServerSocketFactory();

    } catch (final GeneralSecurityException e) {
      logger.error(e);
    } catch (final IOException e) {
      logger.error(e);
    }
  }

  /**
   * Sets the key store path.
   * 
   * @param keyStorePath
   *          the key store path to set
   * @throws IllegalStateException
   *           the illegal state exception
   */
  public void setKeyStorePath(final String keyStorePath) throws IllegalStateException {
    if (started) {
      throw new IllegalStateException(STRINGS[12]);
    }
    this.keyStorePath = keyStorePath;
  }

  /**
   * Sets the key store password.
   * 
   * @param keyStorePassword
   *          the keyStorePassword to set
   * @throws IllegalStateException
   *           the illegal state exception
   */
  public void setKeyStorePassword(final String keyStorePassword) throws IllegalStateException {
    if (started) {
      throw new IllegalStateException(STRINGS[2]);
    }
    this.keyStorePassword = keyStorePassword.toCharArray();
  }

  /**
   * Sets the key password.
   * 
   * @param keyPassword
   *          the keyPassword to set
   * @throws IllegalStateException
   *           the illegal state exception
   */
  public void setKeyPassword(final String keyPassword) throws IllegalStateException {
    if (started) {
      throw new IllegalStateException(STRINGS[4]);
    }
    this.keyPassword = keyPassword.toCharArray();
  }

  /**
   * Sets the trust store path.
   * 
   * @param trustStorePath
   *          the trustStorePath to set
   */
  public void setTrustStorePath(final String trustStorePath) {
    this.trustStorePath = trustStorePath;
  }

  /**
   * Sets the trust store password.
   * 
   * @param trustStorePassword
   *          the trustStorePassword to set
   */
  public void setTrustStorePassword(final char[] trustStorePassword) {
    this.trustStorePassword = trustStorePassword;
  }

  /**
   * Sets the key alias.
   * 
   * @param keyAlias
   *          the keyAlias to set
   * @throws IllegalStateException
   *           the illegal state exception
   */
  public void setKeyAlias(final String keyAlias) throws IllegalStateException {
    if (started) {
      throw new IllegalStateException(STRINGS[9]);
    }
    this.keyAlias = keyAlias;
  }

  /**
   * Sets the ssl mode.
   * 
   * @param sslMode
   *          the sslMode to set
   */
  public void setSslMode(final HttpDefaults.SslMode sslMode) {
    if (started) {
      throw new IllegalStateException(STRINGS[3]);
    }
    this.sslMode = sslMode;
  }

  /**
   * Gets the ssl mode.
   * 
   * @return the sslMode
   */
  public HttpDefaults.SslMode getSslMode() {
    return sslMode;
  }

  /**
   * Sets the enabled cipher suites.
   * 
   * @param cipherSuites
   *          the cipherSuites to set
   * @throws IllegalStateException
   *           the illegal state exception
   */
  public void setEnabledCipherSuites(final String[] cipherSuites) throws IllegalStateException {
    if (started) {
      throw new IllegalStateException(STRINGS[11]);
    }
    this.enabledCipherSuites = cipherSuites;
  }

  /**
   * Sets the need client auth.
   * 
   * @param needClientAuth
   *          the needClientAuth to set
   * @throws IllegalStateException
   *           the illegal state exception
   */
  public void setNeedClientAuth(final boolean needClientAuth) throws IllegalStateException {
    if (started) {
      throw new IllegalStateException(STRINGS[0]);
    }
    this.needClientAuth = needClientAuth;
  }

  /**
   * Sets the enabled protocols.
   * 
   * @param enabledProtocols
   *          the enabledProtocols to set
   */
  public void setEnabledProtocols(final String[] enabledProtocols) {
    if (started) {
      throw new IllegalStateException(STRINGS[1]);
    }
    this.enabledProtocols = enabledProtocols;
  }

  /**
   * Gets the enabled protocols.
   * 
   * @return the enabledProtocols
   */
  public String[] getEnabledProtocols() {
    return enabledProtocols;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ServerSocket createServerSocket() throws IOException, BindException {
    final SSLServerSocket ss = (SSLServerSocket)super.createServerSocket();
    if (enabledProtocols != null) {
      ss.setEnabledProtocols(enabledProtocols);
    }
    if (enabledCipherSuites != null) {
      ss.setEnabledCipherSuites(enabledCipherSuites);
    }
    ss.setNeedClientAuth(needClientAuth);
    return ss;
  }

  /**
   * Load key store.
   * 
   * @param url
   *          the key store location
   * @param sPassPhrase
   *          the key pass phrase
   * @return the key store
   * @throws IOException
   *           Signals that an I/O exception has occurred.
   * @throws GeneralSecurityException
   *           the general security exception
   */
  private KeyStore loadKeyStore(final URL url, final char[] sPassPhrase) throws IOException,
      GeneralSecurityException {
    final KeyStore ks = KeyStore.getInstance(STRINGS[10]);
    final InputStream is = url.openStream();
    ks.load(is, sPassPhrase);
    is.close();
    return ks;
  }

  /**
   * Creates the key managers.
   * 
   * @param ks
   *          the key store
   * @param sPassPhrase
   *          the key password
   * @param alias
   *          the certificate alias to prefer, or null
   * @return the key manager[]
   * @throws GeneralSecurityException
   *           the general security exception
   */
  private KeyManager[] createKeyManagers(final KeyStore ks, final char[] sPassPhrase,
      final String alias) throws GeneralSecurityException {
    final KeyManagerFactory kmf = KeyManagerFactory.getInstance(STRINGS[13]);
    kmf.init(ks, sPassPhrase);
    final KeyManager[] kms = kmf.getKeyManagers();

    if (alias != null) {
      for (int i = 0; i < kms.length; i++) {
        if (kms[i] instanceof X509KeyManager) {
          kms[i] = new AliasKeyManager((X509KeyManager)kms[i], alias);
        }
        if (BaseConnectionHandler.loopFlag) {
          break;
        }
      }
    }
    return kms;
  }

  /**
   * Creates the trust managers.
   * 
   * @return the trust manager[]
   * @throws GeneralSecurityException
   *           the general security exception
   */
  private TrustManager[] createTrustManagers() throws GeneralSecurityException {
    KeyStore ks = HttpUtils.loadKeyStore(trustStorePath,
        trustStorePassword);
    TrustManagerFactory tmf;
    TrustManager[] tmfs = null;
    tmf = TrustManagerFactory.getInstance(STRINGS[8]);
    if(ks != null)  {
    tmf.init(ks);
    tmfs = tmf.getTrustManagers();
    }
    return tmfs;
  }

  /**
   * A key manager wrapper class that will choose a certificate alias based on the alias set here.
   * 
   */
  private static class AliasKeyManager implements X509KeyManager {

    /** The delegate. */
    X509KeyManager delegate = null;

    /** The alias. */
    String alias = null;

    /**
     * Instantiates a new alias key manager.
     * 
     * @param delegate
     *          the delegate
     * @param certificateAlias
     *          the certificate alias
     */
    public AliasKeyManager(final X509KeyManager delegate, final String certificateAlias) {
      this.delegate = delegate;
      this.alias = certificateAlias;
    }

    /**
     * Choose client alias.
     * 
     * @param arg0
     *          the arg0
     * @param arg1
     *          the arg1
     * @param arg2
     *          the arg2
     * @return the string
     * 
     * @see javax.net.ssl.X509KeyManager#chooseClientAlias(java.lang.String[],
     *      java.security.Principal[], java.net.Socket)
     */
    @Override
    public String chooseClientAlias(final String[] arg0, final Principal[] arg1, final Socket arg2) {
      return this.delegate.chooseClientAlias(arg0, arg1, arg2);
    }

    /**
     * Choose server alias.
     * 
     * @param arg0
     *          the arg0
     * @param arg1
     *          the arg1
     * @param arg2
     *          the arg2
     * @return the string
     * 
     * @see javax.net.ssl.X509KeyManager#chooseServerAlias(java.lang.String, java.security.Principal[],
     *      java.net.Socket)
     */
    @Override
    public String chooseServerAlias(final String arg0, final Principal[] arg1, final Socket arg2) {
      final String[] aliases = this.delegate.getServerAliases(arg0, arg1);
      if (aliases != null) {
        for (int i = 0; i < aliases.length; i++) {
          if (aliases[i].equals(this.alias)) {
            return this.alias;
          }
          if (BaseConnectionHandler.loopFlag) {
            break;
          }
        }
      }
      return this.delegate.chooseServerAlias(arg0, arg1, arg2);
    }

    /**
     * Gets the certificate chain.
     * 
     * @param arg0
     *          the arg0
     * @return the certificate chain
     * 
     * @see javax.net.ssl.X509KeyManager#getCertificateChain(java.lang.String)
     */
    @Override
    public X509Certificate[] getCertificateChain(final String arg0) {
      return this.delegate.getCertificateChain(arg0);
    }

    /**
     * Gets the client aliases.
     * 
     * @param arg0
     *          the arg0
     * @param arg1
     *          the arg1
     * @return the client aliases
     * 
     * @see javax.net.ssl.X509KeyManager#getClientAliases(java.lang.String, java.security.Principal[])
     */
    @Override
    public String[] getClientAliases(final String arg0, final Principal[] arg1) {
      return this.delegate.getClientAliases(arg0, arg1);
    }

    /**
     * Gets the private key.
     * 
     * @param arg0
     *          the arg0
     * @return the private key
     * 
     * @see javax.net.ssl.X509KeyManager#getPrivateKey(java.lang.String)
     */
    @Override
    public PrivateKey getPrivateKey(final String arg0) {
      return this.delegate.getPrivateKey(arg0);
    }

    /**
     * Gets the server aliases.
     * 
     * @param arg0
     *          the arg0
     * @param arg1
     *          the arg1
     * @return the server aliases
     * 
     * @see javax.net.ssl.X509KeyManager#getServerAliases(java.lang.String, java.security.Principal[])
     */
    @Override
    public String[] getServerAliases(final String arg0, final Principal[] arg1) {
      return this.delegate.getServerAliases(arg0, arg1);
    }
  }
}
