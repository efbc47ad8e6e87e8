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
 * This class is used to have a container where items are classified, store,
 * retrieved using different methods.
 * Items are classified thanks to the classes' name.
 * Items are retrieved thanks to their keys or their classes' name.
 * Furthermore you can specify a particular behavior for the registry like
 * an owner (used for debug, traces, etc)
 * <p/>
 * The owner of the registry is used to track the type of the parent using the registry
 * when user wants to debug the registry content.
 */
public class ItemRegistry<E>
{
   protected Logger logger;
   /**
    * Item container
    */
   protected Map<String,E> items;
   /**
    * Registry's listeners.
    */
   protected Set<ItemListener2> listeners;
   /**
    * Optional description of the registry.
    */
   protected Map<String, Object> attributes;

   /**
    * Encoded string table, decoded at class load.
    */
   private static final String[] strings = {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
   };

   /**
    * Default instance reference for owners.
    */
   private static Object nullOwner = new Object();

   /**
    * Optional and unique owner of this registry.
    */
   protected Object owner = nullOwner;

   /**
    * Creates a registry without specifying any owner.
    */
   protected ItemRegistry()
   {
      this(nullOwner);
   }

   /**
    * Creates a registry with an owner specified.
    *
    * @param pOwner the owner of the registry
    * the registry is associated to.
    */
   protected ItemRegistry(final Object pOwner)
   {
      this.logger = Logger.getLogger(this.getClass());
      items = new LinkedHashMap<String, E>();
      listeners = new CopyOnWriteArraySet<ItemListener2>();
      attributes = new HashMap<String, Object>();

      owner = pOwner;
   }

   /**
    * Removes all items from the registry.
    */
   public void clear()
   {
      removeAll();
      items.clear();
      listeners.clear();
      attributes.clear();
   }

   /**
    * Adds an item into the registry;
    * If a value already exists for the specified key, the old value is automatically
    * replaced.
    *
    * @param key the key of the item to get
    * @param item the item to store in the registry
    */
   public synchronized void put(String key, E item)
   {
      // Log
      logger.trace(strings[5] + key + strings[3] + item.getClass() + strings[4]);

      items.put(key, item);
      fireItemAdded(item);
   }

   /**
    * Adds an item into the registry associated to an unique key built from System.currentTimeMillis
    * If the key is already used, a new key is computed.
    *
    * @param item the item to store in the registry
    * @return the unique key associated to the value
    */
   public synchronized String add(E item)
   {
      String key;
      do {
         key = String.valueOf(System.currentTimeMillis());
      } while(items.containsKey(key));
      put(key,  item);
      return key;
   }

   /**
    * Retrieves all items into the registry.
    * The returned list is a duplicate of items in the registry;
    * To remove items from the registry, use remove function as otherwise
    * listeners aren't called.
    *
    * @return the list of items contained in the registry
    */
   public <T> List<T> getAll()
   {
      return new ArrayList<T>((Collection<T>)items.values());
   }

   /**
    * Retrieves all items of a type into this registry.
    * The returned list is a duplicate of items in the registry;
    * To remove items from the registry, use remove function as otherwise
    * listeners aren't called.
    *
    * @param type the type of items to retrieve
    *
    * @return the list of items contained in the registry
    */
   public synchronized <T> List<T> getAllOfType(Class<T> type)
   {
      List<T> list = new ArrayList<T>();
      for(Iterator<E> i = items.values().iterator(); i.hasNext();)
      {
         Object item = i.next();
         if(type.isInstance(item))
         {
            list.add((T)item);
         }
      }
      return list;
   }

   /**
    * Removes all items from the registry.
    */
   public synchronized void removeAll()
   {
      // Log
      logger.debug(strings[8]);

      // Retrieve all items to remove
      ArrayList<E> itemsToRemove = new ArrayList<E>(items.values());

      // Use logic of 'remove' function
      for(Iterator<E> i = itemsToRemove.iterator(); i.hasNext();)
      {
         remove(i.next());
      }
   }

   /**
    * Gets an item from the registry;
    * This method does not allocate or create a value if not already
    * stored in the registry;
    *
    * @param key the key of the item to get
    *
    * @return the value associated to the key
    */
   public <T> T get(final String key)
   {
      return (T)items.get(key);
   }

   /**
    * Gets the first item which belong to an object type.
    * Will return null if no object can be found.
    *
    * @param type the type of objects to search
    *
    * @return the object value
    */
   public synchronized <T> T getFirstOfType(Class<T> type)
   {
      // Retrieve the list of items in the service
      for(Iterator<E> i = items.values().iterator(); i.hasNext();)
      {
         Object item = i.next();
         if(type.isInstance(item))
         {
            // Return item found
            return (T)item;
         }
      }

      // Log
      logger.warn(strings[7] + type.getName() + strings[6]);

      // Return null
      return null;
   }

