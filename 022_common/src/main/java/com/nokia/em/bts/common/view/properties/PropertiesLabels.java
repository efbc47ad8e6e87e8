/*
 * Keeps an ordered set of root property items and builds child items under them. Titles and root
 * values go into the top-level map, while items given a parent id are created with the parent
 * found by asking each root's getItem for that id. Each new id is checked for null and for
 * duplicates across every root before the item is created, and generated ids count down from the
 * largest int. reset destroys each root and empties the map.
 */
package com.nokia.em.bts.common.view.properties;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;

public class PropertiesLabels {

  // Private data -------------------------------------------------------------
  
  private int myId = Integer.MAX_VALUE;
  private Map<String, PropertyItem> myProperties = new LinkedHashMap<String, PropertyItem>();

  // Public -------------------------------------------------------------------

  public int size() {
    return myProperties.size();
  }
  
  public boolean isEmpty() {
    return size() == 0;
  }
  
  public PropertyItem addTitle(String id, String text) {
    return add(PropertyItem.createTitle(id, text));
  }
  
  public PropertyItem addTitle(String parentId, String id, String text) {
    // The parent lookup is validated, so an unknown parentId throws IllegalArgumentException,
    // while a null parentId gives a null parent without error.
    return PropertyItem.createTitle(validateUniqId(id), getItem(parentId, true), text);
  }

  public PropertyItem addNote(String parentId, Icon icon, String text) {
    return PropertyItem.createNote(validateUniqId(createId()), getItem(parentId, true), text, icon);
  }

  public PropertyItem addValue(String parentId, String name, String value) {
    return addValue(parentId, name, null, value);
  }

  public PropertyItem addComponent(String parentId, JComponent component) {
    return PropertyItem.createComponent(validateUniqId(createId()), getItem(parentId, true), component);
  }
  
  public PropertyItem addAdditionalInfo(String parentId, String name, String value) {
    return PropertyItem.createAdditionalInfo(validateUniqId(createId()), getItem(parentId, true), name, value);
  }
  
  public PropertyItem addValue(String parentId, String name, Icon icon, String value) {
    return PropertyItem.createValue(validateUniqId(createId()), getItem(parentId, true), name, icon, value);
  }
  
  public PropertyItem addValue(String name, String value) {
    // add repeats the uniqueness check on the generated id before storing the item as a root.
    return add(PropertyItem.createValue(validateUniqId(createId()), null, name, null, value));
  }
  
  public PropertyItem addValue(String name, Icon icon, String value) {
    return add(PropertyItem.createValue(validateUniqId(createId()), null, name, icon, value));
  }
  
  public Map<String, PropertyItem> getItems() {
    // Returns the live map, so changes a caller makes are seen by this object.
    return myProperties;
  }
  
  public void reset() {
    for (PropertyItem item : myProperties.values()) {
      item.destroy();
    }
    
    myProperties.clear();
  }
  
  // Private ------------------------------------------------------------------
  
  private String createId() {
    return String.valueOf("--" + myId--);
  }
  
  private void validateItem(PropertyItem item) {
    if (item == null) {
      error("Null property item detected.");
    }
  }
  private PropertyItem getItem(String id, boolean validate) {
    if (id == null) {
      return null;
    }
        
    PropertyItem retVal = null;

    for (PropertyItem item : myProperties.values()) {
      // Roots are searched in insertion order, and the first one whose getItem finds the id wins.
      if ((retVal = item.getItem(id)) != null) break;
    }

    if (validate) {
      validateItem(retVal);
    }

    return retVal;
  }

  private String validateUniqId(String id) {
    if (id == null) {
      error("Invalid (no identifier) property item detected.");
    }
    
    // The search covers every root, so an id must be unique across the whole structure, not only
    // among the roots.
    if (getItem(id, false) != null) {
      error("Invalid (duplicate identifier) property item detected.");
    }
    
    return id;
  }

  private PropertyItem add(PropertyItem item) {
    if (item == null) {
      error("Invalid (null) property item detected.");
    }
    
    validateUniqId(item.getId());
    
    myProperties.put(item.getId(), item);
    
    return item;
  }
  
  /**
   * Every validation failure in this class ends here as an IllegalArgumentException.
   */
  private static void error(String message) {
    throw new IllegalArgumentException(message);
  }
    
}
