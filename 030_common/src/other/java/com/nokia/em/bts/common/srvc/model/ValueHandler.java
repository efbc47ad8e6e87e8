/*
 * Single-method consumer of a value of type I; ServiceRequestForwarder delegates to it.
 */
package com.nokia.em.bts.common.srvc.model;

public interface ValueHandler<I> {

    void accept(I value);
}
