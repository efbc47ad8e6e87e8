package com.nokia.em.bts.gui.common.view.properties;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.Icon;

/**
 * PropertyItem.
 * 
 * Provides access to properties entity item.
 */
public final class PropertyItem {
    
    // Public veriables.
    public static final int TYPE_NULL = -1;     
    public static final int TYPE_TITLE = 0;     
    public static final int TYPE_NOTE  = 1;
    public static final int TYPE_VALUE = 2;
    public static final int TYPE_SEPARATOR = 3;
    public static final int TYPE_FIRST = TYPE_TITLE;
    public static final int TYPE_LAST  = TYPE_SEPARATOR;

    public static final int DATA_NULL   = -1;
    public static final int DATA_NAME   = 0;
    public static final int DATA_VALUE  = 1;
    public static final int DATA_FIRST  = DATA_NAME;
    public static final int DATA_LAST   = DATA_VALUE;
    
    public static final String DEFAULT_ID = "default";
    
    private static final AtomicLong SEPARATOR_COUNTER = new AtomicLong();
    
    /**
     * Private veriables.
     */
    private String                         myId           = DEFAULT_ID;
    private Object[]                       myData         = null;
    private int                            myType         = TYPE_NULL;
    private Icon                           myNameIcon     = null; 
    private Color                          myNameColor    = null;
    private Icon                           myValueIcon    = null; 
    private Color                          myValueColor   = null;
    private PropertyItem                   myParent       = null;
    private Map<String, PropertyItem>      myChildren     = new LinkedHashMap<String, PropertyItem>();   
    
    /**
     * Property item constructor.
     * 
     * @param type Item type value.
     */
    private PropertyItem(final int type) {      
        super();    
        
        init(type);
    }   
    

    /**
     * Is the child item of type title.
     * 
     * @return
     */
    public boolean isTitle() {
        return myType == TYPE_TITLE;
    }
    
    /**
     * Init the properties item model. Set all internall parameters.
     * 
     * @param value Item type value.
     */
    private void init(final int value) {
        
        setType(value);
                
        switch(getType()) {
            case TYPE_TITLE:
            case TYPE_NOTE:
            case TYPE_VALUE:           
            case TYPE_SEPARATOR:
                
                // Every valid type gets a two-slot array, indexed by DATA_NAME (0) and DATA_VALUE
                // (1), so DATA_LAST + 1 = 2. A type outside TYPE_FIRST..TYPE_LAST has already been
                // rejected by setType, so myData is never left null after construction.
                myData = new Object[DATA_LAST + 1];
                
                break;
        }
    }   
    
    /**
     * Create title item of the properties list.
     * 
     * @param  name     Title item name.
     * @return          Return property item.
     */
    public static PropertyItem createTitle(final String id, final String name) {
        final PropertyItem item = new PropertyItem(TYPE_TITLE);
        item.myId = id;
        // The id is assigned before any parent is set, because the parent keys its children map by
        // getId(); setting the parent first would file the child under DEFAULT_ID.
        item.setData(DATA_NAME, name);
        return item;
    }
    
    /**
     * Create title item of the properties list.
     * 
     * @param  parent Parent item.
     * @param  name   Title item name.
     * @return        Return property item.
     */
    public static PropertyItem createTitle(final String id, final PropertyItem parent, final String name) {
        final PropertyItem item = new PropertyItem(TYPE_TITLE);
        item.myId = id;
        item.setData(DATA_NAME, name);
        item.setParent(parent);
        return item;
    }
    
    /**
     * Create separator item of the properties list.
     * 
     * @return Return property item.
     */
    public static PropertyItem createSeparator() {
        final PropertyItem item = new PropertyItem(TYPE_SEPARATOR);
        // Separators carry no caller id, so the id comes from toString() plus a sequence number,
        // which gives every separator a distinct id even when their text is equal, so several
        // separators can sit under the same parent.
        item.myId = item.toString() + "#" + SEPARATOR_COUNTER.incrementAndGet();
        return item;
    }
    
    /**
     * Create note item of the properties list.
     * 
     * @param  parent Parent item.
     * @param  name   Title item name.
     * @param  icon   The name icon.
     * @return        Return property item.
     */
    public static PropertyItem createNote(final String id, final PropertyItem parent, final String name, final Icon icon) {
        final PropertyItem item = new PropertyItem(TYPE_NOTE);
        item.myId = id;
        item.myNameIcon = icon;
        // The parent is set before the name here, but the map key is the id, which is already
        // assigned, so the order of name and parent does not matter for the lookup.
        item.setParent(parent);
        item.setData(DATA_NAME, name);
        return item;
    }
    
