package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import com.nokia.em.poseidon.frameworks.raml.RamlVisitor;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataConstraint;

import org.w3c.dom.Node;

/**
 * Holds one attribute value read from its metadata node when constructed, or null if the attribute
 * is absent, and exposes it through getValue. propagateChange has an empty body, so changes passed
 * to this node never produce reports or mark anything invalid.
 */
public class ValueNode extends AbstractLogicalNode {

  private static final long serialVersionUID = 1537542195323821602L;

  private String value;

  private final static String valueAttribute;

  /**
   * Make a new VALUE constraint.
   * 
   * @param node
   *          node metadata tree
   */
  public ValueNode(Node node, MetadataConstraint compliance) {
    super(node, compliance);
    // The super call must come first so the base fields are set. The value is read only here and
    // not changed afterwards.
    value = getAttributeValue(node.getAttributes(), valueAttribute);
  }

  @Override
  public void propagateChange(RamlVisitor visitor, Object sourceValue, Object newValue) {
  }

  /**
   * Returns the stored attribute text, or null when the node lacked the attribute.
   */
  public String getValue() {
    return value;
  }

  static {
    valueAttribute = decode("");
  }

  /**
   * Decodes an obfuscated string constant by XOR with a five-value key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    // Each character is XORed with a key chosen by its index modulo 5, and the result is interned.
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 79;
          break;
        case 1:
          key = 48;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 44;
          break;
        default:
          key = 97;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

}
