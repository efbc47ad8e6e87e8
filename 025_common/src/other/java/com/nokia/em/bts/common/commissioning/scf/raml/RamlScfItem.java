/*
 * Wraps a RAML configuration element as the root node of an SCF tree and commissions it against
 * the running factory version. The constructors either build a fresh element from metadata or
 * adopt an existing RamlConfiguration; the latter also picks up the section's first handler and
 * builds items and child nodes. commission compares the version taken from the node's directory
 * with the factory version, runs validation through commissionRoot when it is accepted, and
 * finishes with writeResult, which records the version, source name and a property map. copySource
 * rebuilds a new configuration from the current node, its attributes, items and children. Literal
 * texts come from a static table decoded once at class load.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.scf.Commissionable;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ManagedElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlCollection;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlHandler;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlResult;
import com.nokia.em.poseidon.frameworks.raml.RamlSection;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataEntry;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RangeValue;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;
import com.nokia.em.sitemgr.services.commission.CommissionResult;
import com.nokia.em.sitemgr.services.commission.ValidationStatus;

/**
 * Represents a root RamlNode of a SCF.
 */
public class RamlScfItem extends RamlNode implements Commissionable {

    public static final String ELEMENT_NAME;
    public static final String ELEMENT_TYPE;
    public static final String ELEMENT_KEY;
    public static final String ELEMENT_PATH;
    public static final String ELEMENT_LABEL;

    /**
     * Table of decoded texts that the methods address by fixed index, so entries must keep their
     * positions.
     */
    private static final String[] TEXTS;

