package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * Tells that the BTS carried out a service account request.
 */
public interface ServiceAccessSuccessEvent {
}
