/*
 * Keeps one process-wide runtime that holds a list of item registries for services, objects,
 * applications and operations, plus a map of named attributes with change listeners. Each registry
 * is either a default one or bound to an owner. The owner-based lookups try the owner's registry
 * first and use the default registry when nothing is found there. Scoped registries are appended
 * on demand to the same list as the default ones. Attribute reads fall back to application
 * descriptions, and attribute writes notify listeners.
 */
package com.nokia.em.poseidon;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.application.ApplicationType;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.object.ObjectRegistry;
import com.nokia.em.poseidon.plugin.operation.OperationRegistry;
import com.nokia.em.poseidon.plugin.properties.WorkspacePathLoader;
import com.nokia.em.poseidon.plugin.registry.ItemRegistry;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.poseidon.util.ArgParser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Singleton that stores runtime information.<br>
 * <p>
 * Provides access to runtime attributes containers. Stores several object registries
 * (services, objects, applications and operations), global or bound to an owner scope.
 */
public class PoseidonRuntime {
	
	protected Logger logger;
	protected ArgParser environment;
	/**
	 * Starts with the default registries from initPlugins and gains owner-scoped ones later; every
	 * lookup scans it in insertion order and takes the first match.
	 */
	protected List<ItemRegistry> plugins;
	protected String configPath;
	protected Map<String,Object> attributes;
	protected Set<PropertyChangeListener> listeners;
	
	protected static PoseidonRuntime instance;

	/**
	 * Message fragments, indexed 0 to 28, that are concatenated into the log lines below; filled
	 * once when the class loads.
	 */
	private static final String[] TEXTS;

	static {
		String[] texts = new String[29];
		for (int index = 0; index < texts.length; index++) {
			texts[index] = decode("");
		}
		TEXTS = texts;
	}

	/**
	 * XOR-decodes an obfuscated string literal.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key cycles with period five over character positions, so index 7 uses the same
			// key as index 2; applying the same XOR again restores the input.
			switch (index % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 74;
					break;
				default:
					key = 125;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interned, so equal results share one String instance.
		return new String(chars).intern();
	}

	protected PoseidonRuntime() {
		logger = Logger.getLogger(getClass());
		attributes = new HashMap<String,Object>();
		listeners = new CopyOnWriteArraySet<PropertyChangeListener>();
		// Registries must exist before any lookup, because callers of findPlugin dereference its
		// result without a null check.
		initPlugins();
		logger.trace(TEXTS[27]);
	}
	
	/**
	 * Lazy creation under the class lock, so concurrent first calls build only one instance.
	 */
	public static synchronized PoseidonRuntime getInstance() {
		if (instance == null) {
			instance = new PoseidonRuntime();
		}
		return instance;
	}
	
	public <T> T getService(Class<T> targetClass) {
		return (T) findPlugin(ServiceRegistry.class).findFirst(targetClass);
	}
	
	public <T> T getServiceFor(Class<T> targetClass, Object owner) {
		// For a non-null owner with no ServiceRegistry yet, findPluginFor creates and keeps an
		// empty one, so even a plain lookup leaves a new scoped registry behind before falling
		// back to the default registry.
		T service = null;
		ServiceRegistry registry = findPluginFor(ServiceRegistry.class, owner); 
		if (registry != null) {
			service = (T) registry.findFirst(targetClass);
		}
		if (service == null) {
			service = getService(targetClass);
		}
		return service;
	}
	
	public void registerService(Service item, String key, boolean addDependencies) {
		logger.debug(TEXTS[5]+key+TEXTS[6]+item.getClass());
		ServiceRegistry registry = findPlugin(ServiceRegistry.class);
		registry.put(key, item);
		if (addDependencies) {
			registry.keyOf(item);
		}
	}
	
	public static int counter = 0;
	public void registerScopedService(Service item, Object owner, String key, boolean addDependencies) {
		logger.debug(TEXTS[2]+key+TEXTS[1]+owner+TEXTS[0]+item.getClass());
		ServiceRegistry registry = findPluginFor(ServiceRegistry.class, owner);
		if (registry == null) {
			registry = new ServiceRegistry(owner);
			plugins.add(registry);
		}
		registry.put(key, item);
		if (addDependencies) {
			registry.keyOf(item);
		}
		// The static counter counts scoped registrations only while BaseController tracking is on.
		if (BaseController.trackingEnabled) {
			counter++;
		}
	}
	
	public void unregisterService(Service item) {
		logger.debug(TEXTS[13]+item.getClass());
		findPlugin(ServiceRegistry.class).remove(item);
	}
	
	public void unregisterScopedService(Service item, Object owner) {
		logger.debug(TEXTS[3]+owner+TEXTS[4]+item.getClass());
		ServiceRegistry registry = findPluginFor(ServiceRegistry.class, owner);
		if (registry != null) {
			registry.remove(item);
		}
	}

