/*
 * Pairs a value of any type with a text description. Both are set once in the constructor and read
 * through getters. The pair is serializable, and toString joins the value and the description with
 * fixed separator strings.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import java.io.Serializable;

public class LabeledValue<T>
  implements Serializable
{
  private static final long serialVersionUID = -1651390969645480937L;
  private T value;
  private String description;
  /**
   * Filled once by the static block below, which decodes each entry. toString writes strings[0]
   * before the value and strings[1] before the description.
   */
  private static final String[] strings = new String[2];

  static
  {
    String[] encoded = { "", "" };
    for (int index = 0; index < encoded.length; index++) {
      strings[index] = decode(encoded[index]);
    }
  }

  // Strings are stored XOR-encoded with a rotating five-value key.
  private static String decode(String s)
  {
    char[] data = s.toCharArray();
    for (int index = 0; index < data.length; index++) {
      int key;
      switch (index % 5) {
      case 0:
        key = 90;
        break;
      case 1:
        key = 58;
        break;
      case 2:
        key = 2;
        break;
      case 3:
        key = 127;
        break;
      default:
        key = 2;
        break;
      }
      data[index] = (char)(data[index] ^ key);
    }
    // Interning returns the shared canonical instance, so equal decoded strings are one object.
    return new String(data).intern();
  }

  public LabeledValue(T value, String description)
  {
    this.value = value;
    this.description = description;
  }

  public T getValue() {
    return this.value;
  }

  public String getDescription() {
    return this.description;
  }

  @Override
  public String toString() {
    // StringBuilder.append writes "null" for a null value or description, so toString does not
    // throw on them.
    StringBuilder result = new StringBuilder();
    result.append(strings[0]);
    result.append(this.value);
    result.append(strings[1]);
    result.append(this.description);
    return result.toString();
  }
}
