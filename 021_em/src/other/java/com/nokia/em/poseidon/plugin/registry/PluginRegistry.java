package com.nokia.em.poseidon.plugin.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * This class is a thread safe class that contains all plugins invoked
 * to the system.
 *
 * The allowed methods to store plugins to this registry is
 * public void add(String pluginName, E plugin) or String add( E plugin);
 *
 * Supported methods to retrieve plugins from a registry are:
 * public T get(Class pluginClass)
 * public T get(String pluginName)
 * public List getAll()
 * public List getAll(Class pluginClass)
 *
 * Plugins can be removed from registry by calling:
 * public void remove(String pluginName)
 * public void remove(E plugin)
 * public void removeAll()
 *
 * It is also possible to add plugin listeners to monitor plugin additions
 * and removals. The listener must implement itemAdded() and
 * itemRemoved() methods to be notified from the registry updates.
 *
 *@see PluginRegistryListener
 */
public class PluginRegistry<E> {

  /** The registered plugin invokers */
  protected Map<String, E> myInvokedItems;

  /** Array of plugin listeners */
  protected Set<PluginRegistryListener> myRegistryListeners;

  /** Logger for PluginRegistry */
  protected Logger myLogger;
  
  /**
   * Service status per item name, removed together with the item; filled in by subclasses.
   */
  protected Map<String, Object> myItemNameToStatus;

  /**
   * The constructor.
   */
  protected PluginRegistry() {
    myLogger = Logger.getLogger(getClass());
    myInvokedItems = new LinkedHashMap<String, E>();
    // CopyOnWriteArraySet lets listeners add or remove listeners while being notified, without
    // breaking the iteration.
    myRegistryListeners = new CopyOnWriteArraySet<PluginRegistryListener>();
    myItemNameToStatus = new HashMap<String, Object>();
  }

  /**
   * Closes registry and all stored plugins.
   */
  public void close() {
    // removeAll goes through remove(E), so listeners get one itemRemoved per plugin before the
    // listener set is cleared.
    removeAll();
    myInvokedItems.clear();
    myRegistryListeners.clear();
    myItemNameToStatus.clear();
  }

  /**
   * This method adds a plugin to the registry with given name.
   *
   * @param pluginName
   * @param plugin
   */
  public synchronized void add(String pluginName, E plugin) {
    // A null plugin throws NullPointerException here, before anything is stored. Reusing a name
    // replaces the old plugin without a removal event.
    myLogger.trace("Adding " + pluginName + " (" + plugin.getClass()
        + ") to registry");
    myInvokedItems.put(pluginName, plugin);

    fireItemAdded(plugin);
  }

  /**
   * This method adds the specified plugin implementation to the registry and
   * automatically assigns a name for it. The system generates a name for each
   * plugin invoker based on the current system time in milliseconds. The method
   * returns the name, so it can be later identified, if needed.
   *
   * @param plugin
   * @return
   */
  public synchronized String add(E plugin) {
    // Names are millisecond timestamps; if the name is already taken the loop spins until the
    // clock moves on. The check and add(name, plugin) run as one atomic step under the registry
    // lock.
    String name;
    do {
      name = String.valueOf(System.currentTimeMillis());
    } while (myInvokedItems.containsKey(name));
    add(name, plugin);
    return name;
  }

  /**
   * Returns a copy of all plugins known by registry. Note that client must
   * cast the list items to target plugin class. It is guaranteed that
   * connector returns the objects in the exactly same order as they were
   * inserted to registry.
   *
   * @return List of all plugin invoker objects
   */
  public synchronized <T> List<T> getAll() {
    // The map is read under the registry lock; the copy keeps insertion order because the map is a
    // LinkedHashMap.
    List<T> list = new ArrayList<T>();
    list.addAll((Collection<? extends T>) myInvokedItems.values());
    return list;
  }

  /**
   *This method returns a list of plugins found from registry .
   *The implementation class of plugin must be given. If there
   *are no matching plugins in the registry, then an empty list is created.
   *
   * @param aPluginClass
   * @return
   */
  public synchronized <T> List<T> getAll(Class<T> aPluginClass) {
    List<T> v = new ArrayList<T>();

    // Returns an empty list when nothing matches, never null. A null class throws
    // NullPointerException.
    for (Object plugin : myInvokedItems.values()) {
      if (aPluginClass.isInstance(plugin)) {
        v.add((T) plugin);
      }
    }
    return v;
  }

  /**
   * This method removes all registered plugins from the registry.
   */
  public synchronized void removeAll() {
    myLogger.debug("Removing all items from the registry");
    // Copies the values first because remove(E) changes the map during the loop.
    List<E> l = new ArrayList<E>(myInvokedItems.values());
    for (Object o : l) {
      remove((E) o);
    }
  }

