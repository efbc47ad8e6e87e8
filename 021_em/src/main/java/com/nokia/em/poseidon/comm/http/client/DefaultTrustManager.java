/*
 * Checks peer certificate chains against the certificates in a configured trust store file. The
 * store is loaded lazily through Tools.loadKeyStoreFromFile, and a SunX509 trust manager is then
 * built from it. Both check methods make sure the store and then the trust manager exist before
 * delegating the check, and they report failures as CertificateException. getAcceptedIssuers lists
 * the certificate of every alias in the loaded store. While either field is still null,
 * initialization is tried again on the next call.
 */
package com.nokia.em.poseidon.comm.http.client;

import com.nokia.em.poseidon.comm.http.Tools;
import com.nokia.em.poseidon.util.logging.LoggerWrapper;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Implementation of X509TrustManager with Trust Policy of SunX509 Trust
 * managers.
 * 
 */
public class DefaultTrustManager implements X509TrustManager
{
    private LoggerWrapper myLogger = LoggerWrapper.getLogger();
    /**
     * Loaded trust store. It stays null if loading failed, so the next call tries again.
     */
    private KeyStore myKeyStore;
    /**
     * First trust manager from a SunX509 factory initialized with myKeyStore. It is null until
     * initTrustManager succeeds.
     */
    private X509TrustManager myDefaultTrustManager;
    private String myTrustStoreFile;
    private char[] myTrustStorePassword;

    /**
     * Only the path and password are kept here. Nothing is read until a check method or
     * getAcceptedIssuers runs.
     */
    public DefaultTrustManager(String aTrustStoreFile, char[] aTrustStorePass)
    {
        myTrustStoreFile = aTrustStoreFile;
        myTrustStorePassword = aTrustStorePass;
    }

    public void checkClientTrusted(X509Certificate[] aChain, String aAuthType)
            throws CertificateException
    {
        // The store is loaded before the trust manager is built, because initTrustManager needs
        // myKeyStore.
        if (myKeyStore == null)
        {
            initKeyStore();
        }
        if (myDefaultTrustManager == null)
        {
            initTrustManager();
        }
        try
        {
            // If the trust manager could not be built, this call on null throws, and the generic
            // catch below turns that into a CertificateException, so the chain is rejected.
            myDefaultTrustManager.checkClientTrusted(aChain, aAuthType);
        } 
        catch (CertificateException e)
        {
            myLogger.debug("Connection attempted with invalid certificates. ",
                    e);
            // Rethrown unchanged so the handshake fails with the original reason.
            throw e;
        } 
        catch (Exception e)
        {
            myLogger.error("Exception in connection attempt.", e);
            throw new CertificateException("Exception in connection attempt.", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[],
     *      java.lang.String)
     */
    public void checkServerTrusted(X509Certificate[] aChain, String aAuthType)
            throws CertificateException
    {
        // Same lazy initialization and error handling as checkClientTrusted, applied to server
        // chains.
        if (myKeyStore == null)
        {
            initKeyStore();
        }
        if (myDefaultTrustManager == null)
        {
            initTrustManager();
        }
        try
        {
            myDefaultTrustManager.checkServerTrusted(aChain, aAuthType);
        } 
        catch (CertificateException e)
        {
            myLogger.debug("Connection attempted with invalid certificates. ",
                    e);
            throw e;
        } 
        catch (Exception e)
        {
            myLogger.error("Exception in connection attempt.", e);
            throw new CertificateException("Exception in connection attempt.", e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
     */
    public X509Certificate[] getAcceptedIssuers()
    {
        try
        {
            if (myKeyStore == null)
            {
                initKeyStore();
            }
            // One entry per alias in the store; for example, a store with two aliases yields an
            // array of two certificates.
            ArrayList theAccIssuer = new ArrayList();
            Enumeration theAlias = myKeyStore.aliases();
            while (theAlias.hasMoreElements())
            {
                theAccIssuer.add((X509Certificate) myKeyStore
                        .getCertificate((String) theAlias.nextElement()));
            }
            return (X509Certificate[]) theAccIssuer.toArray(new X509Certificate[0]);
        } 
        catch (Exception e)
        {
            // Any failure, including a store that is still null, ends with an empty array.
            myLogger.error(e);
        }
        return new X509Certificate[0];
    }

    private void initKeyStore()
    {
        try
        {
            // Tools logs its own failures and returns null, which leaves myKeyStore null.
            myKeyStore = Tools.loadKeyStoreFromFile(myTrustStoreFile,
                    myTrustStorePassword);
        } 
        catch (Exception e)
        {
            myLogger.error("Keystore initialization failed.", e);
        }
    }

    public void initTrustManager()
    {
        try
        {
            TrustManagerFactory theTMF = TrustManagerFactory
                    .getInstance("SunX509");
            if (myKeyStore == null)
            {
                initKeyStore();
            }
            // A null keystore would make the factory fall back to the JRE default trust store,
            // so initialization stops here when the configured trust store could not be loaded.
            if (myKeyStore == null)
            {
                throw new IllegalStateException("Trust store could not be loaded.");
            }
            // The factory is given only the configured store, so trust decisions rest on its
            // certificates alone.
            theTMF.init(myKeyStore);
            myDefaultTrustManager = (X509TrustManager) theTMF
                    .getTrustManagers()[0];
        } 
        catch (Exception e)
        {
            // On failure myDefaultTrustManager stays null, and the check methods then reject every
            // chain as described above.
            myLogger.error("Trust manager initialization failed.", e);
        }
    }
}
