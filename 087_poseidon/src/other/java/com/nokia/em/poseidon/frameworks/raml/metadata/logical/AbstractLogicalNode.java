package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.raml.MetadataRenderer;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataConstraint;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataElement;

import java.io.Serializable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class AbstractLogicalNode extends MetadataElement implements Serializable {

  /**
   * Name of the logical node.
   */
  protected String nodeName;

  /**
   * Regular expression for conformity.
   */
  protected String regex;

  protected MetadataConstraint constraint;

  protected transient LocalizedNode localized;

  private final static String regexAttribute;

  /**
   * Make a new logical node.
   * 
   * @param node
   *          node metadata tree
   * @param constraint
   *          related metadata
   */
  public AbstractLogicalNode(Node node, MetadataConstraint constraint) {
    this.constraint = constraint;
    nodeName = node.getNodeName();
    regex = getAttributeValue(node.getAttributes(), regexAttribute);
    localized = I18nManager.getInstance().getLocalized(getClass());
  }

  /**
   * Return the value of the given attribute.
   * 
   * @param map
   *          node attributes
   * @param attributeName
   *          Attribute name
   * @return the attribute value, or null if the attribute is absent
   */
  protected String getAttributeValue(NamedNodeMap map, String attributeName) {
    Node att = map.getNamedItem(attributeName);
    return (att == null) ? null : att.getNodeValue();
  }

  /**
   * Return the formatted owner of the constraint, or an empty String if there is no owner.
   * 
   * @return formatted owner
   */
  protected String getOwnerSuffix() {
    return (constraint != null && constraint.getOwner() != null) ? MetadataRenderer.formatOwner(constraint
        .getOwner()) : ""; //$NON-NLS-1$
  }

  /**
   * Return the related metadata for this node.
   * 
   * @return the metadata.
   */
  public MetadataConstraint getConstraint() {
    return constraint;
  }

  static {
    regexAttribute = decode("");
  }

  /**
   * Decodes an obfuscated string constant by XOR with a five-value key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 28;
          break;
        case 1:
          key = 123;
          break;
        case 2:
          key = 17;
          break;
        case 3:
          key = 98;
          break;
        default:
          key = 114;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

}
