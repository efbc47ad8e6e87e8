/*
 * Models one editable, removable section of a RAML configuration: it turns its model definition's
 * children into item nodes and child element editors, validates them, and writes them back out.
 * Construction calls init, which adds placeholder items for missing definitions, then loads and
 * refreshes items before updating items and elements. collectValidation fills a shared
 * ValidationResult, which validateContent turns into a VALID or CONTENT_INCORRECT status, while
 * isValid gives a quick boolean check over editors and definitions. copySource builds a fresh
 * RamlConfiguration from the old root's attributes and namespaces plus the current items and
 * elements. Most loops read FlowControl.flag once at entry and stop after their first pass when it
 * is nonzero.
 */
package com.nokia.em.bts.common.commissioning.scf.raml;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ArrayNode;
import com.nokia.em.poseidon.frameworks.raml.ManagedElement;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;
import com.nokia.em.poseidon.frameworks.raml.RamlHeader;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;
import com.nokia.em.poseidon.frameworks.raml.ValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.ChildDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.ElementDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.ModelDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.PropertyDefinition;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ListValueType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.ProtectedValueType;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditor;
import com.nokia.em.sitemgr.frameworks.raml.RamlConfiguration;
import com.nokia.em.sitemgr.frameworks.raml.RamlValidator;
import com.nokia.em.sitemgr.services.commission.CommissionResult;
import com.nokia.em.sitemgr.services.commission.ValidationStatus;

public class RamlSection extends RamlScfItem {
   /**
    * Instance logger that receives the error text of validation messages built in
    * collectValidation.
    */
   private Logger log = Logger.getLogger(RamlSection.class);
   /**
    * Translator bound to this class; it resolves the message keys used for validation titles,
    * descriptions and entry ids.
    */
   private Translator messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
   /**
    * String table filled once at class load; other members pick entries by index for labels,
    * message keys, header values and log fragments.
    */
   private static final String[] STRINGS;

   static {
      final String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      STRINGS = new String[encoded.length];

      // Each stored entry goes through decode, so STRINGS keeps the same length and index order as
      // the stored array.
      for(int idx = 0; idx < encoded.length; ++idx) {
         STRINGS[idx] = decode(encoded[idx]);
      }
   }

   // Reverses the XOR masking of the string table
   private static String decode(final String value) {
      final char[] chars = value.toCharArray();

      // The mask cycles every five positions; for example, position 7 gives 7 % 5 = 2 and mask
      // 124. XOR with the same mask twice gives back the original char, so the same routine both
      // masks and unmasks.
      for(int pos = 0; pos < chars.length; ++pos) {
         int mask;
         switch (pos % 5) {
            case 0:
               mask = 76;
               break;
            case 1:
               mask = 11;
               break;
            case 2:
               mask = 124;
               break;
            case 3:
               mask = 86;
               break;
            default:
               mask = 126;
               break;
         }

         chars[pos] = (char)(chars[pos] ^ mask);
      }

      // Interned so that equal table entries share one canonical String instance.
      return new String(chars).intern();
   }

   /**
    * init runs right after the superclass constructor, so the definition and node set up by super
    * must already be in place before items are created.
    */
   public RamlSection(final String p_parentName, final String p_configuration, final ModelDefinition p_definition, final String p_type) {
      super(p_parentName, p_configuration, p_definition, p_type);
      this.init();
      this.setEditable(true);
      this.setRemovable(true);
   }

   /**
    * Same setup as the other constructor, but the section is built from an existing configuration.
    */
   public RamlSection(final RamlConfiguration p_config, final ModelDefinition p_definition) {
      super(p_config, p_definition);
      this.init();
      this.setEditable(true);
      this.setRemovable(true);
   }

   /**
    * The status is VALID only if the report holds zero messages after collection, so a message
    * already in the report also leads to CONTENT_INCORRECT.
    */
   @Override
   protected void validateContent(final CommissionResult commissionResult) {
      this.collectValidation(commissionResult.getReport());
      commissionResult.setStatus(commissionResult.getReport().getMessages().size() == 0 ? ValidationStatus.VALID : ValidationStatus.CONTENT_INCORRECT);
   }

