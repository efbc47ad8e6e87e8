package com.nokia.em.bts.common.view.properties;

import com.nokia.em.bts.common.component.ObjectOperational;
import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Implement property item.
 * 
 */
public final class PropertyItem
{
    /** invalid PropertyItem type */
    public static final int TYPE_NULL = -1;

    /** "Title" PropertyItem type */
    public static final int TYPE_TITLE = 0;

    /** "Note" PropertyItem type */
    public static final int TYPE_NOTE = 1;

    /** "Value" PropertyItem type */
    public static final int TYPE_VALUE = 2;

    /** "Separator" PropertyItem type */
    public static final int TYPE_SEPARATOR = 3;

    /** "Component" PropertyItem type */
    public static final int TYPE_COMPONENT = 4;

    /** "Additional Information" PropertyItem type */
    public static final int TYPE_ADDITIONAL_INFORMATION = 5;

    /** first valid PropertyItem type */
    public static final int TYPE_FIRST = TYPE_TITLE;

    /** last valid PropertyItem type */
    public static final int TYPE_LAST = TYPE_ADDITIONAL_INFORMATION;

    /** invalid PropertyItem data index */
    public static final int DATA_NULL = -1;

    /** data index: name */
    public static final int DATA_NAME = 0;

    /** data index: value */
    public static final int DATA_VALUE = 1;

    /** first valid PropertyItem data index */
    public static final int DATA_FIRST = DATA_NAME;

    /** last valid PropertyItem data index */
    public static final int DATA_LAST = DATA_VALUE;

    /** default ID */
    public static final String DEFAULT_ID = "default";

    /**
     * Also the key under the parent's child map, so siblings with the same id replace one another.
     */
    private String myId = DEFAULT_ID;
    private Object[] myData = null;
    /**
     * TYPE_NULL never survives construction, because setType rejects anything outside TYPE_FIRST
     * to TYPE_LAST.
     */
    private int myType = TYPE_NULL;
    private Icon myNameIcon = null;
    private Color myNameColor = null;

    private Icon myValueIcon = null;
    private Color myValueColor = null;

    private PropertyItem myParent = null;
    /**
     * Insertion-ordered, so children stay in the order they were added, apply() and getItem visit
     * them in that order, and a replaced id keeps its original position.
     */
    private Map<String, PropertyItem> myChildren = new LinkedHashMap<String, PropertyItem>();
    private JComponent myComponent;

    private PropertyItem(int type)
    {
        init(type);
    }

    /**
     * Check if the item is a title or not.
     * 
     * @return true if the item is a title, false if not a title.
     */
    public boolean isTitle()
    {
        return myType == TYPE_TITLE;
    }

    private void init(int type)
    {
        setType(type);

        switch (getType())
        {
            case TYPE_TITLE:
            case TYPE_NOTE:
            case TYPE_VALUE:
            case TYPE_SEPARATOR:
            case TYPE_ADDITIONAL_INFORMATION:
                // Two slots, one for name and one for value. Component items get no data array, so
                // calling getName, getValue or setValue on them throws a NullPointerException.
                myData = new Object[DATA_LAST + 1];
                break;
            default:
                break;
        }
    }

    /**
     * Create Title properties item.
     * 
     * @param id ID of the item.
     * @param text text of the item.
     * @return an item of the type TITLE.
     */
    public static PropertyItem createTitle(String id, String text)
    {
        PropertyItem item = new PropertyItem(TYPE_TITLE);
        // The id is set before any parent is attached, because the parent files the child under
        // its id.
        item.myId = id;

        item.setData(DATA_NAME, text);

        return item;
    }

    /**
     * Create Title properties item.
     * 
     * @param id ID of the item.
     * @param parent parent of the item.
     * @param text text of the item.
     * @return an item of the type TITLE.
     */
    public static PropertyItem createTitle(String id, PropertyItem parent, String text)
    {
        PropertyItem item = new PropertyItem(TYPE_TITLE);
        item.myId = id;

        item.setData(DATA_NAME, text);
        item.setParent(parent);

        return item;
    }