    /**
     * Create value pair item of the properties list.
     * 
     * @param  parent Parent item.
     * @param  name   Value pair name.
     * @param  icon   The value icon.
     * @param  value  Value pair value.
     * @return        Return property item.
     */
    public static PropertyItem createValue(final String id, final PropertyItem parent, final String name, final Icon icon, final String value) {
        final PropertyItem item = new PropertyItem(TYPE_VALUE);
        item.myId = id;
        item.myValueIcon = icon;
        item.setData(DATA_NAME, name);
        item.setData(DATA_VALUE, value);
        // setParent comes last so the item is fully populated before it becomes reachable from the
        // parent's children map.
        item.setParent(parent);
        return item;
    }
    
    public Color getNameColor() {
        return myNameColor;
    }

    public void setNameColor(final Color nameColor) {
        this.myNameColor = nameColor;
    }

    public Color getValueColor() {
        return myValueColor;
    }

    public void setValueColor(final Color valueColor) {
        this.myValueColor = valueColor;
    }

    public Icon getValueIcon() {
        return myValueIcon;
    }

    public void setValueIcon(final Icon icon) {
        this.myValueIcon = icon;
    }

    public Icon getNameIcon() {
        return myNameIcon;
    }

    public void setNameIcon(final Icon icon) {
        this.myNameIcon = icon;
    }

    /**
     * Return item id.
     * 
     * @return
     */
    public String getId() {
        return myId;
    }
    

    /**
     * Get item name value.
     * 
     * @return
     */    
    public String getName() {
        return (String)getData(DATA_NAME);
    }  
    
    /**
     * Set item name value.
     */    
    public void setName(final String name) {
        setData(DATA_NAME, name);
    }    
    
    /**
     * Get item value.
     * 
     * @return
     */    
    public String getValue() {
        return (String)getData(DATA_VALUE);
    }  
    
    /**
     * Set item value.
     */    
    public void setValue(final String value) {
        setData(DATA_VALUE, value);
    }    
    
    /**
     * Apply the properties mask.
     * 
     * @param mask Properties mask.
     */
    public void apply(final PropertyMask mask) { 
        
        // Invalid mask.
        if ( !isValid(mask) ) {
            return;
        }
        
        // Apply only for allowed types.
        if ( isApplicable(mask) ) {
            
            // Icons are applied according to explicit flags rather than a null check, so a mask
            // can clear an icon by setting it to null. Colors and the value are only applied when
            // non-null, so a mask cannot reset them to null.
            if ( mask.isNameIconSet() ) {
                setNameIcon(mask.getNameIcon());
            }
            if ( mask.getNameColor() != null ) {
                setNameColor(mask.getNameColor());
            }
            if ( mask.isValueIconSet() ) {
                setValueIcon(mask.getValueIcon());
            }
            if ( mask.getValue() != null ) {
                // For separators this line is never reached because isApplicable rejects them.
                setValue(mask.getValue());
            }
            if ( mask.getValueColor() != null ) {
                setValueColor(mask.getValueColor());
            }
        }
        
        // Apply to all children items.
        for ( final Object element : getChildren().values() ) {
            
            final PropertyItem child = (PropertyItem)element;   
            child.apply(mask);            
        }        
    }
    
    /**
     * Is valid mask.
     * 
     * @param  mask Properties mask.
     * @return
     */
    private boolean isValid(final PropertyMask mask) {
        return mask != null;
    }
    
    /**
     * Is the item supported by the mask types.
     * 
     * @param  mask Properties mask.
     * @return
     */
    private boolean isApplicable(final PropertyMask mask) {            
        // Separators are excluded, and so is any item whose name is null, since contains(null)
        // returns false.
        return isValid(mask) && getType() != TYPE_SEPARATOR && mask.contains(getName());       
    }
    
    /**
     * Add child item.
     * 
     * @param  item Property child item.
     */
    public void add(final PropertyItem item) {
        
        // A null item throws IllegalArgumentException here; the put below is reached only for a
        // non-null item.
        if ( item == null ) {
            error("Null property item detected.");
        }
        
     	// Children are keyed by id, so adding a second child with an id already present replaces
     	// the first in place while keeping its insertion position. The replaced child keeps its
     	// own parent reference.
     	myChildren.put(item.getId(), item);
    }
    
    /**
     * Removes property item.
     * 
     * @param item Property item.
     */
    public void remove(final PropertyItem item) {
     	// Removal is by id, so this removes whatever child currently holds that id, which may be a
     	// different instance than the one passed in.
     	myChildren.remove(item.getId());
    }

    /**
     * Return the mapping of children items.
     * 
     * @return
     */
    public Map<String, PropertyItem> getChildren() {
        return myChildren;
    }
    
    /**
     * Check children exist.
     * 
     * @return
     */
    public boolean hasChildren() {
        return !myChildren.isEmpty();
    }
    
    /**
     * Get the item with the given id.
     * 
     * @param  id
     * @return
     */
    public PropertyItem getItem(final String id) {

        if ( id == null ) {
            return null;
        }
        
        if ( id.equals(getId()) ) {
            return this;
        }
        
        PropertyItem found = null;
        final Iterator<PropertyItem> i = getChildren().values().iterator(); 
        for ( ; i.hasNext(); ) {   
            found = i.next().getItem(id); 
            if ( found != null ) {
                break;
            }
        }
        
        return found;
    }
    
