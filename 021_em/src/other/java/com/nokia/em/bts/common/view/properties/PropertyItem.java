/*
 * Models one row of a properties page as a node in a tree: a title, note, value, separator or
 * embedded component, chosen by a type code fixed at creation. Name and value strings sit in a
 * two-slot data array, while the icons and colors for each side are separate fields. Static
 * factories set the id before calling setParent, which moves the node into its parent's id-keyed
 * child map. getItem and apply then walk the tree depth first in insertion order. apply copies
 * PropertyMask settings onto items whose name the mask contains, and destroy tears a subtree down.
 */
package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.module.EqObject;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * <code>PropertyItem</code> class is used to display the information about property of item and
 * also to display button actions.
 * 
 */
public final class PropertyItem
{
    /**
     * TYPE_NULL is only the initial field value. setType rejects it, so a constructed item always
     * has a type from TYPE_FIRST to TYPE_LAST.
     */
    public static final int TYPE_NULL = -1;
    
    public static final int TYPE_TITLE = 0;
    
    public static final int TYPE_NOTE = 1;
    
    public static final int TYPE_VALUE = 2;
    
    public static final int TYPE_SEPARATOR = 3;
    
    public static final int TYPE_COMPONENT = 4;
    
    public static final int TYPE_FIRST = TYPE_TITLE;

    public static final int TYPE_LAST = TYPE_COMPONENT;

    /**
     * Indices into the two-slot myData array: slot 0 holds the name and slot 1 the value.
     */
    public static final int DATA_NULL = -1;

    public static final int DATA_NAME = 0;

    public static final int DATA_VALUE = 1;

    public static final int DATA_FIRST = DATA_NAME;

    public static final int DATA_LAST = DATA_VALUE;
    
    public static final String DEFAULT_ID = "default";

    /**
     * Every factory overwrites this default before returning the item.
     */
    private String myId = DEFAULT_ID;

    /**
     * Null for component items, since init allocates it only for the four text-based types, so
     * their name and value must not be read.
     */
    private Object[] myData = null;

    private int myType = TYPE_NULL;
    
    private Icon  myNameIcon  = null;
    
    private Color myNameColor = null;

    private Icon  myValueIcon  = null;
    
    private Color myValueColor = null;


    private PropertyItem myParent = null;

    /**
     * Children by id in insertion order, so getItem and apply visit them in the order they were
     * attached.
     */
    private Map<String, PropertyItem> myChildren = new LinkedHashMap<String, PropertyItem>();
    
	private JComponent myComponent;

    private PropertyItem(int type)
    {
        init(type);
    }    
    
    public boolean isTitle()
    {
        return myType == TYPE_TITLE;
    }

    /**
     * The type is validated before the array is allocated. TYPE_COMPONENT matches no case and
     * leaves myData null.
     */
    private void init(int type)
    {
        setType(type);
        
        switch(getType())
        {
        case TYPE_TITLE:
        case TYPE_NOTE:
        case TYPE_VALUE:
        case TYPE_SEPARATOR:
            myData = new Object[2];
            break;
        }
    }

    public static PropertyItem createTitle(String id, String name)
    {
        PropertyItem retV = new PropertyItem(TYPE_TITLE);
        retV.myId = id;
        retV.setData(DATA_NAME, name);
        return retV;        
    }

    /**
     * The id and name are set before setParent because the parent's add keys the child by getId.
     */
    public static PropertyItem createTitle(String id, PropertyItem parent, String name)
    {
        PropertyItem retV = new PropertyItem(TYPE_TITLE);
        retV.myId = id;
        retV.setData(DATA_NAME, name);
        retV.setParent(parent);
        return retV;        
    }

    /**
     * Uses the default Object toString, class name plus hash code, as the id, and sets no name,
     * value or parent.
     */
    public static PropertyItem createSeparator()
    {
        PropertyItem retV = new PropertyItem(TYPE_SEPARATOR);
        retV.myId = retV.toString();
        return retV;
    }

    public static PropertyItem createNote(String id, PropertyItem parent, String name, Icon icon)
    {
        PropertyItem retV = new PropertyItem(TYPE_NOTE);
        retV.myId = id;
        retV.myNameIcon  = icon;
        retV.setParent(parent);
        retV.setData(DATA_NAME, name);
        return retV;        
    }
    
