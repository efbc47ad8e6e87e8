package com.nokia.em.elm.comm;

/**
 *  A marker interface.
 */
public interface SearchHardwareOperation {
}