    /**
     * Create Separator properties item.
     * 
     * @return an item of the type SEPARATOR.
     */
    public static PropertyItem createSeparator()
    {
        PropertyItem item = new PropertyItem(TYPE_SEPARATOR);

        // Each separator gets a distinct id from its identity string, so separators under the same
        // parent do not overwrite each other.
        item.myId = item.toString();

        return item;
    }

    /**
     * Create Note properties item.
     * 
     * @param id ID of the item.
     * @param parent parent of the item.
     * @param name name of the item.
     * @param icon icon of the item.
     * @return an item of the type NOTE.
     */
    public static PropertyItem createNote(String id, PropertyItem parent, String name, Icon icon)
    {
        PropertyItem item = new PropertyItem(TYPE_NOTE);

        item.myId = id;
        // Unlike a value item, a note puts its icon on the name.
        item.myNameIcon = icon;

        item.setParent(parent);
        item.setData(DATA_NAME, name);

        return item;
    }

    /**
     * Create Value properties item.
     * 
     * @param id ID of the item.
     * @param parent parent of the item.
     * @param name name of the item.
     * @param icon icon of the item.
     * @param value value of the item.
     * @return an item of the type VALUE.
     */
    public static PropertyItem createValue(String id, PropertyItem parent, String name, Icon icon, String value)
    {
        PropertyItem item = new PropertyItem(TYPE_VALUE);

        item.myId = id;
        // The icon goes on the value, not the name.
        item.myValueIcon = icon;

        item.setData(DATA_NAME, name);
        // Values are normalised here, but values set later through setValue or a mask are stored
        // as given.
        item.setData(DATA_VALUE, getFormattedPropertyValue(value));
        item.setParent(parent);

        return item;
    }

    /**
     * Create Component properties item.
     * 
     * @param id ID of the item.
     * @param parent parent of the item.
     * @param component the component.
     * @return an item of the type COMPONENT.
     */
    public static PropertyItem createComponent(String id, PropertyItem parent, JComponent component)
    {
        PropertyItem item = new PropertyItem(TYPE_COMPONENT);

        item.myId = id;
        // No data array exists for this type, so the item has no name and a mask never matches it.
        item.myComponent = component;

        item.setParent(parent);

        return item;
    }

    /**
     * Create Additional Information properties item.
     * 
     * @param id ID of the item.
     * @param parent parent of the item.
     * @param name name of the item.
     * @param value value of the item.
     * @return an item of the type ADDITIONAL_INFORMATION.
     */
    public static PropertyItem createAdditionalInfo(String id, PropertyItem parent, String name, String value)
    {
        PropertyItem item = new PropertyItem(TYPE_ADDITIONAL_INFORMATION);

        item.myId = id;
        item.setData(DATA_NAME, name);
        item.setData(DATA_VALUE, getFormattedPropertyValue(value));
        item.setParent(parent);

        return item;
    }

    /**
	 * @return the myComponent
	 */
	public JComponent getComponent()
	{
		return myComponent;
	}

	/**
	 * @param value value of the item.
	 * @return String the formated value to set.
	 */
	public static String getFormattedPropertyValue(String value)
	{
		// Null, the text "null" and the marker "Coreasset_Unknown" all become empty. Any case of
		// "unknown" becomes the localised unknown text. Every other value is returned unchanged.
		if (value == null || "null".equals(value) || "Coreasset_Unknown".equals(value))
		{
			value = "";
		}
		else if ("unknown".equalsIgnoreCase(value))
		{
			value = I18n.getI18n().getBundle(ObjectOperational.class).getString("Property.General.Unknown.Text");
		}
		return value;
	}

	/**
     * Get Name colour.
     * 
     * @return name colour.
     */
    public Color getNameColor()
    {
        return myNameColor;
    }