    /**
     * Only this factory formats the value; setValue later stores strings as given. For example, a
     * null value is stored as "-".
     */
    public static PropertyItem createValue(String id, PropertyItem parent, String name, Icon icon, String value)
    {
        PropertyItem retV = new PropertyItem(TYPE_VALUE);
        retV.myId = id;
        retV.myValueIcon  = icon;
        retV.setData(DATA_NAME, name);
        retV.setData(DATA_VALUE, getFormattedPropertyValue(value));
        retV.setParent(parent);
        return retV;        
    }

    /**
     * Component items have no data array and are excluded by isApplicable, so a mask never changes
     * them.
     */
    public static PropertyItem createComponent(String id, PropertyItem parent, JComponent component)
    {
        PropertyItem retV = new PropertyItem(TYPE_COMPONENT);
        retV.myId = id;
        retV.myComponent = component;
        retV.setParent(parent);
        return retV;        
    }

    public JComponent getComponent() {
		return myComponent;
	}

	/**
     * <code>getFormattedPropertyValue</code> returns "-" for a null or "null" value,
     * the localized unknown text for "unknown", and the value itself otherwise.
     * @param value
     * @return formatted value
     */
    public static String getFormattedPropertyValue(String value)
    {
        // Check order matters: null must be caught before equalsIgnoreCase is called on it. The
        // "null" test is case-sensitive, while "Unknown" and "UNKNOWN" both map to the localized
        // text.
        if(value == null || "null".equals(value))
        {
            return "-"; //not available
        }
        else if(value.equalsIgnoreCase("unknown"))
        {
            // The unknown text is read from EqObject's bundle on each call.
            ResourceBundle rb = I18n.getI18n().getBundle(EqObject.class);
            return rb.getString("Property.General.Unknown.Text");
        }
        else
        {
            return value;    
        }
    }

   
    public Color getNameColor()
    {
        return myNameColor;        
    }
    
    public void setNameColor(Color nameColor)
    {
        myNameColor = nameColor;
    }
    
    public Color getValueColor()
    {
        return myValueColor;        
    }
    
    public void setValueColor(Color valueColor)
    {
        myValueColor = valueColor;
    }
    
    public Icon getValueIcon()
    {
        return myValueIcon;        
    }
    
    public void setValueIcon(Icon icon)
    {
        myValueIcon = icon;        
    }
    
    public Icon getNameIcon()
    {
        return myNameIcon;        
    }
    
    public void setNameIcon(Icon icon)
    {
        myNameIcon = icon;        
    }
        
    public String getId()
    {
        return myId;        
    }

    public String getName()
    {
        return ((String) getData(DATA_NAME));        
    }

    public void setName(String name)
    {
        setData(DATA_NAME, name);            
    }

    public String getValue()
    {
        return ((String) getData(DATA_VALUE));
    }

    public void setValue(String value)
    {
        setData(DATA_VALUE, value);        
    }

    /**
     * A null mask does nothing. Otherwise this item changes only if it matches, but the recursion
     * reaches every child either way, so a matching child under a non-matching title is still
     * updated.
     */
    public void apply(PropertyMask mask)
    {
        if(!isValid(mask))
        {            
            return;
        }
        
        if(isApplicable(mask))
        {
            // Icons are copied whenever the mask reports them set, even if null, whereas colors
            // and the value are copied only when non-null.
            if(mask.isNameIconSet())
            {
                setNameIcon(mask.getNameIcon());
            }
            
            if(mask.getNameColor() != null)
            {
                setNameColor(mask.getNameColor());
            }
            
            if(mask.isValueIconSet())
            {
                setValueIcon(mask.getValueIcon());
            }
            
            // The mask value replaces the stored value without going through
            // getFormattedPropertyValue.
            if(mask.getValue() != null)
            {
                setValue(mask.getValue());
            }
            
            if(mask.getValueColor() != null)
            {
                setValueColor(mask.getValueColor());
            }            
        }            
            
        for(PropertyItem item : getChildren().values())
        {
            item.apply(mask);
        }
    }
    
    private boolean isValid(PropertyMask mask)
    {
        return mask != null;        
    }

