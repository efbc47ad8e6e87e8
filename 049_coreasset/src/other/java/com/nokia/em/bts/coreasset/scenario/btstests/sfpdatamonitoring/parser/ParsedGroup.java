/*
 * Mutable ResultGroup that holds a set of string properties, a kind, and its child results. Its
 * properties are filled in through setters, and ParseLinker adds children to it. Children are
 * stored by type, so the group holds at most one child of each type.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ParsedGroup implements ResultGroup {

    private static final long serialVersionUID = -4551572153065760943L;

    private String title;
    private String subtitle;
    private String description;
    private String owner;
    private String source;
    private String category;
    private String status;
    /**
     * kind starts as EMPTY; kindSet shows whether setKind was ever called, which tells an explicit
     * EMPTY apart from the default.
     */
    private ResultGroup.Kind kind = ResultGroup.Kind.EMPTY;
    private boolean kindSet = false;
    private String notes;
    private String reference;
    private String region;
    private String zone;
    private String station;
    private String site;
    private String comment;
    /**
     * Keyed by child type: adding a second child of the same type replaces the first.
     */
    private Map<ResultCallback.Type, ResultCallback> children = new HashMap<ResultCallback.Type, ResultCallback>();

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getOwner() {
        return owner;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public ResultGroup.Kind getKind() {
        return kind;
    }

    public boolean isKindSet() {
        return kindSet;
    }

    @Override
    public String getNotes() {
        return notes;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public String getZone() {
        return zone;
    }

    @Override
    public String getStation() {
        return this.station;
    }

    @Override
    public String getSite() {
        return this.site;
    }

    @Override
    public String getComment() {
        return this.comment;
    }

    @Override
    public ResultCallback getChild(ResultCallback.Type type) {
        // Returns null when no child of that type has been added.
        return children.get(type);
    }

    @Override
    public Collection<ResultCallback> getChildren() {
        // Read-only view over the map's values: it shows later additions and removals, and callers
        // that try to change it get UnsupportedOperationException.
        return Collections.unmodifiableCollection(children.values());
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String description) {
        this.subtitle = description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOwner(String className) {
        this.owner = className;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Marks the kind as set even when groupType is null.
     */
    public void setKind(ResultGroup.Kind groupType) {
        kind = groupType;
        kindSet = true;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setStation(String station) {
        this.station = station;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * child must be non-null because its type is read first; a child whose type is null is stored
     * under the null key.
     */
    public void addChild(ResultCallback child) {
        ResultCallback.Type _type = child.getType();
        children.put(_type, child);
    }

    /**
     * Does nothing if no child of that type is present.
     */
    public void removeChild(ResultCallback.Type childType) {
        children.remove(childType);
    }

    public void clearChildren() {
        children.clear();
    }

}