    static {
        // All constants are set by decode during class initialisation, so they are fixed before
        // any constructor runs.
        ELEMENT_PATH = decode("");
        ELEMENT_TYPE = decode("");
        ELEMENT_NAME = decode("");
        ELEMENT_LABEL = decode("");
        ELEMENT_KEY = decode("");
        // Holds 57 entries, indices 0 to 56, and the highest index used below is 56.
        TEXTS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("") };
    }

    /**
     * Reverses the XOR masking applied to the string table.
     */
    private static String decode(final String text) {
        // toCharArray returns a new array, so the argument string itself is left unchanged.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            final int key;
            // The key repeats with a period of five positions. For example, index 7 gives 7 % 5 =
            // 2 and key 57, and index 10 gives 0 and key 40.
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 63;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this loop twice returns the
            // input characters.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    /**
     * Return codes of compareVersion and checkNameMatch. commission tests the name-mismatch case
     * with the literal -1, which equals INCORRECT.
     */
    private static final int OLDER = 1;
    private static final int SAME = 0;
    private static final int INCORRECT = -1;
    private static final int NEWER = -2;
    private static final int NAME_MATCH = 0;
    private static final int NAME_MISMATCH = -1;

    /**
     * Reported by getProperties as the first property entry.
     */
    private String ownerName;

    /**
     * Set by the configuration constructor to the first handler of the section, if there is one.
     * copySource falls back to default names when it is null.
     */
    protected RamlHandler handler;
    private RamlSection section;
    /**
     * False only when built from an existing RamlConfiguration. Every other constructor sets true.
     */
    private final boolean standalone;

    protected RamlConfiguration source;
    private RamlMetadata metadata;
    protected Logger logger;

    /**
     * Backs getPath and, when nameOverride is on, getQualifiedName. setKey keeps it equal to the
     * key.
     */
    private String instanceName;
    private boolean nameOverride;

    protected Translator messages;

    public RamlScfItem(final String elementName, final String label, final RamlMetadata metadata, final String metadataKey, final RamlSection section) {
        super();
        // Assigned before configure so that createNode reuses this section instead of creating a
        // new one.
        this.section = section;
        standalone = true;
        configure(elementName, label, metadata, metadataKey);
    }

    public RamlScfItem(final String elementName, final String label, final RamlMetadata metadata, final String metadataKey) {

        super();
        standalone = true;
        configure(elementName, label, metadata, metadataKey);
    }

    private void configure(final String elementName, final String label, final RamlMetadata metadata, final String metadataKey) {

        // The logger must be set before createNode is called below, because createNode logs
        // through it.
        logger = Logger.getLogger(RamlScfItem.class);
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        // The metadata entry supplies only the element type. The element name is the caller's
        // elementName.
        final MetadataEntry entry = metadata.getEntry(metadataKey);
        // This constructor path has no section, so createNode creates a fresh RamlSection and
        // keeps it as this item's section.
        source = new RamlConfiguration(createNode(entry.getType(), elementName));
        this.metadata = metadata;
        nameOverride = false;
        final RamlElement node = source.getElement();
        node.setLabel(label);
        node.setMetadata(metadata);
        setNode(node);
        // The node name is composed from the element's name and type, while instanceName keeps the
        // bare elementName.
        setName(RamlNode.composeName(node.getName(), node.getType()));
        instanceName = elementName;
    }

    public RamlScfItem(final RamlElement node, final String codDirectory) {
        // source and metadata stay null on this path, which is why dispose checks both before use.
        super(node, codDirectory);
        standalone = true;
        messages = TranslatorFactory.getInstance().getTranslator(getClass());
        logger = Logger.getLogger(RamlScfItem.class);
    }

    /**
     * Adopts an existing configuration: the label comes from the configuration's name, and the
     * section comes from the root element.
     */
    public RamlScfItem(final RamlConfiguration source, final RamlMetadata metadata) {
        super();
        standalone = false;
        logger = Logger.getLogger(RamlScfItem.class);
        messages = TranslatorFactory.getInstance().getTranslator(getClass());

        this.source = source;
        this.metadata = metadata;
        nameOverride = false;
        final RamlElement node = this.source.getElement();
        node.setLabel(source.getName());
        node.setMetadata(metadata);
        setNode(node);
        setName(RamlNode.composeName(node.getName(), node.getType()));
        instanceName = node.getName();
        section = node.getSection();
        final RamlCollection handlers = node.getSection().getHandlers();
        // The i < 1 bound limits this loop to at most the first handler entry. An empty collection
        // leaves handler null.
        for (int i = 0; i < handlers.getEntries().size() && i < 1; ++i) {
            setHandler((RamlHandler) handlers.getEntries().get(i));
        }
        setNode(this.source.getElement());
        // Item and child construction run only after node, section and handler are in place.
        buildItems();
        loadChildNodes();
    }

    @Override
    public void setKey(final String key) {
        // Keeps instanceName equal to the key, so getPath and an overridden qualified name follow
        // later key changes.
        instanceName = key;
        super.setKey(key);
    }

    public void setNameOverride(final boolean override) {
        nameOverride = override;
    }

    @Override
    public String getQualifiedName() {
        // With the override on, the qualified name is the bare instance name rather than the one
        // the superclass builds.
        return nameOverride ? instanceName : super.getQualifiedName();
    }

    /**
     * Sets handler of the item.
     */
    public void setHandler(final RamlHandler handler) {
        this.handler = handler;
    }

    @Override
    public Commissionable.Type getType() {
        return Commissionable.Type.RAML;
    }

    @Override
    public void commission(final CommissionResult result) {

        // The name check compares both version strings after stripping pattern matches. Any
        // difference goes to the INVALID branches below.
        final int nameStatus = checkNameMatch(getDirectory());
        if (nameStatus == SAME) {
            final int versionMatch;
            try {
                // A non-numeric version string or a bad limit text throws here. The catch marks
                // the result INVALID and returns early.
                versionMatch = compareVersion(getDirectory());
            } catch (final Exception ex) {
                logger.error(TEXTS[48] + getFactoryVersion());
                logger.error(TEXTS[54] + getDirectory());
                logger.error(TEXTS[45], ex);
                result.setStatus(ValidationStatus.INVALID);
                // Status is already INVALID, so writeResult records only the version and source
                // name and skips properties. The error message is appended afterwards.
                writeResult(result);
                result.getResult().getMessages().add(newError(TEXTS[50] + ex.getMessage()));
                return;
            }
            // OLDER means the directory's version number is greater than the factory version. It
            // is rejected with VERSION_UNSUPPORTED, and no validation runs.
            if (versionMatch == OLDER) {
                result.setStatus(ValidationStatus.VERSION_UNSUPPORTED);
                result.getResult().getMessages().add(newError(TEXTS[52]));
            } else if (versionMatch == NEWER) {
                logger.debug(TEXTS[44] + getDirectory());
                result.setStatus(ValidationStatus.VERSION_UNSUPPORTED);
                result.getResult().getMessages().add(newError(TEXTS[47]));
            } else if (versionMatch == INCORRECT) {
                result.setStatus(ValidationStatus.VERSION_INCORRECT);
                commissionRoot(result);
            } else {
                commissionRoot(result);
            }
        } else if (nameStatus == -1) {
            result.setStatus(ValidationStatus.INVALID);
            result.getResult().getMessages().add(newError(TEXTS[49]));
        } else {
            result.setStatus(ValidationStatus.INVALID);
            result.getResult()
                    .getMessages()
                    .add(new RamlMessage(RamlMessage.Severity.ERROR, TEXTS[46], source.getLocation(), "", source.getName(),
                            this.messages.getString(TEXTS[53])));
        }
        // Runs for every path except the early return, so version, source name and, unless
        // INVALID, properties are always recorded.
        writeResult(result);
        logger.debug(TEXTS[51] + result.getStatus());

    }

    public void commissionRoot(final CommissionResult result) {
        logger.debug(TEXTS[56]);
        // Content validation sets VALID or CONTENT_INCORRECT first. validate and debugMetadata
        // then work on the same RamlResult.
        validateContent(result);
        logger.debug(TEXTS[55]);
        validate(result.getResult());
        debugMetadata(result.getResult());
    }

    protected void debugMetadata(final RamlResult result) {
        logger.debug(TEXTS[38] + metadata.getUsage().getSummary());
    }

    private int compareVersion(final String dirName) throws Exception {

        // Both strings drop their pattern matches before parsing. For example, factory 5.0 against
        // directory 6.0 gives OLDER. Directory 4.0 with a maximum of 4.5 gives NEWER, with a
        // maximum of 3.5 gives INCORRECT, and equal values give SAME.
        final String str = getFactoryVersion().replaceAll(TEXTS[18], "");
        final double factoryVer = Double.parseDouble(str);
        final String toBeCheckedStr = dirName.replaceAll(TEXTS[19], "");
        final double scfVersion = Double.parseDouble(toBeCheckedStr);
        if (factoryVer < scfVersion) {
            return OLDER;
        }
        if (scfVersion < factoryVer) {
            final double maxVersion = getMaxVersion();
            if (scfVersion < maxVersion) {
                return NEWER;
            } else {
                return INCORRECT;
            }
        }

        return SAME;

    }

    private RamlMessage newError(final String msg) {
        // Every error shares this item's source location and name. Only the message text varies.
        final RamlMessage error = new RamlMessage(RamlMessage.Severity.ERROR, msg, source.getLocation(), "", source.getName(), TEXTS[8]);
        return error;
    }

    protected void validateContent(final CommissionResult result) {

        final RamlElement root = getSource().getElement();
        // The root is validated first. Its children are validated only when their name does not
        // contain the TEXTS[0] marker.
        root.getValidator().validate(result.getResult(), root);

        for (final RamlElement node : (List<RamlElement>) (List) root.getChildren()) {
            if (node.getName().indexOf(TEXTS[0]) < 0) {
                node.getValidator().validate(result.getResult(), node);
            }
        }
        // VALID requires the result to hold no messages at all, including any added before this
        // call.
        result.setStatus(result.getResult().getMessages().size() == 0 ? ValidationStatus.VALID : ValidationStatus.CONTENT_INCORRECT);

    }

    /**
     * Reads the version limit from the translations.
     */
    protected double getMaxVersion() {
        // Parses a translated text as a double. A non-numeric text throws NumberFormatException,
        // which propagates through compareVersion to commission.
        return Double.parseDouble(messages.getString(TEXTS[36]));
    }

    public String getDescription2() {
        return null;
    }

    public String getRemark() {
        return null;
    }

    public String[] getItemNames() {

        // Returns one name per record, in the order getItems2 returns them.
        final List<CellRecord> items = getItems2();
        final String[] result = new String[items.size()];
        int i = 0;
        for (final CellRecord item : items) {
            result[i++] = item.getName();
        }
        return result;
    }

    public String[] getExtraNames() {
        return null;
    }

    protected String join(final String[] names) {

        final StringBuilder builder = new StringBuilder();
        // The separator goes only between names. For example, a, b and c give a, separator, b,
        // separator, c, and an empty array gives an empty string.
        for (int i = 0; i < names.length; ++i) {
            builder.append(names[i]);
            if (i < names.length - 1) {
                builder.append(TEXTS[35]);
            }
        }
        return builder.toString();
    }

    protected boolean isSupported2() {
        return true;
    }

    private int checkNameMatch(final String dirName) {

        // Unlike compareVersion, this compares the stripped strings exactly, so 5.0 and 5.00 would
        // count as a mismatch.
        final String factoryVersion = getFactoryVersion().replaceAll(TEXTS[39], "");
        final String version = dirName.replaceAll(TEXTS[40], "");

        if (!version.equals(factoryVersion)) {
            return INCORRECT;
        }

        return SAME;
    }

    public void writeResult(final CommissionResult result) {

        result.setFactoryVersion(getFactoryVersion());
        result.setSourceName(getSourceName());

        // Properties are gathered only for a status other than INVALID. A failure while gathering
        // them turns the status into INVALID.
        if (!result.getStatus().equals(ValidationStatus.INVALID)) {
            try {

                // An existing property map is updated through updateProperties rather than
                // replaced.
                if (result.getProperties() != null) {
                    result.updateProperties(getProperties());
                } else {

                    result.setProperties(getProperties());

                }
            } catch (final Exception ex) {
                logger.error(TEXTS[37] + getQualifiedName(), ex);
                result.setStatus(ValidationStatus.INVALID);
            }
        }
    }

    protected String getFactoryVersion() {

        return FeatureFlags.getFactoryVersion();
    }

    public Map<String, String> getProperties() throws Exception {

        // LinkedHashMap keeps insertion order, so properties appear as owner first, then
        // description and remark, then item and extra names. Keys are translated texts.
        final Map<String, String> properties = new LinkedHashMap<String, String>();
        try {
            properties.put(messages.getString(TEXTS[2]), getOwnerName());
            properties.put(messages.getString(TEXTS[7]), null);
            properties.put(messages.getString(TEXTS[6]), getDescription2());
            // The remark entry is added only when getRemark returns non-null.
            if (getRemark() != null) {
                properties.put(messages.getString(TEXTS[5]), getRemark());
            }

        } catch (final Exception ex) {
            throw ex;
        }
        // Item names are joined into a single value with the TEXTS[35] separator.
        properties.put(messages.getString(TEXTS[4]), join(getItemNames()));
        properties.put(messages.getString(TEXTS[3]), join(getExtraNames()));
        return properties;
    }

    public RamlNode self() {

        return this;
    }

    public CellRecord createItem(final RamlElement node) {

        // Each record is named by combining the element's name and type, the same way the root is
        // named.
        return new CellRecord(node, RamlNode.composeName(node.getName(), node.getType()));
    }

    protected boolean isSameType(final String tag) {
        return messages.getString(TEXTS[41]).equals(tag);
    }

    public RamlNode createWrapper(final RamlElement node) {

        return new RamlNode(node, RamlNode.composeName(node.getName(), node.getType()));
    }

    public void onAttributeAdded(final CellRecord item) {

        addItem(item);
    }

    public RamlConfiguration getSource() {
        return source;
    }

    @Override
    public String getSourceName() {
        return source.getName();
    }

    protected String resolve(final String path) {
        // Without a section there is nothing to resolve against, so the result is null.
        if (getResolver() != null) {
            return getResolver().resolve(path);
        }
        return null;

    }

    public RamlSection getResolver() {
        return section;

    }

    public <T> T getItems2() {

        // Records are the children of the first root node that carry a translated name. The cast
        // to T is unchecked.
        return getRootNode().getChildrenNamed(messages.getString(TEXTS[24]));

    }

    public List<RamlNode> getChildren2() {
        return getChildren();
    }

    public <T> T findItem2(final String nameOrId) {

        // Linear search that returns the first record whose name equals the argument exactly, or
        // null if none matches.
        for (final CellRecord item : (List<CellRecord>) (List) getItems2()) {
            if (item.getName().equals(nameOrId)) {
                return (T) item;
            }
        }
        return null;
    }

    protected RamlElement createNode(final String type, final String name) {
        // Creates the section lazily, so every element created through this item shares one
        // section.
        if (section == null) {
            section = new RamlSection();
        }
        final RamlElement node = new RamlElement(name, type, section);
        logger.debug(TEXTS[42] + node.getType() + "" + node.getName());
        return node;
    }

    @Override
    public String getPath() {
        return instanceName;
    }

    public String getDefaultName() {
        // Uses the default translator rather than this class's translator.
        return TranslatorFactory.getInstance().getDefaultTranslator().getString(TEXTS[23]);
    }

    public RamlConfiguration copySource() {
        // Builds a detached copy in a new section that takes over only the source's namespaces.
        // The copy is named by the instance name and typed by the key.
        final RamlElement sourceNode = self().getNode();
        final String instanceName = getPath();
        final RamlSection section = new RamlSection();
        section.setNamespaces(sourceNode.getSection().getNamespaces());
        final RamlElement sourceNodeCopy = new RamlElement(instanceName, getKey(), section);
        final MetadataValue rootRule = getMetadata().getRootRule();
        final RamlCollection userActions = sourceNodeCopy.getSection().getHandlers();

        // Without a handler, the entry gets the default name, an empty description and the
        // TEXTS[28] kind instead of TEXTS[34].
        final String handlerName = handler != null ? handler.getName() : getDefaultName();
        final String actionDescription = handler != null ? handler.getDescription() : "";
        RamlValidator.addHandlerEntry(userActions, handlerName, source.getName(), handler != null ? TEXTS[34] : TEXTS[28], actionDescription);

        final RamlSection createdSection = sourceNodeCopy.getSection();
        createdSection.setProperty(TEXTS[27], TEXTS[26]);
        createdSection.setProperty(TEXTS[25], TEXTS[31]);

        final List<RamlAttribute> attributes = sourceNode.getAttributes();
        for (int i = 0; i < attributes.size(); ++i) {
            final RamlAttribute attribute = attributes.get(i);
            final MetadataValue value = getRule(attribute.getName());
            // An attribute is skipped if it is the root rule's attribute, if no metadata rule
            // covers it, or if resetsToDefault reports that it returns to its default.
            if ((rootRule == null || !rootRule.getName().equals(attribute.getName())) && value != null) {
                if (resetsToDefault(attribute, value)) {
                    logger.debug(TEXTS[29] + value.getDisplayName() + TEXTS[33] + value.getName() + TEXTS[30]);
                    continue;
                }
                // Only attributes whose rule has access mode 1 are copied.
                if (value.getAccessMode() == 1) {
                    // A non-empty range-typed value is set back to its original value before being
                    // added, and the source attribute itself is changed.
                    if (!"".equals(attribute.getValue()) && value.getValueType() instanceof RangeValue) {
                        attribute.setValue(attribute.getOriginalValue());
                    }
                    sourceNodeCopy.addAttribute(attribute);
                }
            }
        }
        sourceNodeCopy.setRole(getRole());

        final List<String> sections = sourceNode.getPropertyNames();
        for (int i = 0; i < sections.size(); ++i) {
            final String section2 = sections.get(i);
            // Copies every node property except the TEXTS[32] one.
            if (!section2.equals(TEXTS[32])) {
                sourceNodeCopy.setProperty(section2, sourceNode.getProperty(section2));
            }
        }
        // Items without a managed element contribute nothing to the copy.
        for (final InstanceContainer item : getItems()) {

            final ManagedElement normalAttribute = item.getElement();
            if (normalAttribute != null) {
                sourceNodeCopy.addElement(normalAttribute);
            }
        }
        for (final RamlNode child : getChildren()) {

            // Each child node writes its own content into the copy.
            child.copyTo(sourceNodeCopy);

        }
        return new RamlConfiguration(sourceNodeCopy);
    }

    public String getQualifiedName2() {

        final RamlElement sourceNode = getNode();
        final RamlAttribute nameAttribute = sourceNode.getAttribute(TEXTS[1]);
        // Prefers the value of the TEXTS[1] attribute and falls back to the composed name and
        // type. The key is placed directly before it.
        final String name = nameAttribute == null ? RamlNode.composeName(sourceNode.getName(), sourceNode.getType()) : nameAttribute.getValue();
        return getKey() + "" + name;
    }

    public RamlMetadata getMetadata2() {
        return metadata;
    }

    @Override
    public String toString() {

        final StringBuilder builder = new StringBuilder();
        // Output is the path, then a separator, then every child's text, then every record's text,
        // with nothing between the parts.
        builder.append(self().getPath());
        builder.append(TEXTS[43]);

        for (final RamlNode node : getChildren2()) {
            builder.append(node.toString());
        }
        for (final CellRecord item : (List<CellRecord>) (List) getItems2()) {
            builder.append(item.toString());
        }
        return builder.toString();
    }

    @Override
    protected RamlNode wrapNode(final RamlElement node) {

        RamlNode scfNode;
        // Elements whose type equals the translated TEXTS[41] text become CellRecord items. All
        // others become plain RamlNode wrappers.
        if (isSameType(node.getType())) {
            scfNode = createItem(node);
        } else {
            scfNode = createWrapper(node);
        }

        // The parent is set before expanding or creating missing items, since both follow the
        // root's flags for this subtree.
        scfNode.setParent(self());

        if (getRoot().isExpandAll()) {
            scfNode.expand();
        }

        if (getRoot().isCreateMissingItems()) {
            scfNode.createMissingItems();

        }
        // References are linked last, after any expansion and item creation.
        scfNode.linkReferences();
        return scfNode;
    }

    @Override
    public void dispose() {

        // Both are null-checked because the node-and-directory constructor leaves them unset.
        if (source != null && source.getElement() != null) {
            source.getElement().dispose();
        }

        if (metadata != null) {
            metadata.dispose();
        }
    }

    @Override
    public boolean canAddMore() {
        // Always false, so no further entries can be added at this level.
        return false;
    }

    /**
     * Sets the source object.
     * 
     * @param source
     *            the new source
     */
    public void setSource(final RamlConfiguration source) {
        this.source = source;
    }

    /**
     * Checks if the SCF was created standalone.
     * 
     * @return {@code true} if it is standalone.
     */
    public boolean isStandalone() {
        return standalone;
    }

    /**
     * Get first root node
     */
    public CellSettingsNode getRootNode() {
        // Children are matched by the translated TEXTS[21] name, and only the first match is
        // returned.
        final List nodes = (List) getChildrenNamed(messages.getString(TEXTS[21]));
        if (nodes.size() == 0) {
            // Logs an error and returns null when no matching child exists.
            logger.error(messages.getString(TEXTS[20]) + TEXTS[22]);
            return null;
        }
        return (CellSettingsNode) nodes.get(0);
    }

    /**
     * Rejects metadata entries whose type contains any of the excluded markers.
     */
    @Override
    public boolean isApplicable(final MetadataEntry entry) {
        // Substring tests are case-sensitive. One marker comes from the translator and the other
        // eight from the table.
        return !entry.getType().contains(TEXTS[14]) && !entry.getType().contains(this.messages.getString(TEXTS[16]))
                && !entry.getType().contains(TEXTS[13]) && !entry.getType().contains(TEXTS[15])
                && !entry.getType().contains(TEXTS[17]) && !entry.getType().contains(TEXTS[11])
                && !entry.getType().contains(TEXTS[12]) && !entry.getType().contains(TEXTS[10])
                && !entry.getType().contains(TEXTS[9]);
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(final String ownerName) {

        this.ownerName = ownerName;
    }

}
