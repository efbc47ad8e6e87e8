package com.nokia.em.bts.coreasset.scenario.serviceaccount;

/**
 * The start event of a service account request.
 */
public class DefaultServiceAccessStartEvent implements ServiceAccessStartEvent {
}
