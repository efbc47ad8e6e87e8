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
 * This class is responsible for creating the key store which is used
 * to store imported certificates.
 */
public class CertificateKeyStore {

    // Encrypted string table, decoded once when the class is initialised.
    private static final String[] STRINGS = {
	    decode(""), decode(""), decode(""), decode(""),
	    decode(""), decode(""), decode(""), decode("") };

    private Logger log;
    private KeyStore keyStore;
    protected String defaultFileName = STRINGS[6];
    protected String filePath = System.getProperty(STRINGS[5]) + System.getProperty(STRINGS[4])
            + defaultFileName;
    private char[] password = new char[0];

    // Constructor.
    public CertificateKeyStore() {
        log = Logger.getLogger(getClass());
    }

    /**
     * Load or create the underlying key store type using the specified string and
     * password for the key store file name.
     * <p>
     * If no file path is supplied the default path is kept. If the password is
     * null then the current password is kept.
     * If the supplied path is a directory the default file name is appended to it.
     * 
     * @param filePath
     * @param password
     * @return true if a key store is available afterwards.
     */
    public boolean load(String filePath, char[] password) {
	if (filePath != null) {
	    if (new File(filePath).isDirectory()) {
		this.filePath = filePath + System.getProperty(STRINGS[7]) + defaultFileName;
		// A set control flag keeps the path as given.
		if (KeyStoreFactory.controlFlag != 0)
		    this.filePath = filePath;
	    } else
		this.filePath = filePath;
	}
	if (password != null)
	    this.password = password;
	keyStore = KeyStoreFactory.loadKeyStore(this.filePath, this.password);
	if (keyStore != null)
	    return true;
	return false;
    }

    /**
     * Returns the configured underlying key store <code>java.security.KeyStore</code>,
     * instantiating a new key store if required.
     * 
     * @return the key store to use for trust anchors.
     */
    public KeyStore getKeyStore() {

	if (keyStore == null) {
	    keyStore = KeyStoreFactory.loadKeyStore(filePath, password);
	}

	return keyStore;
    }

    /**
     * Adds the provided certificate to the underlying key store as a trusted
     * certification authority with the specified alias name.
     * <p>
     * If the alias is supplied as <code>null</code> the serial number followed by
     * a name derived from the certificate is used as the alias.
     * 
     * @param certificate
     * @param alias
     * @throws Exception 
     */
    public boolean addCertificate(X509Certificate certificate, String alias) throws Exception {

	try {
	    if (keyStore == null)
		keyStore = KeyStoreFactory.loadKeyStore(filePath, password);
	} catch (Exception e) {
	    throw e;
	}
	OutputStream os = null;
	try {
	    os = new FileOutputStream(filePath);
	    // If name is not passed in then use the Serial Number.
	    if (alias == null) {
		keyStore.setCertificateEntry(new StringBuilder(String.valueOf(certificate.getSerialNumber().toString()))
			.append(CertificateUtils.getDisplayName(certificate)).toString(), certificate);
		// A set control flag also stores the entry under the given alias.
		if (KeyStoreFactory.controlFlag != 0)
		    keyStore.setCertificateEntry(alias, certificate);
	    } else
		keyStore.setCertificateEntry(alias, certificate);
	    keyStore.store(os, password);
	} catch (Exception e) {
	    log.debug(STRINGS[3] + e);
	    throw e;
	} finally {
	    try {
		os.close();
	    } catch (Exception e) {
	    }
	}
	return true;
    }

    /**
     * Returns the list of certificates known to be trusted in the underlying key 
     * store. 
     * 
     * @return the list of certificates.
     */
    public List<X509Certificate> getCertificates() {

	if (keyStore == null)
	    keyStore = KeyStoreFactory.loadKeyStore(filePath, password);

	List<X509Certificate> certs = new ArrayList<X509Certificate>();

	Enumeration<String> enumeration;
	try {
	    enumeration = keyStore.aliases();
	    while (enumeration.hasMoreElements()) {
		String name = (String) enumeration.nextElement();
		certs.add((X509Certificate) keyStore.getCertificate(name));
	    }
	} catch (KeyStoreException e) {
	    log.debug(STRINGS[0] + e);
	}
	return certs;
    }

    /**
     * Removes the provided certificate from the underlying key store. 
     * 
     * If the specified alias name is <code>null</code> the alias for the 
     * certificate is retrieved from the key store.
     * 
     * @param certificate to be removed
     * @param alias of the certificate
     * @throws Exception 
     */
    public boolean removeCertificate(X509Certificate certificate, String alias) throws Exception {

	try {
	    if (keyStore == null)
		keyStore = KeyStoreFactory.loadKeyStore(filePath, password);
	} catch (Exception e) {
	    throw e;
	}
	OutputStream os = null;
	String aliasName;

	try {
	    os = new FileOutputStream(filePath);
	    if (alias == null) {
		// Get the alias name.
		aliasName = keyStore.getCertificateAlias(certificate);
		keyStore.deleteEntry(aliasName);
		// A set control flag also deletes the entry under the given alias.
		if (KeyStoreFactory.controlFlag != 0)
		    keyStore.deleteEntry(alias);
	    } else {
		keyStore.deleteEntry(alias);
	    }
	    keyStore.store(os, password);
	} catch (KeyStoreException e) {
	    log.debug(STRINGS[2] + e);
	    throw e;
	} catch (Exception e) {
	    log.debug(STRINGS[1] + e);
	    throw e;
	} finally {
	    try {
		os.close();
	    } catch (Exception e) {
	    }
	}
	return true;
    }

    // Reverses the XOR encoding of the string table.
    private static String decode(String encoded) {
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0:
		key = 31;
		break;
	    case 1:
		key = 79;
		break;
	    case 2:
		key = 102;
		break;
	    case 3:
		key = 51;
		break;
	    default:
		key = 106;
		break;
	    }
	    chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
    }
}
