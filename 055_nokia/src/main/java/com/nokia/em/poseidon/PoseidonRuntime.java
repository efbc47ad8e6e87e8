package com.nokia.em.poseidon;

import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.conf.Configuration;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.operation.OperationRegistry;
import com.nokia.em.poseidon.plugin.properties.UserHomePropertyHandler;
import com.nokia.em.poseidon.plugin.registry.PluginRegistry;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * This class can be used from any plugin in order to get services and objects.
 * The PoseidonRuntime is a singleton class.
 *
 */
public class PoseidonRuntime {

	/**
	 * Logger is resolved from the runtime class, so a subclass logs under its own name.
	 */
	protected Logger myLogger = Logger.getLogger(this.getClass());
	
	protected PCmdLineParams myParams;

    protected List<PluginRegistry> myRegistries;
        
    protected String myUserHomeDirectory;
    
    /**
     * Property values are kept as plain objects; getRuntimeProperty casts them unchecked to the
     * caller's type, so a wrong type shows up as a ClassCastException at the caller.
     */
    protected Map<String, Object> myRuntimeProperties = new HashMap<String, Object>(); 
    /**
     * Copy-on-write lets a listener add or remove listeners while an event is being delivered
     * without a ConcurrentModificationException.
     */
    protected Set<PropertyChangeListener> myPropertyChangeListeners = new CopyOnWriteArraySet<PropertyChangeListener>();

    protected static PoseidonRuntime theInstance;

    /**
     * Registries must exist before any lookup, since every default lookup walks myRegistries and
     * would fail on a null list.
     */
    protected PoseidonRuntime() {
        createRegistries();
        myLogger.trace("PoseidonRuntime initialized.");
    }

	/**
	 * Used to get the singleton of PoseidonRuntime.
	 *
	 * @return
	 */
	public synchronized static PoseidonRuntime getRuntime() {
		// Lazy creation is guarded by the method's class lock, so two threads calling at once
		// still get one instance.
		if (theInstance == null) {
			theInstance = new PoseidonRuntime();
		}
		return theInstance;
	}

	/**
	 * Gets the service implementing the given interface class. This method can
	 * be used for getting application services too.
	 *
	 * @param <T> the service POJO type
	 * @param serviceInterface
	 * @return Returns the first service founded, or null if nothing is found
	 */
	public <T> T getService(Class<T> serviceInterface) {
		return getRegistry(ServiceRegistry.class).get(serviceInterface);
	}

    /**
     * Gets the service implementing the given interface class. If not found from
     * the given bundle a PluginBundle 'default' registry service is tried.
     *
     * @param <T> the service POJO type
     * @param serviceInterface
     * @param bundleId id of a PluginBundle in the current configuration. Can be null.
     * @return Returns the first service founded, or null if nothing is found
     */
    public <T> T getService(Class<T> serviceInterface, Object bundleId) {
        // With a null bundleId this returns the default service registry; with an unknown id a new
        // empty service registry is created and kept, so the null branch only fires for other
        // registry types.
        ServiceRegistry reg = getRegistry(ServiceRegistry.class, bundleId);
        if (reg != null) {
            T srv = reg.get(serviceInterface);
            if (srv != null) {
                return srv;
            }
        }
        // Falls back to the default registry when the bundle has no matching service, so a bundle
        // only needs to override what differs.
        return getService(serviceInterface);
    }

	/**
	 * Add a service implementation to Poseidon. This is typically need to
	 * register the service POJO to the systems. This method can also be used
	 * for adding the application entry point to the system.
	 *
	 * @param service
	 * @param name The name of the service instance. Can be used to identify
	 * service instance when their interface is same.
	 * @param startService Instructs whether the service should be immediately
	 * started after added to the registry.
	 */
	public void addService(Service service, String name, boolean startService) {
        myLogger.debug("Adding service " + name + ". Implementing class: " + service.getClass());
		getRegistry(ServiceRegistry.class).add(name, service);
		if (startService) {
			getRegistry(ServiceRegistry.class).startService(service);
		}
	}

    /**
     * Add a service implementation to Poseidon. This is typically need to
     * register the service POJO to the systems. This method can also be used
     * for adding the application entry point to the system.
     *
     * @param service Service to add to bundle
     * @param bundleId The PluginBundle id in which the registry should be added
     * @param name The name of the service instance. Can be used to identify
     * service instance when their interface is same.
     * @param startService Instructs whether the service should be immediately
     * started after added to the registry.
     */
    public void addService(Service service, Object bundleId, String name, boolean startService) {
        myLogger.debug("Adding service " + name + "to bundle " + bundleId + ". Implementing class: " + service.getClass());
        // Because getRegistry already creates a service registry for an unknown bundle, the null
        // check below only covers the case where that creation is skipped.
        ServiceRegistry reg = getRegistry(ServiceRegistry.class, bundleId);
        if (reg == null) {
            reg = new ServiceRegistry(bundleId);
            myRegistries.add(reg);
        }
        reg.add(name, service);
        if (startService) {
            reg.startService(service);
        }
    }

