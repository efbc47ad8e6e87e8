/*
 * Keeps items under string names and tells registered listeners whenever a name is added or
 * removed. All map access is synchronized on the registry, and add and both remove methods send
 * their notifications while holding that lock. Listeners live in a copy-on-write set, so they can
 * be added or removed without the registry lock, even during a notification loop. Lists returned
 * to callers are fresh copies of the keys or values.
 */
package com.nokia.em.poseidon.util.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class Registry<T> {

  protected Map<String, T> myItems;
  protected Set<RegistryListener> myRegistryListeners;

  public Registry () {
    myItems = new HashMap<String, T>();
    myRegistryListeners = new CopyOnWriteArraySet<RegistryListener>();
  }

  /**
   * An existing name is overwritten, and only itemAdded is sent; no itemRemoved is sent for the
   * replaced item.
   */
  public synchronized void add ( String name, T item ) {
    myItems.put ( name, item );
    notifyItemAdded ( name, item );
  }

  public synchronized List<String> getNames () {
    List<String> names = new ArrayList<String>();
    names.addAll ( myItems.keySet() );
    return names;
  }

  public synchronized List<T> getAll () {
    List<T> objects = new ArrayList<T>();
    objects.addAll ( myItems.values() );
    return objects;
  }

  public synchronized T get ( String name ) {
    return myItems.get ( name );
  }

  public synchronized void removeAll () {
    // Keys are copied to an array first because remove(String) changes the map inside the loop.
    for ( Object key : myItems.keySet().toArray() ) {
      remove ( (String) key );
    }
  }

  /**
   * Removes every name whose item equals the given one, using the key iterator so entries can be
   * dropped during the loop.
   */
  public synchronized void remove ( T item ) {
    Iterator<String> iter = myItems.keySet().iterator();
    while ( iter.hasNext() ) {
      String name = iter.next();
      if ( myItems.get ( name ).equals ( item ) ) {
        T obj = myItems.get ( name );
        iter.remove();
        notifyItemRemoved ( name, obj );
      }
    }
  }

  public synchronized void remove ( String name ) {
    // Only this name is removed; other names holding an equal item are kept.
    if ( myItems.containsKey ( name ) ) {
      T item = myItems.remove ( name );
      notifyItemRemoved ( name, item );
    }
  }

  public synchronized boolean contains ( String name ) {
    return myItems.containsKey ( name );
  }

  public synchronized int count () {
    return myItems.size();
  }

  /**
   * Returns the first match in the map's iteration order, or null when no item equals the
   * argument.
   */
  public synchronized String getName ( Object item ) {
    for ( String key : myItems.keySet() ) {
      T obj = myItems.get ( key );
      if ( obj.equals ( item ) ) {
        return key;
      }
    }
    return null;
  }

  public void addRegistryListener ( RegistryListener listener ) {
    if ( !myRegistryListeners.contains ( listener ) ) {
      myRegistryListeners.add ( listener );
    }
  }

  public void removeRegistryListener ( RegistryListener listener ) {
    myRegistryListeners.remove ( listener );
  }

  /**
   * Runs with the registry lock held, so each listener call happens inside it.
   */
  protected void notifyItemAdded ( String name, T item ) {
    for ( RegistryListener listener : myRegistryListeners ) {
      listener.itemAdded ( name, item );
    }
  }

  protected void notifyItemRemoved ( String name, T item ) {
    for ( RegistryListener listener : myRegistryListeners ) {
      listener.itemRemoved ( name, item );
    }
  }

}
