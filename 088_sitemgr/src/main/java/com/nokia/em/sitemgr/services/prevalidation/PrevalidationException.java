package com.nokia.em.sitemgr.services.prevalidation;

/**
 * Exception class for Prevalidation Service
 */
 public class PrevalidationException extends java.lang.Exception {

    /**
     * Constructs an instance of <code>PrevalidationException</code> with the specified detail message.
     * @param msg the detail message.
     */
    public PrevalidationException(String msg) {
        super(msg);
    }

    /**
     * Constructs an instance of <code>PrevalidationException</code> with the specified detail message and cause.
     *
     * @param msg the detail message
     * @param cause the cause
     */
    public PrevalidationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