	/**
	 * Removes a service implementation from Poseidon. This method can also be
	 * used for removing the application entry point from the system.
	 *
	 * @param service
	 */
	public void removeService(Service service) {
		myLogger.debug("Removing service from service registry. Implementing class: " + service.getClass());
		// Only the default registry is touched; a service added under a bundle id must be removed
		// with the bundle overload.
		getRegistry(ServiceRegistry.class).remove(service);
	}

    /**
     * Removes a service implementation from Poseidon. This method can also be
     * used for removing the application entry point from the system.
     *
     * @param service
     * @param bundleId id of the PluginBundle from where the service is removed.
     */
    public void removeService(Service service, Object bundleId) {
        myLogger.debug("Removing service from service registry from bundle: " + bundleId + ". Implementing class: " + service.getClass());
        ServiceRegistry reg = getRegistry(ServiceRegistry.class, bundleId);
        if (reg != null) {
            reg.remove(service);
        }
    }

	/**
	 * Gets the list of objects registered in the runtime. These objects implement
	 * a specific interface.
	 *
	 * @param <T>
	 * @param objectInterface
	 * @return
	 */
	public <T> List<T> getObjects(Class<T> objectInterface) {
		return getRegistry(ObjectRegistry.class).getAll(objectInterface);
	}

    /**
     * Gets the list of objects from a specific bundle. These objects implement
     * a specific interface. Falls back to the default bundle if the bundle has
     * no object registry.
     *
     * @param <T>
     * @param objectInterface
     * @param bundleId The id of the PluginBundle from where the object should
     * be returned.
     * @return
     */
    public <T> List<T> getObjects(Class<T> objectInterface, Object bundleId) {
        // For an unknown bundle getRegistry returns null for object registries, so the default
        // registry answers instead. A known bundle's list is returned as is, even when empty, with
        // no fallback.
        ObjectRegistry reg = getRegistry(ObjectRegistry.class, bundleId);
        if (reg != null) {
            return reg.getAll(objectInterface);
        } else {
            return getObjects(objectInterface);
        }
    }

    /**
     * Gets the object implementing the given interface class.
     *
     * @param <T>
     * @param objectInterface
     * @return
     */
    public <T> T getObject(Class<T> objectInterface) {
        return getRegistry(ObjectRegistry.class).get(objectInterface);
    }

    /**
     * Gets the objects implementing the given interface class from a bundle with
     * given id.
     *
     * @param <T>
     * @param objectInterface
     * @param bundleId the id of the PluginBundle from where the object should be
     * returned.
     *
     * @return
     */
    public <T> T getObject(Class<T> objectInterface, Object bundleId) {
        ObjectRegistry reg = getRegistry(ObjectRegistry.class, bundleId);
        if (reg != null) {
            T obj = reg.get(objectInterface);
            if (obj != null) {
                return obj;
            }
        }
        return getObject(objectInterface);
    }

	/**
	 * Add an object implementation to Poseidon.
	 *
	 * @param object
	 */
	public void addObject(Object object) {
        myLogger.debug("Adding pojo to default bundle. Implementing class: " + object.getClass());
		getRegistry(ObjectRegistry.class).add(object);
	}

    /**
     * Add an object implementation to Poseidon.
     *
     * @param object
     * @param bundleId The id of the PluginBundle where the object should be
     * added.
     *
     */
    public void addObject(Object object, Object bundleId) {
        myLogger.debug("Adding pojo to bundle" + bundleId + ". Implementing class: " + object.getClass());
        ObjectRegistry reg = getRegistry(ObjectRegistry.class, bundleId);
        // Object registries are only created here, on first add, never by a lookup.
        if (reg == null) {
            reg = new ObjectRegistry(bundleId);
            myRegistries.add(reg);
        }
        reg.add(object);
    }

	/**
	 * Removes an object implementation from Poseidon.
	 *
	 * @param object
	 */
	public void removeObject(Object object) {
        myLogger.debug("Removing pojo from registry from default bundle. Implementing class: " + object.getClass());
		getRegistry(ObjectRegistry.class).remove(object);
	}

