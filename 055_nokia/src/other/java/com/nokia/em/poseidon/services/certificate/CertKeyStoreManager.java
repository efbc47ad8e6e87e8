package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.gui.certificate.CertificateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * JKS key store manager.
 */
public class CertKeyStoreManager
{
    /**
     * Default keystore file name.
     */
    protected String myKeyStoreFileName = "trustcacerts.jks";

    /**
     * Default keystore file path.
     */
    protected String myKeyStoreFile = System.getProperty("user.dir") + System.getProperty("file.separator") + myKeyStoreFileName;

    /**
     * Default keystore password.
     */
    private char[] myKeyStorePassword = new char[0];

    /**
     * Local key store.
     */
    private KeyStore myKeyStore;

    /**
     * Logger instance.
     */
    private Logger myLogger;

    /**
     * Constructor for CertKeyStoreManager.
     */
    public CertKeyStoreManager()
    {
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Used to initialize configured key store.
     *
     * @param filePath Overrides the existing path, where initialized keystore will be created or loaded.
     * @param password Overrides the existing password for initialized keystore file.
     * @return True, if initializing succeed or otherwise false.
     */
    public boolean initKeyStore(final String filePath, final char[] password)
    {
        if (filePath != null)
        {
            // Check if user typed path to directory rather than new file name.
            File file = new File(filePath);
            if (file.isDirectory())
            {
                // A directory path gets the default file name appended, for example "/data"
                // becomes "/data/trustcacerts.jks" when the separator is "/".
                myKeyStoreFile = filePath + System.getProperty("file.separator") + myKeyStoreFileName;
            }
            else
            {
                myKeyStoreFile = filePath;
            }
        }

        if (password != null)
        {
            // The password is kept as the same array the caller passed, so later changes to that
            // array change the password used for every load and store.
            myKeyStorePassword = password;
        }

        // Try to re-initialize keystore with requested file & password.
        myKeyStore = KeyStoreFactory.initKeyStore(myKeyStoreFile, myKeyStorePassword);

        // KeyStoreFactory can return a keystore that failed to load, so true means only that an
        // instance was created, not that the file was read.
        if (myKeyStore != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Getter for local key store. Needs to be initialized before this.
     *
     * @return Returns the local key store.
     */
    public KeyStore getKeyStore()
    {
        if (myKeyStore == null)
        {
            // The keystore is loaded lazily from the current path and password when init was not
            // called.
            myKeyStore = KeyStoreFactory.initKeyStore(myKeyStoreFile, myKeyStorePassword);
        }
        return myKeyStore;
    }

    /**
     * Saves certificate to key store.
     *
     * @param certificate Certificate to be saved.
     * @param alias Certificate alias in key store. If null use default.
     * @return True when saving succeeded.
     * @throws Exception Saving certificate failed.
     */
    public boolean saveCertificate(final X509Certificate certificate, final String alias)
            throws Exception
    {
        if (myKeyStore == null)
        {
            myKeyStore = KeyStoreFactory.initKeyStore(myKeyStoreFile, myKeyStorePassword);
        }

        FileOutputStream fos = null;

        try
        {
            // Opening the stream truncates the keystore file before the entry is set, so if
            // setCertificateEntry or store fails, the file on disk may be left empty.
            fos = new FileOutputStream(myKeyStoreFile);
            if (alias == null)
            {
                // The default alias is the serial number followed by the fingerprint, which keeps
                // entries distinct when two certificates share a serial number.
                myKeyStore.setCertificateEntry(certificate.getSerialNumber().
                        toString() +
                                               CertificateUtils.parseFingerprint(certificate),
                                               certificate);
            }
            else
            {
                myKeyStore.setCertificateEntry(alias, certificate);
            }

            myKeyStore.store(fos, myKeyStorePassword);
        }
        catch (Exception e)
        {
            myLogger.debug("Saving certificate to KeyStore failed. " + e);
            throw e;
        }
        finally
        {
            try
            {
                // If the FileOutputStream constructor threw, fos is still null here, and the
                // resulting exception is swallowed by this catch.
                fos.close();
                fos = null;
            }
            catch (Exception e)
            {
                fos = null;
            }
        }

        return true;
    }

    /**
     * Reads all certificates from key store.
     *
     * @return List of all saved certificates.
     */
    public List<X509Certificate> getCertificates()
    {
        if (myKeyStore == null)
        {
            myKeyStore = KeyStoreFactory.initKeyStore(myKeyStoreFile, myKeyStorePassword);
        }

        Enumeration<String> aliases = null;
        List<X509Certificate> certificates = new ArrayList<X509Certificate>();

        if (myKeyStore == null)
        {
            return certificates;
        }

        try
        {
            aliases = myKeyStore.aliases();

            String alias = null;
            while (aliases.hasMoreElements())
            {
                alias = aliases.nextElement();
                // The cast assumes every entry is an X.509 certificate, and a key entry that has
                // no certificate adds a null to the list.
                certificates.add((X509Certificate)myKeyStore.getCertificate(alias));
            }
        }
        catch (KeyStoreException ex)
        {
            // If an error happens partway through, the certificates already read are still
            // returned, so an empty list can mean either an empty keystore or a failure.
            myLogger.debug("Requesting certificate from KeyStore failed. " + ex);
        }

        return certificates;
    }

    /**
     * Removes certificate from key store.
     *
     * @param certificate Certificate to be removed.
     * @param alias Certificate alias in key store. If null use default.
     * @return True when removing succeeded.
     * @throws Exception Key store is not initialized.
     */
    public boolean removeCertificate(final X509Certificate certificate, final String alias)
            throws Exception
    {
        if (myKeyStore == null)
        {
            myKeyStore = KeyStoreFactory.initKeyStore(myKeyStoreFile, myKeyStorePassword);
        }

        OutputStream fos = null;

        try
        {
            // As in saveCertificate, the file is truncated before the delete, so a failed delete
            // or store can leave it empty.
            fos = new FileOutputStream(myKeyStoreFile);
            if (alias == null)
            {
                // When no alias is given, the alias is looked up by certificate, and
                // getCertificateAlias returns null when the certificate is not in the keystore.
                myKeyStore.deleteEntry(myKeyStore.getCertificateAlias(certificate));
            }
            else
            {
                myKeyStore.deleteEntry(alias);
            }

            myKeyStore.store(fos, myKeyStorePassword);
        }
        catch (KeyStoreException ex)
        {
            myLogger.debug("Removing certificate from KeyStore failed. Keystore is not initialized." + ex);
            throw ex;
        }
        catch (Exception e)
        {
            myLogger.debug("Removing certificate from KeyStore failed. " + e);
            throw e;
        }
        finally
        {
            try
            {
                fos.close();
                fos = null;
            }
            catch (Exception e)
            {
                fos = null;
            }
        }

        return true;
    }
}