   /**
    * Removes an item from the registry;
    * Do nothing if no such value is stored in the registry.
    *
    * @param item the item to remove
    */
   public synchronized void remove(E item)
   {
      // Log
      logger.trace(strings[2] + item + strings[1]);

      // Retrieve key associated to the value
      for(Iterator<Map.Entry<String, E>> i = items.entrySet().iterator(); i.hasNext();)
      {
         Map.Entry<String, E> entry = i.next();
         if(entry.getValue().equals(item))
         {
            // Log
            logger.trace(entry.getKey() + strings[0]);

            items.remove(entry.getKey());
            attributes.remove(entry.getKey());
            fireItemRemoved(entry.getValue());
            return;
         }
      }
   }

   /**
    * Removes an item from the registry using the key associated
    * to the value when stored;
    * Do nothing if no such value is stored in the registry.
    *
    * @param key the key of the item to remove
    */
   public void removeByKey(final String key)
   {
      // Retrieve value using the key
      Object item = get(key);
      // If an item is found, remove it.
      if(item != null)
      {
         remove((E)item);
      }
   }

   /**
    * Checks if there is a value registered for the key provided.
    *
    * @param key the key to look for.
    *
    * @return true if the key is associated to a value, false otherwise.
    */
   public boolean containsKey(final String key)
   {
      // Check if there is a key-value for the key passed in argument.
      return items.containsKey(key);
   }

   /**
    * Check for a type of item in the entire registry.
    *
    * @return true if registry contains at least once instance of type given,
    * false otherwise.
    */
   public synchronized boolean containsType(Class<E> type)
   {
      // Retrieve the list of items in the service
      for(Iterator<E> i = items.values().iterator(); i.hasNext();)
      {
         E item = i.next();
         if(type.isInstance(item))
         {
            return true;
         }
      }

      return false;
   }

   /**
    * Returns the number of values stored in the registry.
    *
    * @return number of values in the registry
    */
   public int size()
   {
      return items.size();
   }

   /**
    * Retrieve the key associated to the item given in parameters.
    * If there is no key associated to the item, return null.
    *
    * @param item the item to search key for
    * @return the key associated to the value
    */
   public synchronized String keyOf(E item)
   {
      // Retrieve the list of items in the service
      for(Iterator<Map.Entry<String, E>> i = items.entrySet().iterator(); i.hasNext();)
      {
         Map.Entry<String, E> entry = i.next();
         if(entry.getValue().equals(item))
         {
            return entry.getKey();
         }
      }
      return null;
   }

   /**
    * Retrieve all keys associated to items in a list.
    * The returned list is a copy of all keys contained into this Registry.
    * So you can iterate through it and modify the registry without getting
    * a ConcurrentModificationException.
    *
    * @return the list of all keys used to store items
    */
   public synchronized List<String> keys()
   {
      return new ArrayList<String>(items.keySet());
   }

   /**
    * Returns the owner of this list.
    *
    * @return the owner of this list always not null.
    */
   public Object getOwner()
   {
      return owner;
   }

   /**
    * Whether owner is default NULL value.
    *
    * @return true if registry used default owner.
    */
   public boolean isDefaultOwner()
   {
      return (owner == nullOwner);
   }

   ////////////////////////////////
   // Registry's listeners
   ////////////////////////////////
   /**
    * Adds a listener for entries' modification.
    *
    * @param listener listener which will be notified
    *
    * @see ItemListener2
    */
   public synchronized void addListener(ItemListener2 listener)
   {
      listeners.add(listener);
   }

   /**
    * Removes a listener for entries' modification.
    *
    * @param listener listener to remove.
    *
    * @see ItemListener2
    */
   public synchronized void removeListener(ItemListener2 listener)
   {
      listeners.remove(listener);
   }

   /**
    * Fires entry added.
    *
    * @param item the added item
    */
   protected synchronized void fireItemAdded(Object item)
   {
      final RegistryEvent event = new RegistryEvent(this, item);
      for(Iterator<ItemListener2> it = listeners.iterator(); it.hasNext();)
      {
         it.next().itemAdded(event);
      }
   }

   /**
    * Fires entry removed.
    *
    * @param item the removed item
    */
   protected synchronized void fireItemRemoved(Object item)
   {
      final RegistryEvent event = new RegistryEvent(this, item);
      for(Iterator<ItemListener2> it = listeners.iterator(); it.hasNext();)
      {
         it.next().itemRemoved(event);
      }
   }

   /**
    * Decodes an entry of the string table.
    *
    * @param encoded the encoded string
    * @return the decoded string
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      for(int i = 0; i < chars.length; i++)
      {
         int key;
         switch(i % 5)
         {
            case 0: key = 111; break;
            case 1: key = 26; break;
            case 2: key = 106; break;
            case 3: key = 14; break;
            default: key = 8; break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
