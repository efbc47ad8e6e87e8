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
 * The PluginRegistry is a generic registry for plugins or services, which
 * are added and removed to/from the registry. The order in which plugins
 * are registered is kept when getAll gets called.
 * Listeners may be registered and unregistered to
 * receive notifications about adds/removes
 * 
 */
public class PluginRegistry<E>
{
  /**
   * Identity marker: isDefault() compares by reference, so only registries built without an
   * identifier match it.
   */
  private static Object DEFAULT_BUNDLE_ID = new Object();
  
  // Internal storage for the registered items
  protected Map<String, E> myInvokedItems;
  /**
   * Copy-on-write lets the fire methods iterate while a listener adds or removes listeners without
   * a ConcurrentModificationException.
   */
  protected Set<PluginRegistryListener> myRegistryListeners;

  // Logger
  protected Logger myLogger;
 
  // TODO: should this be moved to a separate Service Registry?
  protected Map<String, Object> myItemNameToStatus;
  /** Bundle ID for managing the registry in specific context */
  protected Object myBundleId = DEFAULT_BUNDLE_ID; 
  /**
   * Without an identifier the registry counts as the default one, see isDefault().
   */
  protected PluginRegistry()
  {
    this(DEFAULT_BUNDLE_ID);
  }
  protected PluginRegistry(Object aIdentifier)
  {
    myLogger             = Logger.getLogger(this.getClass());
    myInvokedItems       = new LinkedHashMap<String, E>();
    myRegistryListeners  = new CopyOnWriteArraySet<PluginRegistryListener>();
    myItemNameToStatus   = new HashMap<String, Object>();
    myBundleId           = aIdentifier;
  }
  
  /**
   * Runs removeAll() first so listeners get a removal event per item before the maps are cleared.
   */
  public void close() // TODO: This should be synchronized (like remove())
  {
    removeAll();
    myInvokedItems.clear();
    myRegistryListeners.clear();
    myItemNameToStatus.clear();
  }
  
  /**
   * Adds the given item to the registry. Note that the order
   * in which services get added is kept in the registry, so that the services
   * get registered in the same order.
   */
  public synchronized void add(String anId, E aServiceObject)
  {
    // aServiceObject.getClass() throws NullPointerException on a null item, so null items are
    // never stored.
    myLogger.trace("Adding " + anId + " (" + aServiceObject.getClass() + ") to registry");
    // Adding an existing ID replaces the old item without a removal event for it, though the key
    // keeps its original position in iteration order.
    myInvokedItems.put(anId, aServiceObject);

    fireItemAdded(aServiceObject);
  }
  
  /**
   * Adds an item to the registry, but uses automatic ID generation.
   * The generated ID is the current system time; if that ID is already
   * in use, the time is read again until a free ID is found.
   * @param aServiceObject, to add automatically (i.e. generated ID)
   * @return, the generated ID
   */
  public synchronized String add(E aServiceObject)
  {
    String myId = null;
    do
    {
      // IDs are millisecond timestamps, e.g. "1700000000000"; two adds in the same millisecond
      // make the loop spin until the clock ticks.
      myId = String.valueOf(System.currentTimeMillis());
    } while(myInvokedItems.containsKey(myId));
    // finally add it
    this.add(myId, aServiceObject);
    return myId;
  }
  
  /**
     * @return The services in the order which they were added
     */
    public synchronized <T> List<T> getAll()
    {
        // Unchecked cast: a caller asking for the wrong T only fails when reading elements.
        return new ArrayList<T>((Collection<? extends T>)myInvokedItems.values());
    }
    
    /**
     * Note: See also get()
     * @return A list of objects that implement or extend clazz in the order in which they were added
     */
    public synchronized <T> List<T> getAll(Class<T> clazz)
    {
        List<T> returnItems = new ArrayList<T>();
        Collection<E> items = myInvokedItems.values();
        for (E item : items)
        {
            if (clazz.isInstance(item))
            {
                returnItems.add((T)item);
            }
        }
        return returnItems;
    }
  
  /**
   * Removes all items from the registry
   */
  public synchronized void removeAll()
  {
    myLogger.debug("Removing all items from the registry");
    // need a copy of the values, because remove() modifies the map while iterating
    for (E item : new ArrayList<E>(myInvokedItems.values()))
    {
      remove(item);
    }
  }
  
  /**
   * Requests a specific registry item by identifier
   */
  @SuppressWarnings("unchecked")
  public <T> T get(String aIdentifier)
  {
    // Unchecked cast; a wrong T surfaces as ClassCastException at the caller, not here.
    T myInstance = (T)myInvokedItems.get(aIdentifier);
    return myInstance;
  }
  
