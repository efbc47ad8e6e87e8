/*
 * Wraps one SCF entry as a node in the managed object tree, exposes it for commissioning checks,
 * and can rebuild a RAML copy of it for export. evaluate first checks the node's version string
 * against the system version, then compares them numerically, and only then runs content and
 * specification validation through validateRequest. Each path ends in applyResult, which writes
 * the version, the SCF name and, unless the status is INVALID, a description map into the request.
 * buildCopy walks the wrapped RamlObject's fields, attributes, edits and children and assembles a
 * fresh RamlObject inside a new ScfEntry. Text keys and fragments come from the STRINGS table,
 * which the static block fills through decode when the class loads.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.commissioning.scf.ScfMessageBase;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlAttributes;
import com.nokia.em.poseidon.frameworks.raml.FrameworkRamlModel;
import com.nokia.em.poseidon.frameworks.raml.RamlField;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;
import com.nokia.em.poseidon.frameworks.raml.RamlProperties;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlAttributeMetadata;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RamlPlainValue;
import com.nokia.em.sitemgr.frameworks.raml.CommissionValidator;
import com.nokia.em.sitemgr.frameworks.raml.ScfEntry;
import com.nokia.em.sitemgr.services.commission.CommissionRequest;
import com.nokia.em.sitemgr.services.commission.CommissionStatus;

public class ObservableNode extends ManagedObjectNode implements ScfMessageBase
{
   /**
    * The SCF entry whose RAML object this node wraps; getEntryName, createError, buildCopy and
    * dispose all read it, and setSite can replace it.
    */
   protected ScfEntry              site;

   private MetadataContext         metadata;

   protected Logger                logger;

   /**
    * Returned by getPath and, while useLabel is set, by getFullName; it comes from ramlName in
    * initialize, from the object path in the SCF constructor, or from setRamlName.
    */
   private String                  label;

   private boolean                 useLabel;

   protected Translator            messages3;

   public static final String      stringFieldOne;

   public static final String      stringFieldTwo;

   public static final String      stringFieldThree;

   public static final String      stringFieldFour;

   public static final String      stringFieldFive;

   /**
    * Results of compareVersion. RESULT_OK and RESULT_FAILED use the same numbers as VERSION_EQUAL
    * and VERSION_INVALID, which is what lets evaluate test the output of checkVersionMatch against
    * the RESULT constants.
    */
   private static final int VERSION_OLDER                      = 1;

   private static final int VERSION_EQUAL                      = 0;

   private static final int VERSION_INVALID                    = -1;

   private static final int VERSION_NEWER                      = -2;

   private static final int RESULT_OK                          = 0;

   private static final int RESULT_FAILED                      = -1;

   private String                  displayName;

   /**
    * When non-null, buildCopy takes the attribute name and description from it; the SCF
    * constructor sets it to the first attribute item.
    */
   protected RamlItem              selectedItem;

   /**
    * Backs the RamlObject that createDefinition builds; when the five-argument constructor
    * supplies it, initialize reuses it instead of creating a new container.
    */
   private RamlProperties          properties;

   /**
    * True for the constructors that build a new object and false for the one that loads an
    * existing SCF entry; isCreatedFresh exposes it.
    */
   private final boolean           createdFresh;

   public static boolean           sharedFlag       = false;

   private static final String[]   STRINGS;

   /**
    * Runs once at class load. STRINGS holds 48 entries, and the methods below index it from 0 to
    * 47, so inserting or removing an entry shifts every later index.
    */
   static
   {
      stringFieldFour = decode("");
      stringFieldThree = decode("");
      stringFieldFive = decode("");
      stringFieldOne = decode("");
      stringFieldTwo = decode("");
      STRINGS = new String[] {
               decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
               decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
               decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
               decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
               decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
               decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
               decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
               decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
   }

   /**
    * No ScfEntry is passed in; initialize creates one, using the type found in the metadata at
    * parentPath.
    */
   public ObservableNode(String ramlName, String defaultName, MetadataContext metadataContext,
            String parentPath)
   {
      createdFresh = true;
      initialize(ramlName, defaultName, metadataContext, parentPath);
   }

   public ObservableNode(String ramlName, String defaultName, MetadataContext metadataContext,
            String parentPath, RamlProperties properties)
   {
      // This must be assigned before initialize runs, because createDefinition creates fresh
      // RamlProperties only while this field is still null.
      this.properties = properties;
      createdFresh = true;
      initialize(ramlName, defaultName, metadataContext, parentPath);
   }

   /**
    * Wraps an existing RamlObject through the parent constructor; site, metadata and label are
    * left null here until setters assign them.
    */
   public ObservableNode(RamlObject ramlObj, String ramlName)
   {
      super(ramlObj, ramlName);
      createdFresh = true;
      messages3 = TranslatorFactory.getInstance().getTranslator(getClass());
      logger = Logger.getLogger(ObservableNode.class);
   }

   private void initialize(String ramlName, String defaultName, MetadataContext metadataContext,
            String parentPath)
   {
      // The logger is assigned first because createDefinition, called a few lines below, writes
      // debug output through it.
      logger = Logger.getLogger(ObservableNode.class);
      messages3 = TranslatorFactory.getInstance().getTranslator(getClass());

      // The metadata at parentPath supplies the type for the new definition, and ramlName becomes
      // its path.
      RamlAttributeMetadata attr = metadataContext.findMetadata(parentPath);

      site = new ScfEntry(createDefinition(attr.getType(), ramlName));

      this.metadata = metadataContext;
      this.useLabel = false;

      RamlObject childObject = site.getRamlObject();
      childObject.setName(defaultName);
      childObject.setMetadata(metadataContext);

      setRamlObject(childObject);
      // The node name is built from the object's path and type, while label keeps the plain
      // ramlName for getPath.
      setName(ManagedObjectNode.buildName(childObject.getPath(), childObject.getType()));
      label = ramlName;
   }

   /**
    * Constructor for creating base node from SCF.
    * 
    * @param site
    * @param metadataContext
    */
   public ObservableNode(ScfEntry site, MetadataContext metadataContext)
   {
      // Takes the entry's own name for the RAML object and uses the object path as the label.
      createdFresh = false;
      logger = Logger.getLogger(ObservableNode.class);
      messages3 = TranslatorFactory.getInstance().getTranslator(getClass());
      this.site = site;

      this.metadata = metadataContext;
      this.useLabel = false;

      RamlObject childObject = this.site.getRamlObject();
      childObject.setName(site.getName());
      childObject.setMetadata(metadataContext);

      setRamlObject(childObject);
      setName(ManagedObjectNode.buildName(childObject.getPath(), childObject.getType()));
      label = childObject.getPath();
      properties = childObject.getProperties();
      RamlAttributes attrs = childObject.getProperties().getAttributes();

      // Only the first attribute item is picked, if there is one; with no items selectedItem stays
      // null and buildCopy falls back to the default title.
      for (int i = 0; i < attrs.getItems().size(); i++)
      {
         if (i < 1)
         {
            this.setSelectedItem((RamlItem) attrs.getItems().get(i));
            break;
         }
      }

      setRamlObject(this.site.getRamlObject());

      // create children
      loadEdits();
      buildChildren();
   }

   @Override
   public void setRamlName(String name)
   {
      label = name;
      super.setRamlName(name);
   }

   public void setUseLabel(boolean useLabel)
   {
      this.useLabel = useLabel;
   }

   @Override
   public String getFullName()
   {
      return useLabel ? label : super.getFullName();
   }

   public void setSelectedItem(RamlItem selectedItem)
   {
      this.selectedItem = selectedItem;
   }

   @Override
   public ScfMessageBase.ScfType getScfType()
   {
      return ScfMessageBase.ScfType.RAML;
   }

   @Override
   public void evaluate(CommissionRequest commissionRequest)
   {
      // checkVersionMatch compares the two strings after stripping; a mismatch returns -1, equal
      // to RESULT_FAILED, so the request is marked INVALID without any numeric comparison.
      int prefRes = checkVersionMatch(getRamlOwner());

      if (prefRes == RESULT_OK)
      {
         int versionCompRes;
         // Parse errors from compareVersion, such as a NumberFormatException on a non-numeric
         // version, land here. The request becomes INVALID and applyResult runs before the early
         // return, so the version and SCF name are still recorded while the details are skipped.
         try
         {
            versionCompRes = compareVersion(getRamlOwner());
         }
         catch (Exception e)
         {
            logger.error(STRINGS[34] + getSystemVersion());
            logger.error(STRINGS[41] + getRamlOwner());
            logger.error(STRINGS[40], e);
            commissionRequest.setStatus(CommissionStatus.INVALID);
            applyResult(commissionRequest);
            commissionRequest.getModel().getMessages().add(createError(STRINGS[39] + e.getMessage()));
            return;
         }
         // Example: system 5.0 and owner 6.0 give VERSION_OLDER, so an owner ahead of the system
         // is unsupported. With a fallback of 4.5, owner 4.0 gives VERSION_NEWER, also
         // unsupported, and owner 4.8 gives VERSION_INCORRECT and is still validated.
         if (VERSION_OLDER == versionCompRes)
         {
            commissionRequest.setStatus(CommissionStatus.VERSION_UNSUPPORTED);
            commissionRequest.getModel().getMessages().add(createError(STRINGS[38]));
         }
         else if (VERSION_NEWER == versionCompRes)
         {
            if (logger.isDebugEnabled()) logger.debug(STRINGS[42] + getRamlOwner());
            commissionRequest.setStatus(CommissionStatus.VERSION_UNSUPPORTED);
            commissionRequest.getModel().getMessages().add(createError(STRINGS[37]));
         }
         else if (VERSION_INVALID == versionCompRes)
         {
            commissionRequest.setStatus(CommissionStatus.VERSION_INCORRECT);
            validateRequest(commissionRequest);
         }
         else
         {
            validateRequest(commissionRequest);
         }
      }
      else if (prefRes == RESULT_FAILED)
      {
         commissionRequest.setStatus(CommissionStatus.INVALID);
         commissionRequest.getModel().getMessages().add(createError(STRINGS[35]));
      }
      else
      {
         commissionRequest.setStatus(CommissionStatus.INVALID);
         commissionRequest.getModel().getMessages().add(new ValidationMessage(ValidationMessage.RamlMessageLevel.ERROR,
                  STRINGS[44], site.getFile(), "", site.getName(), messages3.getString(STRINGS[36])));
      }

      // Reached by every branch except the exception path, which has already called applyResult
      // itself.
      applyResult(commissionRequest);
      logger.debug(STRINGS[43] + commissionRequest.getStatus());
   }

   /**
    * Validates the commission request
    * 
    * @param commissionRequest
    */
   public void validateRequest(CommissionRequest commissionRequest)
   {
      // Content checks run before the specification check, and both add their findings to the
      // model's message list.
      if (logger.isDebugEnabled()) logger.debug(STRINGS[32]);
      // validate the content of the node for errors and warnings within the SCF
      validateContent(commissionRequest);
      // validate content against spec
      if (logger.isDebugEnabled()) logger.debug(STRINGS[31]);
      validate(commissionRequest.getModel());

      isVisibleField(commissionRequest.getModel());
   }

   /**
    * Only logs here and is the last step of validateRequest, so subclasses can override it to add
    * a check at that point.
    */
   protected void isVisibleField(FrameworkRamlModel templateModel)
   {
      if (logger.isDebugEnabled()) logger.debug(STRINGS[6] + metadata.getInfo().getName());
   }

   private int compareVersion(final String objectVersion) throws Exception
   {
      // Each string has a STRINGS regex removed before parsing, so any non-numeric text left over
      // makes parseDouble throw; evaluate catches that.
      final double systemVersion = Double.parseDouble(getSystemVersion().replaceAll(STRINGS[46], ""));
      final double ownerVersion = Double.parseDouble(objectVersion.replaceAll(STRINGS[45], ""));

      // Returns VERSION_OLDER when the owner is ahead of the system. When the owner is behind,
      // getFallbackVersion separates a version below the fallback (VERSION_NEWER) from one that is
      // tolerated (VERSION_INVALID).
      if (systemVersion < ownerVersion)
      {
         return VERSION_OLDER;
      }
      else if (ownerVersion < systemVersion)
      {
         if (ownerVersion < getFallbackVersion())
         {
            return VERSION_NEWER;
         }
         else
         {
            return VERSION_INVALID;
         }
      }
      else
      {
         return VERSION_EQUAL;
      }
   }

   /**
    * Creates an error message for this entry
    * @param msg
    * @return
    */
   private ValidationMessage createError(String msg)
   {
      // Every error carries the entry's file and name, an empty fourth argument, and the same
      // STRINGS[23] text in the last position.
      return new ValidationMessage(ValidationMessage.RamlMessageLevel.ERROR, msg, site.getFile(), "", site.getName(),
               STRINGS[23]);
   }

   /**
    * Validates the content against specification.
    * 
    * @param commissionRequest
    */
   protected void validateContent(CommissionRequest commissionRequest)
   {
      // get owner child - iterate for all raml objects
      final RamlObject ramlObj = getSite().getRamlObject();
      // validate the raml object for errors and warnings within the SCF
      ramlObj.getValidator().validate(commissionRequest.getModel(), ramlObj);
      for (RamlObject child : (List<RamlObject>) (List) ramlObj.getChildren())
      {
         if (child.getPath().indexOf(STRINGS[19]) >= 0)
         {
            continue;
         }

         child.getValidator().validate(commissionRequest.getModel(), child);
      }

      // Counts every message in the model, whatever its level and including those added before
      // this call, so any message at all gives CONTENT_INCORRECT.
      int errorCount = commissionRequest.getModel().getMessages().size();
      commissionRequest.setStatus(errorCount == 0 ? CommissionStatus.VALID : CommissionStatus.CONTENT_INCORRECT);
   }

   protected double getFallbackVersion()
   {
      // Reads a number from a translated string; a non-numeric value throws NumberFormatException,
      // which reaches evaluate's catch through compareVersion.
      return Double.parseDouble(messages3.getString(STRINGS[0]));
   }

   public String getAdditionalSubject()
   {
      return null;
   }

   public String getAdditionalDetail()
   {
      return null;
   }

   public String[] getItemNames()
   {
      // Each item must be a RamlParameter or the cast throws; the names keep the order of the
      // items.
      List list = getItems();
      final String[] ret = new String[list.size()];

      int i = 0;
      for (Object element : list)
      {
         RamlParameter item = (RamlParameter) element;
         ret[i++] = item.getName();
      }
      return ret;
   }
   
   public String[] getAllowedValues()
   {
      return null;
   }

   /**
    * values must not be null. The separator goes only between elements, so {a, b, c} gives a,
    * separator, b, separator, c, and an empty array gives an empty string.
    */
   protected String joinWithSeparator(String[] values)
   {
      final StringBuilder ret = new StringBuilder();
      for (int i = 0; i < values.length; ++i)
      {
         ret.append(values[i]);
         if (i < values.length - 1)
         {
            ret.append(STRINGS[47]);
         }
      }
      return ret.toString();
   }

   /**
    * Whether this node has version
    * @return
    */
   protected boolean isVersioned()
   {
      return true;
   }

   /**
    * Returns only VERSION_INVALID or VERSION_EQUAL. Each side has its own STRINGS regex removed
    * before the exact string comparison.
    */
   private int checkVersionMatch(final String objectVersion)
   {

      String sysVersionNoExtension = objectVersion.replaceAll(STRINGS[17], "");
      String objVersionNoExtension = getSystemVersion().replaceAll(STRINGS[18], "");

      if (!sysVersionNoExtension.equals(objVersionNoExtension))
      {
         return VERSION_INVALID;
      }

      return VERSION_EQUAL;
   }

   public void applyResult(CommissionRequest commissionRequest)
   {
      // The version and SCF name are set even for INVALID requests; only the details below are
      // skipped.
      commissionRequest.setVersion(getSystemVersion());

      commissionRequest.setScfName(getEntryName());

      if (commissionRequest.getStatus().equals(CommissionStatus.INVALID))
         return;
      try
      {
         // Existing details are updated with the new map rather than replaced by it.
         if (commissionRequest.getDetails() != null)
         {
            commissionRequest.updateDetails(buildDescriptionMap());
         }
         else
         {
            commissionRequest.setDetails(buildDescriptionMap());
         }
      }
      catch (Exception e)
      {
         logger.error(STRINGS[22] + getFullName(), e);
         commissionRequest.setStatus(CommissionStatus.INVALID);
      }
   }

   protected String getSystemVersion()
   {
      return FactoryFlags.getVersion();
   }

   public Map<String, String> buildDescriptionMap() throws Exception
   {
      // LinkedHashMap keeps the insertion order below, so the details appear in a fixed order. One
      // key is always stored with a null value, and the detail entry is added only when
      // getAdditionalDetail is non-null.
      final Map<String, String> ret = new LinkedHashMap<String, String>();
      ret.put(messages3.getString(STRINGS[27]), getDisplayName2());
      ret.put(messages3.getString(STRINGS[28]), null);
      ret.put(messages3.getString(STRINGS[25]), getAdditionalSubject());
      if (getAdditionalDetail() != null)
         ret.put(messages3.getString(STRINGS[26]), getAdditionalDetail());
      ret.put(messages3.getString(STRINGS[30]), joinWithSeparator(getItemNames()));
      ret.put(messages3.getString(STRINGS[29]), joinWithSeparator(getAllowedValues()));
      return ret;
   }

   public ManagedObjectNode asBase()
   {
      return this;
   }

   public RamlParameter createParameter(RamlObject owner)
   {
      // The parameter's name is built the same way as the node names, from the owner's path and
      // type.
      return new RamlParameter(owner, ManagedObjectNode.buildName(owner.getPath(), owner.getType()));
   }

   protected boolean matchesKind(String kind)
   {
      // createNode uses this to choose between RamlParameter and ManagedObjectNode; the kind it
      // expects comes from a translated string.
      return messages3.getString(STRINGS[5]).equals(kind);
   }

   public ManagedObjectNode createNode2(RamlObject owner)
   {
      return new ManagedObjectNode(owner, ManagedObjectNode.buildName(owner.getPath(), owner.getType()));
   }

   public void addItem(RamlParameter param)
   {
      attachParameter(param);
   }

   public ScfEntry getSite()
   {
      return this.site;
   }

   @Override
   public String getEntryName()
   {
      return this.site.getName();
   }

   protected String resolveValue(String key)
   {
      // Returns null when this node has no properties, and does not fall back to the RAML object.
      if (this.getProperties() != null)
      {
         return this.getProperties().getValue(key);
      }
      return null;
   }

   public RamlProperties getProperties()
   {
      return properties;
   }

   public <T extends Object> T getItems()
   {
      // The generic return is unchecked, so the caller's expected type decides the cast and a
      // wrong type surfaces only when the result is used.
      return (T) getFirstEntry().findChildren(messages3.getString(STRINGS[20]));
   }

   public List<ManagedObjectNode> getFrameworkChildren()
   {
      return getChildrenByName();
   }

   public <T extends Object> T findItem(String itemName)
   {
      // A linear search by exact name that returns the first match, or null when none matches.
      for (RamlParameter param : (List<RamlParameter>) getItems())
      {
         if (param.getName().equals(itemName))
         {
            return (T) param;
         }
      }

      return null;
   }

   protected RamlObject createDefinition(String type, String path)
   {
      if (this.properties == null)
      {
         this.properties = new RamlProperties();
      }
      // The same RamlProperties instance backs both this node and the new object, so later changes
      // made through getProperties show in that object.
      final RamlObject ret = new RamlObject(path, type, this.properties);
      if (logger.isDebugEnabled()) logger.debug(STRINGS[21] + ret.getType() + "" + ret.getPath());
      return ret;
   }

   @Override
   public String getPath()
   {
      return this.label;
   }
   
   public String getDefaultTitle()
   {
      return TranslatorFactory.getInstance().getDefaultTranslator().getString(STRINGS[4]);
   }
   
   /**
    * Builds the objects raml that will be stored into the SCF
    * 
    * @param prepareForFullExport - prepare data for full export
    * @return RAML of this node (e.g. raml BTS object and its children)
    */
   public ScfEntry buildCopy(boolean prepareForFullExport)
   {
      // Builds a separate RamlObject under this node's path and type name rather than returning
      // the wrapped one.
      final RamlObject obj = asBase().getRamlObject();

      final RamlObject srcObject = obj;
      final String path = getPath();
      // The copy gets its own RamlProperties filled from the source entries, so the attribute and
      // property writes below go to the copy's container.
      RamlProperties properties = new RamlProperties();
      properties.putAll(srcObject.getProperties().getEntries());
      final RamlObject ret = new RamlObject(path, getTypeName(), properties);

      MetadataNode node = getMetadata().getRootNode();

      RamlAttributes attrs = ret.getProperties().getAttributes();
      String name = 
               this.selectedItem != null ? this.selectedItem.getName() : getDefaultTitle(); 
      String desc = 
                     this.selectedItem != null ? this.selectedItem.getDescription() : "";
      // With a selected item, its name and description are used together with STRINGS[11];
      // otherwise the default title, an empty description and STRINGS[13] are used.
      CommissionValidator.initAttributes(attrs, name, this.site.getName(), 
               this.selectedItem != null ? STRINGS[11] : STRINGS[13], desc);
      RamlProperties appdata = ret.getProperties();
      appdata.put(STRINGS[16], STRINGS[15]);
      appdata.put(STRINGS[8], STRINGS[9]);

      final List<RamlField> sourceAttrs = srcObject.getFields();
      final int count = sourceAttrs.size();
      // Fields pass three filters in order: shouldSkip drops them, hasValueChange drops and logs
      // them, and of the rest only those whose metadata kind is 1 are added.
      for (int i = 0; i < count; i++)
      {
         RamlField a = sourceAttrs.get(i);
         final MetadataNode currentAttributeMetadata = getAttributeMetadata(a.getName());
         if (shouldSkip(prepareForFullExport, node, a, currentAttributeMetadata))
         {
            continue;
         }
         if (hasValueChange(a, currentAttributeMetadata))
         {
            if (logger.isDebugEnabled()) logger.debug(STRINGS[10] + currentAttributeMetadata.getName()
                     + STRINGS[7] + currentAttributeMetadata.getTypeName() + STRINGS[14]);

            continue;
         }
         if (currentAttributeMetadata.getKind() == 1)
         {
            // For plain-value metadata, a non-empty value is replaced by its text form. The field
            // instance itself is added, so this also changes the source object's field.
            if (a.getValue() != null && a.getValue().length() != 0
                     && currentAttributeMetadata.getValueDefinition() instanceof RamlPlainValue)
            {
               a.setValue(a.getTextValue());
            }
            ret.addField(a);
         }
      }

      ret.setIdentifier(getIdentifier());

      final List<String> reserved = srcObject.getAttributeNames();
      // Every source attribute is copied except the one named by STRINGS[12].
      for (int i = 0; i < reserved.size(); i++)
      {
         String key = reserved.get(i);
         if (key.equals(STRINGS[12]))
         {
            continue;
         }
         ret.setAttribute(key, srcObject.getAttribute(key));
      }
      
      // Extensions built from the edits are added before the children write their RAML into ret.
      applyExtensions(prepareForFullExport, ret);   
      applyChildren(prepareForFullExport, ret);     
      
      return new ScfEntry(ret);
   }

   private void applyChildren(boolean prepareForFullExport, final RamlObject ret)
   {
      for (ManagedObjectNode edit : getChildrenByName())
      {
         // A null copyable flag counts as false. In a full export, copyable children are left out;
         // otherwise every child builds its RAML into ret.
         boolean canBeCopied = 
                  (Boolean) Optional.ofNullable(edit.getDefinition().getCopyable()).orElse(false);
         if (prepareForFullExport && canBeCopied) continue;
         edit.buildRaml(ret, prepareForFullExport);
      }
   }

   private void applyExtensions(boolean prepareForFullExport, final RamlObject ret)
   {
      for (EditNode edit : getEdits())
      {
         // Edits that return no attribute add nothing.
         RamlAttribute attr = edit.buildAttribute(prepareForFullExport);
         if (attr != null)
            ret.addExtension(attr);
      }
   }
   
   public ScfEntry cloneSite()
   {
      // A non-full export, so copyable children are included.
      return buildCopy(false);
   }

   /**
    * Qualified name of managed object
    * 
    * @return
    */
   public String getQualifiedName()
   {
      final RamlObject raml = this.getRamlObject();
      // get element name
      final RamlField nameParam = raml.findField(STRINGS[33]);
      final String elementName = nameParam == null ? ManagedObjectNode.buildName(raml.getPath(), raml.getType())
               : nameParam.getValue();
      return this.getTypeName() + "" + elementName;
   }

   public MetadataContext getMetadata2()
   {
      return metadata;
   }

   @Override
   public String toString()
   {
      final StringBuilder ret = new StringBuilder();
      ret.append(asBase().getPath());
      ret.append(STRINGS[24]);
      // Child nodes are rendered recursively through their own toString, followed by each item
      // parameter.
      for (ManagedObjectNode node : getFrameworkChildren())
      {
         ret.append(node.toString());
      }
      for (RamlParameter param : (List<RamlParameter>) getItems())
      {
         ret.append(param.toString());
      }
      return ret.toString();
   }

   @Override
   protected ManagedObjectNode createNode(RamlObject ramlObj)
   {
      ManagedObjectNode node;
      // The new node inherits the root's locked and hidden state before propagating its
      // references.
      if (matchesKind(ramlObj.getType()))
      {
         node = createParameter(ramlObj);
      }
      else
      {
         node = createNode2(ramlObj);
      }
      node.cleanupField(asBase());
      if (getRoot().isLocked())
      {
         node.lock();
      }
      if (getRoot().isHidden())
      {
         node.hide();
      }
      node.propagateReferences();

      return node;
   }

   @Override
   public void dispose()
   {
      // Null checks let dispose run on nodes built by the RamlObject constructor, where site and
      // metadata are left unset.
      if (site != null && site.getRamlObject() != null)
      {
         site.getRamlObject().clear();
      }

      if (metadata != null)
      {
         metadata.release();
      }
   }
   
   @Override
   public boolean canAddMore()
   {
      // Always false for this node type.
      return false;
   }

   public void setSite(ScfEntry site)
   {
      this.site = site;
   }

   public boolean isCreatedFresh()
   {
      return createdFresh;
   }

   public RamlSettings getFirstEntry()
   {
      // Returns the first child found under the translated name; when there is none, it logs an
      // error and returns null, which getItems then uses as is.
      final List<RamlSettings> arr =
               (List<RamlSettings>) findChildren(messages3.getString(STRINGS[2]));
      if (arr.size() == 0)
      {
         logger.error(messages3.getString(STRINGS[1]) + STRINGS[3]);
         return null;
      }
      return arr.get(0);
   }

   public String getDisplayName2()
   {
      return this.displayName;
   }

   public void setDisplayName(String displayName)
   {
      this.displayName = displayName;
   }

   private static String decode(String encoded)
   {
      // XORs each character with one of five key values chosen by index modulo 5; for example,
      // index 7 uses the key for 7 % 5 = 2, which is 38. Applying it twice restores the input, and
      // intern makes equal results share one instance.
      char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int key;
         switch (i % 5)
         {
            case 0:
               key = 45;
               break;
            case 1:
               key = 92;
               break;
            case 2:
               key = 38;
               break;
            case 3:
               key = 81;
               break;
            default:
               key = 123;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
   
}
