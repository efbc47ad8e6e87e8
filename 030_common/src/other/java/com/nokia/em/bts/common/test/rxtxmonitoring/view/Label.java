/*
 * Holds a display name, a lookup key, an optional suffix and an enabled flag. Its text form joins
 * key, separator and suffix, and ordering compares those texts.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.view;

import java.util.Optional;

public class Label implements Comparable<Label> {

    private String name;

    private String key;

    private Optional<String> suffix;

    private boolean enabled;
    
    public static boolean verbose = false;
    
    private final static String separator = "";

    public Label(String name, String key, String suffix, boolean enabled) {
        this.name = name;
        this.key = key;
        // A null suffix becomes an empty Optional, so toString then returns the bare key and
        // getSuffix returns an empty string.
        this.suffix = Optional.ofNullable(suffix);
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        if (suffix.isPresent()) {
            return key + separator +  suffix.orElse("");
        } else {
            return key;
        }
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getSuffix() {
        return suffix.orElse("");
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int compareTo(Label o) {
        // Ordering goes through the overridable toString, so subclasses that change their text
        // also change their sort position.
        return this.toString().compareTo(o.toString());
    }
}
