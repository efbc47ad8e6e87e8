/*
 * Edit node backed by a RamlModel of values and a RamlAttributeType describing them: composite
 * metadata yields its child attributes, any other yields a one-element list holding itself. The
 * first constructor takes or creates the value model and applies defaults when not loaded. The
 * copy constructor builds a fresh model holding only single scalar values from a source node.
 * copyFrom and refreshDefaults fill referenced attributes, the former from a given node, the
 * latter by walking the GUI tree from this node's frame to the referenced node. Log messages and a
 * runtime property key come from a table built once at class load.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlModel;
import com.nokia.em.poseidon.frameworks.raml.RamlValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlReference;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlCompositeValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlEnumValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlScalarValue;
import com.nokia.em.poseidon.gui.raml.edit.EditField;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Representation of a GUI node for any SCF package instance.
 */
public class ModelEditNode extends AbstractEditNode {
    private RamlModel model;
    private RamlAttributeType metadata;

    /**
     * Four-entry key table filled by the static block below before any constructor, logger call or
     * property lookup reads it.
     */
    private static final String[] MESSAGE_KEYS = new String[4];
    static {
        MESSAGE_KEYS[0] = decode("");
        MESSAGE_KEYS[1] = decode("");
        MESSAGE_KEYS[2] = decode("");
        MESSAGE_KEYS[3] = decode("");
    }

    /**
     * Reverses the XOR scrambling applied to the string constants.
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks picked by its position modulo 5, so the
        // mask sequence repeats every five characters; e.g. the sixth character uses the same mask
        // as the first. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 36;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public Object getValue() {
        return getRuntimeModel();
    }

    public RamlModel getRuntimeModel() {
        return model;
    }

    protected void setModel(RamlModel model) {
        this.model = model;
    }

    public ModelEditNode(String nodePath, RamlModel valueSet,
            RamlAttributeType definition, EditField model) {
        super(nodePath, model);
        // A null value set is replaced by an empty model so later value lookups and additions
        // always have a model to work on.
        if (valueSet == null) {
            valueSet = new RamlModel();
        }
        this.model = valueSet;
        this.metadata = definition;
        // Runs only after model and metadata are assigned, because applyDefaults reads both
        // through getMetadataList and getValueObject.
        if (hasDefaults() && !isLoaded()) {
            applyDefaults();
        }
    }

    public ModelEditNode(ModelEditNode source, EditField model) {
        // The name comes from the target field, cast to CommissioningNode, not from the source
        // node.
        super(((CommissioningNode) model).getName(), model);
        this.model = new RamlModel();
        this.metadata = source.getMetadata();
        for (RamlAttributeType it : source.getMetadataList()) {
            // Only scalar attributes of cardinality one are copied; others are left unset in the
            // copy.
            if (it.isScalar() && it.getCardinality() == 1) {
                RamlValue value = source.getValueObject(it.getName());
                if (value != null) {
                    if (it.isMultiple()) {
                        // For attributes flagged multiple, a fixed table entry is stored instead
                        // of the source value.
                        this.putValue(value.getKey(), MESSAGE_KEYS[3]);
                    } else {
                        this.putValue(value.getKey(), value.getValue());
                    }
                }
            }
        }
    }

    @Override
    public String getDisplayText() {
        return getName().substring(getName().lastIndexOf("") + 1);
    }

    /**
     * @see RamlSettings#getMetadataList()
     */
    @Override
    public List<RamlAttributeType> getMetadataList() {
        // Composite metadata yields its child attributes; any other type is wrapped so callers can
        // iterate one attribute the same way.
        if (metadata.getValueType() instanceof RamlCompositeValue) {
            return ((RamlCompositeValue) metadata.getValueType()).getChildAttributes();
        } else {
            List<RamlAttributeType> single = new ArrayList<RamlAttributeType>();
            single.add(getMetadata());
            return single;
        }
    }

    /**
     * Metadata getter.
     */
    public RamlAttributeType getMetadata() {
        return metadata;
    }

    /**
     * Returns value object identified with given key.
     * @param key name of the value.
     * @return      the instance identified by given key or null.
     */
    @Override
    public RamlValue getValueObject(String key) {
        return model.findValue(key);
    }

    @Override
    public int getValueIndex(String key) {
        int rc = -1;
        RamlAttributeType umo = findMetadataByName(key);
        if (umo != null) {
            // Treats the attribute's type as an enum and returns the position of the current
            // string value in its items; -1 when no attribute of that name exists.
            rc = ((RamlEnumValue) umo.getValueType()).indexOfItem(getStringValue(key));
        }
        return rc;
    }

