/*
 * Wraps one RAML configuration element so it can be commissioned from an import document, and
 * copied out again as a new entry. It can be built fresh (metadata plus a class name produce a new
 * element) or around an existing entry. commission first checks the supported version against the
 * factory version, then validates the element and its children and applies it to the import
 * target. setResult then records version, name and a localized summary map on the ImportResult.
 * Every logged or user-facing string comes from stringTable, which the static block fills once at
 * class load.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.scf.ScfMessage;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlExtension;
import com.nokia.em.poseidon.frameworks.raml.ValidationResult;
import com.nokia.em.poseidon.frameworks.raml.RamlHandle;
import com.nokia.em.poseidon.frameworks.raml.RamlContext;
import com.nokia.em.poseidon.frameworks.raml.RamlCollection;
import com.nokia.em.poseidon.frameworks.raml.RamlTarget;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataSet;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlClassMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.EnumValue;
import com.nokia.em.sitemgr.frameworks.raml.CopiedRamlEntry;
import com.nokia.em.sitemgr.frameworks.raml.RamlEntryUtil;
import com.nokia.em.sitemgr.services.commission.ImportResult;
import com.nokia.em.sitemgr.services.commission.ImportStatus;

public class RamlCommissioningItem extends ConfigNode implements ScfMessage
{
   public static final String EXPORTED_TEXT;
   public static final String SHARED_TEXT;
   public static final String COMMON_TEXT;
   public static final String PUBLIC_TEXT;
   public static final String GLOBAL_TEXT;

   /**
    * Return codes shared by checkVersionMatch and compareVersion; commission branches on them.
    * They are compared with ==, so the numeric values must stay distinct within each method's
    * result set.
    */
   private static final int SAME_VERSION = 0;
   private static final int OLDER_VERSION = 1;
   private static final int VERSION_INCORRECT = -1;
   private static final int VERSION_UNSUPPORTED = -2;
   private static final int NO_VERSION = 0;
   private static final int NOT_FOUND = -1;

   /**
    * Filled only by the static initializer; every lookup uses a fixed index, so reordering entries
    * changes messages across the whole class.
    */
   private static final String[] stringTable;

   /**
    * Set in each constructor. Only the constructor that wraps an existing CopiedRamlEntry sets it
    * to false, and isNewlyCreated reports it.
    */
   private final boolean fromNewDocument;

   protected CopiedRamlEntry container;
   private RamlMetadataSet metadata;
   protected Logger logger2;
   private String baseName;
   /**
    * Starts false in both metadata-based constructors, so getDisplayName falls back to the
    * superclass name until setNameOverridden(true) is called.
    */
   private boolean nameOverridden;
   protected MessageBundle messages;

   public RamlCommissioningItem(String nodeName, String baseName, RamlMetadataSet metadata,
         String entryType)
   {
      this(nodeName, baseName, metadata, entryType, null);
   }

   public RamlCommissioningItem(String nodeName, String baseName, RamlMetadataSet metadata,
         String entryType, RamlContext context)
   {
      // The context is assigned before initialize so that createNode reuses it; when it is null,
      // createNode makes a fresh RamlContext instead.
      this.context = context;
      fromNewDocument = true;
      initialize(nodeName, baseName, metadata, entryType);
   }

   public RamlCommissioningItem(RamlElement parent, String name)
   {
      super(parent, name);
      fromNewDocument = true;
      messages = TranslatorFactory.getInstance().getBundle(this.getClass());
      logger2 = Logger.getLogger(RamlCommissioningItem.class);
   }

   private void initialize(String nodeName, String baseName, RamlMetadataSet metadata,
         String entryType)
   {
      // The logger and bundle are set first because createNode logs through logger2 before the
      // container exists.
      logger2 = Logger.getLogger(RamlCommissioningItem.class);
      messages = TranslatorFactory.getInstance().getBundle(this.getClass());
      RamlClassMetadata metatData = metadata.getClassMetadata(entryType);
      this.container =
            new CopiedRamlEntry(createNode(metatData.getClassName(), nodeName));

      this.metadata = metadata;
      nameOverridden = false;

      RamlElement mainNode = container.getElement();
      // The element's base name takes the baseName argument, while the field below takes nodeName,
      // so getPath returns the node name rather than this base name.
      mainNode.setBaseName(baseName);
      mainNode.setMetadata(metadata);

      addTo(mainNode);
      setQualifiedName(ConfigNode.qualifiedName(mainNode.getName(), mainNode.getClassName()));
      this.baseName = nodeName;
   }

   public RamlCommissioningItem(CopiedRamlEntry container, RamlMetadataSet metadata)
   {
      fromNewDocument = false;

      logger2 = Logger.getLogger(RamlCommissioningItem.class);
      messages = TranslatorFactory.getInstance().getBundle(this.getClass());

      this.container = container;

      this.metadata = metadata;
      nameOverridden = false;

      RamlElement mainNode = this.container.getElement();
      mainNode.setBaseName(container.getName());
      mainNode.setMetadata(metadata);

      addTo(mainNode);

      setQualifiedName(ConfigNode.qualifiedName(mainNode.getName(), mainNode.getClassName()));

      baseName = mainNode.getName();

      // The context is taken from the wrapped element, so lookupValue and createCopy read that
      // element's header and properties.
      this.context = mainNode.getContext();
      RamlCollection units = mainNode.getContext().getCollection();

      // The i < 1 test means only the first handle of the collection, if any, becomes the parent
      // handle; an empty collection leaves parentHandle null.
      for (int i = 0; i < units.getHandles().size(); i++)
      {
         if (i < 1)
         {
            setParentHandle(units.getHandles().get(i));
         }
      }

      addTo(container.getElement());

      // Handlers are initialized before initializeNode, and createCopy later reads their
      // extensions.
      initHandlers();

      initializeNode();
   }


   /**
    * Sets the base name for the node.
    * 
    * @param baseName the base name for the element
    */
   @Override
   public void setNodeName(String baseName)
   {
      // Keeping the local field in step means getPath and an overridden display name follow the
      // new name.
      this.baseName = baseName;
      super.setNodeName(baseName);
   }

   /**
    * Sets whether the base name is used as the display name.
    * 
    * @param nameOverriden set to true so the base name is used as the display name
    */
   public void setNameOverridden(boolean nameOverriden)
   {
      this.nameOverridden = nameOverriden;
   }

   @Override
   public String getDisplayName()
   {
      return nameOverridden ? baseName : super.getDisplayName();
   }
   
   protected RamlHandle parentHandle;
   public void setParentHandle(RamlHandle parentHandle)
   {
      this.parentHandle = parentHandle;
   }

   @Override
   public ScfMessage.Format asBaseElement()
   {
      return ScfMessage.Format.RAML;
   }

   @Override
   public void commission(ImportResult target)
   {
      // checkVersionMatch compares strings after stripping characters, while compareVersion parses
      // numbers. The numeric check runs only once the strings match, and both use the version from
      // getSupportedVersion.
      int versionMatch = checkVersionMatch(getSupportedVersion());
      // 0 means the factory version and the supported version are the same
      if (versionMatch == SAME_VERSION)
      {
         int supportedVersionMatch;
         try
         {
            supportedVersionMatch = compareVersion(getSupportedVersion());
         }
         catch (Exception e)
         {
            // A non-numeric version, or a non-numeric supported-version entry in the bundle,
            // throws NumberFormatException here. The method returns early after its own setResult,
            // so the setResult at the end is not run twice.
            logger2.error(stringTable[50] + getFactoryVersion());
            logger2.error(stringTable[52] + getSupportedVersion());
            logger2.error(stringTable[49], e);

            target.setStatus(ImportStatus.INVALID);
            setResult(target);
            target.getTarget().getResults().add(
                  createError(stringTable[46] + e.getMessage()));
            return;
         }
         // A newer document than the factory is refused without commissioning.
         if (supportedVersionMatch == OLDER_VERSION)
         {
            target.setStatus(ImportStatus.VERSION_UNSUPPORTED);
            target.getTarget().getResults().add(createError(stringTable[51]));
         }
         else if (supportedVersionMatch == VERSION_UNSUPPORTED)
         {
            logger2.debug(stringTable[56] + getSupportedVersion());
            target.setStatus(ImportStatus.VERSION_UNSUPPORTED);
            target.getTarget().getResults().add(createError(stringTable[47]));
         }
         else if (supportedVersionMatch == VERSION_INCORRECT)
         {
            target.setStatus(ImportStatus.VERSION_INCORRECT);
            commissionElement(target);
         }
         else
         {
            commissionElement(target);
         }
      }
      else if (versionMatch == VERSION_INCORRECT)
      {
         target.setStatus(ImportStatus.INVALID);
         target.getTarget().getResults().add(createError(stringTable[54]));
      }
      else
      {
         target.setStatus(ImportStatus.INVALID);
         target.getTarget().getResults().add(
               new ValidationResult(ValidationResult.Level.ERROR, stringTable[48], container.getSource(), "",
                  container.getName(), messages.getString(stringTable[55])));
      }

      // Every path that reaches here has already set a status, which setResult needs because it
      // calls equals on it.
      setResult(target);
      logger2.debug(stringTable[53] + target.getStatus());
   }

   public void commissionElement(ImportResult target)
   {
      logger2.debug(stringTable[42]);

      // Validation runs before applyTo, so the status reflects the content as read, before it is
      // applied to the target.
      validateContent(target);

      logger2.debug(stringTable[43]);
      applyTo(target.getTarget());

      logContent(target.getTarget());
   }

   /**
    * Logs the content version of the metadata.
    * 
    * @param target the importer target
    */
   protected void logContent(RamlTarget target)
   {
      logger2.debug(stringTable[14] + metadata.getContentVersion().getValue());
   }


   /**
    * Compares the factory version with the importer document version.
    * 
    * @param scfVersion the importer document version
    * @return OLDER_VERSION-1 if the factory version is lower, SAME_VERSION-0 if the versions are
    *         the same, VERSION_INCORRECT-(-1) if the document version is lower and
    *         VERSION_UNSUPPORTED-(-2) if it is also below the supported version.
    * @throws Exception the value of the version is not a number
    */


   private int compareVersion(String scfVersion) throws Exception
   {
      // Both versions are stripped of the characters matched by the table patterns, then parsed as
      // doubles. For example, factory 3.0, document 2.0 and supported number 2.5 give 2.0 < 3.0
      // and 2.0 < 2.5, so the result is VERSION_UNSUPPORTED. With a supported number of 1.5, the
      // result is VERSION_INCORRECT.
      double currentFactoryVersion =
            Double.parseDouble(getFactoryVersion().replaceAll(stringTable[13], ""));

      double realSCFVersion =
            Double
               .parseDouble(scfVersion.replaceAll(stringTable[12], ""));

      if (currentFactoryVersion < realSCFVersion)
      {
         return OLDER_VERSION;
      }
      else if (realSCFVersion < currentFactoryVersion)
      {
         return realSCFVersion < this.getSupportedVersionNumber() ? VERSION_UNSUPPORTED
               : VERSION_INCORRECT;
      }

      return SAME_VERSION;
   }

   private ValidationResult createError(String desc)
   {
      // Errors carry the container's source and name, so each result points back to the entry
      // being imported.
      return new ValidationResult(ValidationResult.Level.ERROR, desc, container.getSource(), "",
            container.getName(), stringTable[1]);

   }

   protected void validateContent(ImportResult target)
   {
      // Each validator adds its findings to the target's result list; this method only reads the
      // list size afterwards.
      RamlElement mainNode = getContainer().getElement();
      mainNode.getValidator().validate(target.getTarget(), mainNode);
      List<RamlElement> children = mainNode.getChildren();
      for (RamlElement child : children)
      {
         // children whose name contains the marker are not validated
         if (child.getName().indexOf(stringTable[30]) < 0)
         {
            child.getValidator().validate(target.getTarget(), child);
         }
      }

      // The count covers the whole result list, so errors added to the same target before this
      // call also give CONTENT_INCORRECT.
      ImportStatus status =
            target.getTarget().getResults().size() == 0 ? ImportStatus.VALID
                  : ImportStatus.CONTENT_INCORRECT;
      target.setStatus(status);
   }

   /**
    * This method returns the current supported version.
    * 
    * @return - supported version
    */
   protected double getSupportedVersionNumber()
   {
      // The bundle value must be a decimal number. Any parse failure propagates out of
      // compareVersion and is caught in commission.
      return Double.parseDouble(messages.getString(stringTable[44]));

   }

   /**
    * Returns the release label, null by default.
    * 
    * @return the release label
    */
   public String getReleaseLabel()
   {
      return null;
   }

   public String getDescriptionText()
   {
      return null;
   }

   public String[] getItemNames()
   {
      List<ValueNode> items = getItems();
      int i = 0;
      // The array is sized from the list, and names keep the order returned by getItems.
      String[] names = new String[items.size()];
      for (ValueNode item : items)
      {
         names[i++] = item.getItemName();
      }
      return names;
   }

   public String[] getAttributeNames()
   {
      return null;
   }

   protected String join(String[] strings)
   {
      // A separator goes only between entries. ["a","b","c"] gives "a", separator, "b", separator,
      // "c", and an empty array gives "".
      StringBuilder sb = new StringBuilder();
      for (int j = 0; j < strings.length; j++)
      {
         sb.append(strings[j]);
         if (j < strings.length - 1)
         {
            sb.append(stringTable[15]);
         }
      }
      return sb.toString();
   }

   protected boolean isCommissionable()
   {
      return true;
   }

   /**
    * compares the current importer version with document version.
    * 
    * @param scfVersion the importer document version
    * @return SAME_VERSION-0 versions are same and VERSION_INCORRECT-(-1)
    *         if versions are different.
    */
   private int checkVersionMatch(String scfVersion)
   {
      // The match is exact string equality after removal, so two versions that differ only in the
      // removed characters count as the same.
      scfVersion = scfVersion.replaceAll(stringTable[40], "");
      String factoryVersion = getFactoryVersion().replaceAll(stringTable[41], "");

      if (!scfVersion.equals(factoryVersion))
      {
         return VERSION_INCORRECT;
      }
      else
      {
         return SAME_VERSION;
      }

   }

   public void setResult(ImportResult target)
   {
      // Version and name are recorded whatever the status; the map is built only when the status
      // is not INVALID.
      target.setVersion(getFactoryVersion());
      target.setName(getTargetName());
      
      if (!target.getStatus().equals(ImportStatus.INVALID))
      { 
         try
         {
            // An existing map is merged rather than replaced, so several items can add to one
            // ImportResult.
            if (target.getResultMap() != null)
            {
               target.mergeResultMap(buildResultMap());
            }
            else
            {
               target.setResultMap(buildResultMap());
            }
         }
         catch (Exception e)
         {
            logger2.error(stringTable[0] + getDisplayName(),
                  e);
            // A failure while building the map downgrades the result to INVALID, and the exception
            // is only logged.
            target.setStatus(ImportStatus.INVALID);
         }
      }
   }

   /**
    * Returns the factory version of the component
    * 
    * @return the factory version String.
    */
   protected String getFactoryVersion()
   {
      return ComponentFactory.getVersion();
   }

   public Map<String, String> buildResultMap() throws Exception
   {
      // LinkedHashMap keeps insertion order, so the summary lists label, the null-valued entry,
      // release label, optional description, item names and attribute names in that order. Keys
      // are looked up in the message bundle.
      Map<String, String> resultMap = new LinkedHashMap<String, String>();
      try
      {         
         resultMap.put(messages.getString(stringTable[37]), getLabel());
         resultMap.put(messages.getString(stringTable[39]), null);
         resultMap.put(messages.getString(stringTable[38]), getReleaseLabel());
         // The description entry is left out entirely when getDescriptionText returns null, which
         // is the default here.
         if (getDescriptionText() != null)
         {
            resultMap.put(messages.getString(stringTable[36]), getDescriptionText());
         }
      }
      catch (Exception e)
      {
         throw e;
      }
      resultMap.put(messages.getString(stringTable[34]), join(getItemNames()));
      resultMap.put(messages.getString(stringTable[35]), join(getAttributeNames()));
      return resultMap;
   }

   public ConfigNode asBaseElementNode()
   {
      return this;
   }

   public ValueNode createItem(RamlElement node)
   {
      return new ValueNode(node, ConfigNode.qualifiedName(node.getName(), node.getClassName()));
   }

   /**
    * Returns true if the passed in name matches the configured name of the child node.
    * 
    * @param elementName the element name used to determine which implementation of the ConfigNode
    *           to use
    * @return boolean value witch child renderer will be created
    */
   protected boolean isNamed(String elementName)
   {
      // The configured name is read from the bundle on each call; createChild uses this test to
      // choose between a ValueNode and a ConfigNode.
      return messages.getString(stringTable[31]).equals(elementName);
   }

   public ConfigNode createElement(RamlElement node)
   {
      return new ConfigNode(node, ConfigNode.qualifiedName(node.getName(), node.getClassName()));
   }

   public void addItem(ValueNode child)
   {
      addChild(child);
   }

   public CopiedRamlEntry getContainer()
   {
      return container;
   }

   @Override
   public String getTargetName()
   {
      return container.getName();
   }

   protected String lookupValue(String key)
   {
      // A node built without a context returns null for every key instead of looking one up.
      return getContext() == null ? null : getContext().getProperty(key);
   }

   private RamlContext context;

   public RamlContext getContext()
   {
      return this.context;
   }

   public <T> T getItems()
   {
      // The cast is unchecked, so the caller's declared type decides what T is; the list is read
      // from the first group node.
      return (T) getFirstNode().getNodeList(messages.getString(stringTable[32]));
   }

   public List<ConfigNode> getChildElements()
   {
      return getChildren();
   }

   public <T> T findItem(String name)
   {
      // A linear scan that returns the first item whose name matches exactly, or null when none
      // does.
      List<ValueNode> items = getItems();
      for (ValueNode child : items)
      {
         if (child.getItemName().equals(name))
         {
            return (T) child;
         }
      }
      return null;
   }

   /**
    * Creates the underlying RAML element, the root node
    * 
    * @param attrName the class name given to the element
    * @param entryName the name for the raml element
    * @return element the newly created RamlElement
    */
   protected RamlElement createNode(String attrName, String entryName)
   {
      // A context created here is kept in the field, so later calls and getContext share it.
      if (context == null)
      {
         context = new RamlContext();
      }

      RamlElement element = new RamlElement(entryName, attrName, context);

      logger2.debug(stringTable[19] + element.getClassName() + "" + element.getName());
      return element;
   }

   @Override
   public String getPath()
   {
      return baseName;
   }


   public String getDefaultName()
   {
      final MessageBundle messages = TranslatorFactory.getInstance().getDefaultBundle();
      return messages.getString(stringTable[33]);
   }

   public CopiedRamlEntry createCopy()
   {
      RamlElement currentNode = asBaseElementNode().getElement();

      String path = getPath();

      // The copy gets a new context that reuses only the header of the current one; handles and
      // properties are set up afresh below.
      RamlContext newContext = new RamlContext();
      newContext.setHeader(currentNode.getContext().getHeader());
      RamlElement copiedElem = new RamlElement(path, getClassName(), newContext);

      RamlCollection collection = copiedElem.getContext().getCollection();
      RamlAttributeMetadata thisItem = getMetadata().getIdentifier();
      // With a parent handle, its name and description are registered; without one, the bundle's
      // default name and an empty description are used, with a different table entry in each case.
      RamlEntryUtil.registerHandle(collection, parentHandle != null ? parentHandle.getName() : getDefaultName(),
               container.getName(),
               parentHandle != null ? stringTable[6] : stringTable[11], parentHandle != null ? parentHandle.getDescription() : "");

      RamlContext context = copiedElem.getContext();
      context.setProperty(stringTable[3], stringTable[10]);
      context.setProperty(stringTable[4], stringTable[2]);

      // only attributes that have metadata are copied
      List<RamlAttribute> attributes = currentNode.getAttributes();
      for (int i = 0; i < attributes.size(); i++)
      {
         RamlAttribute attr = attributes.get(i);

         final RamlAttributeMetadata meta = lookupMetadata(attr.getName());
         // the identifying attribute is not copied
         if (thisItem != null && thisItem.getName().equals(attr.getName()))
         {
            continue;
         }
         else if (meta != null)
         {
            if (isExcluded(attr, meta))
            {
               logger2.debug(stringTable[9]
                  + meta.getLabel() + stringTable[8] + meta.getName() + stringTable[7]);
            }
            // first level attrs are copied
            else if (meta.getLevel() == 1)
            {
               // A non-empty enumerated value is replaced by its default before copying, so the
               // copy starts from defaults for enum attributes.
               if (!"".equals(attr.getValue())
                  &&
                  meta.getValueType() instanceof EnumValue)
               {
                  attr.setValue(attr.getDefaultValue());
               }

               copiedElem.addAttribute(attr);
            }
         }
      }
      copiedElem.setNameSet(getNameSet());

      List<String> names = currentNode.getChildNames();
      for (int i = 0; i < names.size(); i++)
      {
         String name = names.get(i);
         // Every child element is copied by name except the one whose name equals the table entry
         // checked here.
         if (!name.equals(stringTable[5]))
         {
            RamlElement element = currentNode.getChild(name);
            copiedElem.addChild(name, element);
         }
      }
      for (EditItem handler : getHandlers())
      {
         RamlExtension extension = handler.getExtension();
         if (extension != null)
         {
            copiedElem.addExtension(extension);
         }
      }
      // Child config nodes copy themselves into the new element after attributes, children and
      // extensions are in place.
      for (ConfigNode node : getChildren())
      {
         node.copyTo(copiedElem);
      }

      return new CopiedRamlEntry(copiedElem);
   }

   public String getPath2()
   {
      RamlElement node = getElement();
      // The name attribute takes priority; without it, the qualified name is built from the
      // element's name and class. The class name and element name are joined with no separator.
      RamlAttribute nameAttr = node.getAttribute(stringTable[45]);
      String elementName = nameAttr == null ? ConfigNode.qualifiedName(
               node.getName(),
               node.getClassName())
               : nameAttr.getValue();

      return getClassName() + "" + elementName;
   }


   public RamlMetadataSet getMetadata2()
   {
      return metadata;
   }

   @Override
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      // Own path, a separator, then each child element's text, then each item's text, all
      // concatenated.
      sb.append(asBaseElementNode().getPath());
      sb.append(stringTable[29]);
      List<ConfigNode> valueList = getChildElements();
      for (ConfigNode configNode2 : valueList)
      {
         sb.append(configNode2.toString());
      }
      List<ValueNode> valueList2 = getItems();
      for (ValueNode valueNode : valueList2)
      {
         sb.append(valueNode.toString());
      }
      return sb.toString();
   }

   @Override
   protected ConfigNode createChild(RamlElement child)
   {
      ConfigNode node;
      // The child's class name decides its wrapper: items become ValueNodes and everything else
      // becomes a plain ConfigNode.
      if (isNamed(child.getClassName()))
      {
         node = createItem(child);
      }
      else
      {
         node = createElement(child);
      }
      node.setParentNode(asBaseElementNode());

      // Read-only and hidden flags pass from this node to each new child; refresh runs only after
      // the parent and flags are set.
      if (getNode().isReadOnly())
      {
         node.markReadOnly();
      }
      if (getNode().isHidden())
      {
         node.markHidden();
      }

      node.refresh();

      return node;
   }

   @Override
   public void release()
   {
      // Both guards let release run on a partly built item whose container or metadata was never
      // set.
      if (container != null && container.getElement() != null)
      {
         container.getElement().dispose();
      }
      if (metadata != null)
      {
         metadata.release();
      }
   }

   @Override
   public boolean canAddChild()
   {
      // Always false, so no child can be added through this node.
      return false;
   }

   public void setContainer(CopiedRamlEntry ramlCommissioningEntry)
   {
      container = ramlCommissioningEntry;
   }

   public boolean isNewlyCreated()
   {
      return fromNewDocument;
   }

   /**
    * Returns the first node of the configured node list.
    * 
    * @return the first node, or null if the list is empty
    */
   public GroupNode getFirstNode()
   {
      // The list name comes from the bundle. An empty list is logged as an error and yields null
      // rather than an exception.
      List<GroupNode> elements = (List<GroupNode>) getNodeList(messages.getString(stringTable[18]));
      if (elements.size() == 0)
      {
         logger2.error(messages.getString(stringTable[16])
            + stringTable[17]);
         return null;
      }
      return elements.get(0);
   }

   @Override
   public boolean isAllowed(RamlClassMetadata set)
   {
      // A class is refused when its name contains any of nine markers, one of them read from the
      // bundle; all others are allowed.
      return !(set.getClassName().contains(stringTable[22]) ||
               set.getClassName().contains(messages.getString(stringTable[26])) ||
               set.getClassName().contains(stringTable[28]) ||
               set.getClassName().contains(stringTable[24]) ||
               set.getClassName().contains(stringTable[25]) ||
               set.getClassName().contains(stringTable[21]) ||
               set.getClassName().contains(stringTable[23]) ||
               set.getClassName().contains(stringTable[20]) ||
               set.getClassName().contains(stringTable[27]));
   }

   private String label;

   public String getLabel()
   {
      return label;
   }

   public void setLabel(String label)
   {
      this.label = label;
   }

   /**
    * Restores a string that is stored XOR-masked in the class file.
    */
   private static String decode(String encoded)
   {
      char[] chars = encoded.toCharArray();
      int i = 0;
      // the first character is always processed
      do
      {
         int key;
         // The key repeats every five characters, so character 5 uses the same key as character 0;
         // applying the same XOR again gives back the input.
         switch (i % 5)
         {
         case 0: key = 2; break;
         case 1: key = 52; break;
         case 2: key = 36; break;
         case 3: key = 112; break;
         default: key = 4; break;
         }
         chars[i] = (char) (chars[i] ^ key);
         i++;
      }
      while (i < chars.length);
      // Interning makes equal decoded strings share one instance.
      return new String(chars).intern();
   }

   static
   {
      // The final constants have no initializers, so they must be assigned here, once, when the
      // class loads.
      SHARED_TEXT = decode("");
      EXPORTED_TEXT = decode("");
      PUBLIC_TEXT = decode("");
      COMMON_TEXT = decode("");
      GLOBAL_TEXT = decode("");

      String[] a = {
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", ""
      };
      // Each entry is decoded in place before the array is published as stringTable, so no method
      // ever sees an undecoded entry.
      for (int i = 0; i < a.length; i++)
      {
         a[i] = decode(a[i]);
      }
      stringTable = a;
   }
}
