/*
 * Creates an operation from its class with the no-argument constructor, gives it its registered
 * name and runs it at once in the given scope.
 */
package com.nokia.em.poseidon.core.registry;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.POperation;
import com.nokia.em.poseidon.core.conf.ConfigurationException;
import com.nokia.em.poseidon.util.PCmdLineParams;

/**
 * <p>
 * Creates and invokes operation instances.
 *
 */

public class OperationInvoker implements PluginInvoker
{

  /**
   * @override
   */
  public Object invoke( ManagedPoseidon pScope, Class pPluginClass, String pPluginName, String pPluginTypeName, PCmdLineParams pCmdLineArgs )
    throws ConfigurationException
  {
    POperation operation;
    try
    {
      operation = (POperation)pPluginClass.newInstance();
      operation.setName( pPluginName );
      
      operation.invoke(pScope);
    }
    catch ( Exception e )
    {
      // Any failure, whether from instantiation, the cast to POperation or the run itself, is
      // wrapped so callers see only ConfigurationException.
      throw new ConfigurationException( e );
    }

    return operation;
  }

}
