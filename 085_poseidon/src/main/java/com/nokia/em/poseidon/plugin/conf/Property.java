package com.nokia.em.poseidon.plugin.conf;

/**
 * A named value of a configuration, the element &lt;property name="" value=""/&gt;.
 */
public class Property extends KeyValue {

    /**
     * No-argument form; name and value start as KeyValue leaves them.
     */
    public Property() {
    }

    public Property(String name, String value) {
        super(name, value);
    }
}
