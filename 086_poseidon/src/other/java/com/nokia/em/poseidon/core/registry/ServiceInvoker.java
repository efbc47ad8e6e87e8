/*
 * Creates a service from its class, applies command-line settings to it, and starts it when it is
 * a PService. It then introduces the new service to every service in the service registry, and
 * each of them to it. Any failure along the way is rethrown as a ConfigurationException.
 */
package com.nokia.em.poseidon.core.registry;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PService;
import com.nokia.em.poseidon.core.conf.ConfigurationException;
import com.nokia.em.poseidon.core.conf.PPluginFactory;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.util.Collection;

/**
 * <p>
 * Creates and starts service instances.
 * 
 */
public class ServiceInvoker implements PluginInvoker
{
  private static final String serviceRegistryName = fromScrambledChars("".toCharArray());
  
  /**
   * @override
   */
  public Object invoke( ManagedPoseidon pScope, Class pPluginClass, String pPluginName, String pPluginTypeName, PCmdLineParams pCmdLineParams )
    throws ConfigurationException
  {
    try
    {
      Object result = pPluginClass.newInstance();
      if (pCmdLineParams.getAllNames().size() > 0)
      {
          // Injection comes before start so that setter values are in place when the service
          // starts; the injector skips parameters it cannot apply.
          ParameterInjector.injectSetParameters(result, pCmdLineParams);
      }
      
      if( result instanceof PService )
      {
        ((PService)result).start( pScope );
      }
      ServiceRegistry reg = (ServiceRegistry) PPluginFactory.getInstance().getPluginRegistry(serviceRegistryName);
      Collection<PService> servives = reg.getAll();
      // Each registered service is told about the new one and the new one about it; the cast of
      // result to PService fails for other classes, which surfaces as a ConfigurationException.
      for ( PService service: servives)
      {
    	  ( (PService)result ).serviceStarted(service.getClass(), service );
    	  service.serviceStarted(pPluginClass, result);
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
				case 0:  a =    58; break;
				case 1:  a =     6; break;
				case 2:  a =    10; break;
				case 3:  a =   116; break;
				default: a =    19; break;
			}
	      
			char d = a;
	      
			s = s + (char)(c ^ d);
		}
		return s.intern();
	}
  
}
