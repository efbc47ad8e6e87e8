/*
 * Wraps a RAML commissioning document as a tree of nodes that can be checked into a
 * CommissionReport and rebuilt into a new RamlDocument. The template constructors create a fresh
 * root managed object from a metadata class. The document constructor adopts an existing document,
 * taking its header and first log entry, then loading items and children. commission compares the
 * root name with the factory version, then runs page validation and node validation, and finish
 * adds the version, title and a property map to the report. buildFull copies root parameters and
 * attributes into a new managed object, then appends generated elements and child nodes.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.scf.CommissioningSource;
import com.nokia.em.bts.common.factory.FactoryInfo;
import com.nokia.em.poseidon.frameworks.i18n.Messages;
import com.nokia.em.poseidon.frameworks.i18n.MessagesFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlError;
import com.nokia.em.poseidon.frameworks.raml.RamlHeader;
import com.nokia.em.poseidon.frameworks.raml.RamlLog;
import com.nokia.em.poseidon.frameworks.raml.RamlLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RamlParameter;
import com.nokia.em.poseidon.frameworks.raml.RamlValidation;
import com.nokia.em.poseidon.frameworks.raml.metadata.ClassMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataModel;
import com.nokia.em.poseidon.frameworks.raml.metadata.ParameterMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.PasswordValue;
import com.nokia.em.sitemgr.frameworks.raml.RamlDocument;
import com.nokia.em.sitemgr.frameworks.raml.RamlLogHelper;
import com.nokia.em.sitemgr.services.commission.CommissionReport;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;

public class RamlCommissionItem extends RamlNode implements CommissioningSource {
    /**
     * Document whose root object backs this item. dispose clears its root, and setContext can
     * replace it.
     */
    protected RamlDocument context;
    private MetadataModel metadata;
    /**
     * Logging utility
     */
    protected Logger log;
    /**
     * Returned by getFullPath, and by getFullName while rootNameEnabled is set. It comes from the
     * constructor name or the document's dist name, and setRamlName keeps it current.
     */
    private String rootName;
    private boolean rootNameEnabled;
    /**
     * Localization utility
     */
    protected Messages messages;
    public static final String ITEM_NAME;
    public static final String ITEM_LABEL;
    public static final String ITEM_DESCRIPTION;
    public static final String ITEM_CATEGORY;
    public static final String ITEM_KIND;
    private static final int RESULT_OLDER = 1;
    private static final int RESULT_SAME = 0;
    private static final int RESULT_INCOMPATIBLE = -1;
    private static final int RESULT_UNSUPPORTED = -2;
    private static final int RESULT_OK = 0;
    private static final int RESULT_MISMATCH = -1;
    private String customText;
    /**
     * When set, buildFull takes its title and description for the log entry it writes. When null,
     * buildFull uses the default title and an empty description.
     */
    protected RamlLogEntry selection;
    /**
     * Header shared with pages made by createPage. createPage creates one when it is still null,
     * and getMetadataStore exposes it for lookupValue.
     */
    private RamlHeader lookup;
    /**
     * False only for the constructor that adopts an existing RamlDocument; every other constructor
     * sets it true.
     */
    private final boolean fromTemplate;
    public static boolean compatibilityMode;
    /**
     * Strings indexed by position, filled once by the static initializer and used for log text,
     * message keys, filters and header values.
     */
    private static final String[] messageTable;

    /**
     * lookup is still null here, so createPage inside initialize makes a new header.
     */
    public RamlCommissionItem(String name, String distName, MetadataModel metaModel, String className) {
        this.fromTemplate = true;
        this.initialize(name, distName, metaModel, className);
    }

    public RamlCommissionItem(String name, String distName, MetadataModel metaModel, String className, RamlHeader header) {
        // Assigned before initialize so that createPage reuses this header instead of creating
        // one.
        this.lookup = header;
        this.fromTemplate = true;
        this.initialize(name, distName, metaModel, className);
    }

    /**
     * Wraps an existing managed object only. context, metadata and rootName stay null, so
     * getContext, getMetadataModel and getFullPath return null until they are set.
     */
    public RamlCommissionItem(RamlManagedObject object, String name) {
        super(object, name);
        this.fromTemplate = true;
        this.messages = MessagesFactory.getInstance().getMessages(this.getClass());
        this.log = Logger.getLogger(RamlCommissionItem.class);
    }

    /**
     * Creates a page of the class named by className, wraps it in a new document, and binds the
     * root to distName and the model. The sequence is the dist name with the class suffix
     * stripped.
     */
    private void initialize(String name, String distName, MetadataModel metaModel, String className) {
        this.log = Logger.getLogger(RamlCommissionItem.class);
        this.messages = MessagesFactory.getInstance().getMessages(this.getClass());
        ClassMetadata classMetadata = metaModel.getClassMetadata(className);
        this.context = new RamlDocument(this.createPage(classMetadata.getName(), name));
        this.metadata = metaModel;
        this.rootNameEnabled = false;
        RamlManagedObject root = this.context.getRootObject();
        root.setDistName(distName);
        root.setMetadataModel(metaModel);
        // The root must be attached before setSequence, which reads the dist name and class name
        // set just above.
        this.setRamlNode(root);
        this.setSequence(RamlNode.stripSuffix(root.getDistName(), root.getClassName()));
        this.rootName = name;
    }

    /**
     * Adopts a parsed document. Its name overrides the root's dist name, its header becomes
     * lookup, and items and children are loaded last, after the root node is in place.
     */
    public RamlCommissionItem(RamlDocument document, MetadataModel metaModel) {
        super();
        this.fromTemplate = false;
        this.log = Logger.getLogger(RamlCommissionItem.class);
        this.messages = MessagesFactory.getInstance().getMessages(this.getClass());
        this.context = document;
        this.metadata = metaModel;
        this.rootNameEnabled = false;
        RamlManagedObject root = this.context.getRootObject();
        // Because the document name overwrites the dist name, both the sequence and rootName
        // derive from the document name.
        root.setDistName(document.getName());
        root.setMetadataModel(metaModel);
        this.setRamlNode(root);
        this.setSequence(RamlNode.stripSuffix(root.getDistName(), root.getClassName()));
        this.rootName = root.getDistName();
        this.lookup = root.getHeader();
        // An empty log leaves selection null, so buildFull falls back to the default title.
        RamlLog history = root.getHeader().getLog();
        int i = 0;
        // only the first log entry becomes the selection
        while (i < history.getEntries().size() && i < 1) {
            this.setSelection((RamlLogEntry) history.getEntries().get(i));
            ++i;
        }
        this.setRamlNode(document.getRootObject());
        // Items are loaded before children, both from the root set on the previous line.
        this.loadItems();
        this.loadChildren();
    }

    @Override
    public void setRamlName(String ramlName) {
        this.rootName = ramlName;
        super.setRamlName(ramlName);
    }

    public void setRootNameEnabled(boolean rootNameEnabled) {
        this.rootNameEnabled = rootNameEnabled;
    }

    @Override
    public String getFullName() {
        // With rootNameEnabled the plain root name is returned instead of the name the base class
        // builds.
        String result = this.rootNameEnabled ? this.rootName : super.getFullName();
        return result;
    }

    public void setSelection(RamlLogEntry selection) {
        this.selection = selection;
    }

    @Override
    public CommissioningSource.Format getType() {
        return CommissioningSource.Format.RAML;
    }

    /**
     * checkVersion yields 0 only when both stripped strings match; otherwise the report is
     * INVALID. compareVersion then gives 1 when the file is newer than the factory
     * (VERSION_UNSUPPORTED), -2 when it is older than the supported floor (VERSION_UNSUPPORTED),
     * and -1 when it is older but supported (VERSION_INCORRECT, then populated). For -1 and 0,
     * populate's validatePages sets the status again to VALID or CONTENT_INCORRECT.
     */
    @Override
    public void commission(CommissionReport report) {
        int compatibility = this.checkVersion(this.getRootName());
        if (compatibility == 0) {
            int compareResult;
            try {
                compareResult = this.compareVersion(this.getRootName());
            }
            catch (Exception ex) {
                this.log.error(messageTable[38] + this.getFactoryVersion());
                this.log.error(messageTable[37] + this.getRootName());
                this.log.error(messageTable[45], ex);
                report.setStatus(CommissionStatus.INVALID);
                this.finish(report);
                report.getValidation().getErrors().add(this.createError(messageTable[44] + ex.getMessage()));
                return;
            }
            if (compareResult == 1) {
                report.setStatus(CommissionStatus.VERSION_UNSUPPORTED);
                report.getValidation().getErrors().add(this.createError(messageTable[47]));
            } else if (compareResult == -2) {
                this.log.debug(messageTable[46] + this.getRootName());
                report.setStatus(CommissionStatus.VERSION_UNSUPPORTED);
                report.getValidation().getErrors().add(this.createError(messageTable[41]));
            } else if (compareResult == -1) {
                report.setStatus(CommissionStatus.VERSION_INCORRECT);
                this.populate(report);
            } else {
                this.populate(report);
            }
        } else if (compatibility == -1) {
            report.setStatus(CommissionStatus.INVALID);
            report.getValidation().getErrors().add(this.createError(messageTable[43]));
        } else {
            report.setStatus(CommissionStatus.INVALID);
            report.getValidation().getErrors().add(new RamlError(RamlError.Severity.ERROR, messageTable[40], this.context.getPath(), "", this.context.getName(), this.messages.getString(messageTable[39])));
        }
        this.finish(report);
        this.log.debug(messageTable[42] + report.getStatus());
    }

    /**
     * validatePages sets the status from the errors collected so far. Errors that validate adds
     * afterwards go into the same validation but do not change that status.
     */
    public void populate(CommissionReport report) {
        this.log.debug(messageTable[35]);
        this.validatePages(report);
        this.log.debug(messageTable[34]);
        this.validate(report.getValidation());
        this.logMetadata(report.getValidation());
    }

    protected void logMetadata(RamlValidation validation) {
        this.log.debug(messageTable[0] + this.metadata.getRelease().getVersion());
    }

    /**
     * Strips each string with its own pattern and compares the results as doubles. With a factory
     * value of 5.0 and a supported floor of 4.5: a file value of 6.0 gives 1, 5.0 gives 0, 4.8
     * gives -1, and 4.0 gives -2. A value that does not parse throws NumberFormatException to the
     * caller.
     */
    private int compareVersion(String rootName) throws Exception {
        double factoryVersion = Double.parseDouble(this.getFactoryVersion().replaceAll(messageTable[3], ""));
        double fileVersion = Double.parseDouble(rootName.replaceAll(messageTable[2], ""));
        if (factoryVersion < fileVersion) {
            return 1;
        }
        if (fileVersion < factoryVersion) {
            return fileVersion < this.getSupportedVersion() ? -2 : -1;
        }
        return 0;
    }

    private RamlError createError(String prefix) {
        // Errors are tied to the document's path and name, and carry a fixed table message rather
        // than a localized one.
        return new RamlError(RamlError.Severity.ERROR, prefix, this.context.getPath(), "", this.context.getName(), messageTable[26]);
    }

    /**
     * Validates the root page and each direct child, skipping children whose dist name contains
     * the filter string. Any error already in the validation also makes the status
     * CONTENT_INCORRECT, because only the total count is checked.
     */
    protected void validatePages(CommissionReport report) {
        RamlManagedObject page = this.getContext().getRootObject();
        page.getValidator().validate(report.getValidation(), page);
        for (RamlManagedObject child : (List<RamlManagedObject>) (List) page.getChildren()) {
            if (child.getDistName().indexOf(messageTable[9]) < 0) {
                child.getValidator().validate(report.getValidation(), child);
            }
        }
        report.setStatus(report.getValidation().getErrors().size() == 0 ? CommissionStatus.VALID : CommissionStatus.CONTENT_INCORRECT);
    }

    protected double getSupportedVersion() {
        // The floor comes from a localized message and must parse as a double. A failure surfaces
        // through compareVersion into commission's catch.
        double supported = Double.parseDouble(this.messages.getString(messageTable[1]));
        return supported;
    }

    public String getOptionalTitle() {
        return null;
    }

    public String getOptionalNote() {
        return null;
    }

    public String[] getChildNames() {
        // Keeps the order of the ScfItems under the first settings entry.
        List<ScfItem> children = this.getScfItems();
        String[] result = new String[children.size()];
        int cost = 0;
        for (ScfItem node : children) {
            result[cost] = node.getName();
            ++cost;
        }
        return result;
    }

    public String[] getOptionalValues() {
        return null;
    }

    /**
     * Places the separator only between entries. For example, {"a","b","c"} gives a, separator, b,
     * separator, c, and an empty array gives an empty string.
     */
    protected String join(String[] records) {
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < records.length) {
            result.append(records[i]);
            if (i < records.length - 1) {
                result.append(messageTable[25]);
            }
            ++i;
        }
        return result.toString();
    }

    protected boolean isSupported() {
        return true;
    }

    private int checkVersion(String name) {
        // Exact string equality after removing pattern matches from each side, so any remaining
        // difference makes the versions incompatible.
        if (!name.replaceAll(messageTable[22], "").equals(this.getFactoryVersion().replaceAll(messageTable[21], ""))) {
            return -1;
        }
        return 0;
    }

    /**
     * Version and title are always set. Properties are built only when the status is not INVALID,
     * and an exception while building them is logged and turns the status INVALID. New properties
     * merge into an existing map rather than replacing it.
     */
    public void finish(CommissionReport report) {
        report.setVersion(this.getFactoryVersion());
        report.setTitle(this.getTitle());
        if (!report.getStatus().equals(CommissionStatus.INVALID)) {
            try {
                if (report.getProperties() != null) {
                    report.addProperties(this.buildProperties());
                } else {
                    report.setProperties(this.buildProperties());
                }
            }
            catch (Exception e) {
                this.log.error(messageTable[8] + this.getFullName(), e);
                report.setStatus(CommissionStatus.INVALID);
            }
        }
    }

    protected String getFactoryVersion() {
        return FactoryInfo.getVersion();
    }

    public Map<String, String> buildProperties() throws Exception {
        // A LinkedHashMap keeps the keys in insertion order. Keys are localized messages, so two
        // keys that resolve to the same text would overwrite each other, and one key deliberately
        // maps to null.
        LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
        try {
            properties.put(this.messages.getString(messageTable[29]), this.getCustomText());
            properties.put(this.messages.getString(messageTable[32]), null);
            properties.put(this.messages.getString(messageTable[28]), this.getOptionalTitle());
            if (this.getOptionalNote() != null) {
                properties.put(this.messages.getString(messageTable[27]), this.getOptionalNote());
            }
        }
        catch (Exception e) {
            throw e;
        }
        properties.put(this.messages.getString(messageTable[30]), this.join(this.getChildNames()));
        properties.put(this.messages.getString(messageTable[31]), this.join(this.getOptionalValues()));
        return properties;
    }

    public RamlNode asBase() {
        return this;
    }

    public ScfItem createWrapper(RamlManagedObject object) {
        // The item name is the dist name with its class suffix stripped, the same as the root's
        // sequence.
        return new ScfItem(object, RamlNode.stripSuffix(object.getDistName(), object.getClassName()));
    }

    protected boolean isRootKind(String s) {
        // A class name equal to this localized text makes wrapNode create an ScfItem instead of a
        // plain RamlNode.
        return this.messages.getString(messageTable[36]).equals(s);
    }

    public RamlNode createNode(RamlManagedObject object) {
        return new RamlNode(object, RamlNode.stripSuffix(object.getDistName(), object.getClassName()));
    }

    public void applyDefaultFlag(ScfItem node) {
        this.createChildNode(node);
    }

    public RamlDocument getContext() {
        return this.context;
    }

    @Override
    public String getTitle() {
        return this.context.getName();
    }

    protected String lookupValue(String path) {
        // Returns null when no header is held, rather than failing.
        if (this.getMetadataStore() != null) {
            return this.getMetadataStore().getValue(path);
        }
        return null;
    }

    public RamlHeader getMetadataStore() {
        return this.lookup;
    }

    public <T> T getScfItems() {
        // Lists the children with a localized name under the first settings entry. The generic
        // return is an unchecked cast, so callers choose the element type.
        return this.getFirstEntry().getChildrenNamed(this.messages.getString(messageTable[10]));
    }

    public List<RamlNode> getSubframes() {
        return this.getChildren();
    }

    public <T> T findChild(String name) {
        // Linear scan that returns the first item with an equal name, or null when none matches.
        for (ScfItem child : (List<ScfItem>) (List) this.getScfItems()) {
            if (child.getName().equals(name)) {
                return (T) child;
            }
        }
        return null;
    }

    protected RamlManagedObject createPage(String kind, String name) {
        // Creates the header lazily, so pages built by one item share it with lookupValue.
        if (this.lookup == null) {
            this.lookup = new RamlHeader();
        }
        RamlManagedObject result = new RamlManagedObject(name, kind, this.lookup);
        this.log.debug(messageTable[7] + result.getClassName() + "" + result.getDistName());
        return result;
    }

    @Override
    public String getFullPath() {
        return this.rootName;
    }

    public String getDefaultTitle() {
        return MessagesFactory.getInstance().getDefaultMessages().getString(messageTable[23]);
    }

    public RamlDocument buildFull(boolean checklistMode) {
        // Builds a new root with the source header's version, a new log entry, and two fixed
        // header values. Each parameter is handled in one of three ways: omitted when shouldSkip
        // says so, only logged when needsEmit says so, or copied when its occurrence is 1.
        // Attributes are copied except one, and then generated elements and children are appended.
        RamlManagedObject node = this.asBase().getRamlNode();
        String name = this.getFullPath();
        RamlHeader prep = new RamlHeader();
        prep.setVersion(node.getHeader().getVersion());
        RamlManagedObject destination = new RamlManagedObject(name, this.getRamlName(), prep);
        ParameterMetadata metaModel = this.getObjectMetadata().getDefinition();
        RamlLog itemModel = destination.getHeader().getLog();
        String title = this.selection != null ? this.selection.getTitle() : this.getDefaultTitle();
        String description = this.selection != null ? this.selection.getDescription() : "";
        RamlLogHelper.addEntry(itemModel, title, this.context.getName(), this.selection != null ? messageTable[11] : messageTable[18], description);
        RamlHeader deepLookup = destination.getHeader();
        deepLookup.setValue(messageTable[14], messageTable[20]);
        deepLookup.setValue(messageTable[13], messageTable[12]);
        List<RamlParameter> properties = node.getParameters();
        int cost = 0;
        while (cost < properties.size()) {
            RamlParameter prop = properties.get(cost);
            ParameterMetadata param = this.getParameterMetadata(prop.getName());
            if (this.shouldSkip(checklistMode, metaModel, prop, param)) {
                // parameter left out of the generated document
            } else if (this.needsEmit(prop, param)) {
                this.log.debug(messageTable[19] + param.getName() + messageTable[17] + param.getKind() + messageTable[16]);
            } else if (param.getOccurrence() == 1) {
                // A non-empty password-typed value is replaced by its raw value before the
                // parameter is added.
                if (prop.getValue() != null && prop.getValue().length() != 0 && param.getValueType() instanceof PasswordValue) {
                    prop.setValue(prop.getRawValue());
                }
                destination.addParameter(prop);
            }
            ++cost;
        }
        destination.setLabel(this.getLabel());
        List<String> elements = node.getAttributeNames();
        int matched = 0;
        while (matched < elements.size()) {
            String frameName = elements.get(matched);
            // One attribute name is excluded from the copy; all others carry over with their
            // values.
            if (!frameName.equals(messageTable[15])) {
                destination.setAttribute(frameName, node.getAttribute(frameName));
            }
            ++matched;
        }
        // Generated elements are added before child nodes, which fixes their order in the output.
        this.applyGenerators(checklistMode, destination);
        this.applyChildren(checklistMode, destination);
        return new RamlDocument(destination);
    }

    private void applyChildren(boolean checklistMode, RamlManagedObject destination) {
        for (RamlNode ramlNode : this.getChildren()) {
            // In checklist mode, children whose key metadata marks them optional are left out. A
            // null optional flag counts as false, so the child is kept. Outside checklist mode
            // every child is collected.
            if (!checklistMode || !(Boolean) Optional.ofNullable(ramlNode.getKeyMetadata().isOptional()).orElse(false)) {
                ramlNode.collectRamlNodes(destination, checklistMode);
            }
        }
    }

    private void applyGenerators(boolean checklistMode, RamlManagedObject destination) {
        for (RamlItem current : this.getItems()) {
            RamlElement next = current.generate(checklistMode);
            // Items that generate null contribute nothing.
            if (next != null) {
                destination.addElement(next);
            }
        }
    }

    public RamlDocument buildContext() {
        // Same as buildFull with checklist mode off, so optional children are kept.
        return this.buildFull(false);
    }

    public String getDisplayPath() {
        RamlManagedObject ramlNode = this.getRamlNode();
        RamlParameter parameter = ramlNode.getParameter(messageTable[24]);
        // Prefers the value of a specific parameter and otherwise uses the dist name without its
        // class suffix. The result is appended directly to the RAML name.
        String path = parameter == null ? RamlNode.stripSuffix(ramlNode.getDistName(), ramlNode.getClassName()) : parameter.getValue();
        String value = this.getRamlName() + "" + path;
        return value;
    }

    public MetadataModel getMetadataModel() {
        return this.metadata;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Lists the full path, a separator, then each subframe followed by each ScfItem, with no
        // separator between entries.
        builder.append(this.asBase().getFullPath());
        builder.append(messageTable[33]);
        for (RamlNode node : this.getSubframes()) {
            builder.append(node.toString());
        }
        for (ScfItem scfItem : (List<ScfItem>) (List) this.getScfItems()) {
            builder.append(scfItem.toString());
        }
        return builder.toString();
    }

    @Override
    protected RamlNode wrapNode(RamlManagedObject node) {
        RamlNode wrapper;
        // Nodes of the root kind become ScfItems, and all others become plain RamlNodes. Both are
        // parented to this item.
        if (this.isRootKind(node.getClassName())) {
            wrapper = this.createWrapper(node);
        } else {
            wrapper = this.createNode(node);
        }
        wrapper.setParent(this.asBase());
        // The read-only and mandatory flags are copied from the root before applyInherited runs,
        // so inheritance sees them.
        if (this.getRoot().isReadOnly()) {
            wrapper.makeReadOnly();
        }
        if (this.getRoot().isMandatory()) {
            wrapper.ensureMandatory();
        }
        wrapper.applyInherited();
        return wrapper;
    }

    @Override
    public void dispose() {
        // Also clears the metadata model passed to the constructor, which is the same object the
        // caller holds.
        if (this.context != null && this.context.getRootObject() != null) {
            this.context.getRootObject().clear();
        }
        if (this.metadata != null) {
            this.metadata.clear();
        }
    }

    @Override
    public boolean canInstantiate() {
        return false;
    }

    public void setContext(RamlDocument context) {
        this.context = context;
    }

    public boolean isFromTemplate() {
        return this.fromTemplate;
    }

    public RamlBtsSettings getFirstEntry() {
        // Returns the first child whose name matches a localized key. When there is none it logs
        // an error and returns null, and callers such as getScfItems dereference that result.
        List entries = (List) this.getChildrenNamed(this.messages.getString(messageTable[6]));
        if (entries.size() == 0) {
            this.log.error(this.messages.getString(messageTable[4]) + messageTable[5]);
            return null;
        }
        return (RamlBtsSettings) entries.get(0);
    }

    public String getCustomText() {
        return this.customText;
    }

    public void setCustomText(String text) {
        this.customText = text;
    }

    /**
     * Restores a string constant that was scrambled with a position-dependent XOR.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // The key cycles through five values by position, so characters five apart use the
            // same key.
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 68;
                    break;
            }
            // XOR with the same key undoes itself, so applying decode twice returns the input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    static {
        // The public item constants are set first, then the indexed table.
        ITEM_LABEL = decode("");
        ITEM_CATEGORY = decode("");
        ITEM_DESCRIPTION = decode("");
        ITEM_KIND = decode("");
        ITEM_NAME = decode("");
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] table = new String[encoded.length];
        // Preserves positions, so messageTable[i] always comes from encoded[i], and the indices
        // used across the class refer to these slots.
        for (int i = 0; i < encoded.length; i++) {
            table[i] = decode(encoded[i]);
        }
        messageTable = table;
    }
}