    @Override
    public void copyFrom(AbstractEditNode other) {
        try {
            for (RamlAttributeType it : getMetadataList()) {
                // Only attributes with a reference are filled: the other node's value for the
                // referenced field is copied when the raw values of the two scalar types are
                // equal.
                if (it.hasReference()) {
                    RamlReference link = it.getReference();
                    String defaultValue = other.getStringValue(link.getFieldName());
                    if (defaultValue != null) {
                        RamlCompositeValue parentType = (RamlCompositeValue) metadata.getValueType();
                        RamlAttributeType rocType = other.findMetadataByName(link.getFieldName());
                        RamlScalarValue referenceMO = (RamlScalarValue) rocType.getValueType();
                        RamlScalarValue forOwnMO = (RamlScalarValue) parentType.getChildAttribute(it.getName()).getValueType();
                        try {
                            if (referenceMO.getRawValue().equals(forOwnMO.getRawValue())) {
                                setValueFor(it, defaultValue);
                            }
                        } catch (Exception e) {
                            throw e;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a failed cast or lookup, is logged and ends the loop; values
            // set for earlier attributes remain.
            Logger.getLogger(ModelEditNode.class).error(MESSAGE_KEYS[2], e);
        }
    }

    @Override
    public String getValueAt(String aFieldName, int index) {
        RamlAttributeType unitMO = findMetadataByName(aFieldName);
        if (unitMO != null) {
            // Returns the enum item at the given position of the named attribute's type, or null
            // when the attribute is unknown.
            return ((RamlEnumValue) unitMO.getValueType()).getItem(index);
        }
        return null;
    }

    @Override
    public void setValueAt(String fieldName, int index) {
        RamlValue defaultValue = getValueObject(fieldName);
        // Without an existing value a new one holding the enum item is added to the model;
        // otherwise the existing object is updated in place.
        if (defaultValue == null) {
            defaultValue = new RamlValue(fieldName, getValueAt(fieldName, index));
            addValueObject(defaultValue);
            return;
        }
        defaultValue.setValue(getValueAt(fieldName, index));
    }

    public void refreshDefaults() {
        for (RamlAttributeType it : getMetadataList()) {
            // Computed and derived references are skipped; each remaining one is resolved by
            // applyValue, whose failures are logged per attribute without stopping the loop.
            if (it.hasReference() && !it.isComputed() && !it.isDerived()) {
                applyValue(it);
            }
        }
    }

    private void applyValue(RamlAttributeType own) {
        try {
            RamlReference ref = own.getReference();
            CommissioningNode ocm = (CommissioningNode) getFrame();
            RamlTreeNode delegate = (RamlTreeNode) ocm.getFrame();
            // Path: this node's frame as CommissioningNode, its frame as RamlTreeNode, the tree
            // root, then the child named by the reference target in the context of this delegate's
            // display text.
            RamlTreeNode refNode = delegate.getRoot().findChild(ref.getTargetName(), delegate.getDisplayText());
            if (refNode == null) {
                return;
            }
            // The limits' parent name selects the field in the referenced node; the child edit
            // node is then matched by this node's display text.
            ocm = refNode.findField(ocm.getLimits().getParentName());
            if (ocm == null) {
                return;
            }
            ModelEditNode node = (ModelEditNode) ocm.findChildNode(getDisplayText());
            if (node != null) {
                RamlValue value = node.getValueObject(ref.getFieldName());
                // If the referenced field has no value, the resulting exception is caught below
                // and logged with the attribute's name.
                putValue(own.getName(), value.getValue());
            }
        } catch (Exception e) {
            Logger.getLogger(ModelEditNode.class)
                   .error(MESSAGE_KEYS[0] + own.getName(), e);
        }
    }

    @Override
    public RamlAttributeType findMetadataByName(String propertyName) {
        // Assumes composite metadata; other value types fail the cast.
        return ((RamlCompositeValue) metadata.getValueType()).getChildAttribute(propertyName);
    }

    @Override
    protected void addValueObject(RamlValue newVal) {
        model.addValue(newVal);
    }

    @Override
    public EditField cloneInto(EditField targetCopy) {
        ModelEditNode copy = new ModelEditNode(this, targetCopy);
        // The copy's runtime flag is set to true only when the runtime property is absent or
        // false; otherwise it is left as is.
        if (!isRuntimeFlagSet()) {
            copy.setRuntimeFlag(true);
        }
        copy.setSelected(isSelected());
        targetCopy.addNode(copy);
        return copy;
    }

    private boolean isRuntimeFlagSet() {
        // A missing property counts as false; a non-Boolean value would fail the cast.
        Object flag = PoseidonRuntime.getInstance().getProperty(MESSAGE_KEYS[1]);
        if (flag != null) {
            return (Boolean) flag;
        }
        return false;
    }

    @Override
    public void addNode(EditField model) {
    }

    public void onDetached(EditField model) {
    }
}
