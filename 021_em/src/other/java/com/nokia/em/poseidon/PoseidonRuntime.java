package com.nokia.em.poseidon;

import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationGrade;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.operation.OperationRegistry;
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

import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.Logger;

/**
 * This class provides the runtime environment where different framework
 * components operate. This class holds information about services, applications
 * and objects in the runtime environment. Calling {@link #getRuntime()} method
 * in this class returns a reference that is the same in every call for that
 * object.
 * 
 */
public class PoseidonRuntime {

	protected Logger myLogger; 
	protected PCmdLineParams myParams;
	protected Map<String, Object> myRuntimeProperties;
	protected String myUserHomeDirectory;
	protected Set<PropertyChangeListener> myPropertyChangeListeners;
	protected List<PluginRegistry> myRegistries;
	protected static PoseidonRuntime theInstance;
	
	/**
	 * Protected constructor to create a singleton
	 */
	protected PoseidonRuntime() {
		myLogger = Logger.getLogger(getClass());
		myRuntimeProperties = new HashMap<String, Object>();
		// Copy-on-write set, so a listener may add or remove listeners from inside propertyChange
		// without breaking the iteration in setRuntimeProperty or clearRuntimeProperty.
		myPropertyChangeListeners = new CopyOnWriteArraySet<PropertyChangeListener>();
		// Registries are created inside the constructor, so every getRegistry call on the instance
		// handed out by getRuntime finds all four registries.
		createRegistries();
		myLogger.trace("PoseidonRuntime initialized.");
	}
	
	/**
	 * Returns the singleton instance of this class. This is the only way
	 * to get the reference.
	 * 
	 * @return Singleton runtime instance
	 */
	public synchronized static PoseidonRuntime getRuntime() {
		// Creation happens at most once because the method is synchronized on the class;
		// concurrent first calls cannot build two instances.
		if (theInstance == null) {
			theInstance = new PoseidonRuntime();
		}
		return theInstance;
	}
	
	/**
	 * Returns a registered service
	 * @param classIdentifier Class to be searched with. The service does not 
	 * have to be exactly of this type, any parent class of the service
	 * can be used to search for that service.
	 * @return Registered service or <code>null</code> if a service cannot be 
	 * found.
	 */
	public <T> T getService(Class<T> classIdentifier) {
		return getRegistry(ServiceRegistry.class).get(classIdentifier);
	}
	
	/**
	 * Adds a service
	 * @param service Service to be added
	 * @param serviceKey Name of the service. If a service already exists
	 * with the given key, then the service will be replaced
	 * @param startWhenAdded Starts the service instantly if <code>true</code>
	 */
	public void addService(Service service, String serviceKey, boolean startWhenAdded) {
		myLogger.debug("Adding service " + serviceKey + ". Implementing class: " + service.getClass());
		getRegistry(ServiceRegistry.class).add(serviceKey, service);	
		if (startWhenAdded) {
			getRegistry(ServiceRegistry.class).startService(service);
		}
	}
	
	/**
	 * Removes the service from the service registry
	 * @param service Service to be removed
	 */
	public void removeService(Service service) {
		myLogger.debug("Removing service from service registry. Implementing class: " + service.getClass());
		getRegistry(ServiceRegistry.class).remove(service);		
	}
	
	/**
	 * Returns all objects extending or implementing the given type
	 * @param classIdentifier Class or interface of the objects to be returned
	 * @return All objects of the given type or an empty list 
	 */
	public <T> List<T> getObjects(Class<T> classIdentifier) {
		return getRegistry(ObjectRegistry.class).getAll(classIdentifier);
	}
	
	/**
	 * Returns an object registered with the object registry. If there are several 
	 * objects of same type, returns the first in the internal queue which are stored 
	 * in the order they have been added
	 * 
	 * @param classIdentifier Class or interface of the object to be returned
	 * @return Object of the given type or null if not found 
	 */
	public <T> T getObject(Class<T> classIdentifier) {
		return getRegistry(ObjectRegistry.class).get(classIdentifier);
	}
	
	/**
	 * Adds an object to the object registry
	 * @param POSOobject Object to be added
	 */
	public void addObject(Object POSOobject) {
		myLogger.debug("Adding pojo. Implementing class: " + POSOobject.getClass());
		getRegistry(ObjectRegistry.class).add(POSOobject);
	}	
	
	/**
	 * Removes an object from the object registry
	 * @param POSOobject Object to be removed
	 */
	public void removeObject(Object POSOobject) {
		myLogger.debug("Removing pojo from registry. Implementing class: " + POSOobject.getClass());
		getRegistry(ObjectRegistry.class).remove(POSOobject);
	}
	