  public synchronized <T> T get(Class<T> type)
  {
      // Returns the first match in insertion order, so with several matching items the earliest
      // added wins.
      for (Object item : myInvokedItems.values())
      {
          if (type.isInstance(item))
          {
              return (T)item;
          }
      }
    myLogger.warn("Item for class" +  type.getName() + " requested but not found");
    return null;
  }
  
  /**
   * Removes the given item from registry
   */
  public synchronized void remove(E aServiceObject)
  {
    myLogger.trace("Removing " + aServiceObject + " from registry...");
    
    Set<Map.Entry<String, E>> myInvokedItemsSet = myInvokedItems.entrySet();
    for (Iterator<Map.Entry<String, E>> anIterator = myInvokedItemsSet.iterator(); anIterator.hasNext();  )
    {
      Map.Entry<String, E> myEntry = anIterator.next();
      // Matching uses equals(), and only the first equal entry is removed even if the same object
      // was added under several IDs.
      if (myEntry.getValue().equals(aServiceObject))
      {
        myLogger.trace(myEntry.getKey() + " removed from registry");
        // Removing through the map instead of the iterator is safe only because the loop breaks
        // right after.
        myInvokedItems.remove(myEntry.getKey());
        myItemNameToStatus.remove(myEntry.getKey());
        // Listeners are notified after the item and its status are gone, so a lookup from the
        // listener no longer finds it.
        fireItemRemoved(myEntry.getValue());
        break;
      }
    }
  }
  
  /**
   * Removes an item with the specified name from registry
   */
  public void remove(String aName)
  {
    Object item = this.get(aName);
    if (item != null)
      this.remove((E)item);
  }
  
  /**
   * Determines if an item with the specified name exists in registry
   */
  public boolean contains(String aName)
  {
    return myInvokedItems.containsKey(aName);
  }
  
  /**
   * The parameter is Class<E>, so unlike get(Class) it cannot test for an arbitrary subtype class.
   */
  public synchronized boolean contains(Class<E> clazz)
  {
    for (Object item : myInvokedItems.values())
    {
      if (clazz.isInstance(item))
      {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns the amount of items in the registry
   */
  public int size()
  {
    return myInvokedItems.size();
  }
  
  /**
   * Returns name matching with object instance, if not found null is returned.
   * @param aRef
   * @return candidate name (internal)
   */
  public synchronized String getItemName(E aRef)
  {
    Set<Map.Entry<String, E>> myInvokedItemsSet = myInvokedItems.entrySet();
    for (Iterator<Map.Entry<String, E>> anIterator = myInvokedItemsSet.iterator(); anIterator.hasNext();  )
    {
      Map.Entry<String, E> myEntry = anIterator.next();
      // Returns the first ID whose item equals aRef, in insertion order.
      if (myEntry.getValue().equals(aRef))
      {
        return myEntry.getKey();
      }
    }
    return null;
  }
  
  /**
   * @return the names of the added services (internal names)
   */
  public synchronized List<String> getAllItemNames()
  {
    return new ArrayList<String>(myInvokedItems.keySet());
  }
  
  /**
   * @return Returns the bundle id.
   */
  public Object getBundleId()
  {
    return myBundleId;
  }
  
  public boolean isDefault()
  {
    if (myBundleId == DEFAULT_BUNDLE_ID)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
   * Adds a registry listener, which will receive events when
   * an item is added or removed
   */
  public synchronized void addRegistryListener(PluginRegistryListener aListener)
  {
    myRegistryListeners.add(aListener);
  }
  
  /**
   * Removes a given registry listener
   */
  public synchronized void removeRegistryListener(PluginRegistryListener aListener)
  {
    myRegistryListeners.remove(aListener);
  }
  
  /* ************************ INTERNAL METHODS  ******************/
  /**
   * Creates and fires an item listener event when a new item gets added
   */
  protected synchronized void fireItemAdded(Object aItem)
  {
    // Listeners run inside the registry lock; a listener that blocks on another thread using the
    // registry can deadlock.
    PluginRegistryEvent myEvent = new PluginRegistryEvent(this, aItem);
    for (PluginRegistryListener aListener : myRegistryListeners)
    {
      aListener.itemAdded(myEvent);
    }
  }
  
  /**
   * Creates and fires an item listener event when an item gets removed
   */
  protected synchronized void fireItemRemoved(Object aItem)
  {
    PluginRegistryEvent myEvent = new PluginRegistryEvent(this, aItem);
    for (PluginRegistryListener aListener : myRegistryListeners)
    {
      aListener.itemRemoved(myEvent);
    }
  }
}
