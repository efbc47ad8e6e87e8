package com.nokia.em.elm.model;

/**
 * Exception used by LazyGroupOperation to indicate that the non-member operation was invoked on this
 * LazyGroupOperation instance.
 * 
 */
public class NoSuchChildOperationException extends Exception {

}
