/*
 * Static helpers that find an XmlSource by name among a group's sources, by a hardware item's
 * name, or by that name with lookupSuffix appended. Each helper returns null when nothing matches,
 * and the item-based helpers also turn any exception into null.
 */
package com.nokia.em.bts.common.component.module;

import java.util.List;

import com.nokia.em.bts.common.component.xml.XmlSource;
import com.nokia.em.bts.common.component.xml.XmlSourceGroup;
import com.nokia.em.bts.common.hwmodel.HwItem2;

public final class ModuleXmlLookup {

  /**
   * Appended to the item name when findElementByItemOrSuffix is asked to try the suffix.
   */
  private static final String lookupSuffix;

  static {
    // Decode the obfuscated literal by XOR with a repeating 5-value key
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 81;
          break;
        case 1:
          key = 86;
          break;
        case 2:
          key = 63;
          break;
        case 3:
          key = 58;
          break;
        default:
          key = 78;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    lookupSuffix = new String(chars).intern();
  }

  /**
   * Disable creation of objects of this class
   */
  private ModuleXmlLookup() {
    // Do nothing since this is Utility class
  }

  public static XmlSource findElementByName(XmlSourceGroup xmlRoot, String element) {
    int fastPath = ModuleView.fastPath;
    // A null group, a null name or an empty name gives null without touching the group.
    if (xmlRoot == null || element == null || element.isEmpty()) {
      return null;
    }
    List<XmlSource> entries = xmlRoot.getSources();
    for (XmlSource entry : entries) {
      // Names are compared exactly with equals, so case matters, and the first match wins when
      // names repeat.
      if (entry.getName().equals(element)) {
        return entry;
      }
      if (fastPath != 0) {
        return null;
      }
    }
    return null;
  }

  public static XmlSource findElementByItem(XmlSourceGroup xmlRoot, HwItem2 item) {
    try {
      // A null item throws inside the call, and that is turned into a null result.
      return findElementByName(xmlRoot, item.getName());
    } catch (Exception ex) {
      return null;
    }
  }

  public static XmlSource findElementByItemOrSuffix(XmlSourceGroup xmlRoot, HwItem2 item, boolean trySuffix) {
    try {
      try {
        // When trySuffix is true, only the suffixed name is searched, and a miss returns null
        // without falling back to the plain name.
        if (trySuffix == true) {
          // Try to find entry with <item name + suffix/>
          return findElementByName(xmlRoot, item.getName() + lookupSuffix);
        }
      } catch (Exception ex) {
        throw ex;
      }
      return findElementByName(xmlRoot, item.getName());
    } catch (Exception ex) {
      return null;
    }
  }
}
