package com.nokia.em.bts.gui.common.util.ui;

import com.nokia.em.bts.common.util.ui.ListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Two-way mapping between keys and ListItems, also indexed by each item's value; insertion order
 * is kept.
 */
public class ListItemMapper<K, K2>
{
    /** Key is the key of the {@link ListItemMapper}. In the {@link ListItem} this key is indicated as <tt>value.key</tt>*/
    Map<K, ListItem<K2>> myItems = new LinkedHashMap<K, ListItem<K2>>();
    /**
     * Reverse index from item value to key, kept in step with myItems by put and clear.
     */
    Map<K2, K> myItemsCrossMapping = new LinkedHashMap<K2, K>();

    /**
     * Put a new item into the mapping object.
     * If you are not shure for what you are using the <tt>value</tt> and <tt>value.key</tt>
     * please have a look at {@link ListItem}.
     * @param key - Key of the mapping. In a {@link ListItem} this key is the <tt>value.key</tt>.
     * @param item - The item which is add to the mapping.
     */
    public void put(K key, ListItem<K2> item)
    {
        // Putting an existing key replaces the item but leaves the old item's value still mapped
        // to this key in the reverse index.
        myItems.put(key, item);
        // Two items with equal values share one reverse entry; the last put wins.
        myItemsCrossMapping.put(item.getValue(), key);
    }

    /**
     * Get the internal key of an item. In a {@link ListItem} this key is the <tt>value.key</tt>.
     * @param item - Item value of which the key is needed.
     * @return the internal key of the provided item value.
     */
    public K getKey(K2 item)
    {
        return myItemsCrossMapping.get(item);
    }

    /**
     * Get the {@link ListItem} of a key.
     * @param theKey - The key of the {@link ListItem} which you want to have.
     * @return Requested {@link ListItem}.
     */
    public ListItem<K2> get(K theKey)
    {
        return myItems.get(theKey);
    }
    
    public ListItem<K2> getByItemValue(K2 theItem)
    {
        K aKey = getKey(theItem);
        
        // Returns null when the value is unknown, unless a null key is mapped.
        return myItems.get(aKey);
    }

    /**
     * @return - Returns all items as a map.
     */
    public Map<K, ListItem<K2>> itemsAsMap()
    {
        // Returns the live internal map, so changes through it bypass the reverse index.
        return myItems;
    }
    /**
     * @return - Returns a copy of all items as a list.
     */
    public List<ListItem<K2>> itemsAsList()
    {
        return new ArrayList<ListItem<K2>>(myItems.values());
    }
    
    /**
     * Clears all contents of the internal maps.
     */
    public void clear()
    {
        myItems.clear();
        myItemsCrossMapping.clear();
    }
    
}
