/*
 * Represents one property as a single PropertyMetadata paired with one RamlContext that holds its
 * value, so every keyed lookup (getMetadataList, getMetadataFor, getContextFor) answers with that
 * same pair whatever key is passed. The context is named by appending the root name, the property
 * name and the item name, in that order, in both the normal and the copy constructor.
 * applyMetadata writes defaults into editable properties that lack a value, and clears optional
 * ones whose context holds text the metadata does not recognise as a value. syncFrom and syncTo
 * copy the value from another editor only when both value types share a type id. createEdit and
 * copyEdit build a copy, attach it to a parent and mark it modified.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RamlContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.PropertyMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EnumType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.NumberType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.TypedValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ValueType;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

import java.util.List;

import org.apache.log4j.Logger;

/*
 * This class represents a property.
 *  
 * It encapsulates both the RAML metadata for a property and the context
 * holding the corresponding property value.
 */
public class RamlMetadataEditor extends RamlAttribute
{
    /**
     * Holds this property's value; never null once construction finishes, because a null argument
     * is replaced with a new empty context.
     */
    private RamlContext context;
    private PropertyMetadata metadata;

    public RamlMetadataEditor(String bts, RamlContext context, PropertyMetadata metadata, RamlItem item)
    {
        super(bts, item);
        // A null context is swapped for a fresh one so the appends below always have a target.
        this.context = (context == null) ? new RamlContext(null, (String) null) : context;

        this.context.append(getRootName());
        this.context.append(metadata.getName());
        this.context.append(item.getItemName());

        this.metadata = metadata;
    }

    @Override
    protected void applyMetadata()
    {
        boolean applyInShowAllPropertyMode;
        Object val;

        // The loop body runs once, since getMetadataList returns only this editor's metadata; the
        // loop variable hides the field of the same name.
        for (PropertyMetadata metadata : getMetadataList()) {
            boolean editable = (!metadata.isReadOnly() && !metadata.isHidden() && metadata.isSupported());

            applyInShowAllPropertyMode = false;
            // The runtime flag only switches show-all mode on when it is present; a missing
            // property leaves the mode off.
            val = PoseidonRuntime.getInstance().getProperty(decode(""));
            if (null != val) {
                applyInShowAllPropertyMode = (Boolean) val;
            }

            // getContextFor ignores the key and returns this editor's own context.
            RamlContext context = getContextFor(metadata.getName());

            // The first branch fills a default into a mandatory (or show-all) editable property
            // with no stored value. The second branch clears an optional property whose context
            // text is non-empty but which the metadata reports as having no value, for example
            // leftover text that is not a valid value, by setting it to the empty string.
            if ((metadata.isMandatory() || applyInShowAllPropertyMode) &&
                    (context == null || !metadata.hasValue(context)) && editable) {
                applyValue(metadata);
            } else if (metadata.isOptional() && context != null
                    && !context.getValue().isEmpty() && !metadata.hasValue(context) && editable) {
                setValue(metadata, "");
            }
        }
    }

    /**
     * Turns the type's default value into text and stores it; nothing is stored when the default
     * or its inner value is null.
     */
    private void applyValue(PropertyMetadata metadata)
    {
        String metadataValueText;
        ValueType mertaDataType = (ValueType) metadata.getValueType();
        TypedValue metaDataValue = (TypedValue) mertaDataType.getDefaultValue();

        if (metaDataValue != null && metaDataValue.getValue() != null) {
            if (mertaDataType instanceof NumberType) {
                // With precision 0 the number is truncated to an int, so a Double of 3.0 becomes
                // "3" rather than "3.0", and 3.7 also becomes "3".
                if (((NumberType) mertaDataType).getPrecision() == 0) {
                    Double val = ((Double) ((NumberType) mertaDataType).getNumber().getValue());
                    metadataValueText = String.valueOf(val.intValue());
                } else {
                    metadataValueText = String.valueOf((Object) ((NumberType) mertaDataType).getNumber().getValue());
                }
            } else if (mertaDataType instanceof EnumType) {
                // In label mode the selected index is mapped to its display label; otherwise the
                // raw enum value is written as text.
                if (useLabels()) {
                    EnumType enumType = (EnumType) mertaDataType;
                    int selection = ((Integer) enumType.getSelection().getValue()).intValue();
                    metadataValueText = enumType.getLabel(selection);
                } else {
                    metadataValueText = metaDataValue.getValue().toString();
                }
            } else {
                metadataValueText = metaDataValue.getValue().toString();
            }
            setValue(metadata, metadataValueText);
        }
    }

    // Creates a copy of the given editor under the given parent
    public RamlMetadataEditor(RamlMetadataEditor copy, EditNode parent) {
        // Delegates with child values copied.
        this(copy, parent, false);
    }

    // Creates a copy of the given editor under the given parent
    public RamlMetadataEditor(RamlMetadataEditor copy, EditNode parent, boolean bDoNotCopyChildRamlNodes)
    {
        // The parent must be a RamlItem, because the BTS id and the item name are read from it
        // through a cast.
        super(((RamlItem) parent).getBtsId(), parent);
        // The copy's context is named after the property and then gets the same three appends as
        // in the main constructor, with the item name taken from the new parent.
        this.context = new RamlContext(copy.getMetadata().getName());
        this.context.append(getRootName());

        this.metadata = copy.getMetadata();
        this.context.append(metadata.getName());
        this.context.append(((RamlItem) parent).getItemName());

        if (!bDoNotCopyChildRamlNodes) {
            copyFrom(copy);
        }
    }