   /**
    * Order matters: placeholders from createMissingItems exist before loadItems, and each item is
    * refreshed before updateItems and updateElements run.
    */
   public void init() {
      final int guard = FlowControl.flag;
      this.createMissingItems();
      this.loadItems();
      Iterator iterator = this.getItems().iterator();

      while(iterator.hasNext()) {
         RamlGroupNode item = (RamlGroupNode)iterator.next();
         item.refresh();
         if (guard != 0) {
            break;
         }
      }

      this.updateItems();
      this.updateElements();
   }

   /**
    * Returns a one-entry LinkedHashMap with a translated label as key and this section's path as
    * value.
    */
   @Override
   public Map getProperties() throws Exception {
      Map properties = new LinkedHashMap();
      properties.put(ScfRamlInfo.translate(STRINGS[27]), this.getPath());
      return properties;
   }

   /**
    * Wraps each child of the section node as an item, skipping children with no metadata and those
    * that are obsolete, invisible or excluded; each kept item is loaded before it is added.
    */
   @Override
   protected void buildItems() {
      final int guard = FlowControl.flag;
      List<ManagedElement> nodes = this.node.getChildren();

      for(int i = 0; i < nodes.size(); ++i) {
         ManagedElement e = (ManagedElement)nodes.get(i);
         PropertyDefinition metadata = e.getMetadata();
         if (metadata != null && !metadata.isObsolete() && metadata.isVisible() && !this.isExcludedElement(e, metadata)) {
            RamlGroupNode item = this.createItem(e, e.getMetadata());
            if (item != null) {
               item.load();
               this.items.add(item);
            }
         }

         if (guard != 0) {
            break;
         }
      }

   }

   /**
    * Unlike buildItems, this applies no visibility or obsolete filter; the definition is looked up
    * by the node's name.
    */
   @Override
   public RamlGroupNode addItem(final ManagedElement node) {
      PropertyDefinition metadata = this.findDefinition(node.getName());
      RamlGroupNode item = this.createItem(node, metadata);
      item.load();
      this.items.add(item);
      return item;
   }

   /**
    * A null node yields a new item built from the definition alone. A node with metadata is
    * wrapped as it is, and a node without metadata yields null.
    */
   @Override
   protected RamlGroupNode createItem(final ManagedElement node, final PropertyDefinition metadata) {
      RamlGroupNode item = null;
      if (node != null) {
         node.setParent(this.node);
      }

      if (node == null) {
         item = new RamlItemImpl(metadata, this);
         item.getElement().setParent(this.node);
      } else if (node.getMetadata() != null) {
         item = new RamlItemImpl(node, this);
      }

      // The item's element is attached only when the section node has no child of that name, so
      // wrapping a node that is already attached does not add a second copy.
      if (item != null && this.node.findChild(item.getElement().getName()) == null) {
         this.node.addChild(item.getElement());
      }

      return item;
   }

   @Override
   public void createMissingItems() {
      final int guard = FlowControl.flag;
      List<PropertyDefinition> defs = (List)this.getDefinition().getAttributeDefinitions();
      Iterator iterator = defs.iterator();

      while(iterator.hasNext()) {
         PropertyDefinition def = (PropertyDefinition)iterator.next();
         if (def.getMaxOccurs() > 1 || !def.isAttribute()) {
            // A placeholder also requires the definition to be non-persistent, active, visible and
            // not obsolete, with no existing item of that name, so repeated calls add no
            // duplicates.
            if (!def.isPersistent() && !def.isObsolete() && def.isActive() && def.isVisible() && this.findItem(def.getName()) == null) {
               RamlGroupNode item = this.createItem((ManagedElement)null, def);
               item.setName(def.getName());
               this.items.add(item);
            }
         }

         if (guard != 0) {
            break;
         }
      }

   }

   @Override
   public ElementNode createWrapper(final RamlNode rootNode) {
      return new RamlElementEditor(rootNode, ElementNode.stripAffix(rootNode.getName(), rootNode.getAffix()));
   }