	public <T> List<T> getObjects(Class<T> targetClass) {
		return (List<T>) findPlugin(ObjectRegistry.class).findAll(targetClass);
	}
	
	public <T> List<T> getObjectsFor(Class<T> targetClass, Object owner) {
		// findPluginFor never creates an ObjectRegistry, so this yields null for an owner without
		// one. An existing owner registry's result is returned even when the list is empty, unlike
		// getObjectFor, which falls back on a null match.
		ObjectRegistry registry = findPluginFor(ObjectRegistry.class, owner);
		if (registry != null) {
			return (List<T>) registry.findAll(targetClass); 
		}
		return getObjects(targetClass);
	}
	
	public <T> T getObject(Class<T> targetClass) {
		return (T) findPlugin(ObjectRegistry.class).findFirst(targetClass);
	}
	
	public <T> T getObjectFor(Class<T> targetClass, Object owner) {
		T result = null;
		ObjectRegistry registry = findPluginFor(ObjectRegistry.class, owner);
		if (registry != null) {
			result = (T) registry.findFirst(targetClass); 
		}
		if (result == null) {
			result = getObject(targetClass);
		}
		return result;
	}
	
	public void registerObject(Object item) {
		logger.debug(TEXTS[11]+item.getClass());
		ObjectRegistry registry = findPlugin(ObjectRegistry.class);
		registry.add(item);
	}
	
	public void registerObjectFor(Object item, Object owner) {
		logger.debug(TEXTS[8]+owner+TEXTS[7]+item.getClass());
		ObjectRegistry registry = (ObjectRegistry) findPluginFor(ObjectRegistry.class, owner);
		// The first object registered for an owner builds that owner's registry here and appends
		// it to plugins.
		if (registry == null) {
			registry = new ObjectRegistry(owner);
			plugins.add(registry);
		}
		registry.add(item);
	}
	
	public void unregisterObject(Object item) {
		logger.debug(TEXTS[17]+item.getClass());
		ObjectRegistry registry = (ObjectRegistry) findPlugin(ObjectRegistry.class);
		registry.remove(item);
	}
	
	public void unregisterObjectFor(Object item, Object owner) {
		logger.debug(TEXTS[20]+owner+TEXTS[19]+item.getClass());
		ObjectRegistry registry = findPluginFor(ObjectRegistry.class, owner);
		if (registry != null) {
			registry.remove(item);
		}
	}

	
	public <T> T getApplication(Class<T> targetClass) {
		return (T) findPlugin(ApplicationRegistry.class).findFirst(targetClass);
	}
	
	public void registerApplication(Application item, String key, boolean autostart) {
		logger.debug(TEXTS[14]+key+TEXTS[15]+item.getClass());
		findPlugin(ApplicationRegistry.class).put(key, item);
		// Startup goes through LifecycleManager using the same key the application was stored
		// under.
		if (autostart) {
			LifecycleManager.getInstance().start(key);
		}
	}
	
	public void unregisterApplication(Application item) {
		logger.debug(TEXTS[16]+item.getClass());
		// The application is stopped before it is removed from the registry.
		LifecycleManager.getInstance().stop(item);
		findPlugin(ApplicationRegistry.class).remove(item);
	}
	
	
	/*registry management*/
	public <T extends ItemRegistry> T  findPlugin(Class<T> pluginClass) {
		T plugin = null;
		// Only registries flagged as default owner qualify; the result is null when no default
		// registry of the class is in the list.
		for (ItemRegistry e : plugins) {
			if (pluginClass.isInstance(e)) {
				if (e.isDefaultOwner()) {
					plugin = (T) e;
					break;
				}
			}
		}
		return plugin;
	}
	
	
	public <T extends ItemRegistry> T  findPluginFor(Class<T> pluginClass, Object owner) {
		// A null owner selects the default registry.
		if (owner == null) {
			T result = findPlugin(pluginClass);
			return result;
		}
		
		T plugin = null;
		for (ItemRegistry e : plugins) {
			if (pluginClass.isInstance(e)) {
				if (e.getOwner().equals(owner)) {
					plugin = (T) e;
					break;
				}
			}
		}
		
		// createPlugin builds only a ServiceRegistry, so for any other class a missing owner
		// registry stays null here.
		if (plugin == null) {
			plugin = createPlugin(pluginClass, owner);
		}		
		
		return plugin;
	}
	
	private <T extends ItemRegistry> T createPlugin(Class<T> pluginClass, Object owner) {
		T plugin = null;
		if (pluginClass.equals(ServiceRegistry.class)) {
			plugin = (T) new ServiceRegistry(owner);
			plugins.add(plugin);
		}		
		return plugin;
	}
	
	
	
	
	
