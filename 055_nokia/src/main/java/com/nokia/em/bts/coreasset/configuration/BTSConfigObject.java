package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.RadioAccessTechnology;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Shared contract for BTS configuration objects. The int constants are object type and operation
 * codes, and each code must stay unique.
 */
public interface BTSConfigObject extends RadioAccessTechnology {
    /** Type of object. Object type for site. */
    int OBJECT_TYPE_SITE = 3;
    /** Object type for cabinet. */
    int OBJECT_TYPE_CABINET = 4;
    /** Object type for cell. */
    int OBJECT_TYPE_CELL = 5;
    /** Object type for all cells. */
    int OBJECT_TYPE_CELLS = 51;
    /** Object type for unit. */
    int OBJECT_TYPE_UNIT = 10;
    /** Object type for eac input. */
    int OBJECT_TYPE_EACINPUT = 11;
    /** Object type for eac output */
    int OBJECT_TYPE_EACOUTPUT = 12;
    /** Object type for link. */
    int OBJECT_TYPE_LINK = 13;
    /** Object type for subunit */
    int OBJECT_TYPE_SUBUNIT = 14;
    /** Object type for OBJECT_TYPE_OBJECT_RELATION */
    int OBJECT_TYPE_OBJECT_RELATION = 48;
    /** Operation types */
    int OPERATION_INSERT = 22;
    /**
     * OPERATION_* values are operation codes, kept apart from the OBJECT_TYPE_* values.
     */
    int OPERATION_UPDATE = 23;
    int OPERATION_DELETE = 24;
    /** Object type for offline model */
    int OBJECT_TYPE_OFFLINE_MODEL = 77;

    /* CellGroup object type */
    int OBJECT_TYPE_CELLGROUP = 78;

    /**
     * Sends object change.
     */
    void sendObjectChanged();

    /**
     * Sends object removal.
     */
    void sendObjectRemoved();

    /**
     * 
     * Sends child removal
     * 
     * @param intObjectId
     *            object id
     * @param intObjectType
     *            object type
     */
    void sendChildRemoved(int intObjectId, int intObjectType);

    /**
     * 
     * Sends child addition
     * 
     * @param intObjectId
     *            object id
     * @param intObjectType
     *            object type
     * 
     */
    void sendChildAdded(int intObjectId, int intObjectType);

    /**
     * Adds an object change listener
     * 
     * @param objectChangeListener
     *            object to be added
     */
    void addObjectChangeListener(ObjectChangeListener objectChangeListener);

    /**
     * Removes object change listener
     * 
     * @param objectChangeListener
     *            object to be removed
     */
    void removeObjectChangeListener(ObjectChangeListener objectChangeListener);

    /**
     * Get object type.
     * 
     * @return object type
     */
    int getObjectType();

    /**
     * Returns iterator of custom attributes keys
     * 
     * @return iterator of AbstractBTSConfigObject attribute keys
     */
    Iterator<String> getCustomAttributeKeys();

    /**
     * Returns custom attribute value
     * 
     * @param strKey
     *            key for custom attribute
     * @return custom attribute value
     */
    String getCustomAttributeValue(String strKey);

    /**
     * Returns map of custom attributes
     * 
     * @return custom attributes
     */
    Map<String, String> getCustomAttributes();

    /**
     * Sets custom attributes
     * 
     * @param key
     *            key for the custom attribute
     * @param value
     *            value for the custom attribute corresponding key
     */
    void setCustomAttribute(String key, String value);

    /**
     * Sets map of custom attributes
     * 
     * @param map
     *            map for custom attributes
     * 
     */
    void setCustomAttributes(Map<String, String> map);

    /**
     * Replace custom attributes.
     * 
     * @param map
     *            map with new values
     */
    void replaceCustomAttributes(Map<String, String> map);

    /**
     * Returns editable copy of the class object
     * 
     * @return object for editable model instance
     */
    Object getEditableCopy();

    /**
     * Checks if editable.
     * 
     * @return true if editable, otherwise false
     * 
     */
    boolean isEditable();

    /**
     * Sets object type.
     * 
     * @param objectType
     *            object type
     */
    void setObjectType(int objectType);

    /**
     * Gets id.
     * 
     * @return id id
     */
    int getId();

    /**
     * @param id
     *            the id to set
     */
    void setId(int id);

    /**
     * get all object change listeners.
     * 
     * @return vector of listeners
     */
    @SuppressWarnings("unchecked")
    Vector getObjectChangeListeners();

    /**
     * Write XML.
     * 
     * @return xml
     */
    String writeXML();

    /**
     * 
     * Removes all object change listeners
     */
    void removeObjectChangeListeners();

}
