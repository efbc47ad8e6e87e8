package com.nokia.em.bts.common.component.siteinfo;

import com.nokia.em.bts.common.swversion.SoftwareVersion;

import java.util.Comparator;

/**
 * Comparator decides order of software package versions
 */
class SoftwareVersionComparator implements Comparator<SoftwareVersion> {

  private static final String[] STRINGS = {
      decode(""),
      decode(""),
      decode(""),
      decode("")
  };

  SiteInfoData siteInfoData;

  SoftwareVersionComparator(SiteInfoData data) {
      this.siteInfoData = data;
  }

  /**
   * Decodes an obfuscated string with a repeating five value XOR key.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 126;
          break;
        case 1:
          key = 115;
          break;
        case 2:
          key = 29;
          break;
        case 3:
          key = 82;
          break;
        default:
          key = 4;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  /**
   * Compare two software package versions
   * @param a1 Software package 1
   * @param a2 Software package 2
   * @return a negative number if package a1 is less, 0 if packages are equal or can't be compared,
   *         a positive number if package a1 is more
   */
  public int compare(SoftwareVersion a1, SoftwareVersion a2) {

    try {
      if (a1.equals(a2)) {
        return 0;
      }

      // if either version matches, both are ordered by their version keys
      if ((a1.find(STRINGS[3]) != null) || (a2.find(STRINGS[2]) != null)) {
        if (a1.find(STRINGS[1]) == null || a2.find(STRINGS[0]) == null) {
          return 0;
        }
        return siteInfoData.getVersionKey(a1).compareTo(siteInfoData.getVersionKey(a2));
      }

      if (a1.getPrimaryKey().compareTo(a2.getPrimaryKey()) != 0) {
        return a1.getPrimaryKey().compareTo(a2.getPrimaryKey());
      }

      if (a1.getSecondaryKey().compareTo(a2.getSecondaryKey()) != 0) {
        return (a1.getSecondaryKey().compareTo(a2.getSecondaryKey()));
      }

      // primary packages are ordered first
      if (a1.isPrimary() != a2.isPrimary()) {
        return ( a1.isPrimary() ? -1 : 1);
      }

    } catch (Exception e) {
      //ignore all errors
    }

    return 0;
  }
}