	/**
	 * Looks for a runtime attribute value corresponding to given key. Returns null if not found.
	 */
	public <T> T lookup(String key) {
		T result = null;
		// A key mapped to null here counts as absent and falls through to master application
		// descriptions, then secondary ones.
		Object container = attributes.get(key);
		
		if (container == null) { //check primary application descriptions
			container = findInApplications(ApplicationType.MASTER,key);
		}
		
		if (container == null) { //check secondary application descriptions
			container = findInApplications(ApplicationType.SECONDARY,key);
		}
		
		result = (T) container;
		
		return result;
	}
	
	/**
	 * Add an attribute value to the runtime. Fires a PropertyChangeEvent if the attribute was not set before
	 * or its previous value differs from the new one.
	 */
	public void setAttribute(String key, Object value) {
		logger.trace(TEXTS[10]+key+TEXTS[9]+value);
		Object old = attributes.put(key, value);
		// Example: setting "a" to 1 fires with old null; setting 1 again fires nothing; setting 2
		// fires 1 to 2. Putting null over a non-null value also fires, because old.equals(null) is
		// false.
		if (old == null || !old.equals(value)) {
			PropertyChangeEvent event = new PropertyChangeEvent(this,key, old, value); 
			// CopyOnWriteArraySet iterates a snapshot, so a listener may add or remove listeners
			// during notification without a ConcurrentModificationException.
			for (PropertyChangeListener l : listeners) {
				l.propertyChange(event);
			}
		}
	}
	
	/**
	 * Removes given attribute and, if it was set, fires a PropertyChangeEvent to listeners.
	 */
	public void removeAttribute(String key) {
		logger.trace(TEXTS[18]+key);
		Object old = attributes.remove(key);
		// Removing a missing key, or one mapped to null, notifies no one.
		if (old != null) {
			PropertyChangeEvent event = new PropertyChangeEvent(this,key, old, null);
			for (PropertyChangeListener l : listeners) {
				l.propertyChange(event);
			}
		}
	}
	
	/**
	 * Returns an unmodifiable view of the attributes map.
	 */
	public Map<String,Object> getAttributes() {
		// The view is read-only but live, so later puts and removes show through it.
		return Collections.unmodifiableMap(attributes);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		logger.trace(TEXTS[12]+listener);
		listeners.add(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		logger.trace(TEXTS[28]+listener);
		listeners.remove(listener);
	}
	
	public ArgParser getEnvironment() {
		return environment;
	}
	
	public String getConfigPath() {
		// The result is cached in configPath, so the lookup repeats only while it stays null.
		if (configPath == null) {
			try {
				List paths = ConfigurationManager.getInstance().getParser().parseFromProperties().getValues(TEXTS[23]);
				// This branch hands the paths to WorkspacePathLoader and does not assign
				// configPath itself.
				if (paths != null) {
					new WorkspacePathLoader().apply(paths);
				}
				else {
					logger.debug(TEXTS[25]);
					configPath = System.getProperty(TEXTS[22]);
				}			
			}
			catch (Exception e) {
				// Any failure in the properties lookup is logged and falls back to a different
				// system property than the branch above.
				logger.error(TEXTS[26],e);
				configPath = System.getProperty(TEXTS[24]);
			}
		}
		return configPath;
	}

	void setEnvironment(ArgParser args) {
		environment = args;
	}
	
	void setConfigPath(String pathToConfig) {
		configPath = pathToConfig;
	}

	protected Object findInApplications(ApplicationType type, String key) {
		Object result = null;
		// Applications are checked in the order getApplications returns them, and the first
		// non-null description attribute wins.
		for (Application application : this.findPlugin(ApplicationRegistry.class).getApplications(type)) {
			result = application.getDescription().getAttribute(key);
			if (result != null) {
				break;
			}
		}
		return result;
	}

	protected void initPlugins() {
		// A fresh list is made, so a reset never keeps a scoped registry. Default registries are
		// added first, ahead of any scoped one.
		this.plugins = new ArrayList<ItemRegistry>();
		plugins.add(new ServiceRegistry());
		plugins.add(new ObjectRegistry());
		plugins.add(new ApplicationRegistry());
		plugins.add(new OperationRegistry());
	}
	
	protected void resetSingleton() {
		this.configPath = null;
		this.environment = null;
		attributes.clear();
		listeners.clear();
		// Each registry is emptied before the list drops it, so code still holding an old registry
		// sees it empty.
		for (ItemRegistry registry : plugins) {
			registry.clear();
		}
		plugins.clear();
		// The instance itself survives a reset; only its contents are rebuilt, while logger stays
		// as it was.
		this.initPlugins();
		this.logger.trace(TEXTS[21]);
	}
	
	
}
