package com.nokia.em.bts.coreasset.scenario.authentication;

import com.nokia.em.bts.rp.master.security.AuthenticationListener;

/**
 * Receives the outcome of a user authentication (log-in) run as a scenario: the layer's
 * authentication listener calls.
 */
public interface UserAuthenticationScenarioListener extends AuthenticationListener {
}
