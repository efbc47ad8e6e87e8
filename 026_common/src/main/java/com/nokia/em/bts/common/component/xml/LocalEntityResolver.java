package com.nokia.em.bts.common.component.xml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Supplies built-in replacement content for external entities whose
 * system id contains a given marker.
 */
final class LocalEntityResolver implements EntityResolver {

  /**
   * Method resolveEntity.
   * @param publicId String
   * @param sysId value String
   * @return InputSource
   */
  @Override
  public InputSource resolveEntity(String publicId, String sysId) {
    // If the system id contains the marker, answer with the built-in content.
    if (sysId.indexOf(lookupStrings[0]) > 0 ) {
       return new InputSource(new ByteArrayInputStream(
              lookupStrings[1].getBytes())); 
    } 
    return null; 
  }

  /**
   * Reverses the XOR encoding of the stored texts.
   * @param encoded encoded text
   * @return decoded, interned text
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 56;
          break;
        case 3:
          key = 120;
          break;
        default:
          key = 88;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static final String[] lookupStrings;

  static {
    String[] encoded = {
      "",
      ""
    };
    lookupStrings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      lookupStrings[i] = decode(encoded[i]);
    }
  }
}
