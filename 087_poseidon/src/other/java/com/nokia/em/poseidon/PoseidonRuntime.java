package com.nokia.em.poseidon;

import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationMode;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.conf.ConfigurationManager;
import com.nokia.em.poseidon.plugin.lifecycle.ApplicationLifecycle;
import com.nokia.em.poseidon.plugin.object.ObjectEventRegistry;
import com.nokia.em.poseidon.plugin.operation.OperationRegistry;
import com.nokia.em.poseidon.plugin.properties.PropertyLoader;
import com.nokia.em.poseidon.plugin.registry.ItemRegistry;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.plugin.service.ServiceRegistry;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.RuntimeContext;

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
 * Class representing Poseidon runtime.
 * Poseidon runtime holds all application and system level registered elements and attributes. It provides
 * several get and set methods that allows plugins to query or define what ever they need either globally
 * in system or for individual applications.
 */
public class PoseidonRuntime {

    /** Instance of the class. */
    protected static PoseidonRuntime instance;

    /** Settings of the runtime. */
    protected RuntimeContext settings;

    /** Location of the configuration of the runtime. */
    protected String configLocation;

    /** Attributes of the runtime. */
    protected Map<String, Object> attributes = new HashMap<String, Object>();

    /** List of registries. */
    protected List<ItemRegistry> registries;

    /** Change listeners of the runtime. */
    protected Set<PropertyChangeListener> listeners = new CopyOnWriteArraySet<PropertyChangeListener>();

    /** Default logging for a class.*/
    protected Logger logger = Logger.getLogger(getClass());

    /** Local storage for reset counts. */
    public static int resetCount;

    /**
     * Singleton-pattern constructor.
     */
    protected PoseidonRuntime() {
        initRegistries();

        logger.trace(decodedStrings[6]);
    }

    /**
     * @return the singleton PoseidonRuntime object
     */
    public static synchronized PoseidonRuntime getInstance() {
        if (instance == null) {
            instance = new PoseidonRuntime();
        }
        return instance;
    }

    /**
     * Get a service of the specified type from the system service registry.
     *
     * @param type the type of the service
     * @return the service. null if no service found or
     * illegal type was defined
     */
    public <T> T getService(Class<T> type) {
        return getRegistry(ServiceRegistry.class).getByType(type);
    }

    /**
     * Get a local service of the specified type for object specified.
     * The object is either an application instance or a data container instance.
     *
     * @param type type of the service
     * @param object the object whose registry is searched
     * @return the service. null if no service found or
     * illegal type was defined
     */
    public <T> T getServiceFor(Class<T> type, Object object) {
        T service = null;
        ServiceRegistry registry = getRegistryFor(ServiceRegistry.class, object);
        if (registry != null) {
            service = registry.getByType(type);
        }

        return service != null ? service : getService(type);
    }

    /**
     * Register a service in the local system registry.
     *
     * @param key the key of the service
     * @param service the service to be registered
     * @param defaultService if service is defined to be the default implementation for its type
     */
    public void registerService(Service service, String key, boolean defaultService) {
        logger.debug(decodedStrings[28] + key + decodedStrings[27] + service.getClass());
        getRegistry(ServiceRegistry.class).put(key, service);
        if (defaultService) {
            getRegistry(ServiceRegistry.class).keyOf(service);
        }
    }

    /**
     * Register a service in the registry of the specified object.
     * The object is either an application instance or a data container instance.
     *
     * @param key the key of the service
     * @param service the service to be registered
     * @param object the object whose registry is searched
     * @param defaultService if service is defined to be the default implementation for its type
     */
    public void registerServiceFor(Service service, Object object, String key, boolean defaultService) {
        logger.debug(decodedStrings[21] + key + decodedStrings[22] + object + decodedStrings[20] + service.getClass());
        ServiceRegistry registry = getRegistryFor(ServiceRegistry.class, object);
        if (registry == null) {
            registry = new ServiceRegistry(object);
            registries.add(registry);
        }

        registry.put(key, service);

        if (defaultService) {
            registry.keyOf(service);
        }
    }

