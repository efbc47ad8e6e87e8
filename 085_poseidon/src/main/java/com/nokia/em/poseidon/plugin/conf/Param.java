package com.nokia.em.poseidon.plugin.conf;

/**
 * A named value passed to a plugin, the element &lt;param name="" value=""/&gt;.
 */
public class Param extends KeyValue {

    /**
     * Builds a Param without name or value; KeyValue's own defaults apply.
     */
    public Param() {
    }

    public Param(String name, String value) {
        super(name, value);
    }
}
