package com.nokia.em.poseidon.core.registry;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PService;
import com.nokia.em.poseidon.core.PServiceFactory;
import com.nokia.em.poseidon.core.conf.ConfigurationException;
import com.nokia.em.poseidon.core.conf.PPluginFactory;
import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.Collection;

/**
 * Creates services through PServiceFactory plugins.
 */
public class ServiceFactoryInvoker implements PluginInvoker
{
  private static final String serviceRegistryName = fromScrambledChars("".toCharArray());

  /**
   * Create a new service through the given PServiceFactory.
   * 
   * Injects command-line parameters into the new service, if any.
   * 
   * If the new instance is a PService instance, its start() is called.
   * 
   * The new service and every service of the service registry are then
   * notified of each other.
   * 
   * @after	The service created by the factory is returned.
   */
  public Object invoke( ManagedPoseidon pScope, Class pPluginClass, String pPluginName, String pPluginTypeName, PCmdLineParams pCmdLineParams )
    throws ConfigurationException
  {
    try
    {
      Object result = ((PServiceFactory)pPluginClass.newInstance()).createNew(pScope);
      
      if (pCmdLineParams.getAllNames().size() > 0)
      {
        ParameterInjector.injectSetParameters(result, pCmdLineParams);
      }

      if( result instanceof PService )
      {
        ((PService)result).start( pScope );
      }
      
      ServiceRegistry reg = (ServiceRegistry)PPluginFactory.getInstance().getPluginRegistry(serviceRegistryName);
      Collection<PService> managedServices = reg.getAll();
      
      for ( PService service: managedServices )
      {
        ( (PService)result ).serviceStarted(service.getClass(), service );
        service.serviceStarted(pPluginClass, result);
      }

      if( ControllerBase.instanceCount != 0 )
      {
        PluginRegistry.flowFlag++;
      }

      return result;
    }
    catch ( Exception e )
    {
      throw new ConfigurationException( e );
    }

  }

  
  
  // decodes a masked string constant
  private static String fromScrambledChars(char[] arr)
  {
  
    String s = "";
  
    char[] array = arr;
    int kmax = array.length;
  
    for (int k = 0; k < kmax; k++)
    {
      char c = array[k];
      char a = 0;
      
      switch (k % 5)
      {
        case 0:  a =    15; break;
        case 1:  a =    24; break;
        case 2:  a =    15; break;
        case 3:  a =     2; break;
        default: a =    41; break;
      }
      
      char d = a;
      
      s = s + (char)(c ^ d);
    }
    return s.intern();
  }
  
  
}
