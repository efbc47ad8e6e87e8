package com.nokia.em.poseidon.services.certificate;

import java.io.File;
import java.io.FileOutputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class handles all interaction with keystores.
 */
public class CertKeyStoreManager {

    private KeyStore myKeyStore;
    
    private Logger myLogger;

    /**
     * Name of the keystore file. Default file name is trustcacerts.jks.
     */
    protected String myKeyStoreFileName = "trustcacerts.jks";

    /**
     * Built at construction from the working directory and the default file name; initKeyStore may
     * replace it before the keystore is first loaded.
     */
    protected String myKeyStoreFile = System.getProperty("user.dir") + System.getProperty("file.separator")
            + myKeyStoreFileName;

    /**
     * Password for keystore.
     */
    private char[] myKeyStorePassword = new char[0];

    /**
     * Enables initialization of Log4j.
     */
    public CertKeyStoreManager() {
        super();
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Initializes the keystore file with default values. <br> 
     * 
     * @param keyStoreFile
     *            Full path of the keystore file location. If this parameter is set to null, the value used by constructor 
     *            is used - current working directory + default file name <br>
     *            If the specified parameter is the directory, then the default name is used;<br>
     *            If keyStoreFile is not null and it points to not existing non-directory path, then the file on the path is retrieved or file is created.<br>
     * @param keyStorePassword
     *            Password protecting the use of the keystore. If this parameter
     *            is set to null, parameter value from constructor is used.
     * @return boolean Operation status true if the initialization succeeded otherwise false
     * @see java.security.KeyStore
     */
    public boolean initKeyStore(String keyStoreFile, char[] keyStorePassword) {
        if (keyStoreFile != null){
            // A directory path gets the default file name appended, for example "/opt/ks" becomes
            // "/opt/ks/trustcacerts.jks" with the platform separator.
            if (new File(keyStoreFile).isDirectory()){
                myKeyStoreFile = keyStoreFile
                + System.getProperty("file.separator")
                + myKeyStoreFileName;
            }else{
                myKeyStoreFile = keyStoreFile;
            }
        }
            
        // A null password keeps whatever password was set before, not necessarily the empty
        // default.
        if (keyStorePassword !=null)
            this.myKeyStorePassword = keyStorePassword;
        // Always reloads, replacing any keystore already held, so a second call switches to the
        // new file and password.
        myKeyStore = KeyStoreFactory.initKeyStore(myKeyStoreFile,
                                                this.myKeyStorePassword);
        // A null keystore here means loading failed; later calls will retry the load with the same
        // path and password.
        return (myKeyStore != null);
        
    }

    /**
     * Retrieves java KeyStore.
     * 
     * @return myKeyStore
     */
    public KeyStore getKeyStore() {
        if (myKeyStore == null)
            myKeyStore = KeyStoreFactory.initKeyStore(myKeyStoreFile,
                    myKeyStorePassword);
        return myKeyStore;
    }

    /**
     * Adds the given certificate to the keystore.
     * 
     * @param certificate
     *            Given certificate which has to be added to the keystore.
     * @param certAlias
     *            Chosen alias for the certificate. If there is already one with
     *            same alias in the keystore, then the old one will be
     *            overwritten. If value is set to null, the certificate's
     *            serial number is used as the alias.
     * 
     * @return boolean Operation status. Returns true if saving of the given
     *         certificate succeeded otherwise returns false.
     */
    public boolean saveCertificate(X509Certificate certificate, String certAlias) {
        if (myKeyStore == null)
            myKeyStore = KeyStoreFactory.initKeyStore(myKeyStoreFile,
                    myKeyStorePassword);
        try {
            // With no alias the certificate's serial number in decimal becomes the alias, so two
            // certificates with the same serial overwrite each other.
            if (certAlias == null)
                myKeyStore.setCertificateEntry(certificate.getSerialNumber().toString(), certificate);
            else 
                myKeyStore.setCertificateEntry(certAlias, certificate);
            // The whole keystore is rewritten on every save; the output stream is never closed
            // here.
            myKeyStore.store(new FileOutputStream(myKeyStoreFile),
                    myKeyStorePassword);
            return true;
        } catch (Exception e) {
            // Any failure, including a null keystore or certificate, is only logged at debug level
            // and reported as false.
            myLogger.debug("Saving certificate to KeyStore failed. "+e);
        }
        return false;
    }
    
    /**
     * Returns stored certificates.
     * 
     * @return List of certificates stored in the keystore. 
     */
    public List<X509Certificate> getCertificates() {
    	if (myKeyStore == null)
            myKeyStore = KeyStoreFactory.initKeyStore(myKeyStoreFile,
                    myKeyStorePassword);
        List<X509Certificate> listOfCertificates = new ArrayList<X509Certificate>();
        // If loading failed and myKeyStore is still null, an empty list is returned.
        if (myKeyStore == null)
            return listOfCertificates;
        try {
            Enumeration<String> aliases = myKeyStore.aliases();
            // build certificate list and return it.
            String cls = "";
            while (aliases.hasMoreElements()){
                cls = aliases.nextElement();
                // Key entries without a certificate add null to the list, and non-X509
                // certificates would fail the cast.
                listOfCertificates.add((X509Certificate) myKeyStore.getCertificate(cls));
            } 
        } catch (KeyStoreException kse) {
            myLogger.debug("Requesting certificate from KeyStore failed. "+kse);
        }
        return listOfCertificates;
    }

    /**
     * Removes given certificate from the keystore.
     * 
     * @param certificate
     *            The certificate to be removed from the KeyStore.
     * @param certAlias
     *            Alias of the certificate to be removed. If value is set to
     *            null, the alias is requested with given certificate. 
     * @return boolean Operation status. Returns true if removal of the
     *         certificate was successful, otherwise returns false.
     */
    public boolean removeCertificate(X509Certificate certificate, String certAlias) {
        if (myKeyStore == null)
            myKeyStore = KeyStoreFactory.initKeyStore(myKeyStoreFile,
                    myKeyStorePassword);
        try {
            // Without an alias the alias is looked up from the certificate; if none matches,
            // deleteEntry receives null.
            if (certAlias==null)
                myKeyStore.deleteEntry(myKeyStore.getCertificateAlias(certificate));
            else
                myKeyStore.deleteEntry(certAlias);
            // The removal is written back to the file immediately, so the in-memory and on-disk
            // keystores stay in step.
            myKeyStore.store(new FileOutputStream(myKeyStoreFile), myKeyStorePassword);
            return true;
        } catch (KeyStoreException kse){
            myLogger.debug("Removing certificate from KeyStore failed. Keystore is not initialized." + kse);
        } catch (Exception e) {
            myLogger.debug("Removing certificate from KeyStore failed. "+e);
        }
        return false;
    }

}
