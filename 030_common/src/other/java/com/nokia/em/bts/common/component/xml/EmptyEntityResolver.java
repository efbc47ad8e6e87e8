/*
 * Resolves external entities during parsing: when a system id contains a fixed marker, the parser
 * is given a fixed piece of content instead of fetching the entity. Both strings are rebuilt once,
 * when the class loads.
 */
package com.nokia.em.bts.common.component.xml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/** Entity resolver that supplies built-in content for a matching system id.
 */
final class EmptyEntityResolver implements EntityResolver
{
  private static final String[] messages = new String[] 
  {
    decode(""), 
    decode(""), 
  };

  EmptyEntityResolver()
  {
  }

  /** Reverses the XOR encoding of the string constants.
   */
  private static String decode(String s)
  {
    char[] chars = s.toCharArray();
    
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      
      // Each character is XOR-ed with one of five keys, picked by its position modulo 5, so the
      // key sequence repeats every five characters. Running the result through the same loop again
      // gives back the input.
      switch (i % 5)
      {
        case 0:
          key = 82;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 96;
          break;
        case 3:
          key = 124;
          break;
        default:
          key = 6;
          break;
      }
      
      chars[i] = (char)(chars[i] ^ key);
    }
    
    return new String(chars).intern();
  }
  
  @Override
  public InputSource resolveEntity(String publicId, String systemId)
  {
    // Only a match after the first character counts. Otherwise null is returned, and the parser
    // falls back to its own resolution. The content bytes use the platform default charset.
    if (systemId.indexOf(messages[0]) > 0)
      return new InputSource(new ByteArrayInputStream(messages[1].getBytes()));
    
    return null;
  }
}
