package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlConfiguration;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlGroup;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlTag;
import com.nokia.em.poseidon.frameworks.raml.ValidationError;
import com.nokia.em.poseidon.frameworks.raml.ValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeType;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlChildType;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EncodedValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.StructureValueType;
import com.nokia.em.poseidon.gui.raml.edit.EditableItem;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundleUtil;
import com.nokia.em.sitemgr.services.commission.CommissionProperty;
import com.nokia.em.sitemgr.services.commission.ContentStatus;

public class CommissioningElement extends RamlCommissioning {

    private Logger logger2;
    /**
     * Resolved from getClass(), so a subclass gets the bundle for its own class; it supplies the
     * summary and message patterns for validation errors.
     */
    private MessageBundle messages4;

    /**
     * Lookup table read by fixed index in the methods below; it is filled once in the static
     * initializer and never reassigned.
     */
    private static final String[] strings4;

    // XOR-encoded string constants, decoded once when the class is loaded
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        // The result array has the same length as the input, so index i of strings4 always holds
        // the decoded form of input entry i.
        strings4 = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings4[i] = decode(encoded[i]);
        }
    }

    /**
     * Builds an element from a root name, target version and title; the superclass constructor
     * runs first, and the logger and bundle are then assigned before init() is called.
     */
    public CommissioningElement(String rootName, String targetVersion, RamlMetadata metadata,
	                        String title)
    {
        super(rootName, targetVersion, metadata, title);

        logger2 = Logger.getLogger(CommissioningElement.class);
        messages4 = MessageBundleFactory.getInstance().getBundle(
            getClass());

        // init() must follow the field assignments above, and the element is only marked editable
        // and selectable after its fields and children exist.
        init();

        setEditable(true);
        setSelectable(true);
    }

    /**
     * Builds an element from an existing RamlBundle, using the same start-up order as the other
     * constructor.
     */
    public CommissioningElement(RamlBundle ramlBundle, RamlMetadata metadata) {
        super(ramlBundle, metadata);

        logger2 = Logger.getLogger(CommissioningElement.class);
        messages4 = MessageBundleFactory.getInstance().getBundle(
            getClass());

        init();

        setEditable(true);
        setSelectable(true);
    }

    /**
     * Counts every error in the property's result, including any already there before this call,
     * so one leftover error is enough to give CONTENT_INCORRECT.
     */
    @Override
    protected void validateContent(CommissionProperty property) {
        collectValidation(property.getValidationResult());
        property.setStatus(property.getValidationResult().getErrors().size() == 0 ?
            ContentStatus.VALID : ContentStatus.CONTENT_INCORRECT);
    }

    /**
     * Order matters here: defaults are added before children are built, and every field is updated
     * before refresh() and syncWithParent() run.
     */
    public void init() {
        // A nonzero flag ends the field loop after the first field, so only that field gets
        // update().
        int flag = ControlState.flag;
        addDefaultElements();
        initChildren();

        Iterator iterator = getFields().iterator();
        do
        {
            if (!iterator.hasNext())
            {
                break;
            }
            CommissioningNode baseNode = (CommissioningNode)iterator.next();
            baseNode.update();
            if (flag != 0)
            {
                break;
            }
        } while (true);

        refresh();
        syncWithParent();
    }

    /**
     * Returns a single-entry map whose key is a localized label and whose value is the root name;
     * LinkedHashMap keeps insertion order for display.
     */
    @Override
    public Map getParameters()
        throws Exception
    {
        Map map = new LinkedHashMap();
        map.put(localize(strings4[27]), getRootName());
        return map;
    }

    /**
     * Creates a field only for elements whose attribute type is present, visible, supported and
     * not skipped; createField may still return null, and such elements get no field.
     */
    @Override
    protected void initFields() {
        int flag = ControlState.flag;
        List ramlElements = ramlNode.getElements();
        for(int i = 0; i < ramlElements.size(); i++) {
            RamlElement ramlElement = (RamlElement)ramlElements.get(i);

            RamlAttributeType metadataAttribute = ramlElement.getAttributeType();

            if(metadataAttribute != null && !metadataAttribute.isHidden() &&
                    metadataAttribute.isSupported() &&
                    !isSkipped(ramlElement, metadataAttribute)) {
                CommissioningNode node = createField(ramlElement, ramlElement.getAttributeType());

                if(node != null) {
                    node.initialize();
                    fields.add(node);
                }
            }
            if(flag != 0) {
                break;
            }
        }
    }


    /**
     * Unlike initFields, this applies no filter: the attribute type is looked up by element name,
     * and the node is initialized and appended to fields.
     */
    @Override
    public CommissioningNode addField(RamlElement ramlElement)
    {
        CommissioningNode node = createField(ramlElement, findAttributeType(ramlElement.getName()));
        node.initialize();
        fields.add(node);
        return node;
    }

    /**
     * With a null element, the node is built from metadata alone and its new element is parented
     * to ramlNode; with a non-null element, the node is created only when the element carries an
     * attribute type, and otherwise null is returned.
     */
    @Override
    protected CommissioningNode createField(RamlElement ramlElement, RamlAttributeType attribute) {
        CommissioningNode node = null;
        if(ramlElement != null) {
            ramlElement.setParent(ramlNode);
        }
        if(ramlElement == null) {
            node = new ConcreteNode(attribute, this);
            node.getElement().setParent(ramlNode);
        } else {
            if(ramlElement.getAttributeType() != null) {
                node = new ConcreteNode(ramlElement, this);
            }
        }
        if(node == null) {
        } else {
            // The element is added to ramlNode only when no element of the same name exists, so a
            // second field for the same name does not add a second element.
            if(ramlNode.findElement(node.getElement().getName()) == null) {
                ramlNode.addElement(node.getElement());
            }
        }
        return node;
    }

    /**
     * Adds a metadata-only field for each attribute that is multi-valued or non-simple, and also
     * not exportable, not hidden, mandatory, supported and still without a field. For example, a
     * simple attribute with maxCount 3 qualifies, while one with maxCount 1 does not.
     */
    @Override
    public void addDefaultElements() {
        int flag = ControlState.flag;
        List attributes = getMetadata().getAttributeTypes();
        Iterator attributeIterator = attributes.iterator();
        do {
            if(!attributeIterator.hasNext()) {
                break;
            }
            RamlAttributeType metadataAttribute = (RamlAttributeType)attributeIterator.next();
            if((metadataAttribute.getMaxCount() > 1 || !metadataAttribute.isSimple()) &&
                    !metadataAttribute.isExportable() &&
                    !metadataAttribute.isHidden() && metadataAttribute.isMandatory() &&
                    metadataAttribute.isSupported() &&
                    findField(metadataAttribute.getName()) == null) {
                CommissioningNode node = createField(null, metadataAttribute);
                // The name is set explicitly from the metadata attribute, and, unlike in addField,
                // initialize() is not called on this node.
                node.setName(metadataAttribute.getName());
                fields.add(node);
            }
            if(flag != 0) {
                break;
            }
        } while(true);
    }

    /**
     * Child nodes are created as RamlParameterSynchronizer instances, named by the entry path with
     * its prefix stripped.
     */
    @Override
    public RamlTreeNode createNode(RamlEntry ramlEntry) {
        return new RamlParameterSynchronizer(ramlEntry, RamlTreeNode.stripPrefix(
                ramlEntry.getPath(), ramlEntry.getPrefix()));
    }

    /**
     * Unsupported attributes are never offered as options; for all others the superclass decides.
     */
    @Override
    protected boolean isOptionCandidate(RamlAttributeType metadataAttribute)
    {
            if(!metadataAttribute.isSupported()) {
                return false;
            } else {
                return super.isOptionCandidate(metadataAttribute);
            }
    }

    /**
     * For each child type, counts the existing children of its type name and adds default-filled
     * children until the metadata minimum is met. Types in the exclusion list never get default
     * children.
     */
    @Override
    public void ensureMinimumCount() {
        int flag = ControlState.flag;
        for(Iterator iterator = getMetadata().getChildTypes().iterator(); iterator.hasNext();) {
            RamlChildType itemMetadataElement = (RamlChildType)iterator.next();
            RamlAttribute attribute = getMetadataOf(itemMetadataElement.getName());
            List children = (List)findChildren(attribute.getTypeName());

            // types that never get default children
            String elementValues[] = {localize(strings4[1]),
                                      strings4[4],
                                      ElementNames.RESERVED,
                                      strings4[6],
                                      strings4[0],
                                      strings4[2],
                                      strings4[5],
                                      strings4[3]
                                     };

            String s = attribute.getTypeName();
            boolean excluded = false;
            for(int k = 0; k < elementValues.length; k++) {
                String elementValue = elementValues[k];
                if(s.equals(elementValue)) {
                    excluded = true;
                    break;
                }
            }

            if(!excluded) {
                int minCount = attribute.getMinCount();
                // The bound below uses children.size() again on each pass; if addChild leaves that
                // list unchanged, minCount 3 with one existing child adds two children.
                if(minCount > 0 && minCount > children.size()) {
                    int i = 0;
                    do {
                        if(i >= minCount - children.size()) {
                            break;
                        }
                        // addChild is given an empty name, and the cast relies on createNode
                        // producing RamlParameterSynchronizer children.
                        RamlParameterSynchronizer node = (RamlParameterSynchronizer)addChild(attribute
                                .getTypeName(), "");
                        node.addDefaultItems();
                        i++;
                    } while(flag == 0);
                }
            }
            if(flag != 0) {
                break;
            }
        }
    }

    /**
     * Checks in two passes: first this element's own attribute types, then every child node,
     * recursing into each child's collectValidation. Errors are added to the result instead of
     * stopping the checks.
     */
    @Override
    public void collectValidation(ValidationResult validation) {
        try {
            int flag = ControlState.flag;
            for(Iterator iterator = getAttributeTypes().iterator(); iterator.hasNext();) {
                RamlAttributeType metadataAttribute = (RamlAttributeType)iterator.next();
                attributeCheck: {
                    // Mandatory, simple, visible, non-container, supported attributes: the element
                    // value is checked by the attribute itself, and the labeled break then skips
                    // the second case.
                    if(metadataAttribute.isMandatory() && metadataAttribute.isSimple() &&
                            !metadataAttribute.isHidden() &&
                            !metadataAttribute.isContainer() && metadataAttribute.isSupported()) {
                        metadataAttribute.validate(validation, getElement(metadataAttribute
                                .getName()));
                        if(flag == 0) {
                            break attributeCheck;
                        }
                    }
                    // Mandatory non-simple attributes: the element comes from lookupElement and,
                    // unless the group branch below handles it, is checked by the attribute's own
                    // validate.
                    if(metadataAttribute.isMandatory() &&
                            !metadataAttribute.isSimple() &&
                            !metadataAttribute.isHidden() &&
                            !metadataAttribute.isContainer() &&
                            metadataAttribute.isSupported()) {
                        RamlElement ramlElement = lookupElement(metadataAttribute.getName());
                        if(metadataAttribute.isSimple() && (ramlElement instanceof RamlGroup)) {
                            RamlGroup group = (RamlGroup)ramlElement;
                            List entries = group.getEntries();
                            // Too many entries gives one error with the group name, the count and
                            // the limit; for example, 5 entries against maxCount 3 formats the
                            // message with {name, 5, 3}.
                            if(entries.size() > metadataAttribute.getMaxCount()) {
                                ValidationError.Severity type = ValidationError
                                    .Severity.ERROR;
                                ValidationError error = new ValidationError(type);
                                error.setParameterName(group.getName());
                                error.setPath(getEntry().getPath());
                                error.setObjectName(getRootName());
                                error.setSummary(messages4.getString(strings4[26]));
                                Object params[] = {
                                    group.getName(), Integer.valueOf(entries.size()), Integer
                                        .valueOf(metadataAttribute.getMaxCount())
                                };
                                String msg = MessageFormat.format(messages4.getString(strings4[22]), params);
                                error.setMessage(msg);
                                validation.addError(error);
                                Logger logger = logger2;
                                String logMsg = strings4[21];
                                logger.error(logMsg +
                                         error.getDetails());
                            }
                            StructureValueType group1 =
                                (StructureValueType)metadataAttribute.getValueType();
                            for(int i = 0; i < entries.size(); i++) {
                                RamlParameter entry = (RamlParameter)entries.get(i);
                                // Entry labels are 1-based, so the entry at index 0 is reported as
                                // entry 1.
                                String params[] = {
                                    group.getName(),
                                    Integer.toString(i + 1)
                                };
                                String sizeKey = MessageFormat.format(messages4.getString(strings4[18]
                                                             ),
                                                             params);
                                // The label is set on the shared value type right before each
                                // validate call, so each error names the entry being checked at
                                // that moment.
                                group1.setProperty(strings4[19], sizeKey);
                                // Each entry is checked on its own, so an exception from one entry
                                // becomes a logged error and the remaining entries are still
                                // checked.
                                try {
                                    group1.validate(validation, metadataAttribute,
                                             entry);
                                } catch (Exception exception) {
                                    ValidationError.Severity level = ValidationError
                                                .Severity.ERROR;
                                    ValidationError error = new ValidationError(level);
                                    error.setParameterName(metadataAttribute.getName());
                                    error.setPath(getEntry().getPath());
                                    error.setObjectName(getRootName());
                                    error.setSummary(messages4.getString(strings4[20]
                                                     ));
                                    Object params1[] = {
                                        metadataAttribute.getName(),
                                        metadataAttribute.getDisplayName()
                                    };
                                    String msg = MessageFormat.format(messages4.getString(strings4
                                                                  [23]), params1);
                                    error.setMessage(msg);
                                    validation.addError(error);
                                    logger2.error(strings4[25] +
                                            error.getDetails() + " " +
                                            exception.toString());
                                }
                                if(flag != 0) {
                                    break;
                                }
                            }
                            // When the group branch ran, breaking here skips the generic validate
                            // call that follows.
                            if(flag == 0) {
                                break attributeCheck;
                            }
                        }
                        metadataAttribute.validate(validation, ramlElement);
                    }
                }
                if(flag != 0) {
                    break;
                }
            }

            for(Iterator iterator = getChildren().iterator(); iterator.hasNext();) {
                RamlTreeNode node = (RamlTreeNode)iterator.next();
                RamlAttributeType metadataAttribute = node.getMetadata().getRootAttributeType();
                // A child with a null or empty item list gets an error, but its own
                // collectValidation still runs afterwards.
                if(node.getItems() == null ||
                        node.getItems().isEmpty()) {
                    RamlEntry ramlEntry = node.getEntry();
                    ValidationError.Severity level = ValidationError
                                .Severity.ERROR;
                    ValidationError error = new ValidationError(level);
                    error.setParameterName(metadataAttribute.getName());
                    error.setPath(ramlEntry.getPath());
                    error.setObjectName(ramlEntry.getObjectName());
                    error.setSummary(localize(strings4[17]));
                    Object params[] = {metadataAttribute.getName(), metadataAttribute.getDisplayName()};
                    error.setMessage(MessageFormat.format(localize(strings4[24]), params));
                    validation.addError(error);
                }
                node.collectValidation(validation);
                if(flag != 0) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, is rethrown unchanged; writing throw here satisfies
            // the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns false at the first failure: editors are checked first, then each attribute type, and
     * true is returned only if nothing failed.
     */
    @Override
    public boolean isValid() {
        int flag = ControlState.flag;
        for(Iterator iterator = getEditors().iterator(); iterator.hasNext();) {
            EditableItem baseNode = (EditableItem)iterator.next();
            if(!baseNode.isValid()) {
                return false;
            }
            if(flag != 0) {
                break;
            }
        }

        for(Iterator iterator1 = getAttributeTypes().iterator(); iterator1.hasNext();)
        {
            RamlAttributeType metadataAttribute = (RamlAttributeType)iterator1.next();
            // A new, throwaway result is made for each attribute; only the boolean returned by
            // validate is used.
            ValidationResult validation = new ValidationResult(
                    "");

            // This checks this element's own items, not items tied to the attribute, so one
            // container attribute is enough to require a non-empty item list.
            if(metadataAttribute.isContainer() &&
                    (getItems() == null || getItems()
                    .isEmpty())) {
                return false;
            }
            attributeCheck: {
                if(metadataAttribute.isMandatory() && metadataAttribute.isSimple() &&
                        !metadataAttribute.isHidden() &&
                        !metadataAttribute.isContainer() &&
                        metadataAttribute.isSupported()) {
                    if(!metadataAttribute.validate(validation, getElement(metadataAttribute
                            .getName()))) {
                        // When the metadata check fails, the field decides: a missing field or an
                        // invalid field gives false, but a field that reports valid overrides the
                        // failed check.
                        if(findField(metadataAttribute.getName()) == null) {
                            return false;
                        }
                        if(!findField(metadataAttribute.getName()).isValid()) {
                            return false;
                        }
                    }
                    if(flag == 0) {
                        break attributeCheck;
                    }
                }
                // For mandatory non-simple attributes, only the presence of a field is required.
                if(metadataAttribute.isMandatory() &&
                        !metadataAttribute.isSimple() &&
                        !metadataAttribute.isHidden() &&
                        !metadataAttribute.isContainer() &&
                        metadataAttribute.isSupported() &&
                        findField(metadataAttribute.getName()) == null)
                {
                    return false;
                }
            }
            if(flag != 0) {
                break;
            }
        }

        return true;
    }

    /**
     * Builds a new entry named by this element's full path, with a fresh configuration, and fills
     * it from the root entry, the fields and the children before wrapping it in a RamlBundle.
     */
    @Override
    public RamlBundle toDocument() {
        int flag = ControlState.flag;
        RamlEntry rootEntry = getRootNode().getEntry();
        String rootName = getFullPath();
        RamlEntry ramlTmpEntry = new RamlEntry(rootName, getRamlName(),
                                  new RamlConfiguration());
        RamlAttributeType rootAttribute = getMetadata().getRootAttributeType();

        RamlTag rootTag = ramlTmpEntry.getConfiguration().getRootTag();
        // Without a source, the default name and an empty description are used, and a different
        // header constant is chosen.
        String name = source != null ? source.getName() : getDefaultName();
        String description = source != null ? source.getDescription() : "";
        String description1 = source != null ? strings4[7] : strings4[13];
        RamlBundleUtil.writeHeader(rootTag, name, settings.getVersion(), description1, description);

        RamlConfiguration config = ramlTmpEntry.getConfiguration();
        config.setProperty(strings4[8], strings4
                                        [15]);
        config.setProperty(strings4[12], strings4[11]);

        List ramlRootNodeAttributes = rootEntry.getParameters();
        for(Iterator iterator = ramlRootNodeAttributes.iterator(); iterator.hasNext();) {
            RamlParameter rootAttributeElement = (RamlParameter)iterator.next();
            RamlAttributeType metadataAttribute = findAttributeType(rootAttributeElement.getName());
            attributeCheck: {
                // The root attribute itself and parameters without metadata are never copied.
                if(rootAttribute == null || !rootAttribute.getName().equals(rootAttributeElement.getName())) {
                    if(metadataAttribute != null) {
                        // With the flag at zero, a parameter for which isValueSet is true is only
                        // logged at debug level and is not copied.
                        if(isValueSet(rootAttributeElement, metadataAttribute)) {
                            // Logs through the inherited logger, not logger2.
                            Logger logger = this.logger;
                            StringBuilder loggerMsg = new StringBuilder();
                            String prefix = strings4[10];
                            loggerMsg.append(prefix);
                            String metadataAttrDescription = metadataAttribute.getDisplayName();
                            loggerMsg.append(metadataAttrDescription);
                            String metadataAttrName = strings4[9];
                            loggerMsg.append(metadataAttrName);
                            String name1 = metadataAttribute.getName();
                            loggerMsg.append(name1);
                            String extraMsg = strings4[14];
                            loggerMsg.append(extraMsg);
                            logger.debug(loggerMsg.toString());
                            if(flag == 0) {
                                break attributeCheck;
                            }
                        }
                        // Only single-valued, supported, exportable, visible parameters are
                        // copied.
                        if(metadataAttribute.getMaxCount() == 1 &&
                                metadataAttribute.isSupported() &&
                                metadataAttribute.isExportable() &&
                                !metadataAttribute.isHidden())
                        {
                            // For encoded value types with a non-empty value, setValue is called
                            // with the raw value on this same parameter object before it is added.
                            if(!"".equals(rootAttributeElement.getValue()) && metadataAttribute.getValueType() instanceof EncodedValueType)
                                rootAttributeElement.setValue(rootAttributeElement.getRawValue());
                            ramlTmpEntry.addParameter(rootAttributeElement);
                        }
                    }
                }
            }
            if(flag != 0) {
                break;
            }
        }

        ramlTmpEntry.setTitle(getTitle());

        List subNodeNames = rootEntry.getSectionNames();
        for(int i = 0; i < subNodeNames.size(); i++) {
            String nodeName = (String)subNodeNames.get(i);
            // Every section is copied except the one whose name matches this constant.
            if(!nodeName.equals(strings4[16])) {
                ramlTmpEntry.setSection(nodeName, rootEntry.getSection(nodeName));
            }
            if(flag != 0) {
                break;
            }
        }

            Iterator iterator1 = getFields().iterator();
            CommissioningNode node;
            RamlAttributeType metadataAttribute;
            RamlElement ramlElement;
            do
            {
                if(!iterator1.hasNext())
                    break;
                node = (CommissioningNode)iterator1.next();
                // load() provides the attribute type that decides export; elements for which
                // toElement returns null are skipped.
                metadataAttribute = node.load();
                if(metadataAttribute.isSupported() && metadataAttribute.isExportable() &&
                        !metadataAttribute.isHidden())
                {
                    ramlElement = node.toElement();
                    if(ramlElement != null)
                        ramlTmpEntry.addElement(ramlElement);
                }
                if(flag != 0)
                    break;
            } while(true);

        // Each child writes its own content into the new entry.
        for(Iterator iterator2 = getChildren().iterator(); iterator2.hasNext();) {
            RamlTreeNode node1 = (RamlTreeNode)iterator2.next();
            node1.writeTo(ramlTmpEntry);
            if(flag != 0) {
                break;
            }
        }

        RamlBundle ramlBundle = new RamlBundle(ramlTmpEntry);
        // With the update flag enabled, the static flag is raised, for example from 0 to 1; from
        // then on, every loop in this class stops after its first element.
        if(ScfUpdateFlags.enabled) {
            flag++;
            ControlState.flag = flag;
        }
        return ramlBundle;
    }

    /**
     * Each character is XORed with one of five fixed keys chosen by its index modulo 5, so index 7
     * uses the case-2 key. The same call reverses itself, and the result is interned so equal
     * constants share one String instance.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Rethrows checked exceptions raised by the validators without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as it is;
        // the RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