   @Override
   protected boolean isDisplayable(final PropertyDefinition metadata) {
      return metadata.isVisible() && super.isDisplayable(metadata);
   }

   @Override
   public void fillMinimum() {
      final int guard = FlowControl.flag;
      List<ChildDefinition> childDef = (List)this.getDefinition().getChildDefinitions();
      Iterator iterator = childDef.iterator();

      while(iterator.hasNext()) {
         ChildDefinition childDen = (ChildDefinition)iterator.next();
         ElementDefinition def = this.findChildDefinition(childDen.getName());
         List<ElementNode> children = (List)this.getChildElements(def.getName());
         String name = def.getName();
         if (!name.equals(ScfRamlInfo.translate(STRINGS[16])) && !name.equals(STRINGS[12]) && !name.equals(ScfRamlNames.FUNCTION_NAME) && !name.equals(STRINGS[14]) && !name.equals(STRINGS[11]) && !name.equals(STRINGS[15]) && !name.equals(STRINGS[13]) && !name.equals(STRINGS[10])) {
            int minOccurence = def.getMinOccurs();
            // Adds elements only when minOccurs is positive and above the current count; for
            // example, minOccurs 1 with no existing child adds one empty element. Each new element
            // then gets its own missing items created.
            if (minOccurence > 0 && minOccurence > children.size()) {
               for(int idx = 0; idx < minOccurence - children.size(); ++idx) {
                  RamlElementEditor newItem = (RamlElementEditor)this.addElement(def.getName(), "");
                  newItem.createMissingItems();
                  if (guard != 0) {
                     break;
                  }
               }
            }
         }

         if (guard != 0) {
            break;
         }
      }
   }

   /**
    * First pass: validates active, visible, non-obsolete, non-required definitions; plain
    * attributes are checked against their found value and then skipped.
    */
   @Override
   public void collectValidation(final ValidationResult collector) {
      final int guard = FlowControl.flag;
      Iterator iterator = this.getPropertyDefinitions().iterator();

      while(iterator.hasNext()) {
         PropertyDefinition metadata = (PropertyDefinition)iterator.next();
         if (metadata.isActive() && metadata.isAttribute() && !metadata.isObsolete() && !metadata.isRequired() && metadata.isVisible()) {
            metadata.validate(collector, this.findValue(metadata.getName()));
            if (guard == 0) {
               continue;
            }
         }

         // A definition that is not an attribute is checked against the child node of the same
         // name.
         if (metadata.isActive() && !metadata.isAttribute() && !metadata.isObsolete() && !metadata.isRequired() && metadata.isVisible()) {
            ManagedElement node = this.getNode(metadata.getName());
            if (metadata.isAttribute() && node instanceof ArrayNode) {
               ArrayNode compositeNode = (ArrayNode)node;
               List<RamlAttribute> attributes = compositeNode.getAttributes();
               if (attributes.size() > metadata.getMaxOccurs()) {
                  RamlMessage message = new RamlMessage(RamlMessage.Severity.ERROR);
                  message.setAttribute(compositeNode.getName());
                  message.setObject(this.getRootNode().getName());
                  message.setPath(this.getPath());
                  message.setTitle(this.messages.translate(STRINGS[9]));
                  Object[] messageContent = new Object[]{compositeNode.getName(), attributes.size(), metadata.getMaxOccurs()};
                  message.setDescription(MessageFormat.format(this.messages.translate(STRINGS[1]), messageContent));
                  collector.addMessage(message);
                  this.log.error(STRINGS[8] + message.getText());
               }

               ListValueType type = (ListValueType)metadata.getValueType();

               for(int idx = 0; idx < attributes.size(); ++idx) {
                  RamlAttribute attribute = (RamlAttribute)attributes.get(idx);
                  String id = MessageFormat.format(this.messages.translate(STRINGS[5]), compositeNode.getName(), Integer.toString(idx + 1));
                  type.setProperty(STRINGS[6], id);

                  try {
                     type.validate(collector, metadata, attribute);
                  } catch (Exception ex) {
                     RamlMessage message = new RamlMessage(RamlMessage.Severity.ERROR);
                     message.setAttribute(metadata.getName());
                     message.setObject(this.getRootNode().getName());
                     message.setPath(this.getPath());
                     message.setTitle(this.messages.translate(STRINGS[0]));
                     Object[] messageContent = new Object[]{metadata.getName(), metadata.getType()};
                     message.setDescription(MessageFormat.format(this.messages.translate(STRINGS[4]), messageContent));
                     collector.addMessage(message);
                     this.log.error(STRINGS[3] + message.getText() + " " + ex.toString());
                  }

                  if (guard != 0) {
                     break;
                  }
               }

               if (guard == 0) {
                  continue;
               }
            }

            // Reached for definitions that are not attributes; validation runs against the node,
            // which may be null.
            metadata.validate(collector, node);
         }

         if (guard != 0) {
            break;
         }
      }

      // Second pass: every child element is checked, and then it validates itself into the same
      // collector.
      iterator = this.getElements().iterator();

      while(iterator.hasNext()) {
         ElementNode element = (ElementNode)iterator.next();
         PropertyDefinition elementMetadata = element.getDefinition().getKeyAttribute();
         // An element with a null or empty value gets an ERROR message keyed to its definition's
         // key attribute. It is still validated afterward, so it can add more messages.
         if (element.getValue() == null || element.getValue().isEmpty()) {
            RamlNode rootNode = element.getRootNode();
            RamlMessage message = new RamlMessage(RamlMessage.Severity.ERROR);
            message.setAttribute(elementMetadata.getName());
            message.setObject(rootNode.getName());
            message.setPath(rootNode.getPath());
            message.setTitle(ScfRamlInfo.translate(STRINGS[7]));
            Object[] messageContent = new Object[]{elementMetadata.getName(), elementMetadata.getType()};
            message.setDescription(MessageFormat.format(ScfRamlInfo.translate(STRINGS[2]), messageContent));
            collector.addMessage(message);
         }

         element.collectValidation(collector);
         if (guard != 0) {
            break;
         }
      }
   }

