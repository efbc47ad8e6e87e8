package com.nokia.em.poseidon.services.userauthentication;

import com.nokia.em.poseidon.services.userauthentication.event.EventInterceptor;

/**
 *  Empty interface that defines user authentication mediator.
 **/
public interface UserAuthenticationMediator extends EventInterceptor {
}
