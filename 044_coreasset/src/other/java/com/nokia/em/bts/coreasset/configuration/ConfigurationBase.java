/*
 * Declares the contract that configuration objects share on top of ManagedObject. It covers
 * start2, stop and reset, a string key-value property map with single and bulk updates, a list of
 * ConfigurationItem entries, range setting and clearing, and mode and level settings. The STATE_
 * constants are plain int codes, and each holds the number in its own name.
 */
package com.nokia.em.bts.coreasset.configuration;

import com.nokia.em.bts.rp.master.ManagedObject;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Base interface for configuration classes.
 */
public interface ConfigurationBase extends ManagedObject {

    public static final int STATE_3  = 3;
    public static final int STATE_4  = 4;
    public static final int STATE_5  = 5;
    public static final int STATE_51 = 51;
    public static final int STATE_10 = 10;
    public static final int STATE_11 = 11;
    public static final int STATE_12 = 12;
    public static final int STATE_13 = 13;
    public static final int STATE_14 = 14;
    public static final int STATE_48 = 48;
    public static final int STATE_22 = 22;
    public static final int STATE_23 = 23;
    public static final int STATE_24 = 24;
    public static final int STATE_77 = 77;
    public static final int STATE_78 = 78;

    void start2();

    void stop();

    /**
     * setRange and clearRange take the bounds as a pair, min before max.
     */
    void setRange(int min, int max);

    void clearRange(int min, int max);

    void addItem(ConfigurationItem item);

    void removeItem(ConfigurationItem item);

    int getCount();

    Iterator<String> getKeys();

    String getProperty(String key);

    /**
     * getProperties and setProperties work on the whole map, while addProperties adds a map's
     * entries and putValue and removeValue act on one key.
     */
    Map<String, String> getProperties();

    void putValue(String key, String value);

    void removeValue(String key, String value);

    void setProperties(Map<String, String> properties);

    void addProperties(Map<String, String> properties);

    /**
     * The extending interfaces override this with a default that returns their typed getSelf view.
     */
    Object getValue();

    boolean isEnabled();

    void setMode(int mode);

    int getMode();

    void setLevel(int level);

    Vector getItems();

    String getName();

    void reset();
}
