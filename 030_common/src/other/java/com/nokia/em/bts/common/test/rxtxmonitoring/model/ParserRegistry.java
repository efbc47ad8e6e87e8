/*
 * Wraps a name-to-Link map for snapshot listeners; it keeps the caller's map itself, so later
 * changes to that map stay visible.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.model;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.Link;

import java.util.Map;

public class ParserRegistry {

    private Map<String, Link> parsers;

    public ParserRegistry(Map<String, Link> parsers) {
        this.parsers = parsers;
    }

    public Map<String, Link> getParsers() {
        return parsers;
    }
}
