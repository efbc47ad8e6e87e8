package com.nokia.em.poseidon.frameworks.i18n;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds built resources by key, so that the same resource is built only once.
 *
 * @param <K> key type
 * @param <V> resource type
 */
public class ResourceCache<K, V>
{
    /**
     * Guarded by this object's lock. A null from get() does not tell a missing key from a key
     * stored with null.
     */
    private final Map<K, V> myResources = new HashMap<K, V>();

    /**
     * @param key resource key
     * @return the cached resource, or <code>null</code>
     */
    public synchronized V get( K key )
    {
        return myResources.get( key );
    }

    /**
     * @param key resource key
     * @param resource the built resource
     */
    public synchronized void put( K key, V resource )
    {
        myResources.put( key, resource );
    }
}
