package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * The success event of a service account request.
 */
public class DefaultServiceAccessSuccessEvent implements ServiceAccessSuccessEvent {
}