    /**
     * Removes an object implementation from Poseidon.
     *
     * @param object
     * @param bundleId The id of the PluginBundle from where the pojo should be
     * removed.
     */
    public void removeObject(Object object, Object bundleId) {
        myLogger.debug("Removing pojo from registry from bundle " + bundleId + ". Implementing class: " + object.getClass());
        ObjectRegistry reg = getRegistry(ObjectRegistry.class, bundleId);
        if (reg != null) {
            reg.remove(object);
        }
    }

	/**
	 * Gets the application implementing the given application class.
	 *
	 * @param <T>
	 * @param applicationClass
	 * @return the application or null if application is not found
	 */
	public <T> T getApplication(Class<T> applicationClass) {
		return getRegistry(ApplicationRegistry.class).get(applicationClass);
	}

	/**
	 * Add a application implementation to Poseidon. This is typically need to
	 * register the application POJO to the systems.
	 *
	 * @param application
	 * @param name The name of the application instance. Can be used to identify
	 * application instance when their interface is same.
	 * @param startApplication Instructs whether the application should be immediately
	 * started after added to the registry.
	 */
	public void addApplication(Application application, String name, boolean startApplication) {
		myLogger.debug("Adding application " + name + ". Implementing class: " + application.getClass());
        getRegistry(ApplicationRegistry.class).add(name, application);
        if (startApplication) {
            // Start is requested by name, so the name must match the one the application was
            // registered under.
            LifecycleManager.getInstance().startApplication(name);
        }
    }

	/**
	 * Closes an application and removes it from Poseidon.
	 *
	 * @param application
	 */
	public void removeApplication(Application application) {
		myLogger.debug("Removin application from application registry. Implementing class: " + application.getClass());
        // The application is closed before it leaves the registry, so the lifecycle manager can
        // still find it while closing.
        LifecycleManager.getInstance().closeApplication(application);
		getRegistry(ApplicationRegistry.class).remove(application);
	}

    /**
     * Gets a registry as described by the given interface class.
     *
     * @param <T> Class type of the registry class
     * @param registryClass
     * @return Returns the default registry or null if not found.
     */
    public <T extends PluginRegistry> T getRegistry(Class<T> registryClass) {
        for (PluginRegistry reg : myRegistries) {
            // Only the registry flagged as default matches; bundle registries of the same class
            // are skipped. Returns null if none is flagged as default.
            if (registryClass.isInstance(reg) && reg.isDefault()) {
                return (T) reg;
            }
        }
        return null;
    }

    /**
     * Gets a registry as described by the given interface class.
     *
     * @param <T> Class type of the registry class
     * @param registryClass
     * @param bundleId the id of the PluginBundle for which the registry is got.
     * @return
     */
    public <T extends PluginRegistry> T getRegistry(Class<T> registryClass, Object bundleId) {
        // A null bundleId means the default registry, which also avoids calling equals on the id.
        if (bundleId == null) {
            return getRegistry(registryClass);
        }
        for (PluginRegistry reg : myRegistries) {
            // The first registry of the right type with an equal bundle id wins, so at most one
            // registry per type and bundle should be added.
            if (registryClass.isInstance(reg) && reg.getBundleId().equals(bundleId)) {
                return (T) reg;
            }
        }
        // Only ServiceRegistry is created on demand; for other types this returns null and nothing
        // is added.
        return createRegistries(registryClass, bundleId);
    }

    /**
     * Used to create a registry for a bundle when it is not already there.
     *
     * @param <T> Class type of the registry class
     * @param registryClass
     * @param bundleId
     * @return
     */
    private <T extends PluginRegistry> T createRegistries(Class<T> registryClass, Object bundleId) {
        PluginRegistry reg = null;
        if (registryClass.equals(ServiceRegistry.class)) {
            reg = new ServiceRegistry(bundleId);
            myRegistries.add(reg);
        }
        // Other registry types are not created at this stage.
        return (T) reg;
    }

    /**
     * Gets a runtime property, falling back to the master and then the
     * secondary applications' properties.
     */
    public <T> T getRuntimeProperty(String propertyKey) {
        // Check if the property has been defined in the Poseidon runtime 
        T property = (T) myRuntimeProperties.get(propertyKey);            
        
        // First check if the property has been set from master app
        if (property == null) {
            // Runtime-level values take precedence; application descriptions are only consulted
            // when no runtime value exists, and a stored null value counts as absent.
            property = (T) getPropertyFromApp(ApplicationGrade.MASTER, propertyKey);
        }

        // If not found, then check if the property has been set from secondary app
        if (property == null) {
        	property = (T) getPropertyFromApp(ApplicationGrade.SECONDARY, propertyKey);
        }
        
        return property;
    }
    
