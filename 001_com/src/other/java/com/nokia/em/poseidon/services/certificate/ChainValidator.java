/*
 * Checks an X.509 certificate chain, where each certificate is issued by the one after it, and
 * reports each problem found as an integer key mapped to the certificates involved. validate
 * creates a fresh result map and then runs the helper checks in turn, each adding entries to it.
 * The checks cover a self-signed CA and whether the chain's last certificate is in the store,
 * signatures between neighbours, validity dates, a self-signed first certificate, CA key usage and
 * version. setKeyStore supplies the store used for the membership check and for the trust manager,
 * which validate builds lazily if none exists.
 */
package com.nokia.em.poseidon.services.certificate;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.SignatureException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.certificate.CertificateUtils;

public class ChainValidator implements CertificateValidator
{
	protected Exception lastException;
	
	private Map<Integer, X509Certificate[]> chainResults;
	private X509TrustManager trustManager;
	private KeyStore keyStore;
	private Logger logger = Logger.getLogger(getClass());
	private static final String tag;
	private static final String[] z;
	
	// strings are stored XOR-masked and unmasked once when the class is loaded
	static
	{
		tag = decode("");
		
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		z = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
		{
			z[i] = decode(encoded[i]);
		}
	}
	
	/**
	 * Each character is XORed with one of five masks chosen by its position modulo 5, so the
	 * character at index 7 uses the case 2 mask of 10; applying the same call twice gives back the
	 * input.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
			case 0:
				mask = 39;
				break;
			case 1:
				mask = 34;
				break;
			case 2:
				mask = 10;
				break;
			case 3:
				mask = 87;
				break;
			default:
				mask = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Only the first manager the factory returns is kept; any failure is logged and leaves
	 * trustManager unchanged, so it may still be null.
	 */
	public void initTrustManager()
	{
		try
		{
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(z[13]);
			tmf.init(keyStore);
			
			TrustManager tms[] = tmf.getTrustManagers();		
			
			trustManager = (X509TrustManager) tms[0]; 
		}
		catch(Exception e)
		{
			logger.error(z[12] + e);
		}
	}
	
	/**
	 * Needs a trust manager already built by initTrustManager, setKeyStore or an earlier validate
	 * call.
	 */
	protected X509Certificate[] acceptedIssuers()
	{
		return trustManager.getAcceptedIssuers();
	}
	
	/**
	 * Compares the chain's last certificate with every entry in the store and returns true if any
	 * equals it; a KeyStoreException, such as from a store not yet loaded, is logged and gives
	 * false.
	 */
	private boolean containsInStore(X509Certificate[] chainCerts)
	{
		boolean rv = false;
		
		try
		{
			String alias;
			Enumeration<?> aliasEnum = keyStore.aliases();
		
			while (aliasEnum.hasMoreElements())
			{
				alias = (String)aliasEnum.nextElement();	
				if (keyStore.getCertificate(alias).equals(chainCerts[chainCerts.length -1])) // compare last cert in this chain
				{
					rv = true;
				}			
			}
		}
		catch (KeyStoreException e)
		{
			logger.error(z[4] + e);
		}		
		
		return rv;
	}
	
	/**
	 * getBasicConstraints returns -1 for non-CA certificates, so only CA certificates are tried;
	 * the first one whose signature verifies with its own public key ends the search with true. An
	 * empty chain, or one with no such certificate, logs a warning and returns false.
	 */
	private boolean hasSelfSignedCa(X509Certificate... chainCerts)
	{
		for(X509Certificate cert : chainCerts)
		{
			if(cert.getBasicConstraints() != NO_CA_CONSTRAINT)
			{
				try
				{
					cert.verify(cert.getPublicKey());  // use default provider
					logger.trace(z[0]);
					
					return true;
				}
				catch(Exception e)
				{
					logger.trace(z[3]);
					logger.trace(z[1]);		
				}
			}
		}
		
		logger.warn(z[2]);
	    
		return false;
	}
	
	/**
	 * The results map holds one array per key, so when several certificates share an error kind
	 * only the last one in chain order remains; two expired CA certificates at indexes 1 and 2
	 * leave index 2 under key 1. Keys 1 and 2 are for CA certificates, 5 and 6 for the others.
	 */
	private void recordValidityErrors(X509Certificate[] chainCerts)
	{
		for (X509Certificate cert : chainCerts)
		{
			try     
			{
			    cert.checkValidity();    
			}
			catch (CertificateExpiredException e)
			{
			    if (cert.getBasicConstraints() != NO_CA_CONSTRAINT)
			    {
			    	chainResults.put(1, new X509Certificate[] {cert});
			    	logger.warn(z[10]);
			    }
			    else
			    {
			    	chainResults.put(5, new X509Certificate[] {cert});
			    	logger.warn(z[7]);
			    }
			}
			catch (CertificateNotYetValidException e)
			{
			    if (cert.getBasicConstraints() != NO_CA_CONSTRAINT)
			    {
			    	chainResults.put(2, new X509Certificate[] {cert});
			    	logger.warn(z[8]);
			    }
			    else
			    {
			    	chainResults.put(6, new X509Certificate[] {cert});
			    	logger.warn(z[9]);
			    }
			}
		}
	}
	
