/*
 * Keeps a layer of transient properties in front of the inherited persistent settings. get looks
 * in the transient map first and falls back to the superclass, while set with transientFlag true
 * writes only to that map and still fires a change notification. All access to the transient map
 * is synchronized on the map object itself.
 */
package com.nokia.em.bts.trs.util;

import com.nokia.em.poseidon.util.PSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings with additional transient properties.
 *
 */
public class Settings extends PSettings {
    protected Properties myTransientProperties = new Properties();

    /**
     * Creates a new settings object.
     *
     * @param name the settings name
     */
    public Settings(final String name) {
        super(name);
    }

    /**
     * Loads an input stream as transient properties into this settings object.
     * <p>
     * These transient properties have priority over non-transient settings.
     * </p>
     *
     * @param in the input stream
     * @throws IOException if input stream could not be read
     */
    public void loadTransient(final InputStream in) throws IOException {
        // Keys loaded from the stream replace any transient values already stored under the same
        // key.
        synchronized (myTransientProperties) {
            myTransientProperties.load(in);
        }
    }

    @Override
    public String get(final String key, final String defaultValue) {
        synchronized (myTransientProperties) {
            // The check and the read sit in one lock, so a concurrent set cannot slip between
            // them; a transient key hides both the persistent value and defaultValue.
            if (myTransientProperties.containsKey(key)) {
                return myTransientProperties.getProperty(key);
            }
        }

        return super.get(key, defaultValue);
    }

    public final void set(final String key, final String value, final boolean transientFlag) {
        if (transientFlag) {
            synchronized (myTransientProperties) {
                myTransientProperties.put(key, value);
                // Listeners run while the lock is held; a get from the same thread re-enters it,
                // but other threads wait until the listeners return.
                fireSettingChanged(key);
            }
        } else {
            // A transient entry with the same key keeps shadowing this persistent value in get.
            super.set(key, value);
        }
    }

    /**
     * Each typed overload stores String.valueOf of the value, for example true becomes "true" and
     * 1.5f becomes "1.5".
     */
    public final void set(final String key, final char value, final boolean transientFlag) {
        set(key, String.valueOf(value), transientFlag);
    }

    public final void set(final String key, final byte value, final boolean transientFlag) {
        set(key, String.valueOf(value), transientFlag);
    }

    public final void set(final String key, final short value, final boolean transientFlag) {
        set(key, String.valueOf(value), transientFlag);
    }

    public final void set(final String key, final int value, final boolean transientFlag) {
        set(key, String.valueOf(value), transientFlag);
    }

    public final void set(final String key, final long value, final boolean transientFlag) {
        set(key, String.valueOf(value), transientFlag);
    }

    public final void set(final String key, final float value, final boolean transientFlag) {
        set(key, String.valueOf(value), transientFlag);
    }

    public final void set(final String key, final double value, final boolean transientFlag) {
        set(key, String.valueOf(value), transientFlag);
    }

    public final void set(final String key, final boolean value, final boolean transientFlag) {
        set(key, String.valueOf(value), transientFlag);
    }
}
