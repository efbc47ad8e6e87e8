/*
 * Builds a display record for one named item of a RAML configuration object in a search tree. The
 * constructor stores the name and tree path, then loadFrom picks a loader by the object's runtime
 * type. Each loader copies value, title, description, detail and, where it applies, content and
 * hint from the object's element, attribute and metadata into string fields read through getters.
 * ControlFlags.fallThrough, read at the start of several methods, decides whether each step stops
 * at its first match or runs on and overwrites what it set.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.scf.raml.ComponentItem;
import com.nokia.em.bts.common.commissioning.scf.raml.ConfigNode;
import com.nokia.em.bts.common.commissioning.scf.raml.EditItem;
import com.nokia.em.bts.common.commissioning.scf.raml.EntityItem;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlAttribute;
import com.nokia.em.poseidon.frameworks.raml.RamlElement;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataDetails;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataItem;
import com.nokia.em.poseidon.frameworks.raml.metadata.RamlMetadataSet;
import com.nokia.em.poseidon.frameworks.raml.metadata.logical.LogicalValueFormatter;

import java.util.Optional;

import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class RamlTreeNode {
  
  private static final String EMPTY = "";
  
  /**
   * Set in the static block from decoded entries 0 to 3: typeKey from 0, rootKey from 1, valueKey
   * from 2 and kindKey from 3.
   */
  static final String rootKey;
  static final String kindKey;
  static final String valueKey;
  static final String typeKey;
  
  private Logger logger = Logger.getLogger(getClass());
  /**
   * Bundle looked up for the runtime class; loadFromMetadataEntry reads from it the text shown for
   * a subattribute that has no attribute on the element.
   */
  MessageBundle messages = TranslatorFactory.getInstance().getBundle(getClass());
  
  /**
   * Each text field starts as EMPTY, so getters return a non-null string for anything no loader
   * sets, though the setters store whatever they receive, null included.
   */
  private String name = EMPTY;
  private String value = EMPTY;
  private String description = EMPTY;
  private String hint = EMPTY;
  private String content = EMPTY;
  private String title = EMPTY;
  private String detail = EMPTY;
  private TreePath treePath;

  
  /**
   * A null name becomes EMPTY before loadFrom runs, because the loaders compare and look up by
   * name.
   */
  public RamlTreeNode(Object obj, String name, TreePath treePath) {
    this.name = name != null ? name : EMPTY;
    this.treePath = treePath;
    loadFrom(obj);
  }
  
  /**
   * Types are tried in the order ConfigNode, ComponentItem, EditItem, EntityItem; with the flag
   * set, an object of several of these types runs every matching loader, and later ones overwrite
   * fields set earlier. An object of none of these types leaves every field at its default.
   */
  private void loadFrom(Object obj) {
    // stops after the first matching type unless the fall-through flag is set
    boolean fallThrough = ControlFlags.fallThrough;
    if (obj instanceof ConfigNode) {
      loadFromMetadataEntry((ConfigNode)obj);
      if (!fallThrough) {
        return;
      }
    }
    if (obj instanceof ComponentItem) {
      loadFromComponent((ComponentItem)obj);
      if (!fallThrough) {
        return;
      }
    }
    if (obj instanceof EditItem) {
      loadFromHolder((EditItem)obj);
      if (!fallThrough) {
        return;
      }
    }
    if (obj instanceof EntityItem) loadFromEntity((EntityItem)obj);
  }
  
  /**
   * Sets value and title from the element, then description and detail from the metadata item
   * named name (empty strings when absent), and last the content. Any exception ends the method
   * and is logged with strings[1]; fields set before it keep their values.
   */
  private void loadFromMetadataEntry(ConfigNode obj) {
    boolean fallThrough = ControlFlags.fallThrough;
    try {
      RamlElement ramlElement = obj.getElement();
      RamlMetadataSet ramlMetadataSet = obj.getMetadataSet();
      setValue(ramlElement.getValue());
      setTitle(obj.getTitle());
      if (!name.isEmpty() || ramlMetadataSet != null) {
        Optional<RamlMetadataItem> metadataItem = Optional.ofNullable(ramlMetadataSet.getItem(name));
        Optional<String> description = metadataItem.map(RamlMetadataItem::getDescription);
        Optional<String> detail = metadataItem.map(RamlMetadataItem::getDetails).map(MetadataDetails::getText);
        Optional<Boolean> isEnum = metadataItem.map(RamlMetadataItem::isEnum);
        Optional<Boolean> isSubattribute = metadataItem.map(RamlMetadataItem::isSubattribute);
        RamlAttribute ramlAttribute = ramlElement.getAttribute(name);
        setDescription(description.orElse(""));
        setDetail(detail.orElse(""));
        // Content choice: an enum takes the element's text, or EMPTY when that is null; a
        // subattribute with no attribute on the element takes the bundle text for key strings[2];
        // anything else goes through loadFromNode. With the flag set, each later choice also runs
        // and overwrites the content.
        if (Boolean.TRUE.equals(isEnum.get())) {
          setContent(ramlElement.getText() != null ? ramlElement.getText() : EMPTY);
          if (!fallThrough) {
            return;
          }
        }
        if (Boolean.TRUE.equals(isSubattribute.get()) && ramlAttribute == null) {
          setContent(messages.getString(strings[2]));
          if (!fallThrough) {
            return;
          }
        }
        loadFromNode(ramlAttribute);
      }
    } catch (Exception e) {
      logger.error(strings[1], e);
    }
  }

  /**
   * When the component's own metadata item has the searched name, that item supplies description
   * and detail and the hint is cleared. Otherwise the attribute of that name supplies content and
   * metadata, and the hint holds the component's metadata name: searching x on a component whose
   * item is named y gives hint y.
   */
  private void loadFromComponent(ComponentItem obj) {
    try {
      setValue(obj.getElement().getValue());
      setTitle(obj.getElement().getTitle());
      Optional<RamlMetadataItem> metadataItem;
      findItem: {
        if (obj.getMetadataItem().getName().equals(name)) {
          metadataItem = Optional.ofNullable(obj.getMetadataItem());
          setHint("");
          if (!ControlFlags.fallThrough) {
            break findItem;
          }
        }
        Optional<RamlAttribute> ramlAttribute = Optional.ofNullable(obj.getAttribute(name));
        metadataItem = ramlAttribute.map(RamlAttribute::getMetadataItem);
        ramlAttribute.ifPresent(this::loadFromNode);
        setHint((obj.getMetadataItem().getName().equals(name)) ? EMPTY : obj.getMetadataItem().getName());
      }
      Optional<String> description = metadataItem.map(RamlMetadataItem::getDescription);
      Optional<String> detail = metadataItem.map(RamlMetadataItem::getDetails).map(MetadataDetails::getText);
      // If the attribute has no metadata item or no description, the component's own metadata
      // description is used, and an empty string after that.
      setDescription(description.orElse(Optional.ofNullable(obj).map(ComponentItem::getMetadataItem).map(RamlMetadataItem::getDescription).orElse("")));
      setDetail(detail.orElse(""));
    } catch (Exception e) {
      logger.error(strings[3], e);
    }
  }
  
  /**
   * Value and title come from the owner's element, description and detail from this item's
   * metadata; content stays as it was. A null details part gives EMPTY detail, and exceptions are
   * logged with strings[0].
   */
  private void loadFromHolder(EditItem obj) {
    try {
      setValue(obj.getOwner().getElement().getValue());
      setTitle(obj.getOwner().getElement().getTitle());
      setDescription(obj.getMetadataItem().getDescription());
      MetadataDetails metadataEntryDetailsPart = obj.getMetadataItem().getDetails();
      setDetail(metadataEntryDetailsPart != null ? metadataEntryDetailsPart.getText() : EMPTY);
    } catch (Exception e) {
      logger.error(strings[0], e);
    }
  }
  
  /**
   * Reads like loadFromHolder but from the entity's own element, and also sets content to the
   * formatted attribute named name; exceptions are logged with strings[4].
   */
  private void loadFromEntity(EntityItem obj) {
    try {
      setValue(obj.getElement().getValue());
      setTitle(obj.getElement().getTitle());
      setDescription(obj.getMetadataItem().getDescription());
      MetadataDetails metadataEntryDetailsPart = obj.getMetadataItem().getDetails();
      setDetail(metadataEntryDetailsPart != null ? metadataEntryDetailsPart.getText() : EMPTY);
      setContent(LogicalValueFormatter.format(obj.getAttribute(name)));
    } catch (Exception e) {
      logger.error(strings[4], e);
    }
  }
  
  /**
   * True for a null attribute, a null value or a zero-length value; a value of one space counts as
   * non-empty.
   */
  public boolean isEmptyNode(RamlAttribute ramlAttribute) {
    return ramlAttribute == null || 
           ramlAttribute.getValue() == null || 
           ramlAttribute.getValue().length() == 0;
  }
  
  /**
   * A null attribute or value gives EMPTY content, an attribute without metadata shows its raw
   * value, and one with metadata goes through LogicalValueFormatter. With the flag set, each
   * assignment is followed by the next, so the last one run decides the content.
   */
  private void loadFromNode(RamlAttribute ramlAttribute) {
    boolean fallThrough = ControlFlags.fallThrough;
    if (ramlAttribute != null && ramlAttribute.getValue() != null) {
      if (ramlAttribute.getMetadataItem() == null) {
        setContent(ramlAttribute.getValue());
        if (!fallThrough) {
          return;
        }
      }
      setContent(LogicalValueFormatter.format(ramlAttribute));
      if (!fallThrough) {
        return;
      }
    }
    setContent(EMPTY);
  }

  private void setTitle(String title) {
    this.title = title;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Substitutes EMPTY because loaders store the element value as given, which may be null.
   */
  public String getValue() {
    return value != null ? value : EMPTY;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }
  
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  public TreePath getTreePath() {
    return treePath;
  }

  public void setTreePath(TreePath treePath) {
    this.treePath = treePath;
  }

  public String getTitle() {
    return title;
  }

  public String getHint() {
    return hint;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }
  
  /**
   * The five texts copied from decoded entries 4 to 8, so strings[0] here is decoded[4] and
   * strings[4] is decoded[8]; entries 0, 1, 3 and 4 are log messages and entry 2 is a message key.
   */
  private static final String[] strings;

  // the keys and log messages are stored xor-encoded and decoded once when the class is loaded
  static {
    String[] encoded = { "", "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      do {
        int key;
        // Each character is XORed with a key chosen by position mod 5 from 112, 5, 67, 102 and 82:
        // position 6 gives 6 % 5 = 1 and key 5.
        switch (pos % 5) {
          case 0:
            key = 112;
            break;
          case 1:
            key = 5;
            break;
          case 2:
            key = 67;
            break;
          case 3:
            key = 102;
            break;
          default:
            key = 82;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (pos < chars.length);
      decoded[index] = new String(chars).intern();
    }
    typeKey = decoded[0];
    rootKey = decoded[1];
    valueKey = decoded[2];
    kindKey = decoded[3];
    // One decoded array is split so the four key constants and the five texts share a single loop.
    String[] texts = new String[5];
    System.arraycopy(decoded, 4, texts, 0, texts.length);
    strings = texts;
  }

}
