/*
 * Edits, validates and serializes one RAML object node, using the element, handler list and
 * metadata held by ConfigNode. initHandlers and addEntries fill the handler list: the first for
 * items already present, the second for mandatory items that still need one. buildEditEntries then
 * offers what the user may still add. addTo writes error messages into a ValidationResult, while
 * isValid only answers yes or no. collectNodes first applies pending edits and refreshes, then
 * copies persistent parameters, handler-built elements and attributes into a new RamlElement.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlList;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlStruct;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StringValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StructValueType;
import com.nokia.em.poseidon.gui.raml.edit.EditEntry;
import com.nokia.em.poseidon.gui.raml.edit.EditNode;

public class RamlValidator extends ConfigNode
{
    private Logger log;
    /**
     * Resolved by the runtime class, so a subclass reads its own message bundle.
     */
    private MessageBundle translator;
    /**
     * Entries are used both as message-bundle keys and as fragments of log text, selected by index
     * in the methods below.
     */
    private static final String[] texts;
    
    static {
        texts = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")
        };
    }
    
    // Reverses the XOR applied to the class's string constants
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public RamlValidator() {
        this.log = Logger.getLogger(RamlValidator.class);
        this.translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
    }
    
    public RamlValidator(final RamlElement ramlElement, final String s) {
        super(ramlElement, s);
        this.log = Logger.getLogger(RamlValidator.class);
        this.translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
    }
    
    public RamlValidator(final RamlElement ramlElement, final ConfigNode configNode, final String s) {
        super(ramlElement, configNode, s);
        this.log = Logger.getLogger(RamlValidator.class);
        this.translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
    }
    
    public RamlValidator(final ConfigNode configNode, final ConfigNode configNode2) {
        super(configNode, configNode2);
        this.log = Logger.getLogger(RamlValidator.class);
        this.translator = TranslatorFactory.getInstance().getTranslator(this.getClass());
    }
    
    @Override
    protected void initHandlers() {
        // Each kept item gets its handler initialized before it is added, so the handler list
        // holds only ready handlers.
        final List elements = this.ramlNode.getItems();
        for (int i = 0; i < elements.size(); i++) {
            final RamlItem element = (RamlItem)elements.get(i);
            final RamlMetadataItem item = element.getMetadataItem();
            // Items without metadata, hidden or disabled ones, and those isSkipped rejects get no
            // handler.
            if (item == null || item.isHidden() || !item.isEnabled() || this.isSkipped(element, item)) {
                continue;
            }
            final EditItem handler = this.createHandler(element, element.getMetadataItem());
            if (handler != null) {
                handler.initialize();
                this.handlers.add(handler);
            }
        }
    }
    
    @Override
    protected EditItem createHandler(final RamlItem element, final RamlMetadataItem ramlMetadataItem) {
        EditItem defaultEditItem = null;
        // An existing element is re-parented to this node so that paths built from it resolve
        // under this object.
        if (element != null) {
            element.setParent(this.ramlNode);
        }
        // With no element, a default item is built from metadata alone; its fresh element needs
        // the same parent.
        if (element == null) {
            defaultEditItem = new DefaultEditItem(ramlMetadataItem, this);
            defaultEditItem.getElement().setParent(this.ramlNode);
        }
        else if (element.getMetadataItem() != null) {
            defaultEditItem = new DefaultEditItem(element, this);
        }
        // Keeps one item per name in the node: a new default element is attached, but an existing
        // item with the same name is left as it is and not duplicated.
        if (defaultEditItem != null && this.ramlNode.findItem(defaultEditItem.getElement().getName()) == null) {
            this.ramlNode.addItem(defaultEditItem.getElement());
        }
        return defaultEditItem;
    }
    
    @Override
    public void addEntries() {
        for (final RamlMetadataItem ramlMetadataItem : (List<RamlMetadataItem>)(List)this.getMetadata().getItems()) {
            // Only mandatory, visible, enabled items that are not single-valued simple ones and
            // have no handler yet pass. For example, a mandatory list with maxOccurs 5 and no
            // handler gets one here, while a mandatory scalar with maxOccurs 1 does not.
            if ((ramlMetadataItem.getMaxOccurs() <= 1 && ramlMetadataItem.isSimple()) || ramlMetadataItem.isHidden() || !ramlMetadataItem.isMandatory() || !ramlMetadataItem.isEnabled() || this.findHandler(ramlMetadataItem.getName()) != null) {
                continue;
            }
            // With a null element createHandler always returns a new item, so setName cannot hit
            // null; unlike initHandlers, the handler is not initialized here.
            final EditItem handler = this.createHandler(null, ramlMetadataItem);
            handler.setName(ramlMetadataItem.getName());
            this.handlers.add(handler);
        }
    }
    
    @Override
    public List<EditEntry> buildEditEntries() {
        final ArrayList<EditEntry> list = new ArrayList<EditEntry>();
        for (final ChildDefinition definition : (List<ChildDefinition>)(List)this.getMetadata().getChildDefinitions()) {
            if (this.isExcluded(definition)) {
                continue;
            }
            final ChildMetadata metadata = this.findMetadata(definition.getName());
            final List children = (List)this.getChildrenNamed(definition.getName());
            // A maxCount of -1 means unlimited. Otherwise a full child type is not offered: with
            // maxCount 2 and two existing children, no entry is added.
            if (definition.getMaxCount() != -1 && children.size() >= definition.getMaxCount()) {
                continue;
            }
            String description = null;
            if (metadata.getDescription() != null) {
                description = metadata.getDescription().getText();
            }
            final RamlMetadataItem item = metadata.getItem();
            // The two branches together offer the child unless its metadata item exists and is
            // read-only; a child with no item is always offered.
            if (item != null && !item.isReadOnly()) {
                list.add(new EditEntry(definition.getName(), description, definition.getName(), metadata.getTypeName()));
            }
            else {
                if (item != null) {
                    continue;
                }
                list.add(new EditEntry(definition.getName(), description, definition.getName(), metadata.getTypeName()));
            }
        }
        for (final RamlMetadataItem ramlMetadataItem : (List<RamlMetadataItem>)(List)this.getMetadata().getItems()) {
            // Disabled or hidden items are skipped, as are items that are both read-only and
            // internal.
            if (!ramlMetadataItem.isEnabled() || (ramlMetadataItem.isReadOnly() && ramlMetadataItem.isInternal()) || ramlMetadataItem.isHidden()) {
                continue;
            }
            // Only struct items or items allowing more than one value are offered, and only while
            // no handler exists for them.
            if (!(ramlMetadataItem.getValueType() instanceof StructValueType) && ramlMetadataItem.getMaxOccurs() <= 1) {
                continue;
            }
            if (this.findHandler(ramlMetadataItem.getName()) != null) {
                continue;
            }
            String text = null;
            if (ramlMetadataItem.getDescription() != null) {
                text = ramlMetadataItem.getDescription().getText();
            }
            list.add(new EditEntry(ramlMetadataItem.getDisplayName(), text, ramlMetadataItem.getName()));
        }
        return list;
    }
    
    @Override
    public void addTo(final ValidationResult result) {
        // Only mandatory, visible, enabled items that are not containers are checked, and each is
        // dispatched by the kind of element currently stored.
        for (final RamlMetadataItem ramlMetadataItem : this.getMetadataItems()) {
            if (!ramlMetadataItem.isMandatory()) {
                continue;
            }
            if (ramlMetadataItem.isHidden() || ramlMetadataItem.isContainer() || !ramlMetadataItem.isEnabled()) {
                continue;
            }
            final RamlItem element = this.getElement(ramlMetadataItem.getName());
            if (element instanceof RamlList) {
                final RamlList ramlList = (RamlList)element;
                final List items = ramlList.getItems();
                // Too many entries is reported as one error naming the list, its size and its
                // maxOccurs, and the entries are still validated one by one afterwards.
                if (items.size() > ramlMetadataItem.getMaxOccurs()) {
                    final ValidationMessage message = new ValidationMessage(ValidationMessage.Severity.ERROR);
                    message.setObjectName(ramlList.getName());
                    message.setSource(this.getOwner().getIdentifier());
                    message.setPath(this.getBasePath());
                    message.setTitle(this.translator.getString(RamlValidator.texts[3]));
                    message.setMessage(MessageFormat.format(this.translator.getString(RamlValidator.texts[6]), ramlList.getName(), items.size(), ramlMetadataItem.getMaxOccurs()));
                    result.addMessage(message);
                    this.log.error(RamlValidator.texts[7] + message.getDetails());
                }
                final ListValueType valueType = (ListValueType)ramlMetadataItem.getValueType();
                for (int i = 0; i < items.size(); ++i) {
                    final RamlParameter parameter = (RamlParameter)items.get(i);
                    // The label uses a 1-based position, so the third entry (i = 2) is labelled
                    // with "3".
                    final String label = MessageFormat.format(this.translator.getString(RamlValidator.texts[2]), ramlList.getName(), Integer.toString(i + 1));
                    // The shared value type is given a new label before each entry, so any message
                    // it raises names the entry currently being checked.
                    valueType.setParameter(RamlValidator.texts[4], label);
                    try {
                        valueType.validate(result, ramlMetadataItem, parameter);
                    }
                    catch (Exception ex) {
                        result.setCurrentList(ramlList);
                        result.setCurrentIndex(i);
                        final ValidationMessage message2 = new ValidationMessage(ValidationMessage.Severity.ERROR);
                        message2.setObjectName(ramlMetadataItem.getName());
                        message2.setSource(this.getOwner().getIdentifier());
                        message2.setPath(this.getBasePath());
                        message2.setTitle(this.translator.getString(RamlValidator.texts[1]));
                        message2.setMessage(MessageFormat.format(this.translator.getString(RamlValidator.texts[0]), ramlMetadataItem.getName(), ramlMetadataItem.getDisplayName()));
                        result.addMessage(message2);
                        this.log.error(RamlValidator.texts[5] + message2.getDetails() + " " + ex.toString());
                    }
                }
            }
            else if (element instanceof RamlStruct) {
                ((StructValueType)ramlMetadataItem.getValueType()).validate(result, ramlMetadataItem, element);
            }
            else {
                // Scalars and any other element kind are validated through the metadata item
                // against the node's current value.
                ramlMetadataItem.validate(result, this.getValue(ramlMetadataItem.getName()));
            }
        }
    }
    
    @Override
    public List<RamlElement> collectNodes(final RamlElement parent) {
        final ArrayList<RamlElement> list = new ArrayList<RamlElement>();
        // Edits are applied and the node refreshed first so that the parameters copied below
        // reflect the handlers' current state.
        this.applyEdits();
        this.refresh();
        // The new element takes its version from the parent it will be placed under.
        final RamlElement node = new RamlElement(this.getObjectClass(), this.getDistName(), parent.getVersion());
        final RamlMetadataItem keyItem = this.getMetadata().getKeyItem();
        final List parameters = this.ramlNode.getParameters();
        for (int i = 0; i < parameters.size(); i++) {
            final RamlParameter parameter = (RamlParameter)parameters.get(i);
            final RamlMetadataItem item = this.findMetadataItem(parameter.getName());
            // The key parameter and parameters without metadata are never copied as plain
            // parameters.
            if ((keyItem == null || !keyItem.getName().equals(parameter.getName())) && item != null) {
                if (this.isSkipped(parameter, item)) {
                    this.log.debug(RamlValidator.texts[9] + item.getDisplayName() + RamlValidator.texts[8] + item.getName() + RamlValidator.texts[12]);
                }
                else if (item.isHidden()) {
                    this.log.debug(RamlValidator.texts[13] + item.getDisplayName() + RamlValidator.texts[14] + item.getName() + RamlValidator.texts[11]);
                }
                else {
                    // Only single-occurrence, enabled, persistent items are written out;
                    // multi-valued ones come from the handler loop below.
                    if (item.getMaxOccurs() != 1 || !item.isEnabled() || !item.isPersistent() || item.isHidden()) {
                        continue;
                    }
                    // Non-empty string values are swapped for the raw value; the same parameter
                    // object that is added to the new node is changed in place.
                    if (!"".equals(parameter.getValue()) && item.getValueType() instanceof StringValueType) {
                        parameter.setValue(parameter.getRawValue());
                    }
                    node.addItem(parameter);
                }
            }
        }
        // Handlers for disabled items are left out, and a handler that builds no element adds
        // nothing.
        for (final EditItem editItem : this.handlers) {
            if (editItem.getMetadataItem().isEnabled()) {
                final RamlItem item = editItem.createElement();
                if (item == null) {
                    continue;
                }
                node.addItem(item);
            }
        }
        node.setId(this.getId());
        final List attributeNames = this.ramlNode.getAttributeNames();
        for (int i = 0; i < attributeNames.size(); i++) {
            final String s = (String)attributeNames.get(i);
            // One attribute is held back by name, and every other attribute is copied unchanged.
            if (s.equals(RamlValidator.texts[10])) {
                continue;
            }
            node.setAttribute(s, this.ramlNode.getAttribute(s));
        }
        node.setBasePath(this.getBasePath());
        this.collectChildNodes(list, node);
        return list;
    }
    
    @Override
    public boolean isValid() {
        // Any invalid child makes this node invalid before its own items are looked at.
        for (final EditNode childNode : this.getChildNodes()) {
            if (!childNode.isValid()) {
                return false;
            }
        }
        for (final RamlMetadataItem ramlMetadataItem : this.getMetadataItems()) {
            // A fresh result for each item only collects messages that are thrown away, because
            // this method reports just a boolean.
            final ValidationResult result = new ValidationResult("");
            // A container item makes the node invalid while it has no entries.
            if (ramlMetadataItem.isContainer() && (this.getEntries() == null || this.getEntries().isEmpty())) {
                return false;
            }
            if (ramlMetadataItem.isMandatory() && ramlMetadataItem.isSimple() && !ramlMetadataItem.isHidden() && !ramlMetadataItem.isContainer() && ramlMetadataItem.isEnabled()) {
                // A failing mandatory scalar is still accepted when a handler exists for it and
                // that handler reports itself valid.
                if (!ramlMetadataItem.validate(result, this.getValue(ramlMetadataItem.getName()))) {
                    if (this.findHandler(ramlMetadataItem.getName()) == null) {
                        return false;
                    }
                    if (!this.findHandler(ramlMetadataItem.getName()).isValid()) {
                        return false;
                    }
                }
            }
            else if (ramlMetadataItem.isMandatory() && !ramlMetadataItem.isSimple() && !ramlMetadataItem.isHidden() && !ramlMetadataItem.isContainer() && ramlMetadataItem.isEnabled() && this.findHandler(ramlMetadataItem.getName()) == null) {
                return false;
            }
        }
        return true;
    }
    
    private boolean isExcluded(final ChildDefinition definition) {
        // A child definition whose name contains either fragment is never offered in
        // buildEditEntries.
        return definition.getName().contains(RamlValidator.texts[16]) || definition.getName().contains(RamlValidator.texts[15]);
    }
}
