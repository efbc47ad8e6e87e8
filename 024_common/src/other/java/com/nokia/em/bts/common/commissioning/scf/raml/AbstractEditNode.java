/*
 * Base for edit nodes that wrap an EditField frame in the RAML editing GUI, holding a display name
 * and a selection flag while subclasses supply the attribute metadata and values. Validation walks
 * getMetadataList and checks only attributes that are required, scalar, and neither derived nor
 * computed, reading each value through getValueObject. Frame-dependent queries rely on casts. The
 * repeat and add-item checks treat the frame as a CommissioningNode. The model, edit and hidden
 * checks cast the frame's own frame to RamlTreeNode, so the EditField given to the constructor
 * must satisfy those casts before those methods run.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.ValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.gui.raml.edit.EditField;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Referential model for RAML GUI, base class.
 */
public abstract class AbstractEditNode extends RamlSettings {
    protected String name;
    protected EditField editField;
    protected boolean selected;

    public AbstractEditNode(String name, EditField model) {
        this.name = name;
        this.editField = model;
        // Nodes start unselected and stay so until setSelected is called; the flag is independent
        // of the wrapped field's own selection.
        this.selected = false;
    }

    @Override
    public String getDisplayText() {
        return getName();
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public abstract List<RamlAttributeType> getMetadataList();

    public boolean isVisible() {
        return true;
    }

    public boolean isReadOnly() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public abstract void copyFrom(AbstractEditNode other);

    public EditField findField(String name) {
        return null;
    }

    @Override
    public <T> T getFrame() {
        // Unchecked cast: the caller chooses T, so a wrong choice fails with ClassCastException
        // where the result is used, not here.
        return (T) editField;
    }

    @Override
    public boolean isValid() {
        for (RamlAttributeType it : getMetadataList()) {
            // A fresh context is built for each attribute, so no validation state carries over
            // from one attribute to the next.
            ValidationContext context = new ValidationContext("");
            boolean required = it.isRequired() && it.isScalar() && !it.isDerived() && !it.isComputed();
            // Stops at the first failing attribute; optional, vector, derived or computed
            // attributes never make the node invalid, and a node with no metadata is valid.
            if (required && !it.validate(context, getValueObject(it.getName()))) {
                return false;
            }
        }
        return true;
    }

    public abstract Object getValue();

    @Override
    public List<EditField> getChildFields() {
        return new ArrayList<EditField>();
    }

    @Override
    public String getHint() {
        return null;
    }

    public List<EditNode> getChildEdits() {
        return new ArrayList<EditNode>();
    }

    /**
     * Indicates whether the node holds more than one item and is either
     * multi-valued or not fixed.
     * @return boolean value.
     */
    public boolean isRepeatable() {
        // Needs at least two items plus either multi-valued data or a non-fixed node; e.g. three
        // items on a fixed node count as repeatable only when multi-valued, and a single item
        // never does.
        CommissioningNode scfNode = (CommissioningNode) getFrame();
        return scfNode.getItems().size() > 1  && (isMultiValued() || !scfNode.isFixed());
    }

    /**
     * Returns true if current edit node can have more items.
     * @return boolean value.
     */
    public boolean canAddItem() {
        CommissioningNode scfNode = (CommissioningNode) getFrame();
        // A max of -1 means no upper limit; e.g. max 4 with 4 items gives false, max 4 with 3
        // gives true, and a fixed node never accepts more.
        int max = scfNode.getLimits().getMax();
        return !scfNode.isFixed() && (max == -1 || scfNode.getItems().size() < max);
    }

    /**
     * Looks up a field by path and sets its selection flag.
     * @param nodePath path of the field.
     * @param visible the selection flag to set.
     * @return the field found, or null.
     */
    public EditField findAndSelect(String nodePath, boolean visible) {
        // The base findField returns null, so unless a subclass overrides it nothing is selected
        // and null is returned.
        EditField target = findField(nodePath);
        if (target != null) {
            target.setSelected(visible);
        }
        return target;
    }

    public void setEditField(EditField model) {
    }

    @Override
    public RamlAttributeType findMetadata(String nodePath, String aFieldName) {
        return editField.findMetadata(nodePath, aFieldName);
    }

    @Override
    public RamlEntry getModel() {
        // Both this and the edit and hidden checks below go through the wrapped field's frame,
        // which must be a RamlTreeNode.
        return ((RamlTreeNode) editField.getFrame()).getModel();
    }

    @Override
    public boolean accepts(RamlAttributeType aFieldMeta) {
        return editField.accepts(aFieldMeta);
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    protected boolean canEdit() {
        return ((RamlTreeNode) editField.getFrame()).canEdit();
    }

    @Override
    protected boolean isHidden() {
        return ((RamlTreeNode) editField.getFrame()).isHidden();
    }
}
