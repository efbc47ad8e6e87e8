/*
 * Wraps one KeyStore file on disk, reading it through KeyStoreLoader from filePath with the
 * current password. The keyStore field is loaded lazily: getKeyStore, getCertificates and both
 * mutators load it only while it is still null, so calling load first decides which file and
 * password later calls use. addCertificate and removeCertificate change the in-memory store and
 * then write the whole store back to filePath.
 */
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

public class CertificateStore {
	
	private KeyStore keyStore;
	private Logger logger;
	
	/**
	 * fileName comes from the decoded message table, and filePath defaults to two system property
	 * values joined with fileName; load may replace filePath.
	 */
	protected String fileName = messages[1];	
	protected String filePath = System.getProperty(messages[2]) + System.getProperty(messages[0]) + fileName;
	
	/**
	 * Starts empty, so loading and storing use an empty password until load receives a non-null
	 * one.
	 */
	private char[] password = new char[0];

	public CertificateStore() {
		
		logger = Logger.getLogger(this.getClass());
	}
	
	/**
	 * A path naming a directory gets fileName appended, any other non-null path is used as the
	 * file itself, and null keeps the current filePath; a null psswd keeps the current password.
	 * The store is reloaded on every call, and the result reports whether KeyStoreLoader produced
	 * a store.
	 */
	public boolean load(String path, char[] psswd) {
		
		if (path != null) {
			
			// For example, load("/data/keys.jks", p) with an existing regular file uses that path
			// unchanged.
			if ((new File(path)).isDirectory()) {
				
				filePath = path + System.getProperty(messages[0]) + fileName;
			} else filePath = path;
		}
		
		if (psswd != null) password = psswd;
		
		keyStore = KeyStoreLoader.loadKeyStore(filePath, password);
		
		return (keyStore != null);
	}
	
	/**
	 * If KeyStoreLoader returns null, null is returned and the next call tries to load again.
	 */
	public KeyStore getKeyStore() {
		
		if (keyStore == null) {
			
			keyStore = KeyStoreLoader.loadKeyStore(filePath, password);
		}
		
		return keyStore;
	}
	
	/**
	 * With a null alias the entry name is the serial number in decimal followed by
	 * CertificateUtils.getIdentifier(cert); for a serial of 4660 the alias starts with "4660".
	 * Failures are logged at debug level and rethrown, so the return value is true whenever the
	 * method returns.
	 */
	public boolean addCertificate(X509Certificate cert, String alias) throws Exception {
	
		try {
			
			if (keyStore == null) keyStore = KeyStoreLoader.loadKeyStore(filePath, password);
		
		} catch (Exception e) {
			
			throw e;
		}
		
		OutputStream os = null;
		
		try {

			os = new FileOutputStream(filePath);
			
			try {
				
				if (alias == null) {
					
					keyStore.setCertificateEntry(cert.getSerialNumber().toString() + CertificateUtils.getIdentifier(cert), cert);
				} else keyStore.setCertificateEntry(alias, cert);
				
			} catch (Exception e) {
				
				throw e;
			}
			
			// Writes every entry in the store to the file, not only the new one, protected with
			// the current password.
			keyStore.store(os, password);
			
		} catch (Exception e) {
			
			logger.debug(messages[4] + e);
			
			throw e;
			
		} finally {
			
			// Errors raised while closing are swallowed, so they cannot replace an exception
			// already being thrown.
			try {os.close();} catch (Exception e) {}
		}
		
		return true;
	}
	
	/**
	 * Entries are listed in the order keyStore.aliases() yields them. If enumeration throws
	 * KeyStoreException, the error is logged and the certificates gathered so far are returned, so
	 * the result is a list rather than null.
	 */
	public List<X509Certificate> getCertificates() {
		
		List<X509Certificate> certList = null;
		
		if (keyStore == null) keyStore = KeyStoreLoader.loadKeyStore(filePath, password);
		
		certList = new ArrayList<X509Certificate>();
		
		try {
			
			String alias;
			Enumeration aliases = keyStore.aliases();
			
			while (aliases.hasMoreElements()) { 
				
				alias = (String) aliases.nextElement();
								
				certList.add((X509Certificate) keyStore.getCertificate(alias));
			}
			
		} catch (KeyStoreException e) {
			
			logger.debug(messages[3] + e);
		}
		
		return certList;
	}
	
	/**
	 * With a null alias the entry to delete is found through getCertificateAlias(cert).
	 * KeyStoreException and other failures are logged with different messages and both rethrown,
	 * so the method returns true only after the store has been rewritten.
	 */
	public boolean removeCertificate(X509Certificate cert, String alias) throws Exception {
	
		try {
			
			if (keyStore == null) keyStore = KeyStoreLoader.loadKeyStore(filePath, password);
		
		} catch (Exception e) {
			
			throw e;
		}
		
		OutputStream os = null;
		
		try {

			os = new FileOutputStream(filePath);
			
			try {
				
				if (alias == null) {
					
					keyStore.deleteEntry(keyStore.getCertificateAlias(cert));
				} else keyStore.deleteEntry(alias);
				
			} catch (Exception e) {
				
				throw e;
			}
			
			keyStore.store(os, password);
			
		} catch (KeyStoreException e) {

			logger.debug(messages[6] + e);

			throw e;

		} 
		catch (Exception e) {
			
			logger.debug(messages[5] + e);
			
			throw e;
			
		} finally {
			
			try {os.close();} catch (Exception e) {}
		}
		
		return true;
	}
	
	/**
	 * Indexed by position and filled by the static block during class initialisation, before any
	 * instance exists; the fileName and filePath initialisers rely on that order.
	 */
	private static final String[] messages;

	// Message strings are stored XOR-encoded and decoded once when the class loads.
	static {
		String[] encoded = new String[] {"", "", "", "", "", "", ""};
		messages = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			messages[i] = decode(encoded[i]);
		}
	}

	/**
	 * Each character is XORed with one of five keys chosen by its index modulo 5, so index 7 uses
	 * the same key as index 2; applying the same transform twice restores the input.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 5;
					break;
				case 2:
					key = 5;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 65;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
