/*
 * Builds the set of property rows for the view. Top-level titles, values and separators are kept
 * in an insertion-ordered map keyed by id. Items given a parent name are created against the
 * parent found by searching those top-level items, and are not put in the map. Every new id is
 * checked for null and for clashes, and any broken rule throws IllegalArgumentException.
 */
package com.nokia.em.bts.gui.common.view.properties;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPanel;

public class PropertiesLabels
{
    private JPanel myPanel;
    private int myId;
    /**
     * LinkedHashMap keeps items in the order they were added, so getItems iterates them in that
     * order.
     */
    private Map<String, PropertyItem> myProperties;


    public PropertiesLabels()
    {
        super();
        myPanel = null;
        myId = 0;
        myProperties = new LinkedHashMap<String, PropertyItem>();
    }

    public int size()
    {
        return myProperties.size();
    }

    public boolean isEmpty()
    {
        return size() == 0;
    }

    public PropertyItem addTitle(final String id, final String title)
    {
        return this.<PropertyItem> add(PropertyItem.createTitle(id, title));
    }

    public PropertyItem addTitle(final String parentName, final String id, final String title)
    {
        return PropertyItem.createTitle(validateUniqId(id), getItem(parentName, true), title);
    }

    public PropertyItem addNote(final String parentName, final Icon icon, final String note)
    {
        // A note gets no caller-supplied id but takes the next counter value; a parent name that
        // no item reports throws.
        return PropertyItem.createNote(validateUniqId(createId()), getItem(parentName, true), note, icon);
    }

    public PropertyItem addValue(final String parentName, final String name, final String value)
    {
        return addValue(parentName, name, null, value);
    }

    public PropertyItem addValue(final String parentName, final String name, Icon icon, final String value)
    {
        return PropertyItem.createValue(validateUniqId(createId()), getItem(parentName, true), name, icon, value);
    }

    public PropertyItem addValue(final String name, final String value)
    {
        return this.<PropertyItem> add(PropertyItem.createValue(validateUniqId(createId()), null, name, null, value));
    }

    public PropertyItem addValue(final String name, Icon icon, final String value)
    {
        return this.<PropertyItem> add(PropertyItem.createValue(validateUniqId(createId()), null, name, icon, value));
    }

    /**
     * A separator also passes through the id check in add.
     */
    protected PropertyItem addSeparator()
    {
        return this.<PropertyItem> add(PropertyItem.createSeparator());
    }

    public Map<String, PropertyItem> getItems()
    {
        return myProperties;
    }

    public JPanel getPanel()
    {
        return myPanel;
    }

    public void setPanel(final JPanel panel)
    {
        this.myPanel = panel;
    }

    public void destroy()
    {
        reset();
    }

    public void reset()
    {
        myPanel = null;

        // Each item is destroyed before the map is cleared; the id counter is left as it is.
        for (PropertyItem item : myProperties.values())
        {
            item.destroy();
        }

        myProperties.clear();
    }

    private String createId()
    {
        // Ids come from a counter that reset never rewinds. On a fresh instance the ids run "0",
        // "1", "2"; after a reset the next id is "3", not "0".
        return String.valueOf(myId++);
    }

    private void validateItem(final PropertyItem item)
    {
        if (item == null)
        {
            error("Null property item detected.");
        }
    }

    /**
     * Returns the first match that a top-level item reports for the name, in insertion order, or
     * null. With required set, a miss throws instead.
     */
    private PropertyItem getItem(final String parentName, boolean required)
    {
        if (parentName == null)
        {
            return null;
        }

        PropertyItem item = null;

        Iterator<PropertyItem> iter = myProperties.values().iterator();

        while (iter.hasNext() && item == null)
        {
            PropertyItem i = iter.next();
            item = i.getItem(parentName);
        }

        if (required)
        {
            validateItem(item);
        }

        return item;
    }

    /**
     * Checks a candidate id. A null id, or one that getItem already finds, is rejected; otherwise
     * the id is returned unchanged, so calls can nest inline.
     */
    private String validateUniqId(final String parentName)
    {
        if (parentName == null)
        {
            error("Invalid (no identifier) property item detected.");
        }

        if (getItem(parentName, false) != null)
        {
            error("Invalid (duplicate identifier) property item detected.");
        }
        return parentName;
    }

    private <T extends PropertyItem> T add(final T item)
    {
        // This check comes before getId is called on the item.
        if (item == null)
        {
            error("Invalid (null) property item detected.");
        }

        validateUniqId(item.getId());
        myProperties.put(item.getId(), item);

        return item;
    }

    private static void error(final String desc)
    {
        throw new IllegalArgumentException(desc);
    }

}
