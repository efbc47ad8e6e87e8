package com.nokia.em.bts.rp.master.connection;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/**
 * Security provider "Master" that serves the SHA1PRNG secure random used for the TLS connection
 * to the BTS; the numbers come from the platform's default SecureRandom.
 */
public class MasterSecureRandomProvider extends Provider {

    private static final long serialVersionUID = 1L;

    public MasterSecureRandomProvider() {
        super("Master", "1.0", "SHA1PRNG secure random for the BTS connection");
        // The provider finds the SPI by class name, so Spi must stay public with a no-argument
        // constructor.
        put("SecureRandom.SHA1PRNG", Spi.class.getName());
    }

    public static final class Spi extends SecureRandomSpi {
        private static final long serialVersionUID = 1L;
        /**
         * Each Spi wraps its own default SecureRandom; setSeed adds to its seed rather than
         * replacing it.
         */
        private final SecureRandom myRandom = new SecureRandom();

        @Override
        protected void engineSetSeed(byte[] seed) {
            myRandom.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            myRandom.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return myRandom.generateSeed(numBytes);
        }
    }
}
