package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.Attribute;
import com.nokia.em.poseidon.frameworks.raml.Choice;
import com.nokia.em.poseidon.frameworks.raml.ElementContext;
import com.nokia.em.poseidon.frameworks.raml.ErrorCollector;
import com.nokia.em.poseidon.frameworks.raml.MessageBuilder;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement2;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataEntry;
import com.nokia.em.poseidon.util.EnvUtils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An implementation of a complex metadata value.
 */
public class ComplexValue implements MetadataValue, Serializable {

    private static final long serialVersionUID = -6788000719388326704L;

    private static final String SEPARATOR = " ";

    private List<RamlMetadataEntry> children;

    private MetadataElement2 definition;

    private transient ResourceNode messages;

    /** Encoded message keys and text fragments, decoded when the class is loaded. */
    private static final String[] STRINGS;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    /**
     * Decodes a string by XOR-ing each character with a repeating key.
     * 
     * @param value The encoded string.
     * @return The decoded, interned string.
     */
    private static String decode(final String value) {
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 84;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * 
     * Constructor.
     * 
     * @param node The node that represents complex metadata.
     * @param definition The metadata structure definition
     */
    public ComplexValue(final Node node, final MetadataElement2 definition) {
        children = new ArrayList<RamlMetadataEntry>();
        this.definition = definition;
        this.messages = TranslatorFactory.getInstance().getResources(this.getClass());
        loadChildren(node);
    }

    /**
     * 
     * Loads underlying entries.
     * 
     * @param node The node that contains children entries to be processed.
     */
    private void loadChildren(final Node node) {
        NodeList list = node.getChildNodes();
        Node item = null;
        for (int i = 0; i < list.getLength(); i++) {
            item = list.item(i);
            if (item.getNodeName().equals("")) {
                children.add(new RamlMetadataEntry(item, definition));
            }
        }
    }

    /**
     * @return The list of underlying entries.
     */
    public List<RamlMetadataEntry> getChildren() {
        return children;
    }

    /**
     * @param name The name of the entry to be found.
     * @return The metadata entry with the given name or {@code null} if a
     *         metadata entry with such name hasn't found.
     */
    public RamlMetadataEntry findChild(final String name) {
        for (RamlMetadataEntry child : children) {
            if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }

    /**
     * @return The value's kind.
     */
    @Override
    public MetadataValue.ValueKind getType() {
        return MetadataValue.ValueKind.COMPLEX;
    }

    /**
     * Validates the complex metadata value. This requires to validate all
     * sub-entries.
     * 
     * @param errorCollector The error collector.
     * @param entryObj The metadata entry that holds this value.
     * @param contextObj The raml element context.
     */
    @Override
    public void validate(final ErrorCollector errorCollector, final Object entryObj,
            final Object contextObj) {
        ElementContext context = (ElementContext) contextObj;
        RamlMetadataEntry metadataEntry = (RamlMetadataEntry) entryObj;
        List<Choice> choices = context.getChoices();
        if (choices.size() > metadataEntry.getOrder()) {
            if (!metadataEntry.isSpecialKind()) {
                ValidationError ve = new ValidationError(ValidationError.Severity.ERROR);
                ve.setItemName(context.getName());
                ve.setPath(context.getElement().getPath());
                ve.setLineNumber(context.getElement().getLineNumber());
                ve.setTitle(messages.getString(STRINGS[5]));
                Object[] args = {context.getName(), choices.size(), metadataEntry.getOrder() };
                ve.setMessage(MessageFormat.format(messages.getString(STRINGS[8]),
                        args));
                errorCollector.setContext(context.getElement());
                errorCollector.addError(ve);
            }
        }

        for (RamlMetadataEntry entry : getChildren()) {
            for (int i = 0; i < choices.size(); i++) {
                Choice choice = choices.get(i);
                Attribute attr = choice.getAttribute(entry.getName());
                errorCollector.setContext(choice);
                boolean compulsoryEntry = entry.isCompulsory(choice, context.getElement());
                boolean required = entry.isMandatory() || compulsoryEntry;
                boolean checked = !entry.isSpecialKind() && !entry.isReadOnly();
                boolean missing = (attr == null) || (attr.getValue().trim().length() == 0);
                if (required && checked && missing) {
                    validateValues(errorCollector, context, entry);
                } else {
                    if (attr != null && !entry.isSpecialKind() && !entry.isExcluded()) {
                        if (entry.hasNodeBasedValue()) {
                            NodeBasedValue value = (NodeBasedValue) entry.getValue();
                            StringBuilder sb = new StringBuilder();
                            sb.append(context.getName());
                            sb.append(STRINGS[6]);
                            sb.append(metadataEntry.getTitle());
                            sb.append("");
                            value.setProperty(STRINGS[7], sb.toString());
                        }
                        entry.validate(errorCollector, attr);
                    }
                }
            }
        }
        errorCollector.setContext((Object) null);

    }

    /**
     * 
     * Helper method to validate metadata values.
     * 
     * @param errorCollector The error collector.
     * @param context The current raml element context.
     * @param entry The metadata entry to be validated.
     */
    private void validateValues(final ErrorCollector errorCollector,
            final ElementContext context, final RamlMetadataEntry entry) {
        List<SortedSet<String>> rulesets = entry.getRuleSets();
        List<String> compulsory = entry.getCompulsoryValues();
        if (rulesets.isEmpty()) {
            reportError(errorCollector, context, entry, "", null);
            return;
        }
        for (int i = 0; i < rulesets.size(); i++) {
            reportSetError(errorCollector, context, entry, rulesets.get(i), compulsory.get(i));
        }

    }

    /**
     * 
     * Helper method to report the errors with incompatible metadata values.
     * 
     * @param errorCollector The error collector
     * @param context The current raml element context.
     * @param entry The metadata entry being processed.
     * @param set The set of values to be reported.
     * @param compulsory The string representing that compulsory values.
     */
    private void reportSetError(final ErrorCollector errorCollector, final ElementContext context, 
    		final RamlMetadataEntry entry, final SortedSet<String> set, final String compulsory) {
        reportError(errorCollector, context, entry, MessageBuilder.formatValues(set), compulsory);
    }

    /**
     * 
     * Helper method to report the errors with incompatible metadata values.
     * 
     * @param errorCollector The error collector
     * @param context The current raml element context.
     * @param entry The metadata entry being processed.
     * @param vl The set of values to be reported.
     * @param compulsory The string representing that compulsory values.
     */
    private void reportError(final ErrorCollector errorCollector, final ElementContext context, 
    		final RamlMetadataEntry entry, final String vl, final String compulsory) {
        boolean missingValues = !EnvUtils.isEmpty(vl);
        String validValues = "";
        if (missingValues) {
            validValues = messages.getString(STRINGS[1]) + SEPARATOR + vl;
        }

        String typeName = context.getName();
        if (context.getTypeInfo() != null && context.getTypeInfo().getDisplayName() != null) {
            typeName = context.getTypeInfo().getDisplayName();
        }

        ValidationError ve = new ValidationError(ValidationError.Severity.ERROR);
        ve.setItemName(entry.getName());
        ve.setPath(context.getElement().getPath());
        ve.setLineNumber(context.getElement().getLineNumber());
        ve.setTitle(messages.getString(STRINGS[3]));

        Object[] args = {entry.getName(), entry.getTitle(), context.getName(), typeName, validValues };

        String message = "";
        if (missingValues) {
            message = MessageFormat.format(messages.getString(STRINGS[4]), args);
            if (NodeBasedValue.disableFastPath) {
                message = MessageFormat.format(messages.getString(STRINGS[2]), args);
            }
        } else {
            message = MessageFormat.format(messages.getString(STRINGS[2]), args);
        }

        ve.setMessage(message);
        ve.setDetails(compulsory);
        errorCollector.addError(ve);
    }

    /**
     * @return The string represntation of complex metadata value.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(STRINGS[0]);
        for (RamlMetadataEntry entry : getChildren()) {
            sb.append(entry.toString());
        }
        return sb.toString();
    }

}
