/*
 * Decides whether a server's X509 certificate chain is trusted by checking it against a single key
 * store, read from the path and password given to the constructor. The key store is loaded lazily
 * on first use. A delegate trust manager, built from it by a TrustManagerFactory, does the actual
 * chain check. getAcceptedIssuers lists every certificate in the same store. Load and setup
 * failures are logged rather than thrown, so a later call retries whatever is still unset.
 */
package com.nokia.em.poseidon.comm.http.client;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.comm.http.HttpUtils;

public class KeyStoreTrustManager implements X509TrustManager {
    private Logger log = Logger.getLogger(this.getClass());

    private KeyStore keyStore;
    private X509TrustManager trustManager;
    private String keyStorePath;
    private char[] keyStorePassword;

    /**
     * Decoded once when the class loads. Index 0 is the factory algorithm name and indexes 1 to 4
     * are log texts.
     */
    private static final String[] STRINGS = decode(new String[] { "", "", "", "", "" });

    /**
     * Decodes the encoded string table.
     */
    private static String[] decode(String[] encoded) {
        // Rewrites each entry of the passed array in place and returns that same array. Character
        // i is XORed with the key chosen by i % 5, so positions 0, 5 and 10 share one key,
        // positions 1, 6 and 11 the next, and so on.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 27;
                    break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            encoded[n] = new String(chars).intern();
        }
        return encoded;
    }

    /**
     * Only stores the arguments, and the password array is kept by reference. Nothing is read from
     * disk until a trust check or an issuer list is requested.
     */
    public KeyStoreTrustManager(String keyStorePath, char[] keyStorePassword) {
        this.keyStorePath = keyStorePath;
        this.keyStorePassword = keyStorePassword;
    }

    /**
     * Does nothing. With this trust manager client server authentication is
     * not needed.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // The key store has to be loaded first because initTrustManager builds the delegate from
        // it. Once both are set, later calls go straight to the check.
        if (keyStore == null) {
            loadKeyStore();
        }
        if (trustManager == null) {
            initTrustManager();
        }
        try {
            trustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException ce) {
            log.debug(STRINGS[3], ce);
            throw ce;
        } catch (Exception e) {
            log.error(STRINGS[4], e);
            throw new CertificateException(e);
        }
    }

    /**
     * Create array of the certificates installed in the keystore.
     * 
     * @return certificates, empty array on failure
     */
    public X509Certificate[] getAcceptedIssuers() {
        try {
            // if keystore is not loaded we need to retrieve the keystore.
            if (keyStore == null) {
                loadKeyStore();
            }

            // Walks every alias and casts its certificate to X509Certificate. Any exception along
            // the way, including one from that cast or from an unloaded key store, lands in the
            // catch below and yields an empty array.
            List<X509Certificate> certs = new ArrayList<X509Certificate>();
            Enumeration<String> enumeration = keyStore.aliases();
            while (enumeration.hasMoreElements()) {
                X509Certificate certificate = (X509Certificate) keyStore
                        .getCertificate(enumeration.nextElement());
                certs.add(certificate);
            }
            return certs.toArray(new X509Certificate[certs.size()]);
        } catch (Exception e) {
            log.error(e);
            return new X509Certificate[0];
        }
    }

    /**
     * Load keystore with store and pass given to constructor.
     */
    private void loadKeyStore() {
        try {
            // Errors are logged and swallowed, which leaves keyStore null so that a later call
            // tries again.
            keyStore = HttpUtils.loadKeyStore(keyStorePath, keyStorePassword);
        } catch (Exception e) {
            log.error(STRINGS[2], e);
        }
    }

    /**
     * Initialize X509 trust manager.
     */
    public void initTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(STRINGS[0]);
            if (keyStore == null) {
                loadKeyStore();
            }
            // A null key store would make the factory trust the default anchors instead.
            if (keyStore == null) {
                throw new IllegalStateException("Key store not loaded: " + keyStorePath);
            }
            // Only the first trust manager the factory returns is kept. Errors here, including the
            // IllegalStateException above, are logged and leave trustManager unchanged.
            trustManagerFactory.init(keyStore);
            trustManager = (X509TrustManager) trustManagerFactory
                    .getTrustManagers()[0];
        } catch (Exception e) {
            log.error(STRINGS[1], e);
        }
    }

}