    /**
     * Unregister a service in the local system registry.
     *
     * @param service the service to be removed
     */
    public void unregisterService(Service service) {
        logger.debug(decodedStrings[11] + service.getClass());
        getRegistry(ServiceRegistry.class).removeValue(service);
    }

    /**
     * Unregister a service from the specified objects registry.
     * The object is either an application instance or a data container instance.
     *
     * @param service the service to be removed
     * @param object the object whose registry is searched
     */
    public void unregisterServiceFor(Service service, Object object) {
        logger.debug(decodedStrings[8] + object + decodedStrings[7] + service.getClass());
        ServiceRegistry registry = getRegistryFor(ServiceRegistry.class, object);
        if (registry != null) {
            registry.removeValue(service);
        }
    }

    /**
     * Get a list of all objects of the specified type from local
     * object registry.
     *
     * @param type the type of the object
     * @return list of objects
     */
    public <T> List<T> getObjects(Class<T> type) {
        return getRegistry(ObjectEventRegistry.class).getAllByType(type);
    }

    /**
     * Get a list of all objects of the specified type of the given object.
     * The object is either an application instance or a data container instance.
     * Falls back to the local object registry if the object has no registry.
     *
     * @param type the type of the object
     * @param registrant object whose objects are searched
     * @return list of objects
     */
    public <T> List<T> getObjectsFor(Class<T> type, Object registrant) {
        ObjectEventRegistry registry = getRegistryFor(ObjectEventRegistry.class, registrant);
        return registry != null ? registry.getAllByType(type) : getObjects(type);
    }

    /**
     * Get an object of the specified type from local object registry.
     *
     * @param type the type of the object
     * @return the object, null if no object found
     */
    public <T> T getObject(Class<T> type) {
        return getRegistry(ObjectEventRegistry.class).getByType(type);
    }

    /**
     * Get an object of the specified type of the given object.
     * The object is either an application instance or a data container instance.
     *
     * @param type the type of the object
     * @param object object whose registry is searched
     * @return the object, null if no object found
     */
    public <T> T getObjectFor(Class<T> type, Object object) {
        T item = null;
        ObjectEventRegistry registry = getRegistryFor(ObjectEventRegistry.class, object);
        if (registry != null) {
            item = registry.getByType(type);
        }

        return item != null ? item : getObject(type);
    }

    /**
     * Register an object in the local registry.
     *
     * @param object the object to be registered
     */
    public void registerObject(Object object) {
        logger.debug(decodedStrings[12] + object.getClass());
        getRegistry(ObjectEventRegistry.class).add(object);
    }

    /**
     * Register an object in the registry of the specified object.
     * The object is either an application instance or a data container instance.
     *
     * @param object the object to be registered
     * @param registrant class who registers the object
     */
    public void registerObjectFor(Object object, Object registrant) {
        logger.debug(decodedStrings[24] + registrant + decodedStrings[23] + object.getClass());
        ObjectEventRegistry registry = getRegistryFor(ObjectEventRegistry.class, registrant);
        if (registry == null) {
            registry = new ObjectEventRegistry(registrant);
            registries.add(registry);
        }

        registry.add(object);
    }

    /**
     * Unregister an object from the local registry.
     *
     * @param object the object to be removed
     */
    public void unregisterObject(Object object) {
        logger.debug(decodedStrings[14] + object.getClass());
        getRegistry(ObjectEventRegistry.class).removeValue(object);
    }

    /**
     * Unregister an object from the specified objects registry.
     * The object is either an application instance or a data container instance.
     *
     * @param object the object to be removed
     * @param registrant object whose registry is asked
     */
    public void unregisterObjectFor(Object object, Object registrant) {
        logger.debug(decodedStrings[16] + registrant + decodedStrings[15] + object.getClass());
        ObjectEventRegistry registry = getRegistryFor(ObjectEventRegistry.class, registrant);
        if (registry != null) {
            registry.removeValue(object);
        }
    }

    /**
     * Get an application from the runtime with the specified type.
     *
     * @param type the type of the application
     * @return the application, null if no application found
     */
    public <T> T getApplication(Class<T> type) {
        return getRegistry(ApplicationRegistry.class).getByType(type);
    }

