/*
 * Registry that holds services; the service invokers look it up to introduce each new service to
 * the running ones.
 */
package com.nokia.em.poseidon.core.registry;

import com.nokia.em.poseidon.frameworks.hmvc.Application;

/**
 * <p>
 * Registry for services.
 * 
 */
public class ServiceRegistry extends PluginRegistry
{

  public ServiceRegistry( Application pScope )
  {
    super( pScope );
  }

}
