/*
 * Wraps a RAML bundle as a commissioning target and as the root of a tree of RamlTreeNode and
 * RamlItem nodes built from its entry. A node is either created from a metadata class definition
 * or adopted from an existing bundle; in both cases the entry is attached to the node. validate
 * compares the root name and then the numeric version against the factory name. Only a matching or
 * older-but-supported version goes on to verify, which runs the entry validators and then the tree
 * validation. fillStatus records the outcome and, unless the status is INVALID, adds the settings
 * map. buildBundle works the other way, copying selected attributes, sections, fields and child
 * nodes into a new entry with a fresh configuration.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.scf.CommissioningTarget;
import com.nokia.em.bts.common.factory.FactoryContext;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.raml.HeaderEntry;
import com.nokia.em.poseidon.frameworks.raml.HeaderList;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlConfiguration;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.ValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.AttributeDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildReference;
import com.nokia.em.poseidon.frameworks.raml.metadata.ClassDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataModel;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ProtectedValue;
import com.nokia.em.sitemgr.frameworks.raml.HeaderUtil;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.services.commission.CommissioningStatus;
import com.nokia.em.sitemgr.services.commission.ValidationState;

public class RamlCommissioning extends RamlTreeNode implements CommissioningTarget
{
  /**
   * Bundle whose root entry this node wraps; setBundle can replace it, and dispose disposes its
   * entry.
   */
  protected RamlBundle bundle;
  /**
   * Metadata for the wrapped entry; logValue reads its version info and dispose disposes it.
   */
  private MetadataModel metadata;
  protected Logger log;
  /**
   * Name returned by getFullPath, and by getRamlName when overrideName is set; setName keeps it in
   * step with the superclass name.
   */
  private String name;
  private boolean overrideName;
  protected MessageBundle messages;
  public static final String PROPERTY_ID;

  public static final String PROPERTY_TYPE;

  public static final String PROPERTY_VERSION;

  public static final String PROPERTY_SOURCE;

  public static final String PROPERTY_TARGET;
  private String label;
  /**
   * Header that buildBundle reads for label and system; the bundle-adopting constructor sets it to
   * the first configuration header, if there is one.
   */
  protected HeaderEntry resolver;
  /**
   * Shared by every entry that createEntry makes, and created there on first use when still null.
   */
  private RamlConfiguration configuration;
  /**
   * Set false only by the constructor that adopts a caller's bundle, and read only by
   * isOwnsBundle.
   */
  private final boolean ownsBundle;

  public RamlCommissioning(String name, String title, MetadataModel metadata, String entryId, RamlConfiguration configuration)
  {
    // Assigned before init so that createEntry reuses this configuration instead of creating a new
    // one.
    this.configuration = configuration;
    this.ownsBundle = true;
    init(name, title, metadata, entryId);
  }

  /**
   * Leaves configuration null, so createEntry inside init creates a new RamlConfiguration.
   */
  public RamlCommissioning(String name, String title, MetadataModel metadata, String entryId) {
    this.ownsBundle = true;
    init(name, title, metadata, entryId);
  }

  /**
   * Wraps an existing entry through the superclass constructor; bundle, metadata and name are not
   * assigned by this constructor.
   */
  public RamlCommissioning(RamlEntry entry, String name) {
    super(entry, name);
    this.ownsBundle = true;
    this.messages = I18nManager.getInstance().getBundle(getClass());
    this.log = Logger.getLogger(RamlCommissioning.class);
  }

  private void init(String name, String title, MetadataModel metadata, String entryId)
  {
    // log must be set before createEntry runs, because createEntry writes a debug line through it.
    this.log = Logger.getLogger(RamlCommissioning.class);
    this.messages = I18nManager.getInstance().getBundle(getClass());
    ClassDefinition model = metadata.getClassDefinition(entryId);
    // The class definition looked up by entryId supplies the type name for the new entry, and the
    // name argument becomes the entry's name.
    this.bundle = new RamlBundle(createEntry(model.getName(), name));
    this.metadata = metadata;
    this.overrideName = false;
    RamlEntry entry = this.bundle.getEntry();
    // The title is stored as the entry's file name, which getFileName later reads back through the
    // bundle.
    entry.setFileName(title);
    entry.setMetadata(metadata);
    setEntry(entry);
    setValue(formatName(entry.getName(), entry.getType()));
    this.name = name;
  }

  public RamlCommissioning(RamlBundle bundle, MetadataModel metadata)
  {
    this.ownsBundle = false;
    this.log = Logger.getLogger(RamlCommissioning.class);
    this.messages = I18nManager.getInstance().getBundle(getClass());

    this.bundle = bundle;
    this.metadata = metadata;
    this.overrideName = false;
    RamlEntry entry = this.bundle.getEntry();
    entry.setFileName(bundle.getFileName());
    entry.setMetadata(metadata);
    setEntry(entry);
    setValue(formatName(entry.getName(), entry.getType()));
    this.name = entry.getName();

    this.configuration = entry.getConfiguration();
    HeaderList root = entry.getConfiguration().getHeaders();

    // The bound i < 1 means at most the first header is used; with no headers resolver stays null
    // and buildBundle falls back to getDefaultLabel and an empty system.
    for (int i = 0; (i < root.getEntries().size()) && (i < 1); i++) {
      setResolver((HeaderEntry)root.getEntries().get(i));
    }

    setEntry(bundle.getEntry());

    // initFields and updateChildren run only after the entry, resolver and configuration are in
    // place, since they build fields and child nodes from that entry.
    initFields();
    updateChildren();
  }

  @Override
  public void setName(String name)
  {
    this.name = name;
    super.setName(name);
  }

  public void setOverrideName(boolean overrideName) {
    this.overrideName = overrideName;
  }

  @Override
  public String getRamlName()
  {
    // With overrideName false the superclass name wins even after setName.
    return this.overrideName ? this.name : super.getRamlName();
  }

  public void setResolver(HeaderEntry resolver) {
    this.resolver = resolver;
  }

  @Override
  public CommissioningTarget.Format getFormat()
  {
    return CommissioningTarget.Format.RAML;
  }

  /**
   * Worked example with rc 0: if the stripped factory name parses to 3.0 and the root name to 2.0,
   * the root is older. A limit of 2.5 gives -2 and VERSION_UNSUPPORTED, a limit of 1.5 gives -1
   * and VERSION_INCORRECT followed by verify, and 4.0 against 3.0 gives 1.
   */
  @Override
  public void validate(CommissioningStatus status)
  {
    int rc = checkVersionMatch(getRootName());
    if (rc == 0) {
      int result;
      try {
        result = compareVersion(getRootName());
      } catch (Exception e) {
        this.log.error(STRINGS[40] + getFactoryName());
        this.log.error(STRINGS[44] + getRootName());
        this.log.error(STRINGS[43], e);
        status.setState(ValidationState.INVALID);
        fillStatus(status);
        status.getValidation().getMessages().add(createError(STRINGS[48] + e.getMessage()));
        return;
      }
      if (result == 1)
      {
        status.setState(ValidationState.VERSION_UNSUPPORTED);
        status.getValidation().getMessages().add(createError(STRINGS[47]));
      }
      else if (result == -2)
      {
        this.log.debug(STRINGS[50] + getRootName());
        status.setState(ValidationState.VERSION_UNSUPPORTED);
        status.getValidation().getMessages().add(createError(STRINGS[45]));
      }
      else if (result == -1)
      {
        status.setState(ValidationState.VERSION_INCORRECT);
        verify(status);
      }
      else {
        verify(status);
      }
    }
    else if (rc == -1) {
      status.setState(ValidationState.INVALID);
      status.getValidation().getMessages().add(createError(STRINGS[49]));
    }
    else {
      status.setState(ValidationState.INVALID);
      status.getValidation().getMessages().add(new ValidationMessage(ValidationMessage.Severity.ERROR, STRINGS[42], this.bundle.getSource(), "", this.bundle.getFileName(), this.messages.getString(STRINGS[41])));
    }

    // Runs after every branch above; with an INVALID state it records only the factory name and
    // file name.
    fillStatus(status);

    this.log.debug(STRINGS[46] + status.getState());
  }

  public void verify(CommissioningStatus status)
  {
    this.log.debug(STRINGS[53]);
    // applyValidation sets the state from the message count before validateTree adds its own
    // messages; the state is not recalculated afterwards.
    applyValidation(status);
    this.log.debug(STRINGS[54]);
    validateTree(status.getValidation());
    logValue(status.getValidation());
  }

  protected void logValue(ValidationResult validation) {
    this.log.debug(STRINGS[3] + this.metadata.getVersionInfo().getVersion());
  }

  /**
   * Both names are reduced by a pattern and parsed as decimals, so "2.10" is read as 2.1 and
   * counts as older than "2.9". A result of 1 means the factory value is lower than the given
   * code. An older code returns -2 below getLimit and -1 at or above it, and equal values return
   * 0.
   */
  private int compareVersion(String factoryCode)
    throws Exception
  {
    double fc = Double.parseDouble(getFactoryName().replaceAll(STRINGS[51], ""));
    double rc = Double.parseDouble(factoryCode.replaceAll(STRINGS[52], ""));
    if (fc < rc) {
      return 1;
    }
    if (rc < fc) {
      if (rc < getLimit()) {
        return -2;
      }
      return -1;
    }

    return 0;
  }

  private ValidationMessage createError(String description)
  {
    // Every error built here carries the bundle's source and file name, an empty fourth field and
    // the same fixed resource key.
    return new ValidationMessage(ValidationMessage.Severity.ERROR, description, this.bundle.getSource(), "", this.bundle.getFileName(), STRINGS[4]);
  }

  protected void applyValidation(CommissioningStatus status)
  {
    // Validates the root entry, then each direct child whose name lacks a given marker substring,
    // all into one shared ValidationResult.
    RamlEntry entry = getBundle().getEntry();
    entry.getValidator().validate(status.getValidation(), entry);
    for (RamlEntry item : (List<RamlEntry>) (List) entry.getChildren()) {
      if (item.getName().indexOf(STRINGS[55]) < 0)
        item.getValidator().validate(status.getValidation(), item);
    }
    // The count includes any message already present in the result, not only those added by these
    // validators.
    status.setState(status.getValidation().getMessages().size() == 0 ? ValidationState.VALID : ValidationState.CONTENT_INCORRECT);
  }

  protected double getLimit()
  {
    // Read from the message bundle on every call; a non-numeric value throws
    // NumberFormatException, which validate catches through compareVersion.
    return Double.parseDouble(this.messages.getString(STRINGS[39]));
  }

  public String resolveName(String id)
  {
    // Returns null here; buildSettings stores whatever this returns under its key.
    return null;
  }

  public String getCategory()
  {
    return null;
  }

  public String getSubtype()
  {
    // A null subtype makes buildSettings leave the subtype key out altogether.
    return null;
  }

  public String[] getNames()
  {
    // Items come from the container's children, and the array keeps their list order.
    List<RamlItem> items = getItems();

    String names[] = new String[items.size()];
    int i = 0;

    for (RamlItem item : items) {
      names[(i++)] = item.getItemName();
    }

    return names;
  }

  public String[] getVersions()
  {
    return null;
  }

  /**
   * The separator goes only between values: {"a","b","c"} gives a, sep, b, sep, c, and an empty
   * array gives "".
   */
  protected String joinValues(String values[])
  {
    String seperator = STRINGS[18];
    StringBuilder sb = new StringBuilder();

    for (int i = 0; i < values.length; i++) {
      sb.append(values[i]);
      if (i < values.length - 1) {
        sb.append(seperator);
      }
    }
    return sb.toString();
  }

  protected boolean isEnabled() {
    return true;
  }

  /**
   * Strips the root name and the factory name with two different patterns and compares what
   * remains; only 0 (same type) or -1 (different type) is returned.
   */
  private int checkVersionMatch(String factoryCode)
  {
    String PATTERN = STRINGS[0];
    String factoryType = getRootName().replaceAll(PATTERN, "");
    String entityFactoryType = getFactoryName().replaceAll(STRINGS[1], "");

    if (!factoryType.equals(entityFactoryType)) {
      return -1;
    }

    return 0;
  }

  /**
   * Settings are merged into an existing map, so keys that buildSettings repeats are overwritten
   * and the others are kept. Any failure while building them downgrades the state to INVALID.
   */
  public void fillStatus(CommissioningStatus status)
  {
    status.setFactoryName(getFactoryName());

    status.setFileName(getFileName());

    if (!status.getState().equals(ValidationState.INVALID))
      try {
        if (status.getSettings() != null)
          status.getSettings().putAll(buildSettings());
        else {
          status.setSettings(buildSettings());
        }
      }
      catch (Exception e)
      {
        this.log.error(STRINGS[27] + getRamlName(), e);
        status.setState(ValidationState.INVALID);
      }
  }

  protected String getFactoryName()
  {
    return FactoryContext.getFactoryName();
  }

  public Map<String, String> buildSettings()
    throws Exception
  {
    // LinkedHashMap keeps insertion order: label, resolved name for the default hardware id,
    // category, optional subtype, names, then versions. Every key is looked up in the message
    // bundle.
    Map settings = new LinkedHashMap();
    try
    {
      settings.put(this.messages.getString(STRINGS[37]), getLabel());
      settings.put(this.messages.getString(STRINGS[33]), resolveName(HardwareModel.DEFAULT_ID));

      settings.put(this.messages.getString(STRINGS[34]), getCategory());
      if (getSubtype() != null) {
        settings.put(this.messages.getString(STRINGS[36]), getSubtype());
      }
    }
    catch (Exception e) {
      throw e;
    }

    settings.put(this.messages.getString(STRINGS[32]), joinValues(getNames()));
    settings.put(this.messages.getString(STRINGS[35]), joinValues(getVersions()));

    return settings;
  }

  public RamlTreeNode asTreeNode()
  {
    return this;
  }

  public RamlItem createItem(RamlEntry entry)
  {
    return new RamlItem(entry, formatName(entry.getName(), entry.getType()));
  }

  /**
   * createNode uses this check to decide whether a child entry becomes a RamlItem or a plain
   * RamlTreeNode.
   */
  protected boolean isRootName(String type)
  {
    return this.messages.getString(STRINGS[16]).equals(type);
  }

  public RamlTreeNode createTreeNode(RamlEntry entry)
  {
    return new RamlTreeNode(entry, formatName(entry.getName(), entry.getType()));
  }

  public void addItem(RamlItem item) {
    addNode(item);
  }

  public RamlBundle getBundle()
  {
    return this.bundle;
  }

  @Override
  public String getFileName()
  {
    return this.bundle.getFileName();
  }

  protected String resolveResource(String path)
  {
    // Without a configuration no path can be resolved, so null is returned.
    if (getConfiguration() != null) {
      return getConfiguration().resolve(path);
    }

    return null;
  }

  public RamlConfiguration getConfiguration() {
    return this.configuration;
  }

  /**
   * The generic return is unchecked, so each caller picks the list type it expects.
   */
  public <T> T getItems()
  {
    return getContainer().findChildren(this.messages.getString(STRINGS[2]));
  }

  public List<RamlTreeNode> getChildNodes() {
    return getChildren();
  }

  public <T> T findItem(String name)
  {
    // Linear scan that returns the first item whose name matches exactly, or null when none
    // matches.
    for (RamlItem item : this.<List<RamlItem>>getItems()) {
      if (item.getItemName().equals(name)) {
        return (T) item;
      }
    }

    return null;
  }

  protected RamlEntry createEntry(String entryId, String type)
  {
    // Lazily creating the configuration makes every entry built by this node share one instance.
    if (this.configuration == null) {
      this.configuration = new RamlConfiguration();
    }

    RamlEntry entry = new RamlEntry(type, entryId, this.configuration);

    this.log.debug(STRINGS[17] + entry.getType() + "" + entry.getName());

    return entry;
  }

  @Override
  public String getFullPath()
  {
    // Returns the stored name rather than a path built from parents.
    return this.name;
  }

  public String getDefaultLabel()
  {
    return I18nManager.getInstance().getDefaultBundle().getString(STRINGS[5]);
  }

  public RamlBundle buildBundle()
  {
    RamlEntry entry = asTreeNode().getEntry();
    String fullPath = getFullPath();

    // The new bundle gets a fresh configuration that shares only the model with the source, so
    // headers and properties start empty.
    RamlConfiguration configuration = new RamlConfiguration();
    configuration.setModel(entry.getConfiguration().getModel());
    RamlEntry prototypeEntry = new RamlEntry(fullPath, getClassName(), configuration);

    AttributeDefinition thisAttr = getMetadata().getNamingAttribute();

    HeaderList classSo = prototypeEntry.getConfiguration().getHeaders();
    String label = this.resolver != null ? this.resolver.getLabel() : getDefaultLabel();
    String system = this.resolver != null ? this.resolver.getSystem() : "";
    // One of two constant header kinds is chosen depending on whether a resolver header was found.
    HeaderUtil.addHeader(classSo, label, this.bundle.getFileName(), this.resolver != null ? STRINGS[6] : STRINGS[7], system);

    RamlConfiguration repo = prototypeEntry.getConfiguration();
    repo.setProperty(STRINGS[15], STRINGS[10]);
    repo.setProperty(STRINGS[14], STRINGS[13]);

    List<RamlAttribute> attributes = entry.getAttributes();
    for (int i = 0; i < attributes.size(); i++)
    {
      RamlAttribute attr = attributes.get(i);
      AttributeDefinition attrType = getAttributeType(attr.getName());

      // The naming attribute, attributes without a definition and those that isSkippedAttribute
      // rejects are never copied.
      if ((thisAttr != null) && (thisAttr.getName().equals(attr.getName()))) {
        continue;
      }
      if (attrType == null) {
        continue;
      }
      if (isSkippedAttribute(attr, attrType))
      {
        this.log.debug(STRINGS[9] + attrType.getDisplayName() + STRINGS[11] + attrType.getName() + STRINGS[8]);

        continue;
      }
      // Only single-cardinality attributes are copied. A non-empty protected value is replaced
      // with its plain value through setValue on the attribute taken from the source entry.
      if (attrType.getCardinality() == 1)
      {
        if ((!"".equals(attr.getValue())) && ((attrType.getValueType() instanceof ProtectedValue)))
        {
          attr.setValue(attr.getPlainValue());
        }
        prototypeEntry.addAttribute(attr);
      }
    }
    prototypeEntry.setTitle(getTitle());

    List<String> perDeviceSections = entry.getSectionNames();
    for (int i = 0; i < perDeviceSections.size(); i++)
    {
      String sectionName = (String)perDeviceSections.get(i);

      // All sections except one named section are copied, each under its own name.
      if (!sectionName.equals(STRINGS[12]))
      {
        prototypeEntry.setSection(sectionName, entry.getSection(sectionName));
      }
    }

    for (CommissioningNode node : getFields())
    {
      RamlField field = node.getField();
      if (field != null) {
        prototypeEntry.addField(field);
      }
    }

    List<RamlTreeNode> children = getChildren();
    for (RamlTreeNode child : children)
    {
      // Each child appends its own entries, so the whole subtree ends up below prototypeEntry.
      child.appendTo(prototypeEntry);
    }
    RamlBundle bundle = new RamlBundle(prototypeEntry);
    return bundle;
  }

  public String getFullName()
  {
    RamlEntry entry = getEntry();
    RamlAttribute nameAttr = entry.getAttribute(STRINGS[31]);
    // A name attribute, when present, supplies the name; otherwise the formatted entry name is
    // used, and the class name is prefixed with nothing in between.
    String name = nameAttr == null ? formatName(entry.getName(), entry.getType()) : nameAttr.getValue();
    return getClassName() + "" + name;
  }

  public MetadataModel getMetadataModel()
  {
    return this.metadata;
  }

  @Override
  public String toString()
  {
    // Prints the full path, a separator, then every child node followed by every item, with
    // nothing between them.
    StringBuilder sb = new StringBuilder();
    sb.append(asTreeNode().getFullPath());
    sb.append(STRINGS[38]);

    for (RamlTreeNode child : getChildNodes())
    {
      sb.append(child.toString());
    }
    for (RamlItem item : this.<List<RamlItem>>getItems())
    {
      sb.append(item.toString());
    }

    return sb.toString();
  }

  @Override
  protected RamlTreeNode createNode(RamlEntry entry)
  {
    RamlTreeNode branchNode;
    if (isRootName(entry.getType()))
      branchNode = createItem(entry);
    else {
      branchNode = createTreeNode(entry);
    }

    // Parent and the root's read-only and hidden flags are set before refresh, so refresh sees the
    // final state.
    branchNode.setParent(asTreeNode());

    if (getRoot().isReadOnly())
      branchNode.markReadOnly();
    if (getRoot().isHidden()) {
      branchNode.markHidden();
    }
    branchNode.refresh();

    return branchNode;
  }

  @Override
  public void dispose()
  {
    // Each part is disposed only when present, so a node without a bundle or metadata can still be
    // disposed.
    if ((this.bundle != null) && (this.bundle.getEntry() != null)) {
      this.bundle.getEntry().dispose();
    }

    if (this.metadata != null) {
      this.metadata.dispose();
    }
  }

  @Override
  public boolean isDeletable()
  {
    return false;
  }

  public void setBundle(RamlBundle clone)
  {
    // Replaces only the bundle reference; the entry attached to this node is left unchanged.
    this.bundle = clone;
  }

  public boolean isOwnsBundle()
  {
    return this.ownsBundle;
  }

  public RamlContainer getContainer()
  {
    // The first matching child is taken; with none, an error is logged and null is returned.
    List containers = (List)findChildren(this.messages.getString(STRINGS[30]));

    if (containers.size() == 0) {
      this.log.error(this.messages.getString(STRINGS[29]) + STRINGS[28]);
      return null;
    }

    return (RamlContainer)containers.get(0);
  }

  public void ensureMinimumCount()
  {
    // Child references without a definition, and non-countable ones, are skipped; countable ones
    // with a positive minOccurs are topped up with auto-created children.
    for (ChildReference item : (List<ChildReference>) (List) getMetadata().getChildReferences())
    {
      ClassDefinition attr = getChildDefinition(item.getName());

      if (attr == null) {
        continue;
      }
      List itemNodes = (List)findChildren(attr.getName());

      if (isCountable(attr))
      {
        int itemCount = attr.getMinOccurs();

        if (itemCount > 0)
        {
          if (itemCount > itemNodes.size())
          {
            // itemNodes is read before the loop. If that list stays unchanged as children are
            // created, minOccurs 3 with 1 existing child gives 2 new nodes.
            for (int i = 0; i < itemCount - itemNodes.size(); i++)
            {
              RamlTreeNode node = (RamlTreeNode)createChild(attr.getName(), "");

              node.setAutoCreated(true);
            }
          }
        }
      }
    }
  }

  public boolean isCountable(ClassDefinition attr)
  {
    // A class counts unless its name contains any of eight substrings, one of which is looked up
    // in the message bundle.
    if ((attr.getName().contains(STRINGS[25])) || (attr.getName().contains(this.messages.getString(STRINGS[26]))) || (attr.getName().contains(STRINGS[23])) || (attr.getName().contains(STRINGS[21])) || (attr.getName().contains(STRINGS[22])) || (attr.getName().contains(STRINGS[24])) || (attr.getName().contains(STRINGS[20])) || (attr.getName().contains(STRINGS[19])))
    {
      return false;
    }

    return true;
  }

  public String getLabel() {
    return this.label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * Indexed table of constants filled once in the static block; code refers to entries only by
   * index.
   */
  private static final String[] STRINGS;

  static {
    PROPERTY_ID = decode("");
    PROPERTY_SOURCE = decode("");
    PROPERTY_TARGET = decode("");
    PROPERTY_VERSION = decode("");
    PROPERTY_TYPE = decode("");

    String[] encoded = {
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "cPt", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", ""
    };
    // STRINGS is assigned only after every entry has been decoded, so no partially filled table is
    // ever published.
    String[] strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      strings[i] = decode(encoded[i]);
    }
    STRINGS = strings;
  }

  // Reverses the XOR obfuscation applied to the string constants.
  private static String decode(String value)
  {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ keyAt(i));
    }
    // intern returns one shared instance for equal decoded values.
    return new String(chars).intern();
  }

  private static int keyAt(int index)
  {
    // The key repeats with a period of five, so positions 2 and 7 use the same key.
    switch (index % 5) {
      case 0:
        return 49;
      case 1:
        return 21;
      case 2:
        return 32;
      case 3:
        return 6;
      default:
        return 3;
    }
  }
}