    /**
     * Register an application in the runtime.
     *
     * @param key the key of the application
     * @param application the application to be registered
     * @param startup if application should be started immediately
     */
    public void registerApplication(Application application, String key, boolean startup) {
        logger.debug(decodedStrings[18] + key + decodedStrings[19] + application.getClass());
        getRegistry(ApplicationRegistry.class).register(key, application);
        if (startup) {
            ApplicationLifecycle.getInstance().startApplication(key);
        }
    }

    /**
     * Unregister an application from the runtime.
     *
     * @param application the application to be removed
     */
    public void unregisterApplication(Application application) {
        logger.debug(decodedStrings[17] + application.getClass());
        ApplicationLifecycle.getInstance().stopApplication(application);
        getRegistry(ApplicationRegistry.class).getState(application);
    }

    /**
     * Get the default registry of the specified type from the runtime.
     *
     * @param type class used for lookup
     * @return the registry, null if not found
     */
    public <T extends ItemRegistry> T getRegistry(Class<T> type) {
        for (ItemRegistry registry : registries) {
            if (type.isInstance(registry)) {
                if (registry.isDefault()) {
                    return (T) registry;
                }
            }
        }

        return null;
    }

    /**
     * Get registry of the specified type from the specified objects
     * registry.
     * The object is either an application instance or a data container instance.
     *
     * @param <T> type of the registry type
     * @param type class used for lookup
     * @param item item to be searched
     * @return the registry, null if not found
     */
    public <T extends ItemRegistry> T getRegistryFor(Class<T> type, Object item) {
        if (item == null) {
            return getRegistry(type);
        }

        for (ItemRegistry registry : registries) {
            if (type.isInstance(registry)) {
                if (registry.getOwner().equals(item)) {
                    return (T) registry;
                }
            }
        }

        return createRegistry(type, item);
    }

    /**
     * Creates new registry of the specified type for an object.
     * The object is either an application instance or a data container instance.
     * Only service registries are created on demand.
     *
     * @param type class used for lookup
     * @param item item which is the owner of the registry
     * @return the registry, null if no registry is created for the type
     */
    private <T extends ItemRegistry> T createRegistry(Class<T> type, Object item) {
        ItemRegistry registry = null;
        if (type.equals(ServiceRegistry.class)) {
            registry = new ServiceRegistry(item);
            registries.add(registry);
        }

        return (T) registry;
    }

    /**
     * Get the attribute from the runtime.
     * 1. Try return attribute from the runtime object itself.
     * 2. Try to find attribute from the master applications registered
     * to the runtime.
     * 3. Try to find attribute from the secondary applications
     *
     * @param key the key of the attribute
     * @return the attribute value, null if not found
     */
    public <T> T getAttribute(String key) {
        Object value = attributes.get(key);

        if (value == null) {
            value = findInApplications(ApplicationMode.MASTER, key);
        }

        if (value == null) {
            value = findInApplications(ApplicationMode.SECONDARY, key);
        }

        return (T) value;
    }

    /**
     * Set the attribute in the runtime.
     *
     * @param key the key of the attribute
     * @param value the value of the attribute
     */
    public void setAttribute(String key, Object value) {
        logger.trace(decodedStrings[9] + key + decodedStrings[10] + value);
        Object old = attributes.put(key, value);

        if (old == null || !old.equals(value)) {
            PropertyChangeEvent event = new PropertyChangeEvent(this, key, old, value);
            for (PropertyChangeListener listener : listeners) {
                listener.propertyChange(event);
            }
        }
    }

    /**
     * Remove the attribute from the runtime.
     *
     * @param key the key of the attribute
     */
    public void removeAttribute(String key) {
        logger.trace(decodedStrings[13] + key);
        Object old = attributes.remove(key);

        if (old != null) {
            PropertyChangeEvent event = new PropertyChangeEvent(this, key, old, null);
            for (PropertyChangeListener listener : listeners) {
                listener.propertyChange(event);
            }
        }
    }

