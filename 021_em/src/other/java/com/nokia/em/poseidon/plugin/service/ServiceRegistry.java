/*
 * Keeps a registry of services that are started lazily the first time a caller fetches them
 * through get or getAll and stopped when removed. Each service name maps to a status in the
 * inherited status map, and setServiceStatus is the single path that calls start() or stop(). A
 * service starting on one thread makes other threads wait for it, while re-entry from its own
 * start() is reported as a cyclic reference. listAll gives the registered services without
 * starting them.
 */
package com.nokia.em.poseidon.plugin.service;

import com.nokia.em.poseidon.plugin.registry.PluginRegistry;
import com.nokia.em.poseidon.util.probe.Probe;
import com.nokia.em.poseidon.util.probe.ProbeManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceRegistry extends PluginRegistry<Service> {
  
  public ServiceRegistry(){
    ProbeManager.addProbe(Probe.Type.MULTIPLE_EXECUTION, "Service Startup", "Service Startup Times");
  }
  
  /**
   * STARTING marks a service whose start() is running; STARTED and IDLE are the stable states.
   */
  private enum STATUS {
    STARTING, STARTED, IDLE
  };

  /** The thread running start() of each service that is STARTING, by service name. */
  private final Map<String, Thread> myStartingThreads = new HashMap<String, Thread>();
  
  /**
   * Every name begins IDLE, so the first lookup through get or getAll triggers start().
   */
  @Override
  public synchronized void add(String pluginName, Service plugin) {
    myItemNameToStatus.put(pluginName, STATUS.IDLE);
    super.add(pluginName, plugin);
  }

  /**
   * A missing name yields null, which startService ignores, so null is returned without error.
   */
  @Override
  public <T> T get(String pluginName) {
    T plugin = super.get(pluginName);
    startService((Service) plugin);
    return plugin;
  }

  @Override
  public <T> T get(Class<T> aPluginClass) {
    T plugin = super.get(aPluginClass);
    startService((Service) plugin);
    return plugin;
  }

  @Override
  public <T> List<T> getAll() {
    List<T> plugins = super.getAll();
    for(Service plugin : (List<Service>) plugins){
      startService(plugin);
    }
    return plugins;
  }

  @Override
  public <T> List<T> getAll(Class<T> aPluginClass) {
    List<T> plugins = super.getAll(aPluginClass);
    for(Service plugin : (List<Service>) plugins){
      startService(plugin);
    }
    return plugins;
  }
  
  /**
   * Returns the same list as getAll but leaves every service in its current state.
   */
  public <T> List<T> listAll() {
    return super.getAll();
  }

  public <T> List<T> listAll(Class<T> aPluginClass) {
    return super.getAll(aPluginClass);
  }

  
  /**
   * stop() runs before the entry and its status are dropped, because setServiceStatus needs
   * getItemName to still find the name.
   */
  @Override
  public synchronized void remove(Service aPlugin) {
    stopService(aPlugin);
    super.remove(aPlugin);
  }
  
  public boolean isStarted(Service service) {
    boolean serviceStarted = false;
    String name = getItemName(service);
    if( name != null){
      serviceStarted = isStarted(name);
    }
    return serviceStarted;
  }
  
  /**
   * An unknown name has no status entry, so the answer is false.
   */
  public boolean isStarted(String serviceName) {
    return STATUS.STARTED.equals(myItemNameToStatus.get(serviceName));
  }
  
  public void startService(String serviceName){
    Service service = (Service) super.get(serviceName);
    startService(service);
  }
  
  public void startService(Service service){
    setServiceStatus(service, STATUS.STARTED);
  }
  
  public void stopService(String serviceName){
    Service service = (Service) super.get(serviceName);
    stopService(service);
  }
  
  public void stopService(Service service){
    setServiceStatus(service, STATUS.IDLE);
  }
  
  /**
   * Status changes are made under the registry lock, but start() and stop() run outside it. The
   * thread recorded in myStartingThreads is what tells a waiting caller apart from re-entry.
   */
  private void setServiceStatus(Service service, STATUS status){
    if( service != null){
      String serviceName = getItemName(service);
      synchronized(this){
        Object currentStatus = myItemNameToStatus.get(serviceName);
        // While another thread runs this service's start(), wait for it to finish instead of
        // starting the service twice or reporting a false cyclic reference. No lock is held while
        // start() or stop() runs.
        while( STATUS.STARTING.equals(currentStatus) && myStartingThreads.get(serviceName) != null
            && myStartingThreads.get(serviceName) != Thread.currentThread()){
          try{
            wait();
          }catch(InterruptedException e){
            // Restores the interrupt flag and leaves the status unchanged.
            Thread.currentThread().interrupt();
            return;
          }
          currentStatus = myItemNameToStatus.get(serviceName);
        }
        // A repeated start or stop request does nothing, so start() runs at most once until the
        // service is stopped.
        if( status.equals(currentStatus)){
          return;
        }
        myLogger.debug("Setting service status: " + status + " Service: " + service);
        if( status == STATUS.STARTED){
          // a service still in STARTING state is being requested from its own start()
          if( STATUS.STARTING.equals(currentStatus)){
            throw new RuntimeException("Cyclic reference. The service: " + service.getClass().getName() + " is starting," +
                    " it has a reference to another object in its start() -method, this object"+
                    " in turn has a reference to " + service.getClass().getName() + " Please remove this illegal cyclic reference.");
          }
          // STARTING is set before start() so that re-entering for this service during its own
          // start() hits the cyclic check above. If start() throws, the status goes back to IDLE.
          myItemNameToStatus.put(serviceName, STATUS.STARTING);
          myStartingThreads.put(serviceName, Thread.currentThread());
        }
      }
      try{
        switch(status){
          case STARTED:
              // The probe is keyed by the service name, so each service's start() is timed on its
              // own.
              ProbeManager.startProbe("Service Startup",serviceName);
              service.start();
              ProbeManager.stopProbe("Service Startup", serviceName, serviceName);
              break;
          case IDLE:
            service.stop();
            break;
        }
        // Reached only when start() or stop() returned normally.
        synchronized(this){
          myItemNameToStatus.put(serviceName, status);
        }
      }finally{
        synchronized(this){
          if( status == STATUS.STARTED){
            myStartingThreads.remove(serviceName);
            // Still STARTING here means start() threw.
            if( STATUS.STARTING.equals(myItemNameToStatus.get(serviceName))){
              myItemNameToStatus.put(serviceName, STATUS.IDLE);
            }
          }
          notifyAll();
        }
      }
    }
  }  
}