	/**
	 * Returns a registered application
	 * @param applicationKey Class of the application to be searched with
	 * @return Registered application of the given type
	 */
	public <T> T getApplication(Class<T> applicationKey) {
		return getRegistry(ApplicationRegistry.class).get(applicationKey);
	}
	
	/**
	 * Adds an application to the application registry
	 * @param application Application to be added
	 * @param applicationKey Name of the application, must not be null. 
	 * If given key exists in the application repository, it is replaced with 
	 * the new application.
	 * @param startWhenAdded Start the application as soon as it is inserted to
	 * the application repository.
	 */
	public void addApplication(Application application, String applicationKey, boolean startWhenAdded) {
		myLogger.debug("Adding application " + applicationKey + ". Implementing class: " + application.getClass());
		getRegistry(ApplicationRegistry.class).add(applicationKey, application);
		// The application is registered before it is started, because LifecycleManager starts it
		// by key.
		if (startWhenAdded) {
			LifecycleManager.getInstance().startApplication(applicationKey);
		}
	}
	
	/**
	 * Removes an application from the application registry
	 * @param application Application to be removed
	 */
	public void removeApplication(Application application) {
		myLogger.debug("Removin application from application registry. Implementing class: " + application.getClass());
		// The application is closed while it is still registered, and only removed from the
		// registry afterwards.
		LifecycleManager.getInstance().closeApplication(application);
		getRegistry(ApplicationRegistry.class).remove(application);
	}
	
	/**
	 * Return a registry of given type
	 * @param registryKey Class to be searched with. The registry does not 
	 * have to be exactly of this type, any parent class the registry
	 * can be used to search for that registry.
	 * @return Registered registry or <code>null</code> if a registry cannot be 
	 * found
	 */
	public <T extends PluginRegistry> T getRegistry(Class<T> registryKey) {
		// Linear scan in insertion order with isInstance, so the first registry assignable to the
		// key wins. Passing PluginRegistry.class itself always returns the ServiceRegistry,
		// because createRegistries adds it first.
		Iterator<PluginRegistry> registries = myRegistries.iterator();
		while (registries.hasNext()) {
			PluginRegistry registry = registries.next();
			if (registryKey.isInstance(registry)) {
				return (T) registry;
			}
		}
		// Callers such as getService dereference the result directly, so a key matching none of
		// the four created registries makes them fail with a NullPointerException.
		return null;
	}
	
	/**
	 * Returns a runtime property stored to this PoseidonRuntime or
	 * <code>null</code> if no such property exists. If no value
	 * was stored for the given key, checks if any of the running
	 * application defines that property and returns that value if 
	 * it exists.  
	 * 
	 * @param key Key of the property
	 * @return Value of the property or <code>null</code> if none found
	 */
	public <T> T getRuntimeProperty(String key) {
		// Lookup order is runtime properties, then MASTER applications, then SECONDARY
		// applications. A key stored here with a null value falls through to the applications just
		// like a missing key.
		Object value = myRuntimeProperties.get(key);
		if (value == null) {
			value = getPropertyFromApp(ApplicationGrade.MASTER, key);			
		}
		if (value == null) {
			value = getPropertyFromApp(ApplicationGrade.SECONDARY, key);			
		}
		// The cast is unchecked; a wrong T only fails with ClassCastException at the caller's
		// assignment.
		return (T) value;
	}
		
	/**
	 * Stores a runtime property to this PoseidonRuntime.
	 * Stored element can be accessed using {@link #getRuntimeProperty(String key)}
	 * with the given key.
	 * 
	 * @param key Key of the property to be stored
	 * @param value Value to be stored in the given key
	 */
	public void setRuntimeProperty(String key, Object value) {
		myLogger.trace("Setting property to Poseidon Runtime. Key: " + key +
				" Value: " + value);
		// Listeners are notified only when the value really changes. Setting an equal value twice
		// fires once. Setting null over null also fires, because oldValue is null.
		Object oldValue = myRuntimeProperties.put(key, value);
		if (oldValue == null || !oldValue.equals(value)) {
			PropertyChangeEvent event = new PropertyChangeEvent(this, key, oldValue, value);
			Iterator<PropertyChangeListener> listeners = myPropertyChangeListeners.iterator();
			while (listeners.hasNext()) {
				PropertyChangeListener listener = listeners.next();
				// Listeners run synchronously on the caller's thread, after the map is already
				// updated; an exception from one listener skips the remaining ones but leaves the
				// new value stored.
				listener.propertyChange(event);
			}
		}
	}
	
