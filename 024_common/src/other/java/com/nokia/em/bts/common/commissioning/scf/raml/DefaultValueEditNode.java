/*
 * Edit node that, when built from metadata that has defaults and is not yet loaded, fills missing
 * or invalid values from the metadata's declared defaults; the applyDefaults override runs from
 * ModelEditNode's constructor. Only non-skippable, non-computed, defaultable scalar attributes of
 * cardinality one are filled, each stored as a string through setValueFor. Copies made by
 * cloneInto take values from the source node rather than re-running defaults.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.frameworks.raml.RamlModel;
import com.nokia.em.poseidon.frameworks.raml.RamlValue;
import com.nokia.em.poseidon.frameworks.raml.ValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlNumericValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlScalarValue;
import com.nokia.em.poseidon.gui.raml.edit.EditField;

/**
 * An edit node that fills in default values on creation.
 */
public class DefaultValueEditNode extends ModelEditNode {

    public DefaultValueEditNode(String nodePath, RamlModel valueSet,
            RamlAttributeType definition, EditField model) {
        super(nodePath, valueSet, definition, model);
    }

    public DefaultValueEditNode(ModelEditNode source, EditField model) {
        super(source, model);
    }

    @Override
    public EditField cloneInto(EditField targetCopy) {
        // The copy constructor copies single scalar values from this node and never calls
        // applyDefaults, so the copy keeps this node's values instead of fresh defaults.
        DefaultValueEditNode copy = new DefaultValueEditNode(this, targetCopy);
        targetCopy.addNode(copy);
        return copy;
    }

    @Override
    protected void applyDefaults() {
        if (!hasDefaults()) {
            return;
        }
        for (RamlAttributeType it : getMetadataList()) {
            RamlValue value = getValueObject(it.getName());
            if (it.isSkippable()) {
                continue;
            }
            // Reduces to "required, or no value present": a required attribute is checked even
            // when set, an optional one only when empty.
            boolean needsValue = it.isRequired() || ((!it.isRequired() && !hasValue(value)));
            // Only values that fail validation are replaced, so a valid existing value, required
            // or not, is kept.
            if (needsValue && !it.validate(new ValidationContext(""), value)) {
                if (!it.isComputed() && it.isDefaultable()) {
                    if (it.isScalar() && it.getCardinality() == 1) {
                        RamlScalarValue peValue = (RamlScalarValue) it.getValueType();
                        RamlDefaultValue defaultValue = (RamlDefaultValue) peValue.getDefault();
                        if (defaultValue == null || defaultValue.getValue() == null) {
                            setValueFor(it, "");
                        } else {
                            String defaultValueAsString;
                            if (peValue instanceof RamlNumericValue) {
                                RamlNumericValue numVal = (RamlNumericValue) peValue;
                                // Numeric defaults are taken from the type's number rather than
                                // from defaultValue; with zero decimals the Double is truncated to
                                // int, e.g. 5.0 becomes "5", while a type with decimals keeps it,
                                // e.g. "5.0".
                                defaultValueAsString = "" + ((numVal.getDecimals() == 0)
                                        ? ((Double) numVal.getNumber().getValue()).intValue()
                                        : numVal.getNumber().getValue());
                            } else {
                                defaultValueAsString = defaultValue.getValue().toString();
                            }
                            setValueFor(it, defaultValueAsString);
                        }
                    }
                }
            }
        }
    }
}
