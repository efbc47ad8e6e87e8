package com.nokia.em.poseidon.plugin.conf;

/**
 * Thrown when a Poseidon configuration can not be parsed, inserted or executed.
 */
public class ConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigurationException(String message) {
        super(message);
    }

    /**
     * The message becomes the cause's toString(), as Exception(Throwable) sets it.
     */
    public ConfigurationException(Throwable cause) {
        super(cause);
    }

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
