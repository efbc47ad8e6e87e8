package com.nokia.em.poseidon.services.appcomm;

/**
 * Callback that an asynchronous message carries for its result.
 */
public interface PCommPathResultCallback
{
}