	/**
	 * Removes the property with given key.
	 * 
	 * @param key Key of the property to be removed
	 */
	public void clearRuntimeProperty(String key) {
		myLogger.trace("Removing property from Poseidon Runtime. Key: " + key);
		Object oldValue = myRuntimeProperties.remove(key);
		// Removing a missing key, or a key whose value was null, fires no event.
		if (oldValue != null) {
			PropertyChangeEvent event = new PropertyChangeEvent(this, key, oldValue, null);
			Iterator<PropertyChangeListener> listeners = myPropertyChangeListeners.iterator();
			while (listeners.hasNext()) {
				PropertyChangeListener listener = listeners.next();
				listener.propertyChange(event);
			}
		}
	}
	
	/**
	 * Returns an unmodifiable map of properties in this instance
	 * @return An unmodifiable map of properties
	 */
	public Map<String, Object> getRuntimeProperties() {
		// This is a read-only view, not a copy, so later set and clear calls show through it.
		return Collections.unmodifiableMap(myRuntimeProperties);
	}
		
	/**
	 * Adds a property change listener to this PoseidonRuntime.
	 * 
	 * @param listener Property change listener to be added
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		myLogger.trace("Adding PropertyChangeListener to Poseidon runtime: " + listener);
		myPropertyChangeListeners.add(listener);
	}
	
	/**
	 * Removes a property change listener from this PoseidonRuntime.
	 * 
	 * @param listener Property change listener to be removed
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener)  {
		myLogger.trace("Removing PropertyChangeListener from Poseidon runtime: " + listener);
		myPropertyChangeListeners.remove(listener);
	}
	
	/**
	 * Returns Poseidon command line parameters. 
	 * @return <code>PCmdLineParams</code> containing Poseidon's command line 
	 * parameters, or <code>null</code> if none have been set
	 */
	public PCmdLineParams getParameters() {
		return myParams;
	}
	
	/**
	 * Returns user home dir.
	 * 
	 * @return User home directory 
	 */
	public String getUserHome() {
		// Computed lazily on first use and cached. setUserHome or resetSingleton replace or drop
		// the cached value.
		if (myUserHomeDirectory == null) {
			try {
				myUserHomeDirectory = FileSystemView.getFileSystemView()
				.getDefaultDirectory().getPath();
			} catch (Exception e) {
				myLogger.error("Failed to set myUserHomeDirectory, using backup value", e);
				// If the file-system view lookup throws, the JVM's user.home property is used
				// instead.
				myUserHomeDirectory = System.getProperty("user.home");
			}				
		}
		return myUserHomeDirectory;
	}
	
	/**
	 * Sets Poseidon's application parameters. This method is package private
	 * so that only classes from the same package can set these parameters.
	 * @param params Parameters to be set
	 */
	void setParameters(PCmdLineParams params) {
		myParams = params;
	}
	
	/**
	 * Sets user home directory, so that it does not have to be looked up.
	 * 
	 * @param userDir User home directory
	 */
	void setUserHome(String userDir) {
		myUserHomeDirectory = userDir;
	}
	
	/**
	 * Returns the first value of the given property defined by an
	 * application of the given grade, or <code>null</code> if none defines it.
	 */
	protected Object getPropertyFromApp(ApplicationGrade grade, String key) {
		Object value = null;
		// Applications are scanned in the order getApplications returns them for the grade; the
		// first non-null description property wins.
		List<Application> apps = getRegistry(ApplicationRegistry.class).getApplications(grade);
		Iterator<Application> itr = apps.iterator();
		while (itr.hasNext()) {
			Application app = itr.next();
			value = app.getDescription().getProperty(key);
			if (value != null) {
				break;
			}			
		}
		return value;
	}
	
	/**
	 * Creates registries and inserts them to the internal list
	 */
	protected void createRegistries() {
		// Order matters: getRegistry returns the first instance match, so this list order decides
		// lookups by a shared supertype.
		myRegistries = new ArrayList<PluginRegistry>();
		myRegistries.add(new ServiceRegistry());
		myRegistries.add(new ObjectRegistry());		
		myRegistries.add(new ApplicationRegistry());
		myRegistries.add(new OperationRegistry());		
	}
	
	/**
	 * Resets this singleton
	 */
	protected void resetSingleton() {
		myUserHomeDirectory = null;
		myParams = null;
		// The same instance stays in theInstance; only its state is cleared, so references held
		// elsewhere remain usable after a reset.
		myRuntimeProperties.clear();
		myPropertyChangeListeners.clear();
		Iterator<PluginRegistry> registries = myRegistries.iterator();
		while (registries.hasNext()) {
			PluginRegistry registry = registries.next();
			// Each old registry is closed before the list is replaced, so the contents of the
			// registries are released rather than just dropped.
			registry.close();
		}
		myRegistries.clear();
		createRegistries();
		myLogger.trace("PoseidonRuntime reset");
	}
}
