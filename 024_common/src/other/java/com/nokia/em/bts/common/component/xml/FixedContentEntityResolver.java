/*
 * Supplies a SAX entity resolver that answers some external entity requests with a fixed in-memory
 * body. Two strings are decoded once when the class loads. resolveEntity returns the first string
 * as a byte stream when the system identifier contains the second, and otherwise returns null so
 * the parser resolves the entity itself.
 */
package com.nokia.em.bts.common.component.xml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

final class FixedContentEntityResolver
  implements EntityResolver
{
  private static final String[] strings;
  static
  {
    String[] s = new String[2];
    s[ 0] = decode("");
    s[ 1] = decode("");

    strings = s;
  }

  // Strings are stored XOR-ed with a five-value key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 73;
          break;
        case 1:
          key = 119;
          break;
        case 2:
          key = 125;
          break;
        case 3:
          key = 119;
          break;
        default:
          key = 80;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  @Override
  public InputSource resolveEntity(String publicId, String systemId)
  {
    // The test is greater than 0, so a match at position 0 of systemId does not count. The body is
    // encoded with the platform default charset.
    if (systemId.indexOf(strings[1]) > 0) {
      return new InputSource(new ByteArrayInputStream(strings[0].getBytes()));
    }
    return null;
  }
}
