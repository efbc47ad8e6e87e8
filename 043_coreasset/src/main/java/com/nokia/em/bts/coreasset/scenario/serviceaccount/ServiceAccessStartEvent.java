package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * Tells that a service account request has been sent to the BTS.
 */
public interface ServiceAccessStartEvent {
}
