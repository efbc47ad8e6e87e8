package com.nokia.em.poseidon.services.cl;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Reads the passwords that the Client Launcher hands over encrypted: AES in CBC mode with PKCS#5
 * padding, the encrypted password, the key and the initialization vector each given as Base64
 * text (the key and vector as the runtime properties the launcher sets).
 */
public class EncryptUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final String ALGORITHM = "AES";

    private EncryptUtil() {
    }

    /**
     * Decrypts a password.
     * 
     * @param encrypted the encrypted password as Base64 text
     * @param key the AES key as Base64 text
     * @param iv the initialization vector as Base64 text
     * @return the password; the given characters as they are when no key or vector was given
     *         (the password was handed over unencrypted)
     * @throws IllegalArgumentException if the password cannot be decrypted with the key
     */
    public static char[] decrypt(char[] encrypted, String key, String iv) {
        // With no key or no vector the password was sent unencrypted, so the same array is
        // returned, not a copy.
        if (key == null || iv == null) {
            return encrypted;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // A malformed Base64 key or vector throws IllegalArgumentException from the decoder
            // itself. A key that is not 16, 24 or 32 bytes, or a vector that is not 16 bytes,
            // fails as a GeneralSecurityException and is wrapped below.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), ALGORITHM),
                    new IvParameterSpec(Base64.getDecoder().decode(iv)));
            // The encrypted characters are Base64 text, and the decrypted bytes are read as UTF-8.
            byte[] plain = cipher.doFinal(Base64.getDecoder().decode(new String(encrypted)));
            return new String(plain, StandardCharsets.UTF_8).toCharArray();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("Password cannot be decrypted", e);
        }
    }
}
