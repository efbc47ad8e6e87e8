/*
 * Collects the labelled rows of one properties page as a forest of PropertyItem trees keyed by id.
 * Root items go into the ordered map through add. Items given a parent id are found by searching
 * every tree and are attached to that parent through PropertyItem.setParent, not stored in the
 * map. Title ids are supplied by the caller, other ids come from a counter, and each new id is
 * checked against all trees so that none repeats. Broken rules throw IllegalArgumentException.
 */
package com.nokia.em.bts.common.view.properties;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PropertiesLabels 
{
    private JPanel myPanel = null;
    
    /**
     * Counter behind generated ids. It counts down from Integer.MAX_VALUE, so the first two ids
     * are "--2147483647" and "--2147483646", and reset does not restart it.
     */
    private int myId = Integer.MAX_VALUE;
    
    /**
     * Holds only root items, in insertion order; nested items live in their parents' child maps.
     */
    private Map<String, PropertyItem> myProperties = new LinkedHashMap<String, PropertyItem>();

    public int size() 
    {
        return myProperties.size();
    }

    public boolean isEmpty() 
    {
        return size() == 0;
    }

    public PropertyItem addTitle(String id, String name)
    {
        final PropertyItem retV = PropertyItem.createTitle(id, name);

        return add(retV);
    }
    
    /**
     * The parent must already exist: a non-null parentId that matches no item makes getItem throw.
     */
    public PropertyItem addTitle(String parentId, String id, String name)
    {
        final PropertyItem retV = PropertyItem.createTitle(validateUniqId(id), getItem(parentId, true), name);
        
        return retV;
    }

    public PropertyItem addNote(String parentId, Icon icon, String name)
    {
        PropertyItem retV = PropertyItem.createNote(validateUniqId(createId()), getItem(parentId, true), name, icon);
        
        return retV;
    }
    
    public PropertyItem addValue(String parentId, String name, String value)
    {        
    	return addValue(parentId, name, null, value);
    }

    public PropertyItem addComponent(String parentId, JComponent component)
    {        
        PropertyItem retV = PropertyItem.createComponent(validateUniqId(createId()), getItem(parentId, true), component);
        
        return retV;
    }

    
    public PropertyItem addValue(String parentId, String name, Icon icon, String value)
    {
        final PropertyItem retV = PropertyItem.createValue(validateUniqId(createId()), getItem(parentId, true), name, icon, value);

        return retV;        
    }

    /**
     * Parentless variant, so the value is stored in the root map and appears at the top level.
     */
    public PropertyItem addValue(String name, String value) 
    {
        final PropertyItem retV = PropertyItem.createValue(validateUniqId(createId()), null, name, null, value);
        
        return add(retV);
    }

    public PropertyItem addValue(String name, Icon icon, String value) 
    {
        final PropertyItem retV = PropertyItem.createValue(validateUniqId(createId()), null, name, icon, value);
        
        return add(retV);
    }

    /**
     * The id comes from the new item's toString, and add still checks it for uniqueness like any
     * other id.
     */
    protected PropertyItem addSeparator() 
    {
        final PropertyItem retV = PropertyItem.createSeparator();
        return add(retV);
    }
    
    public Map<String, PropertyItem> getItems()
    {
        return myProperties;        
    }
    
    public JPanel getPanel()
    {
        return myPanel;        
    }
    
    public void setPanel(JPanel panel)
    {
        myPanel = panel;                
    }
    
    public void destroy()
    {
        reset();        
    }

    /**
     * Destroys each root item, which recursively destroys its children, before clearing the map.
     */
    public void reset()
    {
        myPanel = null;
        for(PropertyItem item : myProperties.values())
        {
            item.destroy();            
        }
        myProperties.clear();        
    }

    private String createId() {
        return String.valueOf("--" + myId--);
    }

    private void validateItem(final PropertyItem item)
    {
        if(item != null)
        {
            return;
        }
        
        error("Null property item detected.");    
    }
    
    /**
     * Searches depth first through every root and its descendants in insertion order. With
     * validate set, a missing match throws; a null id returns null before any check.
     */
    private PropertyItem getItem(String id, boolean validate)
    {
        if(id == null)
        {
            return null;
        }
        
        PropertyItem retV = null;
        
        for(PropertyItem item : myProperties.values())
        {
            retV = item.getItem(id);            
            if(retV != null)
            {
                break;                        
            }                
        }
        
        if(validate)
        {
            validateItem(retV);
        }
        
        return retV;    
    }    

    /**
     * Returns the id after checking that it is present and not yet used.
     * 
     * @param id
     * @return id
     */
    private String validateUniqId(String id) {
        // Both checks throw rather than return. The duplicate check searches nested items too, so
        // an id used at any depth counts as taken.
        if(id == null) {
            error("Invalid (no identifier) property item detected.");
        }
        
        if(getItem(id, false) !=null){
            error("Invalid (duplicate identifier) property item detected.");
        }
        
        return id;
    }
    
    /**
     * The only path into the root map. put would overwrite an entry with the same id, which
     * validateUniqId rules out first.
     */
    private PropertyItem add(final PropertyItem item) 
    {
        PropertyItem retV = item;
        
        if(retV == null) 
        {
            error("Invalid (null) property item detected.");
        }
        
        validateUniqId(retV.getId());
        
        myProperties.put(retV.getId(), retV);
        
        return retV;
    }

    private static void error(final String message)
    {
        throw new IllegalArgumentException(message);        
    }

}
