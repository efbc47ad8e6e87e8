package com.nokia.em.bts.common.util.ui;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * List mappings help. This class maps listItems and it's valueKeys so both
 * can be fetched later.
 * @param <K>
 * @param <K2>
 */
public class ListItemMapper <K, K2>
{
    /**
     * Insertion order is kept, so itemsAsList returns items in the order they were put.
     */
    Map < K, ListItem < K2 > > myItems = new LinkedHashMap<K, ListItem<K2> >();
    Map < K2, K > myItemsCrossMapping = new LinkedHashMap<K2, K>();
    /**
     * Constructor
     */
    public ListItemMapper()
    {
    }
    
    /**
     * Add item to mapping
     * @param key Item hash key
     * @param item Actual cell item
     */
    public void put(K key, ListItem< K2 > item)
    {
        myItems.put(key, item);
        // The reverse map is keyed by item value; two items with equal values leave only the last
        // key reachable by value.
        myItemsCrossMapping.put(item.getValue(), key);
    }
    
    public K getKey(K2 item)
    {
        return myItemsCrossMapping.get(item);
    }
    
    public ListItem< K2 > get(K key)
    {
        return myItems.get(key);
    }
    
    public ListItem< K2 > getByItemValue(K2 itemValue)
    {
        K key = getKey(itemValue);
        // An unknown value gives a null key, which is then looked up in the item map.
        return myItems.get(key);
    }
    
    public Map < K, ListItem < K2 > > itemsAsMap()
    {
        // The live map is returned, so changes to it bypass the reverse map.
        return myItems;
    }
    
    public List< ListItem < K2 > > itemsAsList()
    {
        // A copy is returned, so callers may modify the list freely.
        return new ArrayList< ListItem < K2 > > (myItems.values());
    }
    
    public void clear()
    {
        myItems.clear();
        myItemsCrossMapping.clear();
    }
}