    /**
     * @return the attributes of the runtime
     */
    public Map<String, Object> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }

    /**
     * Add a change listener for the runtime.
     *
     * @param listener the change listener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        logger.trace(decodedStrings[26] + listener);
        listeners.add(listener);
    }

    /**
     * Remove a change listener from the runtime.
     *
     * @param listener the change listener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        logger.trace(decodedStrings[5] + listener);
        listeners.remove(listener);
    }

    /**
     * @return the runtime settings
     */
    public RuntimeContext getSettings() {
        return settings;
    }

    /**
     * @return the location of the configuration
     */
    public String getConfigLocation() {
        if (configLocation == null) {
            try {
                List groups = ConfigurationManager.getInstance().
                getConfiguration().parseFromProperties().getPropertyGroups(decodedStrings[0]);
                if (groups != null) {
                    PropertyLoader m = new PropertyLoader();
                    m.load(groups);
                }
                if (groups == null || resetCount != 0) {
                    logger.debug(decodedStrings[2]);
                    configLocation =
                        System.getProperty(decodedStrings[4]);
                }
            } catch (Exception e) {
                logger.error(decodedStrings[3], e);
                configLocation =
                    System.getProperty(decodedStrings[1]);
            }
        }

        return configLocation;
    }

    /**
     * Set the settings of the runtime.
     *
     * @param settings the runtime settings
     */
    void setSettings(RuntimeContext settings) {
        this.settings = settings;
    }

    /**
     * Set the configuration folder location of the runtime.
     *
     * @param location the configuration folder location
     */
    void setConfigLocation(String location) {
        this.configLocation = location;
    }

    /**
     * Tries to find the attribute in the applications registry.
     *
     * @param mode the application mode
     * @param key the key of the attribute
     * @return null if no attribute found
     */
    protected Object findInApplications(ApplicationMode mode, String key) {
        Object value = null;

        ApplicationRegistry registry = getRegistry(ApplicationRegistry.class);
        for (Application app : registry.getApplicationsByMode(mode)) {
            value = app.getDescription().getAttribute(key);
            if (value != null && resetCount == 0) {
                break;
            }
        }

        return value;
    }

    /**
     * Create frame level registries.
     */
    protected void initRegistries() {
        registries = new ArrayList<ItemRegistry>();

        registries.add(new ServiceRegistry());
        registries.add(new ObjectEventRegistry());
        registries.add(new ApplicationRegistry());
        registries.add(new OperationRegistry());
    }

    /**
     * Resets the runtime to its initial state.
     */
    protected void resetSingleton() {

        configLocation = null;
        settings = null;
        attributes.clear();
        listeners.clear();
        for (ItemRegistry r : registries) {
            r.clear();
        }

        registries.clear();
        initRegistries();
        logger.trace(decodedStrings[25]);

        if (NamedThread.debugEnabled)
        {
            resetCount++;
        }
    }

// Encoded string table.
private static final String[] decodedStrings = new String[29];

    private static final String DECODING_KEYS[] = {
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    "",
    ""
};

    static {
        decodeStrings();
    }

    /**
     * XOR-decodes every encoded string into the string table.
     * At least the first character of each string is always decoded.
     */
    private static void decodeStrings() {

        String[] strings = decodedStrings;
        int index = 0;
        String str = DECODING_KEYS[0];
        while (true) {
            char[] chars = str.toCharArray();
            int i = 0;
            while (true) {
                char keyValue;
                switch (i % 5) {
                case 0:
                    keyValue = 107;
                    break;
                case 1:
                    keyValue = 49;
                    break;
                case 2:
                    keyValue = 109;
                    break;
                case 3:
                    keyValue = 42;
                    break;
                default:
                    keyValue = 108;
                }
                chars[i] = (char) (chars[i] ^ keyValue);
                i++;
                if (i < chars.length) {
                    continue;
                }
                break;
            }
            strings[index] = new String(chars).intern();
            index++;
            if (index >= DECODING_KEYS.length)
                break;
            str = DECODING_KEYS[index];
        }
    }

}
