/*
 * Registry that holds operations; all behaviour comes from PluginRegistry, bound to the given
 * application scope.
 */
package com.nokia.em.poseidon.core.registry;

import com.nokia.em.poseidon.frameworks.hmvc.Application;

/**
 * <p>
 * Registry for operations.
 * 
 */
public class OperationRegistry extends PluginRegistry
{

  public OperationRegistry( Application pScope )
  {
    super( pScope );
  }

}
