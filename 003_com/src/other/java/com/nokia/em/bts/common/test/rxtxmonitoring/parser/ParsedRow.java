/*
 * A mutable row with a name, two DirectionData ends, a flag, and two attribute-keyed string maps
 * holding values and extras. Lookups wrap a missing or null entry in an empty Optional. withValue
 * returns an altered copy and leaves this row unchanged.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/* Mutable Row implementation */
public class ParsedRow implements Row {

    private static final long serialVersionUID = -387901119021327799L;

	private String name;
    private DirectionData first;
    private DirectionData second;
    /**
     * A HashMap accepts null values, so getValue cannot tell an absent key from a key stored with
     * null.
     */
    private Map<Attribute, String> values = new HashMap<>();
    private Map<Attribute, String> extras = new HashMap<>();

    
    private boolean flagged = false;

    public ParsedRow() {
        //default constructor
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public DirectionData getFirst() {
        return first;
    }

    @Override
    public DirectionData getSecond() {
        return second;
    }

    @Override
    public Optional<String> getValue(Attribute key) {
        return Optional.ofNullable(values.get(key));
    }

    @Override
    public Optional<String> getExtra(Attribute key) {
        return Optional.ofNullable(extras.get(key));
    }

    @Override
    public boolean isFlagged() {
        return flagged;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirst(DirectionData first) {
        this.first = first;
    }

    public void setSecond(DirectionData second) {
        this.second = second;
    }

    public void putValue(Attribute key, String value) {
        values.put(key, value);
    }

    public void putExtra(Attribute key, String extra) {
        extras.put(key, extra);
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public Set<Attribute> getValueKeys() {
        // Returns the map's live key set, so it changes as later putValue calls add keys.
        return this.values.keySet();
    }

    @Override
    public Row withValue(Attribute key, String value) {
        // Copies first and then puts the value, so the receiver is left untouched. The copy shares
        // the same first and second objects rather than duplicating them.
        ParsedRow row = copy();
        row.putValue(key, value);
        return row;
    }

    private ParsedRow copy() {
        ParsedRow row = new ParsedRow();
        row.setName(this.getName());
        row.setSecond(this.getSecond());
        row.setFlagged(this.isFlagged());
        row.setFirst(this.getFirst());

        // Only keys present in values are copied, and each one gets an extras entry, null if it
        // had none. For example, values {A} with extras {B} gives a copy with values {A} and
        // extras {A: null}.
        Set<Attribute> keys = this.getValueKeys();
        for (Attribute key : keys) {
            Optional<String> value = getValue(key);
            Optional<String> extra = getExtra(key);
            row.putValue(key, value.orElse(null));
            row.putExtra(key, extra.orElse(null));
        }
        return row;
    }
}
