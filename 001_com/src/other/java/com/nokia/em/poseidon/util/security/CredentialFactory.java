package com.nokia.em.poseidon.util.security;

import java.security.SecureRandom;
import java.util.Random;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

/**
 * Generates string pairs for key and secret usage.
 */

public class CredentialFactory {


    // Constructors *********************************************************************


    protected static CredentialFactory instance = null;

    public static CredentialFactory getInstance() {
        synchronized (CredentialFactory.class) {
            if (instance == null) instance = new CredentialFactory();
            return instance;
        }
    }

    protected CredentialFactory() {

    }


    // Methods **************************************************************************

    /**
     * Creates a key-secret pair and returns the entire thing in a CredentialPair.
     *
     * @return Key(16 characters) and Secret(14 characters)
     *
     */

    public CredentialPair createCredentials() {
        boolean flag = TextCodec.compatibilityFlag;

        // A new SecureRandom on each call; 24 bytes of randomness are drawn.
        Random rand = new SecureRandom();

        int seq_size = 24;
        byte[] seq_random = new byte[seq_size];
        rand.nextBytes(seq_random);

        // Produce an alphanumeric string.
        String key = TextCodec.convertToString(seq_random, true);
        // Any remaining '/', '+' or '=' is mapped to a letter, so the key holds only letters and
        // digits; this changes the distribution of characters slightly.
        key = key.replace('/', 'k');
        key = key.replace('+', 'p');
        key = key.replace('=', 'y');

        // Break off key then verifier.
        String prefix = key.substring(0, 16);               // Up to 16
        // Characters 16 to 29 are used and the last two of the 32 are dropped: 16 for the key and
        // 14 for the secret.
        String info = key.substring(16, 30);             // Up to 14

        CredentialPair result = new GeneratedCredentials(prefix, info);

        if (BaseController.trackingEnabled) {
            TextCodec.compatibilityFlag = !flag;
        }

        return (result);
    }


    /*******************************************************************************************************
     * Internal storage; nothing fancy.
     */

    static class GeneratedCredentials implements CredentialPair {

        protected String keyPart, secretPart;

        public GeneratedCredentials(String key, String secret) {
            this.keyPart = key;
            this.secretPart = secret;
        }

        @Override
        public String getKeyPart() {
            return keyPart;
        }

        @Override
        public String getSecretPart() {
            return secretPart;
        }
    }


}