   /**
    * Fails fast: an invalid editor is checked first, and then each definition in turn.
    */
   @Override
   public boolean isValid() {
      final int guard = FlowControl.flag;
      Iterator iterator = this.getEditors().iterator();

      while(iterator.hasNext()) {
         RamlEditor item = (RamlEditor)iterator.next();
         if (!item.isValid()) {
            return false;
         }

         if (guard != 0) {
            break;
         }
      }

      iterator = this.getPropertyDefinitions().iterator();

      while(iterator.hasNext()) {
         PropertyDefinition metadata = (PropertyDefinition)iterator.next();
         // A fresh result is made for each definition and then dropped; only the boolean outcome
         // of validate is used.
         ValidationResult validator = new ValidationResult("");
         // Any required definition makes the check fail when this section's own value is null or
         // empty.
         if (metadata.isRequired() && (this.getValue() == null || this.getValue().isEmpty())) {
            return false;
         }

         if (metadata.isActive() && metadata.isAttribute() && !metadata.isObsolete() && !metadata.isRequired() && metadata.isVisible()) {
            // An attribute whose value fails validation is still accepted if an item of that name
            // exists and that item is valid.
            if (!metadata.validate(validator, this.findValue(metadata.getName()))) {
               if (this.findItem(metadata.getName()) == null) {
                  return false;
               }

               if (!this.findItem(metadata.getName()).isValid()) {
                  return false;
               }
            }

            if (guard == 0) {
               continue;
            }
         }

         // A non-attribute definition with no matching item makes the section invalid.
         if (metadata.isActive() && !metadata.isAttribute() && !metadata.isObsolete() && !metadata.isRequired() && metadata.isVisible() && this.findItem(metadata.getName()) == null) {
            return false;
         }

         if (guard != 0) {
            break;
         }
      }

      return true;
   }

