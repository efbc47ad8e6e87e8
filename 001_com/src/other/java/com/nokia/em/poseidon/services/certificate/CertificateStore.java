package com.nokia.em.poseidon.services.certificate;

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

import com.nokia.em.poseidon.gui.certificate.CertificateUtils;

/**
 * CertificateStore serves as facade for the KeyStore which wraps the certificate store in POSEIDON.  It provides methods for loading the store and performing CRUD on certificates, wrapping the password handling so this is transparent from the perspective of the client.
 *
 */
public class CertificateStore
{	
	private KeyStore keyStore;
	
	/**
	 * Path of the keystore file.  It is protected so that derived classes may access it.
	 * 
	 */
	protected String filePath;
	
	/**
	 * This is the default filename of the trusted certificates store.  It is a protected member of this class so that derived classes may use a different default.
	 * 
	 */
	protected String defaultFileName = z[6];

	private char[] password = {};
	
	private Logger logger;
	
	public static int flag;
	
	private static final String[] z;
	
	// strings are stored XOR-masked and unmasked once when the class is loaded
	static
	{
		String[] encoded = { "", "", "", "", "", "", "", "" };
		z = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			z[i] = decode(encoded[i]);
		}
	}
	
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
			case 0:
				mask = 77;
				break;
			case 1:
				mask = 57;
				break;
			case 2:
				mask = 82;
				break;
			case 3:
				mask = 121;
				break;
			default:
				mask = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Initializes the logger used in each of the methods.
	 * 
	 */
	{
		logger = Logger.getLogger(getClass());
	}
	
	/**
	 * Constructs an instance of the class.
	 * 
	 */
	public CertificateStore()
	{
		filePath = System.getProperty(z[4]) + System.getProperty(z[5]) + defaultFileName;
	}
	
	/**
	 * Loads this CertificateStore with keystore and password.
	 * <br><br>
	 * Set keyStorePath to null to use any previously assigned filePath.  For
	 * concrete implementations of this class, the filePath will already be
	 * set to some default value.  If the keyStorePath specifies a directory
	 * which exists, the filePath will be set to the concatenation of the 
	 * keyStorePath, a separator and the defaultFileName.  If there
	 * is no such directory, the filepath is set to the specified keyStorePath.
	 * <br><br>
	 * Set password to null or empty char array if no password is need.  This
	 * may result in no access to stored certificates.
	 * 
	 * @param keyStorePath - fully qualified path to the keystore file or path to the directory prefixed to the defaultFileName
	 * @param password - used to access the given keystore
	 * @return true if load succeeded, false otherwise
	 */
	public boolean load(String keyStorePath, char[] password)
	{
		if (keyStorePath != null)
		{
			File keyStore = new File(keyStorePath);
			if (keyStore.isDirectory())
			{
				filePath = keyStorePath + System.getProperty(z[7]) + defaultFileName;
				
				if (CertificateStore.flag != 0)
				{
					filePath = keyStorePath;
				}
			}
			else  // this may be an attempt load a known non-existing keyStorePath 
			{
				filePath = keyStorePath;
			}
		}
		if (password != null)
		{
			this.password = password;
		}
		
		keyStore = KeyStoreLoader.loadKeyStore(filePath, this.password);
		return keyStore != null;
	}
	
	public KeyStore getKeyStore()
	{
		if(keyStore == null)
			keyStore = KeyStoreLoader.loadKeyStore(filePath, password);
		return keyStore;
	}
	
	/**
	 * Adds a certificate to this trusted certificate store.
	 * 
	 * @param certificate - certificate to add
	 * @param alias - local identifier for the certificate
	 * @return true if successful
	 * @throws Exception if unable to store the certificate
	 */
	public boolean addCertificate(X509Certificate certificate, String alias) throws Exception
	{
		try
		{
			if(keyStore == null)
				keyStore = KeyStoreLoader.loadKeyStore(filePath, password);
		}
		catch(Exception e)
		{
			throw e;
		}
		
		FileOutputStream keyStoreOutputStream = null;
		
		try
		{
			try
			{
				if(alias != null) 
				{
					keyStore.setCertificateEntry(alias, certificate);
				}
				else
				{
					keyStore.setCertificateEntry(certificate.getSerialNumber().toString() + CertificateUtils.getAliasSuffix(certificate), certificate);
				}
			}
			catch(Exception e)
			{
				throw e;
			}
			
			// opened only after the entry is set so that a failure does not truncate the stored file
			keyStoreOutputStream = new FileOutputStream(filePath);
			
			try
			{
				keyStore.store(keyStoreOutputStream, password);
				
				return true;
			}
			catch(Exception e)
			{
				throw e;
			}
		}
		catch(Exception e)
		{
			logger.debug(z[0] + e);
			throw e;
		}
		finally  // finally block closes the stream so that the store can be reloaded and updated again
		{
			try
			{
				keyStoreOutputStream.close();
			}
			catch(Exception e) {}
			
			keyStoreOutputStream = null;
		}
	}
	
	/**
	 * Return all the X.509 certificates in this certificate store.
	 * 
	 * @return list of X509Certificates where list will the empty list if this store contains no trusted certificates
	 */
	public List<X509Certificate> getCertificates()
	{
		if(keyStore == null)
			keyStore = KeyStoreLoader.loadKeyStore(filePath, password);
		
		List<X509Certificate> certList = new ArrayList<X509Certificate>();
		
		try
		{
			String alias;
			Enumeration<?> aliasEnum = keyStore.aliases();
		
			while(aliasEnum.hasMoreElements())
			{
				alias = (String)aliasEnum.nextElement();	
				certList.add((X509Certificate) keyStore.getCertificate(alias));
			}
		}
		catch(KeyStoreException e)
		{
			logger.debug(z[3] + e);
		}
		
		return certList;
	}
	
	/**
	 * Remove a certificate from this certificate store.
	 * 
	 * @param certificate - certificate to remove
	 * @param alias - local identifier for the certificate
	 * @return true if successful
	 * @throws Exception if unable to remove the certificate
	 */
	public boolean removeCertificate(X509Certificate certificate, String alias) throws Exception
	{
		try
		{
			if(keyStore == null)
				keyStore = KeyStoreLoader.loadKeyStore(filePath, password);
		}
		catch (Exception e)
		{
			throw e;
		}
		
		OutputStream keyStoreOutputStream = null;
		
		try
		{
			try
			{					
				if(alias != null) 
				{
					keyStore.deleteEntry(alias);
				}
				else
				{
					keyStore.deleteEntry(keyStore.getCertificateAlias(certificate));
				}
			}
			catch(Exception e)
			{
				throw e;
			}
			
			// opened only after the entry is removed so that a failure does not truncate the stored file
			keyStoreOutputStream = new FileOutputStream(filePath);
			
			try
			{
				keyStore.store(keyStoreOutputStream, password);
				
				return true;
			}
			catch(Exception e)
			{
				throw e;
			}
		}
		catch(KeyStoreException e)
		{
			logger.debug(z[2] + e);
			throw e;
		}
		catch(Exception e)
		{
			logger.debug(z[1] + e);
			throw e;
		}
		finally  // finally block closes the stream so that the store can be reloaded and updated again
		{
			try 
			{
				keyStoreOutputStream.close();
			}
			catch(Exception e)
			{}
			
			keyStoreOutputStream = null;
		}
	}

}
