package com.nokia.em.bts.coreasset.configuration;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * The BTSConfigObject interface specifies the common methods any object part of the BTS hardware
 * model must implement.
 */
public interface BTSConfigObject {
    /**
     * Operation constant for insert operation.
     */
    public static final int OPERATION_INSERT = 22;

    /**
     * Operation constant for update operation.
     */
    public static final int OPERATION_UPDATE = 23;

    /**
     * Operation constant for delete operation.
     */
    public static final int OPERATION_DELETE = 24;

    /** Object type id for Site. */
    public static final int OBJECT_TYPE_SITE = 3;

    /** Object type id for Cabinet. */
    public static final int OBJECT_TYPE_CABINET = 4;

    /** Object type id for Cell. */
    public static final int OBJECT_TYPE_CELL = 5;

    /**
     * Object type id for Unit. Shared for all HW objects.
     */
    public static final int OBJECT_TYPE_UNIT = 10;

    /**
     * Object type id for EACInput.
     */
    public static final int OBJECT_TYPE_EACINPUT = 11;

    /**
     * Object type id for EACOutput.
     */
    public static final int OBJECT_TYPE_EACOUTPUT = 12;

    /**
     * Object type id for Link.
     */
    public static final int OBJECT_TYPE_LINK = 13;

    /**
     * Object type id for SubUnit.
     */
    public static final int OBJECT_TYPE_SUBUNIT = 14;

    /**
     * Object type id for ObjectRelation.
     */
    public static final int OBJECT_TYPE_OBJECT_RELATION = 48;

    /**
     * Object type id for temporary offline model root node.
     */
    public static final int OBJECT_TYPE_OFFLINE_MODEL = 77;

    /**
     * Object type id for cell group root node.
     */
    public static final int OBJECT_TYPE_CELLGROUP = 78;

    /**
     * Called when an object changed or a new object added.
     */
    public void sendObjectChanged();

    /**
     * Called to notify that an object has been removed.
     */
    public void sendObjectRemoved();

    /**
     * Event when the child is added to the object tree.
     *
     * @param intObjectId The object id.
     * @param intObjectType The objecti type.
     */
    void sendChildAdded(final int intObjectId, final int intObjectType);

    /**
     * Event when the child is removed from the object tree.
     *
     * @param intObjectId The object id.
     * @param intObjectType The objecti type.
     */
    void sendChildRemoved(final int intObjectId, final int intObjectType);

    /**
     * Adds a ObjectChangeListener to the called object.
     *
     * @param objectChangeListener
     * The ObjectChangeListener being added.
     */
    public void addObjectChangeListener(final ObjectChangeListener objectChangeListener);

    /**
     * Removes a ObjectChangeListener from the called object.
     *
     * @param objectChangeListener
     * The ObjectChangeListener being removed.
     */
    public void removeObjectChangeListener(final ObjectChangeListener objectChangeListener);

    /**
     * Returns the object type of the called object.
     *
     * @return
     * The Object type constant. (e.g. 10 for a Unit)
     */
    public int getObjectType();

    /**
     * Returns the custom attributes keys that were given in the xml model on this object.
     * @return
     * The Iterator with the known custom attribute keys.
     */
    public Iterator<String> getCustomAttributeKeys();

    /**
     * Get the value of the given customAttribute key from this object.
     * @param strKey the key
     * @return the value of the attribute.
     */
    public String getCustomAttributeValue(final String strKey);

    /**
     * Get the custom attributes from this object.
     * @return the Map of Strings.
     */
    public Map<String, String> getCustomAttributes();

    /**
     * Add custom attribute to this object. Overwrite would overwrite possibly existing value.
     * @param key key
     * @param value value
     */
    public void setCustomAttribute(final String key, final String value);

    /**
     * Set the custom attributes to this object. Overwrite would take place if such key(s) already exists.
     * @param mp the Map of keys and values
     */
    public void setCustomAttributes(final Map<String, String> mp);

    /**
     * Creates an editable copy of this object, plus all child objects,
     * to be used in offline model editing.
     *
     * @return Object The editable copy.
     */
    public Object getEditableCopy();

    /**
     * Indicates if this is an offline object
     *
     * @return true if offline, false otherwise.
     */
    public boolean isEditable();

    /**
     * Generates an XML-presentation of the object.
     * All manually configurable parameters
     * are written.
     *
     * @return String - XML-presentation of the object.
     */
    public String writeXML();

    /**
     * Sets the object type.
     *
     * @param intType The object type.
     */
    public void setObjectType(final int intType);

    /**
     * Gets the object id.
     *
     * @return The object id.
     */
    public int getId();

    /**
     * Sets the object id.
     *
     * @param id The id.
     */
    public void setId(final int id);

    /**
     * Getter for the ObjectChangeListeners.
     *
     * @return the ObjectChangeListeners
     */
    public Vector getObjectChangeListeners();

    /**
     * Removes all ObjectChangeListeners from the called object.
     */
    public void removeObjectChangeListeners();
}