   @Override
   public RamlConfiguration copySource() {
      int guard = FlowControl.flag;
      RamlNode oldRootNode = this.getConfiguration().getRootNode();
      String version = this.getVersion();
      RamlNode rootNode = new RamlNode(version, this.getTypeName(), new RamlDocument());
      PropertyDefinition rootDef = this.getDefinition().getKeyAttribute();
      RamlHeader source = rootNode.getDocument().getHeader();
      // Schema and namespace come from the handler when one is set; otherwise the section's schema
      // name and an empty namespace are used.
      String schema = this.handler != null ? this.handler.getSchema() : this.getSchemaName();
      String namespace = this.handler != null ? this.handler.getNamespace() : "";
      RamlValidator.writeHeader(source, schema, RamlSection.getSchemaVersion(), this.handler != null ? STRINGS[22] : STRINGS[17], namespace);
      RamlDocument document = rootNode.getDocument();
      document.setAttribute(STRINGS[21], STRINGS[23]);
      document.setAttribute(STRINGS[19], STRINGS[18]);
      List<RamlAttribute> attributes = oldRootNode.getAttributes();

      for(int aid = 0; aid < attributes.size(); ++aid) {
         RamlAttribute attr = (RamlAttribute)attributes.get(aid);
         PropertyDefinition attributeDefinition = this.findDefinition(attr.getName());
         // The root's key attribute and attributes with no definition are left out.
         if ((rootDef == null || !rootDef.getName().equals(attr.getName())) && attributeDefinition != null) {
            // Excluded attributes are logged at debug level and not copied.
            if (this.isExcludedAttribute(attr, attributeDefinition)) {
               this.logger.debug(STRINGS[24] + attributeDefinition.getType() + STRINGS[25] + attributeDefinition.getName() + STRINGS[20]);
               if (guard == 0) {
                  continue;
               }
            }

            // Only single-valued, visible, persistent, non-obsolete attributes are copied.
            if (attributeDefinition.getMaxOccurs() == 1 && attributeDefinition.isVisible() && attributeDefinition.isPersistent() && !attributeDefinition.isObsolete()) {
               // A non-empty value of a protected type is replaced by its stored value before the
               // attribute is added.
               if (!"".equals(attr.getValue()) && attributeDefinition.getValueType() instanceof ProtectedValueType) {
                  attr.setValue(attr.getStoredValue());
               }

               rootNode.addAttribute(attr);
            }
         }

         if (guard != 0) {
            break;
         }
      }

      // Child nodes are set first, and then items and elements are appended after them.
      rootNode.setChildren(this.getChildNodes());
      List<String> namespaces = oldRootNode.getNamespaces();

      for(int i = 0; i < namespaces.size(); ++i) {
         String nsName = (String)namespaces.get(i);
         // Every namespace of the old root is carried over except the one name picked from the
         // table.
         if (!nsName.equals(STRINGS[26])) {
            String nsValue = oldRootNode.getNamespace(nsName);
            rootNode.addNamespace(nsName, nsValue);
         }

         if (guard != 0) {
            break;
         }
      }

      Iterator iterator = this.getItems().iterator();

      while(iterator.hasNext()) {
         RamlGroupNode item = (RamlGroupNode)iterator.next();
         PropertyDefinition itemDefinition = item.getMetadata();
         // An item is written only if its definition is visible, persistent and not obsolete, and
         // only if buildElement returns a node.
         if (itemDefinition.isVisible() && itemDefinition.isPersistent() && !itemDefinition.isObsolete()) {
            ManagedElement node = item.buildElement();
            if (node != null) {
               rootNode.addChild(node);
            }
         }

         if (guard != 0) {
            break;
         }
      }

      iterator = this.getElements().iterator();

      while(iterator.hasNext()) {
         ElementNode element = (ElementNode)iterator.next();
         // Each element adds its own content to the new root.
         element.appendTo(rootNode);
         if (guard != 0) {
            break;
         }
      }

      RamlConfiguration configuration = new RamlConfiguration(rootNode);
      // When ScfUpdateState.flag is nonzero, guard + 1 is stored in the shared FlowControl.flag,
      // which the loops of this class read at entry.
      if (ScfUpdateState.flag != 0) {
         ++guard;
         FlowControl.flag = guard;
      }

      return configuration;
   }
}
