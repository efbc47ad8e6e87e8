/*
 * Holds a commissioning RAML configuration: it builds its items from a metadata set, fills in
 * required items and children, validates them, and writes a new RAML document from them. The
 * constructors run initialize, which adds mandatory items, loads defaults, resets each item and
 * applies metadata. createItem wraps elements in NodeChild objects and attaches them to the shared
 * ramlNode; loadItems, addItem and ensureMandatory then add them to the inherited items list.
 * addValidator and isValid check the same metadata flags, the first reporting errors and the
 * second returning a yes or no. buildContext copies properties, attributes, items and child nodes
 * into a fresh document and wraps it in a RamlContext.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlArray;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.frameworks.raml.RamlHead;
import com.nokia.em.poseidon.frameworks.raml.RamlInfo;
import com.nokia.em.poseidon.frameworks.raml.RamlProperty;
import com.nokia.em.poseidon.frameworks.raml.ValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.EntryMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.ItemMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataKey;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataSet;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EncodedValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValue;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;
import com.nokia.em.sitemgr.frameworks.raml.RamlContext;
import com.nokia.em.sitemgr.frameworks.raml.RamlSupport;
import com.nokia.em.sitemgr.services.commission.CommissionReport;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;

public class CommissioningRaml extends RamlCommissionItem
{
    /**
     * Used only by addValidator, for the list-length and list-element errors.
     */
    private Logger logger3 = Logger.getLogger(CommissioningRaml.class);
    /**
     * Translator for the message keys that addValidator looks up for list checks; other lookups go
     * through messages3.
     */
    private Translator messages4 = TranslatorFactory.getInstance().forClass(getClass());
    /**
     * Filled once by the static block below and read by index everywhere else; each index must
     * match a position in the encoded array.
     */
    private static final String stringTable[];

    // Message keys and texts are stored masked; each character is XORed with a repeating five-value mask.
    static
    {
        String encoded[] = {
            "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // One output slot for each encoded entry, so the indexes used in the class line up with
        // the source array.
        stringTable = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
        {
            char chars[] = encoded[i].toCharArray();
            for(int j = 0; j < chars.length; j++)
            {
                int mask;
                // The mask is chosen by character position, so the sixth character (j = 5) uses
                // the same value as the first; for example, j = 7 gives 7 % 5 = 2, which selects
                // 54.
                switch(j % 5)
                {
                case 0:
                    mask = 12;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 54;
                    break;
                case 3:
                    mask = 104;
                    break;
                default:
                    mask = 70;
                    break;
                }
                chars[j] = (char)(chars[j] ^ mask);
            }
            // Interned, so table entries can also be compared by reference with equal literals
            // elsewhere.
            stringTable[i] = new String(chars).intern();
        }
    }

    @Override
    protected void validate(CommissionReport report)
    {
        // The context must be replaced before the error count is read, because the status below
        // reflects the errors of the new context.
        setContext(report.getContext());
        // Any recorded error, even one, marks the content incorrect; only an empty error list
        // gives VALID.
        report.setStatus(report.getContext().getErrors().size() != 0 ? CommissionStatus.CONTENT_INCORRECT : CommissionStatus.VALID);
    }

    public CommissioningRaml(String name, String namespace, MetadataSet metadata, String version)
    {
        super(name, namespace, metadata, version);
        // Runs before the editable and required flags are set, so item creation and defaulting in
        // initialize happen while the flags still hold their previous values.
        initialize();
        setEditable(true);
        setRequired(true);
    }

    public CommissioningRaml(RamlContext context, MetadataSet metadata)
    {
        super(context, metadata);
        initialize();
        setEditable(true);
        setRequired(true);
    }

    /**
     * The order matters: mandatory items must exist before defaults and reset act on them, and
     * metadata and inherited values are applied last, over the reset state.
     */
    public void initialize()
    {
        ensureMandatory();
        loadDefaults();
        for(RamlItem j : getItems())
        {
            j.reset();
        }

        updateMetadata();
        applyInherited();
    }

    @Override
    public Map getMessages()
        throws Exception
    {
        Map ret = new LinkedHashMap<>();
        // Returns a one-entry, insertion-ordered map pairing a translated label with the root
        // name.
        ret.put(messages3.translate(stringTable[17]), getRootName());
        return ret;
    }

    @Override
    protected void loadItems()
    {
        List nodes = ramlNode.getElements();
        for(int i = 0; i < nodes.size(); i++)
        {
            RamlElement de = (RamlElement)nodes.get(i);
            ItemMetadata meta = de.getMetadata();
            // Elements without metadata, and hidden, disabled or ignored ones, are skipped, so
            // they never become items even though they stay in ramlNode.
            if(meta != null && !meta.isHidden() && meta.isEnabled() && !isIgnored(de, meta))
            {
                // createItem may return null when the element has no metadata; only a non-null
                // item is attached and added.
                RamlItem it = createItem(de, de.getMetadata());
                if(it != null)
                {
                    it.attach();
                    items.add(it);
                }
            }
        }

    }

    @Override
    public RamlItem addItem(RamlElement e)
    {
        // The metadata is looked up by element name, but createItem builds the item from the
        // element's own metadata. If that is null, item is null and the next line throws.
        RamlItem item = createItem(e, getMetadataItem(e.getName()));
        item.attach();
        items.add(item);
        return item;
    }

    @Override
    protected RamlItem createItem(RamlElement e, ItemMetadata meta)
    {
        RamlItem ret = null;
        if(e != null)
            e.attachTo(ramlNode);
        if(e == null)
        {
            // With no element, a new node is built from the metadata alone, as ensureMandatory
            // needs when it creates missing mandatory items.
            ret = new NodeChild(meta, this);
            ret.getNode().attachTo(ramlNode);
        } else
        if(e.getMetadata() != null)
            ret = new NodeChild(e, this);
        // The child is added only when no entry of that name exists yet, so calling this twice for
        // the same name does not duplicate it in ramlNode.
        if(ret != null && ramlNode.findEntry(ret.getNode().getName()) == null)
            ramlNode.addChild(ret.getNode());
        return ret;
    }

    @Override
    public void ensureMandatory()
    {
        for(ItemMetadata meta : (List<ItemMetadata>)(List)getMetadataSet().getMetadataList())
        {
            // Targets enabled, visible, mandatory non-property entries that are either single
            // values or lists allowing more than one occurrence, and adds one only when no item of
            // that name exists, so repeated calls add nothing new.
            if((meta.getMaxOccurs() > 1 || !meta.isList()) && !meta.isProperty() && !meta.isHidden() && meta.isMandatory() && meta.isEnabled() && findItemByName(meta.getName()) == null)
            {
                RamlItem item = createItem(null, meta);
                item.setName(meta.getName());
                items.add(item);
            }
        }

    }

    @Override
    public RamlNode createNode(RamlDocument n)
    {
        // The node name is the document name with its extension suffix stripped off.
        return new ConfigurationItems(n, RamlNode.stripSuffix(n.getName(), n.getExtension()));
    }

    @Override
    protected boolean isSelectable(ItemMetadata meta)
    {
        // Disabled metadata is never selectable, whatever the parent class decides.
        return meta.isEnabled() && super.isSelectable(meta);
    }

    @Override
    public void ensureChildCounts()
    {
        for(MetadataKey key : (List<MetadataKey>)(List)getMetadataSet().getKeys())
        {
            EntryMetadata entry = findEntry(key.getId());
            List children = (List)getChildrenNamed(entry.getClassName());
            String name = entry.getClassName();
            // Certain class names, listed in the table, plus the excluded class, are never padded
            // with children.
            if(name.equals(messages3.translate(stringTable[11])) || name.equals(stringTable[16]) || name.equals(ScfClassNames.EXCLUDED_CLASS) || name.equals(stringTable[14]) || name.equals(stringTable[15]) || name.equals(stringTable[13]) || name.equals(stringTable[12]) || name.equals(stringTable[10]))
                continue;
            // For example, a minimum of 3 with 1 existing child passes the check, and the loop
            // bound is recomputed each pass from children.size(); a minimum of 0 or less, or one
            // already met, adds nothing.
            int totalChildren = entry.getMinCount();
            if(totalChildren <= 0 || totalChildren <= children.size())
                continue;
            for(int i1 = 0; i1 < totalChildren - children.size(); i1++)
            {
                // Each padded child is created with an empty name and immediately given its own
                // mandatory items.
                ConfigurationItems item = (ConfigurationItems)createChild(entry.getClassName(), "");
                item.ensureMandatory();
            }

        }

    }

    @Override
    public void addValidator(ValidationResult validator)
    {
        try
        {
            for(ItemMetadata meta : getMetadataList())
            {
                // Mandatory, enabled, visible list entries that do not require entries are
                // validated against the matching item, which may be null.
                if(meta.isMandatory() && meta.isList() && !meta.isHidden() && !meta.requiresEntries() && meta.isEnabled())
                {
                    meta.validate(validator, getItem(meta.getName()));
                } else
                if(meta.isMandatory() && !meta.isList() && !meta.isHidden() && !meta.requiresEntries() && meta.isEnabled())
                {
                    RamlElement node = findRamlNode(meta.getName());
                    if(meta.isList() && (node instanceof RamlArray))
                    {
                        RamlArray arr = (RamlArray)node;
                        List nodes = arr.getElements();
                        // Going over the maximum adds one error and a log line, but each element
                        // is still validated below.
                        if(nodes.size() > meta.getMaxOccurs())
                        {
                            RamlError err = new RamlError(RamlError.Severity.ERROR);
                            err.setElementName(arr.getName());
                            err.setDocumentName(getRamlDocument().getName());
                            err.setRootName(getRootName());
                            err.setTitle(messages4.translate(stringTable[8]));
                            Object args[] = {arr.getName(), nodes.size(), meta.getMaxOccurs()};
                            err.setDescription(MessageFormat.format(messages4.translate(stringTable[4]), args));
                            validator.addError(err);
                            logger3.error(stringTable[7] + err.getText());
                        }
                        // The list's value type is reused for every element, and its label
                        // property is overwritten on each pass before validating.
                        ListValue l = (ListValue)meta.getValueType();
                        for(int counter = 0; counter < nodes.size(); counter++)
                        {
                            RamlProperty element = (RamlProperty)nodes.get(counter);
                            // Labels are numbered from 1, so the first element of an array is
                            // shown as index 1, not 0.
                            String label = MessageFormat.format(messages4.translate(stringTable[0]), arr.getName(), Integer.toString(counter + 1));
                            l.setProperty(stringTable[6], label);
                            // A failure on one element becomes an error entry for that entry's
                            // metadata, and the loop goes on with the next element.
                            try
                            {
                                l.validate(validator, meta, element);
                            }
                            catch(Exception ex)
                            {
                                RamlError err = new RamlError(RamlError.Severity.ERROR);
                                err.setElementName(meta.getName());
                                err.setDocumentName(getRamlDocument().getName());
                                err.setRootName(getRootName());
                                err.setTitle(messages4.translate(stringTable[5]));
                                Object args[] = {meta.getName(), meta.getLabel()};
                                err.setDescription(MessageFormat.format(messages4.translate(stringTable[9]), args));
                                validator.addError(err);
                                logger3.error(stringTable[2] + err.getText() + " " + ex.toString());
                            }
                        }
                    } else
                    {
                        meta.validate(validator, node);
                    }
                }
            }

            // Each child node with no entries gets an error, and is still asked to add its own
            // validators.
            for(RamlNode node : getChildren())
            {
                ItemMetadata meta = node.getMetadataSet().getRoot();
                if(node.getEntries() == null || node.getEntries().isEmpty())
                {
                    RamlDocument doc = node.getRamlDocument();
                    RamlError err = new RamlError(RamlError.Severity.ERROR);
                    err.setElementName(meta.getName());
                    err.setDocumentName(doc.getName());
                    err.setRootName(doc.getRootName());
                    err.setTitle(messages3.translate(stringTable[1]));
                    Object args[] = {meta.getName(), meta.getLabel()};
                    err.setDescription(MessageFormat.format(messages3.translate(stringTable[3]), args));
                    validator.addError(err);
                }
                node.addValidator(validator);
            }
        }
        catch(Throwable thrown)
        {
            // Any throwable, checked or not, leaves the method unchanged and unwrapped, though the
            // signature declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isValid()
    {
        // An invalid edit node ends the check at once, before any metadata is looked at.
        for(EditNode edit : getEditNodes())
        {
            if(!edit.isValid())
                return false;
        }

        for(ItemMetadata meta : getMetadataList())
        {
            // A fresh result is made for each entry, so validation errors found here are discarded
            // and only the boolean outcome counts.
            ValidationResult validator = new ValidationResult("");
            // Any entry that requires entries makes the whole configuration invalid when this node
            // has none.
            if(meta.requiresEntries() && (getEntries() == null || getEntries().isEmpty()))
                return false;
            if(meta.isMandatory() && meta.isList() && !meta.isHidden() && !meta.requiresEntries() && meta.isEnabled())
            {
                // When list validation fails, the result depends on the item: a missing item is
                // invalid, otherwise the item's own isValid decides.
                if(!meta.validate(validator, getItem(meta.getName())))
                {
                    if(findItemByName(meta.getName()) == null)
                        return false;
                    if(!findItemByName(meta.getName()).isValid())
                        return false;
                }
            } else
            if(meta.isMandatory() && !meta.isList() && !meta.isHidden() && !meta.requiresEntries() && meta.isEnabled() && findItemByName(meta.getName()) == null)
            {
                // For mandatory non-list entries, only the presence of an item is checked, not its
                // value.
                return false;
            }
        }

        return true;
    }

    @Override
    public RamlContext buildContext(boolean xclude)
    {
        RamlDocument src = asBase().getRamlDocument();
        String filepath = getFullPath();
        RamlDocument target = new RamlDocument(filepath, getDocPath(), new RamlHead());
        ItemMetadata rootMeta = getMetadataSet().getRoot();
        RamlInfo info = target.getHead().getInfo();
        // A template, when present, supplies the title and description; otherwise the default
        // title and an empty description are used.
        String title = fromTemplate != null ? fromTemplate.getTitle() : getDefaultTitle();
        String description = fromTemplate != null ? fromTemplate.getDescription() : "";
        RamlSupport.configure(info, title, CommissioningRaml.getNamespace(), fromTemplate != null ? stringTable[20] : stringTable[25], description);
        RamlHead defs = target.getHead();
        // These two head entries are written on every build, with or without a template.
        defs.put(stringTable[27], stringTable[19]);
        defs.put(stringTable[26], stringTable[22]);
        List elements = src.getProperties();
        for(int i = 0; i < elements.size(); i++)
        {
            RamlProperty element = (RamlProperty)elements.get(i);
            ItemMetadata meta = getMetadataItem(element.getName());
            // Skipped and emitted properties are left out of the target; the emitted ones are only
            // logged at debug level.
            if(shouldSkip(xclude, rootMeta, element, meta))
                continue;
            if(needsEmit(element, meta))
            {
                log.debug(stringTable[24] + meta.getLabel() + stringTable[18] + meta.getName() + stringTable[23]);
                continue;
            }
            // Only single-occurrence, enabled, visible property entries are copied as properties.
            if(meta.getMaxOccurs() == 1 && meta.isEnabled() && meta.isProperty() && !meta.isHidden())
            {
                // A non-empty value whose type is an EncodedValue is replaced by its encoded form
                // on the source element itself before it is added, so the source property changes
                // too.
                if(element.getValue() != null && element.getValue().length() != 0 && (meta.getValueType() instanceof EncodedValue))
                    element.setValue(element.getEncodedValue());
                target.addProperty(element);
            }
        }

        target.setSelection(getSelection());
        List names = src.getAttributeNames();
        for(int i = 0; i < names.size(); i++)
        {
            String name = (String)names.get(i);
            // All source attributes but one listed name are copied unchanged.
            if(!name.equals(stringTable[21]))
                target.put(name, src.get(name));
        }

        // Item elements are written before child nodes, so they come first in the target.
        writeElements(xclude, target);
        writeChildren(xclude, target);
        return new RamlContext(target);
    }

    private void writeChildren(boolean xclude, RamlDocument target)
    {
        for(RamlNode node : getChildren())
        {
            // With xclude set, a child is left out when its key metadata value is true; a null
            // value counts as false.
            if(!xclude || !(Boolean)Optional.ofNullable(node.getKeyMetadata().getValue()).orElse(false))
                node.collectRamlNodes(target, xclude);
        }

    }

    private void writeElements(boolean xclude, RamlDocument target)
    {
        for(RamlItem item : getItems())
        {
            ItemMetadata meta = item.getMetadata();
            // Only enabled, visible property items are written, and an item may still return no
            // element.
            if(!meta.isEnabled() || !meta.isProperty() || meta.isHidden())
                continue;
            RamlElement element = item.createElement(xclude);
            if(element != null)
                target.addElement(element);
        }

    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked, so the original throwable propagates; the return type lets
        // callers write "throw sneakyThrow(...)".
        throw (T)thrown;
    }
}
