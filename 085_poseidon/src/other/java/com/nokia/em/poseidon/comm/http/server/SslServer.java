/*
 * Serves HTTPS by layering SSL on HttpServer. configure finds the keystore with
 * FileUtils.findResource, builds key managers (optionally wrapped to prefer one alias) and trust
 * managers from a truststore, initializes an SSLContext and stores its server socket factory in
 * socketFactory. createServerSocket then casts each socket the base class creates to
 * SSLServerSocket and applies the enabled protocols, cipher suites and client-auth flag. Most
 * setters throw IllegalStateException once started is set, so configuration has to happen before
 * the server starts.
 */
package com.nokia.em.poseidon.comm.http.server;

import static com.nokia.em.poseidon.comm.http.HttpConfig.DEFAULT_PASSWORD;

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

import com.nokia.em.poseidon.comm.http.HttpConfig.Protocol;
import com.nokia.em.poseidon.comm.http.SslSupport;
import com.nokia.em.poseidon.util.file.FileUtils;

/**
 * Secure Socket Layer (HTTPS) impl.
 */
public class SslServer extends HttpServer {
	
	/**
	 * If findResource cannot resolve this path, configure logs it and returns early, and
	 * socketFactory is left unchanged.
	 */
	private String keyStorePath = strings[10]; // Path to keystore file
	private char[] keyStorePassword = DEFAULT_PASSWORD; // Password to access keystore
	private String trustStorePath = strings[10]; // Path to truststore file
	private char[] trustStorePassword = DEFAULT_PASSWORD; // Password to access truststore
	/**
	 * Starts as an empty array rather than null; configure substitutes keyStorePassword only when
	 * this field is null.
	 */
	private char[] keyPassword = {}; // Password to access key container
	private Protocol protocol = Protocol.SSL; // SSL protocol to use
	
	/**
	 * When null, createServerSocket skips setEnabledCipherSuites, so the socket keeps its own
	 * default suites.
	 */
	private String[] cipherSuites; // Enabled cipher suites, null means - all
	private boolean needClientAuth = false; // Require clients to authenticate themselves wit certificates
	/**
	 * When null, createKeyManagers returns the factory's managers unwrapped.
	 */
	private String keyAlias; // Alias for key in key container
	/**
	 * When null, createServerSocket skips setEnabledProtocols.
	 */
	private String[] protocols = new String[]{strings[9], strings[11]}; // Enabled security protocols
	
	public SslServer(String name){
		super(name);
	}
	
	@Override
	public void configure(HandlerRegistry registry) {
		super.configure(registry);
		try {
			URL url = FileUtils.findResource(keyStorePath);
			if (url == null) {
				logger.error(strings[1] + keyStorePath);
				return;
			}
			// Lets a single password unlock both the keystore and the keys in it.
			if (keyPassword == null)
				keyPassword = keyStorePassword;
			KeyStore keyStore = loadKeyStore(url, keyStorePassword);
			// Only Protocol.SSL selects the first name; every other Protocol value maps to the
			// second.
			String protocolName = protocol.equals(Protocol.SSL) ? strings[3] : strings[2];
			SSLContext context = SSLContext.getInstance(protocolName);
			// Passing null as the SecureRandom makes the JSSE context use its default source of
			// randomness.
			context.init(
					createKeyManagers(keyStore, keyPassword, keyAlias),
					createTrustManagers(),
					null);
			
			// Reached only when every step succeeds; any security or IO failure is logged and
			// leaves socketFactory as it was.
			socketFactory = context.getServerSocketFactory();
		} catch (GeneralSecurityException e) {
			logger.error(e);
		} catch (IOException e) {
			logger.error(e);
		}
	}
	
	/**
	 * These guarded setters throw once started is true; the truststore setters have no such guard.
	 */
	public void setKeyStorePath(String path) throws IllegalStateException {
		if (started)
			throw new IllegalStateException(strings[5]);
		this.keyStorePath = path;
	}
	
	public void setKeyStorePassword(String keyStorePassword) throws IllegalStateException {
		if (started)
			throw new IllegalStateException(strings[0]);
		// Stores a char array because KeyStore.load takes the password as char[].
		this.keyStorePassword = keyStorePassword.toCharArray();
	}
	
	public void setKeyPassword(String keyPassword) throws IllegalStateException {
		if (started)
			throw new IllegalStateException(strings[0]);
		this.keyPassword = keyPassword.toCharArray();
	}
	
	public void setTrustStorePath(String trustStorePath){
		this.trustStorePath = trustStorePath;
	}
	
	public void setTrustStorePassword(char[] trustStorePassword){
		this.trustStorePassword = trustStorePassword;
	}
	
	public void setKeyAlias(String keyAlias) throws IllegalStateException {
		if (started)
			throw new IllegalStateException(strings[0]);
		this.keyAlias = keyAlias;
	}
	
	public void setProtocol(Protocol protocol) {
		if (started)
			throw new IllegalStateException(strings[8]);
		this.protocol = protocol;
	}
	
	public Protocol getProtocol() {
		return protocol;
	}
	
	public void setCipherSuites(String[] cipherSuites) throws IllegalStateException {
		if (started)
			throw new IllegalStateException(strings[7]);
		this.cipherSuites = cipherSuites;
	}
	
