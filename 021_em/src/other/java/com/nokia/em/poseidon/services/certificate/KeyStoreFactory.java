/*
 * Builds a JKS key store, loading it from the given file when that file exists and otherwise
 * creating an empty one with the password.
 */
package com.nokia.em.poseidon.services.certificate;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import org.apache.log4j.Logger;

public class KeyStoreFactory {

    private static Logger myLogger = Logger.getLogger(KeyStoreFactory.class);
	
	public static KeyStore initKeyStore(String keyStorePath, char[] password) {
	    KeyStore store = null;
		try {
			store = KeyStore.getInstance("JKS");
			File keyStoreFile = new File(keyStorePath);
			if (keyStoreFile.exists()) {
				FileInputStream inputStream = new FileInputStream(keyStoreFile);
				try {
					store.load(inputStream, password);
				} finally {
					if(inputStream != null) {
						inputStream.close();
				    }
				}
			} else {
				store.load(null, password);
			}
		} catch (Exception ex) {
		    myLogger.debug("Certificate management KeyStore initialization failed. " + ex.toString());
			return store;
		} 
	    myLogger.debug("Certificate management KeyStore intialized to path " + keyStorePath);
		return store;
	}

}