    /**
     * The && chain short-circuits, so getName, which reads myData, is never evaluated for a
     * component item whose array is null.
     */
    private boolean isApplicable(PropertyMask mask)
    {
        // Separators and components never match; other items match by name.
        return isValid(mask) && (getType() != TYPE_SEPARATOR) && (getType() != TYPE_COMPONENT) && mask.contains(getName());        
    }

    /**
     * Called from setParent. A child whose id is already present replaces the earlier child under
     * that key.
     */
    public void add(PropertyItem item)
    {
        if(item == null)
        {
            error("Null property item detected.");
        }
        
        myChildren.put(item.getId(), item);
    }

    /**
     * Removes by id, so whichever child currently holds that id is the one removed.
     */
    public void remove(PropertyItem item)
    {
        myChildren.remove(item.getId());        
    }

    public Map<String, PropertyItem> getChildren()
    {
        return myChildren;        
    }

    public boolean hasChildren()
    {
        return !myChildren.isEmpty();        
    }

    /**
     * Checks this node's id, then searches each child's subtree in order, returning the first
     * match or null.
     */
    public PropertyItem getItem(String id)
    {
        if(id == null)
        {
            return null;
        }
        
        if(id.equals(getId()))
        {
            return this;
        }
        
        PropertyItem retV = null;
        for(PropertyItem item : getChildren().values())
        {
            retV = item.getItem(id);
            if(retV != null)
            {
                break;
            }                
        }
        
        return retV;    
    }

    public int getType()
    {
        return myType;        
    }
    
    protected void setType(int type)
    {
        validateProperty(type);
        myType = type;        
    }
    
    protected static boolean isValidProperty(int type)
    {
        return type >= TYPE_FIRST && type <= TYPE_LAST;         
    }

    protected static boolean isInvalidProperty(int type)
    {
        return !isValidProperty(type);
    }

    /**
     * Returns quietly for types 0 to 4; any other value, such as TYPE_NULL, throws
     * IllegalArgumentException.
     */
    protected static void validateProperty(int type)
    {
        if(!isInvalidProperty(type))
        {
            return;
        }
        
        error("Invalid property item type detected.");
    }

    /**
     * Only the type is checked here; an index outside 0..1 fails at the array access itself.
     */
    private static void validateData(int type, int index)
    {
        validateProperty(type);
    }

    /**
     * Counts nodes up to the root: a root is level 1, its child level 2, a grandchild level 3.
     */
    public int getLevel()
    {
        if(isRoot())
        {
            return 1;        
        }
        
        return getParent().getLevel() + 1;    
    }
    
    public boolean isRoot()
    {
        return getParent() == null;        
    }
    
    /**
     * Clears the parent link directly instead of through setParent, so the parent's child map is
     * not changed while the parent's destroyChildren iterates it. After destroy, getChildren
     * returns null.
     */
    protected void destroy()
    {
        myData = null;
        myParent = null;
        destroyChildren();        
    }
    
    private void destroyChildren()
    {
        if(myChildren != null)
        {
            for(PropertyItem item : myChildren.values())
            {
                item.destroy();        
            }
            myChildren.clear();
            myChildren = null;
        }
    }

    /**
     * Returns a parent item.
     * 
     * @return parent item, or null for a root item
     */
    public PropertyItem getParent()
    {
        return myParent;        
    }
    
    /**
     * Sets parent object to PropertyItem.
     * 
     * @param parent
     */
    public void setParent(PropertyItem parent)
    {
        // Detaches from the old parent first, so the item is never listed under two parents;
        // passing null only detaches it.
        if(myParent != null)
        {
            myParent.remove(this);            
        }                
        
        myParent = parent;
        
        if(myParent != null)
        {
            myParent.add(this);        
        }        
    }
    
    /**
     * Length of the data array, which is 2 for every type that has one.
     */
    public int getSize()
    {
        return myData.length;        
    }

    private void setData(int index, Object value)
    {
        validateData(myType, index);        
        myData[index] = value;        
    }

    private Object getData(int index)
    {
        validateData(myType, index);        
        return myData[index];        
    }

    /**
     * Always throws. add depends on this, since it would otherwise go on to call getId on a null
     * item.
     */
    private static void error(String message) throws IllegalArgumentException 
    {
        throw new IllegalArgumentException(message);
    }
}
