/*
 * Stands in for an EditNode with no content. Every list getter returns a new empty list, lookups
 * return null and mutators do nothing. The flags are fixed: ready, default and visible, but not
 * mutable, optional, repeatable, expanded or allowing any metadata. RamlTreeModel uses an
 * anonymous subclass as its default root, and RootEditNode extends it with a translated name.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;

public class NullEditNode implements EditNode {

    @Override
    public String getName() {
        return "";
    }

    @Override
    public List<RamlMetadataEntry> getMetadata() {
        // A new list on each call, so a caller that fills it does not change what later calls
        // return.
        return new ArrayList<RamlMetadataEntry>();
    }

    @Override
    public RamlMetadataEntry findMetadata(String name, String chainName) {
        return null;
    }

    @Override
    public String getPath() {
        // Delegates to getName, so a subclass that overrides getName also changes the path.
        return getName();
    }

    @Override
    public List<EditNode> getChildren() {
        return new ArrayList<EditNode>();
    }

    @Override
    public List<EditAttribute> getAttributes() {
        return new ArrayList<EditAttribute>();
    }

    @Override
    public <T> T getParent() {
        // A null parent marks this node as top-level; RamlTreeModel.getAncestors stops its walk
        // here.
        return null;
    }

    @Override
    public EditNode getChild(String name) {
        return null;
    }

    @Override
    public EditNode findChild(String name, boolean isLevel) {
        return null;
    }

    @Override
    public void addChild(EditNode child) {
    }

    @Override
    public Attribute getValue(String chainName) {
        return null;
    }

    @Override
    public void setValue(RamlMetadataEntry attr, String value) {
    }

    @Override
    public ValidationError resolveValue(RamlMetadataEntry attr, String newValue) {
        // Every proposed value is accepted, because the result carries no error.
        return ValidationError.none();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isMutable() {
        return false;
    }

    @Override
    public EditNode addSibling(EditNode sibling) {
        return null;
    }

    @Override
    public boolean isOptional() {
        return false;
    }

    @Override
    public boolean isDefault() {
        // True, so this node passes the isDefault test in RamlTreeModel.moveSelectedSameNamed.
        return true;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public boolean isAllowed(RamlMetadataEntry metadata) {
        // No metadata entry is ever allowed on this node.
        return false;
    }

    @Override
    public void removeChild(EditNode child) {
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public boolean isVisible() {
        // Visible, so RamlTreeModel counts and returns this node among its parent's children.
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
    }

    @Override
    public void insertChild(EditNode child) {
    }

    @Override
    public String getComment() {
        return "";
    }
}