    public void setRuntimeProperty(String key, Object value) {
        myLogger.trace("Setting property to Poseidon Runtime. Key: " + key + " Value: " + value);
        Object oldProperty = myRuntimeProperties.put(key, value);
        // Listeners are told only when the value is new or differs by equals. Setting a key to
        // null when it was null fires an event with both values null.
        if (oldProperty == null || !oldProperty.equals(value)) {
        	PropertyChangeEvent e = new PropertyChangeEvent(this, key, oldProperty, value);
            for (PropertyChangeListener listener : myPropertyChangeListeners) {
                // Listeners run synchronously on the caller's thread, and an exception from one
                // stops delivery to the rest.
                listener.propertyChange(e);
            }
        }
    }
    
    public void clearRuntimeProperty(String key) {
        myLogger.trace("Removing property from Poseidon Runtime. Key: " + key);
        Object oldProperty = myRuntimeProperties.remove(key);
        // Removing a missing key, or a key stored with a null value, fires no event.
        if (oldProperty != null) {
        	PropertyChangeEvent e = new PropertyChangeEvent(this, key, oldProperty, null);
            for (PropertyChangeListener listener : myPropertyChangeListeners) {
                listener.propertyChange(e);
            }
        }
    }
    
    public Map<String, Object> getRuntimeProperties() {
        // Read-only view, not a copy: later sets and clears show through it.
        return Collections.unmodifiableMap(myRuntimeProperties);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        myLogger.trace("Adding PropertyChangeListener to Poseidon runtime: " + listener);
        myPropertyChangeListeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        myLogger.trace("Removing PropertyChangeListener from Poseidon runtime: " + listener);
        myPropertyChangeListeners.remove(listener);
    }
    
	/**
	 * Get command line parameters which were given when Poseidon was started.
	 *
	 * @return PCmdLineParams
	 */
	public PCmdLineParams getParameters() {
		return myParams;
	}

	/**
	 * Returns user's home directory as configured in the "userhome" property.
	 * If not configured, uses system property user.home.
     */
	public String getUserHome() {
		// Resolved once and cached. When a userhome property is configured, the handler is
		// expected to store the value, presumably through setUserHome; if it does not, this stays
		// null and the lookup repeats on the next call.
		if (myUserHomeDirectory == null) {
            try {
            	Configuration initialConfiguration = ConfigurationManager.getInstance().getConfiguration();
                List<String> userhome = initialConfiguration.parseFromProperties().getValues("userhome");
            	if (userhome != null) {
                	new UserHomePropertyHandler().invoke(userhome);
                } else {
                	myLogger.debug("User home is not configured in properties, use backup value");
                	myUserHomeDirectory = System.getProperty("user.home");
                }
			} catch (Exception e) {
				myLogger.error("Failed to set myUserHomeDirectory, using backup value", e);
				myUserHomeDirectory = System.getProperty("user.home");
			}
		}

		return myUserHomeDirectory;
	}

	/**
	 * Setter for parameters
	 * @param params
	 */
	void setParameters(PCmdLineParams params) {
		myParams = params;
	}

	/**
	 * Setter for user home directory
	 * @param userHome
	 */
	void setUserHome(String userHome) {
		myUserHomeDirectory = userHome;
	}
	
	/**
	 * Returns the first non-null value of the property among the applications
	 * of the given grade.
	 */
	@SuppressWarnings("unchecked")
	protected Object getPropertyFromApp(ApplicationGrade appGrade, String propertyKey) {
        Object property = null;
        
		// Applications are searched in the registry's order, and the first non-null value wins.
		List<Application> apps = this.getRegistry(ApplicationRegistry.class).getApplications(appGrade);
		for (Application app : apps) {
        	property = app.getDescription().getProperty(propertyKey);
        	if (property != null) {
        		break;
        	}
        }
        
        return property;
    }

	/**
	 * Creates the main registries.
	 */
    protected void createRegistries() {
        myRegistries = new ArrayList<PluginRegistry>();
        myRegistries.add(new ServiceRegistry());
        myRegistries.add(new ObjectRegistry());
        myRegistries.add(new ApplicationRegistry());
        myRegistries.add(new OperationRegistry());
    }
    
    /**
     * Used to reset the singleton
     */
    protected void resetSingleton() {
    	// Resets all state in place rather than replacing the instance, so references already held
    	// to the runtime stay valid.
    	myUserHomeDirectory = null;
    	myParams = null;
    	myRuntimeProperties.clear();
    	myPropertyChangeListeners.clear();
        for (PluginRegistry reg : myRegistries) {
            // Registries are closed before being dropped, so what they hold can shut down before
            // fresh default registries replace them.
            reg.close();
        }
        myRegistries.clear();
        createRegistries();
        myLogger.trace("PoseidonRuntime reset");
    }
}
