/*
 * Brings a target PropertyContainer in line with a source container and reports the outcome
 * through the target's status or its owner. syncFrom either clears the target when there is no
 * source or runs applyDiff. applyDiff first computes the changed properties (collectFieldDiffs,
 * extended by createMissingFields) and the changed attributes (collectChangedItems) from both
 * containers, then empties the target and refills it with only those lists. syncAttributes works
 * the other way, copying editable fields from the target into the source. matchesInputValue lets
 * untouched input fields that keep their reference default be ignored.
 */
package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.DefaultProperty;
import com.nokia.em.poseidon.frameworks.raml.FixedProperty;
import com.nokia.em.poseidon.frameworks.raml.Property;
import com.nokia.em.poseidon.frameworks.raml.PropertyContainer;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.Metadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ScalarValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueContainer;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ReferenceValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ScaleParameters;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueUtils;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.Value;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MetadataSynchronizer {

    private final Logger logger = Logger.getLogger(MetadataSynchronizer.class);
    /**
     * When true, which is the default for the no-argument constructor, collectChangedItems also
     * blanks target attributes that the source no longer has.
     */
    private boolean pruneStale = true;
    /**
     * Message texts chosen by index: 0 and 1 are status values set by syncFrom, and 2 to 5 prefix
     * debug log lines in syncAttributes.
     */
    private static final String[] strings;

    // Decodes the obfuscated message strings
    static {
        final String[] encoded = { "", "", "", "", "", "" };
        final int[] key = { 84, 101, 80, 24, 64 };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            strings[i] = new String(chars).intern();
        }
    }

    /**
     * False skips the blanking pass for target attributes that are missing from the source.
     */
    public MetadataSynchronizer(boolean pruneRemovedFields) {
        this.pruneStale = pruneRemovedFields;
    }

    public MetadataSynchronizer() {
    }

    /**
     * Sets the <code>target</code> to have the same fields as the <code>source</code>.
     * Without a <code>source</code> all properties and attributes of the <code>target</code> are cleared.
     */
    public void syncFrom(final PropertyContainer target, final PropertyContainer source) {
        // A null source empties both collections of the target after setting status strings[0],
        // and no owner notification is made in this branch.
        if (source == null) {
            target.setStatus(strings[0]);
            target.clearProperties();
            target.clearAttributes();
        } else {
            // Any change sets status strings[1]; with no change, notifyUnchanged is called on the
            // target's owner instead and the status is left as it was.
            if (applyDiff(target, source)) {
                target.setStatus(strings[1]);
            } else {
                // Nothing changed
                target.getOwner().notifyUnchanged(target);
            }
        }

    }

    /**
     * For editable metadata entries, takes the attribute and property values of the
     * <code>target</code> into the <code>source</code>, or removes them from the
     * <code>source</code> when the <code>target</code> lacks them and they are not required.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void syncAttributes(final PropertyContainer target, final PropertyContainer source) {
        // Nothing is done in standalone mode or without a source; a null target is allowed and
        // makes every editable field count as missing.
        if (!ConnectionInfo.isStandalone() && null != source) {
            for (final Attribute someField : source.getAttributes()) {
                final Metadata metadata = someField.getMetadata();
                if (null != metadata && metadata.isEditable()) {
                    if (null == target || null == target.getAttribute(metadata.getName())) {
                        // Required fields stay in the source even when the target lacks them; only
                        // optional ones are removed.
                        if (metadata.isRequired()) {
                            continue;
                        }
                        source.removeAttribute(metadata.getName());
                        logger.debug(strings[4] + metadata.getName());
                        continue;
                    }
                    // The target's attribute is added to the source under the same name without an
                    // explicit removal first, unlike the property loop below.
                    source.addAttribute(target.getAttribute(metadata.getName()));
                    logger.debug(strings[5] + metadata.getName());
                }
            }

            for (final Property someField : source.getProperties()) {
                final Metadata metadata = someField.getMetadata();
                if (null != metadata && metadata.isEditable()) {
                    if (null == target || null == target.getProperty(metadata.getName())) {
                        if (metadata.isRequired()) {
                            continue;
                        }
                        source.removeProperty(metadata.getName());
                        logger.debug(strings[3] + metadata.getName());
                        continue;
                    }
                    // The source's property is removed before the target's is added, so the source
                    // ends with the target's instance under that name.
                    source.removeProperty(metadata.getName());
                    source.addProperty(target.getProperty(metadata.getName()));
                    logger.debug(strings[2] + metadata.getName());
                }
            }

        }
    }

    /**
     * Updates target fields to have the same values as the source fields.
     * Returns true if any property or attribute was changed.
     */
    private boolean applyDiff(final PropertyContainer target, final PropertyContainer source) {

        // Update changed fields
        final List<Property<?>> changedFields = collectFieldDiffs(target, source);
        // Diffs are computed before the clear because both helpers read the target's current
        // properties; clearing first would make every source field look new.
        target.clearProperties();
        for (final Property f : changedFields) {
            target.addProperty(f);
        }

        final List<Attribute> changedAttributes = collectChangedItems(target, source);
        // The attribute diff also reads the target, so it runs before the clear; target attributes
        // not in the list, including unchanged ones, are gone after this refill.
        target.clearAttributes();
        for (final Attribute a : changedAttributes) {
            target.addAttribute(a);
        }

        // Replacement empty properties from createMissingFields count as changes, so a source that
        // only drops a populated field still returns true.
        return !changedFields.isEmpty() || !changedAttributes.isEmpty();
    }

    private List<Attribute> collectChangedItems(final PropertyContainer target, final PropertyContainer source) {
        final List<Attribute> changedFields = new ArrayList<Attribute>();

        for (final Attribute attrFromMetadata : source.getAttributes()) {
            final Attribute currentAttr = target.getAttribute(attrFromMetadata.getName());
            // The source attribute is compared with the target's same-named one; currentAttr holds
            // that same lookup for the emptiness check below.
            if (!attrFromMetadata.equals(target.getAttribute(attrFromMetadata.getName()))) {

                // Skip attributes that are still empty and only carry their input default
                if (ConnectionInfo.isStandalone() || ConnectionInfo.isProvisioned()) {
                    // Example: in provisioned mode, a source input field whose value equals its
                    // reference default is skipped when the target attribute is absent or empty,
                    // so an untouched default is not reported as a change.
                    if (null == currentAttr || "".equals(currentAttr.getValue())) {
                        if (matchesInputValue(attrFromMetadata)) {
                            continue;
                        }
                    }
                }

                changedFields.add(attrFromMetadata);
            }
        }

        if (pruneStale) {
            // Reset attributes that no longer exist in the source
            for (final Attribute someField : target.getAttributes()) {
                // Only target attributes that the source lacks and FieldFilter accepts are
                // considered; those without metadata or already empty are not added, and so do not
                // survive the later clearAttributes.
                if (null == source.getAttribute(someField.getName()) && FieldFilter.accepts(someField)) {
                    if (someField.getMetadata() == null) {
                        continue;
                    }
                    if (!"".equals(someField.getValue())) {
                        if (matchesInputValue(someField)) {
                            continue;
                        }
                        // The target's own attribute object is blanked in place and then re-added
                        // to the target by applyDiff.
                        someField.setValue("");
                        changedFields.add(someField);
                    }
                }
            }
        }

        return changedFields;
    }

    public static String formatScaledValue(final ScalarValue sV, final Metadata someFieldMeta) {
        // The metadata's value definition must be ScaleParameters and the value must parse as a
        // double, or a ClassCastException or NumberFormatException propagates.
        final ScaleParameters scaleParams = (ScaleParameters) someFieldMeta.getValueDefinition();
        final Integer oldScale = (Integer) scaleParams.getOldScale();
        final Integer newScale = (Integer) scaleParams.getNewScale();
        final Double offset = (Double) scaleParams.getOffset();

        // Remove the offset, normalize by the old scale and apply the new scale.
        // Doubles are used to avoid loss of precision.
        double value = Double.valueOf(sV.getValue().toString());

        // Values matching the undefined marker are not scaled
        if (!ValueUtils.isUndefined(value, scaleParams.getUndefinedValue())) {
            // Example: value 250, offset 50, old scale 10 and new scale 100 give ((250 - 50) / 10)
            // * 100 = 2000; the double offset makes the whole expression double, so no integer
            // division occurs.
            value = ((value - offset) / oldScale) * newScale;
        }
        // The cast truncates toward zero, so 3.9 becomes "3" and -3.9 becomes "-3"; an undefined
        // marker comes back unscaled in the same integer form.
        return String.valueOf((int) value);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private List<Property<?>> collectFieldDiffs(final PropertyContainer target, final PropertyContainer source) {

        final List<Property<?>> changedFields = new ArrayList<Property<?>>();
        for (final Property someField : source.getProperties()) {
            // A source property absent from the target is ignored while it has no values, so
            // adding an empty field is not a change.
            if (target.getProperty(someField.getName()) == null) {
                if (someField.getValueCount() == 0) {
                    continue;
                }
            }
            // Present properties, and absent ones that hold values, are collected when they are
            // not equal to the target's same-named property.
            if (!someField.equals(target.getProperty(someField.getName()))) {
                changedFields.add(someField);
            }
        }

        // Replacements for target properties missing from the source are appended after the
        // source-driven changes.
        changedFields.addAll(createMissingFields(target, source));
        return changedFields;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private List<Property<?>> createMissingFields(final PropertyContainer target, final PropertyContainer source) {

        final List<Property<?>> addedFields = new ArrayList<Property<?>>();
        // Target properties absent from the source but holding values are removed from the target
        // here and replaced in the result by an empty property with the same name.
        for (final Property oldField : target.getProperties()) {
            if (source.getProperty(oldField.getName()) == null) {
                // An already empty property missing from the source yields no replacement.
                if (oldField.getValueCount() == 0) {
                    continue;
                }
                Property newField = null;
                // Replace a field missing from the source with an empty one of the same kind
                target.removeProperty(oldField.getName());
                // FixedProperty instances are replaced by a new FixedProperty; every other kind
                // becomes a DefaultProperty.
                if (oldField instanceof FixedProperty) {
                    newField = new FixedProperty();
                    newField.setName(oldField.getName());
                } else {
                    newField = new DefaultProperty();
                    newField.setName(oldField.getName());
                }
                addedFields.add(newField);
            }
        }

        return addedFields;
    }

    /**
     * Check if attribute is an input field whose value matches the default of its reference value.
     */
    private boolean matchesInputValue(final Attribute someAttr) {
        // Any exception, such as missing metadata or a value definition of another type, is logged
        // at debug level and the result is false.
        try {
            final Metadata someMeta = someAttr.getMetadata();
            final Value defaultValue = (Value) someMeta.getValueDefinition();

            // The result is true only when the metadata marks an input field, its definition is a
            // ReferenceValue, the default scalar and its value are non-null, and the attribute
            // value equals that value's string form; every other path falls through to false.
            if (someMeta.isInputField()) {
                if (defaultValue instanceof ReferenceValue) {
                    final ScalarValue defScalar = (ScalarValue) ((ValueContainer) defaultValue).getDefaultValue();

                    if (null != defScalar && null != defScalar.getValue()) {
                        if (someAttr.getValue() == null) {
                            return false;
                        }
                        if (defScalar.getValue().toString().equals(someAttr.getValue())) {
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
            }
        } catch (final Exception e) {
            Logger.getLogger(MetadataSynchronizer.class).debug(e.toString(), e);
        }
        return false;
    }
}
