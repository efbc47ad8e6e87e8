package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.poseidon.services.certificate.CertificateManager;
import com.nokia.em.poseidon.services.certificate.CertificateMediator;
import com.nokia.em.poseidon.services.certificate.event.CertificateCheckCancelledEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateCheckEvent;
import com.nokia.em.poseidon.services.certificate.event.CertificateResponseEvent;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.EventObject;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

/**
 * Implementation of X509TrustManager that delegates the trust decision
 * to the user. The certificate is sent to the Poseidon certificate
 * manager and the user has to confirm or reject the certificate.
 */
public class CertificateTrustManager implements X509TrustManager, CertificateMediator
{
    private boolean checking = false;
    private boolean rejected;
    private boolean responded;
    private CertificateCheckEvent pendingEvent;
    private long timeoutMillis = 27000L;
    private int resultCode;
    
    private Logger logger;
    
    
    /**
     * Constructor for the class
     */
    public CertificateTrustManager(){
    	logger = Logger.getLogger(getClass());
    	responded = false;
    	rejected = false;
    }

    /**
     * Method returns true if a certificate is being examined.
     *
     * @return True if a certificate is being examined otherwise false.
     */
    protected boolean isChecking(){
    	return checking;
    }

    /**
     * Method returns true if a certificate was rejected.
     *
     * @return True if the certificate was rejected. False otherwise.
     */
    protected boolean isRejected(){
    	return rejected;
    }


    /**
     * Validates client certificate. EMBTS does nothing.
     *
     * @param chain Client certificate as a chain.
     * @param authType Key exchange algorithm type.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType)
    {

    }

    /**
     * Validates server certificate and sends a trust request to the
     * certificate manager. The method is synchronous and returns after
     * the user response or a timeout.
     *
     * @param chain Server certificate as a chain.
     * @param authType Key exchange algorithm type.
     * @throws CertificateException If certificate validation fails.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
    	CertificateManager certMan =
            MasterContext.getCertificateManager();
        if (certMan == null)
        {
            logger.warn(lookupStrings[2]);
            checkWithDefaultTrustManager(chain, authType);
            return;
        }
        certMan.addMediator(this);
        synchronized (this)
        {
        	logger.debug(lookupStrings[5]);
            checking = true;
            responded = false;
            pendingEvent = new CertificateCheckEvent(this, chain, authType);
            certMan.processEvent(pendingEvent);
            if (!responded)
            {
                // Wait until event observer notifies a user response to a certificate or until
                // timeout is reached.
                try { wait(timeoutMillis); } catch (InterruptedException e) { }
            }
            checking = false;
        }
        
        certMan.removeMediator(this);
        if (!responded)
        {
        	logger.debug(lookupStrings[0]);
            rejected = true;
            certMan.processEvent(new CertificateCheckCancelledEvent(this));
            throw new CertificateException(lookupStrings[1]);
        }
        if (resultCode == 0)
        {
        	logger.debug(lookupStrings[4]);
            rejected = true;
            throw new CertificateException(lookupStrings[6]);
        }
        if (resultCode == 4)
        {
        	logger.debug(lookupStrings[3]);
            rejected = true;
            throw new CertificateException(lookupStrings[7]);
        }
    	

    }

    /**
     * Validates the server certificate with the platform default trust manager.
     *
     * @param chain Server certificate as a chain.
     * @param authType Key exchange algorithm type.
     * @throws CertificateException If certificate validation fails.
     */
    private static void checkWithDefaultTrustManager(X509Certificate[] chain, String authType)
        throws CertificateException
    {
        try
        {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                {
                    ((X509TrustManager) tm).checkServerTrusted(chain, authType);
                    return;
                }
            }
        }
        catch (GeneralSecurityException e)
        {
            throw new CertificateException(e);
        }
        throw new CertificateException();
    }

    /**
     * Not in use. EMBTS does nothing and return empty array.
     *
     * @return Empty array
     */
    public X509Certificate[] getAcceptedIssuers()
    {
        return new X509Certificate[0];
    }

    /**
     * Method for Poseidon event observer mechanism.
     * When a response event is received an internal flag indicating certificate
     * state is set and checkServerTrusted method is notified.
     *
     * @param event Event sent from the certificate manager
     */
    public void processEvent(EventObject event)
    {
        if (event instanceof CertificateResponseEvent){
        	synchronized(this){
        		if (event.getSource() instanceof CertificateCheckEvent)
                {
                    if (pendingEvent != null && event.getSource() == pendingEvent)
                    {
                        this.onResult(((CertificateResponseEvent)event).getResult());
                        logger.trace(lookupStrings[8] + ((CertificateResponseEvent)event).getResult());
                        if (BtsConnectionAdapter.loopFlag != 0) {
                            this.onResult(((CertificateResponseEvent)event).getResult());
                        }
                    }
                }
                else
                {
                    this.onResult(((CertificateResponseEvent)event).getResult());
                }
        	}
        }
    }
    
    /**
     * set flag that event has been received, when blocked method checkServerTrusted is sent the notification to work
     * @param resultCode result returned from the certificate manager
     */
    private void onResult(int resultCode){
    	logger.debug(lookupStrings[8] + resultCode);
    	this.resultCode = resultCode;
        responded = true;
    	notify();
    }

    // Set of strings
    private static final String             lookupStrings[] = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    /**
     * Reverses the character XOR applied to the entries of the string table.
     *
     * @param encoded Encoded string
     * @return Decoded string
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 104;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