	public void setNeedClientAuth(boolean value) throws IllegalStateException {
		if (started)
			throw new IllegalStateException(strings[13]);
		this.needClientAuth = value;
	}
	
	public void setProtocols(String[] protocols) {
		if (started)
			throw new IllegalStateException(strings[6]);
		this.protocols = protocols;
	}
	
	public String[] getProtocols() {
		return protocols;
	}
	
	
	/**
	 * Settings are applied at creation time, so changing them has no effect on sockets that
	 * already exist.
	 */
	@Override
	protected ServerSocket createServerSocket() throws IOException, BindException {
		
		SSLServerSocket socket = (SSLServerSocket) super.createServerSocket();
		
		if (protocols != null)
			socket.setEnabledProtocols(protocols);
		
		if (cipherSuites != null)
			socket.setEnabledCipherSuites(cipherSuites);
		
		socket.setNeedClientAuth(needClientAuth);
		
		return socket;
	}
	
	private KeyStore loadKeyStore(URL url, char[] keyStorePassword) throws IOException, GeneralSecurityException {
		
		KeyStore keyStore = KeyStore.getInstance(strings[12]);
		
		InputStream stream = url.openStream();
		keyStore.load(stream, keyStorePassword);
		stream.close();
		
		return keyStore;
	}
	
	/**
	 * The factory's algorithm comes from strings[4], the same value used for the trust manager
	 * factory.
	 */
	private KeyManager[] createKeyManagers(KeyStore keyStore, char[] keyPassword, String keyAlias)
			throws GeneralSecurityException {
		
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(strings[4]);
		keyManagerFactory.init(keyStore, keyPassword);
		KeyManager[] keyManagers = keyManagerFactory.getKeyManagers();
		
		// Replaces each X509KeyManager element in place; any other kind of KeyManager is kept as
		// it is.
		if (keyAlias != null) {
			for (int idx = 0; idx < keyManagers.length; idx++) {
				if (keyManagers[idx] instanceof X509KeyManager)
					keyManagers[idx] = new AliasKeyManager((X509KeyManager) keyManagers[idx], keyAlias);
			}
		}
		
		return keyManagers;
	}
	
	/**
	 * Returns null when SslSupport yields no keystore, and SSLContext.init then falls back to the
	 * default trust managers.
	 */
	private TrustManager[] createTrustManagers() throws GeneralSecurityException {
		
		TrustManager[] trustManagers = null;
		
		KeyStore keyStore = SslSupport.loadKeyStore(trustStorePath, trustStorePassword);
		
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(strings[4]);
		if (keyStore != null) {
			trustManagerFactory.init(keyStore);
			trustManagers = trustManagerFactory.getTrustManagers();
		}
		
		return trustManagers;
	}
	
	/**
	 * Forwards every call to the wrapped manager except chooseServerAlias, which prefers the
	 * configured alias.
	 */
	private static class AliasKeyManager implements X509KeyManager {
		
		X509KeyManager delegate = null;
		String alias = null;
		
		public AliasKeyManager(X509KeyManager delegate, String alias) {
			this.delegate = delegate;
			this.alias = alias;
		}
		
		
		public String chooseClientAlias(String[] keyTypes, Principal[] issuers, Socket socket) {
			return delegate.chooseClientAlias(keyTypes, issuers, socket);
		}
		
		/**
		 * Example: with alias "srv" and server aliases ["a", "srv"], this returns "srv". If "srv"
		 * is absent or the list is null, the choice goes to the delegate.
		 */
		public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
			String[] serverAliases = delegate.getServerAliases(keyType, issuers);
			if (serverAliases != null) {
				for (String s : serverAliases) {
					if (s.equals(alias))
						return alias;
				}
			}
			return delegate.chooseServerAlias(keyType, issuers, socket);
		}
		
		public X509Certificate[] getCertificateChain(String alias) {
			return delegate.getCertificateChain(alias);
		}
		
		public String[] getClientAliases(String keyType, Principal[] issuers) {
			return delegate.getClientAliases(keyType, issuers);
		}
		
		public PrivateKey getPrivateKey(String alias) {
			return delegate.getPrivateKey(alias);
		}
		
		public String[] getServerAliases(String keyType, Principal[] issuers) {
			return delegate.getServerAliases(keyType, issuers);
		}
		
	}
	
	
	/**
	 * Built once when the class loads. The table supplies messages, algorithm names and defaults
	 * used throughout the class.
	 */
	private static final String[] strings;
	static {
		// Decodes the obfuscated message strings
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		String[] values = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			// Each char is XORed with one of five constants picked by its position modulo 5; for
			// example, position 7 uses the third constant because 7 % 5 = 2.
			for (int i = 0; i < chars.length; i++)
				chars[i] ^= ((i % 5) == 0 ? 0x53 : ((i % 5) == 1 ? 0x12 : ((i % 5) == 2 ? 0x45 : ((i % 5) == 3 ? 0x13 : 0x40))));
			// Interning shares one instance for each distinct decoded string.
			values[index] = new String(chars).intern();
		}
		
		strings = values;
	}
}
