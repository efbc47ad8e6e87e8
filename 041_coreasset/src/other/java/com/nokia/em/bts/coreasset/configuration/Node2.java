package com.nokia.em.bts.coreasset.configuration;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import com.nokia.em.bts.rp.master.ManagedObject;

public interface Node2 extends ManagedObject {

    public final static int PROPERTY_LABEL = 3;
    public final static int PROPERTY_INDEX = 4;
    public final static int PROPERTY_VALUE = 5;
    public final static int PROPERTY_ENABLED = 10;
    public final static int PROPERTY_STATE = 11;
    public final static int PROPERTY_STATUS = 12;
    public final static int PROPERTY_ADMIN_STATE = 13;
    public final static int PROPERTY_OPERATIONAL_STATE = 14;
    public final static int PROPERTY_ALARM_STATE = 48;
    public final static int PROPERTY_CREATED = 22;
    public final static int PROPERTY_MODIFIED = 23;
    public final static int PROPERTY_REMOVED = 24;
    public final static int PROPERTY_PARENT = 77;
    public final static int PROPERTY_CHILDREN = 78;
    

    void connect();

    void disconnect();

    /**
     * Modifies integer property at specific property index.
     * 
     * @param property
     * @param value
     */
    void setIntProperty(final int property,final int value);
    
    /**
     * Modifies Boolean property at specific property index.
     * 
     * @param property
     * @param value
     */
    void setBooleanProperty(final int property,final int value);

    /**
     * Adds the specified listener to this object.
     * 
     * @param listener
     *            The listener instance.
     */
    void addNodeListener(NodeListener listener);

    /**
     * Removes the specified listener from this object.
     * 
     * @param listener
     *            The listener instance.
     */
    void removeNodeListener(NodeListener listener);

    int getCount();

    /**
     * Iterate through the list of properties defined for this object.
     * 
     * @return List of properties.
     */
    Iterator<String> getKeys();

    /**
     * Get property.
     * 
     * @param key
     *            Name of the property.
     * @return Property value
     */
    String getProperty(String key);

    Map<String, String> getProperties();

    /**
     * Set property.
     * 
     * @param key
     *            Name of the property.
     * @param value
     *            Value for the property.
     */
    void setProperty(String key, String value);

    /**
     * Set property mapping for this object.
     * 
     * @param props
     *            Properties to be set.
     */
    void setProperties(Map<String, String> props);

    /**
     * Returns object's value.
     * 
     * @return Object's value.
     */
    Object getValue();

    /**
     * Get object enablement status.
     * 
     * @return <code>true</code> if object is enabled otherwise <code>false</code>.
     */
    boolean isEnabled();

    void setIndex(int value);

    int getIndex();

    void setCount(int value);

    Vector getChildren();

    String getLabel();

    /**
     * Empty cached children.
     */
    void reset();
}
