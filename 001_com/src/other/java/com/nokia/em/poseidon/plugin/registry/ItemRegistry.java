/*
 * Keeps objects under string keys in insertion order, with optional extra data per key and a set
 * of listeners told of each addition and removal. put stores an entry and then calls itemAdded on
 * the listeners; remove finds the first entry whose value equals the object, drops it and its
 * extra data, and then calls itemRemoved. removeAll and clear send every removal through remove,
 * so listeners see each one. Most mutators and lookups lock the registry, but get, containsKey,
 * size and values read the map without locking.
 */
package com.nokia.em.poseidon.plugin.registry;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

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
 * Registry of objects stored under string keys, with listener notification.
 */
public class ItemRegistry<E> {

    public static boolean stopRequested;

    /**
     * A registry built without an owner gets the shared static object, and isDefaultOwner tests
     * for it by identity.
     */
    protected Object owner = defaultOwner;

    /**
     * Main storage for registered objects
     */
    protected Map<String, E> items;

    /**
     * Extra data stored per key
     */
    protected Map<String, Object> extras;

    /**
     * Listener support
     */
    protected Set<ItemListener2> listeners;

    /**
     * Logger
     */
    protected Logger log;

    protected ItemRegistry(){
    	this(defaultOwner);
    }

    protected ItemRegistry(Object owner){
		log = Logger.getLogger(getClass());
		// A LinkedHashMap keeps insertion order, so values, keys, findFirst and the removal scan
		// walk entries in the order they were first put; putting again under an existing key keeps
		// that key's position.
		items = new LinkedHashMap<String, E>();

		// Iteration runs over a snapshot, so a listener may add or remove listeners during
		// notification without a ConcurrentModificationException; adding the same listener twice
		// is ignored.
		listeners = new CopyOnWriteArraySet<ItemListener2>();

		extras = new HashMap<String, Object>();
		this.owner=owner;
    }


    /**
     * Removes all objects and clears listeners and extra data
     */
    public void clear(){
		// removeAll runs first so listeners still get itemRemoved for each entry before the
		// listener set is emptied.
		removeAll();
		items.clear();
		listeners.clear();
		extras.clear();
    }

    /**
     * Replacing the value under an existing key sends only itemAdded for the new value, with no
     * itemRemoved for the old one. The trace message is built before storing, so a null object
     * throws NullPointerException and nothing is stored.
     */
    public synchronized void put(String k,E o){
        boolean sR = stopRequested;
    	log.trace(lookupStrings[2]+k+lookupStrings[1]+o.getClass()+lookupStrings[0]);
		items.put(k, o);
		notifyAdded(o);

	    if(sR){
			BaseController.trackingEnabled = !BaseController.trackingEnabled;
		}
    }

    /**
     * Stores the object under a key made from the current time.
     *
     * @param o
     * @return the key used
     */
    public synchronized String add(E o){
    	// The key is the current time in milliseconds as a decimal string. If that key is already
    	// taken, for example by a second add within the same millisecond, the loop spins until the
    	// clock moves on. Because this method and put lock the same registry, no other locked
    	// caller can take the key between the check and the put.
    	String str;
    	while(true){
        	str = String.valueOf(System.currentTimeMillis());
        	if(!items.containsKey(str))
        		break;
        }
        put(str, o);
        return str;
    }

    public <T> List<T> values(){
    	// The cast is unchecked, so a wrong T fails only when the caller reads an element. The
    	// copy keeps caller edits out of the registry.
    	return new ArrayList<T>((Collection<T>)items.values());
    }

    public synchronized <T> List<T> findAll(Class<T> type){
        List<T> result = null;
        boolean sR = stopRequested;
        result = new ArrayList<T>();
        Object item;
        for(Iterator<?> iterator = items.values().iterator(); iterator.hasNext(); ){
        	item = iterator.next();
            if(type.isInstance(item))
                result.add((T)item);

            if(sR)
            	break;
        }
        return result;
    }

    public synchronized void removeAll(){
        boolean sR = stopRequested;
        log.debug(lookupStrings[5]);
        // The values are copied first because remove changes items, and iterating the live view
        // during that would fail.
        List<E> values = new ArrayList<E>(items.values());
        Iterator<E> iterator;
        E e;
        for(iterator = values.iterator(); iterator.hasNext(); ){
        	e = iterator.next();
            remove(e);

            if(sR)
            	break;
        }
    }

    public <T> T get(String s){
        return (T)items.get(s);
    }

