/*
 * Pairs an entry key with the Link found for it, so that MonitorController can report a single
 * changed entry to its listeners.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Link;

public class KeyedEntry {

    private String key;
    private Link parser;

    public String getKey() {
        return key;
    }

    public Link getParser() {
        return parser;
    }

    /**
     * Both values are stored as given, so parser is null when the key had no entry.
     */
    public KeyedEntry(String key, Link parser) {
        this.key = key;
        this.parser = parser;
    }
}