  /**
   * This method returns a specified plugin from the plugin
   * registry. The plugin is specified by plugin name that was
   * provided in add() message. Returns null if the
   * registry contains no matching plugin.
   *
   * @param pluginName
   * @return
   */
  public <T> T get(String pluginName) {
    T plugin = (T) myInvokedItems.get(pluginName);
    return plugin;
  }

  /**
   * This method returns a specified plugin from the plugin registry.
   * The plugin is specified by plugin interface class. Returns null if the
   * registry contains no matching plugin.
   * @param aPluginClass
   * @return
   */
  public synchronized <T> T get(Class<T> aPluginClass) {
    // Returns the first match in insertion order when several plugins are instances of the class.
    for (Object plugin : myInvokedItems.values()) {
      if (aPluginClass.isInstance(plugin)) {
        return (T) plugin;
      }
    }

    myLogger.error("Item for class" + aPluginClass.getName()
        + " requested but not found");
    // no matches found
    return null;
  }

  /**
   * This method removes the particular plugin invoker from the registry.
   * @param aPlugin
   */
  public synchronized void remove(E aPlugin) {
    myLogger.trace("Removing " + aPlugin + " from registry...");
    // Returns right after removing the entry, so the iterator is never advanced past a structural
    // change. Only the first entry equal to the plugin is removed; any other name holding the same
    // plugin stays.
    for (Map.Entry<String, E> e : myInvokedItems.entrySet()) {
      if (e.getValue().equals(aPlugin)) {
        myLogger.trace(e.getKey() + " removed from registry");
        myInvokedItems.remove(e.getKey());
        myItemNameToStatus.remove(e.getKey());
        fireItemRemoved(e.getValue());
        return;
      }
    }
  }

  /**
   * This method removes the particular plugin invoker the specified name
   * from the registry.
   *
   * @param aPluginName
   */
  public void remove(String aPluginName) {
    // In a subclass this goes through the overridden get(String), which may have side effects.
    E plugin = get(aPluginName);
    if( plugin != null)
      remove(plugin);
  }

  public boolean contains(String aPluginName) {
    return myInvokedItems.containsKey(aPluginName);
  }

  /**
   * This method returns true if the given plugin type exists in the registry.
   * @param aPluginClass the class of the plugin
   * @return true if contains, false otherwise.
   */
  public synchronized boolean contains(Class<E> aPluginClass) {
    for (Object plugin : myInvokedItems.values()) {
      if (aPluginClass.isInstance(plugin)) {
        return true;
      }
    }
    return false;
  }

  /**
   * This method returns the size of the registry.
   * @return
   */
  public int size() {
    return myInvokedItems.size();
  }

  /**
   * This method returns the name of given item
   * @param item item to return name for
   * @return name of the item or null if the item is not known by the registry
   */
  public synchronized String getItemName(E item) {
    // Linear search by equals; with the same plugin under several names, the first inserted name
    // wins.
    for (Map.Entry<String, E> e : myInvokedItems.entrySet()) {
      if (e.getValue().equals(item)) {
        return (String) e.getKey();
      }
    }

    return null;
  }

  /**
   * This method returns the name of the items known by the registry
   * @return
   */
  public synchronized List<String> getAllItemNames() {
    return new ArrayList<String>(myInvokedItems.keySet());

  }

  //////////////////// LISTENERS ///////////////////////////////////////////

  /**
   * Adds a registry listener to the registry.
   * @param aListener
   */
  public synchronized void addRegistryListener(PluginRegistryListener aListener) {
    myRegistryListeners.add(aListener);

  }

  /**
   * Removes a registry listener from the registry.
   * @param aListener
   */
  public synchronized void removeRegistryListener(
      PluginRegistryListener aListener) {
    myRegistryListeners.remove(aListener);
  }

  /**
   * This method notifies listeners about added plugin to registry.
   * @param plugin the added plugin
   */
  protected synchronized void fireItemAdded(Object plugin) {
    // Listeners run under the registry lock and on the caller's thread; a listener that throws
    // stops later listeners and propagates to add or remove.
    PluginRegistryEvent event = new PluginRegistryEvent(this, plugin);
    Iterator iter = myRegistryListeners.iterator();
    while (iter.hasNext()) {
      ((PluginRegistryListener) iter.next()).itemAdded(event);
    }
  }

  /**
   * This method notifies listeners about removed plugin from registry.
   * @param plugin the removed plugin
   */
  protected synchronized void fireItemRemoved(Object plugin) {
    PluginRegistryEvent event = new PluginRegistryEvent(this, plugin);
    Iterator iter = myRegistryListeners.iterator();
    while (iter.hasNext()) {
      ((PluginRegistryListener) iter.next()).itemRemoved(event);
    }
  }
}