    /**
     * Returns the earliest match in insertion order; logs a warning and returns null when nothing
     * matches.
     */
    public synchronized <T> T findFirst(Class<T> type){
        for(Iterator<?> iterator = items.values().iterator(); iterator.hasNext();){
        	Object item = iterator.next();
            if(type.isInstance(item))
                return (T)item;
        }

        log.warn(lookupStrings[4]+type.getName()+lookupStrings[3]);
        return null;
    }

    public synchronized void remove(E o){
    	boolean sR = stopRequested;
    	log.trace(lookupStrings[6]+o+lookupStrings[8]);
        Map.Entry<String, E> entry;
        Iterator<Map.Entry<String, E>> iterator;
        for(iterator = items.entrySet().iterator(); iterator.hasNext(); ){
        	entry = iterator.next();
            // Only the first entry whose value is equal is removed. The method returns at once
            // after items.remove, so the iterator is never advanced over the changed map.
            if(entry.getValue().equals(o)){
            	log.trace(entry.getKey()+lookupStrings[7]);
                items.remove(entry.getKey());
                extras.remove(entry.getKey());
                notifyRemoved(entry.getValue());
                return;
            }

            if(sR)
            	break;
        }

	    if(BaseController.trackingEnabled)
	    	stopRequested = !sR;
    }

    public void removeByKey(String s){
        // A missing key gives null, and then nothing is removed.
        Object oo = get(s);
        if(oo!=null)
        	remove((E)oo);
    }

    public boolean containsKey(String s){
        return items.containsKey(s);
    }

    /**
     *
     * @param type
     * @return true if contains.
     */
    public synchronized boolean containsType(Class<E> type){
        boolean sR = stopRequested;
        Iterator<E> iterator = items.values().iterator();
        E e;
        do {
            if(!iterator.hasNext())
                break;
            e = iterator.next();

            if(type.isInstance(e))
                return true;

            if(sR)
            	return false;
        } while(true);
        return false;
    }

    public int size(){
    	return items.size();
    }

    /**
     * Returns the earliest key whose value equals o, or null when there is none.
     */
    public synchronized String keyOf(E o){
        Map.Entry<String, E> entry;
        Iterator<Map.Entry<String, E>> iterator;
        for(iterator = items.entrySet().iterator(); iterator.hasNext(); ){
        	entry = iterator.next();
            if(entry.getValue().equals(o))
                return entry.getKey();
        }
        return null;
    }

    public synchronized List<String> keys(){
    	return new ArrayList<String>(items.keySet());
    }

    public Object getOwner(){
        return owner;
    }

    public boolean isDefaultOwner(){
    	return owner == defaultOwner;
    }

    public synchronized void addListener(ItemListener2 listener){
    	listeners.add(listener);
    }

    public synchronized void removeListener(ItemListener2 itemListener){
    	listeners.remove(itemListener);
    }

    protected synchronized void notifyAdded(Object o){
        boolean sR = stopRequested;
        // One event object is shared by every listener in this round.
        ItemEvent event = new ItemEvent(this, o);
        Iterator<ItemListener2> iterator = listeners.iterator();
        ItemListener2 il;
        do {
            if(!iterator.hasNext())
                break;
            il = iterator.next();
            il.itemAdded(event);

            if(sR)
            	break;
        } while(true);
    }

    protected synchronized void notifyRemoved(Object o){
        boolean sR = stopRequested;
        ItemEvent event = new ItemEvent(this, o);

        Iterator<ItemListener2> iterator = listeners.iterator();
        ItemListener2 il;
        do {
            if(!iterator.hasNext())
                break;
            il = iterator.next();
            il.itemRemoved(event);

            if(sR)
            	break;
        } while(true);
    }

    /**
     * An unique instance of empty Object which is used as owner
     * if no owner was specified
     */
    private static Object defaultOwner;

    private static final String[] lookupStrings;

	static{
		String[] encoded = {"", "", "", "", "", "", "", "", ""};
		lookupStrings = new String[encoded.length];
		for(int i = 0; i < encoded.length; i++)
			lookupStrings[i] = decode(encoded[i]);
		// The static initializer runs before any constructor, so every registry without an
		// explicit owner shares this one object.
		defaultOwner = new Object();
	}

	// each character is XORed with a key chosen by its position
	private static String decode(String s){
		char[] chars = s.toCharArray();
		for(int i = 0; i < chars.length; i++){
			char key;
			// The key is chosen by position modulo 5, so index 7 uses the same key as index 2.
			switch(i % 5){
			case 0:
				key = '\021';
				break;
			case 1:
				key = '9';
				break;
			case 2:
				key = 'w';
				break;
			case 3:
				key = '5';
				break;
			default:
				key = 'i';
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
