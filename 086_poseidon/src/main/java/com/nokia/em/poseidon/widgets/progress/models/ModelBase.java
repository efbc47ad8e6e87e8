package com.nokia.em.poseidon.widgets.progress.models;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * Base of the progress models: named properties whose changes the observers
 * (the progress views and the dialog controller) hear of through
 * {@link #modelUpdated()}; {@link #getLastUpdatedKey()} names the last changed one.
 */
public class ModelBase extends Observable {

    public static boolean branchFlag;

    /**
     * Null values are stored as given; the typed getters turn a missing or null value into 0,
     * false or "".
     */
    private final Map<String, Object> myProperties = new HashMap<String, Object>();
    private String myLastUpdatedKey;

    public ModelBase() {
        // reset is overridable and runs here, before a subclass's own field initialisers. A
        // subclass's reset must not rely on its fields.
        reset();
    }

    /** Puts the properties back to their initial values. */
    public void reset() {
    }

    /** Stores the value and tells the observers that the key changed. */
    public void setProperty(String key, Object value) {
        // The value and the last updated key change under one lock.
        synchronized (myProperties) {
            myProperties.put(key, value);
            myLastUpdatedKey = key;
        }
        // Observers are told outside the lock, in the caller's thread, so they can read properties
        // again.
        modelUpdated();
    }

    public void setProperty(String key, int value) {
        setProperty(key, Integer.valueOf(value));
    }

    public void setProperty(String key, boolean value) {
        setProperty(key, Boolean.valueOf(value));
    }

    public Object getProperty(String key) {
        synchronized (myProperties) {
            return myProperties.get(key);
        }
    }

    /** The number stored under the key, 0 when there is none. */
    public int getIntProperty(String key) {
        Object value = getProperty(key);
        // A missing value, or one that is not a Number, gives 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBooleanProperty(String key) {
        // Only a stored Boolean.TRUE counts as true; a missing value gives false.
        return Boolean.TRUE.equals(getProperty(key));
    }

    /** The text stored under the key, "" when there is none. */
    public String getStringProperty(String key) {
        Object value = getProperty(key);
        return value == null ? "" : value.toString();
    }

    public String getLastUpdatedKey() {
        synchronized (myProperties) {
            return myLastUpdatedKey;
        }
    }

    /** Tells the observers that the model changed. */
    public void modelUpdated() {
        setChanged();
        notifyObservers(getLastUpdatedKey());
    }
}
