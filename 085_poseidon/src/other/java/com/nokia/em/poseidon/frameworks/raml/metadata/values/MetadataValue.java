/*
 * Pairs a value of any type with the MetadataSpec that describes it, as an immutable, serializable
 * holder. Both parts are set once by the constructor and only read afterwards. toString joins a
 * class-level prefix, the value and the spec.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataSpec;

import java.io.Serializable;

public class MetadataValue<T> implements Serializable  {
  private static final long serialVersionUID = 3770361610613108082L;

  private T value;
  private MetadataSpec metadata;

  public MetadataValue(final T value, final MetadataSpec metadata) {

    this.value    = value;
    this.metadata = metadata;
  }

  public T getValue() {

    return value;
  }

  public MetadataSpec getMetadata() {

    return metadata;
  }

  @Override
  public String toString() {

    // The result is the prefix, then the value, a single space, then the spec; a null value or
    // spec is appended as the text "null".
    StringBuilder sb = new StringBuilder();
    sb.append(prefix);

    sb.append(value);
    sb.append(" ");
    sb.append(metadata);

    return sb.toString();
  }

  private static final String  prefix;

  // Decodes the obfuscated string constant
  static {

    // XORs each character of the literal with one of five keys, chosen by the position modulo 5,
    // and interns the result as prefix.
    char chars[] = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
      case 0:
        key = 17;
        break;
      case 1:
        key = 115;
        break;
      case 2:
        key = 67;
        break;
      case 3:
        key = 9;
        break;
      default:
        key = 10;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    prefix = new String(chars).intern();
  }

}
