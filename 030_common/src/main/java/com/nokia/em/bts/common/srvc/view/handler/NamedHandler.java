package com.nokia.em.bts.common.srvc.view.handler;

/**
 * Lightweight naming contract for handler-style view helpers.
 */
public interface NamedHandler {
    /** Name of the handler */
    String getName();
}
