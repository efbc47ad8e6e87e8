package com.nokia.em.poseidon.services.certificate;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import org.apache.log4j.Logger;

/**
 * Factory to create key stores.
 */
public class KeyStoreFactory
{
    /**
     * Logger.
     */
    private static Logger myLogger = Logger.getLogger(KeyStoreFactory.class);

    /**
     * Used to initialize configured key store.
     *
     * @param keyStoreFile Overrides the existing path, where initialized keystore will be created or loaded.
     * @param password Overrides the existing password for initialized keystore file.
     * @return Initialized keystore, or null if no key store instance could be created.
     */
    public static KeyStore initKeyStore(final String keyStoreFile, final char[] password)
    {
        KeyStore keyStore = null;

        try
        {
            keyStore = KeyStore.getInstance("JKS");

            File file = null;
            file = new File(keyStoreFile);

            if (file.exists())
            {
                // An existing file is loaded from disk, and a missing file gives an empty
                // in-memory keystore that is not written until something stores it.
                FileInputStream fis = new FileInputStream(file);
                try
                {
                    keyStore.load(fis, password);
                }
                finally
                {
                    if (fis != null)
                    {
                        fis.close();
                    }
                }
            }
            else
            {
                // Loading with a null stream creates an empty keystore with the given password,
                // and the file itself is not created here.
                keyStore.load(null, password);
            }
        }
        catch (Exception e)
        {
            myLogger.debug("Certificate management KeyStore initialization failed. " + e.toString());
            // On failure the returned value may be a non-null keystore that was never loaded, and
            // any operation on it then throws KeyStoreException, so callers cannot rely on null
            // alone to detect failure.
            return keyStore;
        }

        myLogger.debug("Certificate management KeyStore intialized to path " + keyStoreFile);

        return keyStore;
    }
}