    /**
     * Set Name colour.
     * 
     * @param color the colour to be set.
     */
    public void setNameColor(Color color)
    {
        myNameColor = color;
    }

    /**
     * Get value colour.
     * 
     * @return value colour.
     */
    public Color getValueColor()
    {
        return myValueColor;
    }

    /**
     * Set value colour.
     * 
     * @param color the colour to be set.
     */
    public void setValueColor(Color color)
    {
        myValueColor = color;
    }

    /**
     * Get value icon.
     * 
     * @return value icon.
     */
    public Icon getValueIcon()
    {
        return myValueIcon;
    }

    /**
     * Set value icon.
     * 
     * @param icon the icon to be set.
     */
    public void setValueIcon(Icon icon)
    {
        myValueIcon = icon;
    }

    /**
     * Get name icon.
     * 
     * @return name icon.
     */
    public Icon getNameIcon()
    {
        return myNameIcon;
    }

    /**
     * Set name icon.
     * 
     * @param icon the icon to be set.
     */
    public void setNameIcon(Icon icon)
    {
        myNameIcon = icon;
    }

    /**
     * Get ID of the item.
     * 
     * @return ID of the item.
     */
    public String getId()
    {
        return myId;
    }

    /**
     * Get name of the item.
     * 
     * @return name of the item.
     */
    public String getName()
    {
        return (String) getData(DATA_NAME);
    }

    /**
     * Get value of the item.
     * 
     * @return value of the item.
     */
    public String getValue()
    {
        return (String) getData(DATA_VALUE);
    }

    /**
     * Set value of the item.
     * 
     * @param value the value to be set.
     */
    public void setValue(String value)
    {
        setData(DATA_VALUE, value);
    }

    /**
     * Apply a property mask on the item.
     * 
     * @param mask the mask to be applied.
     */
    public void apply(PropertyMask mask)
    {
        // A null mask is ignored for this item and its whole subtree.
        if (!isValid(mask))
        {
            return;
        }

        if (isApplicable(mask))
        {
            // Icons use the is-set flags, so a mask can clear an icon on purpose by setting it to
            // null. Colours and value change only when the mask value is not null.
            if (mask.isNameIconSet())
            {
                setNameIcon(mask.getNameIcon());
            }

            if (mask.getNameColor() != null)
            {
                setNameColor(mask.getNameColor());
            }

            if (mask.isValueIconSet())
            {
                setValueIcon(mask.getValueIcon());
            }

            if (mask.getValue() != null)
            {
                setValue(mask.getValue());
            }

            if (mask.getValueColor() != null)
            {
                setValueColor(mask.getValueColor());
            }
        }

        // Recurses into the children whether or not this item matched, so a mask reaches every
        // item in the subtree by name.
        for (PropertyItem baby : getChildren().values())
        {
            baby.apply(mask);
        }
    }

    private boolean isValid(PropertyMask mask)
    {
        return mask != null;
    }

    private boolean isApplicable(PropertyMask mask)
    {
        // Matching is by display name, not id. Separators are excluded although they have a data
        // array, and components because they have none.
        return isValid(mask) && getType() != TYPE_SEPARATOR && getType() != TYPE_COMPONENT
            && mask.contains(getName());
    }

    /**
     * Add a property item as child of the current item.
     * 
     * @param item the property item to be added.
     */
    public void add(PropertyItem item)
    {
        // Throws IllegalArgumentException for null. An existing child with the same id is
        // replaced.
        if (item == null)
        {
            error("Null property item detected.");
        }

        myChildren.put(item.getId(), item);
    }

    /**
     * Remove a property item from the current item.
     * 
     * @param item the property item to be removed.
     */
    public void remove(PropertyItem item)
    {
        // Removal is by id, so it removes whatever child currently holds that id.
        myChildren.remove(item.getId());
    }

