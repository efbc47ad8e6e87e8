/*
 * Validates server certificate chains against a key store read from a path and password. The store
 * is loaded lazily, and so is a trust manager built from it: checkServerTrusted and
 * getAcceptedIssuers each load the store if the field is still null. loadTrustManager also loads
 * the store when needed, initialises a TrustManagerFactory with it and keeps the first manager it
 * returns. A failed load is logged and leaves the fields null, so the next call tries again.
 * Client chains pass without any check.
 */
package com.nokia.em.poseidon.comm.http.client;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.comm.http.HttpUtils;

/**
 * <code>X509TrustManager</code> that checks server certificates against a key store loaded on first use.
 */
public class KeyStoreTrustManager implements X509TrustManager {
   private Logger logger = Logger.getLogger(this.getClass());

   /**
    * Null until HttpUtils.loadKeyStore succeeds; every reader tests it first.
    */
   private KeyStore keyStore;
   private X509TrustManager trustManager;
   private String keyStorePath;
   private char[] keyStorePassword;

   private static final String[] STRINGS;

   static
   {
      String[] encoded = { "", "", "", "", "" };
      STRINGS = new String[encoded.length];
      // Entries serve as log messages, and entry 1 as the TrustManagerFactory algorithm.
      for (int i = 0; i < encoded.length; i++)
         STRINGS[i] = decode(encoded[i]);
   }

   // Reverses the XOR masking applied to the string table
   private static String decode(String s)
   {
      // Each character is XORed with one of five values picked by position modulo 5; position 7,
      // for example, gives remainder 2 and uses 20. Empty input returns an empty string.
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int mask;
         switch (i % 5)
         {
            case 0:
               mask = 21;
               break;
            case 1:
               mask = 94;
               break;
            case 2:
               mask = 20;
               break;
            case 3:
               mask = 8;
               break;
            default:
               mask = 40;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   public KeyStoreTrustManager(String keyStorePath, char[] keyStorePassword)
   {
      this.keyStorePath = keyStorePath;
      this.keyStorePassword = keyStorePassword;
   }

   /**
    * Returns without throwing, so every client chain is accepted.
    */
   public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {}

   public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
   {
      if (keyStore == null)
         loadKeyStore();

      if (trustManager == null)
         loadTrustManager();

      try
      {
         // If loading failed, trustManager is still null and this throws NullPointerException,
         // which the second catch turns into CertificateException, so every chain is then
         // rejected.
         trustManager.checkServerTrusted(chain, authType);
      }
      catch (CertificateException e)
      {
         // A rejection is logged at debug level and rethrown unchanged.
         logger.debug(STRINGS[2], e);
         throw e;
      }
      catch (Exception e)
      {
         logger.error(STRINGS[3], e);
         // Other failures are wrapped so that callers only ever see CertificateException.
         throw new CertificateException(e);
      }
   }

   public X509Certificate[] getAcceptedIssuers()
   {
      try
      {
         if (keyStore == null)
            loadKeyStore();

         List<X509Certificate> certs = new ArrayList<X509Certificate>();
         Enumeration<String> enumeration = keyStore.aliases();
         while (enumeration.hasMoreElements())
         {
            // The cast expects an X509 certificate under every alias; any exception here ends in
            // the empty array below.
            certs.add((X509Certificate) keyStore.getCertificate(enumeration.nextElement()));
         }
         return certs.toArray(new X509Certificate[certs.size()]);
      }
      catch (Exception e)
      {
         logger.error(e);
      }
      return new X509Certificate[0];
   }

   private void loadKeyStore()
   {
      try
      {
         // On failure keyStore stays null, and the next caller retries.
         this.keyStore = HttpUtils.loadKeyStore(keyStorePath, keyStorePassword);
      }
      catch (Exception e)
      {
         logger.error(STRINGS[4], e);
      }
   }

   public void loadTrustManager()
   {
      try
      {
         TrustManagerFactory factory = TrustManagerFactory.getInstance(STRINGS[1]);
         if (keyStore == null)
            loadKeyStore();
         // A null key store would make the factory trust the default anchors instead.
         if (keyStore == null)
            throw new IllegalStateException("Key store not loaded: " + keyStorePath);
         factory.init(keyStore);
         TrustManager[] trustManagers = factory.getTrustManagers();
         // Keeps the factory's first trust manager and expects it to be an X509TrustManager.
         trustManager = (X509TrustManager) trustManagers[0];
      }
      catch (Exception e)
      {
         // Any failure, including the missing-store IllegalStateException, is only logged, and
         // trustManager keeps its previous value.
         logger.error(STRINGS[0], e);
      }
   }
}
