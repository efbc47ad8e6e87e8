/*
 * Contract for one node of the editable tree: its name, path, metadata entries, attribute values,
 * children and parent, plus flags the views read. RamlTreeModel shows children through getChildren
 * filtered by isVisible, and walks getParent until it returns null to find the root. NullEditNode
 * supplies inert defaults for every method. setValue and resolveValue take a metadata entry plus
 * text, and resolveValue reports the result as a ValidationError.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import java.util.List;

import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;

public interface EditNode {

    String getName();
    
    List<RamlMetadataEntry> getMetadata();

    RamlMetadataEntry findMetadata(String name, String chain);

    String getPath();

    List<EditNode> getChildren();

    List<EditAttribute> getAttributes();

    <T> T getParent();

    EditNode getChild(String name);

    EditNode findChild(String name, boolean isLevel);

    void addChild(EditNode child);

    void setValue(RamlMetadataEntry attr, String value);

    Attribute getValue(String chainName);

    EditNode addSibling(EditNode sibling);

    ValidationError resolveValue(RamlMetadataEntry attr, String newValue);

    void removeChild(EditNode child);

    boolean isMutable();

    boolean isReady();

    boolean isAllowed(RamlMetadataEntry metadata);

    boolean isOptional();

    boolean isDefault();

    boolean isRepeatable();

    boolean isExpanded();

    boolean isVisible();

    void setChecked(boolean checked);

    void insertChild(EditNode child);

    String getComment();
}
