package com.nokia.em.poseidon.services.userauthentication;

import com.nokia.em.poseidon.services.userauthentication.event.EventInterceptor;

/**
 * Empty interface that provides a semantic desription of interface that triggers the UseAuthentication components.
 */
public interface UserAuthenticationService extends EventInterceptor {

}