    /**
     * Get all children of the current item.
     * 
     * @return children of the current item.
     */
    public Map<String, PropertyItem> getChildren()
    {
        return myChildren;
    }

    /**
     * get the item if the given id is the id of the item or any of its children.
     * 
     * @param id the ID of the item to get.
     * @return an item.
     */
    public PropertyItem getItem(String id)
    {
        // Depth-first, in insertion order, and returns the first match. This item is checked
        // before its children.
        if (id == null)
        {
            return null;
        }

        if (id.equals(getId()))
        {
            return this;
        }

        PropertyItem retVal = null;

        for (PropertyItem item : getChildren().values())
        {
            retVal = item.getItem(id);

            if (retVal != null)
            {
                break;
            }
        }

        return retVal;
    }

    /**
     * Get type of the item.
     * 
     * @return the type of the item.
     */
    public int getType()
    {
        return myType;
    }

    /**
     * Set type of the item.
     * 
     * @param type the type to be set.
     */
    protected void setType(int type)
    {
        validateProperty(type);
        myType = type;
    }

    /**
     * Check if the property item is valid.
     * 
     * @param type the type to be checked.
     * @return true if the property item is valid, and false if the property item is invalid.
     */
    protected static boolean isValidProperty(int type)
    {
        return !(type < TYPE_FIRST || type > TYPE_LAST);
    }

    /**
     * Check if the property item is invalid.
     * 
     * @param type the type to be checked.
     * @return false if the property item is valid, and true if the property item is invalid.
     */
    protected static boolean isInvalidProperty(int type)
    {
        return !isValidProperty(type);
    }

    /**
     * Validate the given type of the property item.
     * 
     * @param type the type to be validated.
     */
    protected static void validateProperty(int type)
    {
        if (isInvalidProperty(type))
        {
            error("Invalid property item type detected.");
        }
    }

    private static void validateData(int propertyType)
    {
        validateProperty(propertyType);
    }

    /**
     * Get the level of the item.
     * 
     * @return the level of the item.
     */
    public int getLevel()
    {
        // Roots are level 1, and each step down the parent chain adds one.
        if (isRoot())
        {
            return 1;
        }

        return getParent().getLevel() + 1;
    }

    /**
     * Check if the item is the root.
     * 
     * @return true if the item is the root, and false if not the root.
     */
    public boolean isRoot()
    {
        return getParent() == null;
    }

    /**
     * Destroy the property item.
     * 
     */
    protected void destroy()
    {
        myData = null;
        myParent = null;

        // Destroys the subtree recursively and drops the children map. The parent map still holds
        // this item until it is removed there.
        destroyChildren();
    }

    private void destroyChildren()
    {
        if (myChildren != null)
        {
            for (PropertyItem child : myChildren.values())
            {
                child.destroy();
            }

            myChildren.clear();
            myChildren = null;
        }
    }

    /**
     * Get the parent of the item.
     * 
     * @return the parent of the item.
     */
    public PropertyItem getParent()
    {
        return myParent;
    }

    /**
     * Set parent for the item.
     * 
     * @param parent the parent to be set.
     */
    public void setParent(PropertyItem parent)
    {
        // Detaches from the old parent first, so an item is never listed under two parents.
        if (myParent != null)
        {
            myParent.remove(this);
        }

        myParent = parent;
        if (myParent != null)
        {
            myParent.add(this);
        }
    }

    private void setData(int type, Object data)
    {
        // Checks the item's own type, not the slot index. The slot must be DATA_NAME or
        // DATA_VALUE, otherwise an ArrayIndexOutOfBoundsException is thrown.
        validateData(myType);
        myData[type] = data;
    }

    private Object getData(int type)
    {
        validateData(myType);
        return myData[type];
    }

    private static void error(String s)
    {
        // Every validation failure in this class ends as an IllegalArgumentException.
        throw new IllegalArgumentException(s);
    }
}