    /**
     * Return the item type.
     * 
     * @return
     */
    public int getType() {
        return myType;
    }
    
    /**
     * Sets the item type in validated way.
     * 
     * @param type Item type value.
     */
    protected void setType(final int type) {
        
        validateProperty(type);
        
        myType = type;
    }
    
    /**
     * Is valid property.
     * 
     * @param  value
     * @return
     */
    protected static boolean isValidProperty(final int value) {                     
        return (value >= TYPE_FIRST && value <= TYPE_LAST);        
    }
    

    /**
     * Is invalid property.
     * 
     * @param  value
     * @return
     */
    protected static boolean isInvalidProperty(final int value) {                               
        return !isValidProperty(value);
    }
    
    /**
     * Validate property.
     * 
     * @param  value
     */
    protected static void validateProperty(final int value) {                               
        if ( isInvalidProperty(value) ) {
            error("Invalid property item type detected.");
        }                
    }

    /**
     * Validate data type.
     * 
     * @param index
     */
    private static void validateData(final int type, final int index) {
        
        validateProperty(type);
    }       
    
    /**
     * Get the level of element in tree.
     * 
     * @return
     */
    public int getLevel() {
        
       // Root is child level 1.
       if ( isRoot() ) {
           return 1;
       }
        
       return getParent().getLevel()+1;
    }
    
    /**
     * Returns true if item is a tree root.
     * 
     * @return
     */
    public boolean isRoot() {
        return getParent() == null;
    }

    /**
     * Destroys hole child ware.
     */
    protected void destroy() {
        
        myData = null;
        // The parent field is cleared directly instead of through setParent, so the parent's
        // children map still holds this item until the parent clears it itself.
        myParent = null;
     
        // Destroy its children.
        destroyChildren();
    }
    
    /**
     * Clear items map.
     */
    private void destroyChildren() {
        
        // The null check lets destroy run twice on the same item without failing.
        if ( myChildren != null ) {
            
            final Iterator<PropertyItem> i = myChildren.values().iterator();
            while ( i.hasNext() ) {
                final PropertyItem item = i.next();
                // Each child is destroyed through the iterator without removing it from this map,
                // so the map is not modified during iteration; clear() follows once the loop is
                // done.
                item.destroy();
            }
            myChildren.clear();
            myChildren = null;
        }        
    }
    
    /**
     * Return item parent.
     * 
     * @return
     */
    public PropertyItem getParent() {
        return myParent;
    }
    
    /**
     * Set item parent.
     * 
     * @param parent Parent item.
     */
    public void setParent(final PropertyItem parent) {
        
        // Remove itself from the old parent.
        if ( myParent != null ) {
            myParent.remove(this);
        }

        // Update parent item.
        myParent = parent;

        // Add item to the new parent.
        if ( myParent != null ) {
            myParent.add(this);
        }           
    }
    
    /**
     * Return item data size.
     * 
     * @return Item data size.
     */
    public int getSize() {
        // Returns 2 for any constructed item; it throws NullPointerException after destroy.
        return myData.length;
    }
    
    /**
     * Set the data item.
     * 
     * @param index Data index value. 
     * @param value Data item value.
     */
    private void setData(final int index, final Object value) {
        
        // Only the item type is checked here; the index is passed on without a range check, so an
        // index outside 0..1 fails with ArrayIndexOutOfBoundsException.
        validateData(myType, index); 

        myData[index] = value;
    }     
    
    /**
     * Get the data item.
     * 
     * @param  index Data value index.
     * @return       Data value item.
     */
    private Object getData(final int index) {
        
        validateData(myType, index);   
        return myData[index];
    }        
   
    /**
     * Throws given error.
     * 
     * @param text Error text.
     * @throws IllegalArgumentException Exception value.
     */
    private static void error(final String text) throws IllegalArgumentException {
        throw new IllegalArgumentException(text);
    }   
    
    /**
     * Item to string.
     *
     * @return
     */
    public String toString() {
        
        final StringBuilder result = new StringBuilder();

        result.append("Type: ").append(getType()).append(", ");
        // getName and getValue are called for every type, so a separator prints "null null". After
        // destroy they throw, so this method cannot be used on a destroyed item.
        result.append(getName()).append(" ");
        result.append(getValue()).append(", ");
        
        result.append("Parent: ");
        if ( getParent() != null ) {
            result.append(getParent().getName()).append(", ");
        } else {
            result.append("no parent, ");
        }

        result.append("Children: ");
        // The null branch covers the children map after destroyChildren has set it to null, but
        // getName above has already thrown by then.
        if ( getChildren() != null ) {
            if ( getChildren().isEmpty() ) {
                result.append("no children.");
            }
            for ( final Object o : getChildren().values() ) {
                result.append(((PropertyItem)o).getName()).append(", ");
            }
        } else {
            result.append("null");
        }

        result.append("\n");

        return result.toString();
    }  
    
}