	/**
	 * Success is recorded only under key 7; validate calls this just for the certificate at index
	 * 0.
	 */
	private boolean recordSelfSigned(X509Certificate cert)
	{
		boolean selfSigned = true;
		
		try
		{
			cert.verify(cert.getPublicKey());  // use default provider
		}
		catch(Exception e)
		{
			selfSigned = false;
		}
		
		if(selfSigned)
		{
			chainResults.put(7, new X509Certificate[] {cert});
			logger.warn(z[11]);
		}
		
		return selfSigned;
	}
	
	private void checkChainSignatures(X509Certificate[] chain)
	{
		// check each cert on chain signed by its parent
		
		if(chain.length > 1) 
		{
			// Each certificate is verified with the key of the one after it, so a chain of three
			// checks index 0 against 1, then 1 against 2. A bad signature goes under key 12 and
			// any other verify failure under key 8, each holding the whole chain.
			for(int i=1; i<chain.length; i++)
			{
				try
				{
					chain[i-1].verify(chain[i].getPublicKey());  // use default provider
				}
				catch(SignatureException e)
				{
					if(!chainResults.keySet().contains(12)) // only record first occurrence of error
					{
						chainResults.put(12, chain);
						logger.warn(z[5] + e);
					}
				}
				catch(Exception e)
				{
					if(!chainResults.keySet().contains(8)) // only record first occurrence of error
					{
						chainResults.put(8, chain);
						logger.warn(z[6] + e);
					}
				}
			}
		}
	}
	
	private void recordNonCaCerts(X509Certificate... chain)
	{
		List<X509Certificate> nonCaCerts = new ArrayList<X509Certificate>();
		
		for(int i=0; i<chain.length; i++)
		{
			// only CA certificates are tested
			if(chain[i].getBasicConstraints() != NO_CA_CONSTRAINT)
			{
				// Every CA certificate that fails this usage check is collected under key 13; the
				// key is absent when none fail.
				if(!CertificateUtils.hasKeyUsage(chain[i], 5))
				{
					nonCaCerts.add(chain[i]);
				}
			}
		}
		
		if(!nonCaCerts.isEmpty())
		{		
			chainResults.put(13, nonCaCerts.toArray(new X509Certificate[nonCaCerts.size()]));
		}
	}
	
	private void recordVersionMismatch(X509Certificate... chain)
	{
		List<X509Certificate> mismatchCerts = new ArrayList<X509Certificate>();
		
		for(int i=0; i<chain.length; i++)
		{
			// getVersion returns 3 for version 3 certificates; all others are collected under key
			// 14.
			if(chain[i].getVersion() != 3)
			{
				mismatchCerts.add(chain[i]);
			}
		}
		
		if(!mismatchCerts.isEmpty())
		{		
			chainResults.put(14, mismatchCerts.toArray(new X509Certificate[mismatchCerts.size()]));
		}
	}
	
	/**
	 * Constructs an instance of the class.
	 * 
	 */
	public ChainValidator()
	{		
	}

	@Override
	public Map<Integer, X509Certificate[]> validate(String tag, X509Certificate... certChain)
	{		
		// A new map is made on each call because every helper below writes into this field, so
		// maps returned earlier are not changed afterwards.
		chainResults = new HashMap<Integer, X509Certificate[]>();
		
		// setKeyStore already builds the trust manager, so this runs only when none was set or
		// building it failed.
		if(trustManager == null)
		{
			initTrustManager();
		}
		
		if(hasSelfSignedCa(certChain))
		{
			// if root already in store, certificate is well known
			if(!containsInStore(certChain))
			{
				// Key 3 marks a chain that has a self-signed CA but whose last certificate is not
				// in the store.
				chainResults.put(3, new X509Certificate[] {certChain[certChain.length -1] });
			}
		}
		
		checkChainSignatures(certChain);
		
		recordValidityErrors(certChain);
		
		// Reads index 0, so the chain must hold at least one certificate.
		recordSelfSigned(certChain[0]);	
		
		recordNonCaCerts(certChain);
		
		recordVersionMismatch(certChain);
		
		// Key 9 holds the whole chain when no self-signed CA was found.
		if(!hasSelfSignedCa(certChain))
		{
			// record the whole chain
        	chainResults.put(9, certChain);
		}
		
		if(BaseController.trackingEnabled)
		{
			CertificateStore.flag++;
		}
			
		return chainResults;
	}
	
	@Override
	public void setKeyStore(KeyStore keyStore)
	{
		this.keyStore = keyStore;
		
		// Rebuilt on every store change so that the trust manager matches the new store.
		initTrustManager();
	}
	
	@Override
	public Exception getLastException()
	{
		return lastException;
	}
	
	/**
	 * This constant is used to signal the BasicConstraints extension of an X509
	 * certificate does not identify the certificate as a Certificate Authority. 
	 * <code>-1</code> is the value returned by <code>X509Certificate.getBasicConstraints()</code>
	 * if the extension is absent or non-CA.
	 */
	private static final int NO_CA_CONSTRAINT = -1;

}