    private void copyFrom(RamlMetadataEditor copy)
    {
        // Copies the source's single name and value pair into this node through putValue; a source
        // with no context copies nothing.
        for (PropertyMetadata m : copy.getMetadataList()) {
            RamlContext context = copy.getContextFor(m.getName());
            if (context != null) {
                putValue(context.getName(), context.getValue());
            }
        }
    }

    public PropertyMetadata getMetadata()
    {
        return metadata;
    }

    /**
     * Builds a new one-element list on every call, so changing the returned list does not change
     * this editor.
     */
    @Override
    public List<PropertyMetadata> getMetadataList()
    {
        java.util.List<PropertyMetadata> list = new java.util.ArrayList<PropertyMetadata>();
        list.add(metadata);
        return list;
    }

    @Override
    public RamlContext getContextFor(String key)
    {
        return getContext();
    }

    public RamlContext getContext()
    {
        return context;
    }

    /**
     * The source must be a RamlMetadataEditor whose type id matches; any exception, including a
     * failed cast, is logged and swallowed, leaving this value unchanged.
     */
    @Override
    public void syncFrom(RamlAttribute source)
    {
        try {
            ValueType srcMetadataType = ((ValueType) source.getMetadataFor(metadata.getName()).getValueType());
            ValueType thisMetadataType = ((ValueType) metadata.getValueType());
            if (srcMetadataType.getTypeId().equals(thisMetadataType.getTypeId())) {
                RamlMetadataEditor ramlSource = (RamlMetadataEditor) source;
                setValue(metadata, ramlSource.getContext().getValue());
            }
        } catch (Exception ex) {
            Logger.getLogger(RamlMetadataEditor.class).error(decode(""), ex);
        }
    }


    /**
     * The checks run in a fixed order: a missing source value removes this value and stops; a
     * property that needs no update stops; an optional property that is present stops; only then
     * is the source value copied, and only when the type ids match.
     */
    public void syncTo(RamlAttribute source)
    {
        try {
            RamlContext context = source.getContextFor(metadata.getName());

            if (isMissingValue(context)) {
                removeValue(metadata);
                return;
            }

            if (!needsUpdate(context))
                return;

            if (shouldRemove(metadata))
                return;

            // Only copy existing values when metadata types match.
            ValueType srcMetadataType = ((ValueType) source.getMetadataFor(metadata.getName()).getValueType());
            ValueType thisMetadataType = ((ValueType) metadata.getValueType());
            if (srcMetadataType.getTypeId().equals(thisMetadataType.getTypeId())) {
                RamlMetadataEditor ramlSource = (RamlMetadataEditor) source;
                setValue(metadata, ramlSource.getContext().getValue());
            }
        } catch (Exception ex) {
            Logger.getLogger(RamlMetadataEditor.class).error(decode(""), ex);
        }
    }

    private boolean shouldRemove(PropertyMetadata metadata)
    {
        return metadata.isOptional()
                && metadata.isPresent();
    }

    /**
     * True only when the source context exists and the property is mandatory-style and
     * user-editable: not optional, computed, read-only, hidden, system, custom or structured.
     */
    private boolean needsUpdate(RamlContext context)
    {
        return (!metadata.isOptional()) && (!metadata.isComputed())
                && context != null && (!metadata.isReadOnly()) && (!metadata.isHidden())
                && !metadata.isSystem() && (!metadata.isCustom()) && !metadata.isStructured();
    }

    /**
     * True when the source has no context for a present, supported and editable property that is
     * neither mandatory, computed, custom nor structured; such a value is removed rather than
     * kept.
     */
    private boolean isMissingValue(RamlContext context)
    {
        return context == null && metadata.isPresent() && (!metadata.isMandatory())
                && (!metadata.isComputed()) && (!metadata.isCustom()) && !metadata.isStructured()
                && (!metadata.isReadOnly()) && (!metadata.isHidden()) && metadata.isSupported();
    }

    @Override
    public PropertyMetadata getMetadataFor(String key)
    {
        return metadata;
    }

    /**
     * Replaces the context as it is, without the name appends the constructors perform.
     */
    @Override
    protected void setContext(RamlContext value)
    {
        context = value;
    }

    /**
     * A plain copy always carries the child values over.
     */
    @Override
    public EditNode copyEdit(EditNode parent)
    {
        return createEdit(parent, false);
    }

    @Override
    public EditNode createEdit(EditNode parent, boolean bDoNotCopyChildRamlNodes)
    {
        // Custom properties are not copied; null is returned and the parent gets no new child.
        if (getMetadata() != null 
                && getMetadata().isCustom()){
            return null;
        }

        RamlMetadataEditor result = new RamlMetadataEditor(this, parent, bDoNotCopyChildRamlNodes);
        parent.addChild(result);
        // The copy is flagged modified as soon as it is attached to the parent.
        result.setModified(true);
        return result;
    }

    @Override
    public void onRemoved(EditNode parent)
    {
    }


    public void onAdded(EditNode parent)
    {
    }

    @Override
    public Object getValueObject()
    {
        // The value object is the whole context rather than its text.
        return getContext();
    }


    // Decodes an obfuscated string literal
	private static final String decode(String s){ char[]c=s.toCharArray();for(int i=0;i<c.length;i++)c[i]^=i%5==0?108:i%5==1?58:i%5==2?93:i%5==3?98:89;return new String(c).intern();}
}
