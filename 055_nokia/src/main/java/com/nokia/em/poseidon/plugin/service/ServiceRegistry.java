package com.nokia.em.poseidon.plugin.service;

import com.nokia.em.poseidon.plugin.registry.PluginRegistry;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Service registry is an extension to the plugin registry,
 * it also manages the status of the services and ensures that
 * a service gets started automatically when requested through the get... methods.
 * 
 */
public class ServiceRegistry extends PluginRegistry<Service>
{
  /** Status values of the registered services */
  private enum STATUS
  {
    /**
     * STARTING marks a start() in progress and is used to detect cyclic start requests.
     */
    STARTING, STARTED, IDLE,
  };
  
  /** The thread running start() of each service that is STARTING, by service name. */
  private final Map<String, Thread> myStartingThreads = new HashMap<String, Thread>();

  /**
   * Uses the default bundle identifier through the implicit super().
   */
  public ServiceRegistry()
  {
      ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION,
              "Service Startup", "Service Startup Times");
  }
  public ServiceRegistry(Object aIdentifier)
  {
    super(aIdentifier);
    ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION,
            "Service Startup", "Service Startup Times");
  }
  
  /**
   * Overrides {@link PluginRegistry#add(String, Object)}, and
   * adds a status counterpart based on the id.
   * Note that the order
   * in which services get added is kept in the registry, so that the services
   * get registered in the same order.
   */
  @Override
  public synchronized void add(String anId, Service aService)
  {
    // The status is set before super.add fires itemAdded, so listeners already see the service as
    // IDLE.
    myItemNameToStatus.put(anId, STATUS.IDLE);
    super.add(anId, aService);
  }
  
  /**
   * @see PluginRegistry#get(String)
   */
  @Override
  public <T> T get(String aIdentifier)
  {
      T service = super.get(aIdentifier);
      // Looking a service up starts it; a missing ID gives null, which setServiceStatus ignores.
      startService((Service)service);
    return service;
  }
  
  /**
   * @see PluginRegistry#get(Class)
   */
  @Override
  public <T> T get(Class<T> type)
  {
    T service = super.get(type);
    startService((Service) service);
    return service;
  }
  
  /**
   * Starts all services before returning them.
   */
  @Override
  public <T> List<T> getAll()
  {
      // All services are started in registration order, which is why add keeps insertion order.
      List<T> services = super.getAll();
    for (Object service : services)
    {
        startService((Service)service);
    }
    return services;
  }
  
  /**
   * @see #get(Class)
   */
  @Override
  public <T> List<T> getAll(Class<T> clazz)
  {
    List<T> services = super.getAll(clazz);
    for (T service : services)
    {
        startService((Service)service);
    }
    return services;
  }
  
  /** List all service objects without starting them. */
  public <T> List<T> listAll()
  {
      // Same as getAll() but without the start side effect.
      return super.getAll();
  }
  
  public <T> List<T> listAll(Class<T> type)
  {
      return super.getAll(type);
  }
  
  @Override
  public synchronized void remove(Service aService)
  {
    // make sure the service's state=stopped
    stopService(aService);
    super.remove(aService);
  }
  
  public boolean isStarted(Service aService)
  {
	  String anId = getItemName(aService);
	  if (anId != null) {
		  return isStarted(anId);
	  } else {
		  return false;
	  }
  }
  
  public boolean isStarted(String anId)
  {
     Object status = myItemNameToStatus.get(anId);
     // STARTING counts as not started, so this is false while start() is still running.
     return STATUS.STARTED.equals(status);
  }
  
  /**
   * Starts a specific service if it was added to registry.
   * @param servicename, a name of a service
   */
  public void startService(String servicename)
  {
      Service myService = super.get(servicename);
      startService(myService);
  }
  
  /**
   * Starts a specific service unless it is already started.
   * @param someObject, a service, must have a start method
   */
  public void startService(Service someObject)
  {
      // Does nothing if the service is already STARTED.
      setServiceStatus(someObject, STATUS.STARTED);
  }

  /**
   * @see #startService(String)
   * @param servicename
   */
  public void stopService(String servicename)
  {
      Service myService = super.get(servicename);
      stopService(myService);
  }

  /**
   * @see #startService(Service)
   * @param servicename the service to stop
   */
  public void stopService(Service servicename)
  {
      setServiceStatus(servicename, STATUS.IDLE);
  }

  /**
   * Internal code to start/stop implementations of generic interfaces, like {@link Service}
   * 
   * @param myService
   * @param aStatus
   */
  private void setServiceStatus(Service myService, STATUS aStatus)
  {
      if (myService != null)
      {
          // A service that is not registered gets a null name; its start() or stop() still runs
          // and the status is stored under the null key.
          String servicename = getItemName(myService);
          synchronized (this)
          {
              Object status = myItemNameToStatus.get(servicename);
              // While another thread runs this service's start(), wait for it to finish instead of
              // starting the service twice or reporting a false cyclic reference. No lock is held
              // while start() or stop() runs.
              while (STATUS.STARTING.equals(status) && myStartingThreads.get(servicename) != null
                      && myStartingThreads.get(servicename) != Thread.currentThread())
              {
                  try
                  {
                      wait();
                  }
                  catch (InterruptedException e)
                  {
                      Thread.currentThread().interrupt();
                      return;
                  }
                  status = myItemNameToStatus.get(servicename);
              }
              if (aStatus.equals(status))
              {
                  return;
              }
              // we are not in desired state...
              myLogger.debug("Setting service status: " + aStatus + " Service: "
                      + myService);
              if (aStatus == STATUS.STARTED)
              {
                  // Reaching STARTED from STARTING means this service's start() asked,
                  // directly or indirectly, for itself.
                  if (STATUS.STARTING.equals(status))
                  {
                      throw new RuntimeException("Cyclic reference. The service: "
                              + myService.getClass().getName()
                              + " is starting, it has a reference to another"
                              + " object in its start() -method, this object in turn has a reference to "
                              + myService.getClass().getName()
                              + " Please remove this illegal cyclic reference.");
                  }

                  // To avoid circular refs, we mark our status as starting(=in
                  // progress)
                  myItemNameToStatus.put(servicename, STATUS.STARTING);
                  myStartingThreads.put(servicename, Thread.currentThread());
              }
          }
          try
          {
              switch (aStatus)
              {
                  case STARTED:
                      myService.start();
                      break;
                  case IDLE:
                      // stop() is called even for a service that was never started, since IDLE
                      // differs from a missing status only when one was stored.
                      myService.stop();
                      break;
                  default:
                      break;
              }
              // Mark final state
              synchronized (this)
              {
                  myItemNameToStatus.put(servicename, aStatus);
              }
          }
          finally
          {
              synchronized (this)
              {
                  if (aStatus == STATUS.STARTED)
                  {
                      myStartingThreads.remove(servicename);
                      // If start() threw, the status goes back to IDLE so a later start request
                      // can try again.
                      if (STATUS.STARTING.equals(myItemNameToStatus.get(servicename)))
                      {
                          myItemNameToStatus.put(servicename, STATUS.IDLE);
                      }
                  }
                  notifyAll();
              }
          }
      }
  }
}
